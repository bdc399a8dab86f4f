/*
 * View callbacks that receive the list of Giro appointment records, or a failure message.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.GiroAppointmentResponseData;

import java.util.List;

public interface iGiroAppointmentView extends IBasicView {

    void onGetGiroAppointmentDataSuccess(List<GiroAppointmentResponseData> datas);

    void onGetGiroAppointmentDataFailed(String message);
}
