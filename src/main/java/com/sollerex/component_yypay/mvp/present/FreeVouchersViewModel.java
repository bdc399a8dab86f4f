/*
 * Declares a presenter type with no members of its own, relying wholly on BasicPresenter.
 */
package com.sollerex.component_yypay.mvp.present;

import com.android.basiclib.base.BasicPresenter;

public class FreeVouchersViewModel extends BasicPresenter {
}
