/*
 * Loads the detail of one wallet transaction by its id and hands it to the attached view. The
 * request shows a progress indicator from subscription until either callback. transformData
 * unwraps the response to an EWalletHistoryV8. On failure only a toast is shown, so in that case
 * the view gets no callback at all.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;
import com.calderio.yywalletcomponent.mvp.view.IRunnerV8DetailView;

/**
 * 钱包交易详情(奖励、MC、跑腿、排队、家厨、问题上报等)
 */
public class RunnerV8DetailPresenter extends BasicYYPresenter<IRunnerV8DetailView> {

    public RunnerV8DetailPresenter(IRunnerV8DetailView view) {
        super(view);
    }

    public void getDetail(String transactionId) {
        String token = checkTokenAndStutus();
        // With an empty token nothing is sent and the view is never told, so a screen waiting on
        // onDetailSuccess stays as it was.
        if (CheckUtil.isEmpty(token)) return;
        SalaryCardApiServiceCache.get().getTransactionDetail(transactionId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token)
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<EWalletHistoryV8>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(EWalletHistoryV8 data) {
                        // Progress is hidden first, so it closes whatever the view then does with
                        // the data.
                        loadHideProgress();
                        mView.onDetailSuccess(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        // The toast is the only signal of failure; the view is not called.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }
}
