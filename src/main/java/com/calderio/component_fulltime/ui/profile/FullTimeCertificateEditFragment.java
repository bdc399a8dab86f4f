/*
 * Shows an edit screen for one certificate, made up of a name and an optional image. init hands
 * the certificate id to the view model and asks it to load the details. Observers registered in
 * initObserver fill in the name and remote image when the details arrive, and show a newly picked
 * local image. The view model keeps the existing remote image in mNetImgUrl and a newly picked
 * local path in mAddImagePath. The delete button clears both, and save sends only the typed name,
 * leaving the image to that view-model state.
 */
package com.calderio.component_fulltime.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime.bean.response.FullCertificateBean;
import com.calderio.component_fulltime.mvvm.vm.CertificateEditViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class FullTimeCertificateEditFragment extends BasicSupportFragment<CertificateEditViewModel> {
    private EasyTitleBar mEasyTitle;
    private EditText mEtCertificateName;
    private ImageView mIvCertificateImg;
    private ImageView mIvCertificateImgDelete;
    private TextViewMedium mBtnCertificateSave;
    private ViewGroup mLlUploadEmpty;
    private ViewGroup mFlUploadBox;

    /**
     * The id is the only argument; init reads it back and stores it on the view model before any
     * loading starts.
     */
    public static FullTimeCertificateEditFragment newInstance(String certificateId) {
        Bundle args = new Bundle();
        args.putString("certificateId", certificateId);
        FullTimeCertificateEditFragment fragment = new FullTimeCertificateEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_certificate_edit;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        String certificateId = bundle.getString("certificateId");
        mPresenter.mCertificateId = certificateId;
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A null detail result is ignored, so the form stays empty rather than failing.
        mPresenter.mCertificateDetailLiveData.observe(this, data ->{
            if (data!=null){
                showCertificateData(data);
            }
        });

        // A picked image path is stored on the view model for saving, and the preview replaces the
        // upload placeholder with a delete button visible.
        mPresenter.mImagePathLiveData.observe(this,imgPath->{
            mPresenter.mAddImagePath =imgPath;
            GlideImageEngine.get().imageLoad(mIvCertificateImg,imgPath);
            mLlUploadEmpty.setVisibility(View.GONE);
            mIvCertificateImg.setVisibility(View.VISIBLE);
            mIvCertificateImgDelete.setVisibility(View.VISIBLE);
        });
    }

    private void initData() {
        mPresenter.getCertificateById();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // The album or camera choice only starts the flow; the chosen path comes back later
        // through mImagePathLiveData, not as a return value.
        RxView.clicks(mFlUploadBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            KeyboardUtils.hideSoftInput(mActivity);
            PickPhotoDialog mPickPhotoDialog = new PickPhotoDialog(mActivity);
            mPickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    mPresenter.startPickPhoto(mActivity);
                }

                @Override
                public void chooseCamera() {
                    mPresenter.startCamera(mActivity);
                }
            });
            mPickPhotoDialog.show();
        });
        // Clearing both the local path and the remote URL means a later save sees no image at all;
        // the empty upload placeholder comes back.
        RxView.clicks(mIvCertificateImgDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            mPresenter.mAddImagePath = null;
            mPresenter.mNetImgUrl=null;
            mIvCertificateImgDelete.setVisibility(View.GONE);
            mIvCertificateImg.setImageDrawable(null);
            mLlUploadEmpty.setVisibility(View.VISIBLE);
            mIvCertificateImg.setVisibility(View.GONE);
        });
        // The throttle drops repeat taps within one second; only a true result posts the finish
        // event and closes the page.
        RxView.clicks(mBtnCertificateSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
           String certificateName = mEtCertificateName.getText().toString();
           mPresenter.editCertificate(certificateName).observe(this,isSuccess->{
               if (isSuccess){
                   LiveEventBus.get("event_add_edit_certificate_finish").post(true);
                   finishPage();
               }
           });
        });
    }

    /**
     * 展示证书信息
     */
    private void showCertificateData(FullCertificateBean certificateBean) {
        mEtCertificateName.setText(certificateBean.name);
        // With no image URL the placeholder layout stays as it is; when there is one, the URL is
        // kept for saving and the delete button appears only once the load callback runs.
        if (!CheckUtil.isEmpty(certificateBean.images)){
            mPresenter.mNetImgUrl = certificateBean.images;
            GlideImageEngine.get().imageLoad(mIvCertificateImg,certificateBean.images,R.drawable.certificate_placeholder_default_picture, ()->{
                mIvCertificateImgDelete.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public void initViews(View rootView) {
        mEasyTitle = rootView.findViewById(com.calderio.component_fulltime.R.id.easy_title);
        mEtCertificateName = rootView.findViewById(com.calderio.component_fulltime.R.id.et_certificate_name);
        mIvCertificateImg = rootView.findViewById(com.calderio.component_fulltime.R.id.iv_certificate_img);
        mIvCertificateImgDelete = rootView.findViewById(com.calderio.component_fulltime.R.id.iv_certificate_img_delete);
        mBtnCertificateSave = rootView.findViewById(com.calderio.component_fulltime.R.id.btn_certificate_save);
        mLlUploadEmpty = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_upload_empty);
        mFlUploadBox = rootView.findViewById(com.calderio.component_fulltime.R.id.fl_certificate_box);
        // Only the name field's typeface is changed here, to the light font.
        mEtCertificateName.setTypeface(TypefaceUtil.getSFLight(mActivity));
    }
}
