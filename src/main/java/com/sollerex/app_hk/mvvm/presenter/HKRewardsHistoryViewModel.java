/*
 * Loads paged rewards history for an adapter-backed list and reports each fetch's outcome as a
 * Boolean LiveData. fetchHKRewardsHistory requests page mCurPage and forwards a successful page
 * through forwardData to handleData. handleData replaces or appends rows depending on
 * isNeedCleanAllData, then resets both flags. mCurPage is never changed here, so callers set it
 * before each fetch.
 */
package com.sollerex.app_hk.mvvm.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.app_hk.adapter.HKRewardsHistoryAdapter;
import com.sollerex.yyrewards.bean.response.HKRewardsHistory;
import com.sollerex.yyrewards.mvp.model.RewardsModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HKRewardsHistoryViewModel extends BasicYYPresenter {

    private final RewardsModel mRewardsModel = new RewardsModel();
    public int mCurPage = 1;
    /**
     * The adapter holds this same list, so updates are in-place mutations followed by notify
     * calls.
     */
    public List<HKRewardsHistory> mDatas = new ArrayList<>();
    public HKRewardsHistoryAdapter mAdapter = new HKRewardsHistoryAdapter(mDatas);
    /**
     * Lets only the first fetch show the loading state.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * True makes the next non-empty page replace all rows; cleared after any result.
     */
    public boolean isNeedCleanAllData = true;

    /**
     * Each call creates its own LiveData: true after a page arrives, false on failure.
     */
    public LiveData<Boolean> fetchHKRewardsHistory() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mRewardsModel.getHKRewardsHistory(checkTokenAndStutus(), mCurPage)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader)
                        loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<HKRewardsHistory>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // Failure shows the error state and a toast and leaves existing rows as
                        // they are.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<HKRewardsHistory> mHKRewardsHistoryPageInfo) {
                        loadSuccess();
                        liveData.postValue(true);
                        forwardData(HKRewardsHistoryViewModel.this, mHKRewardsHistoryPageInfo.list);
                    }
                });
        return liveData;
    }

    /**
     * An empty page with the clean flag on page 1 clears the rows and shows an empty view;
     * otherwise an empty page signals the end of load-more. With 20 rows and 10 new ones, the
     * inserted range starts at 30 − 10 = 20.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void handleData(List<HKRewardsHistory> historys) {
        if (CheckUtil.isEmpty(historys)) {
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                // Unlike the video list, the empty view is inflated here and passed as a View.
                View emptyView = CommUtils.inflate(R.layout.item_empty_contact_v13);
                mAdapter.setEmptyView(emptyView);
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(historys);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(historys);
                mAdapter.notifyItemRangeInserted(mDatas.size() - historys.size(), historys.size());
                mAdapter.loadMoreComplete();
            }
        }
        // Reset even when the page is empty.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    public static void forwardData(HKRewardsHistoryViewModel model, List<HKRewardsHistory> historys) {
        model.handleData(historys);
    }
}
