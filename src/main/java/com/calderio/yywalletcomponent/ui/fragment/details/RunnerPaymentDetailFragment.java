/*
 * Shows a runner payment transaction, following the same path as the other detail screens. The id
 * stored by startInstance is read in init and sent to the presenter, and the record comes back to
 * onDetailSuccess. That method fills the views and keeps the record in mDatailData, which the
 * invoice image click handler later reads, so the preview shows data from the last successful
 * load. The task amount is the sum of the final and service amounts, and the payer is a fixed
 * resource string. Each visibility posts -1 under "2001".
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewFlower;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;
import com.calderio.yywalletcomponent.mvp.presenter.RunnerV8DetailPresenter;
import com.calderio.yywalletcomponent.mvp.view.IRunnerV8DetailView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class RunnerPaymentDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter> implements IRunnerV8DetailView {


    private TextView mTvTotalMoney;
    private TextViewFlower mTvDate;
    private TextView mTvSn;
    private TextViewFlower mTvAddress;
    private TextViewFlower mTvDesc;
    private ImageView mIvInvoiceImg;
    private String mTransactionId;
    /**
     * Holds the last record delivered to onDetailSuccess and stays null until the first one
     * arrives.
     */
    private EWalletHistoryV8 mDatailData;
    private TextView mServiceFeeTv;
    private TextView mTaskAmountTv;
    private TextView mPaymentByTv;


    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }

    /**
     * The Disposable returned by subscribe is not kept, so the lint check for an unused subscribe
     * result is suppressed.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first tap through and drops any further taps within the next
        // second, so a double tap opens one preview.
        RxView.clicks(mIvInvoiceImg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Takes the URL from the stored record rather than from the view, and
                        // passes the image view along with it.
                        String invoice_image = mDatailData.invoice_image;
                        ImagePreviewEngine.get()
                                .singleImagePreview(mActivity, mIvInvoiceImg, invoice_image);
                    }
                });
    }


    public static RunnerPaymentDetailFragment startInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        RunnerPaymentDetailFragment fragment = new RunnerPaymentDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_runner_payment_detail;
    }

    @Override
    public void init() {
        mTransactionId = getArguments().getString("id");
        initData();
        // initListener uses mIvInvoiceImg, so initViews must already have bound it.
        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTvTotalMoney = view.findViewById(R.id.tv_total_money);
        mTvDate = view.findViewById(R.id.tv_date);
        mTvSn = view.findViewById(R.id.tv_sn);
        mIvInvoiceImg = view.findViewById(R.id.iv_invoice_img);
        mTvAddress = view.findViewById(R.id.tv_address);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mServiceFeeTv = view.findViewById(R.id.tv_runner_payment_detail_service_fee);
        mTaskAmountTv = view.findViewById(R.id.tv_runner_payment_detail_task_amount);
        mPaymentByTv = view.findViewById(R.id.tv_runner_post_transaction_payment_by);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        return new RunnerV8DetailPresenter(this);
    }

    @Override
    public void onDetailSuccess(EWalletHistoryV8 historyV8) {
        mDatailData = historyV8;
        mTvTotalMoney.setText(historyV8.final_amount);
        mTvSn.setText(historyV8.sn);
        mTvAddress.setText(historyV8.to_point_name);
        mTvDesc.setText(historyV8.description);
        String timeStamp = "" + DateAndTimeUtil.getTimeStamp(historyV8.created_at, "yyyy-MM-dd HH:mm:ss");
        String date = DateAndTimeUtil.stampToDate10(timeStamp);
        mTvDate.setText(date);
        // With an invoice image, the view is shown and Glide loads the image into it. Otherwise
        // the view is set to GONE so it takes no space in the layout.
        if (!CheckUtil.isEmpty(historyV8.invoice_image)) {
            mIvInvoiceImg.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(mIvInvoiceImg, historyV8.invoice_image);
        } else {
            mIvInvoiceImg.setVisibility(View.GONE);
        }
        mServiceFeeTv.setText(NumberUtils.formatMoney(historyV8.service_amount));
        // Uses the same sum as the queue screen. For example, "8" and "1.50" give 9.50, which
        // keeps its two decimals and is passed on as "9.50". A null or non-numeric amount throws
        // here, after the fields above are already set.
        BigDecimal taskAmount = new BigDecimal(historyV8.final_amount).add(new BigDecimal(historyV8.service_amount));
        mTaskAmountTv.setText(NumberUtils.formatMoney(taskAmount.toPlainString()));
        // Unlike the cancel screen, which shows the record's name, the payer here is a fixed
        // resource string.
        mPaymentByTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.hong_ye_group_ltd));

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visibility, so -1 is posted under "2001" each time the page is shown.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
