/*
 * Drives the full-time job detail page for mJobId: loading the detail, saving or unsaving the job,
 * and applying to it. Each action subscribes to a ResumeModel request passed through
 * RxResultCompat.transformData and posts its outcome to its own long-lived LiveData, so observers
 * attached once see every later result. The detail load uses the page loading state, the apply
 * call uses a dialog on a given activity, and the save call uses neither.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.component_fulltime_new.bean.response.FullJobDetailResponseData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 全职职位详情：详情、投递与收藏
 */
public class FullJobDetailViewModel extends BasicYYPresenter {

    public String mJobId = "";
    public String mCompanyId = "";
    //是否已投递
    public boolean isApplied;
    //是否已收藏
    public boolean isSaved;
    //1 收藏 2 取消收藏
    public String mSaveType = "1";

    public MutableLiveData<FullJobDetailResponseData> mFullJobDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mSaveFullJobLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mApplyFullJobLiveData = new MutableLiveData<>();

    private final ResumeModel mModel = new ResumeModel();

    public void getFullJobDetail() {
        // Failure ends loading with loadError and posts nothing, so mFullJobDetailLiveData only
        // ever carries successful data.
        mModel.getFullJobDetail(mJobId, checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobDetailResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull FullJobDetailResponseData data) {
                        loadSuccess();
                        mFullJobDetailLiveData.postValue(data);
                    }
                });
    }

    public void fullJobSaveJob() {
        // mSaveType is read when the call starts, so it is set to "1" or "2" beforehand; the
        // server's Boolean is posted as it is.
        mModel.fullJobSaveJob(mJobId, mSaveType, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // Failure posts false as well, so an observer can't tell it from a server
                        // false except by the toast.
                        mSaveFullJobLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Boolean result) {
                        mSaveFullJobLiveData.postValue(result);
                    }
                });
    }

    /**
     * Shows the loading dialog on the given activity while the application is sent.
     */
    public void fullJobApplyJob(Activity activity) {
        // The dialog is shown before subscribing and dismissed in both outcomes below; each
        // callback path must keep its dismiss, or the dialog stays up.
        LoadingDialogManager.get().showLoading(activity);
        mModel.fullJobApplyJob(mJobId, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mApplyFullJobLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        LoadingDialogManager.get().dismissLoading();
                        // The reply body is ignored and any successful reply posts true; isApplied
                        // isn't set here.
                        mApplyFullJobLiveData.postValue(true);
                    }
                });
    }
}
