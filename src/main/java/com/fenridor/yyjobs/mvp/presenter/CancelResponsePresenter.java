/*
 * Posts the member's come-to-job answer, with the remark and hours, and reports the outcome to the
 * view. The request runs on the io scheduler and its answer comes back on the main thread, where
 * the view is called. A body code of 200 calls submitSuccess. Any other code, or a transport
 * error, calls submitFailed with the text to show.
 */
package com.fenridor.yyjobs.mvp.presenter;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.BaseException;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.view.ICancelResponseView;
import com.sollerex.component_parttime.bean.ComeJobResponseBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the answer to "will you come to the job" with the reason the user typed
 * (POST /employee/part-time/jobs/confirm); the server's message goes to the view.
 */
public class CancelResponsePresenter extends BasicPresenter<ICancelResponseView> {
    private final JobModel mJobModel = new JobModel();

    public CancelResponsePresenter(ICancelResponseView view) {
        super(view);
    }

    public void submit(boolean isComeJob, String jobId, String remark, String hours) {
        mJobModel.confirmIsComeJob(isComeJob, jobId, remark, hours)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComeJobResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the presenter's mDisposables list, like the other presenters'
                        // subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ComeJobResponseBean bean) {
                        // Success is decided by the code in the body, not by the HTTP status. For
                        // example, code 400 with the message "Too late" shows "Too late" through
                        // submitFailed.
                        if (bean.code == 200) {
                            mView.submitSuccess(bean.message);
                        } else {
                            mView.submitFailed(bean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mRxErrorHandler turns the throwable into a BaseException, and its
                        // message is the one the view shows.
                        BaseException exception = mRxErrorHandler.handleError(e);
                        mView.submitFailed(exception.getMyErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
