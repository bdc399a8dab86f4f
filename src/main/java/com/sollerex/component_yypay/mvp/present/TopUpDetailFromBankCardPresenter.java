/*
 * Loads the detail of one bank-card top-up order for ITopUpDetailFromBankCardView. It reads the
 * saved user token, asks YYPayTransactionModel for the order on the io scheduler and delivers the
 * outcome on the main thread. The view then receives either the response data or a failure text.
 * Each subscription's Disposable is added to mDisposables from the base presenter.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.TopUpDetailFromBankCardResponseBean;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.ITopUpDetailFromBankCardView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 从银行卡转账详细页面
 */
public class TopUpDetailFromBankCardPresenter extends BasicPresenter<ITopUpDetailFromBankCardView> {
    /**
     * Built once in the constructor and reused for every detail request of this presenter.
     */
    private YYPayTransactionModel mModel;

    public TopUpDetailFromBankCardPresenter(ITopUpDetailFromBankCardView view) {
        super(view);
        mModel = new YYPayTransactionModel();
    }

    public void getTopUpDetailFromBankCard(String order_id) {
        // The token is read from shared preferences under user_token_v3, with "" as the fallback.
        // When it is empty, no request is made, no loading state is set and the view gets no
        // callback.
        String token = SPUtils.getInstance(com.android.basiclib.uitls.CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            mModel.getTopUpDetailFromBankCard(order_id,token)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<TopUpDetailFromBankCardResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String error) {
                            loadError(error);
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                            if (mView != null) {
                                mView.getTopUpDetailFromBankCardFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(TopUpDetailFromBankCardResponseBean bean) {
                            loadSuccess();
                            // Any parsed response ends the loading state, whatever its code. Only
                            // the string "200" counts as success; any other code passes the
                            // server's own message to the view as the failure text.
                            if (bean.code.equals("200")) {
                                if (mView != null) {
                                    mView.getTopUpDetailFromBankCardSuccess(bean.data);
                                }
                            } else {
                                if (mView != null) {
                                    mView.getTopUpDetailFromBankCardFailed(bean.message);
                                }
                            }

                        }
                    });
        }

    }

}
