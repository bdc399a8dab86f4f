/*
 * Shows and edits a worker's food hygiene certificate (photo, validity code, certificate number
 * and issue date), then submits it through the presenter. `newInstance` stores the agreement in
 * the arguments, `init` copies it into the presenter, and `initData` fills the form and review
 * status from it. Picking a photo swaps the presenter's server image URL for a local file path.
 * Submitting copies the typed fields into the presenter and shows a loading dialog. The
 * `mUploadFoodCertLD` observer hides that dialog and, on success, broadcasts a profile refresh and
 * closes the page.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.mvp.presenter.EditFoodHygieneCertViewModel;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * food hygiene certificate
 */
public class EditFoodHygieneCertFragment extends BasicSupportFragment<EditFoodHygieneCertViewModel> {

    private View mLlFootCertBox;
    private View mFlCertificateBox;
    private ImageView mIvCertificateImg;
    private View mIvUploadEmpty;
    private View mIvCertificateImgDelete;
    private TextView mTvFoodCertificateReject;
    private TextView tvFoodCertificateStatus;
    private LinearLayout llFoodCertificateStatus;
    private LinearLayout llFoodCertificateReject;
    private EditText mCertValidityCodeEt;
    private EditText mECertNumberEt;
    private TextView mIssueDateTv;
    private TextView mSubmitTv;

    public EditFoodHygieneCertFragment() {
    }

    /**
     * The agreement is stored as a `Serializable` under the key "agreement"; `init` reads it back
     * with the same key, so both places must stay in step.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean.Agreement agreement) {
        Bundle args = new Bundle();
        args.putSerializable("agreement", agreement);
        EditFoodHygieneCertFragment fragment = new EditFoodHygieneCertFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.fragment_edit_food_hygiene_cert;
    }

    @Override
    public void init() {
        // The agreement must be in the presenter before `initData` runs, because `initData` reads
        // it from there. The arguments exist only when the fragment was built by `newInstance`.
        mPresenter.mAgreement = (UserProfile.UserBean.Agreement) getArguments().getSerializable("agreement");
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        /* select image from camera or album result */
        mPresenter.mImageSelectLiveData.observe(this, (imageUrl) -> {
            // Nothing is changed for a null emission, so the current image and paths stay.
            if (imageUrl == null) {
                return;
            }
            // The compressed file is preferred, and the real path is used only when the compressed
            // path is empty.
            String path = imageUrl.getCompressPath();
            String normalPath = imageUrl.getRealPath();
            if (CheckUtil.isEmpty(path)) {
                path = normalPath;
            }
            // The local path and the server URL are kept exclusive: `initData` sets the URL and
            // clears the path, and this does the reverse, so the presenter can tell a new upload
            // from the existing image.
            mPresenter.mAddImagePath = path;
            mPresenter.mNetImgUrl = null;
            GlideImageEngine.get().imageLoad(mIvCertificateImg, path);
            mIvUploadEmpty.setVisibility(View.GONE);
            mIvCertificateImg.setVisibility(View.VISIBLE);
        });
        /* upload food hygiene certificate result */
        mPresenter.mUploadFoodCertLD.observe(this, (result) -> {
            /* dismiss loading dialog */
            LoadingDialogManager.get().dismissLoading();
            // The loading dialog is dismissed before this check, so it closes for null and false
            // results too. A false result leaves the page open with no message here.
            if (result == null) {
                return;
            }
            /* on success refresh user info and close the page */
            if (result) {
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.successful);
                // Other screens listening on "event_refresh_user_info" reload the profile before
                // this page is finished.
                LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
                finishPage();
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mLlFootCertBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_foot_cert_box);
        mFlCertificateBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_certificate_box);
        mIvCertificateImg = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_certificate_img);
        mIvUploadEmpty = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_empty);
        mIvCertificateImgDelete = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_certificate_img_delete);
        mTvFoodCertificateReject = view.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_certificate_reject);
        tvFoodCertificateStatus = view.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_certificate_status);
        llFoodCertificateStatus = view.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_food_certificate_status);
        llFoodCertificateReject = view.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_food_certificate_reject);
        mCertValidityCodeEt = view.findViewById(com.calderio.employeeprofilecomponent.R.id.et_cert_validity_code);
        mECertNumberEt = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rt_e_cert_number);
        mIssueDateTv = view.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_edit_food_hygiene_cert_issue_date);
        mSubmitTv = view.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_edit_food_hygiene_cert_submit);
    }

    /**
     * init click listener
     */
    private void initListener() {
        /* submit button */
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe((unit) -> {
            /* submit food hygiene cert */
            mPresenter.mValidityCodeStr = mCertValidityCodeEt.getText().toString().trim();
            // Clicks are throttled with `throttleFirst`, so only the first tap in each one-second
            // window gets here. The trimmed texts are copied into the presenter just before the
            // upload reads them.
            mPresenter.mCertNumber = mECertNumberEt.getText().toString().trim();
            // This dialog is dismissed only in the `mUploadFoodCertLD` observer, so the upload has
            // to post a value there for the dialog to close.
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.uploadFoodHygieneCert();
        });
        /* certificate box */
        RxView.clicks(mFlCertificateBox).throttleFirst(1, TimeUnit.SECONDS).subscribe((unit) -> {
            showPickPhotoDialog();
        });
        /* issue date */
        RxView.clicks(mIssueDateTv).throttleFirst(1, TimeUnit.SECONDS).subscribe((unit) -> {
            // The keyboard is hidden so it does not cover the date picker.
            KeyboardUtils.hideSoftInput(mActivity);
            // The picker opens at the date already held in `mIssueDate`.
            mPresenter.showDatePicker(mActivity, mPresenter.mIssueDate).observe(this, (issueDate) -> {
                // An empty result keeps the previous date in both the presenter and the text view.
                if (!CheckUtil.isEmpty(issueDate)) {
                    mPresenter.mIssueDate = issueDate;
                    mIssueDateTv.setText(mPresenter.mIssueDate);
                }
            });
        });
    }

    /**
     * parse and set content from agreement data
     */
    private void initData() {
        // The form is filled only when the agreement holds a non-empty `food_hygiene` image URL;
        // otherwise the upload placeholder is shown.
        if (mPresenter.mAgreement != null && !CheckUtil.isEmpty(mPresenter.mAgreement.food_hygiene)) {
            mPresenter.mNetImgUrl = mPresenter.mAgreement.food_hygiene;
            mPresenter.mAddImagePath = null;
            // `mIssueDate` is copied even when empty, so a later resubmit sends the stored date
            // unless the picker changes it.
            mPresenter.mIssueDate = mPresenter.mAgreement.food_hygiene_issue_date;
            GlideImageEngine.get().imageLoad(mIvCertificateImg, mPresenter.mAgreement.food_hygiene);
            if (!CheckUtil.isEmpty(mPresenter.mAgreement.food_hygiene_validity_code)) {
                mCertValidityCodeEt.setText(mPresenter.mAgreement.food_hygiene_validity_code);
            }
            if (!CheckUtil.isEmpty(mPresenter.mAgreement.food_hygiene_issue_date)) {
                mIssueDateTv.setText(mPresenter.mAgreement.food_hygiene_issue_date);
            }
            if (!CheckUtil.isEmpty(mPresenter.mAgreement.food_hygiene_cert_number)) {
                mECertNumberEt.setText(mPresenter.mAgreement.food_hygiene_cert_number);
            }
            // Status 2 shows the approved text in green and hides the reject row.
            if (mPresenter.mAgreement.food_hygiene_status == 2) {
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);

                mTvFoodCertificateReject.setVisibility(View.GONE);
                llFoodCertificateStatus.setVisibility(View.VISIBLE);
                llFoodCertificateReject.setVisibility(View.GONE);
                tvFoodCertificateStatus.setText(R.string.approved);
                tvFoodCertificateStatus.setTextColor(CommUtils.getColor(R.color.green));
            } else if (mPresenter.mAgreement.food_hygiene_status == 3) {
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                llFoodCertificateStatus.setVisibility(View.VISIBLE);
                llFoodCertificateReject.setVisibility(View.VISIBLE);
                tvFoodCertificateStatus.setText(R.string.rejected);
                tvFoodCertificateStatus.setTextColor(CommUtils.getColor(R.color.profile_red));
                if (!CheckUtil.isEmpty(mPresenter.mAgreement.food_hygiene_reject_reason)) {
                    mTvFoodCertificateReject.setVisibility(View.VISIBLE);
                    mTvFoodCertificateReject.setText(mPresenter.mAgreement.food_hygiene_reject_reason);
                } else {
                    mTvFoodCertificateReject.setVisibility(View.GONE);
                }
            } else {
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);

                mTvFoodCertificateReject.setVisibility(View.GONE);
                llFoodCertificateStatus.setVisibility(View.GONE);
                llFoodCertificateReject.setVisibility(View.GONE);
            }
        } else {
            // With no agreement or no image URL, only the empty upload placeholder is visible.
            mIvCertificateImg.setVisibility(View.GONE);
            mIvUploadEmpty.setVisibility(View.VISIBLE);
            llFoodCertificateStatus.setVisibility(View.GONE);
            llFoodCertificateReject.setVisibility(View.GONE);
        }
    }

    private void showPickPhotoDialog() {
        // The dialog can be closed by the back key or by touching outside it; the choice listener
        // is attached after `show`.
        final PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                // A null presenter is recreated before use, because the picker and camera results
                // arrive through it.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startPickPhoto(mActivity, false, 1, 1);
            }

            @Override
            public void chooseCamera() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startCamera(mActivity, false, 1, 1);
            }
        });
    }
}
