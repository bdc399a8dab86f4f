package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

/**
 * The receipt page of a business payment.
 */
public interface IPaymentView extends IBasicView {
}
