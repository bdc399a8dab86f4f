/*
 * Shows one attached resume and lets the user open, rename, delete or re-upload it through the
 * AttachmentResumeViewModel. The arguments packed by newInstance seed the view model's resume id
 * and the local URL and file name. setStatus then picks between the edit layout, with rename and
 * delete shown, and the upload layout. The page writes the name and date into the view model's
 * LiveData, and the observers in initObserver copy them to the text views. Each successful upload,
 * rename or delete posts true on event_full_job_resume_refuresh.
 */
package com.calderio.component_fulltime_new.ui.profile;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.mvvm.vm.AttachmentResumeViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import java.util.concurrent.TimeUnit;

public class FullJobAttachmentResumeFragment extends BasicSupportFragment<AttachmentResumeViewModel> {


    private ImageView mIvResumeLogo;
    private TextView mTvResumeName;
    private TextView mTvResumeUpdate;
    private TextView mTvResumeRename;
    private TextView mTvResumeDelete;
    private TextView mBtnUploadAgain;
    /**
     * URL and name used when the logo is tapped; they are replaced after an upload and set to null
     * after a delete.
     */
    private String mAttachUrl;
    private String mFileName;

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime_new.R.layout.fragment_fulljob_attachment_resume;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        // The resume id is put on the view model before setStatus and the listeners run, so it is
        // already set when any of the view-model calls below can fire.
        mPresenter.mResumeId = bundle.getString("resumeId");
        mAttachUrl = bundle.getString("attachUrl");
        mFileName = bundle.getString("fileName");
        String updateStr = bundle.getString("update");
        setStatus(mAttachUrl, mFileName, updateStr);
        initListener();
    }

    /**
     * The four keys written here are the ones init reads back. Any of them may be null, and a null
     * or empty attachUrl opens the page in upload state.
     */
    public static FullJobAttachmentResumeFragment newInstance(String resumeId, String attachUrl, String fileName, String updateStr) {
        FullJobAttachmentResumeFragment fragment = new FullJobAttachmentResumeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("resumeId", resumeId);
        bundle.putString("attachUrl", attachUrl);
        bundle.putString("fileName", fileName);
        bundle.putString("update", updateStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A non-empty string posted on event_fulltime_resume_file is sent to uploadResumeAttach,
        // and only a result of true (not null or false) updates the page.
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(getViewLifecycleOwner(), s -> {
            if (!CheckUtil.isEmpty(s)) {
                mPresenter.uploadResumeAttach(s).observe(getViewLifecycleOwner(), aBoolean -> {
                    if (null != aBoolean && aBoolean) {
                        LiveEventBus.get("event_full_job_resume_refuresh").post(true);
                        // The logo opens the file just uploaded, not the one the page opened with.
                        mAttachUrl = mPresenter.mAttachUrl;
                        mFileName = mPresenter.mFileName;
                        // After an upload, rename and delete appear and the button reads upload
                        // again; the name and date labels change only through the view model's
                        // LiveData.
                        change2EditState();
                        ToastUtils.get().makeText(mActivity, R.string.successful);
                    }
                });
            }
        });
        // Empty names are ignored, so the label keeps its previous text.
        mPresenter.mResumeNameLD.observe(getViewLifecycleOwner(), s -> {
            if (!CheckUtil.isEmpty(s)) {
                mTvResumeName.setText(s);
            }
        });
        // An empty or null date still redraws the label as the update prefix followed by a dash,
        // which is how setStatus blanks it.
        mPresenter.mUpdateDateLD.observe(getViewLifecycleOwner(), s -> {
            if (!CheckUtil.isEmpty(s)) {
                mTvResumeUpdate.setText(getString(R.string.update_on) + " " + s);
            } else {
                mTvResumeUpdate.setText(getString(R.string.update_on) + " -");
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // 简历图标
        mIvResumeLogo = view.findViewById(com.calderio.component_fulltime_new.R.id.iv_resume_logo);
        // 简历名称
        mTvResumeName = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_resume_name);
        // 更新时间
        mTvResumeUpdate = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_resume_update);
        // 重命名
        mTvResumeRename = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_resume_rename);
        // 删除简历
        mTvResumeDelete = view.findViewById(com.calderio.component_fulltime_new.R.id.tv_resume_delete);
        // 上传按钮
        mBtnUploadAgain = view.findViewById(com.calderio.component_fulltime_new.R.id.btn_upload_again);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets one click through and drops further clicks for one second; the same
        // throttle guards all four controls against repeated opens and duplicate requests.
        RxView.clicks(mIvResumeLogo).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // With no URL (no resume yet, or just deleted), tapping the logo does nothing.
            if (!CheckUtil.isEmpty(mAttachUrl)) {
                GoogleDocumentWebActivity.startInstance(mFileName, mAttachUrl);
            }
        });

        // 重新命名
        RxView.clicks(mTvResumeRename).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showRenameDialog();
        });

        // 删除
        RxView.clicks(mTvResumeDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showDelDialogTips());

        // 重新上传
        RxView.clicks(mBtnUploadAgain).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Nothing here calls uploadResumeAttach; the upload runs from the
            // event_fulltime_resume_file observer in initObserver.
            mPresenter.chooseResumePath(mActivity);
        });
    }

    //显示重命名对话框
    private void showRenameDialog() {
        new XPopup.Builder(mActivity).hasShadowBg(true)
                .autoOpenSoftInput(true)
                .asInputConfirm(getString(R.string.rename), getString(R.string.Rename_Attachment_Resume), null, getString(R.string.enter_resume_name),
                        new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                // The typed text goes to the view model as is. On success only the
                                // refresh event and a toast follow, because this page does not set
                                // the name label directly.
                                mPresenter.renameResumeAttach(text).observe(getViewLifecycleOwner(), aBoolean -> {
                                    if (null != aBoolean && aBoolean) {
                                        LiveEventBus.get("event_full_job_resume_refuresh").post(true);
                                        ToastUtils.get().makeText(mActivity, R.string.successful);
                                    }
                                });
                            }
                        })
                .show();
    }

    private void showDelDialogTips() {
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle(R.string.alert).setMessage(getString(R.string.are_you_sure_delete_attachment))
                .setNegativeButton(R.string.no, v -> dialog.dismiss())
                .setPositiveButton(R.string.yes, v -> {
                    // The dialog is dismissed before the request starts, so it is gone whatever
                    // the outcome.
                    dialog.dismiss();
                    mPresenter.deleteResumeAttach().observe(getViewLifecycleOwner(), aBoolean -> {
                        if (null != aBoolean && aBoolean) {
                            LiveEventBus.get("event_full_job_resume_refuresh").post(true);
                            // Clearing the local URL and name disables the logo click, and
                            // setStatus with nulls shows the upload state with "-" as the name and
                            // a dashed date.
                            mAttachUrl = null;
                            mFileName = null;
                            setStatus(null, null, null);
                            ToastUtils.get().makeText(mActivity, R.string.successful);
                        }
                    });
                }).show();
    }

    /**
     * The edit and upload states differ only in whether rename and delete are visible and in the
     * upload button's text.
     */
    private void change2EditState() {
        mTvResumeRename.setVisibility(View.VISIBLE);
        mTvResumeDelete.setVisibility(View.VISIBLE);
        mBtnUploadAgain.setText(R.string.upload_again);
    }

    private void change2UploadState() {
        mTvResumeRename.setVisibility(View.GONE);
        mTvResumeDelete.setVisibility(View.GONE);
        mBtnUploadAgain.setText(R.string.upload);
    }

    /**
     * The suffix is everything from the last dot of the URL's last path segment. For example, "…/cv.pdf" with
     * the name "My CV" gives ".pdf" and "My CV.pdf". With no dot, the suffix the view model
     * already holds is kept.
     */
    private void setStatus(String attachUrl, String resumeName, String updateStr) {
        if (!CheckUtil.isEmpty(attachUrl)) {
            //有简历
            change2EditState();
            String lastSegment = Uri.parse(attachUrl).getLastPathSegment();
            if (lastSegment != null && lastSegment.contains(".")) {
                int dot = lastSegment.lastIndexOf(".");
                mPresenter.suffix = lastSegment.substring(dot);
            }
            mPresenter.mResumeNameLD.setValue(resumeName + mPresenter.suffix);
            mPresenter.mUpdateDateLD.setValue(updateStr);
        } else {
            change2UploadState();
            // With no attachment the name reads "-", and the empty date makes the date observer
            // show the dashed form.
            mPresenter.mResumeNameLD.setValue("-");
            mPresenter.mUpdateDateLD.setValue("");
        }
    }

}
