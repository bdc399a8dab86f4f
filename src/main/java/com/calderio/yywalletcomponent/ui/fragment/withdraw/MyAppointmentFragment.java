/*
 * A titled page whose body is the GIRO appointment list, added as a child fragment in
 * fl_my_appointment_content; the back arrow calls finishPage.
 */
package com.calderio.yywalletcomponent.ui.fragment.withdraw;

import android.os.Bundle;
import android.view.View;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.yywalletcomponent.R;

/**
 * 我的提现预约: 标题栏下放置GIRO预约记录列表
 */
public class MyAppointmentFragment extends BasicSupportFragment<BasicPresenter> {

    private EasyTitleBar mEasyTitleBar;

    /**
     * @param withdrawalType 0 GIRO (the only appointment list)
     */
    public static MyAppointmentFragment newInstance(int withdrawalType) {
        Bundle args = new Bundle();
        args.putInt("withdrawal_type", withdrawalType);
        MyAppointmentFragment fragment = new MyAppointmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_appointment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
    }

    @Override
    public void init() {
        // The title text comes from the shared component module's resources, not from this
        // module's.
        mEasyTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.my_appointment));
        mEasyTitleBar.getBackLayout().setOnClickListener(v -> finishPage());
        // After a restore, the child fragment manager already holds the list, so replacing only
        // when the container is empty avoids recreating it and losing its state.
        if (getChildFragmentManager().findFragmentById(R.id.fl_my_appointment_content) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_my_appointment_content, new GiroAppointmentFragment())
                    .commit();
        }
    }
}
