/*
 * Loads pages of the user's promotions of the kind requested with status "2" into mDatas, which
 * backs mAdapter. getMyPromotion sends the current page, keywords and goods IDs and returns a new
 * LiveData that receives true or false. A successful page goes through handleData, which replaces
 * or appends and then clears both flags. An empty first page is shown with the adapter's empty
 * view. The caller sets mCurPage, mKeywords and isNeedCleanAllData before each call.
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
import com.calderio.promotionscomponent.adapter.MyRefundAdapter;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;
import com.calderio.promotionscomponent.mvp.model.MyPromotionModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyRefundPresenter extends BasicYYPresenter {

    private final MyPromotionModel mPromotionModel = new MyPromotionModel();

    public String mKeywords = "";
    public int mCurPage = 1;
    /**
     * True until the first successful page, so only the first request shows the page-level loading
     * and error states.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * Set to true by the caller to replace the list on the next result; handleData sets it to
     * false after every successful page.
     */
    public boolean isNeedCleanAllData = true;

    public List<MyPromotionResponseBean.MyPromotionBean> mDatas = new ArrayList<>();
    /**
     * mAdapter shares mDatas, so handleData changes the list in place and then notifies the
     * adapter.
     */
    public MyRefundAdapter mAdapter = new MyRefundAdapter(mDatas);

    /**
     * For an append, the inserted range starts where the old list ended: 10 shown plus 3 new gives
     * size 13, start 13 - 3 = 10, count 3.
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
            // Only a replacing load of page 1 that returns nothing clears the list and shows the
            // empty layout; other empty pages end load-more.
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
     * 已退款
     */
    public LiveData<Boolean> getMyPromotion(String goodsIDs) {
        // Each call returns its own LiveData, posted once with the outcome of that request.
        MutableLiveData mutableLiveData = new MutableLiveData();
        mPromotionModel.getMyPromotionList("2", mCurPage, mKeywords, goodsIDs)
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
                        // After the first page has loaded, a failure only toasts and posts false,
                        // without switching the page to its error state.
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
                        // true means the request succeeded; it is posted before handleData,
                        // whether or not the page had items.
                        mutableLiveData.postValue(true);
                        handleData(myPromotionResponseBean.list);
                    }
                });
        return mutableLiveData;
    }
}
