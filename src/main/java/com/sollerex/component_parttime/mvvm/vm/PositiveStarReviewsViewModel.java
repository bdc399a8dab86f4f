/*
 * Pages the user's positive star reviews, asking for PAGE_SIZE (10) per request.
 * getPartTimePositiveStarReview, with a progress dialog, and refreshPartTimePositiveStarReview,
 * without one, both reset to page 1 and post the whole response to mReviewListData.
 * loadPartTimePositiveStarReview asks for mCurPage as it stands and posts only the list to
 * mLoadReviewListData. None of these increments mCurPage, so the caller must do that before a
 * load-more. A failed load-more steps the page back.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveReviewListData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveReviewResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeIncentiveModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The positive star reviews the user received, paged: the first page (or a refresh) goes to mReviewListData, further pages to mLoadReviewListData.
 */
public class PositiveStarReviewsViewModel extends BasicYYPresenter {

    private final PartTimeIncentiveModel mModel = new PartTimeIncentiveModel();
    private static final int PAGE_SIZE = 10;

    public int mCurPage = 1;
    public List<PartTimeJobIncentiveReviewListData> mDatas = new ArrayList<>();
    public MutableLiveData<PartTimeJobIncentiveReviewResponseData> mReviewListData = new MutableLiveData<>();
    public MutableLiveData<List<PartTimeJobIncentiveReviewListData>> mLoadReviewListData = new MutableLiveData<>();

    public void getPartTimePositiveStarReview() {
        mCurPage = 1;
        request(true, false);
    }

    public void refreshPartTimePositiveStarReview() {
        mCurPage = 1;
        // Same first page as getPartTimePositiveStarReview but without the progress dialog, as a
        // pull to refresh needs.
        request(false, false);
    }

    public void loadPartTimePositiveStarReview() {
        // mCurPage is used unchanged, so the caller must have advanced it. For example, after page
        // 1, set it to 2 before this call.
        request(false, true);
    }

    private void request(boolean showLoading, boolean isLoadMore) {
        mModel.getPartTimePositiveStarReview(mCurPage, PAGE_SIZE, checkTokenAndStutus())
                .doOnSubscribe(d -> {
                    if (showLoading) loadShowProgress();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PartTimeJobIncentiveReviewResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PartTimeJobIncentiveReviewResponseData data) {
                        // Hidden in both cases, even when showLoading was false and no dialog was
                        // shown.
                        loadHideProgress();
                        if (isLoadMore) {
                            mLoadReviewListData.setValue(data.list);
                        } else {
                            mReviewListData.setValue(data);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // A failed first page or refresh only toasts; neither LiveData is set, so
                        // observers keep their old value.
                        if (isLoadMore) {
                            // Undoes the caller's increment. For example, a failed page 3 returns
                            // mCurPage to 2. The null list tells the observer the load-more
                            // failed.
                            mCurPage--;
                            mLoadReviewListData.setValue(null);
                        }
                    }
                });
    }
}
