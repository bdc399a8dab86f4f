/*
 * Holds the form state for adding, editing or deleting one expected-job entry of a resume and
 * sends it to the server. The three public actions only choose the model call and its arguments,
 * and all of them go through post. post starts loading on subscribe, calls loadSuccess on both
 * outcomes and returns a new LiveData. That LiveData gets true on success, or false after a
 * failure toast. The string fields are sent exactly as stored, so they must already hold the
 * formats their comments give.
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

import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 编辑求职意向：新增、修改、删除期望职位
 */
public class JobIntentionEditViewModel extends BasicYYPresenter {

    /**
     * Sent by add and edit; delete identifies the record only through mExpectId.
     */
    public String mResumeId = "";
    //期望职位记录id（编辑时）
    public String mExpectId = "";
    //"国家id,地区id"
    public String mAddressId = "";
    //期望职位id，逗号分隔
    public String mExpectJobIds = "";
    //期望行业id，逗号分隔
    public String mIndustryId = "";
    /**
     * The minimum and maximum salary are passed through as text, with no parsing or range check
     * here.
     */
    public String mMinSalaryStr = "";
    public String mMaxSalaryStr = "";
    //薪资选择器当前值
    public String mSelectSalaryValue = "";

    private final ResumeModel mModel = new ResumeModel();

    public LiveData<Boolean> addResumeExpectedJob() {
        // Add takes the token as its last argument and sends no mExpectId.
        return post(mModel.addResumeExpectedJob(mResumeId, mAddressId, mExpectJobIds, mMinSalaryStr, mMaxSalaryStr,
                mIndustryId, checkTokenAndStutus()));
    }

    public LiveData<Boolean> editExpectJob() {
        // Edit takes the token first, unlike add, and also sends mExpectId to name the record
        // being changed.
        return post(mModel.editExpectJob(checkTokenAndStutus(), mResumeId, mExpectId, mAddressId, mExpectJobIds,
                mMinSalaryStr, mMaxSalaryStr, mIndustryId));
    }

    public LiveData<Boolean> deleteExpectJob() {
        return post(mModel.deleteExpectJob(checkTokenAndStutus(), mExpectId));
    }

    /**
     * The response body is ignored; only success or failure reaches the caller.
     */
    private LiveData<Boolean> post(Observable<BaseBean<Object>> request) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        request.doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        loadSuccess();
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }
}
