/*
 * Sets or checks the user's payment password through the injected PasswordModel and reports to the
 * attached IPasswordView. Both methods follow the same path. They stop if the token is empty, run
 * the request on the io scheduler with results on the main thread, and show progress until either
 * callback. A delivered ErrorBean with code 200 is success, and any other code is a failure
 * carrying its message. A request error goes to the same failure callback as a non-200 code.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.calderio.yywalletcomponent.mvp.model.PasswordModel;
import com.calderio.yywalletcomponent.mvp.view.IPasswordView;

/**
 * 设置 / 校验支付密码
 */
public class SetPasswordPresenter extends BasicYYPresenter<IPasswordView> {

    /**
     * Passed in through the constructor; both requests go through it.
     */
    private final PasswordModel mPasswordModel;

    public SetPasswordPresenter(IPasswordView view, PasswordModel model) {
        super(view);
        mPasswordModel = model;
    }

    public void setPaymentPassword(String password) {
        String token = checkTokenAndStutus();
        // With an empty token there is no request, no progress and no view callback.
        if (CheckUtil.isEmpty(token)) return;
        mPasswordModel.setPassword(token, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean data) {
                        loadHideProgress();
                        // The code is compared as a number. For example, 200 calls
                        // setPasswordSuccess, while 400 passes the bean's message to
                        // setPasswordFailed.
                        if (data.getCode() == 200) {
                            mView.setPasswordSuccess();
                        } else {
                            mView.setPasswordFailed(data.getMessage());
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        // Request errors reach the view through the same callback as a rejected
                        // code.
                        mView.setPasswordFailed(errorMsg);
                    }
                });
    }

    public void validPaymentPassword(String password) {
        String token = checkTokenAndStutus();
        // Same empty-token rule as setPaymentPassword.
        if (CheckUtil.isEmpty(token)) return;
        mPasswordModel.validPassword(token, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean data) {
                        loadHideProgress();
                        // Same code-200 rule as setPaymentPassword; only the view callbacks
                        // differ.
                        if (data.getCode() == 200) {
                            mView.validPasswordSuccess();
                        } else {
                            mView.validPasswordFailed(data.getMessage());
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        mView.validPasswordFailed(errorMsg);
                    }
                });
    }
}
