/*
 * Fetches the list of education levels for the highest-qualification picker and posts it to
 * mEducationLevelsLiveData. getEducationLevelsList shows the loading state on subscribe and calls
 * loadSuccess on both outcomes.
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

import com.calderio.component_fulltime_new.bean.response.FullJobEducationLevelsResponseData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 最高学历：学历列表
 */
public class FullJobEducationQualificationViewModel extends BasicYYPresenter {

    /**
     * getEducationLevelsList doesn't fill this list; it only posts to the LiveData below.
     */
    public List<FullJobEducationLevelsResponseData> mDatas = new ArrayList<>();
    public MutableLiveData<List<FullJobEducationLevelsResponseData>> mEducationLevelsLiveData = new MutableLiveData<>();

    private final ResumeModel mModel = new ResumeModel();

    public void getEducationLevelsList() {
        mModel.getEducationLevelsList(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<FullJobEducationLevelsResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // On failure the LiveData isn't posted, so observers receive nothing new
                        // and only the toast shows the error.
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull List<FullJobEducationLevelsResponseData> list) {
                        loadSuccess();
                        // The list is posted as received, in server order, and isn't copied into
                        // mDatas.
                        mEducationLevelsLiveData.postValue(list);
                    }
                });
    }
}
