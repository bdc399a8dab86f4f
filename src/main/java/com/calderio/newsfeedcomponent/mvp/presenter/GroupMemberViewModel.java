/*
 * Loads a group's members and runs actions on one of them, each reporting through a LiveData. The
 * caller sets mGroupId and mSearchStr before listing, and mMemberId with mRoleSetStr before
 * changing a role or removing someone; mSelfRole and mDatas are held but not read by this class's
 * own code. Listing, role and removal requests go through GroupModel and transformData. Following
 * goes through FollowModel and reads the ErrorBean code itself. Every request stops without
 * posting when the inherited checkTokenAndStutus yields an empty token.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.bean.response.GroupMemberResponseData;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of group mGroupId (found by mSearchStr), the viewer's role there (mSelfRole), and
 * the founder's actions on member mMemberId: set its role to mRoleSetStr ("2" admin, "1" member)
 * or remove it.
 */
public class GroupMemberViewModel extends BasicYYPresenter {

    public String mGroupId;
    public String mSelfRole;
    public String mSearchStr;
    public String mMemberId;
    public String mRoleSetStr;
    public List<GroupMemberResponseData> mDatas = new ArrayList<>();
    public MutableLiveData<List<GroupMemberResponseData>> mGroupMemberLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mMakeAdminLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mRemoveFromGroupLiveData = new MutableLiveData<>();
    private final GroupModel mModel = new GroupModel();
    private final FollowModel mFollowModel = new FollowModel();

    /**
     * Keeps no paging or state of its own and simply runs refreshMemberList.
     */
    public void getMemberList() {
        refreshMemberList();
    }

    public void refreshMemberList() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        // No page number is sent. The result replaces the list observers hold, or null is posted
        // on failure.
        mModel.getGroupMember(mGroupId, mSearchStr, token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<GroupMemberResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mGroupMemberLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(List<GroupMemberResponseData> list) {
                        mGroupMemberLiveData.postValue(list);
                    }
                });
    }

    /**
     * Sends mRoleSetStr as the new role of mMemberId in mGroupId. For example, "2" for member 42
     * asks to make it an admin, and "1" makes it a plain member again.
     */
    public void makeOrRemoveGroupAdmin() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mModel.makeOrRemoveGroupAdmin(mGroupId, mRoleSetStr, mMemberId, token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mMakeAdminLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // The server's Boolean is forwarded as it is, so a request that succeeds
                        // can still post false; a failed request also posts false.
                        mMakeAdminLiveData.postValue(result);
                    }
                });
    }

    /**
     * Removes mMemberId from mGroupId. mRemoveFromGroupLiveData gets the server's Boolean, or
     * false after a toast on failure.
     */
    public void removeFromGroup() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mModel.removeFromGroup(mGroupId, mMemberId, token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mRemoveFromGroupLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        mRemoveFromGroupLiveData.postValue(result);
                    }
                });
    }

    /**
     * Follows the memberId passed in, not mMemberId. It answers on a new LiveData per call, which
     * stays empty when there is no token.
     */
    public LiveData<Boolean> newsFeedFollow(String memberId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // This chain has no transformData step, and the schedulers are set here: the request runs
        // on the io scheduler and the result is observed on the main thread.
        mFollowModel.newsfeedFollow(token, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        // Only code 200 counts as success. Any other code posts false without a
                        // toast, unlike the failure path.
                        liveData.postValue(errorBean.getCode() == 200);
                    }
                });
        return liveData;
    }
}
