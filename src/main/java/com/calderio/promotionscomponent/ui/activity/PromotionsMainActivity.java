/*
 * Promotions home screen. It places a PromotionsFragment into the fl_content container, closes
 * when the back icon is tapped, and opens PromotionSearchActivity from the title search bar. It
 * uses no presenter.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.ui.fragment.PromotionsFragment;

public class PromotionsMainActivity extends BasicYYActivity {
    private AppCompatImageView mIvPromotionsBack;
    private LinearLayout mLlTitleSearch;
    private FrameLayout mFlContent;

    public static void startInstance() {
        Intent intent = new Intent(CommUtils.getContext(), PromotionsMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_main;
    }

    @Override
    public void init() {
        initView();
        Fragment mFragment = PromotionsFragment.newInstance();
        // The fragment is added after initView has run, into the container with id fl_content.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragment).commit();
        initListener();
    }

    private void initView() {
        mIvPromotionsBack = findViewById(R.id.iv_promotions_back);
        mLlTitleSearch = findViewById(R.id.ll_title_search);
        mFlContent = findViewById(R.id.fl_content);
    }

    private void initListener() {
        mIvPromotionsBack.setOnClickListener(view -> mActivity.finish());
        mLlTitleSearch.setOnClickListener(view -> {
            // This screen starts the search with an explicit intent from its own activity, so
            // unlike startInstance it adds no NEW_TASK flag.
            startActivity(new Intent(mActivity, PromotionSearchActivity.class));
        });
    }


    @Override
    public BasicPresenter createPresenters() {
        // This screen uses no presenter, so null is returned.
        return null;
    }
}
