/*
 * Builds one tappable row that either opens a remote document in a web viewer or downloads it into
 * the public Downloads folder. The constructor arguments fix the title, icon visibility, URL, file
 * name and mode, and the four-argument form defaults to downloading. A download first requests
 * write-storage permission, checks that external storage is mounted, shows a loading dialog, and
 * then fetches the file through MyOkhttpUtil into Downloads/fileName. Both success and failure
 * dismiss the dialog and show a toast.
 */
package com.sollerex.bursary.shatter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.uitls.okhttp.CallBackUtil;
import com.android.basiclib.uitls.okhttp.MyOkhttpUtil;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.sollerex.bursary.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.view.shatter.Shatter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class BursaryDownloadShatter extends Shatter {
    private boolean isShowIcon;
    private String title;
    private String downloadUrl;
    private String fileName;
    /**
     * When true a click previews the file, and when false a click downloads it.
     */
    private boolean needPreview;
    private ImageView mIvDownloadIcon;
    private TextViewMedium mTvDownloadTitle;

    public BursaryDownloadShatter(@Nullable String title, boolean isShowIcon, @Nullable String downloadUrl, String fileName, boolean needPreview) {
        this.title = title;
        this.isShowIcon = isShowIcon;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.needPreview = needPreview;
    }

    public BursaryDownloadShatter(@Nullable String title, boolean isShowIcon, @Nullable String downloadUrl, String fileName) {
        // Delegates with needPreview false, so rows built this way always download.
        this(title, isShowIcon, downloadUrl, fileName, false);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_download;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(@Nullable View view, @Nullable Intent intentData) {
        super.initView(view, intentData);
        mIvDownloadIcon = view.findViewById(R.id.iv_download_icon);
        View mIvRightIcon = view.findViewById(R.id.iv_right_icon);
        mTvDownloadTitle = view.findViewById(R.id.tv_download_title);
        // The left and right icons share the same visibility, both driven by isShowIcon.
        mIvDownloadIcon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        mIvRightIcon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        mTvDownloadTitle.setText(title);
        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap starts just one preview or download.
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (needPreview) {
                        previewRemoteFile();
                    } else {
                        downloadFile();
                    }
                });
    }

    private void downloadFile() {
        Activity activity = getActivity();
        // Does nothing when the row has no activity, because both the permission request and the
        // loading dialog need one.
        if (activity == null) {
            return;
        }
        PermissionEngine.get().requestPermission(activity, new PermissionEngine.OnSuccessCallback() {
            @Override
            public void onSuccess() {
                // "mounted" is the state Environment reports when external storage is usable. In
                // any other state the attempt is only logged, with no dialog and no toast.
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    YYLogUtils.w("准备下的路径为：" + downloadPath + "/" + fileName);
                    LoadingDialogManager.get().showLoading(activity);
                    // The file is written as fileName under the Downloads path, and the success
                    // toast quotes that same combined path.
                    MyOkhttpUtil.okHttpDownloadFile(downloadUrl, new CallBackUtil.CallBackFile(downloadPath, fileName) {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            LoadingDialogManager.get().dismissLoading();
                            YYLogUtils.e("downLoadMessageFile--onFailure");
                            ToastUtils.get().showFailText(CommUtils.getContext(), "File download failed");

                        }

                        @Override
                        public void onProgress(float progress, long total) {
                            // Progress is passed to the base callback only, and nothing is shown
                            // to the user.
                            super.onProgress(progress, total);
                        }

                        @Override
                        public void onResponse(Call call, File response) {
                            LoadingDialogManager.get().dismissLoading();
                            ToastUtils.get().showSuccessText(CommUtils.getContext(), "File download successful, save path: " + downloadPath + "/" + fileName);
                        }
                    });

                } else {
                    YYLogUtils.e("SD card not available or not writable.");
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void previewRemoteFile() {
        // Opens the title and URL in the document web activity, with no permission request and no
        // file written locally.
        GoogleDocumentWebActivity.startInstance(title, downloadUrl);
    }


    @Override
    public void onCreate(@Nullable Intent intent) {
        super.onCreate(intent);
    }
}
