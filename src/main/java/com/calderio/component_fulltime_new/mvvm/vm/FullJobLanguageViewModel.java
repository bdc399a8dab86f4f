/*
 * Loads the selectable foreign languages for the language-level screen and posts them through
 * mLanguageLiveData. The request calls loadStartLoading when it is subscribed and calls
 * loadSuccess on both the success path and the failure path. So each loadStartLoading is matched
 * by a loadSuccess however the call ends. A failure also shows the server message as a toast and
 * posts nothing.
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

import java.util.ArrayList;
import java.util.List;

import com.calderio.component_fulltime_new.bean.response.FullJobLanguageResponseData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 外语水平：可选语言列表
 */
public class FullJobLanguageViewModel extends BasicYYPresenter {

    /**
     * Not written by this class; the loaded list arrives only through mLanguageLiveData.
     */
    public List<FullJobLanguageResponseData> mDatas = new ArrayList<>();
    public MutableLiveData<List<FullJobLanguageResponseData>> mLanguageLiveData = new MutableLiveData<>();

    private final ResumeModel mModel = new ResumeModel();

    public void getFullJobLanguageData() {
        mModel.getFullJobLanguageData(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<FullJobLanguageResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull List<FullJobLanguageResponseData> list) {
                        loadSuccess();
                        mLanguageLiveData.postValue(list);
                    }
                });
    }
}
