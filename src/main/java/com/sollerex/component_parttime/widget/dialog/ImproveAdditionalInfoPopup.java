/*
 * Shows a full-width centered prompt from the dialog_on_line_session layout and reports which of
 * its two buttons was pressed. The constructors only store the message and listener. The popup
 * library later calls initPopupContent, which swaps in the message and wires the buttons. Each
 * button dismisses the popup first and then calls the listener, so a null listener just closes it.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 提示完善资料的弹窗。不给文案时用布局里的默认文案
 */
@SuppressLint("ViewConstructor")
public class ImproveAdditionalInfoPopup extends CenterPopupView {

    /**
     * Text that replaces the layout's message; null or empty (as CheckUtil judges it) keeps the
     * layout's own text.
     */
    private String mMessage;
    private OnClickOnlineSessionDialogListener mListener;

    public ImproveAdditionalInfoPopup(@NonNull Context context, OnClickOnlineSessionDialogListener listener) {
        // Passes a null message, so the popup shows the layout's default text.
        this(context, null, listener);
    }

    public ImproveAdditionalInfoPopup(@NonNull Context context, String message, OnClickOnlineSessionDialogListener listener) {
        super(context);
        mMessage = message;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_on_line_session;
    }

    @Override
    public int getMaxWidth() {
        // The width cap is the whole screen width, so the popup is never limited below the
        // screen's width.
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // Only a given message touches the text view, so an empty string cannot blank out the
        // default text.
        if (!CheckUtil.isEmpty(mMessage)) {
            ((TextView) findViewById(R.id.tv_online_session_message)).setText(mMessage);
        }
        findViewById(R.id.tv_online_session_dialog_take).setOnClickListener(v -> {
            // Dismissing before the callback closes the popup even when no listener was given.
            dismiss();
            if (mListener != null) mListener.onTakeOnlineSession();
        });
        findViewById(R.id.tv_online_session_dialog_back).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onBack();
        });
    }

    /**
     * Callbacks for the tv_online_session_dialog_take button and the tv_online_session_dialog_back
     * button, in that order.
     */
    public interface OnClickOnlineSessionDialogListener {
        void onTakeOnlineSession();

        void onBack();
    }
}
