/*
 * Shows a partial-shadow popup, three quarters of the screen high, where the user picks job
 * filters for salary, experience and education from wrapped chip lists, with a range bar for a
 * custom salary span. During setup, the caller's FullJobFilterBean is read back into the selection
 * flags of the three lists. Clicks then edit those flags and, for salary, write bounds straight
 * into the same bean. The filter button rebuilds the experience and education id strings and the
 * active-filter count from the flags, then hands the bean to the listener; the clear button zeroes
 * the bean instead. initView has to run before initListener, because the listeners attach to
 * adapters that initView creates.
 */
package com.calderio.component_fulltime_new.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.calderio.component_fulltime_new.adapter.FullJobFilterAdapter;
import com.calderio.component_fulltime_new.bean.FullJobFilterBean;
import com.calderio.component_fulltime_new.bean.FullJobSortBean;
import com.calderio.componentservice.R;
import com.calderio.componentservice.widget.view.RangeBarView2;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class FullJobFilterPopupView extends PartShadowPopupView {

    /**
     * Eight fixed salary options built in initListData; selection here is single, and each item's
     * position decides how handSalarySelect derives the bounds.
     */
    private List<FullJobSortBean> mSalaryList = new ArrayList<>();
    private List<FullJobSortBean> mExperienceList = new ArrayList<>();
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so selection flags
     * set in this popup land on the caller's beans.
     */
    private List<FullJobSortBean> mEducationLevelstList = new ArrayList<>();
    private TextView mClearTv;
    private TextView mFilterByTv;
    private RecyclerView mSalaryRV;
    private RecyclerView mExperienceRv;
    private RecyclerView mRequirementRv;
    private TextView mSalaryTv;
    private RangeBarView2 mRangeBar;

    private FullJobFilterAdapter mSalaryAdapter;
    private FullJobFilterAdapter mExperienceAdapter;
    private FullJobFilterAdapter mRequirementAdapter;

    private OnPartTimeJobFilterClickListener mListener;

    /**
     * The caller's bean, edited in place: salary clicks and range-bar moves change it at once,
     * while the experience and education strings are only rebuilt in filterBy.
     */
    private FullJobFilterBean mFilterBean;

    public FullJobFilterPopupView(@NonNull Context context,
                                  FullJobFilterBean filterBean,
                                  List<FullJobSortBean> educationLevelstList,
                                  OnPartTimeJobFilterClickListener listener) {
        super(context);
        this.mListener = listener;
        this.mFilterBean = filterBean;
        this.mEducationLevelstList = educationLevelstList;
    }

    @Override
    public int getMaxHeight() {
        // Returns the same 75% of screen height as getPopupHeight, e.g. 1500 px on a 2000 px tall
        // screen.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
    }

    @Override
    public int getImplLayoutId() {
        return com.calderio.component_fulltime_new.R.layout.popup_view_full_job_filter;
    }

    @Override
    public int getPopupHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
    }

    @Override
    public int getPopupWidth() {
        return XPopupUtils.getScreenWidth(getContext());
    }

    @Override
    public void initPopupContent() {
        // initView binds the views, fills the lists and creates the adapters before initListener
        // attaches click handlers to those adapters; reversing the two calls would reach null
        // adapters.
        super.initPopupContent();
        initView();
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first tap and drops any further taps within one second, so a
        // double tap cannot notify the listener twice.
        RxView.clicks(mClearTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mFilterBean.salaryMin = 0;
            mFilterBean.salaryMax = 0;
            mFilterBean.mSalarySelectPosition = 0;
            mFilterBean.experienceStr = "";
            mFilterBean.educationId = "";
            mFilterBean.filterCount = 0;
            // The popup dismisses only when a listener is set; without one, the reset stays in the
            // bean and the popup stays open.
            if (mListener != null) {
                mListener.onClickClear(mFilterBean);
                dismiss();
            }
        });
        RxView.clicks(mFilterByTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            filterBy();
        });
        // Salary is single-choice: after the toggle, a selected chip records its position and
        // derives its bounds. Tapping the already selected chip clears it, which leaves no chip
        // highlighted while the stored position falls back to 0, the not-set entry.
        mSalaryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectStatus(mSalaryList, position, false);
                // The whole list is redrawn because a single-choice change can flip two chips at
                // once.
                mSalaryAdapter.notifyDataSetChanged();
                if (mSalaryList.get(position).isSelect) {
                    mFilterBean.mSalarySelectPosition = position;
                    handSalarySelect(position);
                } else {
                    mFilterBean.mSalarySelectPosition = 0;
                    mFilterBean.salaryMin = 0;
                    mFilterBean.salaryMax = 0;
                    mRangeBar.setVisibility(GONE);
                    mSalaryTv.setVisibility(GONE);
                }
            }
        });
        // Item 0 means not set and excludes the others: tapping any other item clears item 0
        // inside changeSelectStatus, and selecting item 0 here clears every other item. Tapping
        // item 0 while it is selected leaves nothing selected.
        mExperienceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectStatus(mExperienceList, position, true);
                if (position == 0 && mExperienceList.get(0).isSelect) {
                    for (int i = 0; i < mExperienceList.size(); i++) {
                        if (i != 0) {
                            mExperienceList.get(i).isSelect = false;
                        }
                    }
                }
                mExperienceAdapter.notifyDataSetChanged();
            }
        });
        // Applies the same exclusive first-item rule as experience, this time to the caller's
        // education list.
        mRequirementAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectStatus(mEducationLevelstList, position, true);
                if (position == 0 && mEducationLevelstList.get(0).isSelect) {
                    for (int i = 0; i < mEducationLevelstList.size(); i++) {
                        if (i != 0) {
                            mEducationLevelstList.get(i).isSelect = false;
                        }
                    }
                }
                mRequirementAdapter.notifyDataSetChanged();
            }
        });
    }

    //true: multiple selection, false: single selection
    private void changeSelectStatus(List<FullJobSortBean> dataList, int position, boolean isMultipleSelection) {
        // Multiple mode toggles the tapped item and, unless it is item 0, also clears item 0.
        // Single mode either deselects the tapped item or clears all items and then selects it.
        // For example, in single mode with item 2 selected, tapping item 4 leaves only 4 selected,
        // and tapping 2 leaves none.
        FullJobSortBean itemBean = dataList.get(position);
        if (isMultipleSelection) {
            if (position != 0) {
                dataList.get(0).isSelect = false;
            }
            if (itemBean.isSelect) {
                itemBean.isSelect = false;
            } else {
                itemBean.isSelect = true;
            }
        } else {
            if (itemBean.isSelect) {
                itemBean.isSelect = false;
            } else {
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).isSelect = false;
                }
                itemBean.isSelect = true;
            }
        }
    }

    /**
     * Views are bound first because initListData writes to mRangeBar and mSalaryTv; each adapter
     * is then created over a list that already holds its restored flags.
     */
    private void initView() {
        ViewGroup mBoxLayout = findViewById(com.calderio.component_fulltime_new.R.id.ll_status_box);
        mSalaryRV = findViewById(com.calderio.component_fulltime_new.R.id.recycler_view_salary);
        mExperienceRv = findViewById(com.calderio.component_fulltime_new.R.id.recycler_view_experience);
        mRequirementRv = findViewById(com.calderio.component_fulltime_new.R.id.recycler_view_requirement);
        mClearTv = findViewById(com.calderio.component_fulltime_new.R.id.tv_part_time_job_filter_clear);
        mFilterByTv = findViewById(com.calderio.component_fulltime_new.R.id.tv_part_time_job_filter_filter_by);
        mRangeBar = findViewById(com.calderio.component_fulltime_new.R.id.view_full_job_filter_range_bar);
        mSalaryTv = findViewById(com.calderio.component_fulltime_new.R.id.tv_full_job_filter_salary);

        initListData();

        // The row-wrapping flexbox lays chips out left to right and wraps them onto new lines;
        // vertical scrolling is switched off so the grid does not scroll on its own.
        FlexboxLayoutManager salaryManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mSalaryRV.setLayoutManager(salaryManager);
        mSalaryAdapter = new FullJobFilterAdapter(mSalaryList);
        mSalaryRV.setAdapter(mSalaryAdapter);

        FlexboxLayoutManager experienceManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mExperienceRv.setLayoutManager(experienceManager);
        mExperienceAdapter = new FullJobFilterAdapter(mExperienceList);
        mExperienceRv.setAdapter(mExperienceAdapter);

        FlexboxLayoutManager requirementManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRequirementRv.setLayoutManager(requirementManager);
        mRequirementAdapter = new FullJobFilterAdapter(mEducationLevelstList);
        mRequirementRv.setAdapter(mRequirementAdapter);
    }

    /**
     * Salary searchType means different things by position: 0 marks not set, 1500 and 5500 are
     * bounds that handSalarySelect reads, and the other values are only nonzero markers, since
     * positions 2 to 5 take their bounds from the name text.
     */
    private void initListData() {
        mSalaryList.add(new FullJobSortBean(getContext().getString(R.string.not_set), false, 0));
        mSalaryList.add(new FullJobSortBean(getContext().getString(R.string.under_1500), false, 1500));
        mSalaryList.add(new FullJobSortBean("1500-2500", false, 2));
        mSalaryList.add(new FullJobSortBean("2500-3500", false, 3));
        mSalaryList.add(new FullJobSortBean("3500-4500", false, 4));
        mSalaryList.add(new FullJobSortBean("4500-5500", false, 5));
        mSalaryList.add(new FullJobSortBean(getContext().getString(R.string.above_5500), false, 5500));
        mSalaryList.add(new FullJobSortBean(getContext().getString(R.string.full_customize), false, 7));

        // Experience searchType equals list position, so the ids that filterBy writes can be read
        // back below as indices.
        mExperienceList.add(new FullJobSortBean(getContext().getString(R.string.not_set), false, 0));
        mExperienceList.add(new FullJobSortBean(getContext().getString(R.string.years_0_1), false, 1));
        mExperienceList.add(new FullJobSortBean(getContext().getString(R.string.years_1_3), false, 2));
        mExperienceList.add(new FullJobSortBean(getContext().getString(R.string.years_3_5), false, 3));
        mExperienceList.add(new FullJobSortBean(getContext().getString(R.string.years_5_10), false, 4));
        mExperienceList.add(new FullJobSortBean(getContext().getString(R.string.above_years_10), false, 5));

        // mSalarySelectPosition has to lie within 0..7; a fresh bean's 0 selects the not-set chip.
        mSalaryList.get(mFilterBean.mSalarySelectPosition).isSelect = true;

        // onMoveValue writes both bounds into the bean straight away, then lets setFilterSalary
        // fold the bar's end values back to 0.
        mRangeBar.setDatas(1000, 10000, 1000, new RangeBarView2.OnMoveValueListener() {
            @Override
            public void onMoveValue(int min, int max) {
                mFilterBean.salaryMin = min;
                mFilterBean.salaryMax = max;
                setFilterSalary();
            }
        });

        // Position 7, the last, is the custom range. Its bar and label are shown again, and if
        // bounds were saved, the handles are moved to them, with 1000 or 10000 standing in for an
        // open bound of 0.
        if (mFilterBean.mSalarySelectPosition == mSalaryList.size() - 1) {
            mRangeBar.setVisibility(VISIBLE);
            mSalaryTv.setVisibility(VISIBLE);
            if (mFilterBean.salaryMin != 0 || mFilterBean.salaryMax != 0) {
                // Deferred with post, so the handles are placed after this setup has returned
                // rather than during it.
                mRangeBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mRangeBar.setCircleMoveCoordinateByValue(mFilterBean.salaryMin == 0 ? 1000 : mFilterBean.salaryMin,
                                mFilterBean.salaryMax == 0 ? 10000 : mFilterBean.salaryMax);
                        setFilterSalary();
                    }
                });
            }
        }

        // Each comma-separated id is parsed and used as a list index, so "1,3" selects items 1 and
        // 3; an empty string selects item 0 instead.
        if (!TextUtils.isEmpty(mFilterBean.experienceStr)) {
            String[] experienceIdArray = mFilterBean.experienceStr.split(",");
            for (int i = 0; i < experienceIdArray.length; i++) {
                mExperienceList.get(Integer.valueOf(experienceIdArray[i])).isSelect = true;
            }
        } else {
            mExperienceList.get(0).isSelect = true;
        }

        if (!TextUtils.isEmpty(mFilterBean.educationId)) {
            String[] requirementIdArray = mFilterBean.educationId.split(",");
            for (int i = 0; i < requirementIdArray.length; i++) {
                mEducationLevelstList.get(Integer.valueOf(requirementIdArray[i])).isSelect = true;
            }
        } else {
            // This list comes from the caller rather than being built here, so its flags are
            // cleared before item 0 is selected.
            for (FullJobSortBean fullJobSortBean : mEducationLevelstList) {
                fullJobSortBean.isSelect = false;
            }
            mEducationLevelstList.get(0).isSelect = true;
        }
    }

    /**
     * Maps a salary chip to bounds, with 0 meaning an open end. Position 1 gives 0..1500 and
     * position 6 gives 5500..0. Positions 0 and 7 give 0..0, and 7 also shows the range bar so the
     * user can set bounds by dragging.
     */
    private void handSalarySelect(int position) {
        if (position == 0) {
            mRangeBar.setVisibility(GONE);
            mSalaryTv.setVisibility(GONE);
            mFilterBean.salaryMin = 0;
            mFilterBean.salaryMax = 0;
        } else if (position == 1) {
            //低于最低薪资
            mRangeBar.setVisibility(GONE);
            mSalaryTv.setVisibility(GONE);
            mFilterBean.salaryMin = 0;
            mFilterBean.salaryMax = mSalaryList.get(position).searchType;
        } else if (position == 6) {
            //高于最高薪资
            mRangeBar.setVisibility(GONE);
            mSalaryTv.setVisibility(GONE);
            mFilterBean.salaryMin = mSalaryList.get(position).searchType;
            mFilterBean.salaryMax = 0;
        } else if (position == 7) {
            mRangeBar.setVisibility(VISIBLE);
            mSalaryTv.setVisibility(VISIBLE);
            mFilterBean.salaryMin = 0;
            mFilterBean.salaryMax = 0;
        } else {
            // Only positions 2 to 5 reach here, and their names are digit pairs split on the
            // hyphen, e.g. "2500-3500" becomes 2500..3500.
            mRangeBar.setVisibility(GONE);
            mSalaryTv.setVisibility(GONE);
            String salary = mSalaryList.get(position).name;
            String[] salaryArray = salary.split("-");
            mFilterBean.salaryMin = Integer.valueOf(salaryArray[0]);
            mFilterBean.salaryMax = Integer.valueOf(salaryArray[1]);
        }
    }

    private void setFilterSalary() {
        // The bar's ends act as open bounds: min 1000 gives "Below", max 10000 gives "Above", the
        // open end is stored as 0, and both ends reset to 0/0, meaning no salary bound. For
        // example, 1000..4000 shows "(Below $4000)" and 3000..10000 shows "(Above $3000)".
        if (mFilterBean.salaryMin == 1000 || mFilterBean.salaryMin == 0) {
            if (mFilterBean.salaryMax == 10000 || mFilterBean.salaryMax == 0) {
                mSalaryTv.setText("Unlimited");
                mFilterBean.salaryMin = 0;
                mFilterBean.salaryMax = 0;
            } else {
                mSalaryTv.setText("(Below $" + mFilterBean.salaryMax + ")");
                mFilterBean.salaryMin = 0;
            }
        } else {
            if (mFilterBean.salaryMax == 10000 || mFilterBean.salaryMax == 0) {
                if (mFilterBean.salaryMin == 1000) {
                    mSalaryTv.setText("Unlimited");
                    mFilterBean.salaryMin = 0;
                    mFilterBean.salaryMax = 0;
                } else {
                    mSalaryTv.setText("(Above $" + mFilterBean.salaryMin + ")");
                    mFilterBean.salaryMax = 0;
                }
            } else {
                // Both ends inside the bar keep their values, e.g. 3000..4000 shows
                // "($3000-4000)".
                mSalaryTv.setText("($" + mFilterBean.salaryMin + "-" + mFilterBean.salaryMax + ")");
            }
        }
    }

    /**
     * Rebuilds filterCount and the two id strings from the current flags: salary counts at most
     * once, and each selected non-zero experience or education item counts once.
     */
    private void filterBy() {
        mFilterBean.filterCount = 0;
        // Salary counts only when a chip other than not-set is selected and at least one bound is
        // nonzero, so a custom range left at Unlimited (0..0) adds nothing. The break stops the
        // count at one.
        if (!mSalaryList.get(0).isSelect) {
            for (int i = 0; i < mSalaryList.size(); i++) {
                FullJobSortBean itemBean = mSalaryList.get(i);
                if (itemBean.isSelect && itemBean.searchType != 0
                        && (mFilterBean.salaryMin != 0 || mFilterBean.salaryMax != 0)) {
                    mFilterBean.filterCount++;
                    break;
                }
            }
        }

        mFilterBean.experienceStr = "";
        // Appends each selected item's searchType followed by a comma; e.g. items 1 and 3 give
        // "1,3,", which the next step trims to "1,3", and filterCount grows by 2.
        for (FullJobSortBean itemBean : mExperienceList) {
            if (itemBean.isSelect && itemBean.searchType != 0) {
                mFilterBean.filterCount++;
                mFilterBean.experienceStr += itemBean.searchType + ",";
            }
        }
        if (!TextUtils.isEmpty(mFilterBean.experienceStr)) {
            mFilterBean.experienceStr = mFilterBean.experienceStr.substring(0, mFilterBean.experienceStr.length() - 1);
        }

        mFilterBean.educationId = "";
        // Builds the education string the same way, using the searchType values on the caller's
        // beans.
        for (FullJobSortBean itemBean : mEducationLevelstList) {
            if (itemBean.isSelect && itemBean.searchType != 0) {
                mFilterBean.filterCount++;
                mFilterBean.educationId += itemBean.searchType + ",";
            }
        }
        if (!TextUtils.isEmpty(mFilterBean.educationId)) {
            mFilterBean.educationId = mFilterBean.educationId.substring(0, mFilterBean.educationId.length() - 1);

        }

        // As with clear, the popup is dismissed only when a listener is set.
        if (mListener != null) {
            mListener.onClickFilterBy(mFilterBean);
            dismiss();
        }
    }

    /**
     * Both callbacks receive the same bean the popup edited: onClickClear gets it after the reset,
     * and onClickFilterBy gets it after filterBy has rebuilt its fields.
     */
    public interface OnPartTimeJobFilterClickListener {
        void onClickClear(FullJobFilterBean filterBean);

        void onClickFilterBy(FullJobFilterBean filterBean);
    }

}
