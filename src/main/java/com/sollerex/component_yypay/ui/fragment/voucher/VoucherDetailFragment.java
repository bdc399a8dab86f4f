/*
 * Shows the details of one voucher, identified by the "id" argument, and starts its redemption.
 * init stores that id on the presenter, wires the click listeners and asks for the details, which
 * reach the detail observer and are drawn by setViewData. The view fields are filled by initViews
 * and then read by the listeners and by setViewData. Pressing redeem opens the scan screen through
 * the router service. A non-empty string on the redemption-success event is handed to
 * convertRedemption, and its result opens the success page, reloads the details and posts a notice
 * on another event key.
 */
package com.sollerex.component_yypay.ui.fragment.voucher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.VoucherDetailResponseData;
import com.sollerex.component_yypay.mvp.present.VoucherDetailViewModel;
import com.sollerex.component_yypay.ui.activity.VoucherRedeemDealAtActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * -兑换券详情
 */
public class VoucherDetailFragment extends BasicSupportFragment<VoucherDetailViewModel> {
    private ImageView mVoucherIv;//兑换券图片
    private TextView mTitleTv;//标题
    private TextView mPriceTv;//价格
    private TextView mRedeemDateTv;//兑换日期
    private TextView mReservationRequiredTv;//是否需要预约
    private ImageView mLogoIv;//供应商logo
    private TextView mCompanyNameTv;//供应商名字
    private TextView mCompanyAddressTv;//供应商地址
    private TextView mLocationCountTv;//可在其他位置使用兑换券数量
    private ImageView mLocationArrowIv;//可在其他位置使用兑换券右箭头
    private TextView mPackageTv;//打包内容
    private TextView mNoticeTv;//详细说明
    private TextView mInstructionTv;//说明
    private TextView mRedeemTv;//兑换
    private LinearLayout mContainerLl;//container
    private LinearLayout mLocationLl;//location


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_voucher_detail;
    }

    @Override
    public void init() {
        // Expects the arguments set by newInstance. The id is kept on the presenter, so the detail
        // request, the scan screen and the other-locations screen all read the same value.
        mPresenter.mVoucherId = getArguments().getString("id");
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getVoucherDetail();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //兑换
        RxView.clicks(mRedeemTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            //使用扫一扫功能来兑换兑换券
            if (YYRouterService.salaryCardComponentService != null) {
                YYRouterService.salaryCardComponentService.startSalaryScanActivity(mActivity, mPresenter.mVoucherId);
            }
        });
        //跳转到可兑换的其他位置
        RxView.clicks(mLocationLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Opens the list of other places where this same voucher id can be redeemed.
            VoucherRedeemDealAtActivity.startInstance(mPresenter.mVoucherId);
        });
    }

    public static VoucherDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        VoucherDetailFragment fragment = new VoucherDetailFragment();
        // The "id" key must match the one init reads back.
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A null payload is ignored, so the page keeps whatever it showed before.
        mPresenter.mVoucherDetailLiveData.observe(this, voucherDetailResponseData -> {
            if (voucherDetailResponseData != null) {
                setViewData(voucherDetailResponseData);
            }
        });
        //兑换券兑换成功
        LiveEventBus.get("event_voucher_redemption_success", String.class).observe(this, s -> {
            // Only a non-empty string is passed on to the presenter's convertRedemption.
            if (!TextUtils.isEmpty(s)) {
                mPresenter.convertRedemption(s);
            }
        });
        //兑换卷兑换
        mPresenter.mConvertRedemptionLiveData.observe(this, convertRedemptionResponseData -> {
            if (convertRedemptionResponseData != null) {
                // start pushes the success page on top and keeps this fragment beneath it. The
                // reload that follows refreshes the page the user returns to, for example so the
                // redeem button reflects the new use_status.
                start(VoucherRedemptionSuccessfulFragment.newInstance(convertRedemptionResponseData));
                //刷新兑换券详情页
                mPresenter.getVoucherDetail();
                // Tells any other observer of this key that a redemption finished from the detail
                // page.
                LiveEventBus.get("event_voucher_redemption_success_from_detail", Boolean.class).post(true);
            }
        });
    }

    /**
     * Overwrites every field on each call, so it is also used to repaint after a reload. The price
     * is the currency sign followed by the raw price, and the date line joins the "from" string,
     * the start, the "until" string and the end.
     */
    @SuppressLint("SetTextI18n")
    private void setViewData(VoucherDetailResponseData voucherDetailResponseData) {
        //兑换券图片
        GlideImageEngine.get().imageLoad(mVoucherIv, voucherDetailResponseData.image);
        //标题
        mTitleTv.setText(voucherDetailResponseData.title);
        //价格
        mPriceTv.setText(SalaryUtils.getCurrencySignByCountry(false) + voucherDetailResponseData.price);
        //兑换时间
        mRedeemDateTv.setText(CommUtils.getString(R.string.redeem_from) + voucherDetailResponseData.redeem_start + CommUtils.getString(R.string.until) + voucherDetailResponseData.redeem_end);
        //是否需要预约
        if (voucherDetailResponseData.reservation.equals(1)) {
            // A reservation value equal to 1 sets the "required" text on both the summary and the
            // instruction views. Any other value sets the "not required" text on both.
            mReservationRequiredTv.setText(CommUtils.getString(R.string.reservation_required));
            mInstructionTv.setText(CommUtils.getString(R.string.reservation_required));
        } else {
            mReservationRequiredTv.setText(CommUtils.getString(R.string.no_reservation_required));
            mInstructionTv.setText(CommUtils.getString(R.string.no_reservation_required));
        }
        //供应商LOGO
        GlideImageEngine.get().imageLoad(mLogoIv, voucherDetailResponseData.supplier_logo, R.drawable.iv_promotion_home_default_picture);
        //供应商名字
        mCompanyNameTv.setText(voucherDetailResponseData.supplier_name);
        //供应商地址
        if (TextUtils.isEmpty(voucherDetailResponseData.supplier_address)) {
            // TextUtils.isEmpty treats both null and "" as empty, so a missing address shows "-".
            mCompanyAddressTv.setText("-");
        } else {
            mCompanyAddressTv.setText(voucherDetailResponseData.supplier_address);
        }

        //打包内容
        mPackageTv.setText(voucherDetailResponseData.packageStr);
        //详细说明
        if (TextUtils.isEmpty(voucherDetailResponseData.redemption_notice)) {
            mNoticeTv.setText("-");
        } else {
            mNoticeTv.setText(voucherDetailResponseData.redemption_notice);
        }
        //可在其他位置使用兑换券
        if (voucherDetailResponseData.more_location.equals("0")) {
            mLocationLl.setVisibility(View.GONE);
        } else if (voucherDetailResponseData.more_location.equals("1")) {
            mLocationLl.setVisibility(View.VISIBLE);
            mLocationCountTv.setText("Also redeemable in 1 more location");
        } else {
            mLocationCountTv.setText("Also redeemable in " + voucherDetailResponseData.more_location + " more locations");
        }
        //use_status 2：已兑换，禁用兑换按钮；3：隐藏兑换按钮
        if (voucherDetailResponseData.use_status.equals("2")) {
            // Any use_status other than "2" or "3" leaves the button's visibility, text and
            // enabled state untouched.
            mRedeemTv.setVisibility(View.VISIBLE);
            mRedeemTv.setText("Redeem On " + voucherDetailResponseData.redeem_at);
            mRedeemTv.setEnabled(false);
            mRedeemTv.setBackgroundColor(CommUtils.getColor(R.color.voucher_redemption_button_gray));
        } else if (voucherDetailResponseData.use_status.equals("3")) {
            mRedeemTv.setVisibility(View.GONE);
        }

        //可兑换的时间段
        List<VoucherDetailResponseData.DayData> redeemableOn = voucherDetailResponseData.redeemable_on;
        // A null or empty list leaves the previous rows in place.
        if (redeemableOn != null && redeemableOn.size() > 0) {
            // Old rows are cleared first, so a repaint after a reload does not show each slot
            // twice.
            mContainerLl.removeAllViews();
            for (int i = 0; i < voucherDetailResponseData.redeemable_on.size(); i++) {
                // Each redeemable_on entry becomes one inflated row that shows its day and its
                // time.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_redeemable_on, null);
                TextView benefitDayTv = view.findViewById(R.id.tv_view_redeemable_on_week);
                TextView benefitTimeTv = view.findViewById(R.id.tv_view_redeemable_on_time);
                benefitDayTv.setText(voucherDetailResponseData.redeemable_on.get(i).day);
                benefitTimeTv.setText(voucherDetailResponseData.redeemable_on.get(i).time);
                mContainerLl.addView(view);
            }
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Binds every view that setViewData and the listeners use, so those methods need it to
        // have run first.
        mRedeemTv = (TextView) view.findViewById(R.id.tv_voucher_detail_redeem);
        mVoucherIv = (ImageView) view.findViewById(R.id.iv_voucher_detail_image);
        mTitleTv = (TextView) view.findViewById(R.id.tv_voucher_detail_title);
        mPriceTv = (TextView) view.findViewById(R.id.tv_voucher_detail_price);
        mRedeemDateTv = (TextView) view.findViewById(R.id.tv_voucher_detail_redeem_date);
        mReservationRequiredTv = (TextView) view.findViewById(R.id.tv_voucher_detail_reservation_required);
        mLogoIv = (ImageView) view.findViewById(R.id.iv_voucher_detail_redeem_deal_image);
        mCompanyNameTv = (TextView) view.findViewById(R.id.tv_voucher_detail_redeem_company_name);
        mCompanyAddressTv = (TextView) view.findViewById(R.id.tv_voucher_detail_redeem_company_address);
        mLocationCountTv = (TextView) view.findViewById(R.id.tv_voucher_detail_location_count);
        mLocationLl = (LinearLayout) view.findViewById(R.id.ll_voucher_detail_redeemable_location);
        mLocationArrowIv = (ImageView) view.findViewById(R.id.iv_voucher_detail_location_right_arrow);
        mPackageTv = (TextView) view.findViewById(R.id.tv_voucher_detail_package);
        mNoticeTv = (TextView) view.findViewById(R.id.tv_voucher_detail_redemption_notice);
        mInstructionTv = (TextView) view.findViewById(R.id.tv_voucher_detail_redemption_instructions);
        mContainerLl = (LinearLayout) view.findViewById(R.id.ll_redeemable_on_container);
    }
}
