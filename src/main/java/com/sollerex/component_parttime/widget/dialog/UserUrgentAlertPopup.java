/*
 * Shows a full-width notice whose close icon and OK button both only dismiss it; there is no
 * listener and nothing is reported back.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 紧急待命: 已标记为可紧急上岗,有急需工作时会通知
 */
@SuppressLint("ViewConstructor")
public class UserUrgentAlertPopup extends CenterPopupView {

    public UserUrgentAlertPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_user_urgent;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        // OK behaves exactly like the close icon.
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> dismiss());
    }
}
