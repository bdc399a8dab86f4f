/*
 * Backs the settings actions: binding and unbinding the device's push registration ID with the
 * server, sending an unavailable date range, and logging out. The registration ID is read once
 * from shared preferences in the constructor and used later by registJPush. Push calls go through
 * JPushModel's OkHttp requests and parse an ErrorBean. The date range and one logout path use
 * GlobalModel's Rx observables, transformed by RxResultCompat and tracked in mDisposables. Logout
 * chooses its path from BaseApplication.APP_COUNTRY, and both paths end in onLogoutSuccess or
 * onLogoutFailed on the view.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.employeeprofilecomponent.mvp.model.JPushModel;
import com.calderio.employeeprofilecomponent.mvp.view.ISettingView;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import okhttp3.Call;

public class SettingPresenter extends BasicYYPresenter<ISettingView> {

    /**
     * Supplies the observables for setUnavailableDate and for userLogout when APP_COUNTRY is 11.
     */
    private final GlobalModel mGlobalModel;
    /**
     * Receives true after a date range is saved. Nothing posts false, so a failure shows up only
     * as a toast.
     */
    public MutableLiveData<Boolean> mNonWorkingHoursLiveData = new MutableLiveData<>();

    private final JPushModel mJPushModel;
    /**
     * Stays null when the stored ID is empty, because only a non-empty value is copied in.
     */
    private String mRegistrationID;

    public SettingPresenter(ISettingView iEmployeeProfileTopInfoView) {
        super(iEmployeeProfileTopInfoView);
        mJPushModel = new JPushModel(mActivity);
        mGlobalModel = new GlobalModel();
        // Read only here, so an ID saved to preferences after construction is not seen until a new
        // presenter is created.
        String push_id = SPUtils.getInstance(CommUtils.getContext()).getString("jpush_registration_id", "");
        if (!TextUtils.isEmpty(push_id)) {
            mRegistrationID = push_id;
        }
    }

    public void registJPush() {
        YYLogUtils.e("注册的推送id:" + mRegistrationID);
        mJPushModel.registerJPush(mRegistrationID)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        // A 200 code is only logged. Any other code is shown to the user as a
                        // toast carrying the server message, and transport errors are only
                        // printed.
                        if (errorBean.getCode() == 200) {
                            YYLogUtils.e("绑定推送成功");
                        } else {
                            ToastUtils.get().makeText(mActivity, errorBean.getMessage());
                        }
                    }
                });
    }

    public void setUnavailableDate(String startDay, String endDay) {
        // The token is taken when the request is built. No schedulers are set here, so threading
        // comes from the model's observable and RxResultCompat.
        mGlobalModel.setUnavailableDate(startDay, endDay, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // Both outcomes dismiss the loading dialog, although this method never
                        // opens it.
                        LoadingDialogManager.get().dismissLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.successful));
                        LoadingDialogManager.get().dismissLoading();
                        // postValue lets this run on whatever thread delivers onNext.
                        mNonWorkingHoursLiveData.postValue(true);
                    }
                });
    }

    public void unregistJpush() {
        // Sends the same unbind request as the logout branch for other countries, but calls
        // nothing on the view; success is only logged.
        mJPushModel.unregisterJPush()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (errorBean.getCode() == 200) {
                            YYLogUtils.e("解绑推送成功");
                        } else {
                            ToastUtils.get().makeText(mActivity, errorBean.getMessage());
                        }
                    }
                });
    }

    public void userLogout() {
        // When APP_COUNTRY is 11, logout goes through the logout API. loadShowProgress runs on
        // subscribe, and loadHideProgress runs before either view callback.
        if (BaseApplication.APP_COUNTRY == 11) {
            mGlobalModel.userLogout(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            loadHideProgress();
                            // The null checks let a response arrive with no view attached without
                            // calling into it.
                            if (mView != null) {
                                mView.onLogoutFailed(errorMsg);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            loadHideProgress();
                            if (mView != null) {
                                mView.onLogoutSuccess();
                            }
                        }
                    });
        } else {
            // For every other country, a successful push unbind counts as the logout, and no
            // logout API call is made.
            mJPushModel.unregisterJPush()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            if (mView != null) {
                                // The exception's message is passed on as it is and may be null.
                                mView.onLogoutFailed(e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                            if (errorBean.getCode() == 200) {
                                if (mView != null) {
                                    mView.onLogoutSuccess();
                                }
                            } else {
                                if (mView != null) {
                                    mView.onLogoutFailed(errorBean.getMessage());
                                }
                            }
                        }
                    });
        }
    }
}
