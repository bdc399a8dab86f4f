/*
 * Shows one homecook payment record. startInstance stores a transaction id under "id", init reads
 * it back and asks the presenter for the detail, and onDetailSuccess copies the returned
 * EWalletHistoryV8 into the views that initViews bound. The id and the view references are fields
 * shared by these steps, so the views must be bound before onDetailSuccess writes to them. Each
 * time the fragment becomes visible it posts an event on the "2001" bus key.
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewFlower;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;
import com.calderio.yywalletcomponent.mvp.presenter.RunnerV8DetailPresenter;
import com.calderio.yywalletcomponent.mvp.view.IRunnerV8DetailView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.math.BigDecimal;

public class HomecookPaymentDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter> implements IRunnerV8DetailView {
    private ImageView mIvDelicacyIcon;
    private TextViewLight mTvDelicacyTitle;
    private TextViewFlower mTvDesc;
    /**
     * Holds the id read from the "id" argument in init; it is the only input sent with the detail
     * request.
     */
    private String mTransactionId;
    private TextViewFlower mTvPrice;
    private TextViewFlower mTvBuyNum;
    private TextView mTvSellTime;
    private TextView mTvSn;
    private TextView mTvTotalMoney;
    private TextView mTvCustomerName;
    private TextView mServiceFeeTv;
    private TextView mTaskAmountTv;

    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }

    /**
     * Puts the id under the "id" key, the same key init reads back, so renaming only one side
     * leaves init with null.
     */
    public static HomecookPaymentDetailFragment startInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        HomecookPaymentDetailFragment paymentOutDetailFragment = new HomecookPaymentDetailFragment();
        paymentOutDetailFragment.setArguments(bundle);
        return paymentOutDetailFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_homecook_payment_detail;
    }

    @Override
    public void init() {
        mTransactionId = getArguments().getString("id");
        initData();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvTotalMoney = (TextView) rootView.findViewById(R.id.tv_total_money);
        mIvDelicacyIcon = (ImageView) rootView.findViewById(R.id.iv_delicacy_icon);
        mTvDelicacyTitle = (TextViewLight) rootView.findViewById(R.id.tv_delicacy_title);
        mTvPrice = (TextViewFlower) rootView.findViewById(R.id.tv_price);
        mTvBuyNum = (TextViewFlower) rootView.findViewById(R.id.tv_buy_num);
        mTvSn = (TextView) rootView.findViewById(R.id.tv_sn);
        mTvCustomerName = (TextView) rootView.findViewById(R.id.tv_customer_name);
        mTvSellTime = (TextView) rootView.findViewById(R.id.tv_sell_time);
        mTvDesc = (TextViewFlower) rootView.findViewById(R.id.tv_desc);
        mServiceFeeTv = rootView.findViewById(R.id.tv_home_cook_payment_detail_service_fee);
        mTaskAmountTv = rootView.findViewById(R.id.tv_home_cook_payment_detail_task_amount);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDetailSuccess(EWalletHistoryV8 detail) {
        // final_amount is shown as received, without formatting, while further down the same
        // string is also parsed as a number to compute the task amount.
        mTvTotalMoney.setText(detail.final_amount);
        mTvDelicacyTitle.setText(detail.title);
        // Prefixes the price with the country currency sign and a space, so a price of "8.00"
        // shows as that sign, a space, then 8.00.
        mTvPrice.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + detail.price);
        mTvBuyNum.setText(detail.num);
        mTvSn.setText(detail.sn);
        mTvDesc.setText(detail.description);
        mTvCustomerName.setText(detail.buyers_name);
        // Parses created_at with the pattern yyyy-MM-dd HH:mm:ss into a timestamp, turns it into a
        // string through the empty-string prefix, and passes that to stampToDate10 to get the
        // displayed time. created_at must therefore match that pattern.
        String date = "" + DateAndTimeUtil.getTimeStamp(detail.created_at, "yyyy-MM-dd HH:mm:ss");
        String time = DateAndTimeUtil.stampToDate10(date);
        mTvSellTime.setText(time);
        // Loads the dish image from list_pic into the icon view through the shared Glide engine.
        GlideImageEngine.get().imageLoad(mIvDelicacyIcon,detail.list_pic);
        // Unlike final_amount above, service_amount is passed through NumberUtils.formatMoney
        // before it is shown.
        mServiceFeeTv.setText(NumberUtils.formatMoney(detail.service_amount));
        // The task amount is final_amount plus service_amount, both parsed as BigDecimal. For example,
        // "12.50" + "1.50" gives 14.00, which is then formatted. Both fields must be numeric
        // strings, or new BigDecimal throws NumberFormatException.
        BigDecimal total = new BigDecimal(detail.final_amount).add(new BigDecimal(detail.service_amount));
        mTaskAmountTv.setText(NumberUtils.formatMoney(total.toPlainString()));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs after the base class handling, so observers of the "2001" key get -1 every time
        // this screen is shown, not only the first time.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        // The presenter receives this fragment as its IRunnerV8DetailView.
        return new RunnerV8DetailPresenter(this);
    }
}
