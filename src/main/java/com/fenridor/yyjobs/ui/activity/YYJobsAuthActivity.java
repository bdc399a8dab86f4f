package com.fenridor.yyjobs.ui.activity;

import com.calderio.componentservice.base.BasicSupportActivity;
import com.fenridor.yyjobs.ui.fragment.auth.EmployeeLoginFragment;

/**
 * Job-seeker login host: shows EmployeeLoginFragment (which goes on to sign-up / forgot password itself).
 */
public class YYJobsAuthActivity extends BasicSupportActivity {

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_yyjobs_auth;
    }

    @Override
    public void init() {
        if (findFragment(EmployeeLoginFragment.class) == null) {
            loadRootFragment(com.fenridor.yyjobs.R.id.fl_yyjobs_auth_container, EmployeeLoginFragment.newInstance());
        }
    }
}
