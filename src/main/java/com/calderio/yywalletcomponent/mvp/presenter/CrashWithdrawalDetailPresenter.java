/*
 * Loads the detail of one cash withdrawal by id and hands it to the attached
 * ICrashWithdrawalDetailView. The request runs on an io thread, and its callbacks come back on the
 * main thread. A progress indicator is shown on subscribe and hidden on both outcomes. The reply's
 * code and payload are checked here rather than by a transformer, so a reply whose code is not
 * "200", or which has no data, reaches the view as a failure carrying the server message.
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
import com.calderio.yywalletcomponent.bean.response.CrashWithdrawalDetailResponseBean;
import com.calderio.yywalletcomponent.mvp.view.ICrashWithdrawalDetailView;

/**
 * 取现详情
 */
public class CrashWithdrawalDetailPresenter extends BasicYYPresenter<ICrashWithdrawalDetailView> {

    public CrashWithdrawalDetailPresenter(ICrashWithdrawalDetailView view) {
        super(view);
    }

    public void getCrashWithdrawalDetail(String id) {
        String token = checkTokenAndStutus();
        // An empty token ends the call silently: no progress, no request and no view callback, so
        // the page gets neither success nor failure.
        if (CheckUtil.isEmpty(token)) return;
        SalaryCardApiServiceCache.get().getCrashWithdrawalDetail(id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<CrashWithdrawalDetailResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // The subscription is kept in the presenter's mDisposables, which every
                        // request of this presenter shares.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(CrashWithdrawalDetailResponseBean data) {
                        loadHideProgress();
                        // Both conditions must hold. For example, a "200" reply with null data
                        // still goes to the failure callback, with data.message as the text.
                        if ("200".equals(data.code) && data.data != null) {
                            mView.onGetCrashWithdrawalDetailSuccess(data.data);
                        } else {
                            mView.onGetCrashWithdrawalDetailFailed(data.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        mView.onGetCrashWithdrawalDetailFailed(errorMsg);
                    }
                });
    }
}
