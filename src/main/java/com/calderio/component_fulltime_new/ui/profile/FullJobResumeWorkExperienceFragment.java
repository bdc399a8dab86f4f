/*
 * Edits one work-experience entry, or several in the create-resume wizard, kept in the view
 * model's mWorkExperienceList and shown by FullJobWorkExperienceAdapter. A row tap stores
 * mEditPosition and opens a text input, the industry or job-role chooser, or a date picker.
 * Results are written into the bean at that row through onFragmentResult or the picker's LiveData.
 * save checks that each entry has a company name and start date. Edit copies the first row into
 * view-model fields before editJobExperience; otherwise addWorkExperience is called. onSaved then
 * posts refresh events and picks the next page from the wizard flags.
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
import com.calderio.component_fulltime_new.adapter.FullJobWorkExperienceAdapter;
import com.calderio.component_fulltime_new.bean.FullJobWorkExperienceBean;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeWorkExperienceData;
import com.calderio.component_fulltime_new.mvvm.vm.CreateResumeWorkExperienceViewModel;
import com.calderio.component_fulltime_new.ui.job.FullJobIntentionFragment;
import com.calderio.component_fulltime_new.ui.online.OnlineChooseJobIndustryFragment;
import com.calderio.component_fulltime_new.ui.online.OnlineChooseJobTypeFragment;
import com.calderio.component_fulltime_new.ui.online.OnlineTextInputFragment;
import com.calderio.component_fulltime_new.ui.widget.NowDateSelectPicker;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线简历：添加/编辑一段工作经历。isNext 为创建简历向导的一步：可添加多段，保存后进入下一步。
 */
public class FullJobResumeWorkExperienceFragment extends BasicSupportFragment<CreateResumeWorkExperienceViewModel> {

    /**
     * The request code selects which bean field onFragmentResult updates.
     */
    private static final int REQUEST_COMPANY = 10201;
    private static final int REQUEST_INDUSTRY = 10202;
    private static final int REQUEST_JOB_ROLE = 10203;
    private static final int REQUEST_DESCRIPTION = 10204;

    private RecyclerView mRecyclerView;
    private TextView mAddTv;
    private TextView mSaveTv;
    private FullJobWorkExperienceAdapter mAdapter;
    protected boolean isNext;
    protected boolean isEdit;
    //正在编辑的条目
    private int mEditPosition;

    public static FullJobResumeWorkExperienceFragment newInstance(boolean isNext, boolean isEdit,
                                                                  FullJobResumeWorkExperienceData experienceData, String resumeId) {
        FullJobResumeWorkExperienceFragment fragment = new FullJobResumeWorkExperienceFragment();
        fragment.setArguments(args(isNext, isEdit, experienceData, resumeId, true, true));
        return fragment;
    }

    /**
     * Shared with the create-wizard subclass. hasEducation and hasExpectedJob select the step
     * after saving. newInstance passes true for both, so a wizard save there finishes the
     * activity.
     */
    protected static Bundle args(boolean isNext, boolean isEdit, FullJobResumeWorkExperienceData experienceData,
                                 String resumeId, boolean hasEducation, boolean hasExpectedJob) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNext", isNext);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable("experienceData", experienceData);
        bundle.putString("resume_id", resumeId);
        bundle.putBoolean("has_education_experience", hasEducation);
        bundle.putBoolean("has_expect_job", hasExpectedJob);
        return bundle;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_job_resume_work_experience;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view_create_full_job_resume_work_experience);
        mAddTv = view.findViewById(R.id.btn_add_experiences);
        mSaveTv = view.findViewById(R.id.btn_save);
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        isNext = arguments.getBoolean("isNext", false);
        isEdit = arguments.getBoolean("isEdit", false);
        // The view model's fields are set from the arguments before save and onSaved read them.
        mPresenter.mResumeId = arguments.getString("resume_id");
        mPresenter.hasEducationExperience = arguments.getBoolean("has_education_experience", true);
        mPresenter.hasExpectedJob = arguments.getBoolean("has_expect_job", true);
        FullJobResumeWorkExperienceData data = (FullJobResumeWorkExperienceData) arguments.getSerializable("experienceData");

        // The list lives in the view model, so it is reset to one row: the converted entry when
        // editing with data, otherwise an empty bean.
        mPresenter.mWorkExperienceList.clear();
        mPresenter.mWorkExperienceList.add(isEdit && data != null ? toBean(data) : new FullJobWorkExperienceBean());
        mAdapter = new FullJobWorkExperienceAdapter(mPresenter.mWorkExperienceList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter's rows are not recyclable, so a change animation would keep the old row over the new one.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        // More entries can be added only while creating the resume.
        mAddTv.setVisibility(isNext ? View.VISIBLE : View.GONE);
        mAddTv.setOnClickListener(v -> {
            mPresenter.mWorkExperienceList.add(new FullJobWorkExperienceBean());
            mAdapter.notifyDataSetChanged();
        });
        mSaveTv.setOnClickListener(v -> save());
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(view.getId(), position));
    }

    /**
     * Copies a server entry into the editable bean. A missing industry or category leaves that id
     * and name unset.
     */
    private static FullJobWorkExperienceBean toBean(FullJobResumeWorkExperienceData data) {
        FullJobWorkExperienceBean bean = new FullJobWorkExperienceBean();
        bean.id = data.id;
        bean.companyNameStr = data.company;
        if (data.industry != null) {
            bean.industryId = data.industry.id;
            bean.industryName = data.industry.name;
        }
        if (data.category != null) {
            bean.jobRoleId = data.category.id;
            bean.jobRoleName = data.category.name;
        }
        bean.formattedPeriodStart = month(data.from);
        // An empty end date takes the first entry of NowDateSelectPicker's year list instead of
        // staying blank; a present one is trimmed to year and month.
        bean.formattedPeriodEnd = CheckUtil.isEmpty(data.to) ? NowDateSelectPicker.getInstance().getYearList().get(0) : month(data.to);
        bean.jobDescriptionStr = data.responsibility;
        return bean;
    }

    //"2019-05-01" -> "2019-05"
    private static String month(String date) {
        return date != null && date.length() > 7 ? date.substring(0, 7) : date;
    }

    private void onItemChildClick(int id, int position) {
        mEditPosition = position;
        FullJobWorkExperienceBean bean = mPresenter.mWorkExperienceList.get(position);
        if (id == R.id.ll_company_name) {
            startForResult(OnlineTextInputFragment.newInstance(getString(com.calderio.componentservice.R.string.company_name), bean.companyNameStr), REQUEST_COMPANY);
        } else if (id == R.id.ll_company_description) {
            startForResult(OnlineTextInputFragment.newInstance(getString(com.calderio.componentservice.R.string.job_description), bean.jobDescriptionStr), REQUEST_DESCRIPTION);
        } else if (id == R.id.ll_company_industry) {
            // The chooser receives the current id as a one-element list, or an empty list when
            // there is none.
            startForResult(OnlineChooseJobIndustryFragment.newInstance(false, ids(bean.industryId)), REQUEST_INDUSTRY);
        } else if (id == R.id.ll_company_job_role) {
            startForResult(OnlineChooseJobTypeFragment.newInstance(false, ids(bean.jobRoleId), false), REQUEST_JOB_ROLE);
        } else if (id == R.id.tv_company_start_date) {
            // The start date goes through the view model's picker, with null passed as "". The end
            // date uses NowDateSelectPicker directly with its value as-is. Both callbacks write to
            // the captured bean and position.
            mPresenter.showDatePicker(mActivity, bean.formattedPeriodStart == null ? "" : bean.formattedPeriodStart,
                    getString(com.calderio.componentservice.R.string.start_date)).observe(this, date -> {
                bean.formattedPeriodStart = date;
                mAdapter.notifyItemChanged(position);
            });
        } else if (id == R.id.tv_company_end_date) {
            NowDateSelectPicker.getInstance().showDatePicker(mActivity, bean.formattedPeriodEnd,
                    getString(com.calderio.componentservice.R.string.end_date)).observe(this, date -> {
                bean.formattedPeriodEnd = date;
                mAdapter.notifyItemChanged(position);
            });
        } else if (id == R.id.tv_item_create_full_job_resume_work_experience_delete) {
            delete(position, bean);
        }
    }

    /**
     * Example: "12" gives ["12"], while null or empty gives [].
     */
    private static ArrayList<String> ids(String id) {
        ArrayList<String> list = new ArrayList<>();
        if (!CheckUtil.isEmpty(id)) list.add(id);
        return list;
    }

    /**
     * In edit mode a saved entry is deleted on the server and the page closes. deleteExpectJob
     * takes no arguments, so the id is stored on the view model first.
     */
    private void delete(int position, FullJobWorkExperienceBean bean) {
        if (isEdit && !CheckUtil.isEmpty(bean.id)) {
            mPresenter.mWorkExperienceId = bean.id;
            mPresenter.deleteExpectJob().observe(this, ok -> {
                if (ok != null && ok) {
                    notifyResumeChanged();
                    finishPage();
                }
            });
        } else if (mPresenter.mWorkExperienceList.size() > 1) {
            mPresenter.mWorkExperienceList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Cancelled results, a missing bundle and a row index past the list's end are ignored.
        if (resultCode != RESULT_OK || data == null || mEditPosition >= mPresenter.mWorkExperienceList.size()) {
            return;
        }
        FullJobWorkExperienceBean bean = mPresenter.mWorkExperienceList.get(mEditPosition);
        if (requestCode == REQUEST_COMPANY) {
            bean.companyNameStr = data.getString("text");
        } else if (requestCode == REQUEST_DESCRIPTION) {
            bean.jobDescriptionStr = data.getString("text");
        } else if (requestCode == REQUEST_INDUSTRY || requestCode == REQUEST_JOB_ROLE) {
            // Both choosers return a list under "jobType". Only its first element is used, and a
            // null or empty list leaves the bean unchanged.
            @SuppressWarnings("unchecked")
            List<JobCategories.JobType> types = (List<JobCategories.JobType>) data.getSerializable("jobType");
            if (!CheckUtil.isEmpty(types)) {
                if (requestCode == REQUEST_INDUSTRY) {
                    bean.industryId = types.get(0).id;
                    bean.industryName = types.get(0).jobType;
                } else {
                    bean.jobRoleId = types.get(0).id;
                    bean.jobRoleName = types.get(0).jobType;
                }
            }
        }
        // Rebinds the row even if nothing in the bean changed.
        mAdapter.notifyItemChanged(mEditPosition);
    }

    /**
     * Company name and start date are required in every entry.
     */
    private void save() {
        // Stops at the first entry missing a company name, then at one missing a start date,
        // showing a toast and sending nothing. Example: with row one complete and row two lacking
        // a start date, the start-date toast appears.
        for (FullJobWorkExperienceBean bean : mPresenter.mWorkExperienceList) {
            if (CheckUtil.isEmpty(bean.companyNameStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(), getString(com.calderio.componentservice.R.string.please_enter_company_name));
                return;
            }
            if (CheckUtil.isEmpty(bean.formattedPeriodStart)) {
                ToastUtils.get().makeText(CommUtils.getContext(), getString(com.calderio.componentservice.R.string.please_choose_start_date));
                return;
            }
        }
        // editJobExperience takes no arguments, so the first row's id, company, industry id,
        // period and job-role id and the description are copied into view-model fields first.
        if (isEdit) {
            FullJobWorkExperienceBean bean = mPresenter.mWorkExperienceList.get(0);
            mPresenter.mWorkExperienceId = bean.id;
            mPresenter.mCompanyNameStr = bean.companyNameStr;
            mPresenter.mIndustryId = bean.industryId;
            mPresenter.mFormattedPeriodStart = bean.formattedPeriodStart;
            mPresenter.mFormattedPeriodEnd = bean.formattedPeriodEnd;
            mPresenter.mJobRoleId = bean.jobRoleId;
            mPresenter.mJobDescriptionStr = bean.jobDescriptionStr;
            mPresenter.editJobExperience().observe(this, this::onSaved);
        } else {
            // addWorkExperience is called without arguments; it is given no list here.
            mPresenter.addWorkExperience().observe(this, this::onSaved);
        }
    }

    /**
     * Null or false leaves the page open. Outside the wizard the page closes. In the wizard,
     * missing education opens the education step, passing hasExpectedJob on. With education but no
     * expected job, the intention step opens. When both exist, the activity finishes. Each wizard
     * step replaces this page with startWithPop.
     */
    private void onSaved(Boolean ok) {
        if (ok == null || !ok) {
            return;
        }
        notifyResumeChanged();
        if (!isNext) {
            finishPage();
        } else if (!mPresenter.hasEducationExperience) {
            startWithPop(CreateFullJobResumeEducationFragment.newInstance(true, false, mPresenter.hasExpectedJob, mPresenter.mResumeId));
        } else if (!mPresenter.hasExpectedJob) {
            startWithPop(FullJobIntentionFragment.newInstance(mPresenter.mResumeId, true));
        } else {
            mActivity.finish();
        }
    }

    /**
     * Posts both resume-refresh events after a successful save or server delete.
     */
    private void notifyResumeChanged() {
        LiveEventBus.get("event_full_job_resume_refuresh_online").post(true);
        LiveEventBus.get("event_full_job_resume_refuresh").post(true);
    }
}
