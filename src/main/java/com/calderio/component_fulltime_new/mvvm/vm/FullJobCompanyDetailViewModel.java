/*
 * Loads one company's detail for mCompanyId and saves or unsaves that company. The detail request
 * shows the page's loading state on subscribe, ends it with loadSuccess or loadError, and hands
 * the data to mCompanyDetailLiveData. The save request has no loading state and reports through
 * mSaveCompanyLiveData. Both read the public fields when called, so mCompanyId and mSaveType are
 * set first.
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

import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseCompanyData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseRecruiterData;
import com.calderio.component_fulltime_new.bean.response.FullJobVideoData;
import com.calderio.component_fulltime_new.mvvm.model.FullJobModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业详情：公司信息、招聘者、图片、视频与在招职位
 */
public class FullJobCompanyDetailViewModel extends BasicYYPresenter {

    public String mCompanyId = "";
    /**
     * Neither request in this class reads or updates it.
     */
    public boolean isSaved;
    //1 收藏 2 取消收藏
    public String mSaveType = "1";

    public List<FullJobHomeListData> mDatas = new ArrayList<>();
    public List<FullJobHomeResponseRecruiterData> mRecruiterDatas = new ArrayList<>();
    public List<String> mPictureList = new ArrayList<>();
    public List<FullJobVideoData> mVideoList = new ArrayList<>();

    public MutableLiveData<FullJobHomeResponseCompanyData> mCompanyDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mSaveCompanyLiveData = new MutableLiveData<>();

    private final FullJobModel mModel = new FullJobModel();

    public void getCompanyDetailData() {
        // On failure this ends loading with loadError and the message and posts nothing to
        // mCompanyDetailLiveData, so observers only ever receive successful data.
        mModel.getCompanyDetailData(mCompanyId, checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobHomeResponseCompanyData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull FullJobHomeResponseCompanyData data) {
                        loadSuccess();
                        mCompanyDetailLiveData.postValue(data);
                    }
                });
    }

    public void fullJobSaveCompany() {
        // mSaveType is read at send time, so the caller switches it between "1" and "2" before
        // each toggle; a value left unchanged repeats the previous action.
        mModel.fullJobSaveCompany(mCompanyId, mSaveType, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // Failure posts false, the same value a server "false" gives in onNext, so
                        // only the toast tells the two apart.
                        mSaveCompanyLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Boolean result) {
                        mSaveCompanyLiveData.postValue(result);
                    }
                });
    }
}
