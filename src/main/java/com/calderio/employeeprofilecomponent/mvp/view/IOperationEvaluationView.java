package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.employeeprofilecomponent.bean.response.RecruiterEmployerResponseData;

import java.util.List;

/**
 * Rating a recruiter: the employers the recruiter served and the result of the rating.
 */
public interface IOperationEvaluationView extends IBasicView {

    void getRecruiterEmployerSuccess(List<RecruiterEmployerResponseData> data);

    void getRecruiterEmployerListFailed(String error);

    void submitEvaluationSuccess();

    void submitEvaluationFailed(String error);
}
