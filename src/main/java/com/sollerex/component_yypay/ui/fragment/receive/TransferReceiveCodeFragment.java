/*
 * Shows the user's receive-payment QR code, either plain or tied to an amount and remark.
 * requestCode asks the view model for an encrypted payload and packs its encode, iv and tag fields
 * into a JSON string. resetData turns that string into a bitmap and shows it twice: once on screen
 * and once in an off-screen snapshot layout that the save button captures. A code without an
 * amount is cached locally, so resetData can show the cached bitmap before the request returns.
 * The amount and remark live in the view model; they are set from the amount picker's result, and
 * clearing them regenerates a plain code.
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
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.font_text_view.TextViewSemiBold;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PriviteInfoUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.MyProfileWithNewsFeed;
import com.sollerex.component_yypay.bean.response.ReceiveCodeBean;
import com.sollerex.component_yypay.mvp.present.ReceiveCodeViewModel;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferHistoryFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TransferReceiveCodeFragment extends BasicSupportFragment<ReceiveCodeViewModel> {


    private LinearLayout mLlUseYypay;
    private TextView mTvReceiveTip;
    private ImageView mIvReceiveQrcode;
    private TextViewRegular mTvChooseAmount;
    private TextViewRegular mTvSaveImg;
    private LinearLayout mLlTransactionHistory;
    private LinearLayout mLlAmountBox;
    private TextViewSemiBold mTvAmountMoney;
    private TextViewLight mTvAmountRemark;
    private ImageView mIvMyAvatar;
    private View mLlSnapshot;
    private TextView mTvSnapshotMemberName;
    private ImageView mIvSnapshotMemberAvatar;
    private ImageView mIvSnapshotQrcode;
    /**
     * JSON form of the encrypted payload; it stays null until the first request returns, which
     * sends resetData to the cached bitmap instead.
     */
    private String mCodeJson;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_receive_code;
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops repeat taps within one second. The button toggles: with no amount it
        // opens the picker under request code 389, which onFragmentResult matches; with an amount
        // it clears it and requests a fresh plain code.
        RxView.clicks(mTvChooseAmount).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (CheckUtil.isEmpty(mPresenter.mAmount)) {
                startForResult(TransferReceiveAmountFragment.newInstance(), 389);
            } else {
                mPresenter.mAmount = "";
                requestCode();
            }

        });
        // mLlSnapshot holds copies of the avatar, name and QR code, filled by popupNameAndAvatar
        // and resetData, so the saved image contains them.
        RxView.clicks(mTvSaveImg).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.snapshotQRCode(mLlSnapshot);
        });
        RxView.clicks(mLlTransactionHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            start(TransferHistoryFragment.newInstance());
        });
    }

    public static TransferReceiveCodeFragment newInstance() {
        return new TransferReceiveCodeFragment();
    }


    @SuppressLint("SetTextI18n")
    private void popupNameAndAvatar(MyProfileWithNewsFeed bean) {
        // Both the visible avatar and the snapshot avatar are set together; with no URL, both fall
        // back to the default head.
        if (!CheckUtil.isEmpty(bean.newsfeedAvatar)) {
            GlideImageEngine.get().imageLoad(mIvMyAvatar, bean.newsfeedAvatar, R.drawable.yypay_default_head);
            GlideImageEngine.get().imageLoad(mIvSnapshotMemberAvatar, bean.newsfeedAvatar, R.drawable.yypay_default_head);
        } else {
            mIvMyAvatar.setImageResource(R.drawable.yypay_default_head);
            mIvSnapshotMemberAvatar.setImageResource(R.drawable.yypay_default_head);
        }
        mTvSnapshotMemberName.setText(PriviteInfoUtils.formatNameWithNiceName(bean.memberName, bean.newsfeedName));


    }

    private void requestCode() {
        mPresenter.generateReceiveCode().observe(this, bean -> {
            JSONObject obj = new JSONObject();
            try {
                obj.put("encode", bean.encode);
                obj.put("iv", bean.iv);
                obj.put("tag", bean.tag);
                // resetData runs only when the JSON was built, so a failed put keeps the previous
                // code on screen.
                mCodeJson = obj.toString();

                resetData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This call sits outside the try, so the announcement banner is updated even if
            // building the JSON failed.
            setRemarkInfo(bean.announce);
        });
    }

    @SuppressLint("SetTextI18n")
    private void resetData() {
        // A non-empty JSON produces a fresh bitmap; otherwise the cached plain code is shown. A
        // null bitmap from the view model leaves the images as they were.
        if (!CheckUtil.isEmpty(mCodeJson)) {
            mPresenter.generateQRCode(mCodeJson).observe(this, qrcode -> {
                if (qrcode != null) {
                    mIvReceiveQrcode.setImageBitmap(qrcode);
                    mIvSnapshotQrcode.setImageBitmap(qrcode);
                    //金额为空的情况下需要缓存
                    if (CheckUtil.isEmpty(mPresenter.mAmount)) {
                        //生成二维码成功后进行本地缓存
                        ACache.get(CommUtils.getContext()).put("cache_transfer_receive_code", qrcode);
                    }
                }

            });
        } else {
            //从缓存里面回显  无金额二维码
            Bitmap bitmap = ACache.get(CommUtils.getContext()).getAsBitmap("cache_transfer_receive_code");

            // On a cache miss both images keep their current content until a generated code
            // arrives.
            if (bitmap != null) {
                mIvReceiveQrcode.setImageBitmap(bitmap);
                mIvSnapshotQrcode.setImageBitmap(bitmap);

            }
        }
        //处理金额文字
        if (CheckUtil.isEmpty(mPresenter.mAmount)) {
            // With no amount the button offers to specify one, and the amount box is hidden.
            mTvChooseAmount.setText(CommUtils.getString(R.string.specify_an_amount));
            mLlAmountBox.setVisibility(View.GONE);
        } else {
            mTvChooseAmount.setText(CommUtils.getString(R.string.clear_amount));
            mLlAmountBox.setVisibility(View.VISIBLE);
            // The text is the currency sign, a space, then the formatted amount.
            mTvAmountMoney.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + NumberUtils.formatMoney(mPresenter.mAmount));
            // The remark line appears only when an amount is set and the remark is non-empty.
            if (!CheckUtil.isEmpty(mPresenter.mRemark)) {
                mTvAmountRemark.setVisibility(View.VISIBLE);
                mTvAmountRemark.setText(mPresenter.mRemark);
            } else {
                mTvAmountRemark.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null announcement hides the banner. Each call replaces the click listener, so it opens the
     * latest announcement's URL.
     */
    private void setRemarkInfo(ReceiveCodeBean.AnnounceBean announce) {
        if (announce != null) {
            mLlUseYypay.setVisibility(View.VISIBLE);
            mTvReceiveTip.setText(announce.subject);
            mLlUseYypay.setOnClickListener(v -> {
                GlobalWebActivity.startInstance("", announce.url);
            });

        } else {
            mLlUseYypay.setVisibility(View.GONE);
        }

    }


    @Override
    public void init() {
        // requestCode starts the request, and resetData runs right after it, usually before the
        // result arrives. With mCodeJson still null it shows the cached code and sets the amount
        // text; resetData runs again once the fresh JSON exists. initListener comes last because
        // it needs the views bound in initViews.
        requestCode();
        resetData();
        initListener();

    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A sticky observation delivers the last posted profile at once, so the name and avatar
        // fill even if the profile was posted before this fragment existed.
        LiveEventBus.get("event_profile_with_newsfeed",
                MyProfileWithNewsFeed.class).observeSticky(this, bean -> {
            popupNameAndAvatar(bean);
        });
    }

    @Override
    public void initViews(View rootView) {
        mLlUseYypay = (LinearLayout) rootView.findViewById(R.id.ll_use_yypay);
        mTvReceiveTip = (TextView) rootView.findViewById(R.id.tv_receive_tip);
        mIvReceiveQrcode = (ImageView) rootView.findViewById(R.id.iv_receive_qrcode);
        mTvChooseAmount = (TextViewRegular) rootView.findViewById(R.id.tv_choose_amount);
        mTvSaveImg = (TextViewRegular) rootView.findViewById(R.id.tv_save_img);
        mLlTransactionHistory = (LinearLayout) rootView.findViewById(R.id.ll_transaction_history);
        mLlAmountBox = (LinearLayout) rootView.findViewById(R.id.ll_amount_box);
        mTvAmountMoney = (TextViewSemiBold) rootView.findViewById(R.id.tv_amount_money);
        mTvAmountRemark = (TextViewLight) rootView.findViewById(R.id.tv_amount_remark);
        mIvMyAvatar = (ImageView) rootView.findViewById(R.id.iv_my_avatar);
        mLlSnapshot = rootView.findViewById(R.id.ll_snapshot);
        mTvSnapshotMemberName = (TextView) rootView.findViewById(R.id.tv_snapshot_member_name);
        mIvSnapshotMemberAvatar = (ImageView) rootView.findViewById(R.id.iv_snapshot_member_avatar);
        mIvSnapshotQrcode = (ImageView) rootView.findViewById(R.id.iv_snapshot_qrcode);

    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the current amount and code unchanged.
        if (requestCode == 389 && resultCode == RESULT_OK) {
            // The picker's amount and remark replace the view model's values, and a new code is
            // requested for them.
            mPresenter.mAmount = data.getString("amount");
            mPresenter.mRemark = data.getString("remark");
            requestCode();
        }
    }

    @Override
    public void onSupportVisible() {
        // Posts event 2001 with the app blue colour each time this fragment becomes visible.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.app_blue)));
    }
}
