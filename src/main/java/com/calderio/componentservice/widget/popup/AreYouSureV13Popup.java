/*
 * A centered dialog that shows the title and text passed to the constructor, both set once in
 * onCreate. Cancel just closes it; Confirm closes it first and then calls the listener if one was
 * given.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * "Are you sure" with a title, a note, Cancel and Confirm. Only Confirm calls the listener.
 */
@SuppressLint("ViewConstructor")
public class AreYouSureV13Popup extends CenterPopupView {
    private final String mTitle;
    private final String mContent;
    /**
     * May be null; the Confirm handler checks before calling it.
     */
    private final OnConfirmListener mListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public AreYouSureV13Popup(@NonNull Context context, String title, String content, OnConfirmListener listener) {
        super(context);
        mTitle = title;
        mContent = content;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_are_you_sure_v13;
    }

    @Override
    public int getMaxWidth() {
        // Capped at 90% of the screen width, e.g. 972 pixels on a 1080-pixel screen.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.9f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_popup_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_popup_content)).setText(mContent);
        findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_popup_go).setOnClickListener(v -> {
            // Dismissed before the callback, so anything the listener shows appears over the
            // screen, not over this dialog.
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
    }
}
