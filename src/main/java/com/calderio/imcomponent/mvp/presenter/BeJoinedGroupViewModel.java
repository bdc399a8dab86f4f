/*
 * Adds one friend to a group and reports the outcome as a Boolean through the returned LiveData,
 * showing the base presenter's loading state while the request runs.
 */
package com.calderio.imcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.mvp.model.GroupModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BeJoinedGroupViewModel extends BasicYYPresenter {

    private final GroupModel mGroupModel = new GroupModel();


    public LiveData<Boolean> addGroupMember(String groupId, String friendId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // An empty friendId sends nothing and returns a LiveData that never gets a value, so
        // observers must not wait on it.
        if (CheckUtil.isEmpty(friendId)) return liveData;
        // The model takes a list of member ids, so the single id is wrapped in a one-element list.
        List<String> friends = new ArrayList<>();
        friends.add(friendId);

        mGroupModel
                .addGroupMember(checkTokenAndStutus(), groupId, friends)
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // False is posted before the loading state switches to error and the
                        // message is shown.
                        liveData.postValue(false);
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    // The response body is ignored; any value that passes transformData counts as
                    // success.
                    @Override
                    public void onNext(Object msg) {
                        loadSuccess();
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }

}
