/*
 * Renders one promotion's detail screen from a PromotionDetailResponseData passed in through
 * newInstance under the "detail" key. initViews finds the views, builds a header view and adds it
 * above the review list, and wires up the deals list and the image pager. init then reads the
 * argument, fills every view in setViewData, attaches the click and page listeners, and records
 * the promotion id in a cached recently-viewed list. Taps open buy, review, location, merchant or
 * deal screens. Sharing runs from showShare to showSharePopup, then through a contact choice, and
 * ends in sendCustomMessage, which sends the promotion to chat contacts through the IM component
 * service.
 */
package com.calderio.promotionscomponent.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.MyFirendGroups;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.popup.SelectSharePopup;
import com.calderio.componentservice.widget.popup.ShareAllContactPopup;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionDetailDealsAdapter;
import com.calderio.promotionscomponent.adapter.PromotionImagePagerAdapter;
import com.calderio.promotionscomponent.adapter.PromotionReviewAdapter;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;
import com.calderio.promotionscomponent.ui.activity.ConfirmDetailsActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionMerchantDetailActivity;
import com.calderio.promotionscomponent.ui.activity.RedeemDealAtActivity;
import com.calderio.promotionscomponent.ui.activity.ReviewListActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.imComponent.IMComponentService;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.List;

public class PromotionDetailFragment extends BasicSupportFragment<BasicYYPresenter> implements View.OnClickListener {
    // Info
    private EasyTitleBar mEasyTitle;
    private TextView mBuyTv;
    private RecyclerView mDealsRecyclerView;
    private RecyclerView mPromotionDetailRecyclerView;
    private PromotionReviewAdapter mAdapter;
    private List<PromotionDetailResponseData.ReviewsData> mReviewsDatas = new ArrayList<>();
    private LinearLayout mReviewsLl;
    private LinearLayout mRedeemableLocationLl;
    private LinearLayout mRedeemableOnContainerLl;
    private LinearLayout mRefundableLl;

    private TextView mTitleTV;
    private TextView mOriginPriceTv;
    private TextView mPriceTv;
    private TextView mTotalNumTv;
    private TextView mDiscountRateTv;
    private TextView mPublishDateTv;
    private TextView mDesTv;
    private TextView mRedeemDateTv;
    private TextView mReservationRequiredTv;
    private TextView mRedemptionInstructionTv;
    private TextView mCustomerReviewCountTv;
    private TextView mAverageReviewsTv;
    private TextView mRedeemCompanyNameTv;
    private TextView mRedeemCompanyAddressTv;
    private TextView mPackageTv;
    private TextView mRedemptionNoticeTv;
    private TextView mCurNumTv;
    private TextView mLocationCountTv;
    private TextView mDealsTv;

    private ImageView mRedeemDealIv;
    private ImageView mLocationRightArrowIv;

    private PromotionDetailDealsAdapter mDealsAdapter;
    private List<PromotionDetailResponseData.DealsData> mDealsList = new ArrayList<>();

    private LinearLayout mRedeemDealAtLL;
    private LinearLayout mRedeemDealRootLL;

    // Image View Pager
    private ViewPager mImageViewPager;
    private PromotionImagePagerAdapter mImagePagerAdapter;
    private List<PromotionDetailResponseData.ResourceData> mImageList = new ArrayList<>();


    // Data
    private String mPromotionId;
    /**
     * Holds the deserialized argument, and nearly every method below reads its fields.
     */
    private PromotionDetailResponseData mDetailData;

    public static PromotionDetailFragment newInstance(PromotionDetailResponseData detailData) {
        PromotionDetailFragment fragment = new PromotionDetailFragment();
        Bundle bundle = new Bundle();
        // The key "detail" must match the key that init reads the argument back with.
        bundle.putSerializable("detail", detailData);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_promotion_detail;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();

        mDetailData = (PromotionDetailResponseData) arguments.getSerializable("detail");
        if (mDetailData != null) {
            // The id is kept on its own for the redeemable-location screen and for the
            // recently-viewed cache.
            mPromotionId = mDetailData.id;
        }

        // 设置数据
        setViewData();

        // setViewData and initListener both use views assigned in initViews, so init relies on
        // initViews having run first.
        initListener();

        //加入到最近查看
        addPromotionIdToACache();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        mEasyTitle = rootView.findViewById(R.id.easy_title);

        mBuyTv = rootView.findViewById(R.id.tv_promotion_detail_buy);
        mPromotionDetailRecyclerView = rootView.findViewById(R.id.recycler_view_promotion_detail);
        mDealsRecyclerView = rootView.findViewById(R.id.recycler_view_promotion_detail_deals);
        mDealsTv = rootView.findViewById(R.id.tv_promotion_detail_deals);
        // Deals scroll sideways. The adapter wraps mDealsList, so setViewData refills that list in
        // place and notifies the adapter.
        mDealsRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mDealsAdapter = new PromotionDetailDealsAdapter(mDealsList);
        mDealsRecyclerView.setAdapter(mDealsAdapter);

        mPromotionDetailRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // All of the promotion detail (images, prices, terms, merchant, hours) lives in this one
        // view. It is added as the review adapter's header, so it scrolls together with the
        // reviews listed under it.
        View headView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.view_promotion_detail_head, null);
        mReviewsLl = headView.findViewById(R.id.ll_promotion_detail_customer_reviews);
        mRedeemableLocationLl = headView.findViewById(R.id.ll_promotion_detail_redeemable_location);
        mTitleTV = headView.findViewById(R.id.tv_promotion_detail_title);
        mOriginPriceTv = headView.findViewById(R.id.tv_promotion_detail_origin_price);
        mPriceTv = headView.findViewById(R.id.tv_promotion_detail_price);
        mDiscountRateTv = headView.findViewById(R.id.tv_promotion_detail_discount_rate);
        mPublishDateTv = headView.findViewById(R.id.tv_promotion_detail_publish_date);
        mDesTv = headView.findViewById(R.id.tv_promotion_detail_des);
        mRedeemDateTv = headView.findViewById(R.id.tv_promotion_detail_redeem_date);
        mReservationRequiredTv = headView.findViewById(R.id.tv_promotion_detail_reservation_required);
        mRedeemDealIv = headView.findViewById(R.id.iv_promotion_detail_redeem_deal_image);
        mRedeemCompanyNameTv = headView.findViewById(R.id.tv_promotion_detail_redeem_company_name);
        mRedeemCompanyAddressTv = headView.findViewById(R.id.tv_promotion_detail_redeem_company_address);
        mPackageTv = headView.findViewById(R.id.tv_promotion_detail_package);
        mRedemptionNoticeTv = headView.findViewById(R.id.tv_promotion_detail_redemption_notice);
        mRedemptionInstructionTv = headView.findViewById(R.id.tv_promotion_detail_redemption_instructions);
        mRedeemableOnContainerLl = headView.findViewById(R.id.ll_redeemable_on_container);
        mCustomerReviewCountTv = headView.findViewById(R.id.tv_promotion_detail_customer_reviews_count);
        mAverageReviewsTv = headView.findViewById(R.id.tv_promotion_detail_average_customer_reviews);
        mImageViewPager = headView.findViewById(R.id.view_pager_promotion_detail);
        mCurNumTv = headView.findViewById(R.id.tv_promotion_detail_cur_num);
        mTotalNumTv = headView.findViewById(R.id.tv_promotion_detail_total_num);
        mLocationCountTv = headView.findViewById(R.id.tv_promotion_detail_location_count);
        mLocationRightArrowIv = headView.findViewById(R.id.iv_promotion_detail_location_right_arrow);
        mRefundableLl = headView.findViewById(R.id.ll_promotion_detail_refundable);

        mRedeemDealAtLL = headView.findViewById(R.id.ll_view_promotion_detail_head_redeem_deal_at);
        mRedeemDealRootLL = headView.findViewById(R.id.ll_view_promotion_detail_head_redeem_deal_root);

        mEasyTitle.setTitle(CommUtils.getString(R.string.details));

        mAdapter = new PromotionReviewAdapter(mReviewsDatas);
        mAdapter.addHeaderView(headView);
        mPromotionDetailRecyclerView.setAdapter(mAdapter);

        mImagePagerAdapter = new PromotionImagePagerAdapter(mImageList);
        // The pager adapter wraps mImageList, which setViewData fills later and then notifies.
        mImageViewPager.setAdapter(mImagePagerAdapter);
    }

    private void initListener() {
        // The title bar's right-hand share text starts the share flow.
        mEasyTitle.addRightText(CommUtils.getString(R.string.share), () -> {
            showShare();
        });
        mBuyTv.setOnClickListener(this);
        mReviewsLl.setOnClickListener(this);
        mRedeemableLocationLl.setOnClickListener(this);
        mRedeemDealAtLL.setOnClickListener(this);
        mRedeemDealRootLL.setOnClickListener(this);

        mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at zero but the counter starts at one, so page index 2
                // shows "3".
                mCurNumTv.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mDealsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each deal opens another detail screen, looked up by that deal's id.
                PromotionDetailActivity.startInstance(mDealsList.get(position).id);
            }
        });
    }

    // 构建设置数据
    @SuppressLint("SetTextI18n")
    private void setViewData() {
        // The currency sign goes into the buy_now format string, and the price is appended after
        // the formatted text.
        String buyNow = String.format(getString(R.string.buy_now), SalaryUtils.getCurrencySignByCountry(false));
        mBuyTv.setText(buyNow + mDetailData.price);
        mTitleTV.setText(mDetailData.title);

        List<PromotionDetailResponseData.ResourceData> resource = mDetailData.resource;
        // With images present the counter reads "1" of the image count, for example "1" and "3"
        // for three images. With no images, or a null list, both read "0".
        if (resource != null && resource.size() > 0) {
            mImageList.clear();
            mImageList.addAll(mDetailData.resource);
            mImagePagerAdapter.notifyDataSetChanged();
            mCurNumTv.setText("1");
            mTotalNumTv.setText(mDetailData.resource.size() + "");
        } else {
            mCurNumTv.setText("0");
            mTotalNumTv.setText("0");
        }

        //设置删除线
        SpannableString spannableString = new SpannableString(SalaryUtils.getCurrencySignByCountry(false) + mDetailData.origin_price);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The span runs from 0 to the full length, so the currency sign and the original price are
        // both struck through.
        spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mOriginPriceTv.setText(spannableString);
        mPriceTv.setText(SalaryUtils.getCurrencySignByCountry(false) + mDetailData.price);
        // price_reduction is shown as a percentage, so "30" displays as "30%".
        mDiscountRateTv.setText(mDetailData.price_reduction + "%");
        mPublishDateTv.setText(mDetailData.publish_at);
        // An empty or null description hides the text view instead of showing an empty line.
        if (TextUtils.isEmpty(mDetailData.description)) {
            mDesTv.setVisibility(View.GONE);
        } else {
            mDesTv.setText(mDetailData.description);
        }
        mRedeemDateTv.setText(CommUtils.getString(R.string.redeem_from) + " " + mDetailData.start_date + CommUtils.getString(R.string.until) + mDetailData.end_date);

        // Only the value "2" picks the no-reservation text. Any other value shows "reservation
        // required" in both the header and the redemption instructions.
        if (mDetailData.reservation.equals("2")) {
            mReservationRequiredTv.setText(CommUtils.getString(R.string.no_reservation_required));
            mRedemptionInstructionTv.setText(CommUtils.getString(R.string.no_reservation_required));
        } else {
            mReservationRequiredTv.setText(CommUtils.getString(R.string.reservation_required));
            mRedemptionInstructionTv.setText(CommUtils.getString(R.string.reservation_required));
        }
        // The refundable row is shown only when refundable is "2" and hidden for every other
        // value.
        if (mDetailData.refundable.equals("2")) {
            mRefundableLl.setVisibility(View.VISIBLE);
        } else {
            mRefundableLl.setVisibility(View.GONE);
        }
        // When redeem_at is null, the logo, company name and address views keep their layout
        // defaults.
        if (mDetailData.redeem_at != null) {
            GlideImageEngine.get().imageLoad(mRedeemDealIv, mDetailData.redeem_at.e_company_logo);
            mRedeemCompanyNameTv.setText(mDetailData.redeem_at.e_company_name);
            // Address and zip code are joined with a comma, so "1 Main St" and "12345" become "1
            // Main St, 12345".
            mRedeemCompanyAddressTv.setText(mDetailData.redeem_at.e_address + ", " + mDetailData.redeem_at.e_zip_code);
        }

        mLocationCountTv.setText(mDetailData.more_redeem_text);
        mPackageTv.setText(mDetailData.packageStr);
        mRedemptionNoticeTv.setText(mDetailData.notice);

        // 设置营业时间
        List<PromotionDetailResponseData.RedeemableOnData> redeemableOnList = mDetailData.redeemable_on;
        if (redeemableOnList != null && redeemableOnList.size() > 0) {
            // Each redeemable_on entry inflates one day/time row, appended in list order. The
            // container is not cleared first, so the rows add to whatever it already holds.
            for (int index = 0; index < mDetailData.redeemable_on.size(); index++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_redeemable_on, null);
                TextView dayTv = view.findViewById(R.id.tv_view_redeemable_on_week);
                TextView timeTv = view.findViewById(R.id.tv_view_redeemable_on_time);
                dayTv.setText(mDetailData.redeemable_on.get(index).day);
                timeTv.setText(mDetailData.redeemable_on.get(index).time);
                mRedeemableOnContainerLl.addView(view);
            }
        }

        // 设置评价
        mCustomerReviewCountTv.setText(CommUtils.getString(R.string.customer_reviews) + " (" + mDetailData.reviews_count + ")");

        List<PromotionDetailResponseData.ReviewsData> latestReviews = mDetailData.latest_reviews;
        // The latest reviews fill the list under the header. The average rating is visible only
        // when at least one review came back.
        if (latestReviews != null && latestReviews.size() > 0) {
            mReviewsDatas.clear();
            mReviewsDatas.addAll(mDetailData.latest_reviews);
            mAdapter.notifyDataSetChanged();

            mAverageReviewsTv.setVisibility(View.VISIBLE);
            mAverageReviewsTv.setText(mDetailData.avg_rate);
        } else {
            mAverageReviewsTv.setVisibility(View.GONE);
        }

        // 设置最下方的推荐或套餐
        List<PromotionDetailResponseData.DealsData> deals = mDetailData.deals;
        // The deals title and list are shown or hidden together, depending on whether any deals
        // exist.
        if (deals != null && deals.size() > 0) {
            mDealsTv.setVisibility(View.VISIBLE);
            mDealsRecyclerView.setVisibility(View.VISIBLE);

            mDealsList.clear();
            mDealsList.addAll(mDetailData.deals);
            mDealsAdapter.notifyDataSetChanged();
        } else {
            mDealsTv.setVisibility(View.GONE);
            mDealsRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. Both redeem-deal rows lead to the same merchant screen,
        // keyed by employer_admin_id.
        int id = v.getId();
        if (id == R.id.tv_promotion_detail_buy) {
            // buy now
            ConfirmDetailsActivity.startInstance(mDetailData);

            // The tracker event is sent after the confirm screen is started.
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Promotions_Detail_Buy_Now_Btn");
        } else if (id == R.id.ll_promotion_detail_customer_reviews) {
            // view all reviews
            String img = (mDetailData.resource != null && mDetailData.resource.size() > 0) ? mDetailData.resource.get(0).href : "";
            ReviewListActivity.startInstance(mDetailData.id, img, mDetailData.title);
        } else if (id == R.id.ll_promotion_detail_redeemable_location) {
            // Redeemable Location
            RedeemDealAtActivity.startInstance(mPromotionId);
        } else if (id == R.id.ll_view_promotion_detail_head_redeem_deal_at
                || id == R.id.ll_view_promotion_detail_head_redeem_deal_root) {
            PromotionMerchantDetailActivity.startInstance(mDetailData.employer_admin_id);
        }
    }

    /**
     * Bottom popup for picking several contacts. Its callback passes the chosen contacts straight
     * to sendCustomMessage.
     */
    private void showAllContactPopupFromShare(ArrayList<MyFirendGroups> list) {
        new XPopup.Builder(mContext)
                .popupPosition(PopupPosition.Bottom)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(new ShareAllContactPopup(mActivity, list, contacts -> sendCustomMessage(contacts)))
                .show();
    }


    /**
     * Bottom share popup, given the share link and the prepared message. Choosing "all" opens the
     * multi-contact popup, and choosing one contact sends directly.
     */
    private void showSharePopup(String promoUrl, String message) {
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Bottom)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(new SelectSharePopup(mActivity, message, promoUrl, new SelectSharePopup.OnSelectContactListener() {
                    @Override
                    public void onSelectAll(ArrayList<MyFirendGroups> list) {
                        showAllContactPopupFromShare(list);
                    }

                    @Override
                    public void onSelectContact(String uid) {
                        // The single uid is wrapped in a one-element list, so both popup paths
                        // call sendCustomMessage the same way.
                        List<String> list = new ArrayList<>();
                        list.add(uid);

                        sendCustomMessage(list);
                    }
                }))
                .show();

    }

    // 分享至 YY 聊天联系人
    private void sendCustomMessage(List<String> contacts) {
        IMComponentService im = YYRouterService.imComponentService;
        // Nothing is sent when the IM component service is not registered or no detail data was
        // loaded.
        if (im == null || mDetailData == null) {
            return;
        }

        String promoId = mDetailData.id;
        // The message uses the same image fallback as the reviews screen: the first image href, or
        // an empty string.
        String img = (mDetailData.resource != null && mDetailData.resource.size() > 0) ? mDetailData.resource.get(0).href : "";
        String title = mDetailData.title;
        // The company name falls back to an empty string when the promotion has no redeem_at
        // merchant.
        String companyName = mDetailData.redeem_at != null ? mDetailData.redeem_at.e_company_name : "";
        String originPrice = mDetailData.origin_price;
        String price = mDetailData.price;
        String discountPrice = mDetailData.price_reduction;

        // 获取自己的用户名
        ACache mCache = ACache.get(CommUtils.getContext());
        // The sender's display name comes from the cached user profile. If the profile or its data
        // is missing, the method returns without sending.
        UserProfile profile_v7 = (UserProfile) mCache.getAsObject("cache_user_profile_v7");
        if (profile_v7 == null || profile_v7.getData() == null) {
            return;
        }
        String userName = profile_v7.getData().getMember_name();

        // Prices get the same currency sign as the header, and the discount gets "%", so the chat
        // card matches the screen.
        im.sendCustomMessagePromition(contacts, promoId, userName, img, title, companyName,
                SalaryUtils.getCurrencySignByCountry(false) + originPrice,
                SalaryUtils.getCurrencySignByCountry(false) + price,
                discountPrice + "%");
    }

    /*
     * 分享
     */
    private void showShare() {
        // tracker
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Promotions_Detail_Share_Btn");
        // The tracker fires on every tap, but the popup opens only when detail data is present.
        if (mDetailData != null) {
            // 构建一个带域名的 url
            String homeUrl = "https://promo-share.example/promotions/details?id=" + mDetailData.id;
            // The message is the greeting string, the title, the click-the-link string, a space
            // and then the share URL.
            String des = CommUtils.getString(R.string.hey_i_ve_found_a_good_deal) + mDetailData.title + CommUtils.getString(R.string.click_the_link_to_check_it_out) + " " + homeUrl;
            showSharePopup(homeUrl, des);
        }
    }

    /**
     * Keeps at most five recently viewed promotion ids in the cache, oldest first and newest last.
     * Re-viewing an id moves it to the end. Example: [a,b,c,d,e] viewing c gives [a,b,d,e,c], and
     * viewing f gives [b,c,d,e,f].
     */
    private void addPromotionIdToACache() {
        ACache mCache = ACache.get(CommUtils.getContext());
        ArrayList<String> mArrayList = (ArrayList<String>) mCache.getAsObject("cache_promotion_recent_viewed_id");
        // A missing or empty cached list starts a fresh list.
        if (mArrayList == null || mArrayList.size() <= 0) {
            mArrayList = new ArrayList<>();
        } else {
            //判断mArrayList中是否存在getId这个ID，有的话，删除操作，最后统一放入到container中添加最新的
            for (int i = 0; i < mArrayList.size(); i++) {
                // Only the first match is removed (break), so the current id appears at most once
                // before it is appended again.
                if (mArrayList.get(i).equals(mPromotionId)) {
                    mArrayList.remove(i);
                    break;
                }
            }
        }
        //确保数组长度为5
        if (mArrayList.size() >= 5) {
            mArrayList.remove(0);
        }
        mArrayList.add(mPromotionId);
        // The whole list is written back under the same key it was read from.
        mCache.put("cache_promotion_recent_viewed_id", mArrayList);
    }

}
