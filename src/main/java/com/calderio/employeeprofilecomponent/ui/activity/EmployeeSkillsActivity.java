/*
 * Opens a skills editor with a list passed between modules as parcelables. startInstance stores
 * the list under "skills" and getDataFromIntent reads it back. init then picks the fragment by
 * country code and hands it both the list and the "start_activity" mode tag. The activity has no
 * presenter of its own.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.ui.fragment.EmployeeSkillsFragment;
import com.calderio.employeeprofilecomponent.ui.fragment.NetherlandsEmployeeSkillsFragment;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.ArrayList;

/**
 * The skills page opened from other modules: EmployeeSkillsFragment (the grouped
 * NetherlandsEmployeeSkillsFragment for countries 19, 16 and 17, as on the profile edit page),
 * with the member's current skills ticked; type "start_activity" closes this screen after saving.
 */
public class EmployeeSkillsActivity extends BasicSupportActivity {

    private ArrayList<EmployeeSkillsBean> mSkillsList;

    public static void startInstance(ArrayList<EmployeeSkillsBean> skillsList) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, EmployeeSkillsActivity.class);
        // EmployeeSkillsBean travels as a Parcelable. A null list is stored and read back as null
        // and reaches the fragment that way.
        intent.putParcelableArrayListExtra("skills", skillsList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mSkillsList = intent.getParcelableArrayListExtra("skills");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_employee_skills;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        int country = BaseApplication.APP_COUNTRY;
        // Countries 19, 16 and 17 get the grouped picker; every other code, including 0, gets
        // EmployeeSkillsFragment. The code is read only here, so a later change does not swap the
        // loaded fragment.
        if (country == 19 || country == 16 || country == 17) {
            // The lookup is by the chosen class, so a restored instance is reused instead of a
            // second one being loaded on top.
            if (findFragment(NetherlandsEmployeeSkillsFragment.class) == null) {
                loadRootFragment(R.id.fl_content, NetherlandsEmployeeSkillsFragment.newInstance(mSkillsList, "start_activity"));
            }
        } else if (findFragment(EmployeeSkillsFragment.class) == null) {
            loadRootFragment(R.id.fl_content, EmployeeSkillsFragment.newInstance(mSkillsList, "start_activity"));
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetworkAvailable) {
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }
}
