/*
 * Lets the user narrow a list of job types, passed in through the arguments, by typing a keyword,
 * and returns the one they pick. Each keystroke reschedules a search on the shared handler 500 ms
 * later, while the search icon and Enter go through a 1000 ms gate in doSearch. searchContent
 * refills mDatas in place and refreshes the adapter. When nothing matches it shows a report row,
 * and tapping that row sends the keyword to the view model, whose LiveData result is shown in a
 * popup. Picking a row ends the page with the chosen type as the fragment result.
 */
package com.calderio.component_fulltime_new.ui.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime_new.adapter.SearchJobTypeAdapter;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.mvvm.vm.JobTypeSearchViewModel;
import com.calderio.component_fulltime_new.ui.widget.ReportJobTypeResultPopupView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * 职位分类搜索界面
 */
public class OnlineJobTypeSearchFragment extends BasicSupportFragment<JobTypeSearchViewModel> {

    private EditText mEtSearch;
    private ImageView mIvSearch;
    private ImageView mIvSearchDelete;
    private RecyclerView mRecyclerView;
    private TextView mReportTv;
    private LinearLayout mReportLl;
    private ImageView mReportDividerLine;
    private TextView mReportMsgTv;
    /**
     * Set to the trimmed text by the text watcher and to "" by the clear button. It stays null
     * until one of them runs.
     */
    private String mKeyword;
    /**
     * The adapter is built on this list, so searchContent must clear and refill it in place rather
     * than assign a new list.
     */
    private List<JobCategories.JobType> mDatas = new ArrayList<>();
    private SearchJobTypeAdapter mAdapter = new SearchJobTypeAdapter(mDatas);
    /**
     * The full, unfiltered list read from the arguments in init. This class only reads it.
     */
    private ArrayList<JobCategories.JobType> mAllJobTypes;
    /**
     * Target of the 500 ms debounce from the text watcher. It calls searchContent directly,
     * without the gate, and then stamps the time so an icon or Enter search within the next 1000
     * ms is dropped.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            searchContent();
            mLastClickTime = System.currentTimeMillis();
        }
    };
    /**
     * Drops the call when fewer than TIME_INTERVAL ms have passed since the last search. For
     * example, after a search at t=5000, Enter at t=5400 gives 400 < 1000 and nothing runs. The
     * first call passes because mLastClickTime starts at 0.
     */
    private void doSearch() {
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            searchContent();
            mLastClickTime = System.currentTimeMillis();
        }
    }
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    @Override
    public void onDestroyView() {
        // The handler is shared, so a search still queued after the views are gone must be removed
        // here.
        CommUtils.getHandler().removeCallbacks(mRunnable);
        super.onDestroyView();
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime_new.R.layout.fragment_online_job_type_search;
    }

    @Override
    public void init() {
        // Reads the key written by newInstance. initRV uses mRecyclerView, so initViews must
        // already have run.
        mAllJobTypes = (ArrayList<JobCategories.JobType>) getArguments().getSerializable("allJobTypes");

        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mReportLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // On failure the view model's errorMsg is shown below "Report Failed" on a new
                // line.
                if (success) {
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new ReportJobTypeResultPopupView(mActivity, true, "Report Success"))
                            .show();
                } else {
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new ReportJobTypeResultPopupView(mActivity, false, "Report Failed\n" + mPresenter.errorMsg))
                            .show();
                }
            }
        });
    }

    @Override
    public void initViews(View mRootView) {
        super.initViews(mRootView);
        mIvSearch = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.iv_search);
        mEtSearch = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.et_search);
        mIvSearchDelete = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.iv_search_delete);
        mRecyclerView = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.recyclerView);
        mReportTv = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.tv_job_type_search_report);
        mReportLl = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.ll_job_type_search_report);
        mReportDividerLine = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.iv_job_type_search_report_divider_line);
        mReportMsgTv = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.tv_job_type_search_report_msg);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mReportTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unused -> mPresenter.fullTimeReportJobType(mKeyword));
        // Length is checked before trimming, so "  " gives the keyword "". A search on "" keeps
        // every type, because contains("") is true.
        RxTextView.textChanges(mEtSearch)
                .subscribe(charSequence -> {
                    if (charSequence.length() > 0) {
                        mKeyword = charSequence.toString().trim();
                        mIvSearchDelete.setVisibility(View.VISIBLE);
                        // Removing the pending post first means only the last keystroke searches.
                        // Typing "a" then "b" 200 ms apart gives one search, 500 ms after "b".
                        CommUtils.getHandler().removeCallbacks(mRunnable);
                        CommUtils.getHandler().postDelayed(mRunnable, 500);
                    } else {
                        // Empty text posts no search, but a search posted earlier is not removed
                        // and will run with "".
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
                    // setText("") also fires the text watcher's empty branch. doSearch then lists
                    // every type if the gate allows.
                    mKeyword = "";
                    mEtSearch.setText(mKeyword);
                    mIvSearchDelete.setVisibility(View.GONE);
                    doSearch();
                });
        // Enter arrives as both key-down and key-up, and the 1000 ms gate drops the second.
        // Returning false leaves the event to the EditText.
        mEtSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The position indexes mDatas, the same list the adapter shows.
            JobCategories.JobType jobType = mDatas.get(position);

            Bundle bundle = new Bundle();
            // The pick is wrapped in a one-element list under "jobType", with result code -1.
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
                        return jobType.jobType.toLowerCase().contains(mKeyword.toLowerCase());
                    })
                    .collect(Collectors.toList());
            mDatas.clear();
            if (!CheckUtil.isEmpty(result)) {
                mDatas.addAll(result);
                mReportLl.setVisibility(View.GONE);
                mReportDividerLine.setVisibility(View.GONE);
            } else {
                mReportLl.setVisibility(View.VISIBLE);
                mReportDividerLine.setVisibility(View.VISIBLE);
                // The keyword is put into the resource format string, and the result is rendered
                // as HTML.
                String reportMsg = String.format(CommUtils.getString(R.string.full_job_report_not_found), mKeyword);
                mReportMsgTv.setText(Html.fromHtml(reportMsg));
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
     * The list is stored under "allJobTypes", the key init reads back.
     */
    public static OnlineJobTypeSearchFragment newInstance(ArrayList<JobCategories.JobType> allJobTypes) {

        Bundle args = new Bundle();
        args.putSerializable("allJobTypes", allJobTypes);

        OnlineJobTypeSearchFragment fragment = new OnlineJobTypeSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
