/*
 * Declares no callbacks of its own beyond those of IBasicView.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;

public interface ITopUpAddBankCardView extends IBasicView {
}
