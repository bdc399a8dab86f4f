/*
 * Fetches two kinds of invoice, one by queue id and one by runner task id, through
 * YYPayTransactionModel and reports each result to the attached IYYPayPostTransactionDetailView.
 * Both methods follow the same path: read the stored token, run the model call on the io
 * scheduler, deliver on the Android main thread, drive the base class loading state, and split the
 * reply by its code string. Subscriptions go into the inherited mDisposables, and every view call
 * is guarded because the view may be gone by the time a reply arrives.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.GetQueueInvoiceResponseBean;
import com.sollerex.component_yypay.bean.response.GetRunnerInvoiceResponseBean;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.IYYPayPostTransactionDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class YYPayPostTransactionDetailPresenter extends BasicPresenter<IYYPayPostTransactionDetailView> {

    /**
     * One model instance serves both requests; it is created with the presenter and never
     * replaced.
     */
    private YYPayTransactionModel mModel = new YYPayTransactionModel();

    public YYPayPostTransactionDetailPresenter(IYYPayPostTransactionDetailView view) {
        super(view);
    }

    public void getQueueInvoice(String queueId){
        // The token comes from shared preferences under user_token_v3 with an empty default, so a
        // missing token and an empty one are treated the same.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        // Without a token no request is made and the view gets neither a success nor a failure
        // callback.
        if (!TextUtils.isEmpty(token)) {
            mModel.getQueueInvoice(queueId,token)
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<GetQueueInvoiceResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            // Registering the subscription here keeps it in the presenter's
                            // mDisposables collection alongside the others it owns.
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            // The toast shows the raw failure message, while the view below
                            // receives the fixed request_server_error text instead.
                            ToastUtils.get().makeText(CommUtils.getContext(),message);
                            if (mView != null){
                                mView.getQueueInvoiceFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(GetQueueInvoiceResponseBean responseBean) {
                            loadSuccess();
                            // code is compared as a string, so only the exact text "200" counts as
                            // success; any other value sends the server's message to the failure
                            // callback.
                            if (responseBean.code.equals("200")) {
                                if (mView != null) {
                                    mView.getQueueInvoiceSuccess(responseBean.data);
                                }
                            } else {
                                if (mView != null) mView.getQueueInvoiceFailed(responseBean.message);
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as getQueueInvoice, but keyed by taskId and answering through the runner invoice
     * callbacks.
     */
    public void getRunnerInvoice(String taskId){
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            mModel.getRunnerInvoice(taskId,token)
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<GetRunnerInvoiceResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(),message);
                            if (mView != null){
                                mView.getRunnerInvoiceFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(GetRunnerInvoiceResponseBean responseBean) {
                            loadSuccess();
                            if (responseBean.code.equals("200")) {
                                if (mView != null) {
                                    mView.getRunnerInvoiceSuccess(responseBean.data);
                                }
                            } else {
                                if (mView != null) mView.getRunnerInvoiceFailed(responseBean.message);
                            }
                        }
                    });
        }
    }
}
