/*
 * Centre popup shown after a UK job application succeeds, with the server message and the job's
 * video, image and document. Each of the three rows is visible only when the job has that file. A
 * tap opens the file in its viewer and then passes the row's type code to the listener. OK only
 * dismisses.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.cjt2325.cameralibrary.video.PreviewVideoActivity;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.JobAccept;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国申请成功弹窗: 申请结果文字, 以及职位的视频、图片、文档(有才显示)。点开一项时打开它,
 * 并把查看的类型("1" 视频, "2" 图片, "3" 文档) 交给 listener 记录查看
 */
@SuppressLint("ViewConstructor")
public class BritainApplyJobSuccessPopup extends CenterPopupView {

    private final JobAccept mJobAccept;
    private final OnClickListener mListener;

    public BritainApplyJobSuccessPopup(@NonNull Context context, JobAccept jobAccept, OnClickListener listener) {
        super(context);
        mJobAccept = jobAccept;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_apply_job_success_britain;
    }

    @Override
    public int getMaxWidth() {
        // Lets the popup reach the full screen width.
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        ((TextView) findViewById(R.id.tv_britain_apply_job_success_msg)).setText(mJobAccept.getMessage());
        JobAccept.AdhocJob job = mJobAccept.adhoc_job;
        View video = findViewById(R.id.ll_britain_apply_success_video);
        View image = findViewById(R.id.ll_britain_apply_success_image);
        View document = findViewById(R.id.ll_britain_apply_success_document);
        ImageView imageIv = findViewById(R.id.iv_britain_apply_success_image);
        // A row is gone whenever job or its field is missing, so the click handlers below run only
        // with job non-null.
        video.setVisibility(job != null && !CheckUtil.isEmpty(job.video) ? View.VISIBLE : View.GONE);
        image.setVisibility(job != null && !CheckUtil.isEmpty(job.other_image) ? View.VISIBLE : View.GONE);
        document.setVisibility(job != null && !CheckUtil.isEmpty(job.other_document) ? View.VISIBLE : View.GONE);

        video.setOnClickListener(v -> {
            PreviewVideoActivity.startInstance(getContext(), job.video);
            viewed("1");
        });
        image.setOnClickListener(v -> {
            // imageIv is passed to the preview as its source view.
            ImagePreviewEngine.get().singleImagePreview(getContext(), imageIv, job.other_image);
            viewed("2");
        });
        document.setOnClickListener(v -> {
            GoogleDocumentWebActivity.startInstance(null, job.other_document);
            viewed("3");
        });
        findViewById(R.id.tv_britain_apply_success_ok).setOnClickListener(v -> dismiss());
    }

    private void viewed(String type) {
        // With a null listener, viewing still works but nothing is reported.
        if (mListener != null) mListener.onClick(type);
    }

    public interface OnClickListener {
        void onClick(String url);
    }
}
