/*
 * Drives the top-up screen. It lists the user's bank cards, runs the two Stripe card payment calls
 * and tops up from an e-wallet, reporting each result to ITopUpView. Card listing and e-wallet
 * top-up read the token from shared preferences and skip the request when it is empty. The Stripe
 * calls take the token from checkTokenAndStutus instead. stripePay3DBefore sorts its answer into
 * 3D verification, success or error for the view, while stripePay3D passes its answer on
 * unchanged. The presenter keeps no state between the two Stripe calls beyond its two models.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.GetBankCardListResponseBean;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.TopUpByBankCard;
import com.sollerex.component_yypay.bean.response.TopUpByEWalletResponseData;
import com.sollerex.component_yypay.mvp.model.BankCardModel;
import com.sollerex.component_yypay.mvp.model.TopUpModel;
import com.sollerex.component_yypay.mvp.view.ITopUpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/*
 * @description:充值
 */
public class TopUpPresent extends BasicYYPresenter<ITopUpView> {


    /**
     * mModel serves only the e-wallet top-up, and mBankCardModel serves the card list and both
     * Stripe calls. Both are built once in the constructor.
     */
    private TopUpModel mModel;
    private BankCardModel mBankCardModel;

    public TopUpPresent(ITopUpView view) {
        super(view);
        mModel = new TopUpModel();
        mBankCardModel = new BankCardModel();
    }

    public void getBankCardList() {
        // An empty or missing user_token_v3 means no request, no loading state and no view
        // callback.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            mBankCardModel.getBankCardList(token)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<GetBankCardListResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String error) {
                            // The toast shows the raw error, but the view receives only the
                            // generic request_server_error text.
                            loadError(error);
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                            if (mView != null) {
                                mView.getBankCardListFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(GetBankCardListResponseBean bean) {
                            loadSuccess();
                            // The server code is a string here and must equal "200"; otherwise the
                            // server message goes to getBankCardListFailed.
                            if (bean.code.equals("200")) {
                                if (mView != null) {
                                    mView.getBankCardListSuccess(bean.data);
                                }
                            } else {
                                if (mView != null) {
                                    mView.getBankCardListFailed(bean.message);
                                }
                            }

                        }
                    });
        }
    }

    public void stripePay3D(String payment_intent_id, String customer_id, String payment_method_id, String return_url, String source, String amount, String email, String user_name,String desc) {
        // Sends the card payment request with the token from checkTokenAndStutus.
        // compose(RxResultCompat.transformData()) turns the stream into TopUpByBankCard values, so
        // onNext gets the payload with no code check in this class.
        mBankCardModel.stripePay3D(checkTokenAndStutus(), payment_intent_id, payment_method_id, customer_id, return_url, source, amount, email, user_name,desc)
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                }).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<TopUpByBankCard>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String error) {
                        loadError(error);
                        ToastUtils.get().makeText(CommUtils.getContext(), error);
                        if (mView != null) {
                            // Failures on this bank card path are reported through
                            // topUpByBankCardFailed, and they carry the raw error text, not the
                            // generic message.
                            mView.topUpByBankCardFailed(error);
                        }
                    }

                    @Override
                    public void onNext(TopUpByBankCard topUpByBankCard) {
                        // The payload goes to the view as success with no check of requiresAction,
                        // status or error, unlike stripePay3DBefore.
                        loadSuccess();
                        if (mView != null) {
                            mView.topUpByBankCardSuccess(topUpByBankCard);
                        }
                    }
                });
    }

    /**
     * 从银行卡充值第一步
     *
     * @param payment_intent_id
     * @param customer_id
     * @param payment_method_id
     * @param return_url
     * @param source
     * @param amount
     * @param email
     * @param user_name
     */
    public void stripePay3DBefore(String payment_intent_id, String customer_id, String payment_method_id, String return_url, String source, String amount, String email, String user_name) {
        // The first card step, built like stripePay3D but without desc. Its result is classified
        // in onNext below.
        mBankCardModel.stripePay3DBefore(checkTokenAndStutus(), payment_intent_id, payment_method_id, customer_id, return_url, source, amount, email, user_name)
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                }).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<TopUpByBankCard>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String error) {
                        // Failures here only set the error state and show a toast; the view gets
                        // no callback, unlike stripePay3D.
                        loadError(error);
                        ToastUtils.get().makeText(CommUtils.getContext(), error);
                    }

                    @Override
                    public void onNext(TopUpByBankCard topUpByBankCard) {
                        loadSuccess();
                        // The checks run in order, and the first match wins. A response with
                        // requiresAction true and a non-empty clientSecret goes to need3DVerity
                        // even if its status also starts with "succ". Otherwise a status such as
                        // "succeeded" matches startsWith("succ") and counts as success. A status
                        // that does not match, with an empty error, triggers no view callback at
                        // all.
                        if (topUpByBankCard.requiresAction && !CheckUtil.isEmpty(topUpByBankCard.clientSecret)) {
                            if (mView != null) {
                                mView.need3DVerity(topUpByBankCard);
                            }
                        } else if (topUpByBankCard.status.startsWith("succ")) {
                            if (mView != null) {
                                mView.topUpByBankCardSuccess(topUpByBankCard);
                            }
                        } else if (!CheckUtil.isEmpty(topUpByBankCard.error)) {
                            if (mView != null) {
                                mView.topUpByBankCardFailed(topUpByBankCard.error);
                            }
                        }
                    }
                });

    }

    /**
     * 充值
     *
     * @param user_pay_method_id
     * @param amount
     * @param payType
     * @param currencyType
     */
    public void topUpByEWallet(String user_pay_method_id, String amount, int payType, String currencyType) {
        // Reads the same user_token_v3 preference; an empty token skips the top-up entirely.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            mModel.topUpByEWallet(user_pay_method_id, amount, token, payType, currencyType)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<TopUpByEWalletResponseData>>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String error) {
                            loadError(error);
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                            if (mView != null) {
                                // The raw error is toasted, but topUpByEWalletFailed receives only
                                // the generic request_server_error text.
                                mView.topUpByEWalletFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(BaseBean<TopUpByEWalletResponseData> responseBean) {
                            loadSuccess();
                            if (responseBean.getCode() == 200) {
                                if (mView != null) {
                                    mView.topUpByEWalletSuccess(responseBean.getData());
                                }
                            } else {
                                if (mView != null) {
                                    mView.topUpByEWalletFailed(responseBean.getMessage());
                                }
                            }
                        }

                    });

        }
    }


}
