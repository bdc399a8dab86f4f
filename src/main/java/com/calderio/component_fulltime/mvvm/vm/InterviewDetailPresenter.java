/*
 * Runs the three actions of the interview detail screen (reading a detail, accepting and
 * rejecting) and reports each outcome to the IInterviewDetailView. Each method calls
 * InterviewModel with the current token and adds its subscription to mDisposables. Each one checks
 * mView for null before calling back, so a detached view simply misses the result. Accept and
 * reject treat an int code of 200 as success and show the server message otherwise; only the
 * detail request drives the loading state.
 */
package com.calderio.component_fulltime.mvvm.vm;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.bean.response.InterviewDetail;
import com.calderio.component_fulltime.mvvm.model.InterviewModel;
import com.calderio.component_fulltime.mvvm.view.IInterviewDetailView;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 面试详情：读取详情、接受（带所选时间）、拒绝（带理由）。mOnlineLink 为线上面试的链接。
 */
public class InterviewDetailPresenter extends BasicYYPresenter<IInterviewDetailView> {
    private final InterviewModel mInterviewModel = new InterviewModel();
    /**
     * This class never writes it; callers store the online interview link here.
     */
    public String mOnlineLink;

    public InterviewDetailPresenter(IInterviewDetailView view) {
        super(view);
    }

    public void getIneteviewDetail(String interviewId) {
        // After transformData the subscriber receives an InterviewDetail directly and checks no
        // response code; failures arrive through onFailedMessage instead.
        mInterviewModel.getInterviewDetail(checkTokenAndStutus(), interviewId)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribe(new HandleErrorVMSubscriber<InterviewDetail>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A failure only changes the loading state; the view gets no callback.
                        loadError(message);
                    }

                    @Override
                    public void onNext(InterviewDetail detail) {
                        loadSuccess();
                        // loadSuccess runs even when mView is gone, so the loading state is
                        // cleared either way.
                        if (mView != null) mView.onInterviewDetailSuccess(detail);
                    }
                });
    }

    /**
     * time is sent with the acceptance and, on success, handed back to the view.
     */
    public void acceptInterview(String interviewId, String time) {
        mInterviewModel.acceptInterview(checkTokenAndStutus(), interviewId, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Failures only show a toast; the view is not told, so it stays in its
                        // current state.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(ErrorBean bean) {
                        if (bean.getCode() == 200) {
                            // Passes back the same time argument that was sent, not a value taken
                            // from the response.
                            if (mView != null) mView.onAcceptInterviewSuccess(time);
                        } else {
                            ToastUtils.get().showFailText(CommUtils.getContext(), bean.getMessage());
                        }
                    }
                });
    }

    /**
     * reason is forwarded unchanged to the model.
     */
    public void rejectInterview(String interviewId, String reason) {
        mInterviewModel.rejectInterview(checkTokenAndStutus(), interviewId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(ErrorBean bean) {
                        if (bean.getCode() == 200) {
                            // Success carries no data; the view only learns that the rejection
                            // went through.
                            if (mView != null) mView.onRejectInterviewSuccess();
                        } else {
                            ToastUtils.get().showFailText(CommUtils.getContext(), bean.getMessage());
                        }
                    }
                });
    }
}
