/*
 * A bottom sheet of actions for one user: view profile, report, block and cancel. The profile
 * label is built from the user name, the block row is shown or hidden by a flag, and every action
 * row dismisses the sheet before calling its listener method, which is skipped when no listener
 * was given.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Options on a news-feed member: view their profile, report them and, when allowed, block them.
 */
@SuppressLint("ViewConstructor")
public class NewsfeedReportOptionPopup extends BottomPopupView {
    /**
     * Controls only whether the block row is visible; the block handler itself does not check it.
     */
    private final boolean mIsAllowBlack;
    private final String mUserName;
    private final OnReportListener mListener;

    public interface OnReportListener {
        void onProfileInfoClick();

        void onReport();

        void onBlock();
    }

    public NewsfeedReportOptionPopup(@NonNull Context context, boolean isAllowBlack, String userName, OnReportListener listener) {
        super(context);
        mIsAllowBlack = isAllowBlack;
        mUserName = userName;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_newsfeed_report_option;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView tvProfile = findViewById(R.id.tv_option_profile);
        // A null name becomes an empty string so the format placeholder is filled with nothing
        // instead of "null".
        tvProfile.setText(getContext().getString(R.string.view_someone_profile, mUserName == null ? "" : mUserName));
        View tvBlock = findViewById(R.id.tv_option_block);
        // When hidden with GONE the row cannot be tapped, so onBlock is not reached.
        tvBlock.setVisibility(mIsAllowBlack ? VISIBLE : GONE);
        tvProfile.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onProfileInfoClick();
        });
        findViewById(R.id.tv_option_report).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onReport();
        });
        tvBlock.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onBlock();
        });
        findViewById(R.id.tv_option_cancel).setOnClickListener(v -> dismiss());
    }
}
