/*
 * Fetches the places a group can be set in and posts them to mLocationLiveData, or null when the
 * request fails. The token comes from the inherited checkTokenAndStutus, and an empty one ends the
 * call with nothing posted. mLocationId and mDatas are held here but not touched by this class's
 * own code.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.bean.response.GroupLocationResponseData;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The places a group can be set in, and the one chosen so far (mLocationId).
 */
public class GroupLocationViewModel extends BasicYYPresenter {

    public String mLocationId;
    public List<GroupLocationResponseData> mDatas = new ArrayList<>();
    public MutableLiveData<List<GroupLocationResponseData>> mLocationLiveData = new MutableLiveData<>();
    private final GroupModel mModel = new GroupModel();

    /**
     * Each call sends a new request whose list replaces what observers saw before. A failure shows
     * a toast and posts null instead of a list.
     */
    public void getLocationData() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mModel.getLocationData(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<GroupLocationResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mLocationLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(List<GroupLocationResponseData> list) {
                        mLocationLiveData.postValue(list);
                    }
                });
    }
}
