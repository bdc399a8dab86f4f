/*
 * Edits one education entry, or several in the create-resume wizard (isNext), kept in the view
 * model's mEducationList and shown by FullJobEducationAdapter. A row tap records mEditPosition and
 * opens a text input, the level chooser or a date picker. Their results come back through
 * onFragmentResult, the LiveEventBus level event or the picker's LiveData and are written into the
 * matching bean. save checks the required fields of each entry. It then edits the first entry or
 * calls addEducationExperience, and onSaved posts the resume-refresh events before closing the
 * page, moving on to the expected-job step or finishing the activity.
 */
package com.calderio.component_fulltime_new.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.adapter.FullJobEducationAdapter;
import com.calderio.component_fulltime_new.bean.FullJobEducationBean;
import com.calderio.component_fulltime_new.bean.response.FullJobEducationLevelsResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeEducationData;
import com.calderio.component_fulltime_new.mvvm.vm.CreateResumeEducationViewModel;
import com.calderio.component_fulltime_new.ui.job.FullJobIntentionFragment;
import com.calderio.component_fulltime_new.ui.online.OnlineTextInputFragment;
import com.calderio.component_fulltime_new.ui.widget.NowDateSelectPicker;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 在线简历：添加/编辑一段教育经历。isNext 为创建简历向导的一步：可添加多段，保存后进入求职意向。
 */
public class FullJobResumeEducationFragment extends BasicSupportFragment<CreateResumeEducationViewModel> {

    /**
     * The request code tells onFragmentResult which field of the bean the returned text fills.
     */
    private static final int REQUEST_SCHOOL = 10301;
    private static final int REQUEST_MAJOR = 10302;
    private static final int REQUEST_SUMMARY = 10303;

    private RecyclerView mRecyclerView;
    private TextView mAddTv;
    private TextView mSaveTv;
    private FullJobEducationAdapter mAdapter;
    protected boolean isNext;
    protected boolean isEdit;
    /**
     * Index of the row last tapped. Text results and the level event are written to this row, so
     * it is set before any chooser opens.
     */
    private int mEditPosition;

    public static FullJobResumeEducationFragment newInstance(boolean isNext, boolean isEdit,
                                                             FullJobResumeEducationData educationData, String resumeId) {
        FullJobResumeEducationFragment fragment = new FullJobResumeEducationFragment();
        fragment.setArguments(args(isNext, isEdit, educationData, resumeId, true));
        return fragment;
    }

    /**
     * hasExpectedJob decides the step after saving in the wizard. newInstance always passes true,
     * so with isNext set, a save there finishes the activity.
     */
    protected static Bundle args(boolean isNext, boolean isEdit, FullJobResumeEducationData educationData,
                                 String resumeId, boolean hasExpectedJob) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNext", isNext);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable("experienceData", educationData);
        bundle.putString("resume_id", resumeId);
        bundle.putBoolean("has_expect_job", hasExpectedJob);
        return bundle;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_job_resume_education;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view_experience);
        mAddTv = view.findViewById(R.id.btn_add_education);
        mSaveTv = view.findViewById(R.id.btn_save);
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        isNext = arguments.getBoolean("isNext", false);
        isEdit = arguments.getBoolean("isEdit", false);
        // The view model's fields are filled from the arguments before save or onSaved read them.
        mPresenter.mResumeId = arguments.getString("resume_id");
        mPresenter.hasExpectedJob = arguments.getBoolean("has_expect_job", true);
        FullJobResumeEducationData data = (FullJobResumeEducationData) arguments.getSerializable("experienceData");

        // The list lives in the view model, so it is reset to exactly one row: the converted entry
        // when isEdit and data is present, otherwise an empty bean.
        mPresenter.mEducationList.clear();
        mPresenter.mEducationList.add(isEdit && data != null ? toBean(data) : new FullJobEducationBean());
        mAdapter = new FullJobEducationAdapter(mPresenter.mEducationList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter's rows are not recyclable, so a change animation would keep the old row over the new one.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        // More entries can be added only while creating the resume.
        mAddTv.setVisibility(isNext ? View.VISIBLE : View.GONE);
        mAddTv.setOnClickListener(v -> {
            mPresenter.mEducationList.add(new FullJobEducationBean());
            mAdapter.notifyDataSetChanged();
        });
        mSaveTv.setOnClickListener(v -> save());
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(view.getId(), position));
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The level picked on FullJobEducationQualificationFragment arrives as this bus event
        // rather than as a fragment result. The size check skips it if the row at mEditPosition
        // was removed meanwhile.
        LiveEventBus.get("full_job_select_highest_education", FullJobEducationLevelsResponseData.class).observe(this, level -> {
            if (level != null && mEditPosition < mPresenter.mEducationList.size()) {
                FullJobEducationBean bean = mPresenter.mEducationList.get(mEditPosition);
                bean.educationLevelId = level.id;
                bean.educationLevelStr = level.name;
                mAdapter.notifyItemChanged(mEditPosition);
            }
        });
    }

    /**
     * Copies a server entry into the editable bean and trims both dates to year and month.
     */
    private static FullJobEducationBean toBean(FullJobResumeEducationData data) {
        FullJobEducationBean bean = new FullJobEducationBean();
        bean.id = data.id;
        bean.schoolNameStr = data.school;
        bean.educationLevelId = data.level_id;
        bean.educationLevelStr = data.level;
        bean.majorStr = data.major;
        bean.startFormattedPeriod = month(data.from);
        bean.endFormattedPeriod = month(data.to);
        bean.summaryStr = data.education_summary;
        return bean;
    }

    /**
     * Example: "2019-05-01" becomes "2019-05". A null string, or one of 7 characters or fewer, is
     * returned unchanged.
     */
    private static String month(String date) {
        return date != null && date.length() > 7 ? date.substring(0, 7) : date;
    }

    private void onItemChildClick(int id, int position) {
        mEditPosition = position;
        FullJobEducationBean bean = mPresenter.mEducationList.get(position);
        if (id == R.id.ll_item_create_full_job_resume_education_school) {
            startForResult(OnlineTextInputFragment.newInstance(getString(com.calderio.componentservice.R.string.school_name), bean.schoolNameStr), REQUEST_SCHOOL);
        } else if (id == R.id.ll_item_create_full_job_resume_education_major) {
            startForResult(OnlineTextInputFragment.newInstance(getString(com.calderio.componentservice.R.string.major), bean.majorStr), REQUEST_MAJOR);
        } else if (id == R.id.ll_education_summary) {
            startForResult(OnlineTextInputFragment.newInstance(getString(com.calderio.componentservice.R.string.education_summary), bean.summaryStr), REQUEST_SUMMARY);
        } else if (id == R.id.ll_education_background) {
            // Opened with start rather than startForResult, because the chosen level comes back
            // through the bus event in initObserver.
            start(FullJobEducationQualificationFragment.newInstance());
        } else if (id == R.id.tv_education_start_date || id == R.id.tv_education_end_date) {
            // The picker callback uses the captured bean and position, not mEditPosition. Each tap
            // adds a new observer on the LiveData the picker returns.
            boolean start = id == R.id.tv_education_start_date;
            String current = start ? bean.startFormattedPeriod : bean.endFormattedPeriod;
            NowDateSelectPicker.getInstance().showDatePicker(mActivity, current,
                    getString(start ? com.calderio.componentservice.R.string.start_date : com.calderio.componentservice.R.string.end_date))
                    .observe(this, date -> {
                        if (start) bean.startFormattedPeriod = date; else bean.endFormattedPeriod = date;
                        mAdapter.notifyItemChanged(position);
                    });
        } else if (id == R.id.tv_item_create_full_job_resume_education_delete) {
            // A saved entry in edit mode is deleted on the server and the page then closes.
            // Otherwise the row is removed locally, but only while more than one remains: with a
            // single unsaved row, tapping delete does nothing.
            if (isEdit && !CheckUtil.isEmpty(bean.id)) {
                mPresenter.deleteEducation(bean.id).observe(this, ok -> {
                    if (ok != null && ok) {
                        notifyResumeChanged();
                        finishPage();
                    }
                });
            } else if (mPresenter.mEducationList.size() > 1) {
                mPresenter.mEducationList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Cancelled results, an empty bundle and a row index that no longer exists are ignored.
        if (resultCode != RESULT_OK || data == null || mEditPosition >= mPresenter.mEducationList.size()) {
            return;
        }
        FullJobEducationBean bean = mPresenter.mEducationList.get(mEditPosition);
        String text = data.getString("text");
        if (requestCode == REQUEST_SCHOOL) {
            bean.schoolNameStr = text;
        } else if (requestCode == REQUEST_MAJOR) {
            bean.majorStr = text;
        } else if (requestCode == REQUEST_SUMMARY) {
            bean.summaryStr = text;
        }
        // Rebinds the row even when the request code matched none of the three.
        mAdapter.notifyItemChanged(mEditPosition);
    }

    /**
     * School, level and start date are required in every entry.
     */
    private void save() {
        // The first entry missing a field shows a toast and stops the save. Fields are checked in
        // the order school, level, start date. Example: two rows where the second has no school
        // gives the school toast, and nothing is sent.
        for (FullJobEducationBean bean : mPresenter.mEducationList) {
            if (CheckUtil.isEmpty(bean.schoolNameStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(), getString(com.calderio.componentservice.R.string.please_enter_school_name));
                return;
            }
            if (CheckUtil.isEmpty(bean.educationLevelId)) {
                ToastUtils.get().makeText(CommUtils.getContext(), getString(com.calderio.componentservice.R.string.please_choose_education_qualification));
                return;
            }
            if (CheckUtil.isEmpty(bean.startFormattedPeriod)) {
                ToastUtils.get().makeText(CommUtils.getContext(), getString(com.calderio.componentservice.R.string.please_choose_start_date));
                return;
            }
        }
        // Edit mode sends only the first row; otherwise addEducationExperience is called with no
        // arguments.
        if (isEdit) {
            mPresenter.editEducation(mPresenter.mEducationList.get(0)).observe(this, this::onSaved);
        } else {
            mPresenter.addEducationExperience().observe(this, this::onSaved);
        }
    }

    /**
     * A null or false result leaves the page open. On success outside the wizard the page closes.
     * In the wizard, with no expected job yet, this page is replaced by the intention step; with
     * one, the whole activity finishes.
     */
    private void onSaved(Boolean ok) {
        if (ok == null || !ok) {
            return;
        }
        notifyResumeChanged();
        if (!isNext) {
            finishPage();
        } else if (!mPresenter.hasExpectedJob) {
            startWithPop(FullJobIntentionFragment.newInstance(mPresenter.mResumeId, true));
        } else {
            mActivity.finish();
        }
    }

    /**
     * Posts both resume-refresh events; it runs after every successful save or server delete.
     */
    private void notifyResumeChanged() {
        LiveEventBus.get("event_full_job_resume_refuresh_online").post(true);
        LiveEventBus.get("event_full_job_resume_refuresh").post(true);
    }
}
