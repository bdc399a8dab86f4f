/*
 * Backs the training video screen with two requests: the category list used for the tabs and one
 * paged video list per category. Each call returns a new LiveData. The paging state is shared
 * across calls: mCurPage, isNeedCleanAllData and isNeedShowPreloader. The caller sets mCurPage and
 * isNeedCleanAllData before each getVideoListbyCategory call. handleData then writes the page into
 * mDatas/mAdapter and clears both flags. A category failure is only logged and posted as null. A
 * list failure shows the page error state, toasts and posts false.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.IdNameBean;
import com.sollerex.component_parttime.adapter.PartTrainingVideosAdapter;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;
import com.sollerex.component_parttime.mvvm.model.TrainModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训视频: 分类(培训页的标签)和每个分类下的分页视频列表(子页)
 */
public class PartTimeVideoTrainingViewModel extends BasicYYPresenter {

    private final TrainModel mModel = new TrainModel();

    public int mCurPage = 1;
    public List<TrainVideoBean> mDatas = new ArrayList<>();
    public PartTrainingVideosAdapter mAdapter = new PartTrainingVideosAdapter(mDatas);
    /**
     * True until the first page arrives, and set again by a refresh, so that the next page
     * replaces the list instead of being appended.
     */
    public boolean isNeedCleanAllData = true;
    /**
     * Controls the full-page loading state. It is true only for the first list request: after the
     * first successful answer it stays false for the life of this view model, so refreshes and
     * load-more never show that state.
     */
    private boolean isNeedShowPreloader = true;

    public LiveData<List<IdNameBean>> getVideoCategory() {
        MutableLiveData<List<IdNameBean>> liveData = new MutableLiveData<>();
        // The progress dialog is shown when the request is subscribed and hidden in both
        // callbacks.
        mModel.getTrainVideoCategory(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<IdNameBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadHideProgress();
                        YYLogUtils.e(msg);
                        // Posting null instead of an empty list lets the observer tell a failed
                        // request apart from a category list that came back empty.
                        liveData.setValue(null);
                    }

                    @Override
                    public void onNext(List<IdNameBean> idNameBeans) {
                        loadHideProgress();
                        liveData.setValue(idNameBeans);
                    }
                });
        return liveData;
    }

    /**
     * Loads page mCurPage of the category; the result is applied to mDatas / mAdapter, the
     * returned value only tells whether the request succeeded.
     */
    public LiveData<Boolean> getVideoListbyCategory(String categoryId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel.getTrainVideoList(checkTokenAndStutus(), categoryId, mCurPage)
                .doOnSubscribe(disposable -> {
                    // This runs at subscribe time, before any answer arrives, which is why the
                    // flag must still be true for the first request.
                    if (isNeedShowPreloader) loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<TrainVideoBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // mCurPage is left as it is here. The false posted below is the caller's
                        // only signal that the page was not loaded.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<TrainVideoBean> pageInfo) {
                        // The page state is set to success before the rows are applied, and true
                        // is posted only after mDatas and mAdapter hold the new page.
                        loadSuccess();
                        handleData(pageInfo.list);
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void handleData(List<TrainVideoBean> beans) {
        if (CheckUtil.isEmpty(beans)) {
            // An empty answer clears the list only when replacing and on page 1, for example a
            // category with no videos. An empty page 3 instead ends load-more. The same happens
            // for isNeedCleanAllData true with mCurPage 2, in which case the old rows stay.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(beans);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(beans);
                // The range starts at the old size. For example, 20 rows plus 10 new ones gives
                // size 30, so the insert starts at 20 with a count of 10.
                mAdapter.notifyItemRangeInserted(mDatas.size() - beans.size(), beans.size());
                mAdapter.loadMoreComplete();
            }
        }
        // Both flags are cleared even when the page was empty.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }
}
