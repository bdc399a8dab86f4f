/*
 * Shows a paged list of full-time jobs in a pull-to-refresh RecyclerView, with an area filter and
 * a salary, experience and education filter that each open a popup anchored at the filter bar. The
 * fragment holds only views; list items, page number, filter values and cached option lists live
 * in the view model, and the adapter is built on the view model's own mDatas list. A refresh
 * resets the page to 1 and calls getFullJobList, whose result replaces the list; load-more
 * advances the page and calls loadFullJobList, whose result is appended. Each filter popup fetches
 * its options on a tap that finds the cache empty, caches them in the view model, then writes the
 * chosen values back and triggers an auto refresh.
 */
package com.calderio.component_fulltime_new.ui.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.adapter.FullJobHomeAdapter;
import com.calderio.component_fulltime_new.bean.FullJobFilterBean;
import com.calderio.component_fulltime_new.bean.FullJobSortBean;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.bean.response.FullJobEducationLevelsResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobFullTimeListViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.component_fulltime_new.ui.widget.FullJobAreaFilterPopupView;
import com.calderio.component_fulltime_new.ui.widget.FullJobFilterPopupView;
import com.calderio.componentservice.widget.decoration.MyItemDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FullJobFullTimeListFragment extends BasicLazzyLoadingFragment<FullJobFullTimeListViewModel> {

    //首页列表
    private RecyclerView mRecyclerView;
    //筛选上部分布局
    private LinearLayout mFilterLl;
    //筛选按钮
    private TextView mFilterTv;
    //区域筛选
    private TextView mAreaFilterTv;
    //刷新控件
    private SmartRefreshLayout mRefreshLayout;
    //适配器
    private FullJobHomeAdapter mAdapter;
    int count = 0;
    //我的期望
    private String mExpectJobId;

    /**
     * An empty constructor lets the system re-create the fragment, and the saved arguments are
     * restored onto the new instance.
     */
    public FullJobFullTimeListFragment() {
    }

    /**
     * The expected job id is kept in the arguments, so a fragment that the system recreates keeps
     * it, and is handed to the view model in initData before the first request.
     */
    public FullJobFullTimeListFragment(String expectJobId) {
        // The key "expectJobId" must match the one read back in initData.
        Bundle args = new Bundle();
        args.putString("expectJobId", expectJobId);
        setArguments(args);
    }

    @Override
    public int getLayoutResId() {
        // The layout must contain every view id that init looks up.
        return R.layout.fragment_full_job_full_time_list;
    }

    @Override
    public void init(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mFilterLl = view.findViewById(R.id.ll_full_job_home_filter);
        mFilterTv = view.findViewById(R.id.tv_full_job_home_filter);
        mAreaFilterTv = view.findViewById(R.id.tv_full_job_home_filter_area);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // Puts a divider of 10.0f in the given gray between list items.
        mRecyclerView.addItemDecoration(new MyItemDecoration(10.0f, CommUtils.getColor(com.calderio.componentservice.R.color.invite_friends_gray)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter holds the same list instance as mPresenter.mDatas, so the observers below
        // only clear and addAll that list, never reassign it, and then call notifyDataSetChanged.
        mAdapter = new FullJobHomeAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        // Runs after the adapter is created because initListener registers listeners on mAdapter.
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Delivers a first page, from the initial load or a refresh, and replaces everything
        // shown.
        mPresenter.mFullJobListLiveData.observe(this, new Observer<List<FullJobHomeListData>>() {
            @Override
            public void onChanged(List<FullJobHomeListData> list) {
                showContentView();
                //结束刷新
                mRefreshLayout.finishRefresh();
                // Headers are cleared first so that repeated refreshes do not stack copies of the
                // header view, which is inflated anew on each result.
                mAdapter.removeAllHeaderView();
                View view = LayoutInflater.from(mActivity).inflate(R.layout.view_full_job_no_expected_job, null);
                // The header is shown only while the view model's mExpectedJobStr is non-empty.
                if (!TextUtils.isEmpty(mPresenter.mExpectedJobStr)) {
                    mAdapter.addHeaderView(view);
                } else {
                    mAdapter.removeAllHeaderView();
                }
                if (list != null && list.size() > 0) {
                    // Load-more is switched on only once a non-empty first page exists; it stays
                    // off after a refresh until this point.
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty result disables paging, empties the list and shows the
                    // empty-state view instead.
                    mAdapter.setEnableLoadMore(false);
                    mPresenter.mDatas.clear();
                    View emptyView = CommUtils.inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8);
                    mAdapter.setEmptyView(emptyView);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Delivers a later page and appends it to what is already shown.
        mPresenter.mLoadFullJobListLiveData.observe(this, new Observer<List<FullJobHomeListData>>() {
            @Override
            public void onChanged(List<FullJobHomeListData> list) {
                if (list != null && list.size() > 0) {
                    //加入数据
                    mPresenter.mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // loadMoreComplete lets the adapter ask for the next page when the end is
                    // reached again.
                    mAdapter.loadMoreComplete();
                } else {
                    //已经加载完毕，显示没有更多数据
                    mAdapter.loadMoreEnd();
                }
            }
        });
        mPresenter.mAddressListLD.observe(this, new Observer<List<JobCategories>>() {
            @Override
            public void onChanged(List<JobCategories> list) {
                // Closes the loading dialog opened by the area button's click handler, whatever
                // the result.
                LoadingDialogManager.get().dismissLoading();
                // Only a non-empty result is cached and shown; otherwise the cache stays empty and
                // the next tap fetches again.
                if (list != null && list.size() > 0) {
                    mPresenter.mJobCategoriesList.clear();
                    mPresenter.mJobCategoriesList.addAll(list);
                    showAreaXPopupView();
                }
            }
        });
        mPresenter.mEducationLevelsLiveData.observe(this, new Observer<List<FullJobEducationLevelsResponseData>>() {
            @Override
            public void onChanged(List<FullJobEducationLevelsResponseData> list) {
                // Closes the loading dialog opened by the filter button's click handler.
                LoadingDialogManager.get().dismissLoading();
                if (list != null && list.size() > 0) {
                     mPresenter.mEducationDatas.clear();
                     // A "not set" entry with id 0 always goes first. For levels with ids "3" and
                     // "4", the list becomes not set/0, then 3, then 4. Each id must be a numeric
                     // string for Integer.valueOf.
                     FullJobSortBean fullJobSortBean = new FullJobSortBean(CommUtils.getString(com.calderio.componentservice.R.string.not_set), false,0);
                     fullJobSortBean.name = CommUtils.getString(com.calderio.componentservice.R.string.not_set);
                     mPresenter.mEducationDatas.add(fullJobSortBean);
                     for (FullJobEducationLevelsResponseData educationData : list) {
                         mPresenter.mEducationDatas.add(new FullJobSortBean(educationData.name, false, Integer.valueOf(educationData.id)));
                     }
                     showFilterXPopup();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the value stored by the one-argument constructor and hands it to the view model
        // before the first request.
        mExpectJobId = getArguments().getString("expectJobId");
        mPresenter.mExpectedJobId = mExpectJobId;
        // Loads the first page; the result arrives through mFullJobListLiveData.
        mPresenter.getFullJobList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //禁止拉动加载更多
        mRefreshLayout.setEnableLoadMore(false);
        //禁止自动加载更多
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 and turns load-more off so the adapter does not ask for another
                // page while the first page is being fetched again.
                mPresenter.mCurPage = 1;
                mAdapter.setEnableLoadMore(false);
                mPresenter.getFullJobList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mCurPage is advanced before the request; the returned page comes back through
                // mLoadFullJobListLiveData and is appended.
                mPresenter.mCurPage++;
                mPresenter.loadFullJobList();
            }
        }, mRecyclerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FullJobHomeListData part = mPresenter.mDatas.get(position);
                // Only a click on the item's root view opens the detail page, keyed by that item's
                // id.
                if (view.getId() == R.id.ll_item_full_job_home_root) {
                    FullJobInnerJumpManager.getInstance().startFullJobDetailPage(part.id);
                }
            }
        });
        // throttleFirst drops further taps within one second, so one tap gives one popup or one
        // request. Cached areas open the popup at once; otherwise a loading dialog is shown and
        // the observer of mAddressListLD opens the popup when data comes back.
        RxView.clicks(mAreaFilterTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mPresenter.mJobCategoriesList != null && mPresenter.mJobCategoriesList.size() > 0) {
                showAreaXPopupView();
            } else {
                LoadingDialogManager.get().showLoading(mActivity);
                mPresenter.getAddressList();
            }
        });
        // Same flow as the area button: cached education options open the popup at once, otherwise
        // they are fetched and the observer of mEducationLevelsLiveData opens it.
        RxView.clicks(mFilterTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mPresenter.mEducationDatas != null && mPresenter.mEducationDatas.size() > 0) {
                showFilterXPopup();
            } else {
                LoadingDialogManager.get().showLoading(mActivity);
                mPresenter.getEducationLevelsList();
            }
        });
    }

    private void showAreaXPopupView() {
        // The popup receives both the full category list and the current selection list, both
        // owned by the view model.
        new XPopup.Builder(mActivity)
                .atView(mFilterLl)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(new FullJobAreaFilterPopupView(this.mActivity, mPresenter.mJobCategoriesList, mPresenter.mSelectJobCategoriesList,
                        new FullJobAreaFilterPopupView.OnChooseFullJobAreaFilterListener() {
                            @Override
                            public void onChooseArea(JobCategories.JobType areaDatas) {

                            }

                            @Override
                            public void onChooseAreaList(List<JobCategories.JobType> areaDatas) {
                                // The stored selection is replaced by the one just confirmed.
                                mPresenter.mSelectJobCategoriesList.clear();
                                mPresenter.mSelectJobCategoriesList.addAll(areaDatas);
                                // Builds a comma-joined id string. For ids 5 and 8 the loop gives
                                // "5,8," and the trailing comma is cut below, giving "5,8". No
                                // selection leaves it empty.
                                mPresenter.mDistrictId = "";
                                for (JobCategories.JobType areaData : areaDatas) {
                                    mPresenter.mDistrictId = mPresenter.mDistrictId + areaData.id + ",";
                                }
                                if (TextUtils.isEmpty(mPresenter.mDistrictId)) {
                                    // With no area chosen, the button goes back to the outlined
                                    // style; otherwise it is filled with white text.
                                    mAreaFilterTv.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_25round_main_blue_border);
                                    mAreaFilterTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                                } else {
                                    mPresenter.mDistrictId = mPresenter.mDistrictId.substring(0, mPresenter.mDistrictId.length() - 1);
                                    mAreaFilterTv.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_25round_main_blue);
                                    mAreaFilterTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                                }
                                // autoRefresh fires the refresh listener, which resets the page
                                // and fetches again with the new area ids.
                                mRefreshLayout.autoRefresh();
                            }
                        }))
                .show();
    }

    //准备好自定义弹窗
    private void showFilterXPopup() {
        // The popup is given the current filter bean and the education options, which start with
        // the "not set" entry.
        new XPopup.Builder(mActivity)
                .atView(mFilterLl)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(new FullJobFilterPopupView(this.mActivity, mPresenter.mFullJobFilterBean, mPresenter.mEducationDatas,
                        new FullJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                            @Override
                            public void onClickClear(FullJobFilterBean fullJobFilterBean) {
                                // Clearing keeps the bean the popup returns and empties all three
                                // query strings before refreshing.
                                mPresenter.mFullJobFilterBean = fullJobFilterBean;
                                mPresenter.mSalaryStr = "";
                                mPresenter.mWorkExperienceStr = "";
                                mPresenter.mEducationLevelsId = "";
                                mRefreshLayout.autoRefresh();
                            }

                            @Override
                            public void onClickFilterBy(FullJobFilterBean fullJobFilterBean) {
                                mPresenter.mFullJobFilterBean = fullJobFilterBean;
                                // Zero for both bounds means no salary filter. Otherwise the
                                // string is "min-max", so 5000 and 8000 give "5000-8000", and 0
                                // and 8000 give "0-8000".
                                if (fullJobFilterBean.salaryMin == 0 && fullJobFilterBean.salaryMax == 0) {
                                    mPresenter.mSalaryStr = "";
                                } else {
                                    mPresenter.mSalaryStr = fullJobFilterBean.salaryMin + "-" + fullJobFilterBean.salaryMax;
                                }
                                mPresenter.mWorkExperienceStr = fullJobFilterBean.experienceStr;
                                mPresenter.mEducationLevelsId = fullJobFilterBean.educationId;
                                // The button shows the filled style if any one of salary,
                                // experience or education is set, and the outlined style only when
                                // all three are empty.
                                if (TextUtils.isEmpty(mPresenter.mSalaryStr) && TextUtils.isEmpty(mPresenter.mWorkExperienceStr) && TextUtils.isEmpty(mPresenter.mEducationLevelsId)) {
                                    mFilterTv.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_25round_main_blue_border);
                                    mFilterTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                                } else {
                                    mFilterTv.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_25round_main_blue);
                                    mFilterTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                                }
                                mRefreshLayout.autoRefresh();
                            }
                        }))
                .show();
    }

    /**
     * 触发自动刷新
     */
    public void onRefresh() {
        // The views are bound only in init, so a call that comes before the view exists does
        // nothing instead of touching a null field.
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }
}
