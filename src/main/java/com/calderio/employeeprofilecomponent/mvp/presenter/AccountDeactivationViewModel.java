/*
 * Sends the deactivation request with the reason the page stored in mReasonStr and the current
 * token, showing progress while it runs. On code 200 it clears the saved token, switches the app
 * to tourist mode and posts true. On any other code, or when the request fails, it shows a toast
 * and posts false.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 注销账号: 提交原因,成功后清除登录状态
 */
public class AccountDeactivationViewModel extends BasicYYPresenter {

    private final GlobalModel mGlobalModel = new GlobalModel();

    /**
     * The page must set this before calling unregisterAccount. It is sent as is.
     */
    public String mReasonStr;
    public MutableLiveData<Boolean> mUnregisterAccountLiveData = new MutableLiveData<>();

    public void unregisterAccount() {
        mGlobalModel.unregisterAccount(mReasonStr, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Adds the subscription to mDisposables, this presenter's shared list of
                        // subscriptions.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        // doOnSubscribe showed the progress indicator, so every result path hides
                        // it first.
                        loadHideProgress();
                        if (errorBean.getCode() == 200) {
                            // The account is gone: the app goes back to tourist mode.
                            SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
                            BaseApplication.baseApplication.setTourist(true);
                            // setValue is allowed here because observeOn moved results to the main
                            // thread.
                            mUnregisterAccountLiveData.setValue(true);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                            // A refusal from the server posts false, the same as a failed request,
                            // so the observer gets one signal for both cases.
                            mUnregisterAccountLiveData.setValue(false);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // This is the failure path: it hides progress, shows the message and posts
                        // false, leaving the token and tourist state unchanged.
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mUnregisterAccountLiveData.setValue(false);
                    }
                });
    }
}
