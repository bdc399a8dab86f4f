/*
 * Runs the screen for paying a merchant after a code scan. init reads the scanned result, sets up
 * listeners and asks the presenter to resolve it. The scan-success callback then fills in the
 * merchant, the balance and the employer id that later promotion calls and submit rely on.
 * Promotion data reaches showDiscountView by three routes: the merchant promotion popup, the
 * "event_redeem_promotion_data" bus event from PromotionCodeFragment, and a re-redeem after the
 * scan when a code is already held. submit checks the amount against the balance and passes the
 * scan result, amount and code on to ConfirmPayBusinessFragment.
 */
package com.calderio.yywalletcomponent.ui.fragment.payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.popup.NearbyMerchantPromotionPopup;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.PaymentFromBusinessResponseData;
import com.calderio.yywalletcomponent.bean.response.RedeemPromotionCodeResponseData;
import com.calderio.yywalletcomponent.bean.response.ScanFromBusinessData;
import com.calderio.yywalletcomponent.mvp.presenter.PayBusinessPresenter;
import com.calderio.yywalletcomponent.mvp.view.IPayBusinessView;
import com.calderio.yywalletcomponent.ui.fragment.history.ConfirmPayBusinessFragment;
import com.calderio.yywalletcomponent.widget.MoneyTextWatcher;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

/**
 * @describe：扫码
 */
public class PayBusinessFragment extends BasicSupportFragment<PayBusinessPresenter> implements IPayBusinessView, View.OnClickListener {
    /**
     * Balance as a decimal string, set by the scan result or the "2059" event. While it is empty,
     * submit stops without a message.
     */
    private String mAvailableMoney;//可用余额
    private EasyTitleBar mEasyTitle;
    private LinearLayout mPromotionLl;//促销线性布局
    private ImageView mLogoIv;//商户logo
    private TextView mEmployerNameTv;//商户名
    private EditText mPayAmountEt;//支付金额
    private TextView mBalanceTv;//可用余额
    private TextView mTotalMoneyTv;//合计
    private TextView mPromotionMoneyTv;//促销金额
    private TextView mMaxDiscountAmountTv;//优惠上限金额
    private TextView mConfirmPaymentTv;//确认支付
    private LinearLayout mMaxDiscountAmountLl;//优惠上限金额
    /**
     * Merchant id from the scan result. It stays null until the scan succeeds, yet the promotion
     * list and redeem requests both pass it.
     */
    private String mEmployerId;
    /**
     * Raw scanned text from the arguments. It is sent to scanFromBusiness and forwarded unchanged
     * to the confirmation screen.
     */
    private String mResult;
    private String mPayMoney;
    /**
     * Code currently applied. It is an empty string after clearing and null if none was ever
     * chosen, and it is passed to both the confirmation screen and the code entry screen.
     */
    private String mPromotionCode;
    private RedeemPromotionCodeResponseData mResponseData;
    private String mEWalletMoney;
    private String mTotalPayMoney;
    /**
     * Fixed-amount discount label with a leading minus, for example "-5". Only type "2" promotions
     * set it.
     */
    private String mPromotionMoney = "0";

    public PayBusinessFragment() {
    }


    /**
     * Stores the scan text under "result", the key init reads back.
     */
    public static PayBusinessFragment newInstance(String result) {
        Bundle args = new Bundle();
        PayBusinessFragment fragment = new PayBusinessFragment();
        args.putString("result", result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pay_business;
    }

    @Override
    public PayBusinessPresenter createPresenters() {
        return new PayBusinessPresenter(this);
    }

    @Override
    public void init() {
        // initListener touches mPayAmountEt and the other views, so initViews must have bound them
        // before init runs.
        mResult = getArguments().getString("result");
        initListener();
        initData();
    }

    private void initData() {

        // Builds the presenter here if the base class has not already done so, because
        // scanFromBusiness is called straight away.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        //扫描商户码
        mPresenter.scanFromBusiness(mResult);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initObserver() {
        super.initObserver();
        // Balance refresh event. Empty payloads are ignored, so the balance shown and the one used
        // for the check in submit keep their last value.
        LiveEventBus.get("2059", String.class).observe(this, aLong -> {
            if (!CheckUtil.isEmpty(aLong)) {
                mAvailableMoney = aLong;
                mBalanceTv.setText(SalaryUtils.getCurrencySignByCountry(true) + NumberUtils.formatMoney(mAvailableMoney));
            }
        });
    }

    private void initListener() {
        //选择优惠卷
        LiveEventBus.get("event_redeem_promotion_data", RedeemPromotionCodeResponseData.class).
                observe(this, res -> showDiscountView(res));
        // MoneyTextWatcher formats the amount as it is typed. The override only delegates to it.
        MoneyTextWatcher watcher = new MoneyTextWatcher(mPayAmountEt) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        };
        mPayAmountEt.addTextChangedListener(watcher);
        mConfirmPaymentTv.setOnClickListener(this);
        //是否有促销码
        mPromotionLl.setOnClickListener(this);
    }


    /**
     * @describe:优惠提示控件
     */
    @SuppressLint("SetTextI18n")
    private void showDiscountView(RedeemPromotionCodeResponseData data) {
        // A null argument resets the row to the "Pro Code" label and hides the cap row. Type "1"
        // is a percentage: a ratio of "0.5" becomes 50.0, is passed through formatNum, gets "%
        // Off" appended, and the discount_limit cap row is shown. Type "2" is a fixed amount: "5"
        // is shown as "-5" with the cap hidden. Any other type leaves the labels as they were.
        mResponseData = data;
        if (data == null) {
            mPromotionCode = "";
            mPromotionMoneyTv.setText("Pro Code");
            mMaxDiscountAmountLl.setVisibility(View.GONE);
            return;
        }
        // 促销码类型(1:百分比 2:固定金额)
        mPromotionCode = data.promo_code;
        if (mResponseData.promo_type.equals("1")) {
            String discount = Float.parseFloat(mResponseData.discount_ratio) * 100 + "";
            mPromotionMoneyTv.setText(NumberUtils.formatNum(discount) + "% Off");
            mMaxDiscountAmountLl.setVisibility(View.VISIBLE);
            mMaxDiscountAmountTv.setText("S$" + mResponseData.discount_limit);
        } else if (mResponseData.promo_type.equals("2")) {
            mPromotionMoney = "-" + mResponseData.discount_amount;
            mPromotionMoneyTv.setText(mPromotionMoney);
            mMaxDiscountAmountLl.setVisibility(View.GONE);
        }
    }

    /**
     * @describe： 商户优惠券列表
     */
    private void showProDialog(List<YYPayPromotionInfo> list) {
        // The popup returns the chosen code. A non-empty code is stored at once and redeemed, and
        // the display updates when the redeem LiveData emits. An empty code clears the promotion
        // through showDiscountView(null).
        BasePopupView popupView = new XPopup.Builder(mActivity).
                moveUpToKeyboard(false).
                hasShadowBg(true).
                asCustom(new NearbyMerchantPromotionPopup(mActivity, list, promotionCode -> {
                    mPromotionCode = promotionCode;
                    if (!CheckUtil.isEmpty(promotionCode)) {
                        //获取优惠码的信息。
                        mPresenter.redeemPromotionCode(mEmployerId, mPromotionCode).observe(this, data -> showDiscountView(data));
                    } else {
                        showDiscountView(null);
                    }
                }));
        // Shows the popup only when it is not already on screen.
        if (popupView != null && !popupView.isShow()) {
            popupView.show();
        }
    }

    /**
     * 条件判断
     */
    private void submit() {
        // The entry is trimmed first, and an empty entry only shows a toast.
        mPayMoney = mPayAmountEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPayMoney)) {
            ToastUtils.get().makeText(mContext, "Please input amount");
            return;
        }
        //余额不足时不继续
        if (CheckUtil.isEmpty(mAvailableMoney) || Float.parseFloat(mAvailableMoney) < Float.parseFloat(mPayMoney)) {
            return;
        }
        // The raw scan text is passed rather than the employer id, together with the amount as
        // typed and the current code.
        start(ConfirmPayBusinessFragment.newInstance(mResult, mPayMoney, mPromotionCode));
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitle = view.findViewById(R.id.easy_title_bar);
        mConfirmPaymentTv = view.findViewById(R.id.tv_pay_business_confirm_payment);
        mPromotionLl = view.findViewById(R.id.ll_pay_business_promotion);
        mLogoIv = view.findViewById(R.id.iv_pay_business_logo);
        mEmployerNameTv = view.findViewById(R.id.tv_pay_business_employer_name);
        mPayAmountEt = view.findViewById(R.id.et_pay_business_pay_amount);
        mBalanceTv = view.findViewById(R.id.tv_pay_business_balance);
        mTotalMoneyTv = view.findViewById(R.id.tv_pay_business_total_money);
        mPromotionMoneyTv = view.findViewById(R.id.tv_pay_business_promotion_money);
        mMaxDiscountAmountLl = view.findViewById(R.id.ll_pay_business_max_discount_amount);
        mMaxDiscountAmountTv = view.findViewById(R.id.tv_pay_business_max_discount_amount);
    }

    @Override
    public void onClick(View v) {
        // Confirm runs submit. The promotion row either opens the popup or fetches the list first.
        int id = v.getId();
        if (R.id.tv_pay_business_confirm_payment == id) {
            //支付.
            submit();
        } else if (R.id.ll_pay_business_promotion == id) {
            //是否有促销码;
            // 已有可用优惠券列表时直接展示
            if (!CheckUtil.isEmpty(mPresenter.mEmployerAvailableProList)) {
                showProDialog(mPresenter.mEmployerAvailableProList);
            } else {
                //否则先获取列表，无可用优惠券时跳优惠码输入界面；
                mPresenter.getAvailableProList(mEmployerId).observe(this, aBoolean -> {
                    if (!CheckUtil.isEmpty(mPresenter.mEmployerAvailableProList)) {
                        showProDialog(mPresenter.mEmployerAvailableProList);
                    } else {
                        //输入优惠码
                        start(PromotionCodeFragment.newInstance(mEmployerId, mPromotionCode));
                    }
                });
            }
        }
    }

    /**
     * 支付失败
     *
     * @param message
     */
    @Override
    public void onPaymentFromBusinessFailed(String message) {
        // Shows the failure message from the presenter as a toast.
        ToastUtils.get().makeText(mContext, message);
    }

    /**
     * @param paymentFromBusinessResponseData 支付返回结果
     */
    @Override
    public void onPaymentFromBusinessSuccess(PaymentFromBusinessResponseData paymentFromBusinessResponseData) {
        //跳转支付完成界面
        if (paymentFromBusinessResponseData != null) {
            // A null response leaves the user on this screen. Otherwise the result screen opens
            // with the response.
            start(BusinessPaymentFragment.newInstance(paymentFromBusinessResponseData));
        }
    }

    /**
     * 扫一扫失败
     *
     * @param message
     */
    @Override
    public void onScanFromBusinessFailed(String message) {
        // A failed scan only shows the toast, so the employer id and balance stay unset and submit
        // cannot pass its balance check.
        ToastUtils.get().makeText(mContext, message);
    }

    /**
     * 扫一扫返回结果
     *
     * @param scanFromBusinessData 扫一扫返回结果
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onScanFromBusinessSuccess(ScanFromBusinessData scanFromBusinessData) {
        // With null data nothing on screen changes. Otherwise the logo is loaded with a
        // placeholder, and the employer id and balance that later calls need are stored.
        if (scanFromBusinessData != null) {
            GlideImageEngine.get().imageLoad(mLogoIv, scanFromBusinessData.logo,
                    com.calderio.componentservice.R.drawable.yypay_placeholder_default_logo);
            mEmployerId = scanFromBusinessData.employer_id;
            mAvailableMoney = scanFromBusinessData.balance;
            mBalanceTv.setText(SalaryUtils.getCurrencySignByCountry(true) + NumberUtils.formatMoney(scanFromBusinessData.balance));
            mEmployerNameTv.setText(scanFromBusinessData.employer_name);
            mEWalletMoney = scanFromBusinessData.salary;
            //设置优惠券
            if (!CheckUtil.isEmpty(mPromotionCode)) {
                mPresenter.redeemPromotionCode(mEmployerId, mPromotionCode)
                        .observe(this, data -> showDiscountView(data));
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 on the "2001" event each time this fragment becomes visible.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
