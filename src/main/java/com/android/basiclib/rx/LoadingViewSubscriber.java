package com.android.basiclib.rx;

import android.content.Context;

import com.android.basiclib.base.IBasicLoadingView;

import io.reactivex.disposables.Disposable;

/**
 * Drives a page's loading placeholder: with isShowLoadingView the placeholder shows while the
 * request runs, the content when it is done and the error page when it fails. Without it the page
 * stays as it is and an error is toasted.
 */
public abstract class LoadingViewSubscriber<T> extends HandleErrorSubscriber<T> {
    private final IBasicLoadingView mView;
    private final boolean isShowLoadingView;

    public LoadingViewSubscriber(Context context, IBasicLoadingView view, boolean isShowLoadingView) {
        super(context);
        this.mView = view;
        this.isShowLoadingView = isShowLoadingView;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
        if (isShowLoadingView && mView != null) {
            mView.showLodading();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isShowLoadingView && mView != null) {
            BaseException exception = mRxErrorHandler.handleError(e);
            if (!mRxErrorHandler.handleTokenExpired(exception)) {
                mView.showError(exception.getMyErrorMessage());
            }
        } else {
            super.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (isShowLoadingView && mView != null) {
            mView.showContent();
        }
    }
}
