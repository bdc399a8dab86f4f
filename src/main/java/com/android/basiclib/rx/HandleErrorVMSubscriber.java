package com.android.basiclib.rx;

import android.content.Context;

import com.android.basiclib.uitls.Log.YYLogUtils;

/**
 * For view models: an error is turned into a readable message and handed to onFailedMessage, which
 * decides how to show it. A lost session (token expired) also opens the login dialog.
 */
public abstract class HandleErrorVMSubscriber<T> extends HandleErrorSubscriber<T> {

    public HandleErrorVMSubscriber(Context mContext) {
        super(mContext);
    }

    @Override
    public void onError(Throwable e) {
        BaseException baseException = mRxErrorHandler.handleError(e);
        if (baseException == null) {
            e.printStackTrace();
            YYLogUtils.e("错误信息为空？：" + e.getMessage());
            onFailedMessage(e.getMessage());
        } else {
            mRxErrorHandler.handleTokenExpired(baseException);
            onFailedMessage(baseException.getMyErrorMessage());
        }
    }

    /**
     * The message of a failed request.
     */
    public abstract void onFailedMessage(String errorMessage);
}
