/*
 * Shows the result of a successful voucher redemption. All the data comes from a serializable
 * object stored under "response_data" by newInstance. initViews reads it and fills the logo,
 * title, currency-prefixed price, redemption number and redemption date. init is empty, since
 * nothing is loaded or observed here.
 */
package com.sollerex.component_yypay.ui.fragment.voucher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.ConvertRedemptionResponseData;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;

/**
 * -兑换成功
 */
public class VoucherRedemptionSuccessfulFragment extends BasicSupportFragment {
    private ConvertRedemptionResponseData mResponseData;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redemption_successful;
    }

    @Override
    public void init() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Relies on the arguments that newInstance set. Opening this fragment without them leaves
        // no data to show.
        mResponseData = (ConvertRedemptionResponseData) getArguments().getSerializable("response_data");
        ImageView logoIv = (ImageView) view.findViewById(R.id.iv_redemption_successful_logo);
        TextView titleTv = (TextView) view.findViewById(R.id.iv_redemption_successful_title);
        TextView priceTv = (TextView) view.findViewById(R.id.iv_redemption_successful_price);
        TextView redemptionIdTv = (TextView) view.findViewById(R.id.iv_redemption_successful_redemption_id);
        TextView redemptionDateTv = (TextView) view.findViewById(R.id.iv_redemption_successful_redemption_date);
        GlideImageEngine.get().imageLoad(logoIv, mResponseData.image);
        titleTv.setText(mResponseData.title);
        // Formatted like the detail page's price: the country's currency sign directly followed by
        // the price.
        priceTv.setText(SalaryUtils.getCurrencySignByCountry(false) + mResponseData.price);
        redemptionIdTv.setText(mResponseData.redemption_no);
        redemptionDateTv.setText(mResponseData.redeem_at);
    }

    public static VoucherRedemptionSuccessfulFragment newInstance(ConvertRedemptionResponseData convertRedemptionResponseData) {
        Bundle args = new Bundle();
        // The key must match the one initViews reads, and the object must stay serializable to
        // travel in the Bundle.
        args.putSerializable("response_data", convertRedemptionResponseData);
        VoucherRedemptionSuccessfulFragment fragment = new VoucherRedemptionSuccessfulFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
