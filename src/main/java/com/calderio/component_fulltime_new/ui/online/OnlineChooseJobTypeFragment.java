/*
 * Shows a job-type picker with a column of category tabs on the left and a vertical pager of those
 * categories' job types, returning the chosen types to the caller. Arguments set single or
 * multiple mode, whether a tip is shown, and the preselected ids. The view model loads the
 * categories; the observer fills the shared mDatas list and builds one tab per category in the
 * same order, so tab i and page i always match. A pick is returned as a serializable list under
 * "jobType": one item from a single-mode tap, every flagged item from Save, or whatever the search
 * screen sent back.
 */
package com.calderio.component_fulltime_new.ui.online;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime_new.adapter.OnlineJobTypeCategoryAdapter;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.mvvm.vm.OnlineChooseJobTypeViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OnlineChooseJobTypeFragment extends BasicSupportFragment<OnlineChooseJobTypeViewModel> {

    private boolean isMultipleChoose;

    private LinearLayout mLlTitleSearch;
    private ScrollView mLeftScroll;
    private LinearLayout mLlTabBox;
    private View mTvLookingFor;
    private ViewPager2 mViewPager;
    private LinearLayout mLlBottomBtns;
    private TextView mBtnClear;
    private TextView mBtnSave;

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime_new.R.layout.fragment_online_choose_job_type;
    }

    /**
     * Reads the arguments from newInstance and uses view fields, so initViews must already have
     * run. initPager has to run before initData because the data observer notifies
     * mJobTypeAdapter, which initPager creates.
     */
    @Override
    public void init() {
        Bundle bundle = getArguments();
        isMultipleChoose = bundle.getBoolean("isMultipleChoose", false);
        boolean isShowTips = bundle.getBoolean("isShowTips", false);
        // The preselected ids are only handed to the view model here; nothing in this class reads
        // them again.
        mPresenter.mSelectedIds = bundle.getStringArrayList("ids");

        mTvLookingFor.setVisibility(isShowTips ? View.VISIBLE : View.GONE);

        setupViewWithStatus();
        initPager();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // An empty or null emission is ignored and leaves the existing tabs. A non-empty one first
        // clears mDatas and the tab views, so a repeated emission rebuilds the screen instead of
        // adding duplicate tabs and pages.
        mPresenter.mJobTypesLD.observe(this, jobCategories -> {
            if (!CheckUtil.isEmpty(jobCategories)) {
                mPresenter.mDatas.clear();
                mLlTabBox.removeAllViews();
                inflateTabAndPager(jobCategories);
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mLlTitleSearch = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_title_search);
        mLeftScroll = view.findViewById(com.calderio.component_fulltime_new.R.id.left_scroll);
        mLlTabBox = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_tab_box);
        mTvLookingFor = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_looking_for);
        mViewPager = view.findViewById(com.calderio.component_fulltime_new.R.id.view_pager);
        mLlBottomBtns = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_bottom_btns);
        mBtnClear = view.findViewById(com.calderio.component_fulltime_new.R.id.btn_clear);
        mBtnSave = view.findViewById(com.calderio.component_fulltime_new.R.id.btn_save);
    }

    /**
     * Clears the isSelected flag on every job type in every category and redraws the pages.
     * Nothing happens before any data has loaded.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void cleanAllSelected() {
        if (!CheckUtil.isEmpty(mPresenter.mDatas)) {
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                List<JobCategories.JobType> jobTypes = mPresenter.mDatas.get(i).jobTypes;
                for (int y = 0; y < jobTypes.size(); y++) {
                    jobTypes.get(y).isSelected = false;
                }
            }

            mPresenter.mJobTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects flagged job types in category order, then in list order within each category. It
     * returns an empty list when nothing is flagged, and Save still sends that empty list back.
     */
    private List<JobCategories.JobType> getSelectedType() {
        List<JobCategories.JobType> selectedTypes = new ArrayList<>();
        if (!CheckUtil.isEmpty(mPresenter.mDatas)) {
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                List<JobCategories.JobType> jobTypes = mPresenter.mDatas.get(i).jobTypes;
                for (int y = 0; y < jobTypes.size(); y++) {
                    JobCategories.JobType jobType = jobTypes.get(y);
                    if (jobType.isSelected) {
                        selectedTypes.add(jobType);
                    }
                }
            }
        }
        return selectedTypes;
    }

    /**
     * Adds each category to mDatas, the list given to the adapter in initPager, alongside its tab.
     * It then notifies the adapter once and returns to page 0, which matches the first tab being
     * drawn blue.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void inflateTabAndPager(@NonNull List<JobCategories> jobTypesList) {
        for (int i = 0; i < jobTypesList.size(); i++) {
            JobCategories jobCategories = jobTypesList.get(i);
            inflateTabs(jobCategories, i);

            mPresenter.mDatas.add(jobCategories);
        }

        mPresenter.mJobTypeAdapter.notifyDataSetChanged();

        mViewPager.setCurrentItem(0);
    }

    /**
     * Builds one tab for a category. Only position 0 starts blue. The click handler captures its
     * own position and jumps the pager there without animation. The page callback then highlights
     * the same tab again, which changes nothing.
     */
    private void inflateTabs(JobCategories jobCategories, int position) {
        TextViewMedium itemTv = new TextViewMedium(mActivity);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CommUtils.dip2px(10));
        itemTv.setMinHeight(CommUtils.dip2px(50));
        itemTv.setLayoutParams(layoutParams);
        itemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        itemTv.setGravity(Gravity.CENTER_VERTICAL);
        itemTv.setText(jobCategories.category);
        itemTv.setTextColor(CommUtils.getColor(position == 0 ? R.color.app_blue : R.color.black_33));
        itemTv.setOnClickListener(v -> {
            resetAllTabSelected();
            selectTabbyIndex(position);
            mViewPager.setCurrentItem(position, false);
        });

        mLlTabBox.addView(itemTv);
    }

    /**
     * Casts every child to TextView. This relies on mLlTabBox holding only the tabs added by
     * inflateTabs.
     */
    private void resetAllTabSelected() {
        for (int i = 0; i < mLlTabBox.getChildCount(); i++) {
            TextView childAt = (TextView) mLlTabBox.getChildAt(i);
            childAt.setTextColor(CommUtils.getColor(R.color.black_33));
        }
    }

    private void selectTabbyIndex(int position) {
        TextView selectedTv = (TextView) mLlTabBox.getChildAt(position);
        selectedTv.setTextColor(CommUtils.getColor(R.color.app_blue));

        //根据索引，滑动左侧tablayout
        Rect rowRect = new Rect();
        mLeftScroll.getHitRect(rowRect);
        if (!selectedTv.getLocalVisibleRect(rowRect)) {
            mLeftScroll.scrollTo(0, selectedTv.getTop());
        }
    }

    private void initData() {
        mPresenter.getJobTypes();
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // Search opens only after categories have loaded. It flattens every category's job types
        // into one list, for example 2 categories of 3 and 4 types give 7 entries, and starts the
        // search screen for a result. throttleFirst drops any further taps within one second.
        RxView.clicks(mLlTitleSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!CheckUtil.isEmpty(mPresenter.mJobTypesLD.getValue())) {

                        ArrayList<JobCategories.JobType> allJobTypes = new ArrayList<>();
                        for (int i = 0; i < mPresenter.mJobTypesLD.getValue().size(); i++) {
                            List<JobCategories.JobType> jobTypes =
                                    mPresenter.mJobTypesLD.getValue().get(i).jobTypes;
                            allJobTypes.addAll(jobTypes);
                        }
                        startForResult(OnlineJobTypeSearchFragment.newInstance(allJobTypes), SEARCH_JOBTYPE);
                    }
                });

        RxView.clicks(mBtnClear)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> cleanAllSelected());

        // Save returns the flagged types with RESULT_OK and closes the page. The bottom bar
        // holding this button is shown only in multiple mode.
        RxView.clicks(mBtnSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    List<JobCategories.JobType> selectedType = getSelectedType();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jobType", new ArrayList(selectedType));
                    setFragmentResult(RESULT_OK, bundle);
                    finishPage();
                });
    }

    private static final int SEARCH_JOBTYPE = 1098;

    /**
     * A successful search result is passed on unchanged to this screen's own caller before
     * closing. Cancelled or other results leave the picker open.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        if (requestCode == SEARCH_JOBTYPE && resultCode == RESULT_OK) {
            setFragmentResult(RESULT_OK, data);
            finishPage();
        }
    }

    /**
     * The vertical orientation matches the vertical tab column. The page callback keeps the tab
     * highlight in step when the user swipes pages, as well as when a tab is clicked.
     */
    private void initPager() {
        mPresenter.mJobTypeAdapter = new OnlineJobTypeCategoryAdapter(mPresenter.mDatas,
                isMultipleChoose, true);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mViewPager.setAdapter(mPresenter.mJobTypeAdapter);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                resetAllTabSelected();
                selectTabbyIndex(position);
            }
        });

        mPresenter.mJobTypeAdapter.setOnChooseTypeListener(new OnlineJobTypeCategoryAdapter.OnChooseTypeListener() {
            @Override
            public boolean clickMultipleChoose() {
                // Answers true to the adapter's query every time.
                return true;
            }

            @Override
            public void resetAllSelected() {
                cleanAllSelected();
            }

            @Override
            public void clickSingleChoose(JobCategories.JobType jobType) {
                Bundle bundle = new Bundle();
                List<JobCategories.JobType> selectedTypes = new ArrayList<>();
                selectedTypes.add(jobType);
                bundle.putSerializable("jobType", (ArrayList) selectedTypes);
                setFragmentResult(RESULT_OK, bundle);
                finishPage();
            }
        });
    }

    private void setupViewWithStatus() {
        mLlBottomBtns.setVisibility(isMultipleChoose ? View.VISIBLE : View.GONE);
    }

    /**
     * The bundle keys here must match the keys read in init. The ids list is stored as given, and
     * may be null.
     */
    public static OnlineChooseJobTypeFragment newInstance(boolean isMultipleChoose
            , ArrayList<String> selectedIds
            ,boolean isShowTips) {
        OnlineChooseJobTypeFragment onlineChooseJobTypeFragment = new OnlineChooseJobTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMultipleChoose", isMultipleChoose);
        bundle.putBoolean("isShowTips", isShowTips);
        bundle.putStringArrayList("ids", selectedIds);

        onlineChooseJobTypeFragment.setArguments(bundle);
        return onlineChooseJobTypeFragment;
    }
}
