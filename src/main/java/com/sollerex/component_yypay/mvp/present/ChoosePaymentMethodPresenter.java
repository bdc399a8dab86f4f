/*
 * Fetches the saved bank cards from which the user picks a payment method. getYYPayBankCardList
 * reads the user_token_v3 token and skips everything when it is empty. Otherwise it subscribes to
 * BankCardModel.getBankCardList on the io scheduler and delivers results on the main thread. The
 * view receives the card list on code "200", the server message on other codes, and a generic
 * error string when the request itself fails.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.commBean.GetBankCardListResponseBean;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.model.BankCardModel;
import com.sollerex.component_yypay.mvp.view.IChoosePaymentMethodView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChoosePaymentMethodPresenter extends BasicPresenter<IChoosePaymentMethodView> {
    private BankCardModel mModel = new BankCardModel();

    public ChoosePaymentMethodPresenter(IChoosePaymentMethodView view) {
        super(view);
    }


    public void getYYPayBankCardList(){
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {

            mModel.getBankCardList(token)
                    .doOnSubscribe(disposable -> {
                        // Loading starts only once the request is subscribed.
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<GetBankCardListResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            // Subscriptions are collected in the inherited mDisposables list.
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            // The toast carries the raw failure text, while the view gets only
                            // request_server_error.
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            if (mView!=null) {
                                mView.getBankCardListFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(GetBankCardListResponseBean data) {
                            loadSuccess();
                            // Success requires the exact string "200"; any other code forwards
                            // data.message to the view.
                            if (data.code.equals("200")) {
                                if (mView!=null) {
                                    // The list in data.data is handed over unchecked, so an empty
                                    // list still counts as success.
                                    mView.getBankCardListSuccess(data.data);
                                }
                            }else{
                                if (mView!=null) {
                                    mView.getBankCardListFailed(data.message);
                                }
                            }


                        }
                    });

        }

    }
}
