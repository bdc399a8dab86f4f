/*
 * Uploads the employee's bio text, either alone or with a title, through OtherModel. The outcome
 * is reported as a boolean on mUploadIntroductionLiveData. Both public overloads pass their
 * Observable to subscribeUpload, which owns the subscription, the failure toast and the posting of
 * the result.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;

import io.reactivex.disposables.Disposable;

public class BritainPersonalBioViewModel extends BasicYYPresenter {

    private OtherModel mOtherModel = new OtherModel();
    /**
     * Both overloads share this field, so an observer sees true or false for whichever upload
     * finished last and cannot tell which call produced it.
     */
    public MutableLiveData<Boolean> mUploadIntroductionLiveData = new MutableLiveData<>();

    /**
     * Sends only the bio (the edit-bio page when no place is entered), leaving the saved favourite
     * places as they are.
     */
    public void uploadIntroduction(String introduction) {
        subscribeUpload(mOtherModel.uploadIntroduction(introduction, checkTokenAndStutus()));
    }

    public void uploadIntroduction(String title, String introduction) {
        // Follows the same flow as the one-argument overload, but the title goes to the model
        // along with the bio.
        subscribeUpload(mOtherModel.uploadIntroduction(title, introduction, checkTokenAndStutus()));
    }

    private void subscribeUpload(io.reactivex.Observable<com.android.basiclib.entity.BaseBean<Object>> observable) {
        // transformData unwraps the BaseBean reply, so onNext receives only its payload; failures
        // arrive as a message in onFailedMessage.
        observable.compose(RxResultCompat.transformData()).subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                mDisposables.add(disposable);
            }

            @Override
            public void onFailedMessage(String s) {
                ToastUtils.get().makeText(CommUtils.getContext(), s);
                mUploadIntroductionLiveData.postValue(false);
            }

            @Override
            public void onNext(Object o) {
                mUploadIntroductionLiveData.postValue(true);
            }
        });
    }

}
