/*
 * Fetches the details of one queued post transaction and reports them to an IQueueTransactionView.
 * The user token is read from SharedPreferences, and when it is empty nothing happens: no request,
 * no loading view and no callback. A response counts as success only when its code is the string
 * "200"; other codes pass the server message to the failure callback. A request failure shows the
 * error state and a toast with the raw message, while the view receives a localized generic error
 * text.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.QueuePostTransactionResponseBean;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.IQueueTransactionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class QueueTransactionPresenter extends BasicPresenter<IQueueTransactionView> {
    private YYPayTransactionModel mModel;

    public QueueTransactionPresenter(IQueueTransactionView view) {
        super(view);
        // The model is created once per presenter and reused for every request.
        mModel = new YYPayTransactionModel();
    }

    public void getQueuePostTransaction(String transactionId) {
        // The empty default makes a missing token behave like an empty one.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // With no token the method returns silently, so the view gets neither success nor failure.
        if (!TextUtils.isEmpty(token)) {
            mModel.getQueuePostTransactionDetail(transactionId, token)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<QueuePostTransactionResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            // The view may be gone by the time the response arrives, so each
                            // callback checks it first.
                            if (mView != null) {
                                mView.getQueuePostTransactionDetailFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(QueuePostTransactionResponseBean responseBean) {
                            // Loading ends on every response, including business failures handled
                            // below.
                            loadSuccess();
                            // The code is compared as text, so only exactly "200" counts as
                            // success.
                            if (responseBean.code.equals("200")) {
                                if (mView != null) {
                                    mView.getQueuePostTransactionDetailSuccess(responseBean.data);
                                }
                            } else {
                                if (mView != null) {
                                    mView.getQueuePostTransactionDetailFailed(responseBean.message);
                                }
                            }
                        }
                    });
        }
    }
}
