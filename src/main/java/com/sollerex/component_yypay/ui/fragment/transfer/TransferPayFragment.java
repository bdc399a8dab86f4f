/*
 * Runs a money transfer either to a scanned receive code or to a member picked by id. A non-empty
 * encode argument chooses the scanned-code path and sends it to the view model to parse; otherwise
 * the view model fetches the member's info. The data that comes back decides which inner form is
 * inflated, either a preset-amount form or an editable one. Sliding the confirm control checks the
 * limit, lets PaymentConfigManager offer password or fingerprint, and then sends the request. When
 * mTransferLiveData emits a non-null result, this screen gives way to the success screen.
 */
package com.sollerex.component_yypay.ui.fragment.transfer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.ETMoneyValueFilter;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PaymentConfigManager;
import com.calderio.componentservice.utils.PriviteInfoUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.componentservice.widget.view.SlideToConfirm;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.ReceiveCodeInfo;
import com.sollerex.component_yypay.mvp.present.TransferPayViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TransferPayFragment extends BasicSupportFragment<TransferPayViewModel> {

    private String mMemberId;
    private String mEncode;
    private String mIv;
    private String mTag;
    private ImageView mIvContactAvatar;
    private TextView mTvContactName;
    private TextView mTvContactNewsfeedName;
    private TextView mTvContactPhone;
    private LinearLayout mLlReceiveInfo;
    /**
     * These are bound only once receiver data arrives, from whichever inner form was inflated, so
     * they are null until then.
     */
    private TextView mEtMoney;
    private TextView mEtRemak;
    /**
     * Set only by the editable forms, so initListener uses a non-null value to tell that the
     * amount can be typed.
     */
    private ImageView mIvRemarkDel;

    private TextView mTvMyMoney;
    private SlideToConfirm mSlideToConfirm;
    /**
     * Holds the amount text without separators. checkPayment sets it before the password dialog or
     * requestPay reads it.
     */
    private String mFormatAmount;


    /**
     * All four strings go into the bundle that init reads back. A null or empty encode makes every
     * later step use the member path.
     */
    public static TransferPayFragment newInstance(String memberId, String encode, String iv, String tag) {
        Bundle args = new Bundle();
        args.putString("memberId", memberId);
        args.putString("encode", encode);
        args.putString("iv", iv);
        args.putString("tag", tag);
        TransferPayFragment fragment = new TransferPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transfer_pay;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        mMemberId = arguments.getString("memberId");
        YYLogUtils.w("mMemberId:" + mMemberId);
        mEncode = arguments.getString("encode");
        mIv = arguments.getString("iv");
        mTag = arguments.getString("tag");
        // initStatus reads the four fields, so it runs only after they are filled from the
        // arguments.
        initStatus();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A null result is ignored. The result goes out on LiveEventBus under event_redpack_sended
        // only when the chat component service is present and reports its chat as existing.
        mPresenter.mTransferLiveData.observe(this, result -> {
            if (result != null) {
                if (YYRouterService.imComponentService != null && YYRouterService.imComponentService.isYYChatExist()) {
                    LiveEventBus.get("event_redpack_sended").post(result);
                }
                // Starts the success screen and pops this one, so going back does not return to
                // the filled-in form.
                startWithPop(TransferSuccessFragment.newInstance(result));
            }
        });
    }

    private void initData() {
        // Asks PaymentConfigManager for the payment configuration well before any slide can reach
        // showPaymentMethod.
        PaymentConfigManager.get().getPaymentConfig();
    }

    @SuppressLint("SetTextI18n")
    private void initStatus() {
        // Uses the same test as requestPay, so the form shown here matches the request sent later.
        if (!CheckUtil.isEmpty(mEncode)) {
            //二维码
            mPresenter.parseReceiveCode(mEncode, mIv, mTag).observe(this, codeInfo -> {
                // Empties the container before inflating, so a repeated emission leaves one form
                // rather than two.
                mLlReceiveInfo.removeAllViews();
                if (codeInfo != null) {
                    // A positive preset amount picks the scan form. For example "25.5" lands here,
                    // while "0" or an empty amount falls to the editable form below.
                    if (!CheckUtil.isEmpty(codeInfo.amount) && Float.parseFloat(codeInfo.amount) > 0) {
                        //带有金额
                        View transferWithAmountView = getLayoutInflater().inflate(R.layout.layout_scan_qrcode_transfer_info, mLlReceiveInfo);
                        mEtMoney = transferWithAmountView.findViewById(R.id.et_money);
                        mEtRemak = transferWithAmountView.findViewById(R.id.et_remak);
                        //设置字体样式
                        mEtMoney.setTypeface(TypefaceUtil.getSFSemobold(mActivity));
                        mEtRemak.setTypeface(TypefaceUtil.getSFRegular(mActivity));
                        // mIvRemarkDel is not set on this path, so initListener adds only the
                        // slide listener and leaves the preset amount fixed.
                        setupDataWithAmount(codeInfo);
                    } else {
                        //主动转账
                        View transferWithOutAmountView = getLayoutInflater().inflate(R.layout.layout_initiative_transfer_info, mLlReceiveInfo);
                        mEtMoney = transferWithOutAmountView.findViewById(R.id.et_money);
                        mEtRemak = transferWithOutAmountView.findViewById(R.id.et_remak);
                        mIvRemarkDel = transferWithOutAmountView.findViewById(R.id.iv_remark_del);
                        mTvMyMoney = transferWithOutAmountView.findViewById(R.id.tv_my_money);
                        //设置字体样式
                        mEtMoney.setTypeface(TypefaceUtil.getSFSemobold(mActivity));
                        mEtRemak.setTypeface(TypefaceUtil.getSFRegular(mActivity));
                        //设置输入金额样式
                        mEtMoney.setFilters(new InputFilter[]{new ETMoneyValueFilter()});
                        setupDataNoAmount(codeInfo);
                    }
                }

            });
        } else {
            // The member path uses the same editable form as a scanned code without an amount.
            mPresenter.getTransferMemberInfo(mMemberId).observe(this, codeInfo -> {
                mLlReceiveInfo.removeAllViews();
                if (codeInfo != null) {
                    //主动转账
                    View transferView = getLayoutInflater().inflate(R.layout.layout_initiative_transfer_info, mLlReceiveInfo);
                    mEtMoney = transferView.findViewById(R.id.et_money);
                    mEtRemak = transferView.findViewById(R.id.et_remak);
                    mIvRemarkDel = transferView.findViewById(R.id.iv_remark_del);
                    mTvMyMoney = transferView.findViewById(R.id.tv_my_money);
                    //设置字体样式
                    mEtMoney.setTypeface(TypefaceUtil.getSFSemobold(mActivity));
                    mEtRemak.setTypeface(TypefaceUtil.getSFRegular(mActivity));
                    //设置输入金额样式
                    mEtMoney.setFilters(new InputFilter[]{new ETMoneyValueFilter()});
                    setupDataNoAmount(codeInfo);
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupDataNoAmount(ReceiveCodeInfo codeInfo) {
        if (!CheckUtil.isEmpty(codeInfo.receiver.avatar)) {
            GlideImageEngine.get().imageLoad(mIvContactAvatar, codeInfo.receiver.avatar, R.drawable.yypay_default_head);
        } else {
            mIvContactAvatar.setImageResource(R.drawable.yypay_default_head);
        }
        mTvContactNewsfeedName.setText(codeInfo.receiver.nick_name);
        mTvContactName.setText("(" + PriviteInfoUtils.formatName(codeInfo.receiver.name) + ")");
        mTvContactPhone.setText(PriviteInfoUtils.formatPhoneNumber(codeInfo.receiver.mobile));
        // A balance of "12.50" shows as the currency sign, a space, then "12.50". A balance of "0"
        // shows the top-up alert.
        if (codeInfo.payer != null && !CheckUtil.isEmpty(codeInfo.payer.yypay) && Float.parseFloat(codeInfo.payer.yypay) > 0) {
            mTvMyMoney.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + codeInfo.payer.yypay);
        } else {
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle("Alert");
            dialog.setMessage("Your YY Pay balance is 0. Please top up first.");
            dialog.setPositiveButton("Ok", v -> dialog.dismiss());
            dialog.show();
        }
        mSlideToConfirm.setEnabled(false);
        initListener();
    }

    @SuppressLint("SetTextI18n")
    private void setupDataWithAmount(ReceiveCodeInfo codeInfo) {
        if (!CheckUtil.isEmpty(codeInfo.receiver.avatar)) {
            GlideImageEngine.get().imageLoad(mIvContactAvatar, codeInfo.receiver.avatar, R.drawable.yypay_default_head);
        } else {
            mIvContactAvatar.setImageResource(R.drawable.yypay_default_head);
        }
        mTvContactNewsfeedName.setText(codeInfo.receiver.nick_name);
        mTvContactName.setText("(" + PriviteInfoUtils.formatName(codeInfo.receiver.name) + ")");
        mTvContactPhone.setText(PriviteInfoUtils.formatPhoneNumber(codeInfo.receiver.mobile));
        mEtMoney.setText(NumberUtils.formatMoney(codeInfo.amount));
        mSlideToConfirm.setEnabled(true);
        mSlideToConfirm.setEngageText("Pay " + SalaryUtils.getCurrencySignByCountry(true) + " " + NumberUtils.formatMoney(codeInfo.amount));
        if (!CheckUtil.isEmpty(codeInfo.remark)) {
            mEtRemak.setText(codeInfo.remark);
        }
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // The watchers and the delete button exist only in the editable forms.
        if (mIvRemarkDel != null) {
            RxTextView.textChanges(mEtRemak).subscribe(remak -> {
                if (!CheckUtil.isEmpty(remak.toString())) {
                    mIvRemarkDel.setVisibility(View.VISIBLE);
                } else {
                    mIvRemarkDel.setVisibility(View.INVISIBLE);
                }
            });

            // textChanges also emits the current text on subscribe, so the slider state is set
            // right away. Empty or non-positive text shows "0.00" and disables the slider. Text
            // such as "12" enables it and shows the formatted amount.
            RxTextView.textChanges(mEtMoney).subscribe(textStr -> {
                String strValue = textStr.toString();
                if (CheckUtil.isEmpty(strValue) || (!CheckUtil.isEmpty(strValue) && (Float.parseFloat(strValue) <= 0))) {
                    mSlideToConfirm.setEngageText("Pay " + SalaryUtils.getCurrencySignByCountry(true) + " " + "0.00");
                    mSlideToConfirm.setEnabled(false);
                } else {
                    mSlideToConfirm.setEngageText("Pay " + SalaryUtils.getCurrencySignByCountry(true) + " " + NumberUtils.formatMoney(textStr.toString()));
                    mSlideToConfirm.setEnabled(true);
                }
            });

            // throttleFirst passes the first tap and ignores further taps for one second.
            RxView.clicks(mIvRemarkDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                mEtRemak.setText("");
                mIvRemarkDel.setVisibility(View.INVISIBLE);
            });
        }

        mSlideToConfirm.setSlideListener(new SlideToConfirm.ISlideListener() {
            @Override
            public void onSlideStart() {
            }

            @Override
            public void onSlideCancel() {
            }

            @Override
            public void onSlideMove(float percent) {
            }

            @Override
            public void onSlideDone() {
                // After 500 ms the slider goes back to its start before the check runs, so it is
                // ready again whether the check stops at the limit or goes on to pay.
                mSlideToConfirm.postDelayed(() -> {
                    mSlideToConfirm.reset();
                    checkPayment();
                }, 500);
            }
        });
    }

    private void checkPayment() {
        // Grouping commas that formatMoney may have put in the field are removed first. For
        // example "1,250.00" becomes "1250.00" before it is parsed and formatted.
        String money = mEtMoney.getText().toString().replace(",", "");
        mFormatAmount = NumberUtils.formatMoneyNoComma(money);
        // The limit is compared on the text without separators: "1000" passes, "1000.01" is rejected and nothing
        // is charged.
        if (Float.parseFloat(money) > 1000) {
            ToastUtils.get().makeText(mActivity, "Boss, the total amount you send out cannot be more than $1000.");
            return;
        }
        // The manager leads to one of two routes: the password dialog, which ends in requestPay
        // with type 1, or a verified fingerprint, which calls requestPay with type 2.
        PaymentConfigManager.get().showPaymentMethod(mActivity, mFormatAmount, new PaymentConfigManager.OnPaymentListener() {
            @Override
            public void showPasswordDialog() {
                showPasswordPayment();

            }

            @Override
            public void verifyFingerprintSuccess(String fingerprint) {
                requestPay(2, "", fingerprint);
            }
        });
    }

    private void showPasswordPayment() {
        // The dialog shows the separator-free amount that checkPayment just stored.
        PaymentPasswordV8Dialog passwordDialog = new PaymentPasswordV8Dialog(mActivity, CommUtils.getString(R.string.payment_details), CommUtils.getString(R.string.enter_payment_password), mFormatAmount);
        passwordDialog.setOnChooseClickListener(new PaymentPasswordV8Dialog.OnChooseClickListener() {

            @Override
            public void onClickPay(String password) {
                requestPay(1, password, "");
            }

            @Override
            public void finishPassword(String finished) {

            }
        });
        passwordDialog.show();
        // After 250 ms, once the dialog is shown, the soft keyboard is opened for the dialog's
        // hidden input field.
        CommUtils.getHandler().postDelayed(() -> showSoftInput(passwordDialog.hiddenEt), 250);
    }

    /**
     * Callers pass type 1 with a password or type 2 with a fingerprint, and leave the other
     * credential empty. Only the member path sends the remark text. The scan path sends the code's
     * encode, iv and tag instead.
     */
    private void requestPay(int payType, String password, String fingerprint) {
        if (!CheckUtil.isEmpty(mEncode)) {
            //二维码
            mPresenter.transferPayScan(mEncode, mIv, mTag, mFormatAmount, payType, password, fingerprint);
        } else {
            //会员转账
            mPresenter.transferPay(mMemberId, mFormatAmount, mEtRemak.getText().toString(), payType, password, fingerprint);
        }
    }

    @Override
    public void initViews(View view) {
        mIvContactAvatar = view.findViewById(R.id.iv_contact_avatar);
        mTvContactName = view.findViewById(R.id.tv_contact_name);
        mTvContactNewsfeedName = view.findViewById(R.id.tv_contact_newsfeed_name);
        mTvContactPhone = view.findViewById(R.id.tv_contact_phone);
        mLlReceiveInfo = view.findViewById(R.id.ll_receive_info);
        mSlideToConfirm = view.findViewById(R.id.slide_to_confirm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the PaymentConfigManager state obtained during this screen's life.
        PaymentConfigManager.get().relese();
    }

    @Override
    public void onSupportVisible() {
        // Each time the fragment becomes visible, it posts an EventMessage with code 2001 and
        // value -1 on the default EventBus.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }
}
