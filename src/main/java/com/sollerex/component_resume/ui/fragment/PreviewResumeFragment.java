/*
 * Shows a preview image of the resume for one template, with pull-to-refresh and buttons to change
 * the template or export it as PDF or image. initData reads the template id from the arguments
 * into the view model and requests the preview. Each refresh calls getPreviewResumeData again, and
 * the preview observer places a zoomable image into the scroll view. Switching templates is a
 * handshake over LiveEventBus: the change-template screen posts a new id, this fragment keeps it
 * as mNewTemplateId and refreshes, and only the next non-null preview commits the id and posts a
 * success event. Later resumes and the submit-success event also trigger refreshes, gated by
 * isFirstEnter.
 */
package com.sollerex.component_resume.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.response.PreviewResumeResponseData;
import com.sollerex.component_resume.mvvm.vm.PreviewResumeViewModel;
import com.sollerex.component_resume.ui.widget.ZoomImageView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

import org.jetbrains.annotations.NotNull;

/**
 * @descrption  预览简历
 */
public class PreviewResumeFragment extends BasicLazzyLoadingFragment<PreviewResumeViewModel> {
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mChangeTemplateLl,mExportPdfLl,mExportImageLl;
    private NestedScrollView mScrollView;
    /**
     * True from a change-template event until the next non-null preview result, which commits the
     * pending id and clears the flag.
     */
    private boolean isChangeTemplate=false;//是否在切换模板

    private void initListener() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPresenter.getPreviewResumeData();
            }
        });

        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // quick double tap pushes only one screen. Each button passes the current mTemplateId, not
        // a pending one.
        RxView.clicks(mChangeTemplateLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ((SupportActivity) mActivity).start(ResumeChangeTemplateFragment.newInstance(mPresenter.mTemplateId));
                });

        RxView.clicks(mExportPdfLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ((SupportActivity) mActivity).start(ResumeExportPdfFragment.newInstance(mPresenter.mTemplateId));
                });

        RxView.clicks(mExportImageLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ((SupportActivity) mActivity).start(ResumeExportImageFragment.newInstance(mPresenter.mTemplateId));
                });
    }

    public static PreviewResumeFragment newInstance(String templateId) {
        Bundle args = new Bundle();
        PreviewResumeFragment fragment = new PreviewResumeFragment();
        // initData reads this back under the same key.
        args.putString("template_id",templateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_preview_resume;
    }

    @Override
    public void init(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mChangeTemplateLl = view.findViewById(R.id.ll_preview_resume_change_template);
        mExportPdfLl = view.findViewById(R.id.ll_preview_resume_export_pdf);
        mExportImageLl = view.findViewById(R.id.ll_preview_resume_export_image);
        mScrollView = view.findViewById(R.id.scroll_view_preview_resume);

        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // The key must match the one written by newInstance.
        mPresenter.mTemplateId = bundle.getString("template_id");
        mPresenter.getPreviewResumeData();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        LiveEventBus.get("event_change_resume_template", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String templateId) {
                // The flag is set before the refresh so that the observer treats the next result
                // as belonging to the new template. autoRefresh fires the refresh listener, which
                // requests the preview again.
                isChangeTemplate = true;
                mPresenter.mNewTemplateId = templateId;
                mRefreshLayout.autoRefresh();
            }
        });

        mPresenter.mPreviewResumeLiveData.observe(this, new Observer<PreviewResumeResponseData>() {
            @Override
            public void onChanged(PreviewResumeResponseData data) {
                // A null result leaves the current view as it is.
                if (data == null)
                    return;
                showContent();

                if (isChangeTemplate){
                    // The success event carries the new id and is posted before mTemplateId is
                    // replaced. The pending id is then reset to an empty string.
                    LiveEventBus.get("event_change_resume_template_success",String.class).post(mPresenter.mNewTemplateId);
                    mPresenter.mTemplateId = mPresenter.mNewTemplateId;
                    mPresenter.mNewTemplateId = "";
                    isChangeTemplate = false;
                }

                if (!CheckUtil.isEmpty(data.image)){
                    // The old preview is removed first because a NestedScrollView may hold only
                    // one direct child.
                    mScrollView.removeAllViews();

                    View zoomView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.layout_zoom_image_view, null);
                    ZoomImageView zoomImageView = zoomView.findViewById(R.id.iv_preview_resume);
                    // The loading dialog and the refresh indicator are cleared only in the load
                    // callback, so both stay up until the image has loaded.
                    GlideImageEngine.get().imageLoad(zoomImageView, data.image, 0, new GlideImageEngine.ImageLoadListner() {
                        @Override
                        public void imageLoaded() {
                            LoadingDialogManager.get().dismissLoading();
                            mRefreshLayout.finishRefresh();
                        }
                    });

                    mScrollView.addView(zoomView);
                }else
                {
                    // With no image, both are cleared at once and the previous content stays in
                    // place.
                    LoadingDialogManager.get().dismissLoading();
                    mRefreshLayout.finishRefresh();
                }


            }
        });

        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinished) {
                // Refreshes only when the event value is true and this is not the first entry.
                if (isFinished && !isFirstEnter){//===编辑完成后回到此页面，同时保证第一次切换Tab后进入不过来请求
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume after the first entry refreshes the preview. The first entry is served by
        // the request in initData.
        if (!isFirstEnter)
            mRefreshLayout.autoRefresh();

    }
}
