/*
 * Loads the user's saved bank cards for the add-payment-method screen. getBankCardList reads the
 * token stored under user_token_v3 and, when it is present, subscribes to the BankCardModel
 * request on the io scheduler and observes on the main thread. The view gets the card list on a
 * "200" code, the server message on other codes, and a generic error string when the request
 * itself fails. An empty token means no request, no loading state and no callback.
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
import com.sollerex.component_yypay.mvp.view.IAddPaymentMethodView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddPaymentMethodPresent extends BasicPresenter<IAddPaymentMethodView> {
    private BankCardModel mModel = new BankCardModel();

    public AddPaymentMethodPresent(IAddPaymentMethodView view) {
        super(view);
    }

    public void getBankCardList(){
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
                            // The toast shows the raw failure text, while the view receives only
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
                            // The code is a String compared with equals, so only the exact text
                            // "200" counts as success.
                            if (data.code.equals("200")) {
                                if (mView!=null) {
                                    // data.data is passed on as received, so an empty list is
                                    // still reported as success.
                                    mView.getBankCardListSuccess(data.data);
                                }
                            }else{
                                if (mView!=null) {
                                    // Any non-"200" code forwards the server's message to the
                                    // view.
                                    mView.getBankCardListFailed(data.message);
                                }
                            }


                        }
                    });

        }

    }


}
