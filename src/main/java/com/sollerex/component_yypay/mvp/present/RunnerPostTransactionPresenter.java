/*
 * Fetches the detail of one transaction and forwards the outcome to the attached view.
 * getRunnerPostTransaction first reads a token from SharedPreferences and returns without any
 * callback when the token is empty. Otherwise it runs the request on the io scheduler and handles
 * results on the main thread. A response body is routed by its code field, and a failed request
 * reports to the view with a fixed message.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.RunnerPostTransactionResponseBean;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.IRunnerPostTransactionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RunnerPostTransactionPresenter extends BasicPresenter<IRunnerPostTransactionView> {

    private YYPayTransactionModel mModel;

    public RunnerPostTransactionPresenter(IRunnerPostTransactionView view){
        super(view);
        mModel = new YYPayTransactionModel();
    }

    public void getRunnerPostTransaction(String transactionId) {
        // Stored under the key "user_token_v3"; a missing value reads as "", and an empty token
        // skips the request.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3","");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mModel.getRunnerPostTransactionDetail(transactionId, token)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<RunnerPostTransactionResponseBean>(CommUtils.getContext()) {

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        // mView is checked on every callback because the view may no longer be
                        // attached when the response arrives.
                        if(mView != null){
                            // The view receives a generic server-error string, while the raw error
                            // message appears only in the toast above.
                            mView.getRunnerPostTransactionDetailFailed(CommUtils.getString(R.string.request_server_error));
                        }
                    }

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(RunnerPostTransactionResponseBean value) {
                        loadSuccess();
                        // Success is carried in the body: only the exact string "200" passes data
                        // to the view, and any other code passes the server's message.
                        if(value.code.equals("200")){
                            if(mView != null){
                                mView.getRunnerPostTransactionDetailSuccess(value.data);
                            }
                        }else{
                            if(mView != null){
                                mView.getRunnerPostTransactionDetailFailed(value.message);
                            }
                        }

                    }
                });
    }

}
