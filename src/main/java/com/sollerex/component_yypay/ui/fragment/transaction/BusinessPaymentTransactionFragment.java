/*
 * Shows the details of one business payment. newInstance stores the transaction id in the
 * arguments, initViews reads it back and binds the views, and init asks the presenter for the
 * transaction detail. The presenter answers through getYYPayTransactionDetailSuccess, which fills
 * the amount, points, employer, date, discount, order number and payer. It can instead call
 * getYYPayTransactionDetailFailed, which shows the error as a toast. Tapping the points row opens
 * the rewards point history screen, and each time the fragment becomes visible it posts an event
 * carrying the white color.
 */
package com.sollerex.component_yypay.ui.fragment.transaction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayTransactionDetailResponseData;
import com.sollerex.component_yypay.mvp.present.YYPayTransactionDetailPresenter;
import com.sollerex.component_yypay.mvp.view.IYYPayTransactionDetailView;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:企业支付明细
 */
public class BusinessPaymentTransactionFragment extends BasicSupportFragment<YYPayTransactionDetailPresenter> implements IYYPayTransactionDetailView, View.OnClickListener {

    /**
     * Set in initViews from the "transaction_id" argument and sent to the presenter by initData,
     * so the request only carries an id once initViews has run.
     */
    private String mTransactionId;

    private TextView mAmountTv;//交易金额
    private TextView mPointsTv;//赢得的积分
    private ImageView mEmployerLogoIv;//企业头像
    private TextView mEmployerNameTv;//企业名称
    private TextView mPaidByTv;//付款方
    private TextView mTransactionDateTv;//交易日期

    private TextView mOrderNumberTv;//订单编号
    private LinearLayout mPointsLl;//赢得的积分布局
    private TextView mDiscountTv;//优惠
    private RelativeLayout mDiscountRl;//优惠布局
    private TextView mPaymentByTv;//付款人

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_business_payment_transaction;
    }

    @Override
    public void init() {
        // initData runs before initListener, and both use fields set in initViews: mTransactionId
        // and mPointsLl.
        initData();
        initListener();
    }

    private void initData() {
        mPresenter.getYYPayTransactionDetail(mTransactionId);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void getYYPayTransactionDetailSuccess(YYPayTransactionDetailResponseData data) {
        if (data != null) {
            // Every "-" is removed before formatting, so the amount shows without a sign, e.g.
            // "-12.50" becomes "12.50"; final_amount must be non-null here because replace is
            // called on it.
            mAmountTv.setText(NumberUtils.formatMoney(data.final_amount.replace("-", "")));
            String points = "+" + NumberUtils.formatNum(data.points) + " Points";
            SpannableString spannableString = new SpannableString(points);
            // The underline covers the whole text from index 0 to its length, e.g. all of "+120
            // Points" when the points are formatted as 120.
            spannableString.setSpan(new UnderlineSpan(), 0, points.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mPointsTv.setText(spannableString);
            GlideImageEngine.get().imageLoad(mEmployerLogoIv, data.employer_logo);
            mEmployerNameTv.setText(data.employer_name);
            // created_at is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the stamp is divided
            // by 1000 before formatting, so a stamp of 1700000000000 is passed on as "1700000000".
            long stamp = DateAndTimeUtil.getTimeStamp(data.created_at, "yyyy-MM-dd HH:mm:ss");
            mTransactionDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp / 1000)));

            // The discount row is hidden when the amount is null, empty or exactly "0.00". The
            // match is on the text, so "0" or "0.0" would still show the row.
            if (TextUtils.isEmpty(data.discount_amount) || data.discount_amount.equals("0.00")) {
                mDiscountRl.setVisibility(View.GONE);
            } else {
                mDiscountRl.setVisibility(View.VISIBLE);
                // The currency sign and a space are put in front of the formatted discount.
                mDiscountTv.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + NumberUtils.formatMoney(data.discount_amount));
            }
            mOrderNumberTv.setText(data.pay_no);
            // The payer line reuses employer_name, the same value shown as the employer name.
            mPaymentByTv.setText(data.employer_name);

        }
    }

    @Override
    public void getYYPayTransactionDetailFailed(String errorMessage) {
        // Shows the presenter's error text as a toast through the shared context from CommUtils;
        // the views keep whatever they showed before.
        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
    }

    private void initListener() {
        // Only the points row gets this listener, so onClick only has to match that id.
        mPointsLl.setOnClickListener(this);
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        // Reads the bundle set by newInstance; getString gives null if the key is absent.
        mTransactionId = getArguments().getString("transaction_id");
        mAmountTv = contentView.findViewById(R.id.tv_business_payment_amount);//交易金额
        mPointsTv = contentView.findViewById(R.id.tv_business_payment_points);//赢得的积分
        mEmployerLogoIv = contentView.findViewById(R.id.iv_business_payment_employer_logo);//企业头像
        mEmployerNameTv = contentView.findViewById(R.id.iv_business_payment_employer_name);//企业名称
        mPaidByTv = contentView.findViewById(R.id.tv_business_payment_paid_by);//付款方
        mTransactionDateTv = contentView.findViewById(R.id.tv_business_payment_transaction_date);//交易日期

        mOrderNumberTv = contentView.findViewById(R.id.tv_business_payment_order_number);//订单编号
        mPointsLl = contentView.findViewById(R.id.ll_business_payment_points);//赢得的积分布局
        mDiscountTv = contentView.findViewById(R.id.tv_business_payment_discount);//优惠
        mDiscountRl = contentView.findViewById(R.id.rl_business_payment_transaction_discount);//优惠布局
        mPaymentByTv = contentView.findViewById(R.id.tv_business_payment_payment_by);//付款方

        final TextView currency_sign_tx = contentView.findViewById(R.id.tv_currency_sign);
        // The currency sign is set once here and does not depend on the fetched data.
        currency_sign_tx.setText(SalaryUtils.getCurrencySignByCountry(true));

    }

    /**
     * Puts the id under "transaction_id", the same key initViews reads back.
     */
    public static BusinessPaymentTransactionFragment newInstance(String transaction_id) {
        Bundle args = new Bundle();
        args.putString("transaction_id", transaction_id);
        BusinessPaymentTransactionFragment fragment = new BusinessPaymentTransactionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public YYPayTransactionDetailPresenter createPresenters() {
        // The presenter gets this fragment as its view, so results come back through the two
        // callback methods.
        return new YYPayTransactionDetailPresenter(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_business_payment_points) {//赢得的积分
            // Starts the rewards point history fragment obtained through the router; the router's
            // return value is cast to ISupportFragment.
            start((ISupportFragment) YYRouterService.rewardsComponentService.getRewardsPointHistoryFragment());
        }
    }

    @Override
    public void onSupportVisible() {
        // Posts an EventMessage with code 2001 and the white color each time this fragment becomes
        // visible.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));
    }
}
