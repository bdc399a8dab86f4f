/*
 * Edits a personal bio and a list of previous places worked, and saves both in one request. The
 * save click is throttled to one per second and checks that both trimmed fields are non-empty. It
 * then shows a loading dialog and calls mPresenter.uploadIntroduction. initObserver watches
 * mUploadIntroductionLiveData: the dialog is always dismissed, and on true the screen posts true
 * on the "2005" LiveEventBus channel, shows a success toast and closes.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.BritainPersonalBioViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

/**
 * 英国地区的个人简介的编辑界面
 */
public class BritainPersonalBioActivity extends BasicYYActivity<BritainPersonalBioViewModel> {
    private EditText mPersonalBioEt;

    private EditText mPreviousPlacesWorkedEt;

    private TextView mSaveTv;

    @SuppressLint("CheckResult")
    private void initListener() {
        //保存按钮的点击监听，1秒内只响应一次
        RxView.clicks(mSaveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            //获取EditText的内容
            String personalBio = mPersonalBioEt.getText().toString().trim();
            String previousPlacesWorkAt = mPreviousPlacesWorkedEt.getText().toString().trim();
            // Either empty field stops the save with the same toast, before any loading dialog is
            // shown. Because of trim, text made only of spaces counts as empty.
            if(CheckUtil.isEmpty(personalBio)){
                ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.please_check_fields));
                return;
            }
            if(CheckUtil.isEmpty(previousPlacesWorkAt)){
                ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.please_check_fields));
                return;
            }
            //同时保存 personal bio 和 previous places worked
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.uploadIntroduction(personalBio,previousPlacesWorkAt);
        });
    }

    private void initView() {
        StringFormatUtils.requireTextViewRedPoint(findViewById(R.id.tv_personal_bio_previous_places_worked_title));
        mPersonalBioEt = findViewById(R.id.et_personal_bio);
        mPreviousPlacesWorkedEt = findViewById(R.id.et_personal_bio_previous_places_worked);
        mSaveTv = findViewById(R.id.tv_personal_bio_save);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_personal_bio_britain;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        //状态栏
        StatusBarUtils.setStatusBarWhiteText(this.mActivity);
        // initView must run before initListener, which subscribes to clicks on mSaveTv.
        initView();
        initListener();

    }


    /**
     * Launches from the application context, so FLAG_ACTIVITY_NEW_TASK is needed.
     */
    public static void startInstance(){
        Context appContext = CommUtils.getContext();
        Intent intent = new Intent(appContext, BritainPersonalBioActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }



    @Override
    public void initObserver() {
        super.initObserver();
        //监听是否，保存成功
        mPresenter.mUploadIntroductionLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LoadingDialogManager.get().dismissLoading();
                // On false only the dialog is dismissed, so the screen stays open with the entered
                // text in place.
                if (aBoolean) {
                    LiveEventBus.get("2005", Boolean.class).post(true);
                    ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.successful));
                    finish();
                }
            }
        });
    }
}
