/*
 * A bottom sheet with Reply, Report and Cancel rows. Reply and Report dismiss the sheet and then
 * call their listener method when a listener exists; Cancel only dismisses.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Options on a news-feed comment: reply to it or report it.
 */
@SuppressLint("ViewConstructor")
public class NewsfeedReviewReportOptionPopup extends BottomPopupView {
    /**
     * May be null, in which case Reply and Report just close the sheet.
     */
    private final OnReportListener mListener;

    public interface OnReportListener {
        void onReply();

        void onReport();
    }

    public NewsfeedReviewReportOptionPopup(@NonNull Context context, OnReportListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_newsfeed_review_report_option;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_option_reply).setOnClickListener(v -> {
            // The sheet closes before the callback, so a reply input opened by the caller is not
            // hidden behind it.
            dismiss();
            if (mListener != null) mListener.onReply();
        });
        findViewById(R.id.tv_option_report).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onReport();
        });
        findViewById(R.id.tv_option_cancel).setOnClickListener(v -> dismiss());
    }
}
