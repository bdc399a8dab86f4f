/*
 * View contract adding placeholder loading and dismiss hooks plus friend-data success.
 */
package com.calderio.imcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

public interface IAddGroupView extends IBasicView {
    void onPlaceholderDismiss();

    void onPlaceholderLoading();

    void onFirendDataSuccess();
}
