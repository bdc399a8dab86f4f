/*
 * Callbacks for the additional-info forms: request start and failure hooks, the loaded profile, a
 * school list, and the upload outcome, whose failure carries a code and message.
 */
package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.router.bean.UserProfile;

/**
 * The additional-info forms of every country.
 */
public interface IEditAdditionalInfoView extends IBasicView {

    void RequestBefore();

    void RequestFailed();

    void getUserProfileSuccess(UserProfile.UserBean userBean);

    void GetSchoolsSuccess(SchoolInfo schoolInfo);

    void uploadAdditionSuccess(UserProfile.UserBean userBean);

    void uploadAdditionFailed(int code, String msg);
}
