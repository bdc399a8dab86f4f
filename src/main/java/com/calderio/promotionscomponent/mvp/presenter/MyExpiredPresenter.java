/*
 * Loads pages of the user's promotions of the kind requested with status "3" into mDatas, which
 * backs mAdapter. getMyPromotion sends the current page, keywords and goods IDs and returns a new
 * LiveData that receives true or false. On success handleData either replaces or appends the page
 * and then clears both flags. An empty first page is shown with the adapter's own empty view
 * rather than a LiveData. The caller sets mCurPage, mKeywords and isNeedCleanAllData before each
 * call.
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
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.MyExpiredAdapter;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;
import com.calderio.promotionscomponent.mvp.model.MyPromotionModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyExpiredPresenter extends BasicYYPresenter {

    private final MyPromotionModel mPromotionModel = new MyPromotionModel();

    public String mKeywords = "";
    public int mCurPage = 1;
    /**
     * Stays true until the first successful page, so only the first request drives the page-level
     * loading, error and success states.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * The caller sets this to true before a refresh or search to replace the list; handleData sets
     * it back to false after each successful page.
     */
    public boolean isNeedCleanAllData = true;

    public List<MyPromotionResponseBean.MyPromotionBean> mDatas = new ArrayList<>();
    /**
     * The adapter wraps mDatas, so the list changes made in handleData are the adapter's data.
     */
    public MyExpiredAdapter mAdapter = new MyExpiredAdapter(mDatas);

    /**
     * When appending, the inserted range begins at the old size: 20 items shown plus 5 new gives
     * size 25, start 25 - 5 = 20, count 5.
     */
    private void handleData(List<MyPromotionResponseBean.MyPromotionBean> list) {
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
            // An empty page 1 on a replacing load clears the list and sets the empty layout on the
            // adapter; an empty page in any other case only calls loadMoreEnd.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_runner_v8);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * 已过期
     */
    public LiveData<Boolean> getMyPromotion(String goodsIDs) {
        // A new LiveData is created per call and posted once, with false on failure and true on
        // success.
        MutableLiveData mutableLiveData = new MutableLiveData();
        mPromotionModel.getMyPromotionList("3", mCurPage, mKeywords, goodsIDs)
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
                        // Once the first page has loaded, failures no longer switch the page to
                        // its error state; they only toast and post false.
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
                        // true is posted before handleData, so it signals a successful response
                        // even if the page turns out empty.
                        mutableLiveData.postValue(true);
                        handleData(myPromotionResponseBean.list);
                    }
                });
        return mutableLiveData;
    }
}
