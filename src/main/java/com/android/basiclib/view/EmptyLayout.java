/*
 * A centred vertical panel that inflates an image, a text and a progress bar, and switches among
 * them by a state code. setErrorType is the single entry point. An error message stored beforehand
 * replaces the default network-error text.
 */
package com.android.basiclib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.basiclib.R;

/**
 * The state of a page while its data is not shown: network error, loading, no data, or hidden.
 */
public class EmptyLayout extends LinearLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ImageView mImage;
    private final TextView mText;
    private final ProgressBar mProgress;
    /**
     * Kept until it is changed. Only the NETWORK_ERROR branch reads it, and an empty or null value
     * selects the string resource.
     */
    private String mErrorMessage;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_error_layout, this, true);
        mImage = findViewById(R.id.img_error_layout);
        mText = findViewById(R.id.tv_error_layout);
        mProgress = findViewById(R.id.progress);
        // Construction leaves the spinner and loading text showing until the caller sets another
        // state.
        setErrorType(NETWORK_LOADING);
    }

    /**
     * The text shown with the next network error.
     */
    public void setErrorMessage(String message) {
        mErrorMessage = message;
    }

    public void setErrorType(int type) {
        // Made visible first, so each listed state shows again even after an earlier hide; only
        // the default branch turns it off.
        setVisibility(VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                mProgress.setVisibility(GONE);
                mImage.setVisibility(VISIBLE);
                mImage.setImageResource(R.mipmap.page_icon_network);
                mText.setVisibility(VISIBLE);
                mText.setText(TextUtils.isEmpty(mErrorMessage)
                        ? getContext().getString(R.string.error_view_network_error_click_to_refresh) : mErrorMessage);
                break;
            case NETWORK_LOADING:
                mProgress.setVisibility(VISIBLE);
                mImage.setVisibility(GONE);
                mText.setVisibility(VISIBLE);
                mText.setText(R.string.error_view_loading);
                break;
            case NODATA:
                mProgress.setVisibility(GONE);
                mImage.setVisibility(VISIBLE);
                mImage.setImageResource(R.mipmap.loading_error);
                mText.setVisibility(VISIBLE);
                mText.setText(R.string.error_view_no_data);
                break;
            // Any code other than 1, 2 or 3, HIDE_LAYOUT included, hides the whole panel, and its
            // children keep their last state.
            default:
                setVisibility(GONE);
                break;
        }
    }
}
