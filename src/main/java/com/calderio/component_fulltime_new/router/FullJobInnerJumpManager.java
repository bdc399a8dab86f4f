package com.calderio.component_fulltime_new.router;

import android.os.Bundle;

import com.calderio.component_fulltime_new.bean.response.FullJobResumeExpectedJobData;
import com.calderio.component_fulltime_new.ui.FullJobMainActivity;
import com.calderio.component_fulltime_new.ui.FullJobParentActivity;
import com.calderio.component_fulltime_new.ui.info.FullJobBrowseRecordFragment;
import com.calderio.component_fulltime_new.ui.info.FullJobSubmissionRecordsFragment;
import com.calderio.component_fulltime_new.ui.info.InterviewInvitationDetailFragment;
import com.calderio.component_fulltime_new.ui.job.FullJobChatFragment;
import com.calderio.component_fulltime_new.ui.job.FullJobCompanyDetailFragment;
import com.calderio.component_fulltime_new.ui.job.FullJobDetailFragment;
import com.calderio.component_fulltime_new.ui.job.FullJobIntentionEditFragment;
import com.calderio.component_fulltime_new.ui.job.FullJobIntentionFragment;
import com.calderio.component_fulltime_new.ui.job.FullJobSearchJobFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobAttachmentResumeFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobCompanyViewsFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobEducationQualificationFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobLanguageFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobNationalityFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobOnLineResumeFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobPositionCollectFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobResumeEducationFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobResumePersonalInfoFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobResumeWorkExperienceFragment;
import com.calderio.component_fulltime_new.ui.profile.FullJobShieldingCompanyFragment;

/**
 * Stateless entry point that packs each page's arguments into a Bundle and opens the page. The
 * Bundle key names are the only link to the reading fragment, so renaming a key here alone loses
 * that value.
 */
public class FullJobInnerJumpManager {

    private FullJobInnerJumpManager() {
    }

    private static FullJobInnerJumpManager instance;

    /**
     * Created lazily on first call. There are no fields, so every caller gets the same behaviour
     * whichever instance it gets.
     */
    public static FullJobInnerJumpManager getInstance() {
        if (instance == null) {
            instance = new FullJobInnerJumpManager();
        }
        return instance;
    }

    /**
     * 前往全职主页
     *
     * @param selectPosition 0：首页 1：信息 2：我的
     */
    public void startFullJobMainPage(int selectPosition) {
        // 1 opens the info tab and 2 the profile tab. Any other value falls to the home fragment,
        // but the tab highlight indexes a three-item list, so only 0 to 2 are valid.
        FullJobMainActivity.startInstance(selectPosition);
    }

    /**
     * 全职招聘 搜索
     */
    public void startFullJobSearchPage() {
        // Pages without arguments pass a null Bundle rather than an empty one.
        FullJobParentActivity.startInstance(FullJobSearchJobFragment.class, null);
    }

    /**
     * 招聘 宣传页
     */
    public void startFullJobCompanyViewPage(boolean isPublicity) {
        Bundle bundle = new Bundle();
        // Key is camelCase here, while the intention pages use snake_case keys like "resume_id".
        // Each key must match its own reader.
        bundle.putBoolean("isPublicity", isPublicity);
        FullJobParentActivity.startInstance(FullJobCompanyViewsFragment.class, bundle);
    }

    /**
     * 招聘 求职意向
     */
    public void startFullJobIntentionPage(String resumeId,
                                          Boolean isNextType) {

        Bundle bundle = new Bundle();
        bundle.putString("resume_id", resumeId);
        // isNextType is a boxed Boolean that is unboxed for putBoolean, so passing null throws a
        // NullPointerException here.
        bundle.putBoolean("is_next_type", isNextType);
        FullJobParentActivity.startInstance(FullJobIntentionFragment.class, bundle);
    }

    /**
     * 招聘 求职意向编辑
     */
    public void startFullJobIntentionEditPage(boolean isEdit, FullJobResumeExpectedJobData data,String resumeId) {
        Bundle bundle = new Bundle();
        // Stored under "isEdit" with the expected-job data under "expectedJob". The data travels
        // as a Serializable.
        bundle.putBoolean("isEdit", isEdit);
        bundle.putString("resume_id", resumeId);
        bundle.putSerializable("expectedJob", data);

        FullJobParentActivity.startInstance(FullJobIntentionEditFragment.class, bundle);
    }

    /**
     * 全职升级：个人信息
     */
    public void startFullJobResumePersonalInfoPage(boolean canSkip) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("canSkip", canSkip);
        FullJobParentActivity.startInstance(FullJobResumePersonalInfoFragment.class, bundle);
    }

    /**
     * 全职升级：公开学历
     *
     * @param isNextType 是否点击“下一步”进行跳转
     * @param isEdit 是否是编辑
     */
    public void startFullJobResumeEducationPage(boolean isNextType, boolean isEdit, boolean hasExpectJob,String resumeId) {
        Bundle bundle = new Bundle();
        // Same meaning as "is_next_type" on the intention page, but stored under "isNext". The two
        // keys are not interchangeable.
        bundle.putBoolean("isNext", isNextType);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putString("resume_id", resumeId);
        bundle.putBoolean("has_expect_job", hasExpectJob);
        FullJobParentActivity.startInstance(FullJobResumeEducationFragment.class, bundle);
    }

    /**
     * 全职升级：公开工作经历
     *
     * @param isNextType             是否点击“下一步”进行跳转
     * @param isEdit                 是否是编辑
     * @param hasEducationExperience 是否有教育经历
     */
    public void startFullJobResumeWorkExperiencePage(boolean isNextType, boolean isEdit, boolean hasEducationExperience, boolean hasExpectJob,String resumeId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNext", isNextType);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putString("resume_id", resumeId);
        // Only the work-experience page receives has_education_experience. The education page gets
        // has_expect_job alone.
        bundle.putBoolean("has_education_experience", hasEducationExperience);
        bundle.putBoolean("has_expect_job", hasExpectJob);
        FullJobParentActivity.startInstance(FullJobResumeWorkExperienceFragment.class, bundle);
    }

    /**
     * 我的在线简历
     */
    public void startFullJobOnLineResumePage() {
        FullJobParentActivity.startInstance(FullJobOnLineResumeFragment.class, null);
    }

    /**
     * 国籍信息
     */
    public void startFullNationalityPage() {
        FullJobParentActivity.startInstance(FullJobNationalityFragment.class, null);
    }

    /**
     * 附件信息
     */
    public void startFullJobAttachmentResumePage(String resumeId, String attachmentUrl, String attachmentName,String update) {
        Bundle bundle = new Bundle();
        // This page reads "resumeId", not the "resume_id" used by the resume-upgrade pages.
        bundle.putString("resumeId", resumeId);
        bundle.putString("attachUrl", attachmentUrl);
        bundle.putString("fileName", attachmentName);
        bundle.putString("update", update);
        FullJobParentActivity.startInstance(FullJobAttachmentResumeFragment.class, bundle);
    }

    /**
     * 学历资格
     */
    public void startFullEducationQualificationPage() {
        FullJobParentActivity.startInstance(FullJobEducationQualificationFragment.class, null);
    }

    /**
     * 语言技能、证书
     */
    public void startFullLanguageSkillsPage() {
        FullJobParentActivity.startInstance(FullJobLanguageFragment.class, null);
    }

    /**
     * 我的信息：公司详情页
     */
    public void startFullJobCompanyDetailPage(String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        FullJobParentActivity.startInstance(FullJobCompanyDetailFragment.class, bundle);
    }

    /**
     * 我的信息：屏蔽公司
     */
    public void startFullJobShieldingCompanyPage() {
        FullJobParentActivity.startInstance(FullJobShieldingCompanyFragment.class, null);
    }

    /**
     * 我的信息：职位收藏
     */
    public void startFullJobPositionCollectPage() {
        FullJobParentActivity.startInstance(FullJobPositionCollectFragment.class, null);
    }

    /**
     * 我的信息：面试邀请详情
     */
    public void startInterviewInvitationDetailPage(String interviewId) {
        Bundle bundle = new Bundle();
        bundle.putString("interviewId", interviewId);
        FullJobParentActivity.startInstance(InterviewInvitationDetailFragment.class, bundle);
    }

    /**
     * 我的信息：投递记录
     */
    public void startFullJobSubmissionRecordsPage(int position) {
        Bundle bundle = new Bundle();
        // The tab position travels under the key "index".
        bundle.putInt("index", position);
        FullJobParentActivity.startInstance(FullJobSubmissionRecordsFragment.class, bundle);
    }

    /**
     * 我的信息：浏览记录
     */
    public void startFullJobBrowseRecordPage() {
        FullJobParentActivity.startInstance(FullJobBrowseRecordFragment.class, null);
    }

    /**
     * 我的信息：职位聊天
     */
    public void startFullJobChatPage(String recruiterId, String originDataId) {
        Bundle bundle = new Bundle();
        // Both ids are passed through unchanged. A null id is stored as null and left for the chat
        // page to handle.
        bundle.putString("recruiterId", recruiterId);
        bundle.putString("originDataId", originDataId);
        FullJobParentActivity.startInstance(FullJobChatFragment.class, bundle);
    }

    /**
     * 职位详情
     */
    public void startFullJobDetailPage(String jobId) {
        Bundle bundle = new Bundle();
        bundle.putString("jobId", jobId);

        FullJobParentActivity.startInstance(FullJobDetailFragment.class, bundle);
    }
}
