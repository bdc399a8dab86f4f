package com.calderio.component_fulltime;

import android.app.Activity;
import android.os.Bundle;

import com.calderio.component_fulltime.mvvm.model.ResumeModel;
import com.calderio.component_fulltime.ui.company.CompanyAllNewsFragment;
import com.calderio.component_fulltime.ui.company.CompanyProfileFragment;
import com.calderio.component_fulltime.ui.job.FullTimeJobSearchActivity;
import com.calderio.component_fulltime.ui.profile.*;
import com.calderio.component_fulltime.ui.step.*;
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.component_fulltime.ui.FullTimeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpSmokeTest extends OldFullTimeTestBase {
    @Test
    public void pagesOpen() throws Exception {
        saveResumeName("Alex Tan");
        ResumeInfo info = new ResumeModel().getResumeInfo(auth()).blockingFirst().data;
        Bundle b = new Bundle();
        b.putString("resumeId", info.id);
        b.putString("employerId", "501");
        b.putSerializable("ids", new java.util.ArrayList<String>());
        b.putSerializable("ResumeInfo", info);
        Class<?>[] pages = {EditEducationFragment.class, EditWorkExperiencesFragment.class, FullTimeSkillFragment.class,
                FullTimePersonalInfoFragment.class, FullTimeAddLanguageFragment.class, FullTimeCertificateListFragment.class,
                FullTimeCertificateAddFragment.class, CompanyAllNewsFragment.class, ManageResumeFragment.class, StepOneFragment.class,
                StepTwoFragment.class, StepThreeFragment.class, AddWorkExperiencesFragment.class};
        for (Class<?> p : pages) {
            System.out.println("PAGE " + p.getSimpleName());
            Activity a = openPage(p, b);
            for (int i = 0; i < 20; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(30); }
        }
        FullTimeJobSearchActivity.startInstance("cook", 1);
        openStarted();
        BaseApplication.APP_COUNTRY = 1;
        for (int tab = 1; tab <= 3; tab++) {
            System.out.println("TAB " + tab);
            FullTimeMainActivity.startInstance(tab);
            openStarted();
            for (int i = 0; i < 30; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(30); }
        }
        BaseApplication.APP_COUNTRY = 0;
    }
}
