/*
 * Exposes the promotions module to other modules through an ARouter-registered service. One method
 * hands out a new PromotionsFragment, and the others open this module's activities. The detail and
 * redeem launches build the Intent themselves from CommUtils' context and pass the id under the
 * "promotion_id" key. The other two launches defer to each activity's own startInstance.
 */
package com.calderio.promotionscomponent.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.promotionscomponent.ui.activity.MyPromotionActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionsMainActivity;
import com.calderio.promotionscomponent.ui.activity.RedeemDealAtActivity;
import com.calderio.promotionscomponent.ui.fragment.PromotionsFragment;
import com.calderio.router.promotionsComponent.IPromotionsComponentService;

@Route(path = "/promotion/path/service", name = "模块路由服务")
public class PromotionsCompoenntService implements IPromotionsComponentService {


    @Override
    public Fragment obtainPromotionsFragment() {
        return PromotionsFragment.newInstance();
    }

    @Override
    public void startMyPromotionActivity(Activity activity) {
        // The activity argument goes unused; the screen always opens with position 0.
        MyPromotionActivity.startInstance(0);
    }

    @Override
    public void startPromotionDetailActivity(String promotion_id) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, PromotionDetailActivity.class);
        intent.putExtra("promotion_id", promotion_id);
        // Starting an activity from a non-Activity context needs this flag, so the launch works
        // whatever context CommUtils supplies.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startPromotionRedeemLocation(String promotion_id) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, RedeemDealAtActivity.class);
        intent.putExtra("promotion_id", promotion_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startPromotionsActivity() {
        PromotionsMainActivity.startInstance();
    }

    @Override
    public void init(Context context) {
    }

}
