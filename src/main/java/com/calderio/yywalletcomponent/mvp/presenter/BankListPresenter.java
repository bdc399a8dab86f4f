/*
 * Loads the list of selectable banks for the bank-picker page. It makes one request through the
 * shared SalaryCardApiService, shows a loading indicator while it runs, and hands the view either
 * the unwrapped list or the error message. The subscription is tracked in mDisposables.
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
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.yywalletcomponent.mvp.view.IBankListView;

import java.util.List;

/**
 * 可选银行列表
 */
public class BankListPresenter extends BasicYYPresenter<IBankListView> {

    public BankListPresenter(IBankListView view) {
        super(view);
    }

    public void getBankList() {
        // transformData unwraps the response to List<BankListResponseData>; the progress shown on
        // subscribe is hidden on both outcomes.
        SalaryCardApiServiceCache.get().getBankList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<BankListResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<BankListResponseData> data) {
                        loadHideProgress();
                        // The list goes to the view as received, with no filtering or sorting
                        // here.
                        mView.getBankListSuccess(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        mView.getBankListFailed(errorMsg);
                    }
                });
    }
}
