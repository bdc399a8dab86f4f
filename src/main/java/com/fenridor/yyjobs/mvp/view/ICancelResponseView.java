package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;

/**
 * Respond to a cancellation: the reason was sent, or refused.
 */
public interface ICancelResponseView extends IBasicView {

    void submitFailed(String msg);

    void submitSuccess(String msg);
}
