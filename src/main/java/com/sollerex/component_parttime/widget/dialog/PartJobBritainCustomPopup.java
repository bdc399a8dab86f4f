/*
 * Shows a full-width notice with one certificate name and a message, both passed in and written in
 * initPopupContent. Tapping the certificate row dismisses the popup and calls the listener; the
 * close icon only dismisses.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国证件提示弹窗: 一个证件名和服务器给的提示文字,点击证件一行去上传
 */
@SuppressLint("ViewConstructor")
public class PartJobBritainCustomPopup extends CenterPopupView {

    private final String mCertName;
    private final String mMessage;
    private OnClickListener mListener;

    /**
     * The context comes third here, after the two strings, unlike the other popups in this
     * package.
     */
    public PartJobBritainCustomPopup(String certName, String message, @NonNull Context context, OnClickListener listener) {
        super(context);
        mCertName = certName;
        mMessage = message;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_customer_britain;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        ((TextView) findViewById(R.id.tv_custom_cert_britain)).setText(mCertName);
        ((TextView) findViewById(R.id.tv_popup_message)).setText(mMessage);
        // Closing with the icon reports nothing to the listener.
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        // The whole row, not just its text, takes the tap.
        findViewById(R.id.ll_custom_cert_britain).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onBritainCertClick();
        });
    }

    public interface OnClickListener {
        void onBritainCertClick();
    }
}
