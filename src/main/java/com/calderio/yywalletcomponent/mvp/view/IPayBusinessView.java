/*
 * Base view callbacks for paying a business: resolving a scanned business code into
 * ScanFromBusinessData, and the payment itself. Each reports success data or a failure message,
 * and IConfirmPayBusinessView extends this interface.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.PaymentFromBusinessResponseData;
import com.calderio.yywalletcomponent.bean.response.ScanFromBusinessData;

public interface IPayBusinessView extends IBasicView {

    void onScanFromBusinessSuccess(ScanFromBusinessData scanFromBusinessData);

    void onScanFromBusinessFailed(String message);

    void onPaymentFromBusinessSuccess(PaymentFromBusinessResponseData responseData);

    void onPaymentFromBusinessFailed(String message);
}
