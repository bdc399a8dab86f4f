package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.router.bean.UserProfile;

public interface ISalaryCardVIew extends IBasicView {

    /**
     * The refreshed profile (salary, frozen salary, deposit, payment password), or null when the refresh failed.
     */
    void onUserProfileSuccess(UserProfile.UserBean userBean);
}
