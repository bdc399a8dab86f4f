/*
 * View callbacks that receive a Giro detail record as GiroDetailResponseData, or a failure
 * message.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.GiroDetailResponseData;

public interface IGiroDetailView extends IBasicView {

    void onGetGiroDetailSuccess(GiroDetailResponseData responseData);

    void onGetGiroDetailFailed(String msg);
}
