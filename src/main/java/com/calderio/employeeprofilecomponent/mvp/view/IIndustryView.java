package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.IndustryInfo;

/**
 * Work-type preferences: loading the industries and saving the user's choice.
 */
public interface IIndustryView extends IBasicView {

    void RequestBefore();

    void RequestFailed();

    void getAllIndustrySuccess(IndustryInfo industryInfo);

    void getAllIndustryFailed(String msg);

    void saveWorkTypeSuccess();

    void saveWorkTypeFailed(String msg);
}
