/*
 * Shows a confirm screen for paying a scanned business and carries out that payment. initData
 * sends the scan result to the presenter. onScanFromBusinessSuccess fills in the business details,
 * then either asks the presenter to price the amount with a promotion code or uses the given
 * amount as the total. The confirm button goes through PaymentConfigManager, which leads to either
 * a password dialog or a fingerprint token, and both call paymentFromBusiness. mTotalPayMoney is
 * written by the pricing callbacks and read by submit and the password dialog, so confirming
 * before pricing finishes passes null.
 */
package com.calderio.yywalletcomponent.ui.fragment.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.FangIOSlVerticalDialog;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PaymentConfigManager;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.yywalletcomponent.bean.response.PayAmountResponseData;
import com.calderio.yywalletcomponent.bean.response.PaymentFromBusinessResponseData;
import com.calderio.yywalletcomponent.bean.response.RedeemPromotionCodeResponseData;
import com.calderio.yywalletcomponent.bean.response.ScanFromBusinessData;
import com.calderio.yywalletcomponent.mvp.presenter.ConfirmPayBusinessPresenter;
import com.calderio.yywalletcomponent.mvp.view.IConfirmPayBusinessView;
import com.calderio.yywalletcomponent.ui.fragment.SetPaymentPsdFragment;
import com.calderio.yywalletcomponent.ui.fragment.payment.BusinessPaymentFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Presenter callbacks arrive through the IConfirmPayBusinessView methods, and all UI updates
 * happen in those callbacks.
 */
public class ConfirmPayBusinessFragment extends BasicSupportFragment<ConfirmPayBusinessPresenter> implements IConfirmPayBusinessView, View.OnClickListener {

    private EasyTitleBar mEasyTitle;
    private ImageView mLogoIv;
    private TextView mEmployerNameTv;
    private EditText mPayAmountEt;
    private TextView mBalanceTv;
    private LinearLayout mPromotionLl;
    private TextView mPromotionMoneyTv;
    private LinearLayout mMaxDiscountAmountLl;
    private TextView mMaxDiscountAmountTv;
    private LinearLayout mPayTotalLl;
    private TextView mTotalMoneyTv;
    private TextView mConfirmPaymentTv;

    /**
     * Set from the scan response and sent back as the business id when paying.
     */
    private String mEmployerId;
    private String mAvailableMoney;
    private String mPayMoney;
    private String mPromotionCode;
    private String mPromotionMoney = "0";
    /**
     * Amount shown to the user for confirmation: the discounted final_amount when a promotion code
     * exists, otherwise mPayMoney.
     */
    private String mTotalPayMoney;
    private String mResult;
    private RedeemPromotionCodeResponseData mResponseData;

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_pay_business;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        super.initViews(view);
        Bundle arguments = getArguments();
        mPayMoney = arguments.getString("pay_money");
        mPromotionCode = arguments.getString("promotion_code");
        mEasyTitle = view.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar);
        mConfirmPaymentTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_pay_business_confirm_payment);
        mPromotionLl = view.findViewById(com.calderio.yywalletcomponent.R.id.ll_pay_business_promotion);
        mLogoIv = view.findViewById(com.calderio.yywalletcomponent.R.id.iv_pay_business_logo);
        mEmployerNameTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_pay_business_employer_name);
        mPayAmountEt = view.findViewById(com.calderio.yywalletcomponent.R.id.et_pay_business_pay_amount);
        mBalanceTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_pay_business_balance);
        mTotalMoneyTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_pay_business_total_money);
        mPromotionMoneyTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_pay_business_promotion_money);
        mMaxDiscountAmountLl = view.findViewById(com.calderio.yywalletcomponent.R.id.ll_pay_business_max_discount_amount);
        mMaxDiscountAmountTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_pay_business_max_discount_amount);
        mPayTotalLl = view.findViewById(com.calderio.yywalletcomponent.R.id.ll_pay_business_pay_total);
        // The amount field and promotion row are made read-only because the amount and code come
        // from the arguments and are only displayed.
        view.findViewById(com.calderio.yywalletcomponent.R.id.iv_pay_business_right_arrow).setVisibility(View.INVISIBLE);
        mConfirmPaymentTv.setText("Confirm Payment");
        mPayAmountEt.setEnabled(false);
        mPromotionLl.setEnabled(false);
    }

    @Override
    public void init() {
        // The listener is attached before data loads, so the button is live even while the loading
        // dialog is showing.
        initListener();
        initData();
    }

    private void initData() {
        mResult = getArguments().getString("result");
        // This loading dialog is dismissed by onScanFromBusinessFailed, by the no-code branch of
        // onScanFromBusinessSuccess, or by either pay-amount callback.
        LoadingDialogManager.get().showLoading(mActivity);
        // Covers the case where the base class has not already built a presenter before the scan
        // request needs one.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.scanFromBusiness(mResult);

        // Payment configuration is requested alongside the scan; the manager is released in
        // onDestroy.
        PaymentConfigManager.get().getPaymentConfig();
    }

    private void initListener() {
        mConfirmPaymentTv.setOnClickListener(this);
    }

    @Override
    public ConfirmPayBusinessPresenter createPresenters() {
        return new ConfirmPayBusinessPresenter(this);
    }

    /**
     * The bundle keys written here must match the ones read in initViews and initData.
     */
    public static ConfirmPayBusinessFragment newInstance(String result, String mPayMoney, String promotionCode) {
        Bundle bundle = new Bundle();
        ConfirmPayBusinessFragment confirmPayBusinessFragment = new ConfirmPayBusinessFragment();
        bundle.putString("result", result);
        bundle.putString("pay_money", mPayMoney);
        bundle.putString("promotion_code", promotionCode);
        confirmPayBusinessFragment.setArguments(bundle);
        return confirmPayBusinessFragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onScanFromBusinessSuccess(ScanFromBusinessData scanFromBusinessData) {
        if (scanFromBusinessData != null) {
            if(!TextUtils.isEmpty(mPromotionCode)){
                // Uses the response's employer_id directly, because mEmployerId is only assigned a
                // few lines later.
                mPresenter.getPayAmount(scanFromBusinessData.employer_id,mPayMoney,mPromotionCode);
            }else{
                LoadingDialogManager.get().dismissLoading();
                mPromotionMoneyTv.setText("0");
                mPayTotalLl.setVisibility(View.VISIBLE);
                mTotalPayMoney = mPayMoney;
                mTotalMoneyTv.setText("$" + NumberUtils.formatMoney(mTotalPayMoney));
            }
            GlideImageEngine.get().imageLoad(mLogoIv,scanFromBusinessData.logo, R.drawable.yypay_placeholder_default_logo);
            mEmployerId = scanFromBusinessData.employer_id;
            mAvailableMoney = scanFromBusinessData.balance;
            // The balance takes its currency sign from SalaryUtils, while the totals on this
            // screen use a literal "$".
            mBalanceTv.setText(SalaryUtils.getCurrencySignByCountry(true)+ NumberUtils.formatMoney(scanFromBusinessData.balance));
            mEmployerNameTv.setText(scanFromBusinessData.employer_name);
            mPayAmountEt.setText(mPayMoney);
        }
    }

    @Override
    public void onScanFromBusinessFailed(String msg) {
        // After a failed scan the business fields stay empty and mEmployerId stays null.
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, msg);
    }

    @Override
    public void onPaymentFromBusinessSuccess(PaymentFromBusinessResponseData paymentFromBusinessResponseData) {
        // Only a non-null response posts true on the "2052" channel and then opens the result
        // screen with it.
        if (paymentFromBusinessResponseData != null) {
            LiveEventBus.get("2052", Boolean.class).post(true);
            start(BusinessPaymentFragment.newInstance(paymentFromBusinessResponseData));
        }
    }

    /**
     * These static accessors let the anonymous listeners read the fields at the moment of payment
     * rather than when the listeners were created.
     */
    public static String getEmployerId(ConfirmPayBusinessFragment fragment) {
        return fragment.mEmployerId;
    }

    public static String getPayMoney(ConfirmPayBusinessFragment fragment) {
        return fragment.mPayMoney;
    }

    public static String getPromotionCode(ConfirmPayBusinessFragment fragment) {
        return fragment.mPromotionCode;
    }

    @Override
    public void onPaymentFromBusinessFailed(String msg) {
        ToastUtils.get().makeText(mContext, msg);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm is the only view registered with this listener.
        if (com.calderio.yywalletcomponent.R.id.tv_pay_business_confirm_payment == id) {
            submit();
        }
    }

    public static void invokeShowPasswordPayment(ConfirmPayBusinessFragment fragment) {
        fragment.showPasswordPayment();
    }

    /**
     * The dialog displays mTotalPayMoney, but the request sends the original mPayMoney plus the
     * promotion code, not the discounted total.
     */
    private void showPasswordPayment() {
        PaymentPasswordV8Dialog paymentPasswordV8Dialog = new PaymentPasswordV8Dialog(mActivity, CommUtils.getString(R.string.payment_details), CommUtils.getString(R.string.enter_payment_password), mTotalPayMoney);

        paymentPasswordV8Dialog.setOnChooseClickListener(new PaymentPasswordV8Dialog.OnChooseClickListener() {
            // Typing the last digit does nothing; only pressing pay submits.
            @Override
            public void finishPassword(String password) {
            }

            @Override
            public void onClickPay(String password) {
                // Password path: passes the entered password, mode 1 and an empty security token.
                mPresenter.paymentFromBusiness(getEmployerId(ConfirmPayBusinessFragment.this), getPayMoney(ConfirmPayBusinessFragment.this), getPromotionCode(ConfirmPayBusinessFragment.this), password, 1,"");
            }
        });
        paymentPasswordV8Dialog.show();
        //延迟打开软件盘
        CommUtils.getHandler().postDelayed(() -> showSoftInput(paymentPasswordV8Dialog.hiddenEt), 250);
    }

    private void submit() {
        // showPaymentMethod decides which callback runs, either the password dialog or a
        // fingerprint result.
        PaymentConfigManager.get().showPaymentMethod(mActivity, mTotalPayMoney, new PaymentConfigManager.OnPaymentListener() {
            @Override
            public void showPasswordDialog() {
                invokeShowPasswordPayment(ConfirmPayBusinessFragment.this);
            }

            @Override
            public void verifyFingerprintSuccess(String securityToken) {
                // Fingerprint path: passes an empty password, mode 2 and the token from
                // verification.
                mPresenter.paymentFromBusiness(getEmployerId(ConfirmPayBusinessFragment.this), getPayMoney(ConfirmPayBusinessFragment.this), getPromotionCode(ConfirmPayBusinessFragment.this), "",2,securityToken);
            }
        });
    }

    @Override
    public void onPasswordError(String error) {
        LoadingDialogManager.get().dismissLoading();
        FangIOSlVerticalDialog fangIOSlVerticalDialog = new FangIOSlVerticalDialog(mActivity);
        fangIOSlVerticalDialog.setTitle(getString(R.string.alert)).setMessage(getString(R.string.incorrect_payment_password)).setPositiveButton(getString(R.string.retry), v -> {
            fangIOSlVerticalDialog.dismiss();
        }).setNegativeButton(getString(R.string.forgot_password),v -> {
            start(SetPaymentPsdFragment.newInstance(1));
            fangIOSlVerticalDialog.dismiss();
        }).setCanceledOnTouchOutside(true).show();
    }

    @Override
    public void getPayAmountSuccess(PayAmountResponseData responseData) {
        // For example, discount "2" and final_amount "8" show "-2" and "$" plus formatMoney("8"),
        // and set mTotalPayMoney to "8" for the dialog. A null response leaves the loading dialog
        // showing.
        if(responseData != null){
            LoadingDialogManager.get().dismissLoading();
            mPromotionMoneyTv.setText("-" + responseData.discount);
            mPayTotalLl.setVisibility(View.VISIBLE);
            mTotalMoneyTv.setText("$" + NumberUtils.formatMoney(responseData.final_amount));
            mTotalPayMoney = responseData.final_amount;
        }
    }

    @Override
    public void getPayAmountFailed(String msg) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(),msg);
    }
    
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PaymentConfigManager.get().relese();
    }
}
