/*
 * Shows and toggles whether the resume is visible to companies. The starting value comes from the
 * isPublicity argument. Tapping the row asks the view model to change it, and the local flag and
 * switch flip only after it reports success.
 */
package com.calderio.component_fulltime_new.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.mvvm.vm.ResumeCompanyViewsViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class FullJobCompanyViewsFragment extends BasicSupportFragment<ResumeCompanyViewsViewModel> {

    /**
     * Local copy of the current visibility; it defaults to true when the argument is missing.
     */
    private boolean isPublicity = true;
    private SwitchCompat mSwitchCompanyView;
    private LinearLayout mLlResumeViews;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulljob_company_view;
    }

    @Override
    public void init() {
        isPublicity = getArguments().getBoolean("isPublicity", true);
        mSwitchCompanyView.setChecked(isPublicity);
        initListener();
    }

    public static FullJobCompanyViewsFragment newInstance(boolean isPublicity) {
        FullJobCompanyViewsFragment fragment = new FullJobCompanyViewsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPublicity", isPublicity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mSwitchCompanyView = view.findViewById(R.id.switch_company_view);
        mLlResumeViews = view.findViewById(R.id.ll_resume_views);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // The row, not the switch, takes the click, and throttleFirst drops repeat taps within one
        // second.
        RxView.clicks(mLlResumeViews).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The value sent is the opposite of the current state: "0" while public, "1" while
            // not. On a false or null result the flag and switch stay as they were.
            mPresenter.setResumePublicity(isPublicity ? "0" : "1").observe(getViewLifecycleOwner(), aBoolean -> {
                if (null != aBoolean && aBoolean){
                    LiveEventBus.get("event_full_job_resume_refuresh").post(true);
                    isPublicity = !isPublicity;
                    mSwitchCompanyView.setChecked(isPublicity);
                }
            });
        });
    }
}
