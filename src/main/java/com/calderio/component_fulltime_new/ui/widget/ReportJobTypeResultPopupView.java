package com.calderio.component_fulltime_new.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.component_fulltime_new.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Result of reporting a job type, industry or place that the search did not find: a success or
 * failure mark and the message; a tap closes it.
 */
public class ReportJobTypeResultPopupView extends CenterPopupView {

    private final boolean isSuccess;
    private final String mMessage;

    public ReportJobTypeResultPopupView(@NonNull Context context, boolean isSuccess, String message) {
        super(context);
        this.isSuccess = isSuccess;
        this.mMessage = message;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_view_report_job_type_result;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        ImageView icon = findViewById(R.id.iv_report_result_icon);
        TextView message = findViewById(R.id.tv_report_result_msg);
        icon.setImageResource(isSuccess ? R.drawable.iv_full_job_report_success : R.drawable.iv_full_job_report_failed);
        message.setText(mMessage);
        findViewById(R.id.ll_report_result_root).setOnClickListener(v -> dismiss());
    }
}
