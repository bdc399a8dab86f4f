package com.calderio.yywalletcomponent.mvp.presenter;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.mvp.view.IPaymentView;

/**
 * The business payment receipt shows the answer it is given and makes no request.
 */
public class PaymentPresenter extends BasicYYPresenter<IPaymentView> {

    public PaymentPresenter(IPaymentView view) {
        super(view);
    }
}
