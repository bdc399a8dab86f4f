/*
 * Shows a company description passed in through newInstance. The text is stored in the arguments
 * under "description", and init reads it back into the TextView found in initViews.
 */
package com.sollerex.component_parttime.ui.fragment.job;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.base.BasicPresenter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_parttime.R;

/**
 * The company tab of a job's detail: the employer's description.
 */
public class PartJobDetailCompanyDesFragment extends BasicSupportFragment<BasicPresenter> {

    private TextView mTvDescription;

    public static PartJobDetailCompanyDesFragment newInstance(String companyDescription) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so it survives the system recreating the
        // fragment.
        args.putString("description", companyDescription);
        PartJobDetailCompanyDesFragment fragment = new PartJobDetailCompanyDesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_job_detail_company_des;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTvDescription = view.findViewById(R.id.tv_company_description);
    }

    @Override
    public void init() {
        // With no arguments the text is empty. A missing description key is set as it comes back.
        mTvDescription.setText(getArguments() == null ? "" : getArguments().getString("description"));
    }
}
