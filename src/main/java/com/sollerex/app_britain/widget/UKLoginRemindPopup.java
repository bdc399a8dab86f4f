/*
 * A full-width centred popup showing the notice from its layout. The close icon and the main
 * button both only dismiss it, and there is no callback.
 */
package com.sollerex.app_britain.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.app_britain.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国登录页的提示(布局中的文案),确认后关闭
 */
@SuppressLint("ViewConstructor")
public class UKLoginRemindPopup extends CenterPopupView {

    public UKLoginRemindPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_uk_login_remind;
    }

    @Override
    public int getMaxWidth() {
        // Caps the width at the full screen width rather than XPopup's default limit.
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_popup_go).setOnClickListener(v -> dismiss());
    }
}
