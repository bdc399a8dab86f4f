/*
 * Drives the add-card screen: it submits card details for binding, handles a response that needs a
 * 3D Secure step, and deletes a card or marks one as default. Every action subscribes to a
 * BankCardModel Observable on the io scheduler and observes on the Android main thread. It
 * registers the subscription in the inherited mDisposables and reports to the view only while
 * mView is non-null. addCard3DBefore passes its response to need3DVerity when verification is
 * needed; addCard3D is a separate binding call that also takes a city. Delete and set-default do
 * nothing when no stored token exists.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.Stripe3DBind;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.model.BankCardModel;
import com.sollerex.component_yypay.mvp.view.IAddBankCardView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddBankCountPresent extends BasicYYPresenter<IAddBankCardView> {

    /**
     * All four actions go through this single model instance.
     */
    private BankCardModel mModel = new BankCardModel();

    public AddBankCountPresent(IAddBankCardView view) {
        super(view);
    }



    /**
     * The token comes from the inherited checkTokenAndStutus(). The model receives
     * cardExpirationDate before bankCardNumber, unlike this method's own parameter order, so keep
     * that pairing if either signature changes.
     */
    public void addCard3D(String bankCardName,String bankCardNumber,String cardExpirationDate, String cvv, String postCode,String city,String  country){
        mModel.stripeBind3D(checkTokenAndStutus(), bankCardName, cardExpirationDate, bankCardNumber,cvv,postCode,city,country)
                .doOnSubscribe(disposable -> {
                    // Shows the loading state when the subscription starts, before the response
                    // arrives.
                    loadStartLoading();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<Stripe3DBind>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Collected in the inherited mDisposables list alongside this presenter's
                        // other subscriptions.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String s) {
                        // A request failure ends loading with the message and shows it as a toast;
                        // the view itself gets no callback here.
                        loadError(s);
                        ToastUtils.get().makeText(CommUtils.getContext(), s);
                    }

                    @Override
                    public void onNext(Stripe3DBind data) {
                        loadSuccess();
                        // Success is a prefix test, so a status of "success" or "succeeded" both
                        // count; any other status forwards data.error to the view.
                        if (data.status.startsWith("succ")) {
                            if (mView!=null) {
                                // The null check guards against a view that was cleared before the
                                // response arrived.
                                mView.addBankCardSuccess();
                            }
                        }else{
                            if (mView!=null) {
                                mView.addBankCardFailed(data.error);
                            }
                        }


                    }
                });


    }

    /**
     * 绑卡前的请求，需要 3D 验证时通知 view 进行验证
     * @param bankCardName
     * @param bankCardNumber
     * @param cardExpirationDate
     * @param cvv
     * @param postCode
     * @param country
     */
    public void addCard3DBefore(String bankCardName,String bankCardNumber,String cardExpirationDate, String cvv, String postCode,String  country){
        // This pre-bind request takes no city, unlike addCard3D; the expiry again precedes the
        // card number in the model call.
        mModel.stripeBind3DBefore(checkTokenAndStutus(), bankCardName, cardExpirationDate, bankCardNumber,cvv,postCode,country)
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<Stripe3DRequest>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String s) {
                        loadError(s);
                        ToastUtils.get().makeText(CommUtils.getContext(), s);
                    }

                    @Override
                    public void onNext(Stripe3DRequest data) {
                        loadSuccess();
                        // Verification is requested only when requiresAction is true and
                        // clientSecret is non-empty. A requiresAction response with an empty
                        // secret falls through to the status check. So a status of
                        // "requires_action" with no secret and no error reports nothing to the
                        // view.
                        if (data.requiresAction&&!CheckUtil.isEmpty(data.clientSecret)){
                            if (mView!=null) {
                                mView.need3DVerity(data);
                            }
                        }else {
                            if (data.status.startsWith("succ")){
                                if (mView!=null) {
                                    mView.addBankCardSuccess();
                                }
                            }else{
                                // A non-success status without an error message gives the view no
                                // callback, although loading has already ended.
                                if (!CheckUtil.isEmpty(data.error)){
                                    if (mView!=null) {
                                        mView.addBankCardFailed(data.error);
                                    }
                                }

                            }
                        }



                    }
                });


    }

    public void deleteBankCard(String id){
        // Reads the token stored under user_token_v3 instead of calling checkTokenAndStutus. An
        // empty or missing token skips the request, so there is no loading state and no view
        // callback.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            mModel.deleteBankCard(id, token)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String s) {
                            // The toast shows the raw failure message, while the view receives the
                            // generic request_server_error string.
                            loadError(s);
                            ToastUtils.get().makeText(CommUtils.getContext(), s);
                            if (mView!=null) {
                                mView.deleteBankCardFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(BaseBean data) {
                            loadSuccess();
                            // The response code is compared here as the int 200; any other code
                            // forwards the server's message to the view.
                            if (data.getCode() == 200) {
                                if (mView!=null) {
                                    mView.deleteBankCardSuccess();
                                }
                            }else{
                                if (mView!=null) {
                                    mView.deleteBankCardFailed(data.getMessage());
                                }
                            }


                        }
                    });

        }
    }


    public void setDefaultBankCard(String id, String type) {
        // Same token lookup and empty-token skip as deleteBankCard.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            // id and type are forwarded to the model unchanged.
            mModel.setDefaultBankCard(id,type,token)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String s) {
                            loadError(s);
                            ToastUtils.get().makeText(CommUtils.getContext(), s);
                            if (mView!=null) {
                                mView.setDefaultBankCardFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(BaseBean data) {
                            loadSuccess();
                            if (data.getCode() == 200) {
                                if (mView!=null) {
                                    mView.setDefaultBankCardSuccess();
                                }
                            }else{
                                if (mView!=null) {
                                    mView.setDefaultBankCardFailed(data.getMessage());
                                }
                            }


                        }
                    });

        }
    }
}
