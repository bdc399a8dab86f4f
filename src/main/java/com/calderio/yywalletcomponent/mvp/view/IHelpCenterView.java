/*
 * View callbacks for submitting a help-center request, reporting either the response data or a
 * failure message.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.HelpCenterResponseData;

public interface IHelpCenterView extends IBasicView {

    void onSubmitSuccess(HelpCenterResponseData data);

    void onSubmitFailed(String msg);
}
