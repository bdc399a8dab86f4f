/*
 * Shows a paged list of jobs and ad rows in a RecyclerView whose data list, adapter, page counter,
 * search text, salary order and filter strings all live on the FullTimeHomeViewModel held in
 * mPresenter. The fragment changes those fields and then calls initData, which observes
 * getHomeFilterJobs. Pull-to-refresh and every autoRefresh (from search, salary-order and filter
 * events, or job-type tab taps) go through doRefresh, which resets to page 1. Load-more appends
 * the next page. Row actions that wait for a server answer store the row in a field, and the
 * matching LiveData observer in initObserver reads that field later.
 */
package com.calderio.component_fulltime.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.FullTimeFilters;
import com.calderio.component_fulltime.bean.response.HomeJobResponseListData;
import com.calderio.component_fulltime.mvvm.view.IFullTimeHomeView;
import com.calderio.component_fulltime.mvvm.vm.FullTimeHomeViewModel;
import com.calderio.component_fulltime.ui.FullTimeParentActivity;
import com.calderio.component_fulltime.ui.company.CompanyProfileFragment;
import com.calderio.component_fulltime.ui.job.FullTimeFiltersFragment;
import com.calderio.component_fulltime.ui.job.FullTimeJobSearchActivity;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.MyLatLng;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FullTimeHomeFragment extends BasicFragment<FullTimeHomeViewModel> implements IFullTimeHomeView {

    private RecyclerView mHomeRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Row confirmed in the not-interested dialog, kept until mNotInterestedJobLiveData reports
     * success and it can be removed from mDatas.
     */
    private HomeJobResponseListData mNotInterestedJob;
    private ImageView mSearchIv, mSearchDeleteIv, mBackIv;
    private TextView mSearchEt;
    private TextView mTvTitleFilterNum;
    private LinearLayout mSearchLl;
    private FrameLayout mFlFilterBox;
    private ConstraintLayout mClJobTypeBox;
    private TextView mTabAdHoc, mTabFullTime, mTabContract, mTabInternship;
    /**
     * Id carried through the location flow so the detail screen can open once the location check
     * finishes, possibly in the later onLocationInSingapore callback.
     */
    private String mStoreId;
    private View mLlPlaceholder;
    /**
     * Row whose save request is in flight; the mSaveJobLiveData observer marks it saved.
     */
    private HomeJobResponseListData mSavingJob;

    /**
     * Resets paging so the next result replaces the list. A pending load-more is closed and
     * load-more is switched off so it cannot fire while the refresh runs; initData switches it
     * back on once data arrives.
     */
    private void doRefresh() {
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    /**
     * Both values come back out in init; a non-empty keyword pre-fills the search bar and the
     * first request.
     */
    public static FullTimeHomeFragment newInstance(String categoryId, String keyword) {
        FullTimeHomeFragment fragment = new FullTimeHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static entry to the private getLocationGEO, called from the location observer in
     * getLastLocationToJump.
     */
    public static void geocodeLocation(FullTimeHomeFragment mFoodHomeFragment, MyLatLng mLatLng) {
        mFoodHomeFragment.getLocationGEO(mLatLng);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulltime_home;
    }

    @Override
    public FullTimeHomeViewModel createPresenters() {
        return new FullTimeHomeViewModel(this);
    }

    @Override
    public void getMyLocationStr(String locationStr) {
        // Stored in the global config, not on this fragment.
        YYLocationConfig.myLocationStr = locationStr;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        String categoryId = bundle.getString("categoryId");
        String keyword = bundle.getString("keyword");
        CheckUtil.isEmpty(categoryId);

        // The search string is set before initData so that the first page request already uses the
        // keyword.
        if (!CheckUtil.isEmpty(keyword)) {
            mPresenter.mSearchStr = keyword;
            mSearchEt.setText(keyword);
        }

        // The adapter is attached before initListener, which registers the load-more listener
        // against this same RecyclerView.
        mHomeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mHomeRecyclerView.setAdapter(mPresenter.mAdapter);
        initListener();
        initData();
        LiveEventBus.get("2060", Boolean.class).post(Boolean.TRUE);
    }

    private void getLocationGEO(MyLatLng latLng) {
        // Passes the coordinates to the view model for geocoding.
        mPresenter.getGoogleGeoPlace(latLng.latitude, latLng.longitude);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initObserver() {
        super.initObserver();
        // Any non-empty result string counts as a successful save.
        mPresenter.mSaveJobLiveData.observe(this, strResult -> {
            if (!TextUtils.isEmpty(strResult) && mSavingJob != null) {
                // mSavingJob is set just before saveJob. This observer depends on it to find
                // the row to mark.
                mSavingJob.saved = true;
                mPresenter.mAdapter.notifyDataSetChanged();
            }
        });

        mPresenter.mNotInterestedJobLiveData.observe(this, aBoolean -> {
            if (aBoolean && mNotInterestedJob != null) {
                // Uses the job kept when "yes" was pressed in the confirm dialog. Removing the row
                // shifts all later positions down by one.
                mPresenter.mDatas.remove(mNotInterestedJob);
                mNotInterestedJob = null;
                mPresenter.mAdapter.notifyDataSetChanged();
            }
        });

        // Banner data is written into the item at index 3 of mDatas. The non-null payload makes
        // RecyclerView send a partial rebind for that one row instead of a full rebind.
        mPresenter.mBannerLiveData.observe(this, bannerListBeans -> {
            if (!CheckUtil.isEmpty(bannerListBeans)) {
                mPresenter.mDatas.get(3).bannerList = bannerListBeans;
                mPresenter.mAdapter.notifyItemChanged(3, "abc");
            }
        });
        // A search submitted elsewhere updates the stored search text and the visible bar, scrolls
        // to the top, and starts an animated refresh that ends in doRefresh.
        LiveEventBus.get("event_search_content_to_home", String.class).observe(this, s -> {
            mPresenter.mSearchStr = s;
            mSearchEt.setText(s);
            mHomeRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        });

        // A new salary order is applied the same way: store it, scroll to the top, refresh from
        // page 1.
        LiveEventBus.get("event_search_salary_order", Integer.class).observe(this, integer -> {
            mPresenter.mSalaryOrder = integer;
            mHomeRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        });

        mPresenter.mFullFiltersLiveData.observe(this, fullTimeFilters -> {
            showTopFilterViews(fullTimeFilters);
        });

        // Clears the cached filter object and sets the tab filter string to empty, which is a
        // different value from the "0" that resetAllJobTypes writes when every tab is off, then
        // refreshes.
        LiveEventBus.get("event_fulltime_filters_refresh", FullTimeFilters.class).observe(this, bean -> {
            mPresenter.mFullTimeFilters = null;
            mPresenter.mReFilterTypes = "";
            mRefreshLayout.autoRefresh();
        });
    }

    /**
     * With cached coordinates, isInSingapore decides the path. 0 asks for geocoding, 1 opens the
     * detail screen straight away, and 2 shows a toast. This class itself only ever stores 1 or 2
     * there (see onLocationInSingapore). Without cached coordinates, a one-off location fix is
     * requested first.
     */
    public void getLastLocationToJump(String storeId) {
        this.mStoreId = storeId;

        if (!CheckUtil.isEmpty(YYLocationConfig.myLatitude) && !CheckUtil.isEmpty(YYLocationConfig.myLongitude)) {
            if (YYLocationConfig.isInSingapore == 0) {
                getLocationGEO(new MyLatLng(Double.parseDouble(YYLocationConfig.myLatitude), Double.parseDouble(YYLocationConfig.myLongitude)));
            } else if (YYLocationConfig.isInSingapore == 1) {
                if (!CheckUtil.isEmpty(mStoreId)) {
                    YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
                }
            } else if (YYLocationConfig.isInSingapore == 2) {
                ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
            }
        } else {
            // If the GPS or permission check fails, nothing else happens on this tap.
            if (!CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                return;
            }
            // The loading dialog stays up through the location fix and the geocoding;
            // onLocationInSingapore dismisses it again after the geocoding.
            LoadingDialogManager.get().showLoading(mActivity);
            OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, gps -> {
                LoadingDialogManager.get().dismissLoading();

                // Coordinates are cached as strings, so a later call takes the cached branch above
                // and skips the fix.
                YYLocationConfig.myLatitude = gps.getLatitude() + "";
                YYLocationConfig.myLongitude = gps.getLongitude() + "";
                geocodeLocation(FullTimeHomeFragment.this, new MyLatLng(gps.getLatitude(), gps.getLongitude()));
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void showTopFilterViews(FullTimeFilters bean) {
        // The badge and tab states follow the server filter only when it exists, is active (status
        // 1) and has a positive count. For example, job_type "1,3" selects the full-time and
        // contract tabs and deselects the other two. An empty job_type leaves the tabs as they
        // were.
        if (bean != null && bean.filter != null && bean.count > 0 && bean.filter.status == 1) {
            mTvTitleFilterNum.setVisibility(View.VISIBLE);
            mTvTitleFilterNum.setText(bean.count + "");

            if (!CheckUtil.isEmpty(bean.filter.job_type)) {
                List<String> filterTypeList = StringListUtils.string2CommaList(bean.filter.job_type);
                mTabAdHoc.setSelected(filterTypeList.contains("2"));
                mTabFullTime.setSelected(filterTypeList.contains("1"));
                mTabContract.setSelected(filterTypeList.contains("3"));
                mTabInternship.setSelected(filterTypeList.contains("4"));
            }
        } else {
            mTvTitleFilterNum.setVisibility(View.GONE);
            mTabAdHoc.setSelected(false);
            mTabFullTime.setSelected(false);
            mTabContract.setSelected(false);
            mTabInternship.setSelected(false);
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // clickPosition is used as an index straight into mDatas, so adapter positions and list
        // indexes must line up.
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, clickPosition) -> {
            int resId = view.getId();
            HomeJobResponseListData listData = mPresenter.mDatas.get(clickPosition);
            if (resId == R.id.ll_item_full_time_root) {
                if (YYRouterService.fullTimeComponentService != null) {
                    YYRouterService.fullTimeComponentService.startFullTimeJobDetailActivity(listData.id);
                }
            } else if (resId == R.id.ll_item_home_job_not_interested) {
                CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.setTitle(com.calderio.componentservice.R.string.alert)
                        .setMessage(getString(com.calderio.componentservice.R.string.you_will_no_see_ad))
                        .setNegativeButton(com.calderio.componentservice.R.string.no, v -> customDialog.dismiss())
                        .setPositiveButton(com.calderio.componentservice.R.string.yes, v -> {
                            customDialog.dismiss();
                            // The position and the row are recorded only when "yes" is pressed, so
                            // cancelling leaves the earlier state alone.
                            mPresenter.mClickPosition = clickPosition;
                            mNotInterestedJob = listData;
                            mPresenter.notInterestedJob(listData.id);
                        }).show();

                // The tracker event fires when the dialog opens, whether or not the user confirms.
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker
                        ("AI_Jobs_Matching_Not_Interested");
            } else if (resId == R.id.ll_item_home_job_save) {
                // Already-saved rows send no request, but the save tracker event still fires.
                if (!listData.saved) {
                    mPresenter.mClickPosition = clickPosition;
                    mSavingJob = listData;
                    mPresenter.saveJob(listData.id);
                }
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker
                        ("AI_Jobs_Matching_Save");
            } else if (resId == R.id.ll_item_home_job_share) {
                // showShare reads mClickPosition, so it has to be set before the call.
                mPresenter.mClickPosition = clickPosition;
                showShare();
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker
                        ("AI_Jobs_Matching_Share");
            } else if (resId == R.id.iv_full_ad_image) {
                HomeJobResponseListData listBean = mPresenter.mDatas.get(clickPosition);
                // The ad type decides how data is read: 1 opens it as a web page, 3 asks for
                // location permission and then runs the location flow with it as the id, 4 opens a
                // part-time job detail, and 5 opens a company profile with it as employerId. Any
                // other type does nothing.
                int actionType = listBean.type;
                if (actionType == 1) {
                    GlobalWebActivity.startInstance("", listBean.data);
                } else if (actionType == 3) {
                    PermissionEngine.get().requestPermission(mActivity, () ->
                                    getLastLocationToJump(listBean.data)
                            , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                } else if (actionType == 4) {
                    YYRouterService.countryPageService.startPartJobDetailActivity(listBean.data);
                } else if (actionType == 5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("employerId", listBean.data);
                    FullTimeParentActivity.startInstance(CompanyProfileFragment.class, bundle);
                }
            }
        });

        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is handled by the adapter's load-more, not by the refresh layout.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> doRefresh());

        mPresenter.mAdapter.setEnableLoadMore(false);
        // Load-more is requested when the list is scrolled to within 4 items of its end.
        mPresenter.mAdapter.setPreLoadNumber(4);
        // Append mode: the existing rows are kept and the next page is requested.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mHomeRecyclerView);
        // throttleFirst ignores further taps for one second after the first, so a double tap does
        // not open two screens.
        RxView.clicks(mBackIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            mActivity.onBackPressed();
        });

        RxView.clicks(mSearchLl).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            FullTimeJobSearchActivity.startInstance(mPresenter.mSearchStr, mPresenter.mSalaryOrder);
        });

        RxView.clicks(mFlFilterBox).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            FullTimeParentActivity.startInstance(FullTimeFiltersFragment.class, null);
        });

        // Every child of the job-type box is cast to TextView, so the box may contain only
        // TextViews.
        for (int i = 0; i < mClJobTypeBox.getChildCount(); i++) {
            TextView textView = (TextView) mClJobTypeBox.getChildAt(i);
            textView.setOnClickListener(v -> {
                // Each tap toggles its own tab, then rebuilds the filter from all four tabs and
                // refreshes.
                textView.setSelected(!textView.isSelected());
                resetAllJobTypes();
            });
        }
    }

    /**
     * Builds the job-type filter from the tags of the selected tabs, always in the fixed order
     * ad-hoc, full-time, contract, internship, whatever order they were tapped in. For example,
     * with ad-hoc and contract selected the list is ["2","3"], which is joined by
     * StringListUtils.list2CommaStr. With no tab selected the filter becomes "0".
     */
    private void resetAllJobTypes() {
        if (mTabAdHoc.isSelected() || mTabFullTime.isSelected() || mTabContract.isSelected() || mTabInternship.isSelected()) {
            List<String> tempJobTypes = new ArrayList<>();
            if (mTabAdHoc.isSelected()) {
                tempJobTypes.add(mTabAdHoc.getTag().toString());
            }
            if (mTabFullTime.isSelected()) {
                tempJobTypes.add(mTabFullTime.getTag().toString());
            }
            if (mTabContract.isSelected()) {
                tempJobTypes.add(mTabContract.getTag().toString());
            }

            if (mTabInternship.isSelected()) {
                tempJobTypes.add(mTabInternship.getTag().toString());
            }
            mPresenter.mReFilterTypes = StringListUtils.list2CommaStr(tempJobTypes);
        } else {
            mPresenter.mReFilterTypes = "0";
        }

        // The refresh runs even when the resulting filter string has not changed.
        mRefreshLayout.autoRefresh();
    }

    private void showShare() {
        String shareUrl;
        // Chooses a base job-detail link for each APP_COUNTRY value. Codes 3 and 5 share one link,
        // and any unlisted code uses the default link.
        if (BaseApplication.APP_COUNTRY == 1) {
            shareUrl = "https://malaysia.jobboard.example/fullTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 3) {
            shareUrl = "https://thailand.jobboard.example/fullTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 2) {
            shareUrl = "https://hongkong.jobboard.example/fullTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 4) {
            shareUrl = "https://indonesia.jobboard.example/fullTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 5) {
            shareUrl = "https://thailand.jobboard.example/fullTimeJobsDetails?job_id=";
        } else {
            shareUrl = "https://sg.jobboard.example/fullTimeJobsDetails?job_id=";
        }
        // The job id of the row at mClickPosition is appended to the chosen base link.
        String shareContent = "Hey! Job Board has an opening position for you. Check the job details on " + shareUrl + mPresenter.mDatas.get(mPresenter.mClickPosition).id;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        intent.setType("text/plain");
        // The chooser lets the user pick any app that accepts plain-text ACTION_SEND.
        startActivity(Intent.createChooser(intent, "Share Jobs Details to:"));
    }

    private void initData() {
        // When the request reports back, the refresh animation stops and load-more is switched
        // back on, undoing what doRefresh switched off.
        mPresenter.getHomeFilterJobs().observe(this, aBoolean -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mHomeRecyclerView = view.findViewById(R.id.recycler_view_full_time_home);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_home);
        mSearchIv = view.findViewById(R.id.iv_search);
        mSearchEt = view.findViewById(R.id.et_search);
        mSearchDeleteIv = view.findViewById(R.id.iv_search_delete);
        mBackIv = view.findViewById(R.id.iv_back);

        mSearchLl = view.findViewById(R.id.ll_title_search);
        mClJobTypeBox = view.findViewById(R.id.cl_job_type_box);
        mTabAdHoc = view.findViewById(R.id.tab_ad_hoc);
        mTabFullTime = view.findViewById(R.id.tab_full_time);
        mTabContract = view.findViewById(R.id.tab_contract);
        mTabInternship = view.findViewById(R.id.tab_internship);

        mLlPlaceholder = view.findViewById(R.id.ll_placeholder);
        mTvTitleFilterNum = view.findViewById(R.id.tv_filters_num);
        mFlFilterBox = view.findViewById(R.id.fl_filter_box);

        // These tags are the codes that resetAllJobTypes sends, and they match the contains checks
        // in showTopFilterViews.
        mTabAdHoc.setTag("2");
        mTabFullTime.setTag("1");
        mTabContract.setTag("3");
        mTabInternship.setTag("4");
    }

    @Override
    public void onLocationInSingapore(boolean isInSingapore) {
        // Closes the loading dialog opened in getLastLocationToJump. The answer is cached as 1 or
        // 2, so later taps skip geocoding.
        LoadingDialogManager.get().dismissLoading();
        YYLocationConfig.isInSingapore = isInSingapore ? 1 : 2;
        if (isInSingapore) {
            if (!CheckUtil.isEmpty(mStoreId)) {
                YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
            }
        } else {
            ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
        }
    }

    @Override
    public void showStateError(String message) {
        // Errors show the same layout as success: the placeholder is hidden and the list stays
        // visible.
        mLlPlaceholder.setVisibility(View.GONE);
        mHomeRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStateLoading(String message) {
        // While loading, the placeholder replaces the list.
        mLlPlaceholder.setVisibility(View.VISIBLE);
        mHomeRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showStateSuccess() {
        mLlPlaceholder.setVisibility(View.GONE);
        mHomeRecyclerView.setVisibility(View.VISIBLE);
    }
}
