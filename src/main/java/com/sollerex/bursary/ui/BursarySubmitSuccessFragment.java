/*
 * Shows the final confirmation of the bursary flow. After binding the parent view model, it fills
 * the contact line from a string template and the contact email in bursaryOptions.submitted. It
 * then posts true on the "event_bursary_suubmit_success" LiveEventBus channel, so subscribers
 * elsewhere can react to the successful submission.
 */
package com.sollerex.bursary.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.bursary.R;
import com.sollerex.bursary.mvp.vm.SubmitSuccessViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class BursarySubmitSuccessFragment extends BasicSupportFragment<SubmitSuccessViewModel> {

    private TextView mTvContactEmail;

    public static BursarySubmitSuccessFragment newInstance() {
        Bundle args = new Bundle();
        BursarySubmitSuccessFragment fragment = new BursarySubmitSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bursary_submit_success;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvContactEmail = rootView.findViewById(R.id.tv_contact_email);

    }

    @Override
    public void init() {
        mPresenter.getParentViewmodel(mActivity);

        String template = getString(R.string.bursary_success_contact_email);
        // bursaryOptions and its submitted part must already be set on the presenter, or this line
        // fails before the event is posted.
        String contactEmail = String.format(template, mPresenter.bursaryOptions.submitted.contact_email);
        mTvContactEmail.setText(contactEmail);

        // 通知提交成功
        LiveEventBus
                .get("event_bursary_suubmit_success")
                .post(true);
    }
}
