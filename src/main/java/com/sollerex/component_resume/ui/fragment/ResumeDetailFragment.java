/*
 * Shows a rendered image of the user's resume for one template and lets the user edit it or share
 * it as an image file. init reads the template id and share flag from the arguments, wires the
 * click handlers, then asks the view model for the export data. The mResumePdfLiveData observer
 * stores that data on the view model and inflates a zoomable image into the container. Sharing
 * downloads the image through the view model, and the mDownLoadFileLiveData result opens a send
 * intent for the saved file. Bus events for a changed template or for submitted edits update the
 * template id and refresh the export data, which runs the same observer again.
 */
package com.sollerex.component_resume.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.response.ExportPdfResponseData;
import com.sollerex.component_resume.mvvm.vm.ResumeDetailViewModel;
import com.sollerex.component_resume.ui.widget.ZoomImageView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ResumeDetailFragment extends BasicSupportFragment<ResumeDetailViewModel> {

    private EasyTitleBar mTitleBar;
    private LinearLayout mEditLL;
    private LinearLayout mContainerLl;
    //控制是否显示分享按钮
    private Boolean isShowShare;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_resume_detail;
    }

    @Override
    public void init() {
        // The keys match those written by newInstance. The template id lives on the view model, so
        // the refresh requests and the edit screen read it from there.
        Bundle bundle = getArguments();
        mPresenter.mTemplateId = bundle.getString("template_id");
        isShowShare = bundle.getBoolean("is_show_share");
        // initListener reads isShowShare, so the flag must be set first; it also uses mEditLL and
        // mTitleBar, which initViews must already have found.
        initListener();
        initData();
    }

    private void initData() {
        // The answer arrives through mResumePdfLiveData and is handled in initObserver.
        mPresenter.getResumePdfUrl();
    }

    private void initListener() {
        // throttleFirst passes the first click and drops the others within one second, so a double
        // tap pushes only one edit screen.
        RxView.clicks(mEditLL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    start(EditResumeFragment.newInstance(mPresenter.mTemplateId));
                });

        if (isShowShare) {
            //右边分享图标
            mTitleBar.addRightImg(R.drawable.iv_resume_share_icon, new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
                @Override
                public void OnMenuEvent() {
                    // The loading dialog stays up until mDownLoadFileLiveData reports. The image
                    // URL comes from mExportPdfData, which is only set once the export-data
                    // observer has run.
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.downloadFile(mPresenter.mExportPdfData.image);
                }
            });
        }

    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = (EasyTitleBar) view.findViewById(R.id.easy_title_bar);
        mEditLL = (LinearLayout) view.findViewById(R.id.ll_resume_detail_edit);
        mContainerLl = (LinearLayout) view.findViewById(R.id.ll_resume_detail_container);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mResumePdfLiveData.observe(this, new Observer<ExportPdfResponseData>() {
            @Override
            public void onChanged(ExportPdfResponseData exportPdfData) {
                // A null value is ignored, so the current image and any loading dialog stay as
                // they are.
                if (exportPdfData != null) {
                    mPresenter.mExportPdfData = exportPdfData;
                    if (!TextUtils.isEmpty(exportPdfData.image)) {
                        // Clearing first means a refresh replaces the old preview instead of
                        // stacking a second image beneath it.
                        mContainerLl.removeAllViews();
                        View resumeView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.layout_zoom_image_view, null);
                        ZoomImageView ivResume = resumeView.findViewById(R.id.iv_preview_resume);
                        GlideImageEngine.get().imageLoad(ivResume, exportPdfData.image, 0, new GlideImageEngine.ImageLoadListner() {
                            @Override
                            public void imageLoaded() {
                                LoadingDialogManager.get().dismissLoading();
                            }
                        });
                        mContainerLl.addView(resumeView);
                    } else {
                        // An empty image URL still closes the dialog, so a refresh does not leave
                        // it showing.
                        LoadingDialogManager.get().dismissLoading();
                    }

                }
            }
        });

        mPresenter.mDownLoadFileLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // The dialog is closed for both results. Only true opens the share sheet, using
                // the file path and name the view model recorded for the download.
                LoadingDialogManager.get().dismissLoading();
                if (bool) {
                    File file = new File(mPresenter.mResponseFilePath);
                    Uri uri = PermissionEngine.get().getFileUri(mContext, file);
                    startIntent(mContext, uri, mPresenter.mFileName, 2);
                }
            }
        });
        //更换模版
        LiveEventBus
                .get("event_change_resume_template_success", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String templateId) {
                        // An empty id is ignored, so the page keeps its current template.
                        if (!TextUtils.isEmpty(templateId)) {
                            //修改当前页面的模版ID
                            mPresenter.mTemplateId = templateId;
                            //刷新当前成功信息展示
                            mPresenter.refreshResumePdfUrl();
                        }

                    }
                });
        //修改值成功
        LiveEventBus
                .get("event_submit_resume_data_success", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean flag) {
                        if (flag) {
                            mPresenter.refreshResumePdfUrl();
                        }
                    }
                });
    }

    //将当前的Fragment会传一个参数，参数包含当前模版的ID
    public static ResumeDetailFragment newInstance(String templateId, boolean isShare) {
        // The keys must stay in step with those read in init.
        Bundle args = new Bundle();
        ResumeDetailFragment fragment = new ResumeDetailFragment();
        args.putString("template_id", templateId);
        args.putBoolean("is_show_share", isShare);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * @param context     上下文
     * @param uri         Uri地址
     * @param title       标题
     * @param packageType 分享类型（0：excel;1:pdf;2:image）
     */
    private void startIntent(Context context, Uri uri, String title, int packageType) {
        // The intent carries the Uri as its stream and the title as its subject, with read
        // permission granted. packageType picks the MIME type: 0 Excel, 1 PDF, 2 image. Any other
        // value builds the intent but starts nothing.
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
            // From API 24 the given Uri is sent through a chooser. Below that, a file Uri for
            // mResponseFilePath overwrites the stream extra, and the intent starts without a
            // chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.startActivity(Intent.createChooser(share, "分享标题"));
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPresenter.mResponseFilePath)));
                context.startActivity(share);
            }
        }
    }



}
