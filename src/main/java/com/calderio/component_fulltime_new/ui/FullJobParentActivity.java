/*
 * Hosts one full-time-job screen per launch, choosing which fragment to show from launch data
 * instead of having an activity per screen. Callers normally go through startInstance, which puts
 * the target fragment's simple class name and a Bundle of arguments into the Intent. An Intent
 * carrying a data URI instead opens the job detail screen for that URI's id. getDataFromIntent
 * fills the fields first, then init matches them to a fragment and loads it as the root of
 * fl_content. The activity also relays a picked resume file's path on the
 * "event_fulltime_resume_file" bus event and updates the status bar color from an Integer bus
 * event.
 */
package com.calderio.component_fulltime_new.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.AndroidQCopyPrivateUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeEducationData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeExpectedJobData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeWorkExperienceData;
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
import com.calderio.componentservice.base.BasicSupportActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

public class FullJobParentActivity extends BasicSupportActivity {

    /**
     * Simple name of the fragment to show. Only extras-based launches set it; after a URI launch
     * it keeps this empty default, so no name branch in init matches.
     */
    private String mClazzName = "";
    /**
     * Arguments for the chosen fragment. Several branches in init load nothing when this is null;
     * others fall back to default values.
     */
    private Bundle mBundleParams;
    /**
     * Job id taken from a launching URI. When it is set, init shows the detail screen and ignores
     * mClazzName.
     */
    private String mFullTimeJobId;

    /**
     * Routing in init compares only simple names, so the class passed here must be one of the
     * fragment classes that init checks, or the activity opens with an empty container.
     */
    public static void startInstance(final Class clazz, final Bundle params) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, FullJobParentActivity.class);
        intent.putExtra("clazzName", clazz.getSimpleName());
        intent.putExtra("bundle", params);
        // The Intent is started from CommUtils.getContext() rather than from an Activity, and
        // Android requires this flag when an activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(final Intent intent) {
        super.getDataFromIntent(intent);
        // A data URI takes precedence, and the extras are not read in that case. For example, a
        // URI ending in "?id=42" sets mFullTimeJobId to "42" and leaves mClazzName as "".
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            YYLogUtils.w("FullTimeJob uri: " + uri);
            mFullTimeJobId = uri.getQueryParameter("id");
            YYLogUtils.w("FullTimeJob id: " + mFullTimeJobId);
        } else {
            // These keys must match the ones written by startInstance.
            mClazzName = intent.getStringExtra("clazzName");
            mBundleParams = intent.getParcelableExtra("bundle");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fulljob_parent;
    }

    @Override
    public void init() {

        // A URI launch wins over any class name and always shows FullJobDetailFragment for that
        // id.
        if (!CheckUtil.isEmpty(mFullTimeJobId)) {
            // Each branch first checks whether a fragment of the target class is already present,
            // for example one restored after the activity is recreated. This keeps a second root
            // instance from being added on top of it.
            if (this.findFragment(FullJobDetailFragment.class) == null) {
                loadRootFragment(R.id.fl_content, FullJobDetailFragment.newInstance(mFullTimeJobId));
            }
            // Clearing the id means a later call to init on this instance does not take the URI
            // branch again.
            mFullTimeJobId = null;
        } else

            if (mClazzName.equals(FullJobDetailFragment.class.getSimpleName())) { //职位详情页面
                if (this.findFragment(FullJobDetailFragment.class) == null) {

                    // The detail screen needs a job id, so without a bundle nothing is loaded.
                    if (mBundleParams != null) {
                        String jobId = mBundleParams.getString("jobId");
                        loadRootFragment(R.id.fl_content, FullJobDetailFragment.newInstance(jobId));
                    }
                }

            } else if (mClazzName.equals(FullJobCompanyViewsFragment.class.getSimpleName())) {
                if (this.findFragment(FullJobCompanyViewsFragment.class) == null) {

                    if (mBundleParams != null) {
                        // If the key is absent, isPublicity defaults to true. Like the branch
                        // above, this one loads nothing at all when there is no bundle.
                        boolean isPublicity = mBundleParams.getBoolean("isPublicity", true);
                        loadRootFragment(R.id.fl_content, FullJobCompanyViewsFragment.newInstance(isPublicity));
                    }
                }

            } else if (mClazzName.equals(FullJobShieldingCompanyFragment.class.getSimpleName())) { //屏蔽公司
                if (this.findFragment(FullJobShieldingCompanyFragment.class) == null) {
                    loadRootFragment(R.id.fl_content, FullJobShieldingCompanyFragment.newInstance());
                }

            } else if (mClazzName.equals(FullJobAttachmentResumeFragment.class.getSimpleName())) { //附件简历列表 、 上传简历
                if (this.findFragment(FullJobAttachmentResumeFragment.class) == null) {

                    if (mBundleParams != null) {
                        String resumeId = mBundleParams.getString("resumeId");
                        String attachUrl = mBundleParams.getString("attachUrl");
                        String fileName = mBundleParams.getString("fileName");
                        String update = mBundleParams.getString("update");
                        loadRootFragment(R.id.fl_content, FullJobAttachmentResumeFragment.newInstance(resumeId,attachUrl,fileName,update));
                    }
                }

            } else if (mClazzName.equals(FullJobOnLineResumeFragment.class.getSimpleName())) {  //在线简历列表
                if (this.findFragment(FullJobOnLineResumeFragment.class) == null) {
                    loadRootFragment(R.id.fl_content, FullJobOnLineResumeFragment.newInstance());
                }

            } else if (mClazzName.equals(FullJobPositionCollectFragment.class.getSimpleName())) { //我的收藏职位列表
                if (this.findFragment(FullJobPositionCollectFragment.class) == null) {
                    loadRootFragment(R.id.fl_content, FullJobPositionCollectFragment.newInstance());
                }

            } else if (mClazzName.equals(FullJobResumePersonalInfoFragment.class.getSimpleName())) { //创建在线简历-> 基本信息
                if (this.findFragment(FullJobResumePersonalInfoFragment.class) == null) {

                    // This screen does not require a bundle. canSkip stays false when the bundle
                    // is missing, and Bundle.getBoolean also returns false for an absent key.
                    boolean canSkip = false;
                    if (mBundleParams != null) {
                        canSkip = mBundleParams.getBoolean("canSkip");
                    }
                    loadRootFragment(R.id.fl_content, FullJobResumePersonalInfoFragment.newInstance(canSkip));
                }

            } else if (mClazzName.equals(FullJobResumeWorkExperienceFragment.class.getSimpleName())) {  //创建在线简历-> 编辑工作经历
                if (this.findFragment(FullJobResumeWorkExperienceFragment.class) == null) {

                    if (mBundleParams != null) {
                        // The resume id here is read under "resume_id", while the attachment
                        // branch above uses "resumeId". Callers must use the key of the branch
                        // they target.
                        String resumeId = mBundleParams.getString("resume_id");

                        boolean isNext = mBundleParams.getBoolean("isNext", false);
                        boolean isEdit = mBundleParams.getBoolean("isEdit", false);
                        // Work experience is passed as a Serializable and cast back to its type.
                        // The cast yields null when the key is absent.
                        FullJobResumeWorkExperienceData experienceData = (FullJobResumeWorkExperienceData) mBundleParams.getSerializable("experienceData");
                        loadRootFragment(R.id.fl_content, FullJobResumeWorkExperienceFragment.newInstance(isNext, isEdit, experienceData, resumeId));
                    }
                }

            } else if (mClazzName.equals(FullJobResumeEducationFragment.class.getSimpleName())) { //创建在线简历-> 教育经历
                if (this.findFragment(FullJobResumeEducationFragment.class) == null) {

                    if (mBundleParams != null) {
                        String resumeId = mBundleParams.getString("resume_id");

                        boolean isNext = mBundleParams.getBoolean("isNext", false);
                        boolean isEdit = mBundleParams.getBoolean("isEdit", false);
                        // The variable is named experienceData but holds education data under the
                        // same "experienceData" key that the work-experience branch uses.
                        FullJobResumeEducationData experienceData = (FullJobResumeEducationData) mBundleParams.getSerializable("experienceData");
                        loadRootFragment(R.id.fl_content, FullJobResumeEducationFragment.newInstance(isNext, isEdit, experienceData, resumeId));
                    }
                }

            } else if (mClazzName.equals(FullJobIntentionFragment.class.getSimpleName())) { //自我评价 和 求职意向
                if (this.findFragment(FullJobIntentionFragment.class) == null) {

                    if (mBundleParams != null) {
                        String resumeId = mBundleParams.getString("resume_id");
                        // Unlike the other resume screens, this branch reads its flag under
                        // "is_next_type".
                        boolean isNextType = mBundleParams.getBoolean("is_next_type", false);
                        loadRootFragment(R.id.fl_content, FullJobIntentionFragment.newInstance(resumeId, isNextType));
                    }
                }

            } else if (mClazzName.equals(FullJobIntentionEditFragment.class.getSimpleName())) { //编辑求职意向
                if (this.findFragment(FullJobIntentionEditFragment.class) == null) {

                    if (mBundleParams != null) {
                        boolean isEdit = mBundleParams.getBoolean("isEdit", false);
                        FullJobResumeExpectedJobData expectedJob = (FullJobResumeExpectedJobData) mBundleParams.getSerializable("expectedJob");
                        String resumeId = mBundleParams.getString("resume_id");
                        loadRootFragment(R.id.fl_content, FullJobIntentionEditFragment.newInstance(isEdit, expectedJob, resumeId));
                    }
                }

            } else if (mClazzName.equals(FullJobBrowseRecordFragment.class.getSimpleName())) {  //我的浏览记录
                if (this.findFragment(FullJobBrowseRecordFragment.class) == null) {
                    loadRootFragment(R.id.fl_content, FullJobBrowseRecordFragment.newInstance());
                }

            } else if (mClazzName.equals(FullJobSubmissionRecordsFragment.class.getSimpleName())) {  //投递记录
                if (this.findFragment(FullJobSubmissionRecordsFragment.class) == null) {

                    // Index defaults to 0, both without a bundle and, through Bundle.getInt, when
                    // the key is absent.
                    int index = 0;
                    if (mBundleParams != null) {
                        index = mBundleParams.getInt("index");
                    }
                    loadRootFragment(R.id.fl_content, FullJobSubmissionRecordsFragment.newInstance(index));
                }

            } else if (mClazzName.equals(InterviewInvitationDetailFragment.class.getSimpleName())) {  //面试详情
                if (this.findFragment(InterviewInvitationDetailFragment.class) == null) {
                    if (mBundleParams != null) {
                        String interviewId = mBundleParams.getString("interviewId");
                        loadRootFragment(R.id.fl_content, InterviewInvitationDetailFragment.newInstance(interviewId));
                    }
                }

            } else if (mClazzName.equals(FullJobCompanyDetailFragment.class.getSimpleName())) {  //企业详情
                if (this.findFragment(FullJobCompanyDetailFragment.class) == null) {
                    if (mBundleParams != null) {
                        String companyId = mBundleParams.getString("company_id");
                        loadRootFragment(R.id.fl_content, FullJobCompanyDetailFragment.newInstance(companyId));
                    }
                }

            } else if (mClazzName.equals(FullJobChatFragment.class.getSimpleName())) {  //消息聊天
                if (this.findFragment(FullJobChatFragment.class) == null) {
                    if (mBundleParams != null) {
                        String recruiterId = mBundleParams.getString("recruiterId");
                        String originDataId = mBundleParams.getString("originDataId");
                        loadRootFragment(R.id.fl_content, FullJobChatFragment.newInstance(recruiterId,originDataId));
                    }
                }

            } else if (mClazzName.equals(FullJobLanguageFragment.class.getSimpleName())) {  //外语水平
                if (this.findFragment(FullJobLanguageFragment.class) == null) {
                    loadRootFragment(R.id.fl_content, FullJobLanguageFragment.newInstance());
                }

            } else if (mClazzName.equals(FullJobNationalityFragment.class.getSimpleName())) {  //国籍
                if (this.findFragment(FullJobNationalityFragment.class) == null) {
                    loadRootFragment(R.id.fl_content, FullJobNationalityFragment.newInstance());
                }

            } else if (mClazzName.equals(FullJobEducationQualificationFragment.class.getSimpleName())) {  //学历
                if (this.findFragment(FullJobEducationQualificationFragment.class) == null) {
                    loadRootFragment(R.id.fl_content, FullJobEducationQualificationFragment.newInstance());
                }

            } else if (mClazzName.equals(FullJobSearchJobFragment.class.getSimpleName())) {  //职位搜索
                if (this.findFragment(FullJobSearchJobFragment.class) == null) {
                    loadRootFragment(R.id.fl_content, FullJobSearchJobFragment.newInstance());
                }
            }
    }

    @Override
    public void initObserver() {
        super.initObserver();

        //设置状态栏颜色
        LiveEventBus.get("2001", Integer.class).observe(this, position -> {
            // The observer is tied to this activity's lifecycle. A null or 0 value is ignored, so
            // only a non-zero Integer changes the status bar color.
            if (position != null && position != 0) {
                setStatusBarColor(position);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both file routes end by posting a path string on "event_fulltime_resume_file". A
        // listener therefore receives the same kind of value whichever picker the user chose.
        if (requestCode == 10401) {// 应用内选取文件

            if (resultCode == RESULT_OK) {

                // The in-app picker returns its selection through FilePickerManager rather than
                // through the result Intent. Only the first path is used; an empty or missing list
                // posts nothing.
                List<String> list = FilePickerManager.obtainData();
                if (!CheckUtil.isEmpty(list)) {
                    String filePath = list.get(0);
                    YYLogUtils.e("filePath:" + filePath);
                    LiveEventBus.get("event_fulltime_resume_file").post(filePath);
                }
            }
        } else

            if (requestCode == 10402) { // 系统导入文件

            // This route does not check resultCode. A null Intent or a missing URI, as when the
            // user backs out, is simply skipped.
            if (data != null && data.getData() != null) {
                openUriForRead(data.getData());
            }
        }
    }

    /**
     * Receives a content URI from the system picker and turns it into a file path by copying the
     * file into app-private storage, then posts that path.
     */
    private void openUriForRead(Uri uri) { //Copy 文件到私有目录中来
        YYLogUtils.w("打开URI:" + uri);
        // The copy runs on a cached pool thread so file I/O stays off the main thread. The event
        // is posted from that same background thread.
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            // mActivity is handed to the copy helper together with the URI. The helper returns the
            // private path of the copy.
            String path = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity, uri);
            YYLogUtils.w("复制到私有目录："+path);
            // An empty path from the copy helper is skipped, so listeners only receive a non-empty
            // path.
            if (!CheckUtil.isEmpty(path)) {
                LiveEventBus.get("event_fulltime_resume_file").post(path);
            }
        });
    }
}
