/*
 * Shows the details of a food purchase. newInstance stores the transaction id, initViews reads it
 * and binds the image and text views, and init asks HomeCookTransactionDetailPresenter for the
 * detail. The success callback fills the total, picture, title, unit price, quantity, order
 * number, buy time and payer; the failure callback toasts the message. initViews must run before
 * init, since the request reads the id it stores.
 */
package com.sollerex.component_yypay.ui.fragment.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.utils.NumberUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.HomeCookTransactionDetailResponseData;
import com.sollerex.component_yypay.mvp.present.HomeCookTransactionDetailPresenter;
import com.sollerex.component_yypay.mvp.view.IHomeCookTransactionDetailView;

import org.greenrobot.eventbus.EventBus;

/**
 * 菜仔交易详情
 */
public class YYPayHomeCookTransactionDetailFragment extends BasicSupportFragment<HomeCookTransactionDetailPresenter> implements IHomeCookTransactionDetailView {
    private TextView mTransactionTotalMoneyTv, mHomeCookTitleTv, mPriceTv, mPurchaseQuantityTv
            , mOrderNumTv, mBuyTimeTv,mPaymentByTv;
    private ImageView mHomeCookIv;

    private String mTransactionId;

    private void initData() {
        // mTransactionId is null here if initViews has not set it yet.
        mPresenter.getHomeCookTransactionDetail(mTransactionId);
    }

    public static YYPayHomeCookTransactionDetailFragment newInstance(String transactionId) {
        Bundle args = new Bundle();
        YYPayHomeCookTransactionDetailFragment fragment = new YYPayHomeCookTransactionDetailFragment();
        // The key must match the one initViews reads, or the id comes back null.
        args.putString("transaction_id",transactionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getHomeCookTransactionDetailFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(), message);
    }

    @Override
    public void getHomeCookTransactionDetailSuccess(HomeCookTransactionDetailResponseData bean) {
        if (bean == null) {
            return;
        }
        // The total has every "-" removed, so "-30.00" is shown as "30.00"; a null final_amount
        // throws here.
        mTransactionTotalMoneyTv.setText(NumberUtils.formatMoney(bean.final_amount.replace("-","")));
        // Loads the picture from list_pic into the image view through GlideImageEngine.
        GlideImageEngine.get().imageLoad(mHomeCookIv,bean.list_pic);
        mHomeCookTitleTv.setText(bean.title);
        // The unit price is formatted without stripping any sign, unlike the total above.
        mPriceTv.setText(NumberUtils.formatMoney(bean.price));
        mPurchaseQuantityTv.setText(bean.num);
        // Here the order number comes from sn, while the other detail screens show id.
        mOrderNumTv.setText(bean.sn);
        long stamp = DateAndTimeUtil.getTimeStamp(bean.created_at,"yyyy-MM-dd HH:mm:ss");
        // The buy time goes through the same parse, divide-by-1000 and format steps: 1700000000999
        // becomes "1700000000".
        mBuyTimeTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp/1000)));
        mPaymentByTv.setText(bean.name);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_cook_transaction_detail;
    }

    @Override
    public void init() {
        initData();
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        // Throws if the fragment was created without arguments, since getArguments() then returns
        // null.
        mTransactionId = getArguments().getString("transaction_id");
        mTransactionTotalMoneyTv = v.findViewById(R.id.tv_home_cook_transaction_total_money);
        mHomeCookIv = v.findViewById(R.id.iv_home_cook_image);
        mHomeCookTitleTv = v.findViewById(R.id.tv_home_cook_transaction_title);
        mPriceTv = v.findViewById(R.id.tv_home_cook_transaction_detail_price);
        mPurchaseQuantityTv = v.findViewById(R.id.tv_home_cook_transaction_purchase_quantity);
        mOrderNumTv = v.findViewById(R.id.tv_home_cook__transaction_order_num);
        mBuyTimeTv = v.findViewById(R.id.tv_home_cook__transaction_buy_time);
        mPaymentByTv = v.findViewById(R.id.tv_home_cook__transaction_payment_by);
    }

    @Override
    public void onSupportVisible() {
        // Posted on each visibility change, with code 2001 and the resolved white color, to
        // subscribers of the default bus.
        EventBus.getDefault().post(new EventMessage(2001,
                CommUtils.getColor(R.color.white)));
    }

    @Override
    public HomeCookTransactionDetailPresenter createPresenters() {
        // The presenter keeps this fragment as its view, so it can call back
        // getHomeCookTransactionDetailSuccess or getHomeCookTransactionDetailFailed.
        return new HomeCookTransactionDetailPresenter(this);
    }
}
