/*
 * Reuses the parent education step inside the resume-creation flow and changes only the layout.
 * newInstance builds its arguments with the parent's args helper, passing null as the third value
 * and hasExpectedJob last.
 */
package com.calderio.component_fulltime_new.ui.profile;

import com.calderio.component_fulltime_new.R;

/**
 * 创建在线简历向导：教育经历这一步（可添加多段，保存后进入求职意向）
 */
public class CreateFullJobResumeEducationFragment extends FullJobResumeEducationFragment {

    public static CreateFullJobResumeEducationFragment newInstance(boolean isNext, boolean isEdit,
                                                                   boolean hasExpectedJob, String resumeId) {
        CreateFullJobResumeEducationFragment fragment = new CreateFullJobResumeEducationFragment();
        fragment.setArguments(args(isNext, isEdit, null, resumeId, hasExpectedJob));
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_full_job_resume_education;
    }
}
