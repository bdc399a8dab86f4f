/*
 * Collects a job date, a job, a remark and a picture, then submits them through the view model,
 * which this fragment shares state with through mSelectJobId, mJobList and its LiveData fields.
 * Picking a date posts a timestamp to mSelectDateLD, and its observer formats it, fetches that
 * date's jobs and preselects the first, or shows an error popup and clears the selection when none
 * come back. The job-select popup can then change the job, and a chosen album or camera picture
 * comes back through mImageSelectLiveData as a preview. Submit checks the job id, then the remark,
 * then the picture before uploading, and a successful upload leads through a dialog to the history
 * list.
 */
package com.sollerex.component_parttime.ui.fragment.mc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.font_text_view.TextViewSemiBold;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.MCNoShowJob;
import com.sollerex.component_parttime.mvvm.vm.PartTimeMCUploadViewModel;
import com.sollerex.component_parttime.widget.dialog.MCUploadErrorPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc    : MC上传
 * </pre>
 */
public class PartTimeMCUploadFragment extends BasicSupportFragment<PartTimeMCUploadViewModel> {

    private TextViewRegular mTvJobDate;
    private TextViewRegular mTvJobTitle;
    private TextViewRegular mTvEmployerName;
    private EditText mEtRemark;
    private ImageView mIvUploadImg;
    private TextViewSemiBold mBtnUploadSubmit;

    /**
     * Checks run in a fixed order and return at the first failure, so one tap shows only one
     * toast. The job id comes either from the preselection after a date is picked or from the job
     * popup, and the picture from mImageSelectLiveData.
     */
    private void doSubmit() {
        if (CheckUtil.isEmpty(mPresenter.mSelectJobId)) {
            ToastUtils.get().makeText(mActivity, "Please select the specified job");
            return;
        }
        if (CheckUtil.isEmpty(mEtRemark.getText().toString())) {
            ToastUtils.get().makeText(mActivity, "Please enter your mark");
            return;
        }
        if (mPresenter.mImageSelectLiveData.getValue() == null) {
            ToastUtils.get().makeText(mActivity, "Please select your MC picture");
            return;
        }
        // Each submit observes a new result; only a true value opens the dialog, and null or false
        // leaves the form as it is without a message here.
        mPresenter.uploadMC(mEtRemark.getText().toString()).observe(this, isUpload -> {
            if (isUpload != null && isUpload) {
                CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setTitle("Submission success").setCanceledOnTouchOutside(false)
                        .setMessage("The penalty of -$25 will be credited into your e-wallet upon approval."
                                + "This may take 1-2 working days.")
                        .setPositiveButton("Ok", v -> {
                            dialog.dismiss();
                            // startWithPop replaces this fragment with the history list, so going
                            // back does not return to the filled-in form; the unread-count event
                            // is posted after the navigation.
                            startWithPop(PartTimeMCHistoryListFragment.newInstance(true));
                            LiveEventBus.get("event_unread_count").post(true);
                        }).show();
            }
        });
    }

    /**
     * The Disposable returned by each subscribe is not kept, which the lint suppression allows.
     * Each click stream uses throttleFirst(1, SECONDS), so repeated taps within one second run the
     * handler only once, and every handler hides the keyboard first.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        /**
         * 日期选择
         * */
        RxView.clicks(mTvJobDate).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            KeyboardUtils.hideSoftInput(mActivity);
            mPresenter.showJobDatePicker(mActivity);
        });
        /**
         * 上传图片
         * */
        RxView.clicks(mIvUploadImg).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            KeyboardUtils.hideSoftInput(mActivity);
            PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
            pickPhotoDialog.setCancelable(true);
            pickPhotoDialog.setCanceledOnTouchOutside(true);
            pickPhotoDialog.show();
            // The album or camera choice is handed to the view model, and the picked media later
            // arrives through mImageSelectLiveData, which initObserver watches.
            pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    mPresenter.startPickPhoto(mActivity);
                }

                @Override
                public void chooseCamera() {
                    mPresenter.startCamera(mActivity);
                }
            });
        });
        /**
         * 选择jobTitle
         * */
        RxView.clicks(mTvJobTitle).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Each tap observes the LiveData returned for that popup; a null bean leaves the
            // current title, employer and mSelectJobId unchanged.
            mPresenter.showJobSelectPopup(mActivity, mTvJobTitle).observe(
                    this, mcJobBean -> {
                        if (mcJobBean != null) {
                            mTvJobTitle.setText(mcJobBean.job_title);
                            mTvEmployerName.setText(mcJobBean.job_employer_name);
                            mPresenter.mSelectJobId = mcJobBean.job_id; //设置选中的id
                        }
                    }
            );
        });
        /**
         * 确认上传
         * */
        RxView.clicks(mBtnUploadSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            KeyboardUtils.hideSoftInput(mActivity);
            doSubmit();
        });
    }

    public static PartTimeMCUploadFragment newInstance() {
        Bundle args = new Bundle();
        PartTimeMCUploadFragment fragment = new PartTimeMCUploadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs only after getMCNoShowJobs reports success. With a list of three jobs, index 0 fills
     * the title and employer fields and becomes mSelectJobId. An empty list shows the error popup,
     * puts "-" in both fields and sets the id to null, so doSubmit rejects the form until another
     * date or job is picked.
     */
    private void popupNoShowJobs() {
        if (!CheckUtil.isEmpty(mPresenter.mJobList)) {
            MCNoShowJob.JobBean selectBean = mPresenter.mJobList.get(0);
            mTvJobTitle.setText(selectBean.job_title);
            mTvEmployerName.setText(selectBean.job_employer_name);
            mPresenter.mSelectJobId = selectBean.job_id;
        } else {
            showErrorPopup();
            mTvJobTitle.setText("-");
            mTvEmployerName.setText("-");
            mPresenter.mSelectJobId = null;
        }
    }

    /**
     * Builds a new popup on every call, with a shadowed background and no shift for the keyboard;
     * the isShow check applies to this new instance.
     */
    private void showErrorPopup() {
        BasePopupView popup = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new MCUploadErrorPopup(mActivity));
        if (popup != null && !popup.isShow()) {
            popup.show();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_parttime_mc_upload;
    }

    @Override
    public void init() {
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mImageSelectLiveData.observe(this, media -> {
            if (media != null) {
                // The preview loads the compressed path of the selected media; a null value leaves
                // the current image in place.
                GlideImageEngine.get().imageLoad(mIvUploadImg, media.getCompressPath());
            }
        });
        // An empty timestamp is ignored. Otherwise the date is shown in the stampToDate2 format,
        // and that same string is the query for the job list, so each date change starts another
        // fetch with its own observer.
        mPresenter.mSelectDateLD.observe(this, selectTimestamp -> { //选择时间后 获取 job列表
            if (!CheckUtil.isEmpty(selectTimestamp)) {
                String selectDate = DateAndTimeUtil.stampToDate2(selectTimestamp);
                mTvJobDate.setText(selectDate);
                mPresenter.getMCNoShowJobs(selectDate).observe(this, isSuccess -> {
                    if (isSuccess != null && isSuccess) {
                        popupNoShowJobs();
                    }
                });
            }
        });
    }

    @Override
    public void initViews(View view) {
        mTvJobDate = view.findViewById(R.id.tv_job_date);
        mTvJobTitle = view.findViewById(R.id.tv_job_title);
        mTvEmployerName = view.findViewById(R.id.tv_employer_name);
        mEtRemark = view.findViewById(R.id.et_remark);
        mIvUploadImg = view.findViewById(R.id.iv_upload_img);
        mBtnUploadSubmit = view.findViewById(R.id.btn_upload_submit);
    }

}
