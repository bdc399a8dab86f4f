/*
 * Shows the result of a payment made through a business, built entirely from the response object
 * passed in through `newInstance`. `initViews` reads that response back from the arguments and
 * fills in the amount, underlined points, employer logo and name, date, balance, an optional
 * discount row and the order number. It also opens a voucher dialog when the response carries a
 * voucher. `initListener` uses `mPointsLl` and `mTransactionDetailsTv`, which are assigned in
 * `initViews`, so `init` must run after `initViews`. The title-bar back button and the system back
 * button both finish the host activity.
 */
package com.calderio.yywalletcomponent.ui.fragment.payment;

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
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.PaymentFromBusinessResponseData;
import com.calderio.yywalletcomponent.bean.response.VoucherResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.PaymentPresenter;
import com.calderio.yywalletcomponent.mvp.view.IPaymentView;
import com.calderio.yywalletcomponent.widget.VoucherDialog;

import me.yokeyword.fragmentation.ISupportFragment;

/***
 *  business 支付完后显示在这里
 */
public class BusinessPaymentFragment extends BasicSupportFragment<PaymentPresenter> implements IPaymentView, View.OnClickListener{

    /**
     * Set once in `initViews` from the fragment arguments; every value shown on screen is read
     * from it.
     */
    private PaymentFromBusinessResponseData mResponseData;

    private EasyTitleBar mEasyTitleBar;
    private LinearLayout mPointsLl;
    private TextView mTransactionDetailsTv;

    /**
     * The response is stored under "response_data", the same key `initViews` reads, so the
     * response type must be Serializable for `putSerializable` to accept it.
     */
    public static BusinessPaymentFragment newInstance(PaymentFromBusinessResponseData responseData) {
        Bundle args = new Bundle();
        args.putSerializable("response_data", responseData);
        BusinessPaymentFragment fragment = new BusinessPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_business_payment;
    }

    @Override
    public PaymentPresenter createPresenters() {
        return new PaymentPresenter(this);
    }

    @Override
    public void init() {
        initListener();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        super.initViews(view);
        // `getArguments()` is only populated when the fragment was built through `newInstance`.
        mResponseData = (PaymentFromBusinessResponseData) getArguments().getSerializable("response_data");
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);

        TextView amountTv = view.findViewById(R.id.tv_business_payment_amount);
        TextView pointsTv = view.findViewById(R.id.tv_business_payment_points);
        ImageView employerLogoIv = view.findViewById(R.id.iv_business_payment_employer_logo);
        TextView employerNameTv = view.findViewById(R.id.iv_business_payment_employer_name);
        TextView paidByTv = view.findViewById(R.id.tv_business_payment_paid_by);
        TextView dateTv = view.findViewById(R.id.tv_business_payment_transaction_date);
        TextView balanceTv = view.findViewById(R.id.tv_business_payment_balance);
        mTransactionDetailsTv = view.findViewById(R.id.tv_business_payment_transaction_details);
        mPointsLl = view.findViewById(R.id.ll_business_payment_points);
        TextView orderNumberTv = view.findViewById(R.id.tv_business_payment_order_number);
        TextView discountTv = view.findViewById(R.id.tv_business_payment_discount);
        RelativeLayout discountRl = view.findViewById(R.id.rl_business_payment_discount);

        amountTv.setText(NumberUtils.formatMoney(mResponseData.final_amount));
        // Builds "+", then the points formatted by `NumberUtils.formatNum`, then " Points"; the
        // underline span below covers the whole string, from index 0 to its length.
        String pointsStr = "+"+ NumberUtils.formatNum(mResponseData.points) + " Points";
        SpannableString spannableString = new SpannableString(pointsStr);
        spannableString.setSpan(new UnderlineSpan(), 0, pointsStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        pointsTv.setText(spannableString);
        GlideImageEngine.get().imageLoad(employerLogoIv, mResponseData.employer_logo);
        employerNameTv.setText(mResponseData.employer_name);

        dateTv.setText(mResponseData.created_at);
        // The currency sign from `SalaryUtils` is joined to the formatted balance with a single
        // space.
        balanceTv.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + NumberUtils.formatMoney(mResponseData.balance));

        // The discount row is hidden when `discount_amount` is null, empty, "0.00" or "0"; any
        // other text, including other spellings of zero such as "0.0", shows the row.
        if (!TextUtils.isEmpty(mResponseData.discount_amount)
                && !mResponseData.discount_amount.equals("0.00")
                && !mResponseData.discount_amount.equals("0")) {
            discountRl.setVisibility(View.VISIBLE);
            discountTv.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + NumberUtils.formatMoney(mResponseData.discount_amount));
        }else {
            discountRl.setVisibility(View.GONE);
        }

        orderNumberTv.setText(mResponseData.pay_no);

        // The dialog is added to the child fragment manager under the tag "voucher_dialog" each
        // time `initViews` runs with a non-null voucher.
        VoucherResponseData voucherResponseData = mResponseData.voucher;
        if (voucherResponseData != null) {
            VoucherDialog voucherDialog = new VoucherDialog(voucherResponseData);
            voucherDialog.show(getChildFragmentManager(), "voucher_dialog");
        }

    }

    private void initListener() {
        mPointsLl.setOnClickListener(this);
        mTransactionDetailsTv.setOnClickListener(this);
        // The title-bar back button finishes the whole activity instead of popping this fragment.
        mEasyTitleBar.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // The activity is finished first, then the base class result is returned unchanged.
        mActivity.finish();
        return super.onBackPressedSupport();
    }

    @Override
    public void onClick(View v) {
        // Only the points row has a branch here. The cast assumes the rewards service returns an
        // `ISupportFragment`; any other type throws `ClassCastException`.
        if (v.getId() == R.id.ll_business_payment_points) {
            start((ISupportFragment) YYRouterService.rewardsComponentService.getRewardsPointHistoryFragment());
        }
    }

}
