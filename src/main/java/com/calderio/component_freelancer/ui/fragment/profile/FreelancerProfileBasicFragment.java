/*
 * Fills the form from the profile passed in, lets the member pick a new photo, and saves name,
 * address, signature and any new photo through FreelancerProfileViewModel. The picked path comes
 * back through the view model's mPathLiveData and is kept here until saving. A successful save
 * broadcasts "event_freelancer_profile_refresh" and closes the page; a failed one leaves it open.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerProfileBasic;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

/**
 * Edits the head of the member's freelancer profile: photo, name, address and signature. A null
 * profile (a first fill-up) starts empty.
 */
public class FreelancerProfileBasicFragment extends BasicSupportFragment<FreelancerProfileViewModel> {

    private ImageView mAvatarIv;
    private EditText mNameEt;
    private EditText mAddressEt;
    private EditText mSignatureEt;
    private TextView mSaveTv;
    /**
     * Null until a photo is picked; a save without one sends null for the avatar.
     */
    private String mAvatarPath;

    public static FreelancerProfileBasicFragment newInstance(FreelancerProfileBasic basic) {
        Bundle args = new Bundle();
        // Stored as a Serializable, so FreelancerProfileBasic must implement Serializable; a null
        // profile is allowed.
        args.putSerializable("basic", basic);
        FreelancerProfileBasicFragment fragment = new FreelancerProfileBasicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_profile_basic;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mAvatarIv = view.findViewById(R.id.iv_freelancer_basic_avatar);
        mNameEt = view.findViewById(R.id.et_freelancer_basic_name);
        mAddressEt = view.findViewById(R.id.et_freelancer_basic_address);
        mSignatureEt = view.findViewById(R.id.et_freelancer_basic_signature);
        mSaveTv = view.findViewById(R.id.tv_freelancer_basic_save);
    }

    /**
     * Suppresses the lint warning about the Disposable ignored by each subscribe call below.
     */
    @SuppressLint("CheckResult")
    @Override
    public void init() {
        FreelancerProfileBasic basic = (FreelancerProfileBasic) getArguments().getSerializable("basic");
        if (basic != null) {
            mNameEt.setText(basic.name);
            mAddressEt.setText(basic.address);
            mSignatureEt.setText(basic.signature);
            GlideImageEngine.get().imageLoad(mAvatarIv, basic.avatar, com.calderio.componentservice.R.drawable.im_default_head);
        }
        // throttleFirst keeps only the first tap in each one-second window, so a double tap opens
        // one picker and sends one save.
        RxView.clicks(mAvatarIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mPresenter.startPickPhoto(mActivity));
        RxView.clicks(mSaveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> save());
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mPathLiveData.observe(this, path -> {
            // Kept for save and shown at once, replacing whatever avatar was loaded.
            mAvatarPath = path;
            GlideImageEngine.get().imageLoad(mAvatarIv, path);
        });
    }

    private void save() {
        String name = mNameEt.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is refused here.
        if (CheckUtil.isEmpty(name)) {
            ToastUtils.get().makeText(mActivity, "Please enter your name");
            return;
        }
        // Address and signature may be empty, and no cover path is ever sent from this page.
        mPresenter.editProfileBasic(name, mAddressEt.getText().toString().trim(), mSignatureEt.getText().toString().trim(),
                mAvatarPath, null).observe(this, ok -> {
            // A null or false result leaves the page open; for false, the post helper has already
            // shown the reason.
            if (ok != null && ok) {
                LiveEventBus.get("event_freelancer_profile_refresh").post(true);
                pop();
            }
        });
    }
}
