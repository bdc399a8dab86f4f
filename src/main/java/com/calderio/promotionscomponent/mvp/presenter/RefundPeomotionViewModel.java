/*
 * Loads refund details for a promotion and submits a refund request, and each call returns a fresh
 * LiveData<Boolean> that reports whether its own request succeeded. The loaded details are kept in
 * mRefundViewBean, so a caller reads them after true arrives. Both requests start the loading
 * state at subscription and end it with loadSuccess or loadError. Both add their disposable to the
 * shared mDisposables list.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.promotionscomponent.bean.response.RefundViewBean;
import com.calderio.promotionscomponent.mvp.model.MyPromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RefundPeomotionViewModel extends BasicYYPresenter {

    /**
     * Set only by a successful getPromotionRefundView, just before true is posted; a failed load
     * leaves whatever value it held before.
     */
    public RefundViewBean mRefundViewBean;
    private final MyPromotionModel mPromotionModel = new MyPromotionModel();

    public LiveData<Boolean> getPromotionRefundView(String promotionId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // When CheckUtil.isEmpty reports the id empty, no request is made, so the returned
        // LiveData never gets a value and its observers are never called.
        if (!CheckUtil.isEmpty(promotionId)) {
            mPromotionModel.getPromotionRefundView(promotionId)
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<RefundViewBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            ToastUtils.get().makeText(mActivity, message);
                            liveData.postValue(false);
                        }

                        @Override
                        public void onNext(RefundViewBean refundViewBean) {
                            loadSuccess();
                            // Assigned before posting, so an observer reacting to true already
                            // finds the new bean here.
                            mRefundViewBean = refundViewBean;
                            liveData.postValue(true);
                        }
                    });
        }
        return liveData;
    }


    /**
     * Unlike the load call, success here is decided from the response body: the stream emits an
     * ErrorBean and only its code 200 counts as success.
     */
    public LiveData<Boolean> submitPromotionRefund(String promotionCode, String entrieCode) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mPromotionModel.submitPromotionRefund(promotionCode, entrieCode)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(ErrorBean reqBean) {
                        loadSuccess();
                        // A response that arrives normally with any other code, e.g. 400, posts
                        // false and toasts the server message; the failure callback above also
                        // posts false but shows no toast.
                        if (reqBean.getCode() == 200) {
                            liveData.postValue(true);
                        } else {
                            liveData.postValue(false);
                            ToastUtils.get().makeText(CommUtils.getContext(), reqBean.getMessage());
                        }
                    }
                });
        return liveData;
    }
}
