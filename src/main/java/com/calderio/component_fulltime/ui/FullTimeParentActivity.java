/*
 * Hosts one full-time-job screen per launch inside the single fl_content container, choosing the
 * screen from the launching intent. getDataFromIntent reads one of two sources. The first is a
 * deep-link URI, whose job id is kept only when its country matches BaseApplication.APP_COUNTRY.
 * The second is the class-name and bundle extras written by startInstance. init then reads those
 * fields and loads the matching fragment as the root, so the intent must be parsed before init
 * runs. onActivityResult turns a picker result into a file path and posts it on the
 * event_fulltime_resume_file LiveEventBus channel for whichever screen observes it.
 */
package com.calderio.component_fulltime.ui;

import android.app.Activity;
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
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.component_fulltime.ui.company.CompanyAllNewsFragment;
import com.calderio.component_fulltime.ui.company.CompanyProfileFragment;
import com.calderio.component_fulltime.ui.job.FullTimeFiltersFragment;
import com.calderio.component_fulltime.ui.job.FullTimeJobDetailFragment;
import com.calderio.component_fulltime.ui.profile.AddEducationFragment;
import com.calderio.component_fulltime.ui.profile.AddWorkExperiencesFragment;
import com.calderio.component_fulltime.ui.profile.EditEducationFragment;
import com.calderio.component_fulltime.ui.profile.EditWorkExperiencesFragment;
import com.calderio.component_fulltime.ui.profile.FullTimeAddLanguageFragment;
import com.calderio.component_fulltime.ui.profile.FullTimeCertificateAddFragment;
import com.calderio.component_fulltime.ui.profile.FullTimeCertificateListFragment;
import com.calderio.component_fulltime.ui.profile.FullTimePersonalInfoFragment;
import com.calderio.component_fulltime.ui.profile.FullTimeSkillFragment;
import com.calderio.component_fulltime.ui.profile.ManageResumeFragment;
import com.calderio.component_fulltime.ui.step.StepOneFragment;
import com.calderio.component_fulltime.ui.step.StepThreeFragment;
import com.calderio.component_fulltime.ui.step.StepTwoFragment;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.SalaryUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

public class FullTimeParentActivity extends BasicSupportActivity {
    /**
     * Extras bundle written by startInstance; every init branch that needs an argument skips
     * loading while this is null.
     */
    private Bundle mBundleParams;
    /**
     * Simple class name compared against fixed names in init; it is set only on the extras path,
     * so it stays empty after a deep link and then matches no branch.
     */
    private String mClazzName = "";
    /**
     * Job id from a deep link, non-empty only when the link's country matched the app's country;
     * init clears it once used.
     */
    private String mFullTimeJobId;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        if (intent.getData() != null) {
            Uri data = intent.getData();
            YYLogUtils.w("FullTimeJob uri: " +data);
            String mCountry = "";
            // A link with no country parameter is treated as singapore, so it matches only when
            // APP_COUNTRY is 0.
            if(CheckUtil.isEmpty(data.getQueryParameter("country"))){
                mCountry = "singapore";
            }else {
                mCountry = data.getQueryParameter("country");
            }
            // APP_COUNTRY values 0, 1 and 2 pair with singapore, malaysia and hongkong. For
            // example, ?country=malaysia&id=42 on an app with APP_COUNTRY 1 stores 42, while the
            // same link with APP_COUNTRY 0 falls through to the dialog.
            if (BaseApplication.APP_COUNTRY==0 && mCountry.equals("singapore")){
                mFullTimeJobId = data.getQueryParameter("id");
                YYLogUtils.w("FullTimeJob id: " +mFullTimeJobId);
            }else if(BaseApplication.APP_COUNTRY==1 && mCountry.equals("malaysia")) {
                mFullTimeJobId = data.getQueryParameter("id");
                YYLogUtils.w("FullTimeJob id: " +mFullTimeJobId);
            }else if(BaseApplication.APP_COUNTRY==2 && mCountry.equals("hongkong")) {
                mFullTimeJobId = data.getQueryParameter("id");
                YYLogUtils.w("FullTimeJob id: " +mFullTimeJobId);
            }else {
                // On a mismatch no id is stored, so init loads nothing and the OK button closes
                // the activity. Both format arguments of the message are filled with the link's
                // country name.
                new CustomDialog(this).setTitle(R.string.alert)
                        .setMessage(String.format(getString(R.string.shared_job_not_match),SalaryUtils.getCurCountryName(mCountry),SalaryUtils.getCurCountryName(mCountry)))
                        .setPositiveButton(R.string.ok,v -> finish())
                        .show();
            }
        }else {
            // The key names read here must match the ones startInstance writes.
            mClazzName = intent.getStringExtra("clazzName");
            mBundleParams = intent.getParcelableExtra("bundle");
            YYLogUtils.w("mClazzName:" +mClazzName);
        }
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.activity_fulltime_parent;
    }

    /**
     * Picks the root fragment from the fields set by getDataFromIntent. When no branch matches,
     * the container is left without a fragment.
     */
    @Override
    public void init() {

        // A deep-link job id takes priority over the class-name route.
        if (!CheckUtil.isEmpty(mFullTimeJobId)){
            // Each findFragment check stops a second root of the same class from being loaded when
            // one is already present.
            if (findFragment(FullTimeJobDetailFragment.class) == null) {
                loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, FullTimeJobDetailFragment.newInstance(mFullTimeJobId));
            }
            // Clearing the id makes a later init call fall through to the class-name branch, where
            // the empty mClazzName matches nothing.
            mFullTimeJobId = null;
        }else {
            // Each branch matches one simple class name and reads that screen's arguments from the
            // bundle by fixed keys such as jobId, resumeId or employerId.
            if (mClazzName.equals("FullTimeJobDetailFragment")){
                if (findFragment(FullTimeJobDetailFragment.class) == null) {
                    if (mBundleParams!=null){
                        String jobId = mBundleParams.getString("jobId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, FullTimeJobDetailFragment.newInstance(jobId));
                    }
                }
            }else if (mClazzName.equals("AddEducationFragment")){
                if (findFragment(AddEducationFragment.class) == null) {
                    if (mBundleParams!=null){
                        String resumeId = mBundleParams.getString("resumeId");
                        // The add screens get 0 and null as their first and third arguments; only
                        // the resume id comes from the bundle.
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, AddEducationFragment.newInstance(0,resumeId,null));
                    }
                }
            }else if (mClazzName.equals("AddWorkExperiencesFragment")){
                if (findFragment(AddWorkExperiencesFragment.class) == null) {
                    if (mBundleParams!=null){
                        String resumeId = mBundleParams.getString("resumeId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, AddWorkExperiencesFragment.newInstance(0,resumeId,null));
                    }
                }
            }else if (mClazzName.equals("EditEducationFragment")){
                if (findFragment(EditEducationFragment.class) == null) {
                    if (mBundleParams!=null){
                        String resumeId = mBundleParams.getString("resumeId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, EditEducationFragment.newInstance(resumeId));
                    }
                }
            }else if (mClazzName.equals("EditWorkExperiencesFragment")){
                if (findFragment(EditWorkExperiencesFragment.class) == null) {
                    if (mBundleParams!=null){
                        String resumeId = mBundleParams.getString("resumeId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, EditWorkExperiencesFragment.newInstance(resumeId));
                    }
                }
            }else if (mClazzName.equals("FullTimeSkillFragment")){
                if (findFragment(FullTimeSkillFragment.class) == null) {
                    if (mBundleParams!=null){
                        // The ids value is read as a Serializable and cast to ArrayList<String>,
                        // so callers must store an ArrayList of strings under that key.
                        ArrayList<String> ids = (ArrayList<String>) mBundleParams.getSerializable("ids");
                        String resumeId = mBundleParams.getString("resumeId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, FullTimeSkillFragment.newInstance(resumeId,ids));
                    }
                }
            }else if (mClazzName.equals("FullTimePersonalInfoFragment")){
                if (findFragment(FullTimePersonalInfoFragment.class) == null) {
                    if (mBundleParams!=null){
                        // A failing read or cast of ResumeInfo is caught and printed, which leaves
                        // the container empty instead of crashing.
                        try {
                            ResumeInfo resumeInfo = (ResumeInfo) mBundleParams.getSerializable("ResumeInfo");
                            loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, FullTimePersonalInfoFragment.newInstance(resumeInfo));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }else if (mClazzName.equals("FullTimeAddLanguageFragment")){
                if (findFragment(FullTimeAddLanguageFragment.class) == null) {
                    if (mBundleParams!=null){
                        String resumeId = mBundleParams.getString("resumeId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, FullTimeAddLanguageFragment.newInstance(resumeId));
                    }
                }
            }else if (mClazzName.equals("FullTimeCertificateListFragment")){
                if (findFragment(FullTimeCertificateListFragment.class) == null) {
                    if (mBundleParams!=null){
                        String resumeId = mBundleParams.getString("resumeId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, FullTimeCertificateListFragment.newInstance(resumeId));
                    }
                }
            }else if (mClazzName.equals("FullTimeCertificateAddFragment")){
                if (findFragment(FullTimeCertificateAddFragment.class) == null) {
                    if (mBundleParams!=null){
                        String resumeId = mBundleParams.getString("resumeId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, FullTimeCertificateAddFragment.newInstance(resumeId));
                    }
                }
            }else if (mClazzName.equals("FullTimeFiltersFragment")){
                if (findFragment(FullTimeFiltersFragment.class) == null) {
                    // The filters, manage-resume and first-step screens take no arguments, so they
                    // load even when no bundle was passed.
                    loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, FullTimeFiltersFragment.newInstance());
                }
            }else if (mClazzName.equals("CompanyProfileFragment")){
                if (findFragment(CompanyProfileFragment.class) == null) {
                    if (mBundleParams!=null){
                        String employerId = mBundleParams.getString("employerId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, CompanyProfileFragment.newInstance(employerId));
                    }
                }
            }else if (mClazzName.equals("CompanyAllNewsFragment")){
                if (findFragment(CompanyAllNewsFragment.class) == null) {
                    if (mBundleParams!=null){
                        String employerId = mBundleParams.getString("employerId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, CompanyAllNewsFragment.newInstance(employerId));
                    }
                }
            }else if (mClazzName.equals("ManageResumeFragment")){
                if (findFragment(ManageResumeFragment.class) == null) {
                    loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, ManageResumeFragment.newInstance());
                }
            }else if (mClazzName.equals("StepOneFragment")){
                if (findFragment(StepOneFragment.class) == null) {
                    loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, StepOneFragment.newInstance());
                }
            }else if (mClazzName.equals("StepTwoFragment")){
                if (findFragment(StepTwoFragment.class) == null) {
                    if (mBundleParams!=null){
                        String resumeId = mBundleParams.getString("resumeId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, StepTwoFragment.newInstance(resumeId));
                    }
                }
            }else if (mClazzName.equals("StepThreeFragment")){
                if (findFragment(StepThreeFragment.class) == null) {
                    if (mBundleParams!=null){
                        String resumeId = mBundleParams.getString("resumeId");
                        loadRootFragment(com.calderio.component_fulltime.R.id.fl_content, StepThreeFragment.newInstance(resumeId));
                    }
                }
            }
        }


    }

    //跳转全职页面Intent
    public static void startInstance(Class clazz, Bundle bundle) {
        // The context comes from CommUtils rather than from a calling Activity. Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context, which is why
        // the flag is added below.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, FullTimeParentActivity.class);
        // Only the simple name is sent, so clazz must be one of the classes named in init; any
        // other class opens an empty container.
        intent.putExtra("clazzName",clazz.getSimpleName());
        intent.putExtra("bundle",bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10401 with RESULT_OK, the picked paths come from FilePickerManager rather
        // than from the result intent. Only the first path is posted, and an empty list posts
        // nothing.
        if(requestCode == 10401){
            if(resultCode == Activity.RESULT_OK){
                List<String> paths = FilePickerManager.INSTANCE.obtainData();
                if (!CheckUtil.isEmpty(paths)) {
                    String filePath = paths.get(0);
                    YYLogUtils.e("filePath:" +filePath);
                    LiveEventBus.get("event_fulltime_resume_file").post(filePath);
                }
            }
        }else if(requestCode == 10402){
            // For request 10402 the result intent carries a URI, which is copied to a file before
            // any path is posted. A missing intent or URI skips the copy.
            if (data!=null && data.getData()!=null){
                Uri uri = data.getData();
                openUriForRead(uri);
            }
        }
    }

    /**
     * Runs the copy on a cached-pool thread so the file work stays off the main thread. The
     * resulting path is posted on the same event_fulltime_resume_file channel as the 10401 result,
     * so listeners handle both pickers alike.
     */
    private void openUriForRead(Uri uri) {
        YYLogUtils.w("打开URI:"+uri);
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            //读取私有目录文件
            String fileName = "Resume_"+System.currentTimeMillis()+".txt";
            // The target name is Resume_ plus the current time in milliseconds, which keeps
            // successive copies apart. mActivity is captured by the lambda and used when the copy
            // runs.
            String filePath = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity,uri,fileName);
            YYLogUtils.w("复制到私有目录："+filePath);
            // An empty path from the copy helper means nothing is posted, so listeners only ever
            // receive non-empty paths.
            if (!CheckUtil.isEmpty(filePath)){
                LiveEventBus.get("event_fulltime_resume_file").post(filePath);
            }
        });

    }
}
