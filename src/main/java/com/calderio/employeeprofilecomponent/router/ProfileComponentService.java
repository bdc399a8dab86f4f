/*
 * Lets other modules open profile screens without referring to the activity classes: each override
 * forwards its arguments to that screen's static startInstance. ARouter creates the instance from
 * the path declared on the class. Only showFillResourcePopup does work of its own: it builds a
 * two-button dialog and picks the fill-in screen from the app's country code when Yes is tapped.
 * init is empty and the class has no fields, so calls need no setup order.
 */
package com.calderio.employeeprofilecomponent.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.ui.activity.EditFoodHygieneCertActivity;
import com.calderio.employeeprofilecomponent.ui.activity.EmployeeBankActivity;
import com.calderio.employeeprofilecomponent.ui.activity.EmployeeSkillsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.FillPersonalInfoSystemErrorActivity;
import com.calderio.employeeprofilecomponent.ui.activity.HKFillPersonalInfoSystemErrorActivity;
import com.calderio.employeeprofilecomponent.ui.activity.InviteFriendsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.ThailandFillPersonalInfoSystemErrorActivity;
import com.calderio.router.ARouterPath;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.profileComponent.IProfileComponentService;

import java.util.ArrayList;

/**
 * Registered with ARouter at the profile service path: the other modules open the profile screens
 * (skills, invite friends, food hygiene certificate, bank info) and the "complete your personal
 * info" prompt through IProfileComponentService.
 */
@Route(path = ARouterPath.PATH_SERVICE_PROFILE, name = "个人资料模块路由服务")
public class ProfileComponentService implements IProfileComponentService {

    @Override
    public void startEmployeeSkillsActivity(ArrayList<EmployeeSkillsBean> skillsList) {
        EmployeeSkillsActivity.startInstance(skillsList);
    }

    @Override
    public void startInviteFriendActivity() {
        InviteFriendsActivity.startInstance();
    }

    @Override
    public void startEditFoodCertActivity(String type, String title, boolean isEdit) {
        EditFoodHygieneCertActivity.startInstance(type, title, isEdit);
    }

    @Override
    public void startBankInfoActivity() {
        // Passes four nulls, so EmployeeBankActivity finds no bank id in its intent and fills the
        // whole form from the cached user profile.
        EmployeeBankActivity.startInstance(null, null, null, null);
    }

    @Override
    public void startBankInfoActivity(String bankAccount, String bankId, String bankName, String cardHolder) {
        EmployeeBankActivity.startInstance(bankAccount, bankId, bankName, cardHolder);
    }

    /**
     * Asks the member to complete the personal info the server found missing; "Yes" opens the
     * country's fill-in page (HK 2, Thailand 3, else Singapore's).
     */
    @Override
    public void showFillResourcePopup(Context context) {
        // CustomDialog is built from an Activity, so any other context, such as an application
        // context, returns here and shows nothing.
        if (!(context instanceof Activity)) return;
        CustomDialog dialog = new CustomDialog((Activity) context);
        dialog.setTitle(R.string.tip)
                .setMessage(R.string.fill_personal_info_message)
                .setNegativeButton(R.string.no, v -> dialog.dismiss())
                .setPositiveButton(R.string.yes, v -> {
                    // The dialog is dismissed before the next screen starts, so it is not left
                    // showing over this page.
                    dialog.dismiss();
                    // The country is read when Yes is tapped, not when the dialog is built. Codes
                    // other than 2 and 3, including 0, fall through to the Singapore form.
                    int country = BaseApplication.APP_COUNTRY;
                    if (country == 2) {
                        HKFillPersonalInfoSystemErrorActivity.startInstance();
                    } else if (country == 3) {
                        ThailandFillPersonalInfoSystemErrorActivity.startInstance();
                    } else {
                        FillPersonalInfoSystemErrorActivity.startInstance();
                    }
                })
                .show();
    }

    @Override
    public void init(Context context) {
    }
}
