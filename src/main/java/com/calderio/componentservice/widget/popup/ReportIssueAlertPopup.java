/*
 * A centered, read-only dialog that formats two counts from the response object into its message.
 * Both the close icon and the go button only dismiss; there is no listener.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Tells the user how many of their reported salary issues and MC (medical certificate) reports
 * are still pending.
 */
@SuppressLint("ViewConstructor")
public class ReportIssueAlertPopup extends CenterPopupView {
    /**
     * Must be non-null: onCreate reads its counts without a check.
     */
    private final PartTimeJobReportIssueResponseData mData;

    public ReportIssueAlertPopup(@NonNull Context context, PartTimeJobReportIssueResponseData data) {
        super(context);
        mData = data;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_report_issue_alert;
    }

    @Override
    public int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.9f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView tvContent = findViewById(R.id.tv_popup_content);
        // The counts go in as strings in this order, so pending_count 3 and mc_pending_count 1
        // fill the first and second placeholders with "3" and "1".
        tvContent.setText(getContext().getString(R.string.report_issue_alert_content,
                String.valueOf(mData.pending_count), String.valueOf(mData.mc_pending_count)));
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_popup_go).setOnClickListener(v -> dismiss());
    }
}
