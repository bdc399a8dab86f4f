/*
 * Carries out actions for a web page, each through one request made with GlobalModel: removing a
 * notification, accepting the job it offers, or sharing a job tip. The first two report to the
 * attached IGlobalWebView when the reply code is 200 and show the server message as a toast
 * otherwise. The third returns a LiveData that the reply fills later. Every subscription is
 * collected in mDisposables.
 */
package com.calderio.componentservice.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.mvvm.view.IGlobalWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The actions a web page can start from its JavaScript bridge: remove the notification it shows,
 * accept the job it offers, share a job tip.
 */
public class WebViewModel extends BasicYYPresenter<IGlobalWebView> {

    /**
     * One model per presenter; all three requests go through it, each taking the result of
     * checkTokenAndStutus() as its first argument.
     */
    private final GlobalModel mGlobalModel = new GlobalModel();

    public WebViewModel() {
        super();
    }

    public WebViewModel(IGlobalWebView view) {
        super(view);
    }

    /**
     * 删除通知；成功时回调 onDeleteNotificationSuccess
     */
    public void deleteNotification(String notifyId, String type) {
        // checkTokenAndStutus() runs right away on the calling thread. The request then runs on
        // the IO scheduler, and the reply is handled on the main thread, where views and toasts
        // have to be touched.
        mGlobalModel.removeNotifMessage(checkTokenAndStutus(), notifyId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Keeps the subscription in the presenter's mDisposables so it can be
                        // cancelled together with the others.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean data) {
                        // Only a code of exactly 200 counts as success; a reply with code 401, for
                        // example, shows its message as a toast and calls no view method.
                        if (data.getCode() == 200) {
                            // The null test means a reply that arrives with no view attached ends
                            // without a call.
                            if (mView != null) mView.onDeleteNotificationSuccess(data.getMessage());
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), data.getMessage());
                        }
                    }
                });
    }

    /**
     * 同意通知里的工作；成功时把页面传来的数据交给 onAcceptNotifyJobuccess
     */
    public void acceptNotifyJob(String notifyId, String jobId, String operationType, String data) {
        // Uses the same threading and the same 200 check as deleteNotification.
        mGlobalModel.acceptNotifyAdHocJob(checkTokenAndStutus(), notifyId, jobId, operationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        if (errorBean.getCode() == 200) {
                            // Hands on data, the string the page supplied, rather than anything
                            // from the reply; the reply's message is used only on failure.
                            if (mView != null) mView.onAcceptNotifyJobuccess(data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 分享JobTips，记录一次分享；失败时 LiveData 不更新
     */
    public LiveData<JobTipsAction> jobTipsShare(String jobTipId) {
        // A new LiveData is made on each call and returned empty; it gets a value only once onNext
        // runs.
        MutableLiveData<JobTipsAction> liveData = new MutableLiveData<>();
        // This chain sets no schedulers, so threading is left to the model and transformData(),
        // which turns the reply into the JobTipsAction the subscriber receives.
        mGlobalModel.JobTipsShare(checkTokenAndStutus(), jobTipId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobTipsAction>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Failures surface only as a toast carrying the message.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(JobTipsAction action) {
                        // setValue notifies active observers, and an observer that attaches later
                        // still receives this latest value.
                        liveData.setValue(action);
                    }
                });
        return liveData;
    }
}
