/*
 * Backs the full-time home screen with two independent requests: one checks the user's full-time
 * resume and the other fetches the resume detail. Each request passes the value of
 * checkTokenAndStutus() and converts the response with RxResultCompat.transformData(). On success
 * each posts its payload to its own MutableLiveData for the view to observe. On failure both only
 * show a toast and post nothing, so an observer gets no new value for that request. The public
 * resume id, tab list and fragment list are holders for the view, and neither method here writes
 * them.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import androidx.fragment.app.Fragment;

import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeExpectedJobData;
import com.calderio.component_fulltime_new.bean.response.VerificationFullJobResumeResponseData;
import com.calderio.component_fulltime_new.mvvm.model.FullJobModel;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 找全职首页：简历校验与期望职位Tab
 */
public class FullJobHomeViewModel extends BasicYYPresenter {

    public String mResumeId = "";
    //期望职位（Tab），最后一个为全部
    public List<FullJobResumeExpectedJobData> mExpectJobRoleList = new ArrayList<>();
    public List<Fragment> mFragmentList = new ArrayList<>();

    public MutableLiveData<VerificationFullJobResumeResponseData> mVerificationResumeLiveData = new MutableLiveData<>();
    public MutableLiveData<FullJobResumeDetailData> mResumeDetailLiveData = new MutableLiveData<>();

    private final FullJobModel mFullJobModel = new FullJobModel();
    private final ResumeModel mResumeModel = new ResumeModel();

    public void verificationFullJobResume() {
        // addDisposableToList puts the subscription into the inherited mDisposables. postValue
        // hands the result to the main thread, so this callback can run on any thread.
        mFullJobModel.verificationFullJobResume(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<VerificationFullJobResumeResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull VerificationFullJobResumeResponseData data) {
                        mVerificationResumeLiveData.postValue(data);
                    }
                });
    }

    public void getFullJobResumeDetail() {
        // This fetches the same resume detail that the profile and online-resume screens load.
        // Here, though, a failure leaves mResumeDetailLiveData untouched instead of posting null.
        mResumeModel.getFullJobResumeDetail(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobResumeDetailData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull FullJobResumeDetailData data) {
                        mResumeDetailLiveData.postValue(data);
                    }
                });
    }
}
