/*
 * Loads pages of the user's promotions for one list and merges them into mDatas, which backs
 * mAdapter. getMyPromotion requests the page in mCurPage and reports success or failure through a
 * fresh LiveData. On success it hands the list to handleData. handleData replaces the list or
 * appends to it depending on isNeedCleanAllData, then clears both flags. The caller sets mCurPage,
 * mKeywords and isNeedCleanAllData before each call. An empty first page is reported through
 * mEmptyLiveData.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.promotionscomponent.adapter.MyActiveAdapter;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;
import com.calderio.promotionscomponent.mvp.model.MyPromotionModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyActivePresenter extends BasicYYPresenter {

    private final MyPromotionModel mPromotionModel = new MyPromotionModel();

    public String mKeywords = "";
    public int mCurPage = 1;
    /**
     * True only until the first successful page is handled, so the full-page loading state is
     * shown for the first request alone.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * Set to true by the caller to replace the current list, for example on refresh or a new
     * search; handleData resets it to false after each successful page.
     */
    public boolean isNeedCleanAllData = true;

    public List<MyPromotionResponseBean.MyPromotionBean> mDatas = new ArrayList<>();
    /**
     * The adapter is built over mDatas itself, so handleData edits that list in place and then
     * notifies the adapter.
     */
    public MyActiveAdapter mAdapter = new MyActiveAdapter(mDatas);

    /**
     * Posts false when a replacing load brings items, and true when a replacing load of page 1
     * comes back empty.
     */
    public MutableLiveData<Boolean> mEmptyLiveData = new MutableLiveData<>();

    /**
     * An append notifies only the inserted range: with 10 items shown and 10 arriving, size
     * becomes 20, so the range starts at 20 - 10 = 10 with count 10.
     */
    private void handleData(List<MyPromotionResponseBean.MyPromotionBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
                mEmptyLiveData.postValue(false);
            } else {
                mDatas.addAll(list);
                mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty result counts as "no data" only for a replacing load of page 1; any other
            // empty page ends load-more.
            if (isNeedCleanAllData && mCurPage == 1) {
                mEmptyLiveData.postValue(true);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * 进行中
     */
    public LiveData<Boolean> getMyPromotion(String fragmentType, String type, String promotionActivityIDs, String goodsIDs) {
        MutableLiveData mutableLiveData = new MutableLiveData();
        // Each call makes a new LiveData, so observers must attach to the returned object and not
        // to an earlier one.
        mPromotionModel.getMyPromotionList("1", mCurPage, mKeywords, fragmentType, type, promotionActivityIDs, goodsIDs)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<MyPromotionResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Only failures while the preloader is active switch the page into the
                        // error state; later failures just toast and post false.
                        if (isNeedShowPreloader) {
                            loadError(message);
                        }
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mutableLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(MyPromotionResponseBean myPromotionResponseBean) {
                        if (isNeedShowPreloader) {
                            loadSuccess();
                        }
                        // true is posted before handleData runs, so it means the request
                        // succeeded, not that items were found.
                        mutableLiveData.postValue(true);
                        handleData(myPromotionResponseBean.list);
                    }
                });
        return mutableLiveData;
    }

}
