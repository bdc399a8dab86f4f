/*
 * Previews the exported resume PDF in a web view and lets the user save it by sharing the
 * downloaded PDF file. init stores the template id, wires the save button, and requests the export
 * data. Each mResumePdfLiveData value is kept on the view model, and addWebView builds a MyWebView
 * that opens the PDF URL in an online document viewer inside mExportPdfFl. The web view's progress
 * callbacks drive mPbWebView. A save click downloads the PDF URL; success opens a PDF share
 * intent. onDestroy clears and destroys the web view.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.MyWebView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.response.ExportPdfResponseData;
import com.sollerex.component_resume.mvvm.vm.ResumeExportPdfViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ResumeExportPdfFragment extends BasicSupportFragment<ResumeExportPdfViewModel> {
    private LinearLayout mSaveLl;

    private FrameLayout mExportPdfFl;
    //进度条
    private ProgressBar mPbWebView;
    //网页加载控件
    private MyWebView mWebView;


    //展示PDF文件
    private void addWebView() {
        // The web view is built in code to fill the frame. mWebView holds the one last added, so
        // onDestroy can release it.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView = new MyWebView(getContext());
        mWebView.setLayoutParams(layoutParam);
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void progressChange(int progress) {
                //隐藏进度条
                if (progress == 100) {
                    mPbWebView.setProgress(100);
                    CommUtils.getHandler().postDelayed(() ->
                            mPbWebView.setVisibility(View.GONE), 200);
                    //显示进度条
                } else {
                    // Any lower value shows the bar again if an earlier load had hidden it.
                    if (mPbWebView.getVisibility() == View.GONE) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }
                // Values are raised to at least 10, so a new load shows some fill at once. For
                // example, 3 shows as 10, while 100 sets 100 a second time.
                if (progress < 10) {
                    progress = 10;
                }
                mPbWebView.setProgress(progress);
            }

            @Override
            public void titleChange(String title) {
            }

            @Override
            public void onWebLoadError() {
                // A load error is shown only as a toast; the progress bar is left as it is.
                ToastUtils.get().makeText(mActivity, "Load Error!");
            }

            @Override
            public void onInnerLinkChecked() {
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            }
        });
        // The PDF URL is encoded so its own query characters stay inside the viewer's url
        // parameter. With an empty URL the web view is still added but loads nothing.
        if (!TextUtils.isEmpty(mPresenter.mExportPdfData.pdf)) {
            mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mPresenter.mExportPdfData.pdf));
        }
        mExportPdfFl.addView(mWebView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_resume_export_pdf;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        mPresenter.mTemplateId = bundle.getString("template_id");
        initListener();
        initData();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mSaveLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    LoadingDialogManager.get().showLoading(mActivity);
                    // This downloads the pdf URL rather than the image URL, taken from
                    // mExportPdfData once the observer has set it.
                    mPresenter.downloadFile(mPresenter.mExportPdfData.pdf);
                });

    }

    private void initData() {
        mPresenter.getResumePdfUrl();

    }

    //将当前的Fragment会传一个参数，参数包含当前模版的ID
    public static ResumeExportPdfFragment newInstance(String templateId) {
        Bundle args = new Bundle();
        ResumeExportPdfFragment fragment = new ResumeExportPdfFragment();
        args.putString("template_id", templateId);
        fragment.setArguments(args);
        return fragment;
    }

    //初始化View
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mPbWebView = view.findViewById(R.id.pb_web_view);
        mExportPdfFl = view.findViewById(R.id.fl_resume_export_pdf_content);
        mSaveLl = view.findViewById(R.id.ll_resume_export_pdf_save);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mDownLoadFileLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                LoadingDialogManager.get().dismissLoading();
                if (bool) {
                    File file = new File(mPresenter.mResponseFilePath);
                    Uri uri = PermissionEngine.get().getFileUri(mContext, file);
                    // Type 1 sends the file as application/pdf through a chooser.
                    startIntent(mContext, uri, mPresenter.mFileName, 1);
                }
            }
        });
        mPresenter.mResumePdfLiveData.observe(this, new Observer<ExportPdfResponseData>() {
            @Override
            public void onChanged(ExportPdfResponseData exportPdfData) {
                // A null value is ignored. Otherwise the data is stored before addWebView, which
                // reads the PDF URL from the view model.
                if (exportPdfData != null) {
                    mPresenter.mExportPdfData = exportPdfData;
                    addWebView();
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
        // The Uri becomes the stream and the file name the subject, with read permission granted.
        // packageType picks the MIME type: 0 Excel, 1 PDF, 2 image. Below API 24 the image branch
        // swaps in a file Uri and skips the chooser.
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.startActivity(Intent.createChooser(share, "分享标题"));
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPresenter.mResponseFilePath)));
                context.startActivity(share);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearCache(true) also drops cached files on disk. The view is taken out of the frame
        // before destroy(), and mWebView is nulled so a second call skips this block.
        if (mWebView != null) {
            mWebView.clearCache(true);
            if (mExportPdfFl != null) {
                mExportPdfFl.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
