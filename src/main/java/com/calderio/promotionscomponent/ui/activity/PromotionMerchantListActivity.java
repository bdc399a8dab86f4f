/*
 * Shows a searchable, sortable and paged list of merchant outlets, and opens a merchant's detail
 * screen when a row is tapped. On start it builds the views and listeners, then loads the first
 * page at once if coordinates are cached in YYLocationConfig. Otherwise it checks GPS, asks for
 * location permission and waits for a one-shot location fix before loading. Every request reads
 * its parameters from fields on the view model (mLat, mLong, mSearchStr, mSortBy, mSort,
 * mCurPage). Results come back on two LiveData streams: one replaces the list for page one, the
 * other appends pages for load-more.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.widget.view.GpsEnableSnackBar;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionMerchantListAdapter;
import com.calderio.promotionscomponent.adapter.PromotionSortByAdapter;
import com.calderio.promotionscomponent.bean.PromotionSortByBean;
import com.calderio.promotionscomponent.bean.response.PromotionMerchantDetailResponseData;
import com.calderio.promotionscomponent.mvp.presenter.PromotionMerchantListViewModel;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 全部商家
 */

public class PromotionMerchantListActivity extends BasicYYActivity<PromotionMerchantListViewModel> {

    private ImageView mBackIv;
    private RecyclerView mSortByRecyclerView;
    private PromotionSortByAdapter mPromotionSortByAdapter;
    /**
     * Sort options in display order; index 3 is Latest, which the sort click listener handles
     * differently from the others.
     */
    private List<PromotionSortByBean> mSortByDatas = new ArrayList<>();

    private SmartRefreshLayout mRefreshLayout;
    private PromotionMerchantListAdapter mMerchantAdapter;
    private RecyclerView mMerchantListRecyclerView;
    private EditText mSearchEt;
    private ImageView mSearchIv;
    private ImageView mDeleteIv;
    /**
     * Set when a search starts and cleared when the first-page result arrives, so Enter presses in
     * between do not start another search.
     */
    private boolean isSearching = false;

    private String mLong = "";
    private String mLat = "";

    /**
     * "2" is the id given to the Popular option, which initView marks as selected by default.
     */
    private String mSortBy = "2";  //默认Popular
    /**
     * Stays empty except for Latest, where it becomes "2" and mSortBy is cleared.
     */
    private String mSort = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_merchant_list;
    }

    @Override
    public void init() {
        // initView must run before initListener, because the listeners attach to views and
        // adapters that initView creates.
        initView();

        initListener();

        String lat = YYLocationConfig.myLatitude;
        String lon = YYLocationConfig.myLongitude;
        // Both cached coordinates must be non-empty to skip the location lookup; if either is
        // missing, getLastLocation is used.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            mPresenter.mLat = lat;
            mPresenter.mLong = lon;
            initData();
        } else {
            //开启定位
            getLastLocation();
        }
    }

    private void getLastLocation() {
        boolean gpsEnable = CommUtils.isGPSEnable();

        // With GPS off, a snackbar is anchored to the list and the method returns, so no merchant
        // request is made.
        if (!gpsEnable) {
            GpsEnableSnackBar.getInstance().showGpsSnackBar(mContext, mMerchantListRecyclerView);
            return;
        }

        // The callback runs once permission is granted; the loading dialog shown here is dismissed
        // by the first-page observer.
        PermissionEngine.get().requestPermission(mActivity, () -> {
            //有定位权限
            LoadingDialogManager.get().showLoading(mActivity);
            startLocation();
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Handles page-one results from refresh, search, sort and the first load: it ends the
        // loading and refresh states and resets isSearching. It then replaces the shared list, or
        // clears it and shows an empty view when the result is null or empty.
        mPresenter.mMerchantListLiveData.observe(this, new Observer<List<PromotionMerchantDetailResponseData.OutletsListData>>() {
            @Override
            public void onChanged(List<PromotionMerchantDetailResponseData.OutletsListData> stores) {
                LoadingDialogManager.get().dismissLoading();
                mRefreshLayout.finishRefresh();
                isSearching = false;
                if (stores != null && stores.size() > 0) {
                    // Adapter load-more starts disabled in initListener and is turned on only
                    // after a non-empty first page.
                    mMerchantAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(stores);
                    mMerchantAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mMerchantAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_empty_runner_v8, null);
                    mMerchantAdapter.setEmptyView(emptyView);
                }
            }
        });

        // Appends load-more pages to the shared list; a null or empty page calls loadMoreEnd so no
        // further pages are requested.
        mPresenter.mLoadMerchantListLiveData.observe(this, new Observer<List<PromotionMerchantDetailResponseData.OutletsListData>>() {
            @Override
            public void onChanged(List<PromotionMerchantDetailResponseData.OutletsListData> stores) {
                if (stores != null && stores.size() > 0) {
                    mMerchantAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(stores);
                    mMerchantAdapter.notifyDataSetChanged();
                } else {
                    mMerchantAdapter.loadMoreEnd();
                }
            }
        });
    }

    private void initData() {
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getPromotionMerchantList();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        OnceLastLocationManager lastLocationManager = OnceLastLocationManager.getInstance();
        // Each Gps value the LiveData emits overwrites the view model's coordinates and reloads
        // the first page.
        lastLocationManager.getLocation(mActivity).observe(this, new Observer<Gps>() {
            @Override
            public void onChanged(Gps gps) {
                mPresenter.mLat = String.valueOf(gps.getLatitude());
                mPresenter.mLong = String.valueOf(gps.getLongitude());

                initData();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps only the first tap in any one-second window.
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            search();
        });
        RxView.clicks(mDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Clearing the text also empties mSearchStr through the TextWatcher, so the refresh
            // that follows reloads the unfiltered list.
            mSearchEt.setText("");
            mRefreshLayout.autoRefresh();
            mMerchantListRecyclerView.scrollToPosition(0);
        });
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键搜索
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Returning false in every case lets the key event continue to the EditText's
                    // default handling.
                    if (isSearching) {
                        return false;
                    }
                    search();
                }
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mDeleteIv.setVisibility(View.VISIBLE);
                    // Trimmed, so whitespace-only input leaves mSearchStr empty and search()
                    // rejects it with a toast.
                    mPresenter.mSearchStr = s.toString().trim();
                } else {
                    mDeleteIv.setVisibility(View.GONE);
                    mPresenter.mSearchStr = "";
                    // 这里不需要重新进行请求
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 刷新
         */
        mRefreshLayout.setEnableLoadMore(false);
        mMerchantAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page resets to 1 before each refresh, so a new search or sort always starts
                // from the first page.
                mPresenter.mCurPage = 1;
                mPresenter.getPromotionMerchantList();
            }
        });

        mMerchantAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request; after a refresh at page 1, the first
                // load-more asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadPromotionMerchantList();
            }
        }, mMerchantListRecyclerView);

        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            finish();
        });

        mPromotionSortByAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.ll_item_promotion_sort_by_root) {
                    setSelectSortBy(position);
                    // For Latest, mSortBy is "" and mSort is "2"; for any other option mSort is ""
                    // and mSortBy takes that option's id, e.g. Distance gives "3".
                    if (position == 3) {
                        //Latest
                        mSortBy = "";
                        mSort = "2";
                    } else {
                        mSort = "";
                        mSortBy = mSortByDatas.get(position).id;
                    }
                    // Copied to the view model, then autoRefresh goes through onRefresh, which
                    // resets the page and reloads.
                    mPresenter.mSortBy = mSortBy;
                    mPresenter.mSort = mSort;
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        mMerchantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // position indexes mPresenter.mDatas, the same list the adapter was built on.
                PromotionMerchantDetailResponseData.OutletsListData outletsListData = mPresenter.mDatas.get(position);
                if (id == R.id.ll_item_promotion_merchant_list_root) {
                    //跳转商家详情
                    PromotionMerchantDetailActivity.startInstance(outletsListData.employer_admin_id);
                }
            }
        });
    }

    private void search() {
        KeyboardUtils.hideSoftInput(mActivity);
        // An empty search string only shows a toast; no refresh is triggered.
        if (TextUtils.isEmpty(mPresenter.mSearchStr)) {
            ToastUtils.get().makeText(mContext, CommUtils.getString(R.string.enter_search_content));
        } else {
            isSearching = true;
            // The reload goes through the OnRefreshListener, which uses the current mSearchStr.
            mRefreshLayout.autoRefresh();
            mMerchantListRecyclerView.scrollToPosition(0);
        }
    }

    private void setSelectSortBy(int pos) {
        for (int i = 0; i < mSortByDatas.size(); i++) {
            if (pos == i) {
                // Exactly one option, the one at pos, ends up selected.
                mSortByDatas.get(i).isSelected = true;
            } else {
                mSortByDatas.get(i).isSelected = false;
            }
        }
        mPromotionSortByAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_promotions_back);

        mSortByRecyclerView = findViewById(R.id.recycler_view_promotion_merchant_list_sort_by);
        mRefreshLayout = findViewById(R.id.refresh_layout_promotion_merchant_list);
        mMerchantListRecyclerView = findViewById(R.id.recycler_view_promotion_merchant_list);

        mSearchEt = findViewById(R.id.et_promotion_merchant_list_search);
        mSearchIv = findViewById(R.id.iv_search);
        mDeleteIv = findViewById(R.id.iv_search_delete);

        // Cleared first so the four options are not added twice if this runs again.
        mSortByDatas.clear();

        mSortByDatas.add(new PromotionSortByBean("Popular", true, "2"));
        mSortByDatas.add(new PromotionSortByBean("Distance", false, "3"));
        mSortByDatas.add(new PromotionSortByBean("Price", false, "4"));
        mSortByDatas.add(new PromotionSortByBean("Latest", false, "1"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSortByRecyclerView.setLayoutManager(layoutManager);
        mPromotionSortByAdapter = new PromotionSortByAdapter(mSortByDatas);
        mSortByRecyclerView.setAdapter(mPromotionSortByAdapter);

        mMerchantListRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter shares mPresenter.mDatas, so the observers change that list in place and
        // then notify the adapter.
        mMerchantAdapter = new PromotionMerchantListAdapter(mPresenter.mDatas);
        mMerchantListRecyclerView.setAdapter(mMerchantAdapter);
    }

    public static void startInstance() {
        Intent intent = new Intent(CommUtils.getContext(), PromotionMerchantListActivity.class);
        // The activity is started from the application context rather than an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //隐藏提示
        GpsEnableSnackBar.getInstance().hideSnackBar();
    }
}
