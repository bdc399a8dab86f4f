/*
 * Shows the details of one merchant whose id arrives in the fragment arguments. The id is read in
 * init, the detail is requested from the view model once the enter animation ends, and an observer
 * on the view model's detail LiveData fills every view. The click handlers (call, directions,
 * share, other locations, pay) all read the latest value of that same LiveData, so the ones that
 * need it do nothing until a detail has arrived. The title bar fades to white as the page scrolls
 * past the top image. Promotion text is cut to three lines, with a clickable "[More]" that opens a
 * popup listing every promotion.
 */
package com.sollerex.component_yypay.ui.fragment.nearby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SizeUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.MyNestedListenerScrollView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.utils.MapNavigationUtil;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.calderio.componentservice.widget.decoration.MyItemDecoration;
import com.calderio.componentservice.widget.popup.BottomMerchantNavigationPopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.promotionsComponent.IPromotionsComponentService;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayNearbyMerchantDetail;
import com.sollerex.component_yypay.mvp.present.NearbyMerchantDetailsViewModel;
import com.sollerex.component_yypay.widget.NearbyMerchantAllProPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于展示YY Pay 指定商家详情的fragment
 */
public class NearbyMerchantDetailsFragment extends BasicSupportFragment<NearbyMerchantDetailsViewModel> {
    //商家ID的参数key
    public static final String MERCHANT_ID = "merchantId";
    //控件
    private MyNestedListenerScrollView mScrollView;
    private ImageView mIvTopImage;
    private RecyclerView mRecyclerViewPhotos;
    private RecyclerView mRecyclerViewPromotions;
    private LinearLayout mLlTitleBox;
    private TextViewMedium mTvMerchantName;
    private TextViewLight mTvMerchantLocation;
    private TextViewLight mTvMerchantDist;
    private TextViewLight mTvCallPhone;
    private TextViewLight mTvDirections;
    private TextViewLight mTvShare;
    private TextViewLight mTvMerchantIndustory;
    private TextViewRegular mTvMerchantGetPromotion;
    private TextViewMedium mBtnPromotionPay;
    private TextViewLight mTvMerchantUseNum;
    private TextViewLight mTvMerchantAbout;
    private TextViewLight mTvMerchantLocationBottom;
    private LinearLayout mLlCallPhone;
    private LinearLayout mLlDirection;
    private LinearLayout mLlMoreUse;
    private TextViewLight mTvMerchantAlsoUse;
    private ImageView mIvTitleBack;
    private TextView mTvTitleShare;

    /**
     * Read from the arguments in init and passed unchanged to getMerchantDetail when the enter
     * animation ends.
     */
    private String mMerchantId;
    /**
     * Rebuilt on every directions tap that finds an installed map app; it holds only the most
     * recent popup.
     */
    private BasePopupView mDirectionsPopupView;


    /**
     * Stores the id under MERCHANT_ID, which init reads back. Create the fragment through this
     * factory: without arguments, getArguments() returns null and init throws.
     */
    public static NearbyMerchantDetailsFragment newInstance(String merchantId) {
        Bundle bundle = new Bundle();
        NearbyMerchantDetailsFragment fragment = new NearbyMerchantDetailsFragment();
        bundle.putString(MERCHANT_ID, merchantId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_nearby_merchant_detail;
    }

    @Override
    public void init() {
        // Precondition: arguments must be set. A missing key yields a null id, which is still
        // passed to getMerchantDetail.
        mMerchantId = getArguments().getString(MERCHANT_ID);
        // Uses the view fields and the view model's adapters, so it relies on initViews having
        // bound the views first.
        initRV();
        initListener();//添加各个控件的点击事件
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observation follows the fragment's lifecycle. Null emissions are ignored, and each
        // non-null detail repopulates every view.
        mPresenter.mDetailLiveData.observe(this, new Observer<YYPayNearbyMerchantDetail>() {
            @Override
            public void onChanged(YYPayNearbyMerchantDetail nearbyMerchantDetail) {
                if (nearbyMerchantDetail != null) {
                    popupDetailData(nearbyMerchantDetail);
                }
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        mScrollView = rootView.findViewById(R.id.scrollView);
        mIvTopImage = rootView.findViewById(R.id.iv_top_image);
        mRecyclerViewPhotos = rootView.findViewById(R.id.recycler_view_photos);
        mRecyclerViewPromotions = rootView.findViewById(R.id.recycler_view_promotions);
        mLlTitleBox = rootView.findViewById(R.id.ll_title_box);
        mTvMerchantName = rootView.findViewById(R.id.tv_merchant_name);
        mTvMerchantLocation = rootView.findViewById(R.id.tv_merchant_location);
        mTvMerchantDist = rootView.findViewById(R.id.tv_merchant_dist);
        mTvCallPhone = rootView.findViewById(R.id.tv_call_phone);
        mTvDirections = rootView.findViewById(R.id.tv_directions);
        mTvShare = rootView.findViewById(R.id.tv_share);
        mTvMerchantIndustory = rootView.findViewById(R.id.tv_merchant_industory);
        mTvMerchantGetPromotion = rootView.findViewById(R.id.tv_merchant_get_promotion);
        mBtnPromotionPay = rootView.findViewById(R.id.btn_promotion_pay);
        mTvMerchantUseNum = rootView.findViewById(R.id.tv_merchant_use_num);
        mTvMerchantAbout = rootView.findViewById(R.id.tv_merchant_about);
        mTvMerchantLocationBottom = rootView.findViewById(R.id.tv_merchant_location_bottom);
        mLlCallPhone = rootView.findViewById(R.id.ll_call_phone);
        mLlDirection = rootView.findViewById(R.id.ll_direction);
        mLlMoreUse = rootView.findViewById(R.id.ll_more_use);
        mTvMerchantAlsoUse = rootView.findViewById(R.id.tv_merchant_also_use);
        mIvTitleBack = rootView.findViewById(R.id.iv_title_back);
        mTvTitleShare = rootView.findViewById(R.id.tv_title_share);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Loading waits until the enter transition finishes, so the request starts after the
        // animation rather than during it.
        initData();
    }

    @Override
    public void onSupportVisible() {
        // Posts a fresh EventMessage with these fixed values to the default EventBus every time
        // the fragment becomes visible, not just the first time.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }

    /**
     * 初始化数据将从上个页面传入的商家ID传给ViewModel对象获取详情数据
     */
    private void initData() {
        mPresenter.getMerchantDetail(mMerchantId);
    }
    /**
     * 初始化各个控件的点击事件
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // The image height is only known after measurement, so the scroll listener is installed
        // inside this callback and captures bgHeight.
        SizeUtils.forceGetViewSize(mIvTopImage, view -> {
            int bgHeight = view.getHeight();
            //滚动监听，标题栏背景随滚动距离渐变
            mScrollView.setOnScrollListener(scrollY -> {
                // Negative offsets (overscroll) and offsets past the image both give a fully white
                // title bar.
                if (scrollY < 0 || scrollY > bgHeight) {
                    //标题栏背景完全不透明
                    mLlTitleBox.setBackgroundColor(CommUtils.getColor(R.color.white));
                } else {
                    // The fraction is the share of the image scrolled past. For example, bgHeight
                    // 400 and scrollY 100 give 0.25. A zero height yields 0 instead of dividing by
                    // zero.
                    float fraction = bgHeight != 0 ? scrollY * 1.0f / bgHeight : 0;
                    //titlebox的透明度动态设置
                    mLlTitleBox.setBackgroundColor(evaluate(fraction,
                            CommUtils.getColor(R.color.transparent),
                            CommUtils.getColor(R.color.white)));
                }
            });
        });
        //点击事件防抖，1秒内只响应一次
        RxView.clicks(mIvTitleBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> finishPageNow());
        // Each action is bound to both an icon text and its container (or to two share buttons),
        // so tapping either one triggers the same method.
        RxView.clicks(mTvShare).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doShare());
        RxView.clicks(mTvTitleShare).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doShare());
        RxView.clicks(mLlCallPhone).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> callPhone());
        RxView.clicks(mTvCallPhone).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> callPhone());
        RxView.clicks(mLlDirection).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doDirection());
        RxView.clicks(mTvDirections).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doDirection());
        RxView.clicks(mLlMoreUse).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> gotoSubMerchantsList());
        RxView.clicks(mBtnPromotionPay).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> gotoMerchantPayment());
    }

    /**
     * 商家二维码，支付
     */
    private void gotoMerchantPayment() {
        //通过app的路由组件打开商家支付扫码界面
        IYYWalletComponentService service = YYRouterService.salaryCardComponentService;
        // If the router's wallet service field is null, the tap is ignored.
        if (service != null) {
            service.startSalaryScanActivity(mActivity);
        }
    }

    /**
     * 跳转到该商家其他可用YY Pay的门店列表
     */
    private void gotoSubMerchantsList() {
        // Ignored until a detail has loaded. Otherwise it pushes a merchant list fragment built
        // with the loaded detail's employer_id.
        if (mPresenter.mDetailLiveData.getValue() != null) {
            start(NearbyMerchantListFragment.newInstance(false, null, null,
                    mPresenter.mDetailLiveData.getValue().employer_id));
        }
    }

    /**
     * 拨打商家电话
     */
    private void callPhone() {
        if (mPresenter.mDetailLiveData.getValue() != null) {
            YYPayNearbyMerchantDetail merchant = mPresenter.mDetailLiveData.getValue();
            // An empty contact number makes this a no-op. popupDetailData also disables both call
            // controls in that case.
            if (!CheckUtil.isEmpty(merchant.contact_no)) {
                YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, merchant.contact_no);
            }
        }
    }

    /**
     * yy pay详情页点击导航按钮，弹出可用的地图应用选择
     */
    private void doDirection() {
        if (mPresenter.mDetailLiveData.getValue() != null) {
            YYPayNearbyMerchantDetail merchant = mPresenter.mDetailLiveData.getValue();
            // Both latitude and longitude must be non-empty; otherwise nothing happens, matching
            // the disabled state set in popupDetailData.
            if (!CheckUtil.isEmpty(merchant.lat) && !CheckUtil.isEmpty(merchant.longX)) {
                //检查已安装的地图应用
                boolean isGoogleMap = MapNavigationUtil.checkMapAppsIsExist(mActivity, "com.google.android.apps.maps");
                boolean isBaiduMap = MapNavigationUtil.checkMapAppsIsExist(mActivity, "com.baidu.BaiduMap");
                boolean isGaodeMap = MapNavigationUtil.checkMapAppsIsExist(mActivity, "com.autonavi.minimap");
                // The popup is built only if at least one app is installed; otherwise a toast is
                // shown.
                if (isGoogleMap || isBaiduMap || isGaodeMap) {
                    mDirectionsPopupView = new XPopup.Builder(mActivity)
                            .moveUpToKeyboard(false)
                            .hasShadowBg(true)
                            .dismissOnTouchOutside(true)
                            .autoDismiss(true)
                            .asCustom(new BottomMerchantNavigationPopup(mActivity,
                                    merchant.lat, merchant.longX, merchant.address,
                                    isGoogleMap, isBaiduMap, isGaodeMap));
                    // show() is only called when the popup is not already showing.
                    if (mDirectionsPopupView != null && !mDirectionsPopupView.isShow()) {
                        mDirectionsPopupView.show();
                    }
                } else {
                    ToastUtils.get().makeText(mActivity, "You don't have any map apps installed");
                }
            }
        }

    }

    /**
     * 分享商家，附带自己的邀请码
     */
    private void doShare() {
        if (mPresenter.mDetailLiveData.getValue() != null) {
            // The name is captured now, before the invite code arrives asynchronously, so the
            // message uses the detail current at tap time.
            String merchantName = mPresenter.mDetailLiveData.getValue().employer_name;
            // getInviteCode returns a LiveData observed with this fragment's lifecycle. Each
            // emission builds the message and opens the share sheet.
            mPresenter.getInviteCode().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String inviteCode) {
                    String inviteMsg = "Hey, I’ve found a good YY Pay promotion to you. " +
                            "You should check it out on [" + merchantName + "]\n" +
                            "Find out more at:\n" +
                            "http://app.example/download \n" +
                            "Key in my Referral Code: " + inviteCode + " on Sign Up Page.";
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, inviteMsg);
                    intent.setType("text/plain");
                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(intent, "Invite Friends:"));
                }
            });
        }
    }

    /**
     * 初始化商家照片和推广信息的recyclerView
     */
    private void initRV() {
        //商家照片RecyclerView
        mRecyclerViewPhotos.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewPhotos.setAdapter(mPresenter.mPhotosAdapter);
        //推广消息RecyclerView
        mRecyclerViewPromotions.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerViewPromotions.setAdapter(mPresenter.mPromotionAdapter);
        mRecyclerViewPromotions.addItemDecoration(new MyItemDecoration(0.8f));//添加分割线
        //照片item的点击事件，点击打开大图预览
        mPresenter.mPhotosAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Taps are ignored while the view model's photo list is empty.
            if (!mPresenter.mPhotoDatas.isEmpty()) {
                // The photo list is copied into a new ArrayList before being handed to the preview
                // engine.
                ArrayList photos = new ArrayList<>(mPresenter.mPhotoDatas);
                //同步图片预览查看器展开效果
                ImageView ivMerchantPhoto = view.findViewById(R.id.iv_merchant_photo);
                // Opens the preview at the tapped position. The callback runs as the user pages to
                // another photo, so the preview's source view can follow the current photo.
                ImagePreviewEngine.get().multipleImagePreview(mActivity, ivMerchantPhoto, photos, position,
                        (popupView, pos) -> {
                            // findViewByPosition looks up the attached item view for the photo's
                            // adapter position. When that item is not attached, the tapped image
                            // is kept as the preview's source view.
                            View childView = mRecyclerViewPhotos.getLayoutManager().findViewByPosition(pos);
                            ImageView srcView = null;
                            if (childView != null) {
                                srcView = childView.findViewById(R.id.iv_merchant_photo);
                            }
                            popupView.updateSrcView(srcView != null ? srcView : ivMerchantPhoto);
                        });
            }
        });
        //点击优惠条目，跳转到优惠详情
        mPresenter.mPromotionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes mPromotionDatas directly, so that list must match the adapter's
            // contents item for item.
            YYPayNearbyMerchantDetail.PromotionBean promotion = mPresenter.mPromotionDatas.get(position);
            //通过路由打开优惠详情，传入优惠id
            IPromotionsComponentService service = YYRouterService.promotionsComponentService;
            // A null promotions router service means the tap does nothing.
            if (service != null) {
                service.startPromotionDetailActivity(promotion.id);
            }
        });

    }

    /**
     * 将商家详情数据填充到页面
     */
    @SuppressLint("SetTextI18n")
    private void popupDetailData(YYPayNearbyMerchantDetail detail) {
        //商家头部图片
        GlideImageEngine.get().imageLoad(mIvTopImage, detail.logo, R.drawable.yypay_placeholder_default_image);
        mTvMerchantName.setText(detail.employer_name);
        mTvMerchantLocation.setText(detail.address);
        mTvMerchantDist.setText(detail.distance);
        mTvMerchantIndustory.setText(detail.industry_name);
        // The count is prefixed to the localized suffix string. For example, 12 becomes "12"
        // followed by the resource text.
        mTvMerchantUseNum.setText(detail.pay_count + CommUtils.getString(R.string.people_used_yy_pay_at));
        // The "other locations" row is shown only for a positive use_count. Zero or negative hides
        // it entirely, so gotoSubMerchantsList can't be reached.
        if (detail.use_count > 0) {
            //该商家还有其他门店也可使用yy pay
            mLlMoreUse.setVisibility(View.VISIBLE);
            mTvMerchantAlsoUse.setText("You may also use YY Pay in " + detail.use_count + " locations.");
        } else {
            mLlMoreUse.setVisibility(View.GONE);
        }

        //商家的yy pay优惠信息
        if (!CheckUtil.isEmpty(detail.yypay_promotion)) {
            if (detail.yypay_promotion.size() > 1) {//优惠计划条目多于一条的情况
                StringBuilder stringBuilder = new StringBuilder();
                for (YYPayPromotionInfo item : detail.yypay_promotion) {
                    //拼接所有优惠描述，超过三行折叠
                    stringBuilder.append(item.description);
                }
                addPromotionMore(stringBuilder.toString());
            } else {
                mTvMerchantGetPromotion.setText(detail.yypay_promotion.get(0).description);
            }
        } else {
            mTvMerchantGetPromotion.setText(CommUtils.getString(R.string.use_yy_pay_to_get_points));
        }

        // An empty about text falls back to a placeholder resource string.
        mTvMerchantAbout.setText(CheckUtil.isEmpty(detail.about) ? CommUtils.getString(R.string.the_user_does_not_update_the_des) : detail.about);
        //底部地址
        mTvMerchantLocationBottom.setText(detail.address);
        //没有经纬度时导航不可点击
        Drawable drawableTop;
        // If either coordinate is missing, the greyed icon is used and both the text and its
        // container are disabled.
        if (CheckUtil.isEmpty(detail.lat) || CheckUtil.isEmpty(detail.longX)) {
            drawableTop = CommUtils.getDrawable(R.drawable.nearby_merchant_detail_directions_no);
            mTvDirections.setEnabled(false);
            mLlDirection.setEnabled(false);
        } else {
            drawableTop = CommUtils.getDrawable(R.drawable.nearby_merchant_detail_directions);
            mTvDirections.setEnabled(true);
            mLlDirection.setEnabled(true);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so bounds are set to its
        // intrinsic minimum size. Without this the icon would have zero size and not appear.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        mTvDirections.setCompoundDrawables(null, drawableTop, null, null);

        Drawable drawableBottom;
        // Same pattern for the phone: an empty contact_no greys the icon and disables both call
        // controls.
        if (CheckUtil.isEmpty(detail.contact_no)) {
            drawableBottom = CommUtils.getDrawable(R.drawable.nearby_merchant_detail_callphone_no);
            mTvCallPhone.setEnabled(false);
            mLlCallPhone.setEnabled(false);
        } else {
            drawableBottom = CommUtils.getDrawable(R.drawable.nearby_merchant_detail_callphone);
            mTvCallPhone.setEnabled(true);
            mLlCallPhone.setEnabled(true);
        }
        drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
        mTvCallPhone.setCompoundDrawables(null, drawableBottom, null, null);
    }

    /**
     * 按推广文本控件的样式和宽度测量文本排版
     */
    private Layout createWorkingLayout(CharSequence text, int workingWidth) {
        // Measures with the promotion TextView's own paint and line spacing, so line counts match
        // what the view shows. Width excludes horizontal padding. For example, width 300 with 16
        // on each side lays out in 268.
        return new StaticLayout(text,
                mTvMerchantGetPromotion.getPaint(),
                workingWidth - mTvMerchantGetPromotion.getPaddingLeft()
                        - mTvMerchantGetPromotion.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, mTvMerchantGetPromotion.getLineSpacingMultiplier(),
                mTvMerchantGetPromotion.getLineSpacingExtra(), false);
    }


    /**
     * 推广信息添加更多[more]的用法
     */
    private void addPromotionMore(String text) {
        // The text width is only valid after layout, so measuring and setting the text happen
        // inside the size callback.
        SizeUtils.forceGetViewSize(mTvMerchantGetPromotion, view -> {
            int workingWidth = view.getWidth();
            // When the text fits in three lines, workingText stays the full text, but "...[More]"
            // is still appended below.
            CharSequence workingText = text;
            Layout workingLayout = createWorkingLayout(text, workingWidth);
            if (workingLayout.getLineCount() > 3) {
                //超过三行
                workingText = text.subSequence(0, workingLayout.getLineEnd(3 - 1));
                Layout buffer = createWorkingLayout(workingText + "...[More]", workingWidth);
                // Adding the suffix can push the text onto a fourth line, so one character is
                // removed per pass and the text is measured again. The loop stops at three lines
                // or when the text is empty.
                while (buffer.getLineCount() > 3) {
                    //追加[More]后超过三行，逐个删减字符直到不超过三行
                    int lastIndex = workingText.length() - 1;
                    if (lastIndex == -1)
                        break;
                    workingText = workingText.subSequence(0, lastIndex);
                    buffer = createWorkingLayout(workingText + "...[More]", workingWidth);
                }
            }
            // LinkMovementMethod is needed for the ClickableSpan below to receive taps.
            mTvMerchantGetPromotion.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence moreText = workingText + "...[More]";
            String moreString = moreText.toString();
            // The span runs from the last "[" to just past the last "]", covering "[More]". For
            // example, "abc...[More]" has "[" at 6 and "]" at 11, giving the span 6 to 12.
            CharSequence builder = SpanUtils.getInstance().toClickSpan(moreText, moreString.lastIndexOf("["),
                    moreString.lastIndexOf("]") + 1,
                    CommUtils.getColor(R.color.app_blue), false, clickText -> {
                        //YY Pay商家推广点击more展开全部信息的对话框
                        if (mPresenter.mDetailLiveData.getValue() != null) {
                            showAllProPopup(mPresenter.mDetailLiveData.getValue().yypay_promotion);
                        }
                    });
            mTvMerchantGetPromotion.setText(builder);
        });
    }

    /**
     * 展示该商家全部的活动
     */
    private void showAllProPopup(List<YYPayPromotionInfo> promotionList) {
        // Builds a new popup on each call with the given list. It is shown only if it is not
        // already visible.
        BasePopupView allProPopup = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new NearbyMerchantAllProPopup(mActivity, promotionList));
        if (allProPopup != null && !allProPopup.isShow()) {
            allProPopup.show();
        }
    }

    /**
     * 颜色渐变，按比例计算ARGB值
     */
    public int evaluate(float fraction, int startValue, int endValue) {
        //alpha,r,g,b的起始值
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        //alpha,r,g,b结束值
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // The int cast truncates. For example, start alpha 0, end alpha 255 and fraction 0.5 give
        // 0 + (int)127.5 = 127.
        int a = startA + (int) (fraction * (endA - startA));
        int r = startR + (int) (fraction * (endR - startR));
        int g = startG + (int) (fraction * (endG - startG));
        int b = startB + (int) (fraction * (endB - startB));
        // Repacks the four channels into one ARGB int. For example, a=127 and r=g=b=255 give
        // 0x7FFFFFFF.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
