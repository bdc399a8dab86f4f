/*
 * Redeems a promotion code for a merchant and reports the outcome to the attached
 * IPromotionCodeView. The request runs on the io scheduler and shows progress while pending. On
 * the main thread it calls redeemPromotionCodeSuccess only when the response code is "200" and
 * data is present. Every other outcome, whether a server message or a request error, goes to
 * redeemPromotionCodeFailed.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.response.RedeemPromotionCodeResponseBean;
import com.calderio.yywalletcomponent.mvp.model.YYPayModel;
import com.calderio.yywalletcomponent.mvp.view.IPromotionCodeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 输入优惠码
 */
public class PromotionCodePresenter extends BasicYYPresenter<IPromotionCodeView> {

    private final YYPayModel mYYPayModel = new YYPayModel();

    public PromotionCodePresenter(IPromotionCodeView view) {
        super(view);
    }

    public void redeemPromotionCode(String employerId, String code) {
        String token = checkTokenAndStutus();
        // With an empty token there is no request, no progress and no view callback.
        if (CheckUtil.isEmpty(token)) return;
        mYYPayModel.redeemPromotionCode(employerId, code, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<RedeemPromotionCodeResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(RedeemPromotionCodeResponseBean bean) {
                        // Progress is hidden before the view check, so it does not stay up after
                        // the view has gone.
                        loadHideProgress();
                        if (mView == null) return;
                        // For example, code "200" with null data is still a failure and passes
                        // bean.message to the view.
                        if ("200".equals(bean.code) && bean.data != null) {
                            mView.redeemPromotionCodeSuccess(bean.data);
                        } else {
                            mView.redeemPromotionCodeFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        // Request errors reach the view through the same failure callback as a
                        // rejected code.
                        if (mView != null) mView.redeemPromotionCodeFailed(errorMessage);
                    }
                });
    }
}
