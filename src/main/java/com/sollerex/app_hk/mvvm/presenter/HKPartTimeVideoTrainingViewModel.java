/*
 * Loads video categories and pages of training videos, and keeps the shown videos in one list that
 * the adapter also holds. getVideoListbyCategory requests page mCurPage and reports success as a
 * Boolean LiveData. It then forwards the page to handleData, which replaces or appends rows
 * depending on isNeedCleanAllData and queues every video for cache preloading. mCurPage is never
 * changed here, so callers set it and the clean flag before each fetch.
 */
package com.sollerex.app_hk.mvvm.presenter;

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
import com.danikula.videocache.core.VideoCachePreloadManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.IdNameBean;
import com.sollerex.app_hk.adapter.HKPartTrainingVideosAdapter;
import com.sollerex.app_hk.mvvm.model.HKTrainModel;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HKPartTimeVideoTrainingViewModel extends BasicYYPresenter {

    private final HKTrainModel mModel = new HKTrainModel();
    public int mCurPage = 1;
    /**
     * Same instance the adapter is built with below, so rows change only by mutating this list and
     * then calling the notify methods.
     */
    public List<TrainVideoBean> mDatas = new ArrayList<>();
    public String mCategoryId;
    public HKPartTrainingVideosAdapter mAdapter = new HKPartTrainingVideosAdapter(mDatas);
    /**
     * True only until the first result is handled, so the loading state is shown on the first
     * fetch only.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * True means the next non-empty page replaces all rows. handleData resets it to false after
     * every result.
     */
    public boolean isNeedCleanAllData = true;


    /**
     * An empty page with the clean flag set on page 1 clears the rows and shows the empty layout.
     * Any other empty page ends load-more. A non-empty page replaces or appends rows, for example
     * 10 rows plus 10 new gives an inserted range starting at 20 − 10 = 10 with count 10.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void handleData(List<TrainVideoBean> mTrainVideoBeans) {
        if (CheckUtil.isEmpty(mTrainVideoBeans)) {
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_runner_v8);
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(mTrainVideoBeans);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(mTrainVideoBeans);
                mAdapter.notifyItemRangeInserted(mDatas.size() - mTrainVideoBeans.size(), mTrainVideoBeans.size());
                mAdapter.loadMoreComplete();
            }
            // Re-queues every row, including earlier pages, with its list index as the position.
            for (int i = 0; i < mDatas.size(); i++) {
                TrainVideoBean bean = mDatas.get(i);
                putVideoCacheList(bean.video, i);
            }
        }

        // Cleared even for an empty page, so later fetches append rather than replace until a
        // caller sets the flag again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    private void putVideoCacheList(String proxyUrl, int position) {
        VideoCachePreloadManager.getInstance(CommUtils.getContext()).addPreloadTask(proxyUrl, position);
    }

    /**
     * Each call returns a fresh LiveData. Progress is hidden on both outcomes, and a failure posts
     * null so observers can tell it apart from a list.
     */
    public LiveData<List<IdNameBean>> getVideoCategory() {
        MutableLiveData<List<IdNameBean>> liveData = new MutableLiveData<>();
        mModel.getTrainVideoCategory(checkTokenAndStutus())
                .doOnSubscribe(disposable -> {
                    loadShowProgress();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<IdNameBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Subscriptions are collected in the inherited mDisposables list.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadHideProgress();
                        YYLogUtils.e(msg);
                        liveData.setValue(null);
                    }

                    @Override
                    public void onNext(List<IdNameBean> mIdNameBeans) {
                        loadHideProgress();
                        liveData.setValue(mIdNameBeans);
                    }
                });

        return liveData;
    }

    /**
     * The request uses the categoryId argument; mCategoryId is only logged.
     */
    public LiveData<Boolean> getVideoListbyCategory(String categoryId) {
        YYLogUtils.w("mCategoryId2：" + mCategoryId);
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel.getTrainVideoList(checkTokenAndStutus(), categoryId, mCurPage)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader)
                        loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<TrainVideoBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // On failure the error state and a toast are shown and false is posted;
                        // the rows are left untouched.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<TrainVideoBean> mTrainVideoBeanPageInfo) {
                        loadSuccess();
                        // true is posted before handleData updates the rows.
                        liveData.postValue(true);
                        forwardData(HKPartTimeVideoTrainingViewModel.this, mTrainVideoBeanPageInfo.list);
                    }
                });
        return liveData;
    }

    /**
     * Static entry point that lets the subscriber reach the private handleData.
     */
    public static void forwardData(HKPartTimeVideoTrainingViewModel model, List<TrainVideoBean> beans) {
        model.handleData(beans);
    }
}
