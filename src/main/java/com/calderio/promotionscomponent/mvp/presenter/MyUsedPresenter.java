/*
 * Loads a paged list of the user's promotions into mDatas, which mAdapter displays. getMyPromotion
 * sends the current page, keyword and status. It drives the preloader while isNeedShowPreloader is
 * true, reports the outcome through a fresh LiveData and hands the items to handleData. handleData
 * replaces or appends rows depending on isNeedCleanAllData, then clears both flags, so later calls
 * append and skip the preloader unless a caller sets isNeedCleanAllData again.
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
import com.calderio.promotionscomponent.adapter.MyUsedAdapter;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;
import com.calderio.promotionscomponent.mvp.model.MyPromotionModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyUsedPresenter extends BasicYYPresenter {

    private final MyPromotionModel mPromotionModel = new MyPromotionModel();
    public String mKeywords = "";
    public int mCurPage = 1;
    /**
     * Stays true until a response reaches handleData; a failed request leaves it set, so a retry
     * still shows the preloader.
     */
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    public List<MyPromotionResponseBean.MyPromotionBean> mDatas = new ArrayList<>();
    /**
     * Field initializers run in textual order, so mDatas must stay declared above this line or the
     * adapter would be built with null.
     */
    public MyUsedAdapter mAdapter = new MyUsedAdapter(mDatas);

    public MyUsedPresenter() {
        super();
    }

    /**
     * Each call returns a new LiveData, so observers must attach to the returned object; it gets
     * false on failure and true just before the items are applied.
     */
    public LiveData<Boolean> getMyPromotion(String status) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mPromotionModel.getMyPromotionList("4", mCurPage, mKeywords, status).doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData()).subscribe(new HandleErrorVMSubscriber<MyPromotionResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        MyUsedPresenter.this.mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        if (isNeedShowPreloader) {
                            loadError(message);
                        }
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);

                    }

                    @Override
                    public void onNext(MyPromotionResponseBean myPromotionBeans) {
                        if (isNeedShowPreloader) {
                            loadSuccess();
                        }
                        liveData.postValue(true);
                        handleData(myPromotionBeans.list);
                    }
                });
        return liveData;
    }

    private void handleData(List<MyPromotionResponseBean.MyPromotionBean> data) {
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                // Rows were appended at the tail, so the inserted range starts at the old size: 10
                // existing rows plus 5 new gives size 15 and start 15 - 5 = 10.
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }

        } else {
            // An empty result ends paging unless this is a cleaning request for page 1, in which
            // case the list is emptied and the empty layout shown.
            if (!isNeedCleanAllData || mCurPage != 1) {
                mAdapter.loadMoreEnd();
            } else {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_runner_v8);
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }


}
