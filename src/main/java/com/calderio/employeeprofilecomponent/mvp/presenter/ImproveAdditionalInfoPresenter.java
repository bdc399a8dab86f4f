/*
 * Backs an additional-info form with two token-guarded requests through GlobalModel. getUserInfo
 * posts the current user bean to mProfileLD so the form can be filled in. improveAdditionalInfo
 * sends the edited fields and reports the outcome through a LiveData it creates for each call.
 * Both requests show progress when subscribed and hide it on either outcome, toast failure
 * messages, and deliver results on the main thread. Without a token neither request is made.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.rx.transfrom.Optional;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.router.bean.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 完善附加信息: the member's current profile fills the form (mProfileLD); saving sends name, NRIC,
 * gender, birthday, nationality, employment status and religion (GlobalModel.improveAdditionalInfo).
 */
public class ImproveAdditionalInfoPresenter extends BasicYYPresenter {

    private final GlobalModel mGlobalModel = new GlobalModel();

    /**
     * Written only on success; a failure or a missing token leaves its previous value in place.
     */
    public MutableLiveData<UserProfile.UserBean> mProfileLD = new MutableLiveData<>();

    public void getUserInfo() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mGlobalModel.getUserProfile(token)
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<UserProfile.UserBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(UserProfile.UserBean userBean) {
                        loadHideProgress();
                        mProfileLD.setValue(userBean);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }
                });
    }

    /**
     * The returned LiveData gets true when the server accepts the info, false on a failure.
     */
    public LiveData<Boolean> improveAdditionalInfo(String name, String nric, String gender, String birthday,
                                                   String nationality, String employmentStatus, String religion) {
        // A new LiveData for each call, so each caller observes only its own save; with no token
        // it is returned without ever getting a value.
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return result;
        // The model receives nric after gender and birthday, not in this method's own parameter
        // order, so a change to either parameter list has to keep this mapping.
        mGlobalModel.improveAdditionalInfo(token, name, gender, birthday, nric, nationality, employmentStatus, religion)
                .compose(RxResultCompat.transformDataWithOptional())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<Optional<Object>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Optional<Object> data) {
                        loadHideProgress();
                        // Any reply that passes transformDataWithOptional counts as success,
                        // including one that carries no data.
                        result.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        result.setValue(false);
                    }
                });
        return result;
    }
}
