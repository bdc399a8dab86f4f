/*
 * Holds the nationality picker's state and fetches the selectable list.
 * getBritainSelectNationalityData shows the loading state when subscribed and unwraps the
 * response. On success it marks the load as done and posts the list to mNationalityLiveData; on
 * failure it marks an error and shows the message. The request itself neither reads nor writes
 * mNationalityId, mDatas, mLocalDatas, mSearchStr or isSearching.
 */
package com.sollerex.app_britain.mvvm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.response.BritainSelectNationalityData;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 英国: 可选国籍列表和本地搜索的状态
 */
public class BritainSelectNationalityViewModel extends BasicYYPresenter {

    /** 已选国籍id(逗号分隔),用于预选 */
    public String mNationalityId;
    /** 当前显示(可能已过滤)的列表 */
    public List<BritainSelectNationalityData> mDatas = new ArrayList<>();
    /** 完整列表 */
    public List<BritainSelectNationalityData> mLocalDatas = new ArrayList<>();
    /**
     * Starts as an empty string rather than null.
     */
    public String mSearchStr = "";
    public boolean isSearching;
    public MutableLiveData<List<BritainSelectNationalityData>> mNationalityLiveData = new MutableLiveData<>();

    public void getBritainSelectNationalityData() {
        // Creates a new OtherModel on every call; loadStartLoading runs on subscribe, before the
        // request goes out.
        new OtherModel().getBritainSelectNationalityData(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<BritainSelectNationalityData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<BritainSelectNationalityData> data) {
                        loadSuccess();
                        // The list is posted as received, with no copying or filtering here.
                        mNationalityLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // Both the error state and the message fire, and nothing is posted, so
                        // observers keep their last value.
                        loadError(errorMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }
}
