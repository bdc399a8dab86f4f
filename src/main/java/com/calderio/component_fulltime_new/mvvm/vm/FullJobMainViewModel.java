/*
 * Holds the three tab fragments of the full-time main screen and turns the server's unread-message
 * count into one Boolean for the message badge. getFullTimeUnreadMessage posts true when the count
 * is above zero and false otherwise. It also posts false when the request fails, so a failure
 * still delivers a value instead of keeping the last one.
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

import com.calderio.component_fulltime_new.bean.response.FullJobUnreadMessageResponseData;
import com.calderio.component_fulltime_new.mvvm.model.FullJobModel;
import com.calderio.component_fulltime_new.ui.main.FullJobHomeFragment;
import com.calderio.component_fulltime_new.ui.main.FullJobInfoFragment;
import com.calderio.component_fulltime_new.ui.main.FullJobProfileFragment;

/**
 * 全职主页：三个Tab的Fragment与消息小红点
 */
public class FullJobMainViewModel extends BasicYYPresenter {

    /**
     * The three fragment fields are plain holders; nothing in this class creates or reads them.
     */
    public FullJobHomeFragment mFullJobHomeFragment;
    public FullJobInfoFragment mFullJobInfoFragment;
    public FullJobProfileFragment mFullJobProfileFragment;

    //是否有未读消息
    public MutableLiveData<Boolean> mUnreadMessageLiveData = new MutableLiveData<>();

    private final FullJobModel mModel = new FullJobModel();

    public void getFullTimeUnreadMessage() {
        mModel.getFullTimeUnreadMessage(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobUnreadMessageResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // No toast here: a failed check just reports that there are no unread
                        // messages.
                        mUnreadMessageLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull FullJobUnreadMessageResponseData data) {
                        // Example: an unread_count of 3 posts true and 0 posts false; a negative
                        // count would also post false.
                        mUnreadMessageLiveData.postValue(data.unread_count > 0);
                    }
                });
    }
}
