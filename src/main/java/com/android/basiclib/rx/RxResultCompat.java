/*
 * Provides two transformers that unwrap a stream of BaseBean responses: a code of 200 passes the
 * result on, and any other code becomes an ApiException error built from the bean's code and
 * message. Both subscribe and unsubscribe on the io scheduler, deliver on the Android main thread,
 * and use onTerminateDetach to drop references once the stream ends or is disposed.
 */
package com.android.basiclib.rx;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.transfrom.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxResultCompat {
    /**
     * 统一处理错误码
     */
    public static  <T> ObservableTransformer<BaseBean<T>, T> transformData() {
        return observable -> observable
                .flatMap((Function<BaseBean<T>, ObservableSource<T>>) tBaseBean -> {
                    // Only 200 counts as success; a bean with code 404 and message "Not Found",
                    // for example, yields ApiException(404, "Not Found") and no value.
                    if (tBaseBean.getCode() == 200) {
                        return Observable.create((ObservableEmitter<T> emitter) -> {
                            try {
                                // RxJava 2 refuses null in onNext, so a null getData() ends the
                                // stream with a NullPointerException error instead of a value.
                                emitter.onNext(tBaseBean.getData());
                                emitter.onComplete();
                            } catch (Exception e) {

                                e.printStackTrace();
                                emitter.onError(e);
                            }
                        });
                    } else {
                        return Observable.error(new ApiException(tBaseBean.getCode(), tBaseBean.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread());

    }

    public static <T> ObservableTransformer<BaseBean<T>, Optional<T>> transformDataWithOptional(){
        return observable -> observable
                .flatMap((Function<BaseBean<T>, ObservableSource<Optional<T>>>) tBaseBean -> {
                    if (tBaseBean.getCode() == 200) {
                        return Observable.create((ObservableEmitter<Optional<T>> emitter) -> {
                            try {
                                // Emits whatever Optional transform() builds from the bean rather
                                // than the raw data; an exception thrown while building it goes to
                                // onError.
                                emitter.onNext(tBaseBean.transform());
                                emitter.onComplete();
                            } catch (Exception e) {
                                emitter.onError(e);
                            }
                        });
                    } else {
                        return Observable.error(new ApiException(tBaseBean.getCode(), tBaseBean.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread());

    }
}
