/*
 * Shows a merchant's address, about text and count of other outlets, filled from a detail object
 * that arrives on a sticky LiveEventBus event, not from a request of its own. Because the observer
 * is sticky, a detail posted before this fragment starts observing is still delivered. Tapping the
 * address row offers navigation through any installed map app, or shows a toast if none is found.
 * Tapping the other-outlets row opens a list of those outlets with the label built from the count.
 * Both click handlers read mMerchantDetail, which is set only when the event arrives.
 */
package com.calderio.promotionscomponent.ui.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.utils.MapNavigationUtil;
import com.calderio.componentservice.widget.popup.BottomMerchantNavigationPopup;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.PromotionMerchantDetailResponseData;
import com.calderio.promotionscomponent.ui.activity.PromotionOtherOutletsActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PromotionMerchantOverviewFragment extends BasicLazzyLoadingFragment {
    private TextView              mAddressTv;
    private TextView              mAboutTv;
    private LinearLayout          mOtherOutletLl;
    private LinearLayout          mAddressLl;
    private BasePopupView         mPopupView;
    private String                mOtherOutletStr;
    private TextView              mOtherOutletTv;
    /**
     * Null until the sticky event delivers a detail, and both click handlers dereference it.
     */
    private PromotionMerchantDetailResponseData mMerchantDetail;

    private void checkWithShowNavigationPopup() {
        boolean isInstallGoogleMap = MapNavigationUtil.checkMapAppsIsExist(
                mActivity, "com.google.android.apps.maps");
        boolean isInstallBaiDuMap = MapNavigationUtil.checkMapAppsIsExist(
                mActivity, "com.baidu.BaiduMap");
        boolean isInstallGaoDeMap = MapNavigationUtil.checkMapAppsIsExist(
                mActivity, "com.autonavi.minimap");
        // The popup opens if at least one of the three apps is installed, and it receives all
        // three flags so it can offer only those apps.
        if (isInstallGoogleMap || isInstallBaiDuMap || isInstallGaoDeMap) {
            mPopupView = new XPopup.Builder(mActivity)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(true)
                    .autoDismiss(true)
                    .asCustom(new BottomMerchantNavigationPopup(mActivity,
                            mMerchantDetail.latStr,mMerchantDetail.longStr,mMerchantDetail.merchant_address,
                            isInstallGoogleMap,isInstallBaiDuMap,isInstallGaoDeMap));
            if (mPopupView != null && !mPopupView.isShow()) {
                mPopupView.show();
            }
        } else {
            ToastUtils.get().makeText(mActivity, "You don't have any map apps installed");
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps the first tap in each one-second window and drops the rest, so a
        // double tap opens only one popup or activity.
        RxView.clicks(mAddressLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    checkWithShowNavigationPopup();
                });
        RxView.clicks(mOtherOutletLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> PromotionOtherOutletsActivity.startInstance(
                        (ArrayList) mMerchantDetail.outlets_list,
                        mOtherOutletStr));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_promotion_merchant_overview;
    }

    @Override
    public void init(View view) {
        mAddressTv    = view.findViewById(R.id.tv_promotion_merchant_overview_address);
        mAboutTv      = view.findViewById(R.id.tv_promotion_merchant_overview_about);
        mOtherOutletTv = view.findViewById(R.id.tv_promotion_merchant_overview_other_outlets);
        mOtherOutletLl = view.findViewById(R.id.ll_promotion_merchant_overview_other_outlet);
        mAddressLl    = view.findViewById(R.id.ll_promotion_merchant_overview_address);
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();


        // Views keep their layout defaults until this event arrives, and a null detail is ignored,
        // leaving whatever was shown before.
        LiveEventBus.get("event_send_promotion_merchant_detail",
                PromotionMerchantDetailResponseData.class)
                .observeSticky(this, new Observer<PromotionMerchantDetailResponseData>() {
                    @Override
                    public void onChanged(PromotionMerchantDetailResponseData detail) {
                        if (detail != null) {
                            showContent();
                            mMerchantDetail = detail;
                            mAddressTv.setText(detail.merchant_address);
                            // An empty or null about text is replaced by a fixed string resource.
                            if (!TextUtils.isEmpty(detail.about)) {
                                mAboutTv.setText(detail.about);
                            } else {
                                mAboutTv.setText(CommUtils.getString(R.string.the_merchant_does_not_leave_his_company_des));
                            }
                            // The count is compared as a string, so only exactly "0" hides the
                            // row. A null count throws here, and a non-numeric one throws
                            // NumberFormatException in Integer.valueOf below. For example, "3"
                            // gives also_in_blank + 3 + blank_other_outlets.
                            if (detail.outlets_count.equals("0")) {
                                mOtherOutletLl.setVisibility(View.GONE);
                            } else {
                                mOtherOutletLl.setVisibility(View.VISIBLE);
                                mOtherOutletStr = CommUtils.getString(R.string.also_in_blank)
                                        +Integer.valueOf(detail.outlets_count)
                                        + CommUtils.getString(R.string.blank_other_outlets);
                            }
                            // When the count is "0", mOtherOutletStr keeps its earlier value,
                            // which is null on the first event, but the row is hidden then.
                            mOtherOutletTv.setText(mOtherOutletStr);
                        }
                    }
                });
    }
}
