/*
 * Loads one GIRO transfer status enquiry, identified by mId, and publishes it on mDetailLiveData.
 * The caller must set mId before calling getEnquiryGiroDetail. Loading state goes through
 * loadStartLoading, then loadSuccess or loadError, rather than through a progress dialog.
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
import com.calderio.yywalletcomponent.bean.response.SubmitGiroEnquiryResponseData;

/**
 * GIRO转账状态查询详情和回复
 */
public class EnquiryGiroStatusDetailViewModel extends BasicYYPresenter {

    /**
     * Read only when the request is built, so changing it afterwards does not affect a request
     * already sent.
     */
    public String mId;
    public MutableLiveData<SubmitGiroEnquiryResponseData> mDetailLiveData = new MutableLiveData<>();

    public void getEnquiryGiroDetail() {
        String token = checkTokenAndStutus();
        // An empty token stops here, with no loading state and no LiveData update.
        if (CheckUtil.isEmpty(token)) return;
        SalaryCardApiServiceCache.get().getGiroEnquiryDetail(mId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<SubmitGiroEnquiryResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(SubmitGiroEnquiryResponseData data) {
                        // loadSuccess runs before the value is posted, so the page leaves its
                        // loading state before observers render the data.
                        loadSuccess();
                        mDetailLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // On failure mDetailLiveData keeps its previous value; only the loading
                        // state carries the error.
                        loadError(errorMsg);
                    }
                });
    }
}
