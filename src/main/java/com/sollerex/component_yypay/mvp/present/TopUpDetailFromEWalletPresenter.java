/*
 * Loads the detail of one e-wallet top-up order for ITopUpDetailFromEWalletView, in the same way
 * as the bank-card detail presenter. The saved token and the order id go to YYPayTransactionModel
 * on the io scheduler, and the result comes back on the main thread. The view gets the data on a
 * "200" code and a failure text otherwise. Disposables are kept in mDisposables.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.TopUpDetailFromEWalletResponseBean;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.ITopUpDetailFromEWalletView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 从电子钱包充值的详情页面
 */
public class TopUpDetailFromEWalletPresenter extends BasicPresenter<ITopUpDetailFromEWalletView> {
    /**
     * Created in the constructor; this presenter uses it only for the e-wallet detail request.
     */
    private YYPayTransactionModel mModel;

    public TopUpDetailFromEWalletPresenter(ITopUpDetailFromEWalletView view) {
        super(view);
        mModel = new YYPayTransactionModel();
    }

    public void getTopUpDetailFromEWallet(String order_id){
        // With no stored user_token_v3 the method returns without requesting anything, so the view
        // is never told of success or failure.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            mModel.getTopUpDetailFromEWallet(order_id,token)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<TopUpDetailFromEWalletResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String error) {
                            loadError(error);
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                            if (mView != null) {
                                mView.getTopUpDetailFromEWalletFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(TopUpDetailFromEWalletResponseBean bean) {
                            loadSuccess();
                            // Any response clears the loading state first. The code is compared as
                            // the string "200"; any other value sends the server message to the
                            // view's failure callback.
                            if (bean.code.equals("200")) {
                                if (mView != null) {
                                    mView.getTopUpDetailFromEWalletdSuccess(bean.data);
                                }
                            } else {
                                if (mView != null) {
                                    mView.getTopUpDetailFromEWalletFailed(bean.message);
                                }
                            }

                        }
                    });
        }
    }
}
