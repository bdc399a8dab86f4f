/*
 * Fetches the detail of one delicacy transaction with the stored user token and reports it to
 * IDelicacyTransactionView. The request runs on the io scheduler and results arrive on the main
 * thread. The loading state starts on subscription and ends in success or error.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.GetDelicacyInvoiceResponseBean;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.IDelicacyTransactionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DelicacyTransactionPresenter extends BasicPresenter<IDelicacyTransactionView> {

    private YYPayTransactionModel mModel = new YYPayTransactionModel();

    public DelicacyTransactionPresenter(IDelicacyTransactionView iDelicacyTransactionView) {
        super(iDelicacyTransactionView);
    }

    public void getDelicacyTransaction(String transactionId) {
        // The token is read from shared preferences under "user_token_v3". If it is missing or
        // empty, the method returns before any request, loading state or view callback.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (TextUtils.isEmpty(token)){
            return;
        }
        mModel.getDelicacyInvoice(transactionId, token)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<GetDelicacyInvoiceResponseBean>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(GetDelicacyInvoiceResponseBean responseBean) {
                        loadSuccess();
                        // A delivered response can still fail: only code "200" counts as success,
                        // and any other code passes the server message to the view. Writing
                        // "200".equals sends a null code down the failure branch instead of
                        // throwing.
                        if ("200".equals(responseBean.code)) {
                            // The view may be gone by the time the response arrives, so every
                            // callback checks it first.
                            if (mView != null) {
                                mView.getDelicacyTransactionSuccess(responseBean.data);
                            }
                        }else {
                            if (mView != null) {
                                mView.getDelicacyTransactionFailed(responseBean.message);
                            }
                        }
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        // The raw error message is only toasted, and the view gets the generic
                        // request_server_error string instead.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        if (mView != null) {
                            mView.getDelicacyTransactionFailed(CommUtils.getString(R.string.request_server_error));
                        }
                    }
                });
    }
}
