/*
 * Confirms a scan sign. newInstance stores the type and the time in the arguments. init shows
 * either the check-in or the check-out title, followed by the time as it was passed. The button
 * closes the page.
 */
package com.sollerex.component_parttime.ui.fragment.scan_sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.base.BasicPresenter;
import com.calderio.componentservice.base.BasicSupportFragment;

/**
 * Shown after a successful scan sign: whether the user signed in or out, and when.
 */
public class Scan2SignSuccessFragment extends BasicSupportFragment<BasicPresenter> {

    private TextView mTvTitle;
    private TextView mTvDate;

    /**
     * @param type 1 signed in, 2 signed out
     */
    public static Scan2SignSuccessFragment newInstance(String type, String time) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("time", time);
        Scan2SignSuccessFragment fragment = new Scan2SignSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_scan_2_sign_success;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTvTitle = view.findViewById(com.sollerex.component_parttime.R.id.tv_scan_sign_success_title);
        mTvDate = view.findViewById(com.sollerex.component_parttime.R.id.tv_check_success_date);
        // The only button just leaves the page.
        view.findViewById(com.sollerex.component_parttime.R.id.btn_sign).setOnClickListener(v -> finishPage());
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        String type = bundle == null ? null : bundle.getString("type");
        // Only "2" gives the check-out title. "1", any other value or missing arguments all show
        // the check-in title.
        mTvTitle.setText("2".equals(type) ? "Check-out successful" : "Check-in successful");
        // The time is shown exactly as the caller formatted it. Missing arguments leave it empty.
        mTvDate.setText(bundle == null ? "" : bundle.getString("time"));
    }
}
