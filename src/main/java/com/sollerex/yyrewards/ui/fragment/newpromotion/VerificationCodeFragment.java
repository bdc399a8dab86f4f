/*
 * Shows the redemption code for one reward id and waits for it to be scanned. init reads the id
 * and asks the view model for the code. When that request reports success, the code is drawn as a
 * QR or bar code image, and polling for a scan result starts. The first non-null scan result stops
 * the polling, posts a refresh event on the bus, and replaces this screen with the redeem-success
 * screen.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.yyrewards.bean.response.promotion.ScanResult;
import com.sollerex.yyrewards.mvp.presenter.VerifyPromotionRewardsViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * @des 核销码
 */


public class VerificationCodeFragment extends BasicSupportFragment<VerifyPromotionRewardsViewModel> {

    private ImageView mIvQrCode;
    private TextView mTvVertyCode;
    private String mId;
    private ImageView mBarCodeIv;
    private TextView mVerificationCodeNoteTv;

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_verification_code;
    }

    @Override
    public void init() {
        // The id comes from newInstance. initData then fetches the code, so the views found in
        // initViews must already exist.
        mId = getArguments().getString("id");
        initData();
    }

    @Override
    public void initViews(View viewParent) {
        super.initViews(viewParent);
        mIvQrCode = (ImageView) viewParent.findViewById(com.sollerex.yyrewards.R.id.iv_qr_code);
        mTvVertyCode = (TextView) viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_verty_code);
        mBarCodeIv = (ImageView) viewParent.findViewById(com.sollerex.yyrewards.R.id.iv_bar_code);
        mVerificationCodeNoteTv = (TextView) viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_verification_code_note);

    }

    public static VerificationCodeFragment newInstance(String mId) {

        Bundle args = new Bundle();
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        args.putString("id", mId);
        fragment.setArguments(args);
        return fragment;
    }

    private void showData2View() {
        // code_type "1" uses the QR image view, and any other value uses the bar code view. The
        // same url is loaded into whichever view is visible, and the code text appears under
        // either.
        if (mPresenter.mPromotionCode.code_type.equals("1")) {
            mIvQrCode.setVisibility(View.VISIBLE);
            mBarCodeIv.setVisibility(View.GONE);
            mVerificationCodeNoteTv.setText(CommUtils.getString(R.string.show_the_qr_code_to_merchant));
            GlideImageEngine.get().imageLoad(mIvQrCode, mPresenter.mPromotionCode.url);
        } else {
            mIvQrCode.setVisibility(View.GONE);
            mBarCodeIv.setVisibility(View.VISIBLE);
            mVerificationCodeNoteTv.setText(CommUtils.getString(R.string.show_the_bar_code_to_merchant));
            GlideImageEngine.get().imageLoad(mBarCodeIv, mPresenter.mPromotionCode.url);
        }
        mTvVertyCode.setText(mPresenter.mPromotionCode.code);

    }

    private void initData() {
        // A false result leaves the screen empty and never starts polling.
        mPresenter.getPromotionCode(mId).observe(this, aBoolean -> {
            if (aBoolean) {
                showData2View();
                // Polling starts only after the code is on screen, so a scan cannot complete
                // before the user sees a code.
                mPresenter.startLooperWithLooper(mId).observe(this, new Observer<ScanResult>() {
                    @Override
                    public void onChanged(ScanResult scanResult) {
                        if (scanResult != null) {
                            // Polling is stopped before leaving. startWithPop removes this screen
                            // from the back stack, so Back does not return to a code that has
                            // already been used.
                            mPresenter.cleanTask();
                            // Broadcasts true on this event key so that listening screens can
                            // reload their lists after the reward is redeemed.
                            LiveEventBus.get("event_promotion_rewards_refresh_myactive").post(true);
                            startWithPop(PromotionRewardsRedeemSuccessFragment.newInstance(scanResult));
                        }
                    }
                });
            }
        });
    }

}
