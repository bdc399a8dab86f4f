/*
 * Adds a loading dialog to HandleErrorSubscriber's handling: the dialog opens on subscribe and
 * closes on error or completion, while the parent still receives the subscription and the error.
 */
package com.android.basiclib.rx;

import android.content.Context;

import com.android.basiclib.view.LoadingDialogManager;

import io.reactivex.disposables.Disposable;

/**
 * Shows the loading dialog while the request runs (when asked to) and toasts errors.
 */
public abstract class LoadingSubcriber<T> extends HandleErrorSubscriber<T> {
    private final Context mContext;
    private final boolean isShowLoading;

    public LoadingSubcriber(Context context, boolean isShowLoading) {
        super(context);
        this.mContext = context;
        this.isShowLoading = isShowLoading;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The parent's onSubscribe runs first, so whatever it does with the disposable still
        // happens.
        super.onSubscribe(disposable);
        if (isShowLoading) {
            LoadingDialogManager.get().showLoading(mContext);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isShowLoading) {
            LoadingDialogManager.get().dismissLoading();
        }
        super.onError(e);
    }

    @Override
    public void onComplete() {
        if (isShowLoading) {
            // Without isShowLoading no dialog was opened, so there is none to dismiss.
            LoadingDialogManager.get().dismissLoading();
        }
    }
}
