/*
 * Asks the server for its time and stores the gap between server time and the device clock in
 * BaseApplication.timeStampOffset. onHandleIntent runs on the IntentService worker thread. It
 * creates the GlobalModel on first use and subscribes to getServerTime, with the request on the io
 * scheduler and callbacks on the main thread. It then sleeps while the Disposable passed in
 * through addDisposableToList is still live. onDestroy disposes that Disposable if it is still
 * open.
 */
package com.fenridor.yyjobs.ui.work;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.ServiceTime;
import com.calderio.componentservice.mvvm.model.GlobalModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ServerTimeService extends IntentService {

    private GlobalModel mGlobalModel;
    private Disposable mDisposable;

    public ServerTimeService() {
        super("ServerTimeService");
    }

    /**
     * Each call queues one more intent, and IntentService handles queued intents one after
     * another, so each call repeats the request.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, ServerTimeService.class);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (mGlobalModel == null) {
            mGlobalModel = new GlobalModel();
        }

        mGlobalModel.getServerTime().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HandleErrorSubscriber<ServiceTime>(CommUtils.getContext()) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                mDisposable = disposable;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                YYLogUtils.e("获取服务器时间接口错误");
            }

            @Override
            public void onNext(ServiceTime serviceTime) {
                // Only a 200 code updates the offset, and an empty timestamp is skipped, so any
                // earlier offset stays in place.
                if (serviceTime.getCode() == 200) {
                    String timestamps = serviceTime.getData().getTimestamps();
                    if (!CheckUtil.isEmpty(timestamps)) {
                        // Appending "000" turns whole seconds into milliseconds. A timestamp of
                        // "100" becomes 100000, and with the device clock at 95000 the offset is
                        // 5000, so device time plus offset gives server time. Text that is not all
                        // digits makes parseLong throw.
                        BaseApplication.timeStampOffset = Long.parseLong(timestamps + "000") - System.currentTimeMillis();
                        YYLogUtils.w("timeStampOffset: " + BaseApplication.timeStampOffset);
                    }
                }
            }
        });

        //等待异步请求结束后再退出
        while (mDisposable != null && !mDisposable.isDisposed()) {
            // IntentService stops itself once onHandleIntent returns, so the worker polls every
            // 100 ms until the Disposable is disposed. If it was never set, the loop ends at once.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
