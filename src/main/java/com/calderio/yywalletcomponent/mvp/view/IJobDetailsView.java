/*
 * View callbacks that receive a job's JobDetailResponseData, or a failure message.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;

public interface IJobDetailsView extends IBasicView {

    void onGetJobDetailsSuccess(JobDetailResponseData responseData);

    void onGetJobDetailsFailed(String msg);
}
