/*
 * Lets the user enter the KVK and VAT numbers for a trial shift, attach one KVK PDF, and submit
 * them through the view model. Values passed as extras prefill the fields in initView, and a
 * rejection reason is shown only when a file already exists. A picked file comes back in
 * onActivityResult either as a path or as a content Uri; a Uri is first copied to private storage
 * on a pool thread. Both routes end in _showKVKFile, which stores the path on the view model on
 * the main thread. A true submit result shows a toast and closes the screen.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.AndroidQCopyPrivateUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.TrailShiftViewModel;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.rosuh.filepicker.config.FilePickerManager;

public class TrailShiftActivity extends BasicYYActivity<TrailShiftViewModel> {
    private EditText mKVKEt;
    private EditText mVatEt;
    private ImageView mIvUploadKvkFile;
    private TextView mTvKvkFileReason;
    private TextView mSubmitTv;

    /**
     * These fields only prefill the views in initView; a newly picked file is stored in
     * mPresenter.mKVKFilePath, not in kvkPath.
     */
    private String kvk;
    private String vat;
    private String kvkPath;
    private String reason;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // initView reads these fields, so the extras must be read before init runs.
        if (intent != null) {
            kvk = intent.getStringExtra("kvk");
            vat = intent.getStringExtra("vat");
            kvkPath = intent.getStringExtra("kvkPath");
            reason = intent.getStringExtra("reason");
        }
    }

    /**
     * Any argument may be null; initView checks each one with isEmpty before use.
     */
    public static void startInstance(String kvk, String vat, String kvkPath, String reason) {
        Context ct = CommUtils.getContext();
        Intent it = new Intent(ct, TrailShiftActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("kvk", kvk);
        it.putExtra("vat", vat);
        it.putExtra("kvkPath", kvkPath);
        it.putExtra("reason", reason);
        ct.startActivity(it);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_trail_shift;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        StatusBarUtils.setStatusBarWhiteText(mActivity);

        initView();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LoadingDialogManager.get().dismissLoading();
                if (aBoolean) {
                    ToastUtils.get().makeText(CommUtils.getContext(), "Success");
                    finish();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(so -> {
            // The trimmed text is copied into the view model at tap time, so the submit sees
            // whatever the user typed last.
            mPresenter.mKvkStr = mKVKEt.getText().toString().trim();
            mPresenter.mVatStr = mVatEt.getText().toString().trim();
            mPresenter.submitTrialShift(mActivity);
        });
        RxView.clicks(mIvUploadKvkFile).throttleFirst(1, TimeUnit.SECONDS).subscribe(so -> {
            mPresenter.startPDFPicker(mActivity);
        });
    }

    private void initView() {
        ImageView portrait = findViewById(R.id.iv_profile_photo);
        mKVKEt = findViewById(R.id.edit_text_kvk);
        mVatEt = findViewById(R.id.edit_text_vat);
        mIvUploadKvkFile = findViewById(R.id.iv_upload_kvk_file);
        mTvKvkFileReason = findViewById(R.id.tv_kvk_file_reason);
        mSubmitTv = findViewById(R.id.tv_trail_shift_submit);

        // The avatar is loaded only when the cached profile, its data and the avatar URL are all
        // present; otherwise the layout's default image stays.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        if (userProfile != null
                && userProfile.getData() != null
                && !CheckUtil.isEmpty(userProfile.getData().member_adhoc_job_avatar)) {
            YYLogUtils.w("设置用户头像:" + userProfile.getData().member_adhoc_job_avatar);
            GlideImageEngine.get().imageLoad(portrait, userProfile.getData().member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
        }

        if (!CheckUtil.isEmpty(kvk)) {
            mKVKEt.setText(kvk);
        }

        if (!CheckUtil.isEmpty(vat)) {
            mVatEt.setText(vat);
        }

        // A saved file shows the PDF icon, and the reason appears only next to that file. With no
        // file, the empty placeholder is shown and the reason stays hidden.
        if (!CheckUtil.isEmpty(kvkPath)) {
            mIvUploadKvkFile.setImageResource(com.android.basiclib.R.drawable.iv_default_icon_pdf);
            if (!CheckUtil.isEmpty(reason)) {
                mTvKvkFileReason.setVisibility(View.VISIBLE);
                mTvKvkFileReason.setText(reason);
            } else {
                mTvKvkFileReason.setVisibility(View.GONE);
                mTvKvkFileReason.setText("");
            }
        } else {
            mIvUploadKvkFile.setImageResource(com.android.basiclib.R.drawable.image_grid_empty);
            mTvKvkFileReason.setVisibility(View.GONE);
        }
    }

    /**
     * 将选择的文件复制到私有目录后显示
     */
    private void openUriForRead(Uri uri) {
        YYLogUtils.w("打开URI:" + uri);
        // The copy runs on a pool thread because it is file I/O. An empty result from the copy
        // leaves the earlier selection unchanged.
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            String path = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity, uri);
            YYLogUtils.w("复制到私有目录：" + path);
            if (!CheckUtil.isEmpty(path)) {
                _showKVKFile(path);
            }
        });
    }

    private void _showKVKFile(String kvkFilePath) {
        // Posted to the main handler because openUriForRead calls this from a pool thread. Any new
        // file replaces the saved one, so the old rejection reason is cleared.
        CommUtils.getHandler().post(() -> {
            mPresenter.mKVKFilePath = kvkFilePath;
            mIvUploadKvkFile.setImageResource(com.android.basiclib.R.drawable.iv_default_icon_pdf);
            mTvKvkFileReason.setVisibility(View.GONE);
            mTvKvkFileReason.setText("");
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        YYLogUtils.w("EditAdditionalInfoActivity requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);

        // Request 10401 takes only the first path from the picker and only on RESULT_OK. Request
        // 10402 does not check resultCode and acts whenever a Uri is present.
        if (requestCode == 10401) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> docPicSelectFile = FilePickerManager.obtainData();

                if (!CheckUtil.isEmpty(docPicSelectFile)) {
                    String filePath = docPicSelectFile.get(0);
                    YYLogUtils.e("filePath:" + filePath);
                    if (!CheckUtil.isEmpty(filePath)) {
                        _showKVKFile(filePath);
                    }
                }
            }
        } else if (requestCode == 10402) {
            if (data != null && data.getData() != null) {
                openUriForRead(data.getData());
            }
        }
    }
}
