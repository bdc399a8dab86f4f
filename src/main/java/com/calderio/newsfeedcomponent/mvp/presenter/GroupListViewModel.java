/*
 * Pages a list of groups and joins or leaves one of them, each result going to a LiveData. The
 * caller sets the fields before each request: mMemberId picks a member's groups over the general
 * list, and the keyword, category and page narrow it. mGroupId and mPassword are used for joining.
 * First-page and refresh results go to mGroupListLiveData, and further pages go to
 * mLoadGroupListLiveData, keeping a replaced list apart from an added one. Each request stops with
 * nothing posted when the inherited checkTokenAndStutus gives an empty token.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.bean.response.GroupListResponseData;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * One tab of groups: of a category (mCategoryId), or the groups a member joined (mMemberId), found
 * by mKeywordStr, paged by mCurPage; joining and leaving the group mGroupId.
 */
public class GroupListViewModel extends BasicYYPresenter {

    /**
     * Sent as the page size on every list request. Since getGroupList restarts at page 1, page 3
     * asks for the 21st to 30th group.
     */
    private static final int PAGE_SIZE = 10;

    public String mCategoryId;
    public String mMemberId;
    public String mKeywordStr;
    public String mGroupId;
    public String mPassword;
    public int mCurPage = 1;
    public MutableLiveData<List<GroupListResponseData.GroupResponseData>> mGroupListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<GroupListResponseData.GroupResponseData>> mLoadGroupListLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mJoinGroupLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mExitGroupLiveData = new MutableLiveData<>();
    private final GroupModel mModel = new GroupModel();

    /**
     * Starts over: resets mCurPage to 1, then posts the first page to mGroupListLiveData.
     */
    public void getGroupList() {
        mCurPage = 1;
        requestList(mGroupListLiveData);
    }

    /**
     * Requests the current mCurPage again without resetting it and posts to the same LiveData as
     * getGroupList.
     */
    public void refreshGroupList() {
        requestList(mGroupListLiveData);
    }

    /**
     * Sends mCurPage as it stands, because nothing here advances it, so the caller raises it
     * before asking for the next page. The result goes to mLoadGroupListLiveData.
     */
    public void loadGroupList() {
        requestList(mLoadGroupListLiveData);
    }

    private void requestList(MutableLiveData<List<GroupListResponseData.GroupResponseData>> target) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        // An empty mMemberId picks the general list, and otherwise that member's groups are
        // listed. For example, mMemberId null with mCurPage 1 gives getGroupList(mKeywordStr,
        // mCategoryId, 1, 10, token).
        Observable<BaseBean<GroupListResponseData>> request = CheckUtil.isEmpty(mMemberId)
                ? mModel.getGroupList(mKeywordStr, mCategoryId, mCurPage, PAGE_SIZE, token)
                : mModel.getPeopleGroupList(mMemberId, mKeywordStr, mCategoryId, mCurPage, PAGE_SIZE, token);
        request.compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<GroupListResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        // A failure posts null, which observers have to tell apart from a list
                        // that is empty.
                        target.postValue(null);
                    }

                    @Override
                    public void onNext(GroupListResponseData data) {
                        // Only the list is forwarded; any other part of the reply stays here.
                        target.postValue(data.list);
                    }
                });
    }

    /**
     * Sends mGroupId and mPassword. mJoinGroupLiveData gets true on success, or false after a
     * toast on failure.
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
     * Leaves mGroupId. mExitGroupLiveData gets true on success, or false after a toast on failure.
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
