/*
 * Fetches one promotion by id and forwards either its data or the server message to the view,
 * driving the loading, error and success states around the request. The request is subscribed on
 * the io scheduler and observed on the main thread, and its subscription is added to mDisposables.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseBean;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;
import com.calderio.promotionscomponent.mvp.view.IPromotionDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PromotionDetailPresenter extends BasicPresenter<IPromotionDetailView> {

    private PromotionModel mModel;

    public PromotionDetailPresenter(IPromotionDetailView view) {
        super(view);
        mModel = new PromotionModel();
    }

    public void getPromotionDetail(String promotionId) {
        mModel.getPromotionDetail(promotionId)
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<PromotionDetailResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // On failure the error state shows the message and a toast repeats it; the
                        // view gets no callback.
                        loadError(errorMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }

                    @Override
                    public void onNext(PromotionDetailResponseBean data) {
                        // A response of any code ends the loading state as success; only then does
                        // the code choose between the success and failure view callbacks, and a
                        // null code goes to failure.
                        loadSuccess();
                        if ("200".equals(data.code)) {
                            mView.getPromotionDetailSuccess(data.data);
                        } else {
                            mView.getPromotionDetailFailed(data.message);
                        }
                    }
                });
    }

}
