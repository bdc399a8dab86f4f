/*
 * Attaches an IBasicView to BasicPresenter and adds no requests or state of its own.
 */
package com.sollerex.component_yypay.mvp.present;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;

public class TopUpAddBankCardPresent extends BasicPresenter {

    public TopUpAddBankCardPresent(IBasicView baseView) {
        super(baseView);
    }

}
