/*
 * Hosts MyPromotionDetailFragment in fl_content and passes it the type and id carried by the
 * launch intent.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.ui.fragment.my.MyPromotionDetailFragment;

public class MyPromotionDetailActivity extends BasicSupportActivity {


    private int mType;
    /**
     * The empty default does not survive getDataFromIntent, because getStringExtra returns null
     * when the "id" extra is absent.
     */
    private String mId = "";

    public static void startInstance(int type, String id){
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, MyPromotionDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Falls back to 0 when the "type" extra is absent.
        mType = intent.getIntExtra("type", 0);
        mId = intent.getStringExtra("id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_promotion;
    }

    @Override
    public void init() {
        // The guard keeps a restored fragment from being added again after recreation.
        if (findFragment(MyPromotionDetailFragment.class) == null) {
            loadRootFragment(R.id.fl_content, MyPromotionDetailFragment.newInstance(mType, mId));
        }
    }
}
