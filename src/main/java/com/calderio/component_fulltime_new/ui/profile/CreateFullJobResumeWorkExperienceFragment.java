/*
 * Reuses the work-experience step with its own layout for the create-resume wizard, passing no
 * prefilled entry and two flags, whether the resume already has education and an expected job,
 * which decide the step shown after saving.
 */
package com.calderio.component_fulltime_new.ui.profile;

import com.calderio.component_fulltime_new.R;

/**
 * 创建在线简历向导：工作经历这一步（可添加多段，保存后进入教育经历/求职意向）
 */
public class CreateFullJobResumeWorkExperienceFragment extends FullJobResumeWorkExperienceFragment {

    public static CreateFullJobResumeWorkExperienceFragment newInstance(boolean isNext, boolean isEdit,
                                                                        boolean hasEducationExperience, boolean hasExpectedJob, String resumeId) {
        CreateFullJobResumeWorkExperienceFragment fragment = new CreateFullJobResumeWorkExperienceFragment();
        fragment.setArguments(args(isNext, isEdit, null, resumeId, hasEducationExperience, hasExpectedJob));
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_full_job_resume_work_experience;
    }
}
