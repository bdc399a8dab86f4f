/*
 * Opens the promotion list screen, whose content is MyPromotionFragment placed in fl_content.
 * Callers pass a position and, optionally, a member_promotion_id as extras. getDataFromIntent
 * copies them into fields, and init hands both to the fragment.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.ui.fragment.my.MyPromotionFragment;

public class MyPromotionActivity extends BasicSupportActivity{

    private int mPosition;
    private String member_promotion_id;

    /**
     * Leaves out member_promotion_id, so getDataFromIntent reads null for it.
     */
    public static void startInstance(int position){
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, MyPromotionActivity.class);
        intent.putExtra("position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startInstance(int position, String member_promotion_id){
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, MyPromotionActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("member_promotion_id", member_promotion_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Defaults to 0 when the extra is missing.
        mPosition = intent.getIntExtra("position", 0);
        member_promotion_id = intent.getStringExtra("member_promotion_id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_promotion;
    }

    @Override
    public void init() {
        // The guard keeps a restored fragment from being added a second time.
        if (findFragment(MyPromotionFragment.class) == null) {
            loadRootFragment(R.id.fl_content, MyPromotionFragment.newInstance(mPosition, member_promotion_id));
        }
    }
}
