/*
 * Shows a single Challenge 25 checkbox and a submit button that is enabled and tinted blue only
 * while the box is checked. On start it pre-checks the box when the cached user profile's
 * challenge_25 flag is "1". Tapping submit shows a loading dialog and asks the view model to
 * submit. The observer on mSubmitLiveData then hides the dialog and closes the screen on success.
 */
package com.sollerex.component_parttime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.mvvm.vm.BritainChallenge25ViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class BritainChallenge25Activity extends BasicYYActivity<BritainChallenge25ViewModel> {

    private CheckBox mChallengeCb;
    private TextView mSubmitTv;

    /**
     * Uses the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required for startActivity to succeed.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BritainChallenge25Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_challenge25_britain;
    }

    @Override
    public void init() {
        initView();
        // initListener must run before initData. The setChecked(true) call in initData only
        // enables and recolours the submit button because the checked-change listener is already
        // attached by then.
        initListener();
        initData();
    }

    private void initView() {
        mChallengeCb = findViewById(com.sollerex.component_parttime.R.id.cb_challenge25);
        mSubmitTv = findViewById(com.sollerex.component_parttime.R.id.tv_submit);
    }

    private void initListener() {
        // throttleFirst drops any further clicks within one second of the first, so a quick double
        // tap sends only one submission.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.submitBritainChallenge25();
        });
        mChallengeCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mSubmitTv.setEnabled(true);
                mSubmitTv.setBackgroundColor(CommUtils.getColor(R.color.app_blue));
            } else {
                mSubmitTv.setEnabled(false);
                mSubmitTv.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
            }
        });
    }

    private void initData() {
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // With no cached profile or profile data, the checkbox keeps whatever state the layout
        // gives it.
        if (userProfile == null || userProfile.getData() == null) {
            return;
        }

        UserProfile.UserBean.InfoEntity info = userProfile.getData().getInfo();
        if (info != null && "1".equals(info.challenge_25)) {
            mChallengeCb.setChecked(true);
        }
    }


    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitLiveData.observe(this, isSuccess -> {
            LoadingDialogManager.get().dismissLoading();
            if (isSuccess) {
                // On failure the dialog is dismissed but the screen stays open, so the user can
                // try again.
                finish();
            }
        });
    }
}
