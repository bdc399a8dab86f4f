/*
 * Fetches the list of GIRO withdrawal appointments and passes it to the iGiroAppointmentView. The
 * token returned by checkTokenAndStutus goes straight into the request. The showLoading flag
 * controls only whether a progress indicator appears; both outcomes call loadHideProgress either
 * way.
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
import com.calderio.yywalletcomponent.bean.response.GiroAppointmentResponseData;
import com.calderio.yywalletcomponent.mvp.view.iGiroAppointmentView;

import java.util.List;

/**
 * GIRO提现预约记录
 */
public class GiroAppointmentPresenter extends BasicYYPresenter<iGiroAppointmentView> {

    public GiroAppointmentPresenter(iGiroAppointmentView view) {
        super(view);
    }

    /**
     * @param showLoading true on the first load; a pull-to-refresh shows its own animation
     */
    public void getGiroHistoryList(boolean showLoading) {
        SalaryCardApiServiceCache.get().getGiroHistoryList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", checkTokenAndStutus())
                .doOnSubscribe(disposable -> {
                    // With showLoading false no progress is shown here, but onNext and
                    // onFailedMessage still call loadHideProgress.
                    if (showLoading) loadShowProgress();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<GiroAppointmentResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<GiroAppointmentResponseData> data) {
                        loadHideProgress();
                        // The whole list goes to the view unfiltered, so any empty-state handling
                        // is left to the view.
                        mView.onGetGiroAppointmentDataSuccess(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        // Failures go to the view with no toast, so the view decides how to show
                        // errorMsg.
                        mView.onGetGiroAppointmentDataFailed(errorMsg);
                    }
                });
    }
}
