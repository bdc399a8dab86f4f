/*
 * Shows the details of one promotion the user holds, loaded by id through the view model. There
 * are two modes: type 0 (in use) and any other type. init reads the type and id that newInstance
 * stored in the arguments. It starts the load, sets the visibility for the mode and wires the
 * click handlers. It needs the widgets that initViews binds. When the load reports success,
 * showData2View copies the view model's mMyPromotionDetail into the widgets. The click handlers
 * read the same object and do nothing while it is still null.
 */
package com.calderio.promotionscomponent.ui.fragment.my;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.mvp.presenter.MyPromotionDetailViewModel;
import com.calderio.promotionscomponent.widget.URLSpanNoUnderline;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * mPresenter is the MyPromotionDetailViewModel given as the type argument. It owns both the load
 * call and the mMyPromotionDetail object that every render and click reads.
 */
public class MyPromotionDetailFragment extends BasicSupportFragment<MyPromotionDetailViewModel> {

    private ImageView mIvMyPromotionImage;
    private TextView mTvMyPromotionTitle;
    private TextView mTvMyPromotionOrigin;
    private TextView mTvMyPromotionDiscount;
    private TextView mTvMyPromotionDate;
    private TextView mBtnMyPromotionRefund;
    private LinearLayout mLlMyPromotionNotRefund;
    private LinearLayout mLlMyPromotionQrcode;
    private TextView mTvMyPromotionVerifyCode;
    private TextView mTvMyPromotionId;
    private TextView mTvMyPromotionPhone;
    private TextView mTvMyPromotionPurchaseDate;
    private TextView mTvMyPromotionDetailPriceOrigin;
    private TextView mTvMyPromotionDetailPrice;

    /**
     * Read only by stripUnderlines. Its text and links come from the layout, not from the loaded
     * detail.
     */
    private TextView mTvCallTip;

    private LinearLayout mLlMyPromotionRedeemDate;
    private TextViewLight mTvMyPromotionRedeemDate;
    /**
     * 0 selects the in-use mode, which shows the QR code entry and the refund controls. Any other
     * value shows the redeem date and hides both.
     */
    private int mType;
    private TextView mTvPromotionDiscountPercent;

    /**
     * Passed to getMyPromotionDetail. The same value reaches the argument bundle under the key
     * "id".
     */
    private String mId;
    private TextView mPaymentMethodTv;
    private TextView mPackageTv;
    private TextView mNoticeTv;
    private TextView mRedemptionInstructionTv;
    private LinearLayout mRedeemableOnContainerLl;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_promotion_detail;
    }


    @Override
    public void init() {

        Bundle bundle = getArguments();
        // Expects arguments written by newInstance, because getArguments() is dereferenced without
        // a check. A missing "type" key falls back to 0, the in-use mode.
        mType = bundle.getInt("type", 0);
        mId = bundle.getString("id");

        // The load is asynchronous, so initTypeStatus and initListener run before any data
        // arrives. Until then the widgets show only their layout defaults.
        initData();

        initTypeStatus();

        initListener();

    }


    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first click and drops any further clicks within one second.
        // This keeps a double tap from pushing two refund screens. The refund screen receives both
        // the holding's id and its promotion_id.
        RxView.clicks(mBtnMyPromotionRefund).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mPresenter.mMyPromotionDetail != null)
                start(RefundPromotionFragment.newInstance(mPresenter.mMyPromotionDetail.id, mPresenter.mMyPromotionDetail.promotion_id));
        });
        RxView.clicks(mLlMyPromotionQrcode).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mPresenter.mMyPromotionDetail != null) {
                // A non-empty wogi_id sends the user to wogi_card_url in a web page titled
                // "Verification Code". An empty or null wogi_id pushes the in-app
                // VerifyPromotionFragment with the holding's id.
                if (!TextUtils.isEmpty(mPresenter.mMyPromotionDetail.wogi_id)) {
                    GlobalWebActivity.startInstance("Verification Code", mPresenter.mMyPromotionDetail.wogi_card_url);
                } else {
                    start(VerifyPromotionFragment.newInstance(mPresenter.mMyPromotionDetail.id));
                }
            }
        });
    }

    /**
     * Sets only the visibility that depends on the mode. showData2View later sets the refund
     * controls, which also depend on the mode.
     */
    private void initTypeStatus() {
        if (mType == 0) {
            // 使用中
            mLlMyPromotionRedeemDate.setVisibility(View.GONE);
            mLlMyPromotionQrcode.setVisibility(View.VISIBLE);
        } else {
            mLlMyPromotionRedeemDate.setVisibility(View.VISIBLE);
            mLlMyPromotionQrcode.setVisibility(View.GONE);
        }
    }

    private void initData() {

        // The observer is tied to this fragment's lifecycle. Each true result redraws the view. A
        // false result is ignored, leaving the layout defaults in place.
        mPresenter.getMyPromotionDetail(mId).observe(this, aBoolean -> {
            if (aBoolean) {
                showData2View();
            }
        });
    }

    /**
     * The bundle keys "type" and "id" must match the ones init reads.
     */
    public static ISupportFragment newInstance(int type, String id) {
        MyPromotionDetailFragment fragment = new MyPromotionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void showData2View() {
        if (mPresenter.mMyPromotionDetail != null) {
            GlideImageEngine.get().imageLoad(mIvMyPromotionImage, mPresenter.mMyPromotionDetail.cover_image, R.drawable.parttime_default_placeholder);
            mTvMyPromotionTitle.setText(mPresenter.mMyPromotionDetail.title);
            // The currency sign is joined directly in front of the value. For example, a sign S
            // and an original_price of 120 give the text S120. The second price block further down
            // uses the same format.
            mTvMyPromotionOrigin.setText(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mMyPromotionDetail.original_price);
            mTvMyPromotionDiscount.setText(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mMyPromotionDetail.price);
            mTvPromotionDiscountPercent.setText(mPresenter.mMyPromotionDetail.price_reduction);
            mTvMyPromotionDate.setText(mPresenter.mMyPromotionDetail.vaild_till);
            if (mType == 0) {
                // In mode 0, refundable == 1 shows the refund button. Any other value shows the
                // not-refundable notice instead, so exactly one of the two is visible.
                mLlMyPromotionNotRefund.setVisibility(mPresenter.mMyPromotionDetail.refundable != 1 ? View.VISIBLE : View.GONE);
                mBtnMyPromotionRefund.setVisibility(mPresenter.mMyPromotionDetail.refundable == 1 ? View.VISIBLE : View.GONE);
            } else {
                mLlMyPromotionNotRefund.setVisibility(View.GONE);
                mBtnMyPromotionRefund.setVisibility(View.GONE);
                // used_at fills the redeem date row, which initTypeStatus made visible for every
                // type other than 0.
                mTvMyPromotionRedeemDate.setText(mPresenter.mMyPromotionDetail.used_at);
            }
            mTvMyPromotionVerifyCode.setText(mPresenter.mMyPromotionDetail.code);
            mTvMyPromotionId.setText(mPresenter.mMyPromotionDetail.promotion_id);
            mTvMyPromotionPhone.setText(mPresenter.mMyPromotionDetail.purchase_mobile_no);
            mTvMyPromotionPurchaseDate.setText(mPresenter.mMyPromotionDetail.purchase_date);
            mPaymentMethodTv.setText(mPresenter.mMyPromotionDetail.pay_method);
            mTvMyPromotionDetailPriceOrigin.setText(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mMyPromotionDetail.original_price);
            mTvMyPromotionDetailPrice.setText(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mMyPromotionDetail.price);
            // Only the exact string "2" selects the no-reservation text. Every other value, such
            // as "1" or "0", shows the reservation-required text.
            if (mPresenter.mMyPromotionDetail.reservation.equals("2")) {
                // 不需要预约
                mRedemptionInstructionTv.setText(CommUtils.getString(R.string.no_reservation_required));
            } else {
                // 需要预约
                mRedemptionInstructionTv.setText(CommUtils.getString(R.string.reservation_required));
            }
            mPackageTv.setText(mPresenter.mMyPromotionDetail.packageStr);
            mNoticeTv.setText(mPresenter.mMyPromotionDetail.notice);
            // Inflates one row per redeemable_on entry, holding its day and time, and appends the
            // rows to the container in list order. A null or empty list leaves the container
            // untouched.
            if (mPresenter.mMyPromotionDetail.redeemable_on != null && mPresenter.mMyPromotionDetail.redeemable_on.size() > 0) {
                for (int i = 0; i < mPresenter.mMyPromotionDetail.redeemable_on.size(); i++) {
                    View redeemableOnView = LayoutInflater.from(mContext).inflate(R.layout.view_redeemable_on, null);
                    TextView redeemableOnWeekTv = (TextView) redeemableOnView.findViewById(R.id.tv_view_redeemable_on_week);
                    TextView redeemableOnTimeTv = (TextView) redeemableOnView.findViewById(R.id.tv_view_redeemable_on_time);
                    redeemableOnWeekTv.setText(mPresenter.mMyPromotionDetail.redeemable_on.get(i).day);
                    redeemableOnTimeTv.setText(mPresenter.mMyPromotionDetail.redeemable_on.get(i).time);
                    mRedeemableOnContainerLl.addView(redeemableOnView);
                }
            }
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        // Each cast must match the widget type declared in fragment_my_promotion_detail. A
        // mismatch throws ClassCastException here.
        mIvMyPromotionImage = (ImageView) rootView.findViewById(R.id.iv_my_promotion_image);
        mTvMyPromotionTitle = (TextView) rootView.findViewById(R.id.tv_my_promotion_title);
        mTvMyPromotionOrigin = (TextView) rootView.findViewById(R.id.tv_my_promotion_origin);
        mTvMyPromotionDiscount = (TextView) rootView.findViewById(R.id.tv_my_promotion_discount);
        mTvMyPromotionDate = (TextView) rootView.findViewById(R.id.tv_my_promotion_date);
        mBtnMyPromotionRefund = (TextView) rootView.findViewById(R.id.btn_my_promotion_refund);
        mLlMyPromotionNotRefund = (LinearLayout) rootView.findViewById(R.id.ll_my_promotion_not_refund);
        mLlMyPromotionQrcode = (LinearLayout) rootView.findViewById(R.id.ll_my_promotion_qrcode);
        mTvMyPromotionVerifyCode = (TextView) rootView.findViewById(R.id.tv_my_promotion_verify_code);
        mTvMyPromotionId = (TextView) rootView.findViewById(R.id.tv_my_promotion_id);
        mTvMyPromotionPhone = (TextView) rootView.findViewById(R.id.tv_my_promotion_phone);
        mTvMyPromotionPurchaseDate = (TextView) rootView.findViewById(R.id.tv_my_promotion_purchase_date);
        mTvMyPromotionDetailPriceOrigin = (TextView) rootView.findViewById(R.id.tv_my_promotion_detail_price_origin);
        mTvMyPromotionDetailPrice = (TextView) rootView.findViewById(R.id.tv_my_promotion_detail_price);
        mTvCallTip = (TextView) rootView.findViewById(R.id.tv_call_tip);
        mLlMyPromotionRedeemDate = (LinearLayout) rootView.findViewById(R.id.ll_my_promotion_redeem_date);
        mTvMyPromotionRedeemDate = (TextViewLight) rootView.findViewById(R.id.tv_my_promotion_redeem_date);
        mTvPromotionDiscountPercent = (TextView) rootView.findViewById(R.id.tv_my_promotion_discount_percent);
        mPaymentMethodTv = (TextView) rootView.findViewById(R.id.tv_my_promotion_detail_payment_method);
        mPackageTv = (TextView) rootView.findViewById(R.id.tv_my_promotion_detail_package);
        mNoticeTv = (TextView) rootView.findViewById(R.id.tv_my_promotion_detail_redemption_notice);
        mRedemptionInstructionTv = (TextView) rootView.findViewById(R.id.tv_my_promotion_detail_redemption_instructions);
        mRedeemableOnContainerLl = (LinearLayout) rootView.findViewById(R.id.ll_my_promotion_redeemable_on_container);

        // 原价文字加上中划线
        mTvMyPromotionOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // setFlags replaces the paint's whole flag set instead of adding to it. Any other flag the
        // TextView had set is cleared, leaving only strike-through and anti-aliasing.
        mTvMyPromotionDetailPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // This runs on the link text already placed by the layout. Nothing later in this class
        // sets mTvCallTip's text, so the rewritten spans remain.
        stripUnderlines(mTvCallTip);
    }

    /**
     * Swaps every URLSpan for a URLSpanNoUnderline with the same URL over the same start and end
     * range. Text that is not Spannable, such as a plain String, is left as it is, and so is a
     * null view.
     */
    private void stripUnderlines(TextView textView) {
        if (null != textView) {
            if (textView.getText() instanceof Spannable) {
                Spannable s = (Spannable) textView.getText();
                URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
                for (URLSpan span : spans) {
                    // The range is read before removeSpan, because the span's start and end can no
                    // longer be looked up once it is detached.
                    int start = s.getSpanStart(span);
                    int end = s.getSpanEnd(span);
                    s.removeSpan(span);
                    span = new URLSpanNoUnderline(span.getURL());
                    // A flags value of 0 sets no explicit inclusive or exclusive mode on the
                    // replacement span.
                    s.setSpan(span, start, end, 0);
                }
                // Clearing the auto-link mask stops setText from running link detection again.
                // Left on, link detection would add fresh underlined URLSpans over the
                // replacements.
                textView.setAutoLinkMask(0);
                textView.setText(s);
            }
        }
    }


}
