/*
 * Backs the add-friends screen by fetching recommended friends into a list shared with its
 * adapter, and by following a user by id. getRecommendFirends passes each result to handleData,
 * which replaces or appends to mDatas and then tells mAdapter which rows changed. Both requests
 * report a Boolean through a new LiveData per call. Their subscriptions go into mDisposables, held
 * by the base presenter.
 */
package com.calderio.imcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.AddFriendsAdapter;
import com.calderio.imcomponent.bean.RecommendFirends;
import com.calderio.imcomponent.mvp.model.FirendsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddFirendsViewModel extends BasicYYPresenter {

    private final FirendsModel mFirendsModel = new FirendsModel();

    public String mKeyword = "";

    /**
     * Read by handleData only to tell an empty first page from an empty later page; nothing in
     * this class advances it.
     */
    public int mCurPage = 1;

    /**
     * Cleared after the first successful handleData, so the loading placeholder shows only until
     * one result has arrived; a failure leaves it set for the retry.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * Set this true to refresh: handleData then replaces mDatas instead of appending, and resets
     * the flag to false.
     */
    public boolean isNeedCleanAllData = true;
    public List<RecommendFirends> mDatas = new ArrayList<>();
    /**
     * The adapter is built over mDatas itself, so the in-place clear and addAll in handleData are
     * what it displays.
     */
    public AddFriendsAdapter mAdapter = new AddFriendsAdapter(mDatas);

    /**
     * Returns at once; the LiveData later gets true after data arrives or false after a failure,
     * while the rows themselves change only through handleData.
     */
    public LiveData<Boolean> getRecommendFirends() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mFirendsModel
                .getRecommendFirends(checkTokenAndStutus())
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) loadStartLoading();
                })
                .compose(RxResultCompat.<List<RecommendFirends>>transformData())
                .subscribe(new HandleErrorVMSubscriber<List<RecommendFirends>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(List<RecommendFirends> list) {
                        loadSuccess();
                        liveData.postValue(true);
                        handleData(list);
                    }
                });
        return liveData;
    }

    private void handleData(List<RecommendFirends> list) {
        // A non-empty result either replaces the rows or is appended; with 20 rows shown and 10
        // new ones, addAll makes 30 and the insert is reported at position 20 for 10 rows.
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(list);
                mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty result shows the empty-contact layout only on a refresh of page 1; any
            // other empty result ends load-more.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(CommUtils.inflate(R.layout.item_empty_contact_v13));
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * When checkTokenAndStutus yields an empty token no request is made, and the returned LiveData
     * never receives a value; otherwise only a response code of 200 posts true.
     */
    public LiveData<Boolean> newsFeedFollow(String targetId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        } else {
            // Threading is set here: the request runs on the io scheduler and the result is
            // observed on the Android main thread.
            mFirendsModel.newsfeedFollow(token, targetId).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            ToastUtils.get().makeText(mActivity, message);
                            liveData.postValue(false);
                        }

                        @Override
                        public void onNext(ErrorBean bean) {
                            if (bean.getCode() == 200) {
                                liveData.postValue(true);
                            } else {
                                liveData.postValue(false);
                            }
                        }
                    });
        }
        return liveData;
    }

}
