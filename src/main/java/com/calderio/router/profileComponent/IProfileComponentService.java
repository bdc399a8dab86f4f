package com.calderio.router.profileComponent;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.ArrayList;

/**
 * Cross-module calls into the profile module, reached through
 * YYRouterService.profileComponentService.
 */
public interface IProfileComponentService extends IProvider {

    /**
     * The skills page with the member's current skills (or null).
     */
    void startEmployeeSkillsActivity(ArrayList<EmployeeSkillsBean> skillsList);

    void startInviteFriendActivity();

    void startEditFoodCertActivity(String type, String title, boolean isEdit);

    void startBankInfoActivity();

    /**
     * The bank info page filled with the given account.
     */
    void startBankInfoActivity(String bankAccount, String bankId, String bankName, String cardHolder);

    void showFillResourcePopup(Context context);
}
