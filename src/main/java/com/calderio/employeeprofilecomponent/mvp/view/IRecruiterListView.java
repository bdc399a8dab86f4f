package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.employeeprofilecomponent.bean.RecruiterListBean;

import java.util.List;

/**
 * Recruiter list: the recruiters the member can rate.
 */
public interface IRecruiterListView extends IBasicView {

    void getRecruiterSuccess(List<RecruiterListBean> data);

    void getRecruiterListFailed(String error);
}
