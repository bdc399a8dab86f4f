/*
 * Shows the nearby-merchants home page, with an industry grid, a merchant list and a banner, all
 * loaded for one pair of coordinates. Coordinates come from the shared YYLocationConfig cache,
 * from a one-shot device location fetch, or from an address event posted on EventBus. Each of
 * these paths ends in initDataWithLocation, which records the selected coordinates and asks the
 * view model for the index. The view model's mIndexLiveData then feeds showEmployerData, which
 * fills list and adapter objects that the view model owns. The selected coordinates and place text
 * live in static YYLocationConfig fields, so other pages read and write the same selection.
 */
package com.sollerex.component_yypay.ui.fragment.nearby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.adapter.BannerGlobalAdapter;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.google.android.gms.maps.model.LatLng;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.adapter.BannerRectangleCircleIndicator;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.entity.SelectAddressLocation;
import com.calderio.componentservice.entity.SelectAddressResponseData;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.GridSpacingItemDecoration;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;
import com.sollerex.component_yypay.bean.response.YYPayMerchantIndustory;
import com.sollerex.component_yypay.bean.response.YYPayNearbyBanner;
import com.sollerex.component_yypay.bean.response.YYPayNearbyIndex;
import com.sollerex.component_yypay.mvp.present.NearbyMerchantsHomeViewModel;
import com.sollerex.component_yypay.widget.NearbyMerchantIndustoryPopup;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class NearbyMerchantsHomeFragment extends BasicSupportLoadingFragment<NearbyMerchantsHomeViewModel> implements OnRefreshListener {

    //附近商户
    private ImageView mIvBack;
    private View mLlSearchBox;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvLocationStr;
    private TextView mTvChangeLocation;
    private RecyclerView mRecyclerViewIndustory;
    private TextView mTvMerchantNearbyMore;
    private RecyclerView mRecyclerViewMerchant;
    private Banner mBannerMerchantNearby;
    /**
     * Starts true so that onResume does not retry a location fetch before getLocationLatlng has
     * checked GPS at least once.
     */
    private boolean isGpsEnable = true;
    /**
     * Reused on every load, cleared and refilled in the same order as the banner list, so a banner
     * position also indexes nearbyIndex.banner.
     */
    private List<String> mBannerImgUrlList = new ArrayList<>();


    /**
     * 检测是不是有坐标地址
     */
    private void checkLocationAddress() {
        // With cached device coordinates the index loads at once. The place text is only resolved
        // when the cache lacks it.
        if (!CheckUtil.isEmpty(YYLocationConfig.myLatitude) && !CheckUtil.isEmpty(YYLocationConfig.myLongitude)) {

            String latitude = YYLocationConfig.myLatitude;
            String longitude = YYLocationConfig.myLongitude;
            initDataWithLocation(YYLocationConfig.myLatitude,YYLocationConfig.myLongitude);
            String location = YYLocationConfig.myLocationStr;
            YYLogUtils.w("myLatitude:" + latitude + " myLongitude:" + longitude + " location:" + location);

            //缓存如果什么都没有
            if (CheckUtil.isEmpty(location)) {
                // The cached coordinates must be numeric strings, since Double.parseDouble throws
                // on any other text.
                getLocationGEO(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
            } else {
                // The cached place text is copied into the selection, so the header and later map
                // picks start from the device location.
                YYLocationConfig.nearbyMerchantSelectLocationStr = YYLocationConfig.myLocationStr;
                mTvLocationStr.setText(YYLocationConfig.nearbyMerchantSelectLocationStr);
            }
        } else {
            //去获取地址
            if (CheckGPSDialogUtil.get().checkPermission(mActivity)) {
                getLocationLatlng();
            } else {
                PermissionEngine.get()
                        .requestPermission(mActivity, () -> {
                            getLocationLatlng();
                        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    private void getLocationGEO(LatLng latLng) {
        // Reverse geocoding is done by the view model. The returned place text becomes both the
        // selected location string and the header label.
        mPresenter.getGoogleGeoPlace(latLng.latitude, latLng.longitude).observe(this, s -> {
            YYLocationConfig.nearbyMerchantSelectLocationStr = s;
            mTvLocationStr.setText(s);
        });
    }

    private void getLocationLatlng() {
        if (CheckGPSDialogUtil.get().checkOpenGPS(mActivity)) {
            // The flag is set once GPS is on, so later resumes do not schedule another location
            // fetch.
            isGpsEnable = true;
            // Each Gps value is stored as text in the shared cache, for example 1.5 becomes "1.5".
            // It then triggers both an index load and a reverse geocode, so the header and the
            // data follow the same fix.
            OnceLastLocationManager.getInstance().getLocation(mActivity)
                    .observe(this, new Observer<Gps>() {
                        @Override
                        public void onChanged(Gps gps) {
                            YYLocationConfig.myLatitude = "" + gps.getLatitude();
                            YYLocationConfig.myLongitude = "" + gps.getLongitude();
                            initDataWithLocation(YYLocationConfig.myLatitude,YYLocationConfig.myLongitude);
                            getLocationGEO(new LatLng(gps.getLatitude(), gps.getLongitude()));
                        }
                    });
        } else {
            // While this stays false, every onResume schedules another attempt.
            isGpsEnable = false;
        }
    }

    private void gotoMapChooseLocation() {
        String location = YYLocationConfig.nearbyMerchantSelectLocationStr;
        // Nothing happens unless the food component is available and returns a SupportFragment
        // that this fragment can start.
        if(null != YYRouterService.foodComponent) {

            Fragment fragment = YYRouterService.foodComponent.obtainChooseAddressMapFragment(location);

            if (fragment instanceof SupportFragment) {
                start((SupportFragment) fragment);
            }
        }
    }

    private void gotoMerchantList(String industryId, String industryStr) {
        start(NearbyMerchantListFragment.newInstance(true, industryId, industryStr, null));
    }

    //扫码付款
    private void gotoMerchantPayment() {
        // Payment is a no-op when the salary card component service is absent.
        if (null != YYRouterService.salaryCardComponentService) {
            YYRouterService.salaryCardComponentService.startSalaryScanActivity(mActivity);
        }
    }

    private void gotoNearbyMerchantDetail(String merchantId) {
        start(NearbyMerchantDetailsFragment.newInstance(merchantId));
    }

    private void gotoSearchPage() {
        start(NearbyMerchantSearchFragment.newInstance());
    }

    private void initData() {
        // Uses the cached device coordinates as they stand, which may still be empty on first
        // launch. checkLocationAddress in init then supplies a located request.
        initDataWithLocation(YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);

    }

    private void initDataWithLocation(String latitude, String longitude)
    {
        // The coordinates are stored as the current selection before the request, so onRefresh
        // reloads the same point later.
        YYLocationConfig.nearbyMerchantSelectLatitude=latitude;
        YYLocationConfig.nearbyMerchantSelectLongitude=longitude;
        mPresenter.getNearbyMerchantIndex(YYLocationConfig.nearbyMerchantSelectLatitude, YYLocationConfig.nearbyMerchantSelectLongitude);
    }

    /**
     * The Disposables returned by subscribe are not kept, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst drops further clicks for one second after the first, so a quick double tap
        // does not stack two pages.
        RxView.clicks(mIvBack).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(view -> finishPageNow());
        RxView.clicks(mTvMerchantNearbyMore).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(view -> {
                    gotoMerchantList(null, null);
                });

        RxView.clicks(mLlSearchBox).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(view -> {
                    gotoSearchPage();
                });

        RxView.clicks(mTvChangeLocation).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(view -> {
                    gotoMapChooseLocation();
                });


        mPresenter.mInduystoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The grid's trailing null entry, added in showEmployerData, acts as the "more" cell.
            // Tapping it opens the full industry list, but only if the view model holds a
            // non-empty one.
            YYPayMerchantIndustory industryBean = mPresenter.mIndustoryDatas.get(position);
            if (null == industryBean) {//这里需要现实更多的Popup
                if (!CheckUtil.isEmpty(mPresenter.mAllIndustoryList)) {
                    showAllIndustoryPopup(mPresenter.mAllIndustoryList);
                }
            } else {
                gotoMerchantList(industryBean.industry_id, industryBean.industry_name);
            }

        });

        mPresenter.mMerchantsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            YYPayEmployerResponse employerBean = mPresenter.mMerchantDatas.get(position);
            // Only the pay button opens scan payment. A tap on any other child view of a merchant
            // row opens that merchant's details.
            if (view.getId() == R.id.btn_pay) {//扫码付款
                gotoMerchantPayment();
            } else {//进入商户详情
                gotoNearbyMerchantDetail(employerBean.employer_id);
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initRV() {
        // A four-column grid matches the layout in showEmployerData, where at most eight cells are
        // shown, which is two full rows.
        mRecyclerViewIndustory.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mRecyclerViewIndustory.addItemDecoration(new GridSpacingItemDecoration(4, CommUtils.dip2px(15), false, false));
        // The adapters and their backing lists belong to the view model. This fragment changes
        // those lists and then notifies the adapters.
        mRecyclerViewIndustory.setAdapter(mPresenter.mInduystoryAdapter);

        mRecyclerViewMerchant.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerViewMerchant.setAdapter(mPresenter.mMerchantsAdapter);
    }

    public static NearbyMerchantsHomeFragment newInstance() {
        // No arguments are passed. The page reads everything it needs from YYLocationConfig.
        Bundle args = new Bundle();
        NearbyMerchantsHomeFragment intance = new NearbyMerchantsHomeFragment();
        intance.setArguments(args);
        return intance;
    }

    //显示弹出框
    private void showAllIndustoryPopup(List<YYPayMerchantIndustory> dataList) {
        // Choosing an industry in the popup opens the merchant list filtered by that industry's id
        // and name.
        NearbyMerchantIndustoryPopup popup = new NearbyMerchantIndustoryPopup(mActivity, dataList, (industoryId, industoryName) -> {
            gotoMerchantList(industoryId, industoryName);
        });
        BasePopupView builder = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(popup);
        // show is only called when the popup is not already visible.
        if (builder != null && !builder.isShow()) {
            builder.show();
        }
    }

    private void showEmployerData(YYPayNearbyIndex nearbyIndex) {
        List<YYPayMerchantIndustory> industries = nearbyIndex.industry;
        // A null industry list leaves the grid as it was. A non-null list, even an empty one,
        // rebuilds it and always ends with the "more" cell.
        if (industries != null) {
            mPresenter.mIndustoryDatas.clear();
            // Up to seven industries are shown as they are. From eight on, only the first seven
            // are kept. For example, 10 industries give 7 cells plus the "more" cell, and 5 give 6
            // cells.
            if (industries.size() < 8) {
                mPresenter.mIndustoryDatas.addAll(industries);
            } else {
                for (int i = 0; i < 7; i++) {
                    YYPayMerchantIndustory industry = industries.get(i);
                    mPresenter.mIndustoryDatas.add(industry);
                }
            }
            mPresenter.mIndustoryDatas.add(null);
            mPresenter.mInduystoryAdapter.notifyDataSetChanged();
        }
        //商户列表
        List<YYPayEmployerResponse> employerList = nearbyIndex.employer;
        // An empty or missing banner list leaves the previous banner in place.
        if(!CheckUtil.isEmpty(nearbyIndex.banner))
        {
            mBannerImgUrlList.clear();
            for (YYPayNearbyBanner nearbyBanner : nearbyIndex.banner)
            {
                mBannerImgUrlList.add(nearbyBanner.image);
            }
            // The lifecycle observer lets the banner follow this fragment's lifecycle. The
            // adapter, indicator and click listener are replaced on every load that carries
            // banners.
            mBannerMerchantNearby.addBannerLifecycleObserver(NearbyMerchantsHomeFragment.this);
            mBannerMerchantNearby.setIndicator(new BannerRectangleCircleIndicator(mActivity));
            mBannerMerchantNearby.setAdapter(new BannerGlobalAdapter(mBannerImgUrlList));
            mBannerMerchantNearby.setOnBannerListener((data, position) -> {
                YYPayNearbyBanner banner = nearbyIndex.banner.get(position);
                // A type of 1 treats data as a web URL, 2 as a merchant id and 3 as an industry
                // id. Any other type does nothing.
                switch (banner.type){
                    case 1:
                        //跳转webView如果是跳转URL
                        GlobalWebActivity.startInstance("",banner.data);
                        break;
                    case 2:
                        //进入商户详情如果是商户ID
                        gotoNearbyMerchantDetail(banner.data);
                        break;
                    case 3:
                        //进入商户列表行业id
                        gotoMerchantList(banner.data,"Industory");
                        break;
                    default:
                        break;
                }
            });
            mBannerMerchantNearby.start();
        }

        // An empty or missing merchant list clears the previous merchants from the screen.
        mPresenter.mMerchantDatas.clear();
        if (!CheckUtil.isEmpty(employerList)) {
            mPresenter.mMerchantDatas.addAll(employerList);
        }
        mPresenter.mMerchantsAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void eventBusMessage(EventMessage eventMessage) {
        int msgCode = eventMessage.code;
        // Only code 2034 is handled, and its payload must be a SelectAddressResponseData with a
        // non-null geometry.location.
        if (msgCode == 2034) {
            SelectAddressResponseData addressBean = (SelectAddressResponseData) eventMessage.data;
            if (addressBean != null) {
                YYLogUtils.e("地图上选择了的地址");
                SelectAddressLocation location = addressBean.geometry.location;
                // Only the selected coordinates change. The device coordinates in myLatitude and
                // myLongitude stay as they were.
                YYLocationConfig.nearbyMerchantSelectLatitude = location.lat;
                YYLocationConfig.nearbyMerchantSelectLongitude = location.lng;
                // When formatted_address is empty, the label is built as name plus vicinity. For
                // example, "Cafe" and "Main St" give "Cafe, Main St".
                if(TextUtils.isEmpty(addressBean.formatted_address)){
                    YYLocationConfig.nearbyMerchantSelectLocationStr=addressBean.name+", "+addressBean.vicinity;
                }else {
                    YYLocationConfig.nearbyMerchantSelectLocationStr=addressBean.formatted_address;
                }
                mTvLocationStr.setText(YYLocationConfig.nearbyMerchantSelectLocationStr);
                initDataWithLocation(YYLocationConfig.nearbyMerchantSelectLatitude,YYLocationConfig.nearbyMerchantSelectLongitude);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_nearby_merchant_home;
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_nearby_merchant_main;
    }

    @Override
    public void init() {
        // Adapters are attached before any request, so data from the first load has a list to land
        // in.
        initRV();
        initData();
        checkLocationAddress();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // finishRefresh runs on every emission, including a null one, so the pull-to-refresh
        // spinner always stops. A null index keeps the current data on screen.
        mPresenter.mIndexLiveData.observe(this, employerIndex -> {
            mRefreshLayout.finishRefresh();
            if (null != employerIndex) {
                showEmployerData(employerIndex);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps events flowing while other
        // pages are started on top of this one, such as the map picker.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        // Each time the page becomes visible, event code 2001 is posted with the app blue colour.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.app_blue)));
    }

    @Override
    public void initViews(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mLlSearchBox = view.findViewById(R.id.ll_search_box);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mTvLocationStr = view.findViewById(R.id.tv_location_str);
        mTvChangeLocation = view.findViewById(R.id.tv_change_location);
        mRecyclerViewIndustory = view.findViewById(R.id.recycler_view_industory);
        mBannerMerchantNearby=view.findViewById(R.id.banner_merchant_nearby);

        mTvMerchantNearbyMore = view.findViewById(R.id.tv_merchant_nearby_more);
        mRecyclerViewMerchant = view.findViewById(R.id.recycler_view_merchant);
    }

    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        // Refresh reloads around the currently selected coordinates, keeping any location chosen
        // on the map.
        initDataWithLocation(YYLocationConfig.nearbyMerchantSelectLatitude, YYLocationConfig.nearbyMerchantSelectLongitude);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 500 ms delay gives GPS time to be switched on before getLocationLatlng checks it
        // again.
        if (!isGpsEnable) {
            CommUtils.getHandler().postDelayed(() -> getLocationLatlng(), 500);
        }
    }
}
