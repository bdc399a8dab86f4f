package com.fenridor.yyjobs.ui.fragment.auth;

import android.view.View;

import com.android.basiclib.base.BasicPresenter;
import com.calderio.componentservice.base.BasicSupportFragment;

/**
 * Shown after an employer account was created: the account is reviewed before the employer can log in.
 */
public class EmployerSigUpSuccessFragment extends BasicSupportFragment<BasicPresenter> {

    public static EmployerSigUpSuccessFragment newInstance() {
        return new EmployerSigUpSuccessFragment();
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_employer_signup_success;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(com.fenridor.yyjobs.R.id.tv_employer_sign_up_success_done).setOnClickListener(v -> mActivity.finish());
    }

    @Override
    public void init() {
    }
}
