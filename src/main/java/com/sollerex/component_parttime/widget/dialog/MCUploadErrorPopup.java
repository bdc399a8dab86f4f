/*
 * Shows a full-width centered notice whose close icon and OK button both only dismiss it. It takes
 * no listener, so callers learn nothing about how it was closed.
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
 * MC 上传提示: 选择的日期没有可上传MC的缺勤工作
 */
@SuppressLint("ViewConstructor")
public class MCUploadErrorPopup extends CenterPopupView {

    public MCUploadErrorPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_mc_upload_error;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        // OK does the same as the close icon; no callback exists.
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> dismiss());
    }
}
