/*
 * Lets the user edit the resume profile held in the view model's `mProfileBean`, then hands the
 * edited bean back through the event bus. `newInstance` packs the template id and profile into the
 * arguments. `init` copies them onto the view model, fills the views and wires the buttons; it
 * relies on the views bound in `initViews`. Save writes the trimmed text straight into that shared
 * bean and posts only a flag on `event_edit_resume_data`. The avatar flow goes from
 * `PickPhotoDialog` to the view model's picker or camera, then back through `mImageSelectLiveData`
 * to an upload. The screen closes when `event_submit_resume_data_success` arrives.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.bean.ResumeProfileBean;
import com.sollerex.component_resume.mvvm.vm.EditResumeProfileViewModel;
import com.sollerex.component_resume.ui.widget.AllCapTransformationMethod;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class EditResumeProfileFragment extends BasicSupportFragment<EditResumeProfileViewModel> {

    private LinearLayout mAvatarLl;
    private ImageView mAvatarIv;
    private EditText mNameEt;
    private EditText mEmailEt;
    private EditText mPhoneEt;
    private EditText mHeadLineEt;
    private EditText mWebsiteEt;
    private EditText mAddressEt;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;

    /**
     * Each click stream uses `throttleFirst` with one second, so repeated taps within a second
     * after the first are dropped and cannot open two dialogs or post twice.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mAvatarLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showPickAvatar());

        // Save does not close the screen or carry data in the event. The edited values live in the
        // view model's bean, and the posted `true` is only a signal; the fragment pops later on
        // the submit-success event.
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Name and headline are stored upper-cased, matching what the all-caps transformation
            // shows on screen, so the saved text equals the displayed text.
            mPresenter.mProfileBean.full_name = mNameEt.getText().toString().trim().toUpperCase();
            mPresenter.mProfileBean.email = mEmailEt.getText().toString().trim();
            mPresenter.mProfileBean.phone = mPhoneEt.getText().toString().trim();
            mPresenter.mProfileBean.headline = mHeadLineEt.getText().toString().trim().toUpperCase();
            mPresenter.mProfileBean.website = mWebsiteEt.getText().toString().trim();
            mPresenter.mProfileBean.address = mAddressEt.getText().toString().trim();
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
        });
        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());
    }

    /**
     * The profile bean travels as a `Serializable` argument under `profile`, and `init` reads it
     * back under the same key.
     */
    public static EditResumeProfileFragment newInstance(String templateId,ResumeProfileBean profileBean) {
        Bundle bundle = new Bundle();
        EditResumeProfileFragment fragment = new EditResumeProfileFragment();
        bundle.putString("template_id", templateId);
        bundle.putSerializable("profile", profileBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void setViewData() {
        // Shows the saved avatar, or the default head drawable as the placeholder.
        GlideImageEngine.get().imageLoad(mAvatarIv,mPresenter.mProfileBean.avatar, R.drawable.im_default_head);
        mNameEt.setText(mPresenter.mProfileBean.full_name.toUpperCase());
        mEmailEt.setText(mPresenter.mProfileBean.email);
        mPhoneEt.setText(mPresenter.mProfileBean.phone);
        mHeadLineEt.setText(mPresenter.mProfileBean.headline.toUpperCase());
        mWebsiteEt.setText(mPresenter.mProfileBean.website);
        mAddressEt.setText(mPresenter.mProfileBean.address);
    }

    /**
     * Either dialog choice first recreates the view model through `createPresenters()` if
     * `mPresenter` is null, then starts the album picker or the camera with the host activity.
     */
    private void showPickAvatar() {

        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        pickPhotoDialog.setCancelable(true);
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.show();
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startPickPhoto(mActivity);
            }

            @Override
            public void chooseCamera() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startCamera(mActivity);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_resume.R.layout.fragment_edit_resume_profile;
    }

    @Override
    public void init() {

        Bundle arguments = getArguments();
        // A missing `profile` argument leaves the bean null; then `setViewData` is skipped and the
        // fields stay empty, but the listeners are still wired.
        mPresenter.mProfileBean = (ResumeProfileBean) arguments.getSerializable("profile");
        mPresenter.mTemplateId =  arguments.getString("template_id");
        if (mPresenter.mProfileBean!=null) {
            setViewData();
        }
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Null media is ignored. Otherwise the compressed path is stored on the view model and
        // previewed locally before `uploadPhoto()` is called, with a loading dialog shown for the
        // upload.
        mPresenter.mImageSelectLiveData.observe(this, media -> {
            if (media == null) {
                return;
            }
            mPresenter.mPhotoFilePath = media.getCompressPath();
            GlideImageEngine.get().imageLoad(mAvatarIv,mPresenter.mPhotoFilePath);

            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.uploadPhoto();
        });

        // Any value posted on the submit-success event, true or false, pops this fragment.
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                pop();
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mAvatarLl = rootView.findViewById(com.sollerex.component_resume.R.id.ll_edit_resume_profile_avatar);
        mAvatarIv = rootView.findViewById(com.sollerex.component_resume.R.id.iv_edit_resume_profile_avatar);
        mNameEt = rootView.findViewById(com.sollerex.component_resume.R.id.et_resume_profile_full_name);
        mEmailEt = rootView.findViewById(com.sollerex.component_resume.R.id.et_resume_profile_email);
        mPhoneEt = rootView.findViewById(com.sollerex.component_resume.R.id.et_resume_profile_phone);
        mHeadLineEt = rootView.findViewById(com.sollerex.component_resume.R.id.et_resume_profile_headline);
        mWebsiteEt = rootView.findViewById(com.sollerex.component_resume.R.id.et_resume_profile_website);
        mAddressEt = rootView.findViewById(com.sollerex.component_resume.R.id.et_resume_profile_address);
        mSaveLl = rootView.findViewById(com.sollerex.component_resume.R.id.ll_edit_resume_profile_save);
        mCancelLl = rootView.findViewById(com.sollerex.component_resume.R.id.ll_edit_resume_profile_cancel);
        // The transformation only changes how name and headline are displayed; the underlying text
        // keeps the case the user typed until save upper-cases it.
        mNameEt.setTransformationMethod(new AllCapTransformationMethod(true));
        mHeadLineEt.setTransformationMethod(new AllCapTransformationMethod(true));
    }
}
