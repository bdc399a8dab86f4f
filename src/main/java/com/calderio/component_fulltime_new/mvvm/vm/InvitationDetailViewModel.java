/*
 * Loads the details of one interview invitation, identified by interviewId, and posts them through
 * mInterviewDetailLD. The loading state starts on subscribe, and success calls loadSuccess before
 * posting. Failure calls loadError with the server message and also shows it as a toast. The other
 * view models here call loadSuccess on both paths instead.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.calderio.component_fulltime_new.bean.response.FullJobInterviewDetail;
import com.calderio.component_fulltime_new.mvvm.model.InformationModel;

/**
 * 面试邀请详情
 */
public class InvitationDetailViewModel extends BasicYYPresenter {

    /**
     * Must be set before getInterviewDetail; it is sent as stored, including the empty default.
     */
    public String interviewId = "";
    //线上面试链接，用于复制
    public String mLinkStr = "";
    public MutableLiveData<FullJobInterviewDetail> mInterviewDetailLD = new MutableLiveData<>();

    private final InformationModel mModel = new InformationModel();

    public void getInterviewDetail() {
        mModel.getInterviewDetail(checkTokenAndStutus(), interviewId)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobInterviewDetail>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // The same message goes to loadError and to the toast.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull FullJobInterviewDetail data) {
                        loadSuccess();
                        mInterviewDetailLD.postValue(data);
                    }
                });
    }
}
