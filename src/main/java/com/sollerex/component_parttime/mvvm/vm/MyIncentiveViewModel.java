/*
 * Pages through the user's incentives, ten per request, with the optional date filter passed as it
 * stands. Both the first load and a refresh reset mCurPage to 1 and post the page to
 * mMyIncentiveLiveData; only the first load shows the progress dialog. Load more asks for mCurPage
 * as it stands and posts to mLoadMyIncentiveLiveData.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.response.MyIncentiveListData;
import com.sollerex.component_parttime.bean.response.MyIncentiveResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeIncentiveModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The incentives the user earned, filtered by mStartTimeStr..mEndTimeStr when both are set, paged: the first page (or a refresh) goes to mMyIncentiveLiveData, further pages to mLoadMyIncentiveLiveData.
 */
public class MyIncentiveViewModel extends BasicYYPresenter {

    private final PartTimeIncentiveModel mModel = new PartTimeIncentiveModel();
    private static final int PAGE_SIZE = 10;

    /**
     * In this class it is only reset to 1, or lowered by one on a failed load more; load more
     * requests whatever value it holds when called.
     */
    public int mCurPage = 1;
    /**
     * The date filter, "yyyy-MM-dd"; empty for all.
     */
    public String mStartTimeStr = "";
    public String mEndTimeStr = "";
    public List<MyIncentiveListData> mDatas = new ArrayList<>();
    public MutableLiveData<List<MyIncentiveListData>> mMyIncentiveLiveData = new MutableLiveData<>();
    public MutableLiveData<List<MyIncentiveListData>> mLoadMyIncentiveLiveData = new MutableLiveData<>();

    public void getMyIncentiveList() {
        mCurPage = 1;
        request(true, false);
    }

    public void refreshMyIncentiveList() {
        mCurPage = 1;
        // Same page reset as getMyIncentiveList, but without the progress dialog.
        request(false, false);
    }

    public void loadMyIncentiveList() {
        request(false, true);
    }

    /**
     * showLoading decides whether the progress dialog opens, and isLoadMore picks which LiveData
     * gets the page. Both callbacks call loadHideProgress whether or not the dialog was shown.
     */
    private void request(boolean showLoading, boolean isLoadMore) {
        mModel.getMyIncentiveList(mCurPage, PAGE_SIZE, mStartTimeStr, mEndTimeStr, checkTokenAndStutus())
                .doOnSubscribe(d -> {
                    if (showLoading) loadShowProgress();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<MyIncentiveResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(MyIncentiveResponseData data) {
                        loadHideProgress();
                        if (isLoadMore) {
                            mLoadMyIncentiveLiveData.setValue(data.list);
                        } else {
                            mMyIncentiveLiveData.setValue(data.list);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // A failure shows a toast, then posts null to the LiveData of the same
                        // kind of request. For load more it first steps mCurPage back, e.g. from 3
                        // to 2.
                        if (isLoadMore) {
                            mCurPage--;
                            mLoadMyIncentiveLiveData.setValue(null);
                        } else {
                            mMyIncentiveLiveData.setValue(null);
                        }
                    }
                });
    }
}
