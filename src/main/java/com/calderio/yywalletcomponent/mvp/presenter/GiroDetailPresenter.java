/*
 * Loads the detail of one GIRO withdrawal by id for IGiroDetailView. The request runs on an io
 * thread, and its callbacks come back on the main thread. Progress is shown on subscribe and
 * hidden on either outcome. The reply's code and data are judged here, so a non-"200" code or a
 * missing payload is reported to the view as a failure with the server's message.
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
import com.calderio.yywalletcomponent.bean.response.GiroDetailResponseBean;
import com.calderio.yywalletcomponent.mvp.view.IGiroDetailView;

/**
 * GIRO提现详情
 */
public class GiroDetailPresenter extends BasicYYPresenter<IGiroDetailView> {

    public GiroDetailPresenter(IGiroDetailView view) {
        super(view);
    }

    public void getGiroDetail(String id) {
        String token = checkTokenAndStutus();
        // An empty token returns at once, with no progress, no request and no callback to the
        // view.
        if (CheckUtil.isEmpty(token)) return;
        SalaryCardApiServiceCache.get().getGiroDetail(id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<GiroDetailResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(GiroDetailResponseBean data) {
                        loadHideProgress();
                        // Both checks must pass. For example, a "200" reply with null data goes to
                        // onGetGiroDetailFailed with the reply's message.
                        if ("200".equals(data.code) && data.data != null) {
                            mView.onGetGiroDetailSuccess(data.data);
                        } else {
                            mView.onGetGiroDetailFailed(data.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        mView.onGetGiroDetailFailed(errorMsg);
                    }
                });
    }
}
