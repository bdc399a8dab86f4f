/*
 * Shows the user's QR code for receiving red packets, with or without a fixed amount. A sticky
 * LiveEventBus profile event drives popupNameAndAvatar, which stores the profile and calls
 * requestCode. requestCode builds a JSON of member id and amount, then stores a fixed prefix plus
 * the Base64 of that JSON in mCodeJson. resetData then has the view model render it into both the
 * visible image and a snapshot layout used for saving. The amount lives in the view model's
 * mAmount. The amount screen's result sets it and the choose-amount button clears it, and each
 * change rebuilds the code.
 */
package com.sollerex.component_yypay.ui.fragment.receive;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.EncryptUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.font_text_view.TextViewSemiBold;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PriviteInfoUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.MyProfileWithNewsFeed;
import com.sollerex.component_yypay.mvp.present.RedpackReceiveCodeViewModel;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackHistoryFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RedpackReceiveCodeFragment extends BasicSupportFragment<RedpackReceiveCodeViewModel> {

    /**
     * Request code for RedpackReceiveAmountFragment; onFragmentResult only accepts results
     * carrying this value.
     */
    private static final int PAY_CODE_AMOUNT = 389;

    private ImageView mIvReceiveQrcode;
    private TextViewRegular mTvChooseAmount;
    private TextViewRegular mTvSaveImg;
    private LinearLayout mLlTransactionHistory;
    private LinearLayout mLlAmountBox;
    private TextViewSemiBold mTvAmountMoney;

    /**
     * Set from the sticky profile event; requestCode reads memberId from it.
     */
    private MyProfileWithNewsFeed mProfileWithNewsFeedBean;
    private ImageView mIvMyAvatar;
    /**
     * Holds the avatar, name and QR copies filled below; this view is what snapshotQRCode receives
     * when saving.
     */
    private View mLlSnapshot;
    private TextView mTvSnapshotMemberName;
    private ImageView mIvSnapshotMemberAvatar;
    private ImageView mIvSnapshotQrcode;
    /**
     * Empty until requestCode succeeds; while empty, resetData shows the cached bitmap instead of
     * generating one.
     */
    private String mCodeJson;


    @SuppressLint("CheckResult")
    private void initListener() {

        // The same button toggles. With an amount set, it clears the amount and rebuilds an
        // amount-free code. Otherwise it opens the amount screen for a result under
        // PAY_CODE_AMOUNT.
        RxView.clicks(mTvChooseAmount).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!CheckUtil.isEmpty(mPresenter.mAmount)) {
                        mPresenter.mAmount = "";
                        requestCode();
                    } else {
                        startForResult(RedpackReceiveAmountFragment.newInstance(), PAY_CODE_AMOUNT);
                    }
                });

        // The view model gets the snapshot layout, not the on-screen QR, so the saved image
        // carries name and avatar too.
        RxView.clicks(mTvSaveImg).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(action -> mPresenter.snapshotQRCode(mLlSnapshot));

        RxView.clicks(mLlTransactionHistory).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(action -> start(RedpackHistoryFragment.newInstance()));
    }

    public static RedpackReceiveCodeFragment newInstance() {
        return new RedpackReceiveCodeFragment();
    }


    /**
     * Called for each profile the sticky observer delivers, including one posted before this
     * fragment registered.
     */
    @SuppressLint("SetTextI18n")
    private void popupNameAndAvatar(MyProfileWithNewsFeed profile) {
        if (profile == null) {
            return;
        }
        // The profile must be stored before requestCode, because requestCode reads memberId from
        // it.
        this.mProfileWithNewsFeedBean = profile;
        this.requestCode();
        if (!CheckUtil.isEmpty(profile.newsfeedAvatar)) {
            GlideImageEngine.get().imageLoad(mIvMyAvatar, profile.newsfeedAvatar, R.drawable.yypay_default_head);
            GlideImageEngine.get().imageLoad(mIvSnapshotMemberAvatar, profile.newsfeedAvatar, R.drawable.yypay_default_head);
        } else {
            mIvMyAvatar.setImageResource(R.drawable.yypay_default_head);
            mIvSnapshotMemberAvatar.setImageResource(R.drawable.yypay_default_head);
        }
        // The snapshot name is built from both the member name and the newsfeed name.
        mTvSnapshotMemberName.setText(PriviteInfoUtils.formatNameWithNiceName(profile.memberName, profile.newsfeedName));
    }


    /**
     * Builds the code payload and refreshes the screen. For example, with amount "12.50" the JSON
     * holds the userId and "amount":"12.50"; with no amount set, the "amount" value is empty.
     */
    private void requestCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", mProfileWithNewsFeedBean.memberId);
            jsonObject.put("amount", mPresenter.mAmount);
            String payload = jsonObject.toString();
            YYLogUtils.w("jssn:" + payload);
            // The QR content is this fixed prefix followed directly by the Base64 of the JSON
            // text.
            mCodeJson = "6872051edfrgyfiwospvklr_3850sfd4ydcbn" + EncryptUtils.getInstance().encodeStrByBase64(payload);
            YYLogUtils.w("mCodeJson:" + mCodeJson);
            resetData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The QR part and the amount label are handled separately, so the label follows mAmount even
     * when no bitmap arrives.
     */
    @SuppressLint("SetTextI18n")
    private void resetData() {
        if (!CheckUtil.isEmpty(mCodeJson)) {
            // The bitmap arrives through LiveData observed with this fragment as owner. Both the
            // visible image and the snapshot image get the same bitmap.
            mPresenter.generateQRCode(mCodeJson).observe(this, bitmap -> {
                if (bitmap != null) {
                    mIvReceiveQrcode.setImageBitmap(bitmap);
                    mIvSnapshotQrcode.setImageBitmap(bitmap);
                    // Only the code without a fixed amount is cached
                    if (CheckUtil.isEmpty(mPresenter.mAmount)) {
                        ACache.get(CommUtils.getContext()).put("cache_redpack_receive_code", bitmap);
                    }
                }
            });
        } else {
            // This branch runs on the first init, before any profile has built a code. It shows
            // the last cached amount-free code, if one exists.
            Bitmap qrCodeBitmap = ACache.get(CommUtils.getContext()).getAsBitmap("cache_redpack_receive_code");
            if (qrCodeBitmap != null) {
                mIvReceiveQrcode.setImageBitmap(qrCodeBitmap);
                mIvSnapshotQrcode.setImageBitmap(qrCodeBitmap);
            }
        }

        // Without an amount the button offers to specify one and the amount box is hidden. With an
        // amount it offers to clear it and shows the box.
        if (CheckUtil.isEmpty(mPresenter.mAmount)) {
            mTvChooseAmount.setText(CommUtils.getString(R.string.specify_an_amount));
            mLlAmountBox.setVisibility(View.GONE);
        } else {
            mTvChooseAmount.setText(CommUtils.getString(R.string.clear_amount));
            mLlAmountBox.setVisibility(View.VISIBLE);
            // Displays the country currency sign, a space, then the amount formatted by
            // NumberUtils.formatMoney.
            mTvAmountMoney.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + NumberUtils.formatMoney(mPresenter.mAmount));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_receive_code;
    }

    @Override
    public void init() {
        // On first show mCodeJson is still empty, so this only loads the cached bitmap and sets
        // the label state.
        resetData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // observeSticky delivers the latest profile already posted, so the code is built as soon
        // as the observer registers.
        LiveEventBus.get("event_profile_with_newsfeed", MyProfileWithNewsFeed.class).observeSticky(this, this::popupNameAndAvatar);
    }

    @Override
    public void initViews(View view) {
        mIvReceiveQrcode = view.findViewById(R.id.iv_receive_qrcode);
        mTvChooseAmount = view.findViewById(R.id.tv_choose_amount);
        mTvSaveImg = view.findViewById(R.id.tv_save_img);
        mLlTransactionHistory = view.findViewById(R.id.ll_transaction_history);
        mLlAmountBox = view.findViewById(R.id.ll_amount_box);
        mTvAmountMoney = view.findViewById(R.id.tv_amount_money);
        mIvMyAvatar = view.findViewById(R.id.iv_my_avatar);
        mLlSnapshot = view.findViewById(R.id.ll_snapshot);
        mTvSnapshotMemberName = view.findViewById(R.id.tv_snapshot_member_name);
        mIvSnapshotMemberAvatar = view.findViewById(R.id.iv_snapshot_member_avatar);
        mIvSnapshotQrcode = view.findViewById(R.id.iv_snapshot_qrcode);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Backing out of the amount screen without confirming sends no OK result, so the current
        // amount is kept.
        if (requestCode == PAY_CODE_AMOUNT && resultCode == RESULT_OK) {
            // The amount screen has already formatted this value without commas; it becomes
            // mAmount and the code is rebuilt with it.
            mPresenter.mAmount = data.getString("amount");
            requestCode();
        }
    }

    @Override
    public void onSupportVisible() {
        // Sends the red pack colour with code 2001, where the amount screens send white.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.yypay_red_pack_red)));
    }
}
