/*
 * Same keyword filter and pick-to-return flow as the job type search, on its own layout and with a
 * workplace title. Here every search path goes through doSearch, which defers a blocked call to
 * the end of the 1000 ms window instead of dropping it. The text watcher and that deferral share
 * mRunnable, so at most one search is pending on the handler. When nothing matches, the list is
 * only cleared, and the report row's visibility is left as it was.
 */
package com.calderio.component_fulltime_new.ui.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.adapter.SearchJobTypeAdapter;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.mvvm.vm.JobTypeSearchViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * 职位工作地点搜索界面
 */
public class OnlineJobWorkplaceSearchFragment extends BasicSupportFragment<JobTypeSearchViewModel> {

    private EditText mEtSearch;
    private ImageView mIvSearch;
    private ImageView mIvSearchDelete;
    private RecyclerView mRecyclerView;
    private TextView mReportTv;
    private LinearLayout mReportLl;
    private ImageView mReportDividerLine;
    private TextView mReportMsgTv;
    private EasyTitleBar mTitleBar;
    /**
     * Null until the text watcher or the clear button sets it, and searchContent lowercases it.
     */
    private String mKeyword;
    /**
     * The adapter is built on this list, so searchContent refills it in place.
     */
    private List<JobCategories.JobType> mDatas = new ArrayList<>();
    private SearchJobTypeAdapter mAdapter = new SearchJobTypeAdapter(mDatas);
    private ArrayList<JobCategories.JobType> mAllJobTypes;
    /**
     * Because this goes through doSearch, a debounced search can be pushed back again. With a
     * search at t=0 and typing at t=100, the run at t=600 sees 600 ms elapsed and reposts itself
     * for 400 ms, so it runs at t=1000.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doSearch();
        }
    };
    /**
     * Runs a search at most once per 1000 ms. Calls inside the window are deferred to its end.
     * The first call always passes because mLastClickTime starts at 0.
     */
    private void doSearch() {
        long elapsed = System.currentTimeMillis() - mLastClickTime;
        if (elapsed >= TIME_INTERVAL) {
            searchContent();
            mLastClickTime = System.currentTimeMillis();
        } else {
            // Removing first replaces any earlier deferred or debounced post, leaving only one
            // pending search.
            CommUtils.getHandler().removeCallbacks(mRunnable);
            CommUtils.getHandler().postDelayed(mRunnable, TIME_INTERVAL - elapsed);
        }
    }
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    @Override
    public void onDestroyView() {
        // Removes a queued search so it cannot touch the views after they are destroyed.
        CommUtils.getHandler().removeCallbacks(mRunnable);
        super.onDestroyView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_online_job_industry_search;
    }

    @Override
    public void init() {
        // Reads the key written by newInstance. initRV needs the views found in initViews.
        mAllJobTypes = (ArrayList<JobCategories.JobType>) getArguments().getSerializable("allJobTypes");

        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    @Override
    public void initViews(View mRootView) {
        super.initViews(mRootView);
        mIvSearch = mRootView.findViewById(R.id.iv_search);
        mEtSearch = mRootView.findViewById(R.id.et_search);
        mIvSearchDelete = mRootView.findViewById(R.id.iv_search_delete);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mReportTv = mRootView.findViewById(R.id.tv_job_type_search_report);
        mReportLl = mRootView.findViewById(R.id.ll_job_type_search_report);
        mReportDividerLine = mRootView.findViewById(R.id.iv_job_type_search_report_divider_line);
        mReportMsgTv = mRootView.findViewById(R.id.tv_job_type_search_report_msg);
        mTitleBar = mRootView.findViewById(R.id.job_industry_search_title_bar);
        // The title comes from a string resource, not from the arguments.
        mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.expect_workplace));
    }

    /**
     * Collects the entries flagged isSelected, in list order. It returns an empty list when
     * mAllJobTypes is empty.
     */
    private List<JobCategories.JobType> getSelectedType() {
        List<JobCategories.JobType> selectedTypes = new ArrayList<>();
        if (!CheckUtil.isEmpty(mAllJobTypes)) {
            for (int i = 0; i < mAllJobTypes.size(); i++) {
                JobCategories.JobType jobType = mAllJobTypes.get(i);
                if (jobType.isSelected) {
                    selectedTypes.add(jobType);
                }
            }
        }
        return selectedTypes;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mReportTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unused -> mPresenter.fullTimeReportJobType(mKeyword));
        RxTextView.textChanges(mEtSearch)
                .subscribe(charSequence -> {
                    // Length is checked before trimming, so blank text searches with "" and lists
                    // every entry.
                    if (charSequence.length() > 0) {
                        mKeyword = charSequence.toString().trim();
                        mIvSearchDelete.setVisibility(View.VISIBLE);
                        CommUtils.getHandler().removeCallbacks(mRunnable);
                        CommUtils.getHandler().postDelayed(mRunnable, 500);
                    } else {
                        // Empty text schedules nothing, but a search already posted still runs,
                        // now with "".
                        mKeyword = "";
                        mIvSearchDelete.setVisibility(View.GONE);
                    }
                });
        RxView.clicks(mIvSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    doSearch();
                });
        RxView.clicks(mIvSearchDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // setText("") also runs the watcher's empty branch, and doSearch then shows
                    // every entry once the gate allows.
                    mKeyword = "";
                    mEtSearch.setText(mKeyword);
                    mIvSearchDelete.setVisibility(View.GONE);
                    doSearch();
                });
        // ENTER arrives as key-down and key-up, and the 1000 ms gate in doSearch defers the second
        // search. Returning false leaves the event unconsumed.
        mEtSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The position indexes mDatas, which is the adapter's own list.
            JobCategories.JobType jobType = mDatas.get(position);

            Bundle bundle = new Bundle();
            // The pick goes back as a one-element list under "jobType", with result code -1,
            // before the page closes.
            ArrayList<JobCategories.JobType> list = new ArrayList<>();
            list.add(jobType);
            bundle.putSerializable("jobType", list);
            setFragmentResult(-1, bundle);
            finishPage();
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void searchContent() {
        if (!CheckUtil.isEmpty(mAllJobTypes)) {
            List<JobCategories.JobType> result = mAllJobTypes.stream()
                    .filter(jobType -> {
                        // Case-insensitive substring match, for example "lon" matches "London".
                        return jobType.jobType.toLowerCase().contains(mKeyword.toLowerCase());
                    })
                    .collect(Collectors.toList());
            mDatas.clear();
            // The report row is only ever hidden in this class, so a search with no match leaves
            // an empty list.
            if (!CheckUtil.isEmpty(result)) {
                mDatas.addAll(result);
                mReportLl.setVisibility(View.GONE);
                mReportDividerLine.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Stores the list under "allJobTypes" for init to read.
     */
    public static OnlineJobWorkplaceSearchFragment newInstance(ArrayList<JobCategories.JobType> allJobTypes) {

        Bundle args = new Bundle();
        args.putSerializable("allJobTypes", allJobTypes);

        OnlineJobWorkplaceSearchFragment fragment = new OnlineJobWorkplaceSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
