/*
 * Shows job industries as a left column of category tabs beside a vertical ViewPager2, and returns
 * the chosen types to the calling page as an ArrayList under "jobType". The view model loads the
 * data: init calls getJobIndustries, and mJobTypesLD delivers categories to
 * onJobCategoriesChanged. That method rebuilds the tabs and refills mPresenter.mDatas, the list
 * the pager adapter was built on. Selection is kept in the isSelected flags of the JobType objects
 * in mDatas; getSelectedType reads those flags, and the chip row, the save result and the
 * three-item cap are all worked out from it. In single mode a pick returns at once, while in
 * multiple mode up to three picks are returned by save; a search page can also feed picks back in.
 */
package com.calderio.component_fulltime_new.ui.online;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.adapter.OnlineJobTypeCategoryAdapter;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.mvvm.vm.OnlineChooseJobIndustryViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Single or multiple choice is fixed at creation from the arguments and shapes the whole page,
 * from which views are shown to how picks and search results are handled.
 */
public class OnlineChooseJobIndustryFragment extends BasicSupportFragment<OnlineChooseJobIndustryViewModel> {

    private ScrollView mLeftScroll;
    private LinearLayout mLlTabBox;
    private ViewPager2 mViewPager;
    private LinearLayout mLlBottomBtns;
    private TextView mBtnClear;
    private TextView mBtnSave;
    private TextView mTvMaxChoose;
    private FlowLayout mFlowSelected;
    private boolean isMultipleChoose;
    /**
     * Request code for the search page, so that onFragmentResult reacts only to that page's
     * result.
     */
    private int SEARCH_JOB_INDUSTRY = 1099;
    private LinearLayout mSearchLl;

    /**
     * Callers should create the page through this method, because init reads both keys back from
     * the arguments Bundle and has no fallback if the Bundle itself is missing.
     */
    public static OnlineChooseJobIndustryFragment newInstance(boolean isMultipleChoose, ArrayList<String> ids) {
        OnlineChooseJobIndustryFragment fragment = new OnlineChooseJobIndustryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMultipleChoose", isMultipleChoose);
        bundle.putStringArrayList("ids", ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_online_choose_job_industry;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        isMultipleChoose = arguments.getBoolean("isMultipleChoose", false);
        // The initial ids are stored on the view model. This file only checks whether they are
        // empty, to decide whether to draw chips for a preselected set once data arrives.
        mPresenter.mSelectedIds = arguments.getStringArrayList("ids");

        setupViewWithStatus();

        initPager();
        initData();
        initListener();
    }

    /**
     * The clear/save buttons, the max hint and the chip row only apply when several items can be
     * picked, so single mode hides all of them.
     */
    private void setupViewWithStatus() {
        mLlBottomBtns.setVisibility(isMultipleChoose ? View.VISIBLE : View.GONE);
        mTvMaxChoose.setVisibility(isMultipleChoose ? View.VISIBLE : View.GONE);
        mFlowSelected.setVisibility(isMultipleChoose ? View.VISIBLE : View.GONE);
    }

    private void initPager() {
        // The adapter is given mDatas itself, not a copy. For that reason onJobCategoriesChanged
        // clears and refills the same list in place and then notifies the adapter.
        mPresenter.mJobTypeAdapter = new OnlineJobTypeCategoryAdapter(mPresenter.mDatas, isMultipleChoose, false);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mViewPager.setAdapter(mPresenter.mJobTypeAdapter);
        // Swiping pages keeps the left tabs in sync, and the index is saved on the view model so
        // that inflateTabAndPager can return to the same page after a reload.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mPresenter.mSelectTabIndex = position;
                resetAllTabSelected();
                selectTabbyIndex(position);
            }
        });

        mPresenter.mJobTypeAdapter.setOnChooseTypeListener(new OnlineJobTypeCategoryAdapter.OnChooseTypeListener() {
            @Override
            public boolean clickMultipleChoose() {
                // The selection is read after the adapter has flipped the tapped item. For
                // example, with three picked the chips are redrawn and true is returned; a fourth
                // pick shows the toast, leaves the chips as they are and returns false.
                List<JobCategories.JobType> selectedType = getSelectedType();
                if (selectedType.size() <= 3) {
                    inflateSelectedFlowLayout(selectedType);
                } else {
                    ToastUtils.get().makeText(mActivity, "Max Choose 3 Industries!");
                }
                return selectedType.size() <= 3;
            }

            @Override
            public void clickSingleChoose(JobCategories.JobType jobType) {
                // A single pick is wrapped in a one-item list under the same key that save uses,
                // so the caller reads both modes the same way.
                Bundle bundle = new Bundle();
                ArrayList<JobCategories.JobType> datas = new ArrayList<>();
                datas.add(jobType);
                bundle.putSerializable("jobType", datas);
                setFragmentResult(RESULT_OK, bundle);
                finishPage();
            }

            @Override
            public void resetAllSelected() {
                cleanAllSelected();
            }
        });
    }

    private void onJobCategoriesChanged(List<JobCategories> jobCategories) {
        // A null or empty list is ignored and the current UI stays. Otherwise the chips, the data
        // and the tabs are all cleared before rebuilding, so tabs are never added twice.
        if (!CheckUtil.isEmpty(jobCategories)) {
            mFlowSelected.removeAllViews();
            mPresenter.mDatas.clear();
            mLlTabBox.removeAllViews();
            inflateTabAndPager(jobCategories);
            if (!CheckUtil.isEmpty(mPresenter.mSelectedIds)) {
                inflateSelectedFlowLayout(getSelectedType());
            }
        }
    }

    private void initData() {
        mPresenter.getJobIndustries(isMultipleChoose);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops repeat taps within one second. Search opens only after data has
        // loaded, and it is given every type from every category as one flat list.
        RxView.clicks(mSearchLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (!CheckUtil.isEmpty(mPresenter.mJobTypesLD.getValue())) {
                ArrayList<JobCategories.JobType> jobTypes = new ArrayList<>();
                for (int i = 0; i < mPresenter.mJobTypesLD.getValue().size(); i++) {
                    JobCategories jobCategories = mPresenter.mJobTypesLD.getValue().get(i);
                    jobTypes.addAll(jobCategories.jobTypes);
                }
                startForResult(OnlineJobIndustrySearchFragment.newInstance(jobTypes), SEARCH_JOB_INDUSTRY);
            }
        });

        RxView.clicks(mBtnClear).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            cleanAllSelected();
        });

        // Save returns whatever is flagged, which may be an empty list, and then closes the page.
        RxView.clicks(mBtnSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            List<JobCategories.JobType> selectedType = getSelectedType();
            Bundle bundle = new Bundle();
            bundle.putSerializable("jobType", new ArrayList<>(selectedType));
            setFragmentResult(RESULT_OK, bundle);
            finishPage();
        });
    }


    @SuppressLint("NotifyDataSetChanged")
    private void inflateTabAndPager(@NonNull List<JobCategories> jobCategories) {
        // 填充左侧 Tab 并添加分类数据
        for (int i = 0; i < jobCategories.size(); i++) {
            JobCategories categories = jobCategories.get(i);
            inflateTabs(categories, i);
            mPresenter.mDatas.add(categories);
        }
        mPresenter.mJobTypeAdapter.notifyDataSetChanged();
        // Moves to the saved page without animation. After a reload this keeps the user on the
        // category they were viewing.
        mViewPager.setCurrentItem(mPresenter.mSelectTabIndex, false);
    }

    private void inflateTabs(JobCategories categories, int index) {
        TextViewMedium tvMedium = new TextViewMedium(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CommUtils.dip2px(10));
        tvMedium.setMinHeight(CommUtils.dip2px(50));
        tvMedium.setLayoutParams(layoutParams);
        tvMedium.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMedium.setGravity(Gravity.CENTER_VERTICAL);
        tvMedium.setText(categories.category);
        // Only the first tab starts blue. Moving to another page later recolors the tabs through
        // onPageSelected.
        tvMedium.setTextColor(CommUtils.getColor(index == 0 ? com.calderio.componentservice.R.color.app_blue
                : com.calderio.componentservice.R.color.black_33));
        // The lambda captures this tab's index, which is also its page index.
        tvMedium.setOnClickListener(v -> {
            resetAllTabSelected();
            selectTabbyIndex(index);
            mViewPager.setCurrentItem(index, false);
        });

        mLlTabBox.addView(tvMedium);
    }

    /**
     * Every child of mLlTabBox is cast to TextView, so only tabs made by inflateTabs may be added
     * to that container.
     */
    private void resetAllTabSelected() {
        for (int i = 0; i < mLlTabBox.getChildCount(); i++) {
            TextView textView = (TextView) mLlTabBox.getChildAt(i);
            textView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black_33));
        }
    }

    private void selectTabbyIndex(int index) {
        TextView targetTab = (TextView) mLlTabBox.getChildAt(index);
        targetTab.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        Rect scrollBounds = new Rect();
        mLeftScroll.getHitRect(scrollBounds);
        // getLocalVisibleRect returns false when no part of the tab is visible. Only then does the
        // column scroll, placing the tab's top at the top of the scroll view.
        if (!targetTab.getLocalVisibleRect(scrollBounds)) {
            mLeftScroll.scrollTo(0, targetTab.getTop());
        }
    }

    private void inflateSelectedFlowLayout(List<JobCategories.JobType> selectedJobTypes) {
        // The chip row is always rebuilt from scratch, so calling this again with the same list
        // gives the same chips.
        mFlowSelected.removeAllViews();

        if (!CheckUtil.isEmpty(selectedJobTypes)) {
            for (int i = 0; i < selectedJobTypes.size(); i++) {
                JobCategories.JobType jobType = selectedJobTypes.get(i);
                @SuppressLint("InflateParams") View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_job_industry_selected, null);
                TextView tvJobIndustry = inflate.findViewById(R.id.tv_job_industry);
                tvJobIndustry.setText(jobType.jobType);
                // Tapping a chip deselects its type and removes only that chip, leaving the others
                // in place.
                inflate.setOnClickListener(v -> {
                    cleanSelectedByTab(jobType);
                    mFlowSelected.removeView(v);
                });
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, CommUtils.dip2px(7), CommUtils.dip2px(5));
                inflate.setLayoutParams(layoutParams);
                mFlowSelected.addView(inflate);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void cleanAllSelected() {
        // Clears every flag in every category and then redraws the pages once. The chip row is
        // emptied even when no data has loaded.
        if (!CheckUtil.isEmpty(mPresenter.mDatas)) {
            for (int index = 0; index < mPresenter.mDatas.size(); index++) {
                List<JobCategories.JobType> jobTypes = mPresenter.mDatas.get(index).jobTypes;
                for (int i = 0; i < jobTypes.size(); i++) {
                    JobCategories.JobType type = jobTypes.get(i);
                    type.isSelected = false;
                }
            }
            mPresenter.mJobTypeAdapter.notifyDataSetChanged();
        }
        mFlowSelected.removeAllViews();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void cleanSelectedByTab(JobCategories.JobType hasType) {
        if (!CheckUtil.isEmpty(mPresenter.mDatas)) {
            for (int index = 0; index < mPresenter.mDatas.size(); index++) {
                List<JobCategories.JobType> jobTypes = mPresenter.mDatas.get(index).jobTypes;
                for (int i = 0; i < jobTypes.size(); i++) {
                    JobCategories.JobType type = jobTypes.get(i);
                    if (type.id.equals(hasType.id)) {
                        // The flag is cleared on the passed object itself. Callers get that object
                        // from getSelectedType, which returns the same instances held in mDatas,
                        // so this deselects the item in the pages too.
                        hasType.isSelected = false;
                        break;
                    }
                }
            }
            mPresenter.mJobTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Never returns null. Items come in category order and then in position order within each
     * category; with no data the list is empty.
     */
    private List<JobCategories.JobType> getSelectedType() {
        List<JobCategories.JobType> jobTypes = new ArrayList<>();
        if (!CheckUtil.isEmpty(mPresenter.mDatas)) {
            for (int index = 0; index < mPresenter.mDatas.size(); index++) {
                List<JobCategories.JobType> datas = mPresenter.mDatas.get(index).jobTypes;
                for (int i = 0; i < datas.size(); i++) {
                    JobCategories.JobType type = datas.get(i);
                    if (type.isSelected) {
                        jobTypes.add(type);
                    }
                }
            }
        }
        return jobTypes;
    }


    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mLeftScroll = rootView.findViewById(R.id.left_scroll);
        mLlTabBox = rootView.findViewById(R.id.ll_tab_box);
        mViewPager = rootView.findViewById(R.id.view_pager);
        mLlBottomBtns = rootView.findViewById(R.id.ll_bottom_btns);
        mBtnClear = rootView.findViewById(R.id.btn_clear);
        mBtnSave = rootView.findViewById(R.id.btn_save);
        mTvMaxChoose = rootView.findViewById(R.id.tv_max_choose);
        mFlowSelected = rootView.findViewById(R.id.flow_selected);
        mSearchLl = (LinearLayout)rootView.findViewById(R.id.ll_job_industry_search);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The fragment is the lifecycle owner, so updates are delivered only while its view is
        // active and stop when it is destroyed.
        mPresenter.mJobTypesLD.observe(this, this::onJobCategoriesChanged);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_JOB_INDUSTRY){
            if (resultCode == RESULT_OK){
                // In single mode the search page's bundle is passed straight back as this page's
                // result, with the same "jobType" key.
                if (isMultipleChoose){
                    // Each returned type toggles every entry with the same id, so a type that is
                    // already selected becomes unselected. A type is only selected while fewer
                    // than three are selected.
                    ArrayList<JobCategories.JobType> jobTypes = (ArrayList<JobCategories.JobType>) data.getSerializable("jobType");
                    if (!CheckUtil.isEmpty(jobTypes)){
                        List<JobCategories.JobType> selectedTypes = getSelectedType();
                        for (int index = 0; index < jobTypes.size(); index++) {
                            JobCategories.JobType type = jobTypes.get(index);
                            for (JobCategories datum : mPresenter.mDatas) {
                                for (JobCategories.JobType innerType : datum.jobTypes) {
                                    if (innerType.id.equals(type.id)){
                                        if (innerType.isSelected){
                                            innerType.isSelected = false;
                                        }else if (getSelectedType().size() < 3) {
                                            innerType.isSelected = true;
                                        }else {
                                            ToastUtils.get().makeText(mActivity, "Max Choose 3 Industries!");
                                        }
                                    }
                                }
                            }
                        }
                        // The chips and the pages are refreshed only after all returned types have
                        // been processed.
                        inflateSelectedFlowLayout(getSelectedType());
                        mPresenter.mJobTypeAdapter.notifyDataSetChanged();
                    }
                }else {
                    setFragmentResult(RESULT_OK, data);
                    finishPage();
                }
            }
        }
    }
}
