/*
 * Drives the notification screen. Each public method starts one request through NotificationModel,
 * and the results reach the INotificationView held in mView. Every subscription is added to the
 * shared mDisposables list from the base presenter, which ties its lifetime to that list.
 * readNotify and deleteAllNotify report to the view only on server code 200. The two state lookups
 * first read the stored token and drive the base loading states through loadStartLoading,
 * loadSuccess and loadError. getAllNotifyMessage fetches pages with a fixed size of 15.
 */
package com.fenridor.yyjobs.mvp.presenter;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.NotifiMessageInfo;
import com.fenridor.yyjobs.entity.QueueRequestStateResponseData;
import com.fenridor.yyjobs.entity.RunnerRequestResponseData;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.model.NotificationModel;
import com.fenridor.yyjobs.mvp.view.INotificationView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class NotificationPresenter extends BasicYYPresenter<INotificationView> {

    private final NotificationModel mNotificationModel;
    private final JobModel mJobModel;

    public NotificationPresenter(INotificationView iNotificationView) {
        super(iNotificationView);
        mNotificationModel = new NotificationModel(mActivity);
        mJobModel = new JobModel();
    }

    /**
     * 读取通知信息
     *
     * @param type
     */
    public void readNotify(final String notifiId, String type) {
        // checkTokenAndStutus supplies the token argument, and the caller's id and type are sent
        // unchanged. The work runs on an io thread and is observed on the main thread, so onNext
        // may touch the view. onTerminateDetach drops the references between upstream and
        // subscriber once the stream ends.
        mNotificationModel.readNotifMessage(checkTokenAndStutus(), notifiId, type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only the base error handling runs, so the view gets no failure callback
                        // from this request.
                        super.onError(t);
                    }

                    @Override
                    public  void onNext(@NotNull ErrorBean data) {
                        if (mView != null && data.getCode() == 200) {
                            // An empty id or "0" means the read covered every notification, so the
                            // view gets readAllNotifiSuccess. Any other id gets
                            // readNotifiByIdSuccess. Only code 200 reaches the view on this
                            // path.
                            if (CheckUtil.isEmpty(notifiId) || notifiId.equals("0")) {
                                mView.readAllNotifiSuccess();
                            } else {
                                mView.readNotifiByIdSuccess();
                            }
                        }
                    }
                });

    }

    /**
     * 删除通知信息
     *
     * @param type
     */
    public void deleteAllNotify(String notifyId, String type) {
        // The caller's notifyId and type go unchanged to removeNotifMessage. The method name does
        // not limit which ids may be passed.
        mNotificationModel.removeNotifMessage(checkTokenAndStutus(), notifyId, type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }


                    @Override
                    public  void onNext(@NotNull ErrorBean data) {
                        // A response with any other code is dropped without telling the view. With
                        // no onError override, failures reach only HandleErrorSubscriber's own
                        // handling.
                        if (data.getCode() == 200) {
                            if (mView != null) {
                                mView.removeNotifiByIdSuccess();
                            }
                        }
                    }
                });

    }

    /**
     * 获取所有通信信息
     */
    public void getAllNotifyMessage(int page) {
        // Requests the given page with 15 items per page. transformData unwraps the response into
        // PageDataes before onNext. No subscribeOn or observeOn is applied here. RequestBefore
        // fires as soon as the subscription is made.
        mNotificationModel.getAllNotifiMessageByRetrofit(page, 15).compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> mView.RequestBefore())
                .subscribe(new HandleErrorSubscriber<NotifiMessageInfo.PageDataes>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handler runs first. The view then gets the throwable's message,
                        // which can be null when the exception carries none.
                        super.onError(t);
                        mView.getAllNotifiFailed(t.getMessage());
                    }

                    @Override
                    public void onNext(NotifiMessageInfo.PageDataes data) {
                        mView.getAllNotifiSuccess(data);
                    }
                });

    }

    /**
     * 获取订单状态
     *
     * @param id
     */
    public void getRunnerRequestState(String id) {
        // When no token is stored under user_token_v3, nothing is sent and the view gets no
        // callback at all.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {

            // The token is passed as stored, without the "bearer" prefix that the schedule and
            // zip-code requests add.
            mNotificationModel.getRunnerRequestState(id, token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((Disposable disposable) -> loadStartLoading())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<RunnerRequestResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String error) {
                            // On a failed request the raw error goes to loadError and a toast,
                            // while the view gets the generic request_server_error text instead.
                            loadError(error);
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                            if (mView != null) {
                                mView.getRunnerRequestStateFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(BaseBean<RunnerRequestResponseData> data) {
                            // loadSuccess runs for every delivered response, including non-200
                            // codes. Those codes are then reported to the view with the server's
                            // own message.
                            loadSuccess();
                            if (data.getCode() == 200) {

                                if (mView != null) {
                                    // Only the state field of the payload is passed on, so
                                    // getData() must be non-null whenever the code is 200.
                                    mView.getRunnerRequestStateSuccess(data.getData().state);
                                }

                            } else {
                                if (mView != null) {
                                    mView.getRunnerRequestStateFailed(data.getMessage());
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Mirrors getRunnerRequestState for queue requests, with the same token check, loading calls
     * and split between generic and server messages. Here doOnSubscribe sits above subscribeOn, so
     * loadStartLoading runs as the subscription passes it on the io scheduler.
     */
    public void getQueueRequestState(String id) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {

            mNotificationModel.getQueueRequestState(id, token).doOnSubscribe((Disposable disposable) -> loadStartLoading())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<QueueRequestStateResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String error) {
                            loadError(error);
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                            if (mView != null) {
                                mView.getQueueRequestStateFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(BaseBean<QueueRequestStateResponseData> data) {
                            loadSuccess();
                            if (data.getCode() == 200) {

                                if (mView != null) {
                                    // As in the runner lookup, a 200 response must carry a
                                    // non-null payload, since only its state is read.
                                    mView.getQueueRequestStateSuccess(data.getData().state);
                                }

                            } else {
                                if (mView != null) {
                                    mView.getQueueRequestStateFailed(data.getMessage());
                                }
                            }
                        }
                    });
        }
    }

}
