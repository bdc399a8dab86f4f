/*
 * Filters a flat list of job types, received as an argument, by a case-insensitive substring match
 * on the typed keyword and lists the matches. When nothing matches, it shows a message with the
 * keyword and a report action. Typing schedules a search after 500 ms; the search icon, Enter and
 * clear share a one-second gate in doSearch. Tapping a row returns that single type as a "jobType"
 * list, subject to a cap of three types already flagged in the full list.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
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
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class OnlineJobIndustrySearchFragment extends BasicSupportFragment<JobTypeSearchViewModel> {

    /**
     * Holds the full unfiltered list from the arguments. Every search filters this list, and the
     * selection cap counts its isSelected flags.
     */
    private ArrayList<JobCategories.JobType> mAllJobTypes;

    private TextView mReportTv;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    private ImageView mIvSearchDelete;
    private RecyclerView mRecyclerView;

    /**
     * The adapter is built on this list, so searchContent refills it in place and then notifies
     * the adapter.
     */
    private List<JobCategories.JobType> mDatas = new ArrayList<>();
    private SearchJobTypeAdapter mAdapter = new SearchJobTypeAdapter(mDatas);
    private LinearLayout mReportLl;
    private ImageView mReportDividerLine;
    private TextView mReportMsgTv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_online_job_industry_search;
    }

    @Override
    public void init() {
        mAllJobTypes = (ArrayList<JobCategories.JobType>) getArguments()
                .getSerializable("allJobTypes");
        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mIvSearch = view.findViewById(R.id.iv_search);
        mEtSearch = view.findViewById(R.id.et_search);
        mIvSearchDelete = view.findViewById(R.id.iv_search_delete);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mReportTv = view.findViewById(R.id.tv_job_type_search_report);
        mReportLl = view.findViewById(R.id.ll_job_type_search_report);
        mReportDividerLine = view.findViewById(R.id.iv_job_type_search_report_divider_line);
        mReportMsgTv = view.findViewById(R.id.tv_job_type_search_report_msg);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Reports the keyword as it stands when the report text is tapped.
        RxView.clicks(mReportTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> mPresenter.fullTimeReportJobType(mKeyword));

        // RxBinding emits the current text on subscription, so mKeyword starts as an empty string.
        // Each non-empty change cancels the pending search and reposts it, so typing "dev" quickly
        // runs one search 500 ms after the "v". Spaces-only input trims to "", which matches every
        // type. Emptying the field runs no search, and it does not cancel one that is already
        // pending.
        RxTextView.textChanges(mEtSearch).subscribe(chars -> {
            if (chars.length() > 0) {
                mKeyword = chars.toString().trim();
                mIvSearchDelete.setVisibility(View.VISIBLE);

                CommUtils.getHandler().removeCallbacks(mRunnable);
                CommUtils.getHandler().postDelayed(mRunnable, 500);
            } else {
                mKeyword = "";
                mIvSearchDelete.setVisibility(View.GONE);
            }
        });

        RxView.clicks(mIvSearch).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSearch());

        // setText("") also fires the text listener's empty branch. doSearch with an empty keyword
        // then lists every type, unless the gate drops the call.
        RxView.clicks(mIvSearchDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mKeyword = "";
                    mEtSearch.setText("");
                    mIvSearchDelete.setVisibility(View.GONE);

                    doSearch();
                });

        // The listener can fire for both the key press and the key release of Enter; the doSearch
        // gate drops the second call when it falls within 1000 ms. Returning false still lets the
        // EditText handle the key itself.
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        // A type that is already flagged is returned at once. An unflagged one is returned only
        // while fewer than three types are flagged across the full list. For example, with 3
        // already flagged, tapping an unflagged row shows the toast and the screen stays open.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            JobCategories.JobType jobType = mDatas.get(position);
            if (jobType.isSelected) {
                Bundle bundle = new Bundle();
                List<JobCategories.JobType> selectedTypes = new ArrayList<>();
                selectedTypes.add(jobType);
                bundle.putSerializable("jobType", (ArrayList) selectedTypes);
                setFragmentResult(RESULT_OK, bundle);
                finishPage();
            } else {
                List<JobCategories.JobType> selectedType = getSelectedType();
                if (selectedType.size() < 3) {
                    Bundle bundle = new Bundle();
                    List<JobCategories.JobType> selectedTypes = new ArrayList<>();
                    selectedTypes.add(jobType);
                    bundle.putSerializable("jobType", (ArrayList) selectedTypes);
                    setFragmentResult(RESULT_OK, bundle);
                    finishPage();
                } else {
                    ToastUtils.get().makeText(mActivity, "Max Choose 3 Industries!");
                }
            }


        });
    }

    /**
     * Counts flags in mAllJobTypes, not in the filtered rows, so types hidden by the current
     * filter count toward the cap of three.
     */
    private List<JobCategories.JobType> getSelectedType() {
        List<JobCategories.JobType> selectedTypes = new ArrayList<>();
        if (!CheckUtil.isEmpty(mAllJobTypes)) {
            for (int y = 0; y < mAllJobTypes.size(); y++) {
                JobCategories.JobType jobType = mAllJobTypes.get(y);
                if (jobType.isSelected) {
                    selectedTypes.add(jobType);
                }
            }
        }
        return selectedTypes;
    }

    /**
     * Starting at 0 lets the first doSearch call pass the gate.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    private void doSearch() {
        // One 1000 ms gate is shared by the search icon, Enter and clear; the typing delay bypasses
        // it but restarts the window. A call inside the window is dropped, not deferred. For
        // example, if the delayed search runs at t=0 and Enter arrives at t=600, Enter is skipped.
        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
            searchContent();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * The debounced search skips the gate but stamps mLastClickTime, so an icon tap or Enter
     * within the next second is dropped.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            searchContent();
            mLastClickTime = System.currentTimeMillis();
        }
    };

    /**
     * Cancels any pending debounced search, so it cannot run against views that are being
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        CommUtils.getHandler().removeCallbacks(mRunnable);
        super.onDestroyView();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Does nothing when the full list is empty or null, leaving the rows unchanged. Both the
     * keyword and each name are lowercased before the substring test, so "DEV" matches
     * "Developer".
     */
    @SuppressLint("NotifyDataSetChanged")
    private void searchContent() {
        if (!CheckUtil.isEmpty(mAllJobTypes)) {
            Stream<JobCategories.JobType> filter = mAllJobTypes.stream()
                    .filter(new Predicate<JobCategories.JobType>() {
                        @Override
                        public boolean test(JobCategories.JobType jobType) {
                            return jobType.jobType.toLowerCase()
                                    .contains(mKeyword.toLowerCase());
                        }
                    });

            List<JobCategories.JobType> jobTypes = filter.collect(Collectors.toList());

            mDatas.clear();

            // With no matches the list is emptied and the report views are shown with the
            // keyword; they are hidden when matches exist.
            if (!CheckUtil.isEmpty(jobTypes)) {
                mDatas.addAll(jobTypes);

                mReportLl.setVisibility(View.GONE);
                mReportDividerLine.setVisibility(View.GONE);
            } else {
                mReportLl.setVisibility(View.VISIBLE);
                mReportDividerLine.setVisibility(View.VISIBLE);
                // The keyword is inserted into the not-found string, which is then parsed as HTML.
                String reportMsg = String.format(CommUtils.getString(R.string.full_job_report_not_found), mKeyword);
                mReportMsgTv.setText(Html.fromHtml(reportMsg));
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    private String mKeyword;

    /**
     * The key here must match the key read in init.
     */
    public static OnlineJobIndustrySearchFragment newInstance(ArrayList<JobCategories.JobType> allJobTypes) {
        OnlineJobIndustrySearchFragment fragment = new OnlineJobIndustrySearchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("allJobTypes", allJobTypes);

        fragment.setArguments(bundle);
        return fragment;
    }

}
