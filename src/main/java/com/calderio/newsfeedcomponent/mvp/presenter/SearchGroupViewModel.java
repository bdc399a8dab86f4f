/*
 * Searches groups by keyword page by page into an ExploreGroupAdapter, and loads, leaves or joins
 * a single group. searchGroup sends mKeyword and mCurPage and hands each page to handleData, which
 * replaces or appends mDatas as isNeedCleanAllData decides. exitGroup reads mGroupId, and
 * joinGroup reads mGroupId and mPassword, from public fields, so those fields must be set before
 * either call. Every call returns its own LiveData and registers its disposable in mDisposables.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.newsfeedcomponent.adapter.ExploreGroupAdapter;
import com.calderio.newsfeedcomponent.bean.response.GroupListResponseData;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;
import com.calderio.router.bean.GroupDetailResponseData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupViewModel extends BasicYYPresenter {
    public String mKeyword;
    private final GroupModel mGroupModel = new GroupModel();
    public int mCurPage = 1;
    public boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    /**
     * Backing list held by mAdapter; changes go through handleData so the adapter is notified.
     */
    public List<GroupListResponseData.GroupResponseData> mDatas = new ArrayList<>();
    public ExploreGroupAdapter mAdapter = new ExploreGroupAdapter(mDatas);
    /**
     * Inputs for exitGroup (mGroupId) and joinGroup (mGroupId and mPassword); getGroupDetail takes
     * its id as a parameter instead.
     */
    public String mPassword, mGroupId;

    public SearchGroupViewModel(Activity activity) {
        super(activity);
    }

    /**
     * A non-empty page replaces mDatas when isNeedCleanAllData is true. Otherwise it is appended
     * and only the new range is notified: 20 items plus 7 notify from position 20 with count 7. An
     * empty page shows the empty layout only on a reload of page 1; any other empty page goes to
     * loadMoreEnd.
     */
    private void handleData(List<GroupListResponseData.GroupResponseData> groupResponseData) {
        if (!CheckUtil.isEmpty(groupResponseData)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(groupResponseData);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(groupResponseData);
                mAdapter.notifyItemRangeInserted(mDatas.size() - groupResponseData.size(), groupResponseData.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_runner_v8);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // Both flags are cleared after every page, so the next call appends without the preloader
        // unless they are set back to true.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    public static void dispatchData(SearchGroupViewModel viewModel, List<GroupListResponseData.GroupResponseData> groupResponseData) {
        viewModel.handleData(groupResponseData);
    }

    /**
     * The Boolean only reports whether the request succeeded (true on a page, false on error); the
     * rows themselves reach the screen through mAdapter.
     */
    public LiveData<Boolean> searchGroup() {
        MutableLiveData<Boolean> searchGroupLiveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // Sends the current keyword and page with a page size of 10; the second argument is always
        // null here.
        mGroupModel.getGroupList(mKeyword, null, mCurPage, 10, token)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<GroupListResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(GroupListResponseData searchGroupResponse) {
                        loadSuccess();
                        searchGroupLiveData.postValue(true);
                        // The page goes to handleData after the LiveData is posted; an empty page
                        // is what leads to loadMoreEnd.
                        dispatchData(SearchGroupViewModel.this, searchGroupResponse.list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String errorMsg = e.getMessage();
                        loadError(errorMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        searchGroupLiveData.postValue(false);
                    }
                });
        return searchGroupLiveData;
    }

    /**
     * Needs a token stored under "user_token_v3"; without it nothing is requested and no value is
     * posted. A 200 response posts the detail. Any other code shows a modal alert with the server
     * message and posts nothing, and a failure only shows a message. Observers therefore only ever
     * receive a successful detail.
     */
    public LiveData<GroupDetailResponseData> getGroupDetail(String groupId) {
        MutableLiveData<GroupDetailResponseData> groupDetailLiveData = new MutableLiveData<>();
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String bearer = "bearer" + token;
            mGroupModel.getGroupDetail(groupId, bearer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<GroupDetailResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errormsg) {
                            loadError(errormsg);
                            ToastUtils.get().makeText(CommUtils.getContext(), errormsg);
                        }

                        @Override
                        public void onNext(BaseBean<GroupDetailResponseData> group_detail_response_data_base_bean) {
                            // Loading ends for every response, including a non-200 one that goes
                            // on to the alert.
                            loadSuccess();
                            if (group_detail_response_data_base_bean.getCode() == 200) {
                                groupDetailLiveData.postValue(group_detail_response_data_base_bean.getData());
                            } else {
                                CustomDialog customDialog = new CustomDialog(mActivity);
                                // The alert can only be closed with its OK button, not by tapping
                                // outside it.
                                customDialog.setCanceledOnTouchOutside(false);
                                customDialog.setTitle("Alert")
                                        .setMessage(group_detail_response_data_base_bean.getMessage())
                                        .setPositiveButton("OK", (View view) -> customDialog.dismiss());
                                customDialog.show();
                            }
                        }
                    });
        }
        return groupDetailLiveData;
    }


    /**
     * Leaves the group named by mGroupId and posts true on success. With no stored token nothing
     * is sent and no value is posted.
     */
    public LiveData<Boolean> exitGroup() {
        MutableLiveData<Boolean> exitGroupLiveData = new MutableLiveData<>();
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String bearer = "bearer" + token;
            mGroupModel.exitGroup(mGroupId, bearer)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(Object exitGroupResponse) {
                            loadSuccess();
                            exitGroupLiveData.postValue(true);
                        }

                        @Override
                        public void onFailedMessage(String errormsg) {
                            loadError(errormsg);
                            ToastUtils.get().makeText(CommUtils.getContext(), errormsg);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The false result is posted only after super.onError has run; the
                            // message itself is shown from onFailedMessage.
                            exitGroupLiveData.postValue(false);
                        }
                    });
        }
        return exitGroupLiveData;
    }

    /**
     * 加入group
     */
    public LiveData<Boolean> joinGroup() {
        MutableLiveData<Boolean> joinGroupLiveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        mGroupModel.joinGroup(mGroupId, mPassword, token)
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errormsg) {
                        loadError(errormsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errormsg);
                        joinGroupLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(Object joinGroupResponse) {
                        loadSuccess();
                        joinGroupLiveData.postValue(true);
                    }
                });
        return joinGroupLiveData;
    }
}
