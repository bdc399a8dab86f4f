/*
 * Loads one group by mGroupId and lets the viewer join or leave it, each call posting its outcome
 * to a LiveData. Each method first takes a token from the inherited checkTokenAndStutus and stops
 * when it is empty, and each subscription is kept in the inherited mDisposables. getGroupDetail
 * returns a fresh LiveData per call and stores the group in mGroupDetailData. joinGroup and
 * exitGroup post to the shared mJoinGroupLiveData and mExitGroupLiveData. A failed request shows
 * its message as a toast and posts false.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;
import com.calderio.router.bean.GroupDetailResponseData;

import io.reactivex.disposables.Disposable;

/**
 * A group's detail page: the group (mGroupDetailData, loaded by mGroupId), the viewer's role in it
 * and its publicity ("0" anyone can join, else a password is asked), joining and leaving it.
 */
public class GroupDetailsViewModel extends BasicYYPresenter {

    public String mGroupId;
    public GroupDetailResponseData mGroupDetailData;
    /** "3" founder, "2" admin, "1" member, "0" not a member. */
    public String mRole = "0";
    public String mPublicity;
    /**
     * joinGroup sends this as it stands, so it must be set before that call for a group that asks
     * for a password.
     */
    public String mPassword;
    public MutableLiveData<Boolean> mJoinGroupLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mExitGroupLiveData = new MutableLiveData<>();
    private final GroupModel mModel = new GroupModel();

    /**
     * Loads the group into mGroupDetailData; true when it was loaded.
     */
    public LiveData<Boolean> getGroupDetail() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // With no token, the fresh LiveData is returned without ever receiving a value, so its
        // observers see nothing at all.
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mModel.getGroupDetail(mGroupId, token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<GroupDetailResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // postValue hands the value to the main thread whatever thread this runs
                        // on. If several posts come before delivery, only the last reaches
                        // observers.
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(GroupDetailResponseData data) {
                        // The field is set before true is posted, so an observer reacting to true
                        // can already read mGroupDetailData.
                        mGroupDetailData = data;
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Joins mGroupId with mPassword, so both fields are set first. mJoinGroupLiveData gets true
     * for a reply that passes transformData, or false after a toast on failure.
     */
    public void joinGroup() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mModel.joinGroup(mGroupId, mPassword, token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mJoinGroupLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(Object result) {
                        mJoinGroupLiveData.postValue(true);
                    }
                });
    }

    /**
     * Leaves mGroupId. mExitGroupLiveData gets true on success and false on failure, and nothing
     * is posted when there is no token.
     */
    public void exitGroup() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mModel.exitGroup(mGroupId, token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mExitGroupLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(Object result) {
                        mExitGroupLiveData.postValue(true);
                    }
                });
    }
}
