/*
 * Shows a paged, sortable list of promotions for one employer or one category, with the id, title
 * and mode taken from the launching intent. Before the first query it needs coordinates: cached
 * ones from YYLocationConfig are used directly; otherwise it checks GPS, asks for location
 * permission and waits for a one-shot fix. The presenter is driven with the same filter fields for
 * every call: getCategoryDetail for the first load, refreshCategoryDetail for pull-to-refresh, and
 * loadCategoryDetail for further pages. Its results return through the IPromotionCategoryView
 * callbacks, which update mDatas and mCurPage.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.widget.view.GpsEnableSnackBar;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionListAdapter;
import com.calderio.promotionscomponent.adapter.PromotionSortByAdapter;
import com.calderio.promotionscomponent.bean.PromotionBean;
import com.calderio.promotionscomponent.bean.PromotionSortByBean;
import com.calderio.promotionscomponent.mvp.presenter.PromotionCategoryPresenter;
import com.calderio.promotionscomponent.mvp.view.IPromotionCategoryView;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PromotionCategoryActivity extends BasicYYActivity<PromotionCategoryPresenter> implements View.OnClickListener, IPromotionCategoryView {

    private EasyTitleBar mTitleBar;
    private RecyclerView mSortByRecyclerView;
    private RecyclerView mCategoryRecycler;
    private SmartRefreshLayout mRefreshLayout;

    private PromotionListAdapter mPromotionsAdapter;
    private PromotionSortByAdapter mPromotionSortByAdapter;
    /**
     * Backing list handed to the adapter in initView, so callbacks change it in place and then
     * notify instead of replacing it.
     */
    private List<PromotionBean> mDatas = new ArrayList<>();
    /**
     * Four sort chips; their ids feed mSortBy, except position 3, which the click handler maps to
     * mSort instead.
     */
    private List<PromotionSortByBean> mSortByDatas = new ArrayList<>();
    /**
     * One-based page index: refresh resets it to 1, load-more increments it before the request,
     * and a load-more failure steps it back.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;
    private String mSearchStr = "";
    /**
     * Latitude and longitude are kept as strings and stay empty until a cached or fresh fix
     * arrives; every presenter query sends them.
     */
    private String mLong = "";
    private String mLat = "";
    /**
     * Starts equal to the id of the first sort chip, which is also the one created selected.
     */
    private String mSortBy = "2";
    private String mSort = "";

    /**
     * Only one of these two is filled from the intent's "id" extra, depending on "is_employer";
     * the other stays empty in every query.
     */
    private String mCategoryId = "";
    private String mEmployerId = "";
    private String mTitleStr = "";
    private Boolean isEmployer = false;

    @Override
    public PromotionCategoryPresenter createPresenters() {
        return new PromotionCategoryPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_category;
    }

    @Override
    public void init() {
        initView();
        initListener();

        String lat = YYLocationConfig.myLatitude;
        String lng = YYLocationConfig.myLongitude;
        // Both cached coordinates must be present for the load to start immediately; otherwise no
        // request is made until getLastLocation produces a fix.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            mLat = lat;
            mLong = lng;
            initData();
        } else {
            getLastLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the shared snackbar that getLastLocation may have shown, so it does not remain
        // after this screen is gone.
        GpsEnableSnackBar.getInstance().hideSnackBar();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mPromotionsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request. For example, with page 1 shown,
                // reaching the end requests page 2, and a failure resets it to 1.
                mCurPage++;
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.loadCategoryDetail("", mEmployerId, mCurPage, mPageSize, mSearchStr, mCategoryId, mLong, mLat, mSortBy, mSort);
            }
        }, mCategoryRecycler);
        mPromotionsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, PromotionDetailActivity.class);
                // The position indexes mDatas, the same list the adapter shows, so the tapped row
                // and the passed id match.
                intent.putExtra("promotion_id", mDatas.get(position).id);
                startActivity(intent);
            }
        });
        mPromotionSortByAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on a chip's root view change the sort; other child views are
                // ignored.
                if (view.getId() == R.id.ll_item_promotion_sort_by_root) {
                    setSelectSortBy(position);
                    // For example, tapping position 1 ("distance") gives mSortBy "3" and mSort "".
                    // Position 3 ("latest") gives mSortBy "" and mSort "2", so its own id "1" is
                    // not used.
                    if (position == 3) {
                        mSortBy = "";
                        mSort = "2";
                    } else {
                        mSort = "";
                        mSortBy = mSortByDatas.get(position).id;
                    }
                    // Shows the refresh header and fires the refresh listener, so the list reloads
                    // from page 1 with the new sort.
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    private void initView() {
        // Reads the extras written by startInstance; the "id" extra goes to either mEmployerId or
        // mCategoryId.
        isEmployer = getIntent().getBooleanExtra("is_employer", false);
        mTitleStr = getIntent().getStringExtra("title");
        if (isEmployer) mEmployerId = getIntent().getStringExtra("id");
        else mCategoryId = getIntent().getStringExtra("id");

        mTitleBar = findViewById(R.id.easy_title_promotion_category);
        mSortByRecyclerView = findViewById(R.id.recycler_view_promotion_category_sort_by);
        mCategoryRecycler = findViewById(R.id.recycler_view_promotion_category);
        mRefreshLayout = findViewById(R.id.refresh_layout_promotion_category);

        mPromotionsAdapter = new PromotionListAdapter(mDatas);
        mCategoryRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mCategoryRecycler.setAdapter(mPromotionsAdapter);

        // Clearing first ensures the list holds exactly these four chips, even if it was filled
        // before.
        mSortByDatas.clear();
        mSortByDatas.add(new PromotionSortByBean(CommUtils.getString(R.string.popular), true, "2"));
        mSortByDatas.add(new PromotionSortByBean(CommUtils.getString(R.string.distance), false, "3"));
        mSortByDatas.add(new PromotionSortByBean(CommUtils.getString(R.string.price), false, "4"));
        mSortByDatas.add(new PromotionSortByBean(CommUtils.getString(R.string.latest), false, "1"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSortByRecyclerView.setLayoutManager(layoutManager);
        mPromotionSortByAdapter = new PromotionSortByAdapter(mSortByDatas);
        mSortByRecyclerView.setAdapter(mPromotionSortByAdapter);

        mTitleBar.setTitle(mTitleStr);
    }

    /**
     * Keeps a single selection: the tapped index is flagged and every other chip is unflagged
     * before the row redraws.
     */
    private void setSelectSortBy(int position) {
        for (int i = 0; i < mSortByDatas.size(); i++) {
            if (position == i) {
                mSortByDatas.get(i).isSelected = true;
            } else {
                mSortByDatas.get(i).isSelected = false;
            }
        }
        mPromotionSortByAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Closes any pending load-more and disables it, so paging cannot run during a reload; only
        // getCategoryDetailSuccess re-enables it, and only when it receives items.
        mPromotionsAdapter.loadMoreComplete();
        mPromotionsAdapter.setEnableLoadMore(false);
        mCurPage = 1;

        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.refreshCategoryDetail("", mEmployerId, mCurPage, mPageSize, mSearchStr, mCategoryId, mLong, mLat, mSortBy, mSort);
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void startInstance(String id, String title, boolean isEmployer) {
        Intent intent = new Intent(CommUtils.getContext(), PromotionCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("is_employer", isEmployer);
        CommUtils.getContext().startActivity(intent);
    }

    private void initData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getCategoryDetail("", mEmployerId, mCurPage, mPageSize, mSearchStr, mCategoryId, mLong, mLat, mSortBy, mSort);
    }

    private void getLastLocation() {
        // With GPS off it only shows the snackbar and returns, so no location is requested and no
        // data is loaded.
        if (!CommUtils.isGPSEnable()) {
            GpsEnableSnackBar.getInstance().showGpsSnackBar(mContext, mCategoryRecycler);
            return;
        }

        // The loading dialog and the location request run only in the permission-granted callback.
        PermissionEngine.get().requestPermission(mActivity, () -> {
            LoadingDialogManager.get().showLoading(mActivity);
            startLocation();
        }
                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void startLocation() {
        //开始定位
        OnceLastLocationManager.getInstance().getLocation(mActivity)
                .observe(PromotionCategoryActivity.this, gps -> {
                    mLat = String.valueOf(gps.getLatitude());
                    mLong = String.valueOf(gps.getLongitude());
                    initData();
                });
    }

    @Override
    public void getCategoryDetailFailed(String error) {
        // The refresh indicator is closed whether the request fails or succeeds.
        mRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(mContext, error);
    }

    @Override
    public void getCategoryDetailSuccess(List<PromotionBean> list) {
        mRefreshLayout.finishRefresh();
        // A non-empty result replaces the whole list and turns paging back on. A null or empty
        // result clears the list and shows an empty-state view.
        if (list != null && list.size() > 0) {
            mPromotionsAdapter.setEnableLoadMore(true);
            mDatas.clear();
            mDatas.addAll(list);
            mPromotionsAdapter.notifyDataSetChanged();
        } else {
            mDatas.clear();
            mPromotionsAdapter.notifyDataSetChanged();
            View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_empty_runner_v8, null);
            mPromotionsAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void loadCategoryDetailFailed(String error) {
        // Undoes the increment from the load-more listener but never goes below page 1.
        if (mCurPage > 1) mCurPage--;
        mPromotionsAdapter.loadMoreComplete();
        ToastUtils.get().makeText(mContext, error);
    }

    @Override
    public void loadCategoryDetailSuccess(List<PromotionBean> list) {
        // An empty or null page calls loadMoreEnd, marking that there are no further pages; a
        // non-empty page is appended.
        if (list != null && list.size() > 0) {
            mPromotionsAdapter.loadMoreComplete();
            mDatas.addAll(list);
            mPromotionsAdapter.notifyDataSetChanged();
        } else {
            mPromotionsAdapter.loadMoreEnd();
        }
    }
}
