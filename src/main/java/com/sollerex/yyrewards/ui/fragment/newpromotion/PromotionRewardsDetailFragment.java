/*
 * Shows the detail page for one promotion reward, built from data passed in the fragment arguments
 * and later from the presenter's detail LiveData. Both sources go through setViewData, which fills
 * the image pager, points, dates, reservation text, limit, employer block, location count and
 * redeemable-time rows. It also stores the data back on the presenter so the click handlers read
 * the latest copy. initViews binds the views and the pager adapter and must run before init,
 * because init wires listeners on those views and fills them. Scrolling fades the title bar from
 * transparent to white over the height of the image container, using evaluate.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.R;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.view.MyScrollView;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.widget.popup.SelectSharePopup;
import com.sollerex.yyrewards.adapter.PromotionRewardsImagePagerAdapter;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;
import com.sollerex.yyrewards.mvp.presenter.PromotionRewardsDetailViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 优惠明细
 */
public class PromotionRewardsDetailFragment extends BasicSupportFragment<PromotionRewardsDetailViewModel> {

    private LinearLayout mTitleLl;
    private ImageView mBackIv;
    private ImageView mShareIv;
    private ConstraintLayout mImageContainerCl;
    private ViewPager mViewPager;
    private TextView mCurNumTv;
    private TextView mTotalNumTv;
    private TextView mRewardsTitleTv;
    private TextView mPointTv;
    private TextView mOriginalPointTv;
    private TextView mPublishDateTv;
    private TextView mDesTv;
    private TextView mRedeemDateTv;
    private TextView mReservationTv;
    private TextView mLimitTv;
    private ImageView mEmployerLogoIv;
    private TextView mEmployerNameTv;
    private TextView mEmployerAddressTv;
    private TextView mLocationCountTv;
    private ImageView mLocationRightArrowIv;
    private TextView mPackageTv;
    private TextView mNoticeTv;
    private TextView mInstructionsTv;
    private TextView mInstructionsDesTv;
    private LinearLayout mRedeemableLl;
    private LinearLayout mLocationLl;
    private TextView mPurchaseTv;
    private LinearLayout mReviewLl;
    private MyScrollView mScrollView;


    /**
     * The pager adapter is built over this same list instance, so new images are copied into it in
     * place and the adapter is notified, rather than the list being replaced.
     */
    private List<PromotionRewardsDetailResponseData.Resource> mImageList = new ArrayList<>();
    private PromotionRewardsImagePagerAdapter mAdapter;

    /**
     * Pixel height of the image container, read 200 ms after initViews. It is 0 until then, and
     * the title fade uses it as the scroll distance over which the bar becomes fully white.
     */
    private float mHeight;


    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_promotion_rewards_detail;
    }

    @Override
    public void init() {
        // The key must match the one used in newInstance. The cast depends on the stored object
        // being this response type.
        mPresenter.mDetailData = (PromotionRewardsDetailResponseData) getArguments().getSerializable("response_data");
        if (mPresenter.mDetailData != null) {
            // When no data was passed, the id stays unset and setViewData below does nothing.
            mPresenter.mPromotionId = mPresenter.mDetailData.id;
        }
        initListener();
        // The argument data is shown right away. Later updates arrive through the observer in
        // initObserver and go through this same method.
        setViewData(mPresenter.mDetailData);
    }

    private void initData() {
        mPresenter.getPromotionRewardsDetail();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mShareIv.setVisibility(View.GONE);
        RxView.clicks(mShareIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    showShare();
                });
        RxView.clicks(mBackIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> finishPage());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int curPosition, float v, int i1) {

            }

            @Override
            public void onPageSelected(int curPosition) {
                // ViewPager positions start at 0, and the counter shows them from 1, so the third
                // image shows "3".
                mCurNumTv.setText(String.valueOf(curPosition + 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        RxView.clicks(mLocationLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // These handlers read mPresenter.mDetailData when the click happens, not when
                    // they are set up. They therefore use whatever setViewData stored last, and
                    // expect that data to be non-null.
                    start(PromotionRewardsRedeemLocationFragment.newInstance(mPresenter.mDetailData.id));
                });
        RxView.clicks(mReviewLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    start(RewardsReviewListFragment.newInstance(mPresenter.mDetailData.id, mPresenter.mDetailData.cover_image, mPresenter.mDetailData.title));
                });
        RxView.clicks(mPurchaseTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    start(PromotionRewardsConfirmFragment.newInstance(mPresenter.mDetailData));
                });
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // When mHeight is still 0, any positive scroll is greater than it, so the bar goes
                // straight to white. The zero check below only matters when scrollY is also 0.
                if ((scrollY < 0) || (scrollY > mHeight)) {
                    mTitleLl.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                } else {
                    // Example: with mHeight 600 and scrollY 150, percent is 0.25, so each color
                    // channel moves a quarter of the way from the transparent color to white.
                    float percent = 0;
                    if (mHeight != 0) {
                        percent = scrollY / mHeight;
                    }
                    mTitleLl.setBackgroundColor(evaluate(percent, CommUtils.getColor(R.color.transparent),  CommUtils.getColor(com.calderio.componentservice.R.color.white)));
                }
            }
        });


    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The observer is tied to this fragment's lifecycle, so updates are delivered only while
        // it is active. Each emitted detail object redraws the whole page through setViewData.
        mPresenter.mDetailLiveData.observe(this, new Observer<PromotionRewardsDetailResponseData>() {
            @Override
            public void onChanged(PromotionRewardsDetailResponseData promotionRewardsDetailResponseData) {
                setViewData(promotionRewardsDetailResponseData);
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTitleLl = rootView.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_detail_title);
        View statusBarView = rootView.findViewById(com.sollerex.yyrewards.R.id.status_bar_view_promotion_rewards_detail);
        // The status bar is made transparent so the image can sit under it. The spacer view then
        // gets a margin so the title row clears the status bar.
        StatusBarUtils.immersive((BasicSupportActivity) getActivity(), R.color.transparent, 0.0f);
        StatusBarUtils.setMargin(mContext, statusBarView);
        mLocationLl = rootView.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_detail_redeemable_location);
        mReviewLl = rootView.findViewById(com.sollerex.yyrewards.R.id.ll_review_detail_customer_reviews);
        mPurchaseTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_purchase);
        mScrollView = rootView.findViewById(com.sollerex.yyrewards.R.id.scroll_view_promotion_rewards_detail);
        mImageContainerCl = rootView.findViewById(com.sollerex.yyrewards.R.id.cl_promotion_rewards_details);
        mBackIv = rootView.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_detail_back);
        mShareIv = rootView.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_detail_share);
        mViewPager = rootView.findViewById(com.sollerex.yyrewards.R.id.view_pager_promotion_rewards_detail);
        mCurNumTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_cur_num);
        mTotalNumTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_total_num);
        mRewardsTitleTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_title);
        mPointTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_point);
        mOriginalPointTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_original_point);
        mPublishDateTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_publish_date);
        mDesTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_des);
        mRedeemDateTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_redeem_date);
        mReservationTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_reservation);
        mLimitTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_limit);
        mEmployerLogoIv = rootView.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_detail_employer_logo);
        mEmployerNameTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_employer_name);
        mEmployerAddressTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_employer_address);
        mLocationCountTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_location_count);
        mLocationRightArrowIv = rootView.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_detail_location_right_arrow);
        mPackageTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_package);
        mNoticeTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_notice);
        mInstructionsTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_instructions);
        mInstructionsDesTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_instructions_des);
        mRedeemableLl = rootView.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_detail_redeemable);
        // The adapter must be attached here, before setViewData fills mImageList and calls
        // notifyDataSetChanged.
        mAdapter = new PromotionRewardsImagePagerAdapter(mImageList);
        mViewPager.setAdapter(mAdapter);
        //解决视图显示延时
        CommUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHeight = mImageContainerCl.getHeight();
            }
        }, 200);
    }

    @SuppressLint("SetTextI18n,StringFormatInvalid")
    private void setViewData(PromotionRewardsDetailResponseData data) {
        if (data != null) {
            // Storing the data here keeps the presenter's copy the same as what is on screen, and
            // the click handlers in initListener use that copy.
            mPresenter.mDetailData = data;
            // With images, the counter starts at "1 of n". Without images, both numbers show "0".
            if (data.resource != null && data.resource.size() > 0) {
                mImageList.clear();
                mImageList.addAll(data.resource);
                mAdapter.notifyDataSetChanged();
                mCurNumTv.setText("1");
                mTotalNumTv.setText(data.resource.size() + "");
            }else{
                mCurNumTv.setText("0");
                mTotalNumTv.setText("0");
            }
            mRewardsTitleTv.setText(data.title);
            mDesTv.setText(data.description);
            mPointTv.setText(data.point);
            mOriginalPointTv.setText(data.original_point);
            // The original point value is struck through over its full length. data.point and
            // data.original_point must be non-null, or the span setup and the equals check below
            // throw.
            SpannableString ss = new SpannableString(data.original_point);
            ss.setSpan(new StrikethroughSpan(), 0, data.original_point.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mOriginalPointTv.setText(ss);
            // The struck-through original price is hidden when it equals the current point value,
            // so it only shows when there is a discount.
            if (data.point.equals(data.original_point)) {
                mOriginalPointTv.setVisibility(View.GONE);
            } else {
                mOriginalPointTv.setVisibility(View.VISIBLE);
            }
            mPublishDateTv.setText(data.created_at);
            // Both dates are parsed from the pattern "yyyy-MM-dd HH:mm:ss" into timestamps, then
            // formatted back for display.
            long startDate = DateAndTimeUtil.getTimeStamp(data.start_date, "yyyy-MM-dd HH:mm:ss");
            long endDate = DateAndTimeUtil.getTimeStamp(data.end_date, "yyyy-MM-dd HH:mm:ss");
            String stampStartDate;
            String stampEndDate;
            // The default format is computed first, then replaced when APP_COUNTRY is 16 or 19.
            // Any other country keeps the stampToDate25 output.
            stampStartDate = DateAndTimeUtil.stampToDate25(String.valueOf(startDate));
            stampEndDate = DateAndTimeUtil.stampToDate25(String.valueOf(endDate));
            if (BaseApplication.APP_COUNTRY == 16) {
                stampStartDate = DateAndTimeUtil.stampToDate35(String.valueOf(startDate));
                stampEndDate = DateAndTimeUtil.stampToDate35(String.valueOf(endDate));
            } else if (BaseApplication.APP_COUNTRY == 19) {
                stampStartDate = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(startDate));
                stampEndDate = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(endDate));
            }
            // The label is built by plain concatenation: the redeem_from string, the start date,
            // the until string, then the end date.
            mRedeemDateTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.redeem_from) + stampStartDate + CommUtils.getString(com.calderio.componentservice.R.string.until) + stampEndDate);
            // The value "2" in reservation selects the no-reservation strings, and any other value
            // selects reservation required. Only when APP_COUNTRY is 2 is the instructions
            // description also shown or hidden, with fixed schedule text. data.reservation must be
            // non-null.
            if (BaseApplication.APP_COUNTRY == 2) {
                if (data.reservation.equals("2")) {
                    mReservationTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.no_reservation_required));
                    mInstructionsTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.no_reservation_required));
                    mInstructionsDesTv.setVisibility(View.GONE);
                } else {
                    mReservationTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.reservation_required));
                    mInstructionsTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.reservation_required));
                    mInstructionsDesTv.setVisibility(View.VISIBLE);
                    mInstructionsDesTv.setText("星期二、四 11:00 - 17:00\n" +
                            "**需提前至少一天預約");
                }
            } else {
                if (data.reservation.equals("2")) {
                    mReservationTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.no_reservation_required));
                    mInstructionsTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.no_reservation_required));
                } else {
                    mReservationTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.reservation_required));
                    mInstructionsTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.reservation_required));
                }
            }
            // The limit line shows only when purchase_limit is non-empty and not "0". The value is
            // formatted into the string resource, and the result goes through Html.fromHtml so the
            // resource can carry markup.
            if (!CheckUtil.isEmpty(data.purchase_limit) && !"0".equals(data.purchase_limit)) {
                mLimitTv.setVisibility(View.VISIBLE);
                mLimitTv.setText(Html.fromHtml(String.format(CommUtils.getString(com.calderio.componentservice.R.string.rewards_limit_content), data.purchase_limit)));
            } else {
                mLimitTv.setVisibility(View.GONE);
            }
            GlideImageEngine.get().imageLoad(mEmployerLogoIv, data.employer_logo);
            mEmployerNameTv.setText(data.employer_name);

            // data.employer_address must be non-null, since its fields are read directly.
            PromotionRewardsDetailResponseData.Address address = data.employer_address;
            String str;
            // The four cases give "address, zip", the address alone, the zip code alone, or "-"
            // when both are empty.
            if (!TextUtils.isEmpty(address.address)) {
                if (!TextUtils.isEmpty(address.zip_code)) {
                    str = address.address + ", " + address.zip_code;
                } else {
                    str = address.address;
                }
            } else {
                if (!TextUtils.isEmpty(address.zip_code)) {
                    str = address.zip_code;
                }else{
                    str = "-";
                }
            }
            mEmployerAddressTv.setText(str);
            // redeemable_count counts the main location too, so the text shows count − 1 other
            // locations. For example, 5 gives "4" with the plural string and 2 gives "1" with the
            // singular. Any other value, including 0 and 1, hides the count text. parseInt throws
            // if the field is null or not numeric.
            if (Integer.parseInt(data.redeemable_count) > 2) {
                // The string is formatted with count minus 1 as text, so a redeemable_count of 7
                // fills the plural string with "6".
                String name = String.format(getString(com.calderio.componentservice.R.string.also_redeemable_locations), Integer.parseInt(data.redeemable_count) - 1 + "");
                mLocationCountTv.setText(name);
            } else if (Integer.parseInt(data.redeemable_count) == 2) {
                String name = String.format(getString(com.calderio.componentservice.R.string.also_redeemable_location), Integer.parseInt(data.redeemable_count) - 1 + "");
                mLocationCountTv.setText(name);
            } else {
                // This text is set even though the visibility line below hides it for counts under
                // 2.
                String name = String.format(getString(com.calderio.componentservice.R.string.also_redeemable_location), "1");
                mLocationCountTv.setText(name);
            }
            mLocationCountTv.setVisibility(Integer.parseInt(data.redeemable_count) >= 2 ? View.VISIBLE : View.GONE);
            // Empty or null package and notice fields show "-" instead of blank text.
            if(!TextUtils.isEmpty(data.packageStr)){
                mPackageTv.setText(data.packageStr);
            }else{
                mPackageTv.setText("-");
            }
            if(!TextUtils.isEmpty(data.notice)){
                mNoticeTv.setText(data.notice);
            }else{
                mNoticeTv.setText("-");
            }
            // Each redeemable entry becomes one inflated row showing its day followed by a colon
            // and its time. The row is appended to the redeemable container in list order.
            if (data.redeemable != null && data.redeemable.size() > 0) {
                for (int i = 0; i < data.redeemable.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(com.calderio.componentservice.R.layout.view_redeemable_on, null);
                    TextView mWeekTv = view.findViewById(com.calderio.componentservice.R.id.tv_view_redeemable_on_week);
                    TextView mTimeTv = view.findViewById(com.calderio.componentservice.R.id.tv_view_redeemable_on_time);
                    PromotionRewardsDetailResponseData.Redeemable redeemable = data.redeemable.get(i);
                    mWeekTv.setText(redeemable.day + ":");
                    mTimeTv.setText(redeemable.time);
                    mRedeemableLl.addView(view);
                }
            }
        }
    }

    private void showShare() {
        // The share link is built from the current detail id, so it needs mPresenter.mDetailData
        // to be non-null.
        String url = "https://rewards.example/promotions/details?id=" + mPresenter.mDetailData.id;
        showSharePopup(url, url);
    }

    private void showSharePopup(String url, String shareUrl) {
        // The popup opens at the bottom with a shadow background and closes on back press. The
        // same link is passed as both share URL arguments.
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Bottom)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(new SelectSharePopup(mActivity, shareUrl, url))
                .show();
    }

    /**
     * The data is stored as a Serializable under "response_data", which is the key init reads
     * back.
     */
    public static PromotionRewardsDetailFragment newInstance(PromotionRewardsDetailResponseData rewardsDetailData) {
        Bundle args = new Bundle();
        PromotionRewardsDetailFragment fragment = new PromotionRewardsDetailFragment();
        args.putSerializable("response_data", rewardsDetailData);
        fragment.setArguments(args);
        return fragment;
    }

    // Interpolates each ARGB channel between the two colors by fraction
    public int evaluate(float fraction, int startValue, int endValue) {
        int startInt = (Integer) startValue;
        // Shifting right and masking with 0xff pulls out one 8-bit channel. Alpha is the top byte,
        // then red, green and blue.
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel is shifted back to its byte position and the four are ORed into one ARGB
        // int. The alpha shift by 24 can make the int negative, which is the normal form for
        // colors with high alpha.
        return (startA + (int) (fraction * (endA - startA))) << 24 |
                (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 |
                (startB + (int) (fraction * (endB - startB)));
    }
}
