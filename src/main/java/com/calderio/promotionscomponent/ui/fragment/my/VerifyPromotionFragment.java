/*
 * Shows a code for a promotion and waits for it to be scanned. init reads the id and asks the view
 * model for the code. When that reports true, the fragment shows a QR or bar code image with the
 * code text, then subscribes to startLooperWithLooper. The first non-null ScanResult triggers
 * cleanTask, posts true on the refresh channel and replaces this page with RedeemSuccessFragment
 * carrying that result.
 */
package com.calderio.promotionscomponent.ui.fragment.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.mvp.presenter.VerifyPromotionViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.yokeyword.fragmentation.ISupportFragment;

public class VerifyPromotionFragment extends BasicSupportFragment<VerifyPromotionViewModel> {


    private ImageView mIvQrCode;
    private TextViewMedium mTvVertyCode;
    private String mId;
    private ImageView mBarCodeIv;

    private void initData() {
        mPresenter.getPromotionCode(mId).observe(this, aBoolean -> {
            if (aBoolean) {
                showData2View();
                // Subscribes only after the code is on screen. Null results are ignored, so the
                // page stays until a ScanResult arrives.
                mPresenter.startLooperWithLooper(mId).observe(this, scanResult -> {
                    if (scanResult != null) {
                        // cleanTask runs before navigating away, while this fragment still holds
                        // the view model.
                        mPresenter.cleanTask();
                        LiveEventBus.get("event_promotion_refresh_myactive").post(true);

                        //跳转到成功的页面
                        startWithPop(RedeemSuccessFragment.newInstance(scanResult));
                    }
                });
            }
        });
    }

    public static ISupportFragment newInstance(String id) {
        VerifyPromotionFragment verifyPromotionFragment = new VerifyPromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        verifyPromotionFragment.setArguments(bundle);
        return verifyPromotionFragment;
    }

    private void showData2View() {
        // code_type "1" shows the QR view and hides the bar code view; any other value does the
        // reverse. code_type must be non-null here, since equals is called on it.
        if (mPresenter.mPromotionCode.code_type.equals("1")) {
            mIvQrCode.setVisibility(View.VISIBLE);
            mBarCodeIv.setVisibility(View.GONE);
            GlideImageEngine.get().imageLoad(mIvQrCode, mPresenter.mPromotionCode.url);
        } else {
            mIvQrCode.setVisibility(View.GONE);
            mBarCodeIv.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(mBarCodeIv, mPresenter.mPromotionCode.url);
        }
        mTvVertyCode.setText(mPresenter.mPromotionCode.code);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_verify_promotion;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        mId = bundle.getString("id");
        initData();
    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        mIvQrCode =  view.findViewById(R.id.iv_qr_code);
        mTvVertyCode =  view.findViewById(R.id.tv_verty_code);
        mBarCodeIv = view.findViewById(R.id.iv_bar_code);
    }
}
