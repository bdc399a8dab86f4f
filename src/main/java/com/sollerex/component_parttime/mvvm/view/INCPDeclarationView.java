package com.sollerex.component_parttime.mvvm.view;

import com.android.basiclib.base.IBasicView;

/**
 * The COVID-19 declaration screen: the answer of submitting the declaration.
 */
public interface INCPDeclarationView extends IBasicView {

    void onSubmitDeclarationSuccess(boolean result);
}
