/*
 * Pages through the friends who joined by the user's referral, ten per request. A first load or a
 * refresh resets mCurPage to 1 and posts the whole response to mNewFriendsLiveData. Load more
 * posts just its list to mLoadNewFriendsLiveData. Only the first load shows the progress dialog.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.response.NewFriendsListData;
import com.sollerex.component_parttime.bean.response.NewFriendsResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeIncentiveModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends who joined through the user's referral, paged: the first page (or a refresh) goes to mNewFriendsLiveData, further pages to mLoadNewFriendsLiveData.
 */
public class NewFriendsViewModel extends BasicYYPresenter {

    private final PartTimeIncentiveModel mModel = new PartTimeIncentiveModel();
    private static final int PAGE_SIZE = 10;

    /**
     * In this class it is only reset to 1, or lowered by one on a failed load more; load more
     * requests whatever value it holds when called.
     */
    public int mCurPage = 1;
    public List<NewFriendsListData> mDatas = new ArrayList<>();
    /**
     * Holds the whole response, unlike mLoadNewFriendsLiveData, which holds only data.list.
     */
    public MutableLiveData<NewFriendsResponseData> mNewFriendsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<NewFriendsListData>> mLoadNewFriendsLiveData = new MutableLiveData<>();

    public void getPartTimeJobNewFriends() {
        mCurPage = 1;
        request(true, false);
    }

    public void refreshPartTimeJobNewFriends() {
        mCurPage = 1;
        request(false, false);
    }

    public void loadPartTimeJobNewFriends() {
        request(false, true);
    }

    /**
     * showLoading decides whether the progress dialog opens, and isLoadMore picks the target
     * LiveData. Both callbacks call loadHideProgress whether or not the dialog was shown.
     */
    private void request(boolean showLoading, boolean isLoadMore) {
        mModel.getPartTimeJobNewFriends(mCurPage, PAGE_SIZE, checkTokenAndStutus())
                .doOnSubscribe(d -> {
                    if (showLoading) loadShowProgress();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewFriendsResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(NewFriendsResponseData data) {
                        loadHideProgress();
                        if (isLoadMore) {
                            mLoadNewFriendsLiveData.setValue(data.list);
                        } else {
                            mNewFriendsLiveData.setValue(data);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // A failed load more steps mCurPage back and posts null. A failed first
                        // load or refresh posts nothing, so its observer keeps the last value and
                        // only the toast reports the error.
                        if (isLoadMore) {
                            mCurPage--;
                            mLoadNewFriendsLiveData.setValue(null);
                        }
                    }
                });
    }
}
