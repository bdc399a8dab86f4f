/*
 * Backs the withdrawal home page with three independent requests: a payment-password check
 * reported to the view, the counter cash end date passed through as a string, and the GIRO offset
 * returned as LiveData. validPassword goes through PasswordModel with its own io and main-thread
 * schedulers. The other two call SalaryCardApiService directly and unwrap their responses with
 * transformData. getGrioDateOffset also keeps the working days in mWorkingDays for later reads by
 * the page. Every subscription goes into mDisposables.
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
import com.calderio.yywalletcomponent.bean.response.GrioDateOffset;
import com.calderio.yywalletcomponent.mvp.model.PasswordModel;
import com.calderio.yywalletcomponent.mvp.view.IBalanceWIthdrawalView;

/**
 * 提现首页: 校验支付密码、柜台取现截止日、GIRO设置(工作日和已保存的银行账户)
 */
public class BalanceWIthdrawalPresenter extends BasicYYPresenter<IBalanceWIthdrawalView> {

    private final PasswordModel mPasswordModel = new PasswordModel();

    /** 已保存的银行账户,由 getGrioDateOffset 填入 */
    public GrioDateOffset mBankAccountInfo;
    /** GIRO到账需要的工作日 */
    public String mWorkingDays;

    public BalanceWIthdrawalPresenter(IBalanceWIthdrawalView view) {
        super(view);
    }

    public void validPassword(String password) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mPasswordModel.validPassword(token, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean data) {
                        loadHideProgress();
                        // The response is not unwrapped, so success is read from the ErrorBean
                        // code: 200 means the password is correct, and any other code reports the
                        // server message. A network or parsing error arrives in onFailedMessage
                        // instead.
                        if (data.getCode() == 200) {
                            mView.onValidPasswordSuccess();
                        } else {
                            mView.onValidPasswordFailed(data.getMessage());
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        mView.onValidPasswordFailed(errorMsg);
                    }
                });
    }

    /**
     * 柜台取现的截止日期,页面据此决定能否预约
     */
    public void getCashEndDate() {
        // transformData unwraps the response to its String payload, which reaches the view
        // unchanged.
        SalaryCardApiServiceCache.get().getCashEndDate("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(String data) {
                        loadHideProgress();
                        mView.onGetCashEndDateSuccess(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        mView.onGetCashEndDateFailed(errorMsg);
                    }
                });
    }

    /**
     * Each call creates a new LiveData, so observers must attach to the returned instance. It
     * receives one value: the offset on success, or null after a toasted failure.
     */
    public LiveData<GrioDateOffset> getGrioDateOffset() {
        MutableLiveData<GrioDateOffset> liveData = new MutableLiveData<>();
        SalaryCardApiServiceCache.get().getGrioDateOffset("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<GrioDateOffset>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(GrioDateOffset data) {
                        // Stored before the LiveData update, so an observer that reads
                        // mWorkingDays in its callback already sees the new value.
                        mWorkingDays = data.working_days;
                        liveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // Null tells observers the request failed, so they must test for it before
                        // reading fields.
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }
}
