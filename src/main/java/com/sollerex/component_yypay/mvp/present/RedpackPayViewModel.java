/*
 * Holds the settings for sending one red packet and runs the related requests. The public fields
 * (recipient identity, group flag, quantity and type) are read when paymentRedpack is called, so
 * callers must set them first. The cover list starts with a single default entry and is replaced
 * by getAllRedpack. The payment result goes to the long-lived mRedpackLiveData, while the cover
 * and profile lookups each return a fresh LiveData.
 */
package com.sollerex.component_yypay.mvp.present;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.RedpackPaySend;
import com.calderio.componentservice.commBean.UserNameAvatar;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.sollerex.component_yypay.adapter.RedpackPayAdapter;
import com.sollerex.component_yypay.bean.RedpackConverBean;
import com.sollerex.component_yypay.mvp.model.RedpackModel;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RedpackPayViewModel extends BasicYYPresenter {

    /**
     * 用户标识
     *
     */
    public String mIndentify = "";
    private final RedpackModel mRedpackModel = new RedpackModel();
    private final GlobalModel mGlobalModel = new GlobalModel();
    /**
     * Passed as the group flag in the send request.
     */
    public boolean isGroupRedpack;//是否是群发的红包
    public ArrayList<RedpackConverBean> mDatas;
    public RedpackPayAdapter mAdapter;
    /**
     * Number of packets sent in one request; it starts at 1.
     */
    public int mRedpackQuantity = 1;//红包发送的数量
    /**
     * Type value passed unchanged as the packet type in the send request.
     */
    public String mEangbaoType = "2";
    /**
     * Receives a value only on a successful send; failures are shown as a toast instead.
     */
    public MutableLiveData<RedpackPaySend> mRedpackLiveData = new MutableLiveData<>();


    public RedpackPayViewModel(Activity context) {
        super(context);

        mDatas = new ArrayList<>();
        mAdapter = new RedpackPayAdapter(mDatas);

        // Seeds one entry with id "1" and title "Normal" so that the list is not empty before the
        // server covers arrive.
        RedpackConverBean redpackImage = new RedpackConverBean();
        redpackImage.id = "1";
        redpackImage.title = "Normal";
        mDatas.add(redpackImage);
    }

    /**
     * 获取红包背景的地址
     */
    public LiveData<Boolean> getAllRedpack() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mRedpackModel.getAllRedpackConvers(checkTokenAndStutus(), false)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<RedpackConverBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        liveData.postValue(Boolean.FALSE);
                    }

                    @Override
                    public void onNext(List<RedpackConverBean> t) {
                        loadSuccess();
                        // Only the list contents change here; no adapter notification is made in
                        // this method. Observers of TRUE are left to refresh the view.
                        mDatas.clear();
                        mDatas.addAll(t);
                        liveData.postValue(Boolean.TRUE);
                    }
                });
        return liveData;
    }

    /**
     * 请求发送红包
     *
     */
    public void paymentRedpack(String greetings, String bgImg, String receiver, int amount, String walletPassword, String nation) {
        // Combines the caller's arguments with the current field values (group flag, type,
        // quantity and mIndentify) in the order the model expects.
        mRedpackModel.redpackPaySend(checkTokenAndStutus(), isGroupRedpack, receiver, mEangbaoType, mRedpackQuantity, greetings, bgImg, mIndentify, amount, walletPassword, nation)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<RedpackPaySend>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        // Errors are shown in a toast on mActivity, and mRedpackLiveData is not
                        // posted.
                        ToastUtils.get().makeText(mActivity, errorMessage);
                    }

                    @Override
                    public void onNext(RedpackPaySend t) {
                        loadSuccess();
                        mRedpackLiveData.postValue(t);
                    }
                });
    }

    /**
     * 获取好友的头像和名字
     */
    public LiveData<UserNameAvatar> requestUserNameAvatar() {
        MutableLiveData<UserNameAvatar> liveData = new MutableLiveData<>();
        // Looks up the profile for mIndentify, so that field must be set before this call. On
        // failure only a toast appears, and the returned LiveData never receives a value.
        mGlobalModel.getUserNameAvatar(checkTokenAndStutus(), mIndentify)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<UserNameAvatar>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(@NonNull UserNameAvatar userNameAvatar) {
                        liveData.postValue(userNameAvatar);
                    }
                });
        return liveData;
    }
}
