/*
 * A full-width centred popup whose text is chosen by isUTR: the UTR note when true, the share-code
 * note when false. The close icon only dismisses it. The main button dismisses it and then calls
 * the optional listener, so the caller decides where to go next.
 */
package com.sollerex.app_britain.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.app_britain.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国: 说明在哪里找到 UTR 号码(isUTR)或分享码,按钮打开官方说明页
 */
@SuppressLint("ViewConstructor")
public class UKNumberRemindPopup extends CenterPopupView {

    private final boolean isUTR;
    /**
     * May be null, in which case the main button only closes the popup.
     */
    private final OnClickListener mListener;

    public UKNumberRemindPopup(@NonNull Context context, boolean isUTR, OnClickListener listener) {
        super(context);
        this.isUTR = isUTR;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_uk_number_remind;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        ((TextView) findViewById(R.id.tv_popup_content)).setText(CommUtils.getString(isUTR
                ? com.calderio.componentservice.R.string.uk_utr_number_remind
                : com.calderio.componentservice.R.string.uk_share_code_remind));
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_popup_go).setOnClickListener(v -> {
            // Dismisses first so the popup is already closing when the listener opens another
            // page.
            dismiss();
            if (mListener != null) mListener.onClick();
        });
    }

    /**
     * Its own single-method callback, separate from View.OnClickListener despite the shared name.
     */
    public interface OnClickListener {
        void onClick();
    }
}
