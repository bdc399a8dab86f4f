/*
 * Backs the fans list. It loads pages of the user's fans into an adapter-bound list and lets the
 * user follow a fan. getFirendList() fetches page mCurPage for mKeyword, stores the whole response
 * in mFansPageInfo and hands its list to handleData(), which replaces or appends rows according to
 * isNeedCleanAllData. newsFeedFollow() does not touch the list state and reports only whether the
 * server answered with code 200. Both return a fresh LiveData per call and register their
 * subscriptions in the inherited mDisposables.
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
import com.calderio.componentservice.commBean.FansList;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.FansAdapter;
import com.calderio.imcomponent.mvp.model.FirendsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FansListViewModel extends BasicYYPresenter {

    private final FirendsModel mFirendsModel = new FirendsModel();
    /**
     * Holds the latest raw response so callers can read page details beyond the row list; null
     * until the first successful load.
     */
    public FansList mFansPageInfo;
    public String mKeyword = "";
    public int mCurPage = 1;
    /**
     * Cleared after the first handled page, so later pages load without the preloader.
     */
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    public List<FansList.FansBean> mDatas = new ArrayList<>();
    /**
     * Bound to mDatas directly; handleData() mutates that list and then issues the matching notify
     * call.
     */
    public FansAdapter mAdapter = new FansAdapter(mDatas);


    private void handleData(List<FansList.FansBean> data) {
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                // Worked example: 15 existing rows plus 15 new gives size 30, so rows 15 to 29 are
                // announced as inserted.
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // Only an empty first page of a fresh load counts as having no fans and shows the
            // empty layout; otherwise an empty page means nothing more to load.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        // The next call appends unless the caller sets isNeedCleanAllData back to true.
        isNeedCleanAllData = false;
    }


    public LiveData<Boolean> getFirendList() {
        MutableLiveData<Boolean> request = new MutableLiveData<>();
        mFirendsModel.getMyFansList(checkTokenAndStutus(), mCurPage, mKeyword)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        //显示
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FansList>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        //隐藏
                        loadError(errMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errMsg);
                        // Failure posts false here, so observers of this request see either
                        // outcome.
                        request.postValue(false);
                    }

                    @Override
                    public void onNext(FansList infos) {
                        mFansPageInfo = infos;
                        loadSuccess();
                        request.postValue(true);
                        handleData(infos.list);
                    }
                });
        return request;
    }

    public LiveData<Boolean> newsFeedFollow(String friend_id) {
        MutableLiveData<Boolean> request = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // Without a token the method returns at once and the returned LiveData never receives a
        // value.
        if (CheckUtil.isEmpty(token)) {
            return request;
        }
        // The request runs on the io scheduler and results arrive on the main thread;
        // onTerminateDetach drops references to the downstream once the stream ends.
        mFirendsModel.newsfeedFollow(token, friend_id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        // The toast uses mActivity as its context, whereas the list request above
                        // uses CommUtils.getContext().
                        ToastUtils.get().makeText(mActivity, errMsg);
                        request.postValue(false);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        // This response skips RxResultCompat, so success is judged only by the
                        // code field: 200 posts true, any other code posts false.
                        if (errorBean.getCode() == 200) {
                            request.postValue(true);
                        } else {
                            request.postValue(false);
                        }
                    }
                });

        return request;

    }
}
