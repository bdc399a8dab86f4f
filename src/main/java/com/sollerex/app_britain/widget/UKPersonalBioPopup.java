/*
 * A full-width centred reminder whose main button closes it and opens
 * BritainEditPersonalBioActivity; the close icon only dismisses it.
 */
package com.sollerex.app_britain.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.employeeprofilecomponent.ui.activity.BritainEditPersonalBioActivity;
import com.sollerex.app_britain.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国: 个人简介或偏好工作地点未填写时的提醒,按钮去填写
 */
@SuppressLint("ViewConstructor")
public class UKPersonalBioPopup extends CenterPopupView {

    public UKPersonalBioPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_uk_personal_info_bio;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_popup_go).setOnClickListener(v -> {
            dismiss();
            // Started after dismiss, so the popup is already closing when the edit page opens.
            BritainEditPersonalBioActivity.startInstance();
        });
    }
}
