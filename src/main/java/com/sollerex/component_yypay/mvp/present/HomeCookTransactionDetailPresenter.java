/*
 * Fetches the detail of one home-cook transaction with the stored user token and hands it to
 * IHomeCookTransactionDetailView. The request runs on the io scheduler and results come back on
 * the main thread. Loading starts on subscription and ends in success or error.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.HomeCookTransactionDetailResponseBean;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.IHomeCookTransactionDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomeCookTransactionDetailPresenter extends BasicPresenter<IHomeCookTransactionDetailView> {

    private YYPayTransactionModel mModel = new YYPayTransactionModel();

    public HomeCookTransactionDetailPresenter(IHomeCookTransactionDetailView iHomeCookTransactionDetailView) {
        super(iHomeCookTransactionDetailView);
    }

    public void getHomeCookTransactionDetail(String transactionId) {
        // Without a token under "user_token_v3" the method returns at once, with no loading state
        // and no view callback.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (TextUtils.isEmpty(token)){
            return;
        }
        mModel.getHomeCookTransactionDetail(transactionId, token)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<HomeCookTransactionDetailResponseBean>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(HomeCookTransactionDetailResponseBean responseBean) {
                        // loadSuccess runs for every delivered response, even when its code then
                        // sends it down the failure branch.
                        loadSuccess();
                        // Only code "200" is treated as success, and any other code forwards the
                        // server's message to the view.
                        if (responseBean.code.equals("200")) {
                            // The view may be detached when the response lands, so each callback
                            // is guarded.
                            if (mView != null) {
                                mView.getHomeCookTransactionDetailSuccess(responseBean.data);
                            }
                        }else {
                            if (mView != null) {
                                mView.getHomeCookTransactionDetailFailed(responseBean.message);
                            }
                        }
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        // The raw message is toasted, while the view is handed the generic
                        // request_server_error string.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        if (mView != null) {
                            mView.getHomeCookTransactionDetailFailed(CommUtils.getString(R.string.request_server_error));
                        }
                    }
                });
    }
}
