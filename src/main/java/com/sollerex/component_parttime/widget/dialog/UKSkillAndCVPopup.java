/*
 * Shows a full-width reminder with two actions, each of which dismisses the popup and opens a page
 * through YYRouterService. One opens the skills page and the other the additional-info editing
 * page. The close icon only dismisses. There is no listener, so callers are not told which action
 * was taken.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.router.YYRouterService;
import com.calderio.router.profileComponent.IProfileComponentService;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国: 技能或简历未填写时的提醒,可去选技能或去资料页上传简历
 */
@SuppressLint("ViewConstructor")
public class UKSkillAndCVPopup extends CenterPopupView {

    public UKSkillAndCVPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_uk_skill_and_cv;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_skill_and_cv_select_skills).setOnClickListener(v -> {
            dismiss();
            // The profile service may be null; then the tap only closes the popup.
            IProfileComponentService profileService = YYRouterService.profileComponentService;
            if (profileService != null) {
                // Passes null as the argument to the skills page.
                profileService.startEmployeeSkillsActivity(null);
            }
        });
        findViewById(R.id.tv_skill_and_cv_upload_cv).setOnClickListener(v -> {
            dismiss();
            // Opens the additional-info editing page through the country page service.
            YYRouterService.countryPageService.startEditAdditionalActivity();
        });
    }
}
