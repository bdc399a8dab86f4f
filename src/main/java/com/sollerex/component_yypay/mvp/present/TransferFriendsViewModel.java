/*
 * Loads one page of the user's friends from TranserModel, filtered by mKeyword and numbered by
 * mCurPage, into mDatas, the list behind mAdapter. getFirendList sends the request and returns a
 * new LiveData that gets true on success or false on failure. On success the page's rows go
 * through handleData, which replaces or appends rows depending on isNeedCleanAllData. The caller
 * sets mCurPage, mKeyword and isNeedCleanAllData before each call. After every successful response
 * both flags are cleared, so later calls append rows and skip the preloader unless the caller sets
 * the flags again.
 */
package com.sollerex.component_yypay.mvp.present;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.TransferFriendsAdapter;
import com.sollerex.component_yypay.bean.response.MyFriends;
import com.sollerex.component_yypay.mvp.model.TranserModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TransferFriendsViewModel extends BasicYYPresenter {
    private final TranserModel mTranserModel = new TranserModel();

    /**
     * The last page object received. It is set before handleData runs, so an observer of the
     * returned LiveData can read it once the value arrives.
     */
    public PageInfo<MyFriends> mFriendsPageInfo;
    public String mKeyword = "";
    public int mCurPage = 1;

    /**
     * True only until the first successful response, so only that first request shows the loading
     * state and later page loads do not.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * 是否每次都需要清理数据
     */
    public boolean isNeedCleanAllData = true;


    public List<MyFriends> mDatas = new ArrayList<>();
    /**
     * The adapter is built on the same list instance as mDatas. handleData therefore edits mDatas
     * in place and then notifies the adapter; assigning a new list to mDatas would leave the
     * adapter on the old one.
     */
    public TransferFriendsAdapter mAdapter = new TransferFriendsAdapter(mDatas);

    /**
     * 数据解析
     *
     * @param list
     */
    @SuppressLint("SetTextI18n")
    private void handleData(List<MyFriends> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(list);
                // New rows were appended at the end, so the inserted range starts at the new size
                // minus the batch size. For example, 20 old rows plus 10 new rows gives a range
                // starting at 20 with a count of 10.
                mAdapter.notifyItemRangeInserted((mDatas.size() - list.size()), list.size());
                mAdapter.loadMoreComplete();
            }

        } else {
            // An empty first page on a fresh load clears the old rows and shows the no-friends
            // view. An empty result in any other case ends paging.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();

                View noDataView = CommUtils.inflate(R.layout.item_empty_contact_v13);
                TextView tips = noDataView.findViewById(R.id.tv_empty_msg);
                tips.setText(CommUtils.getString(R.string.you_dont_have_any_friends_now));
                mAdapter.setEmptyView(noDataView);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // Both flags are cleared even when the result is empty, so the next call appends rows
        // unless the caller sets isNeedCleanAllData again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }


    public LiveData<Boolean> getFirendList() {
        MutableLiveData<Boolean> resultLiveData = new MutableLiveData();

        String access_token = checkTokenAndStutus();
        mTranserModel.getMyFirends(access_token, mCurPage, mKeyword)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        //显示进度
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<MyFriends>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        resultLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<MyFriends> pageInfo) {
                        mFriendsPageInfo = pageInfo;

                        loadSuccess();
                        // postValue hands true to the main thread later, while handleData runs at
                        // once in this callback.
                        resultLiveData.postValue(true);
                        handleData(pageInfo.list);
                    }
                });

        return resultLiveData;
    }
}
