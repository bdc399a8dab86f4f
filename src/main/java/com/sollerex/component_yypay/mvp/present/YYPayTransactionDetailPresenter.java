/*
 * Loads the detail of one transaction by id through YYPayTransactionModel and hands either the
 * data or an error text to IYYPayTransactionDetailView. The request runs on the io scheduler and
 * returns on the main thread. The base class loading state is started on subscription and ended by
 * loadSuccess or loadError.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayTransactionDetailResponseBean;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.IYYPayTransactionDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class YYPayTransactionDetailPresenter extends BasicPresenter<IYYPayTransactionDetailView> {

    private YYPayTransactionModel mModel = new YYPayTransactionModel();

    public YYPayTransactionDetailPresenter(IYYPayTransactionDetailView view) {
        super(view);
    }

    public void getYYPayTransactionDetail(String ID){
        // An empty or absent user_token_v3 skips the request entirely, leaving the view without
        // any callback.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            mModel.getYYPayTransactionDetail(ID,token)
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<YYPayTransactionDetailResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            // The subscription is kept in the inherited mDisposables together with
                            // the presenter's other subscriptions.
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // The raw message goes to loadError and the toast, but the view gets
                            // only the generic request_server_error string.
                            loadError(message);
                            ToastUtils
                                    .get()
                                    .makeText(CommUtils.getContext(),message);
                            if (mView != null){
                                mView.getYYPayTransactionDetailFailed(CommUtils.getString(R.string.request_server_error));
                            }
                        }

                        @Override
                        public void onNext(YYPayTransactionDetailResponseBean responseBean) {
                            // loadSuccess runs for every delivered response, even one whose code
                            // marks a failure, since a reply did arrive.
                            loadSuccess();
                            // Only the exact string "200" counts as success; the mView checks
                            // cover a view that was detached before the reply arrived.
                            if (responseBean.code.equals("200")) {
                                if (mView != null) {
                                    mView.getYYPayTransactionDetailSuccess(responseBean.data);
                                }
                            } else {
                                if (mView != null){
                                    mView.getYYPayTransactionDetailFailed(responseBean.message);
                                }
                            }
                        }
                    });
        }
    }
}
