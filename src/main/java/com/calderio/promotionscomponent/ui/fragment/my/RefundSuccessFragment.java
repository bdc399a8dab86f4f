/*
 * Confirms a submitted refund by showing the promotion from a RefundViewBean and a from-time, both
 * passed by newInstance as fragment arguments. init reads them back and fills the views through
 * showData2View. initListener then strikes through the original price, sets the colored
 * confirmation message from HTML and swaps the link spans in the call tip. All of these write to
 * views bound in initViews, which must run before init.
 */
package com.calderio.promotionscomponent.ui.fragment.my;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.RefundViewBean;
import com.calderio.promotionscomponent.widget.URLSpanNoUnderline;

import me.yokeyword.fragmentation.ISupportFragment;

public class RefundSuccessFragment extends BasicSupportFragment {


    private TextView mTvMyPromotionRefundDate;
    private TextView mTvRedeemSuccess;
    private ImageView mIvMyPromotionImage;
    private TextView mTvMyPromotionTitle;
    private TextView mTvMyPromotionOrigin;
    private TextView mTvMyPromotionDiscount;
    private TextView mTvMyPromotionRedeemFrom;
    private TextView mTvCallTip;
    /**
     * Read from the arguments as a Serializable. showData2View uses it without a null check, so
     * the argument must be present.
     */
    private RefundViewBean mRefundViewBean;
    /**
     * Shown in the redeemed-from label. RefundPromotionFragment passes the bean's time here.
     */
    private String mFromTime;

    private void initListener() {
        // Replaces every paint flag with strike-through plus anti-aliasing.
        mTvMyPromotionOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // fromHtml turns the two font tags into two color spans, so the payout window stands out
        // from the rest of the sentence.
        mTvRedeemSuccess.setText(Html.fromHtml("<font color=\"#000000\">You’ve applied for the refund of the following promotion. The money will be credit into your </font><font color=\"#fa9604\">YY Pay within 48 hours.</font>"));
        // Works on the text the layout already gave the tip view, and does nothing when that text
        // is not Spannable.
        stripUnderlines(mTvCallTip);
    }

    public static ISupportFragment newInstance(String fromTime, RefundViewBean refundViewBean) {
        RefundSuccessFragment refundSuccessFragment = new RefundSuccessFragment();
        Bundle bundle = new Bundle();
        // putSerializable needs RefundViewBean to implement Serializable; init casts it back on
        // read.
        bundle.putSerializable("refundViewBean", refundViewBean);
        bundle.putString("fromTime", fromTime);
        refundSuccessFragment.setArguments(bundle);
        return refundSuccessFragment;
    }


    @SuppressLint("SetTextI18n")
    private void showData2View() {
        GlideImageEngine.get().imageLoad(mIvMyPromotionImage, mRefundViewBean.cover_image, R.drawable.parttime_default_placeholder);
        mTvMyPromotionTitle.setText(mRefundViewBean.title);
        // The refund date is the device's current time, turned into a string of milliseconds for
        // stampToDate10, not a value from the bean.
        mTvMyPromotionRefundDate.setText(DateAndTimeUtil.stampToDate10(System.currentTimeMillis() + ""));
        // Original and discounted prices both get the currency sign prefix, as in "$" plus "20"
        // giving "$20".
        mTvMyPromotionOrigin.setText(SalaryUtils.getCurrencySignByCountry(false) + mRefundViewBean.original_price);
        mTvMyPromotionDiscount.setText(SalaryUtils.getCurrencySignByCountry(false) + mRefundViewBean.price);
        mTvMyPromotionRedeemFrom.setText(mFromTime);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refund_success;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        mRefundViewBean = (RefundViewBean) bundle.getSerializable("refundViewBean");
        mFromTime = bundle.getString("fromTime");
        showData2View();
        initListener();

    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTvMyPromotionRefundDate = (TextView) view.findViewById(R.id.tv_my_promotion_refund_date);
        mTvRedeemSuccess = (TextView) view.findViewById(R.id.tv_redeem_success);
        mIvMyPromotionImage = (ImageView) view.findViewById(R.id.iv_my_promotion_image);
        mTvMyPromotionTitle = (TextView) view.findViewById(R.id.tv_my_promotion_title);
        mTvMyPromotionOrigin = (TextView) view.findViewById(R.id.tv_my_promotion_origin);
        mTvMyPromotionDiscount = (TextView) view.findViewById(R.id.tv_my_promotion_discount);
        mTvMyPromotionRedeemFrom = (TextView) view.findViewById(R.id.tv_my_promotion_redeem_from);
        mTvCallTip = (TextView) view.findViewById(R.id.tv_call_tip);
    }


    /**
     * Replaces each URLSpan in the view's text with a URLSpanNoUnderline built from the same URL
     * over the same start and end. It returns early on a null view or text that is not Spannable,
     * since only a Spannable can have its spans changed in place.
     */
    private void stripUnderlines(TextView textView) {
        if (null == textView || !(textView.getText() instanceof Spannable)) {
            return;
        }
        Spannable spannable=(Spannable) textView.getText();
        URLSpan[] spans= spannable.getSpans(0,spannable.length(),URLSpan.class);
        for (URLSpan span : spans) {
            // Start and end are read before removeSpan, because a removed span has no position
            // left.
            int start=spannable.getSpanStart(span);
            int end=spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            span=new URLSpanNoUnderline(span.getURL());
            spannable.setSpan(span,start,end,0);

        }
        // Clearing the autolink mask stops setText from running linkify again and adding fresh
        // URLSpans over the swapped ones.
        textView.setAutoLinkMask(0);        textView.setText(spannable);
    }
}
