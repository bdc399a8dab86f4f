/*
 * Previews the exported resume image for one template and saves it by sharing the downloaded file.
 * init stores the template id on the view model, wires the save button, and requests the export
 * data. The mResumePdfLiveData observer keeps that data and loads its image into mExportIv. A save
 * click downloads that image URL; the mDownLoadFileLiveData observer then closes the loading
 * dialog and, on success, opens an image share intent for the saved file.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.response.ExportPdfResponseData;
import com.sollerex.component_resume.mvvm.vm.ResumeExportPdfViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ResumeExportImageFragment extends BasicSupportFragment<ResumeExportPdfViewModel> {
    private ImageView mExportIv;
    private LinearLayout mSaveLl;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_resume_export_image;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        // The id must be on the view model before initData, so getResumePdfUrl asks for this
        // template.
        mPresenter.mTemplateId = bundle.getString("template_id");
        initListener();
        initData();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Only the first click in each second is handled. The image URL comes from mExportPdfData,
        // so the click needs the export-data observer to have run already.
        RxView.clicks(mSaveLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.downloadFile(mPresenter.mExportPdfData.image);
                });
    }

    private void initData() {
        mPresenter.getResumePdfUrl();
    }

    //将当前的Fragment会传一个参数，参数包含当前模版的ID
    public static ResumeExportImageFragment newInstance(String templateId) {
        Bundle args = new Bundle();
        ResumeExportImageFragment fragment = new ResumeExportImageFragment();
        args.putString("template_id", templateId);
        fragment.setArguments(args);
        return fragment;
    }

    //初始化View
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mExportIv = view.findViewById(R.id.iv_resume_export_image);
        mSaveLl = view.findViewById(R.id.ll_resume_export_image_save);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mDownLoadFileLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // The dialog closes whether or not the download worked. Only true shares the file
                // at mResponseFilePath under mFileName.
                LoadingDialogManager.get().dismissLoading();
                if (bool) {
                    File file = new File(mPresenter.mResponseFilePath);
                    Uri uri = PermissionEngine.get().getFileUri(mContext, file);
                    startIntent(mContext, uri, mPresenter.mFileName, 2);
                }
            }
        });
        mPresenter.mResumePdfLiveData.observe(this, new Observer<ExportPdfResponseData>() {
            @Override
            public void onChanged(ExportPdfResponseData exportPdfData) {
                // A null value is ignored and the last image stays shown. The stored data is what
                // the save button later downloads.
                if (exportPdfData != null) {
                    mPresenter.mExportPdfData = exportPdfData;
                    GlideImageEngine.get().imageLoad(mExportIv, exportPdfData.image);
                }
            }
        });
    }

    /**
     * @param context     上下文
     * @param uri         Uri地址
     * @param title       标题
     * @param packageType 分享类型（0：excel;1:pdf;2:image）
     */
    private void startIntent(Context context, Uri uri, String title, int packageType) {
        // The subject is the downloaded file name and the stream is the Uri. packageType picks the
        // MIME type: 0 Excel, 1 PDF, 2 image. Any other value starts no activity.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        if (packageType == 0) {
            share.setType("application/vnd.ms-excel");
            context.startActivity(Intent.createChooser(share, "分享标题"));
        } else if (packageType == 1) {
            share.setType("application/pdf");
            context.startActivity(Intent.createChooser(share, "分享标题"));
        } else if (packageType == 2) {
            share.setType("image/*");
            // From API 24 the passed Uri goes through a chooser. Older versions overwrite the
            // stream with a file Uri for mResponseFilePath and start the intent directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.startActivity(Intent.createChooser(share, "分享标题"));
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPresenter.mResponseFilePath)));
                context.startActivity(share);
            }
        }
    }
}
