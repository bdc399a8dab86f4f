/*
 * Base for subscribers that turn any stream error into a BaseException through RxErrorHandler and
 * show it as a toast, handing each subscription's Disposable to the subclass so it can keep and
 * later dispose it.
 */
package com.android.basiclib.rx;

import android.content.Context;

import com.android.basiclib.uitls.Log.YYLogUtils;

import io.reactivex.disposables.Disposable;

/**
 * desc:处理错误的abstractsubscriber
 */
public abstract class HandleErrorSubscriber<T> extends BaseSubscriber<T> {
    protected final RxErrorHandler mRxErrorHandler ;

    public HandleErrorSubscriber(Context mContext) {
        this.mRxErrorHandler = new RxErrorHandler(mContext);
    }

    @Override
    public void onError(Throwable e) {
        BaseException baseException = mRxErrorHandler.handleError(e);
        // When the handler returns no exception, the error is only printed and logged, and nothing
        // is shown to the user.
        if(baseException==null){
            e.printStackTrace();
            YYLogUtils.e("错误信息为空？："+e.getMessage());
        }else{
            mRxErrorHandler.showErrorMsgToast(baseException);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposableToList(disposable);
    }


    /**
     * 由子类保存订阅
     */
    public abstract void addDisposableToList(Disposable disposable);

}
