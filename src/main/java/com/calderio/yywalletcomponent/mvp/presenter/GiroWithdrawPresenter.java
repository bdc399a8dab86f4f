/*
 * Drives a GIRO bank-transfer withdrawal in three steps. getGiroNextDay publishes the next
 * transfer date. getGrioDateOffset loads the working days and the saved bank or FPS account into
 * public fields. applyGiroWithdraw submits the request. The m-prefixed fields are shared state
 * that only getGrioDateOffset writes; the page reads them once the LiveData it returned reports
 * true. A successful withdrawal stores the entered account and holder through SPUtils and then
 * calls the view. A failure only shows a toast.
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
import com.android.basiclib.uitls.SPUtils;
import com.calderio.yywalletcomponent.bean.response.GiroWithdrawResponseData;
import com.calderio.yywalletcomponent.bean.response.GrioDateOffset;
import com.calderio.yywalletcomponent.mvp.view.IGiroWithdrawView;

import java.util.HashMap;
import java.util.Map;

/**
 * GIRO(银行转账)提现: 下一个转账日、已保存的账户、提交申请
 */
public class GiroWithdrawPresenter extends BasicYYPresenter<IGiroWithdrawView> {

    /**
     * All eight fields stay null until getGrioDateOffset succeeds, and they keep their last values
     * if a later load fails.
     */
    public String mWorkingDays;
    public String mBankId;
    public String mBankName;
    public String mBankCode;
    public String mBankSortCode;
    public String mBankAccount;
    public String mBankAccountHolder;
    public String mFPSNumber;
    /**
     * Holds the next transfer day exactly as the server returns it, or null after a failure, so
     * observers must handle null.
     */
    public MutableLiveData<String> mNextDayLD = new MutableLiveData<>();

    public GiroWithdrawPresenter(IGiroWithdrawView view) {
        super(view);
    }

    public void getGiroNextDay() {
        SalaryCardApiServiceCache.get().getGiroNextDay("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(String data) {
                        mNextDayLD.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // Failure is silent here: no toast, only null on mNextDayLD.
                        mNextDayLD.setValue(null);
                    }
                });
    }

    /**
     * Fills the saved account fields; true when they were loaded.
     */
    public LiveData<Boolean> getGrioDateOffset() {
        // A new LiveData is created for each call and returned before the request finishes. It
        // receives true after the fields are filled, or false after a toast.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        SalaryCardApiServiceCache.get().getGrioDateOffset("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<GrioDateOffset>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(GrioDateOffset data) {
                        mWorkingDays = data.working_days;
                        mBankId = data.bank_id;
                        mBankName = data.bank_name;
                        mBankCode = data.bank_code;
                        mBankSortCode = data.bank_sort_code;
                        mBankAccount = data.bank_account;
                        mBankAccountHolder = data.bank_card_holder;
                        mFPSNumber = data.fps_number;
                        // true is posted only after every field is assigned, so an observer that
                        // reads the fields on true sees the full set.
                        liveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        liveData.setValue(false);
                    }
                });
        return liveData;
    }

    public void applyGiroWithdraw(String password, String amount, String bankAccount, String bankAccountHolder, String bankId,
                                  int verifyType, String avoidKey, boolean isFps, String fpsNumber) {
        // Same as the full overload with no bank name and no sort code, so neither key is sent.
        applyGiroWithdraw(password, amount, bankAccount, bankAccountHolder, bankId, verifyType, avoidKey, isFps, fpsNumber, null, null);
    }

    /**
     * @param verifyType 1 payment password, 2 fingerprint (avoidKey)
     * @param isFps      transfer by FPS number instead of bank account (HK)
     */
    public void applyGiroWithdraw(String password, String amount, String bankAccount, String bankAccountHolder, String bankId,
                                  int verifyType, String avoidKey, boolean isFps, String fpsNumber, String bankName, String sortCode) {
        // Two independent switches build the map. verifyType picks the password or the fingerprint
        // key; isFps picks account_type "2" with fps_number, or "1" with bank details. For
        // example, verifyType 2 with isFps true sends amount, verify_type "2", avoid_key,
        // account_type "2" and fps_number.
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("verify_type", verifyType + "");
        if (verifyType == 1) {
            params.put("payment_password", password);
        } else {
            params.put("avoid_key", avoidKey);
        }
        if (isFps) {
            params.put("account_type", "2");
            params.put("fps_number", fpsNumber);
        } else {
            params.put("account_type", "1");
            params.put("bank_account", bankAccount);
            params.put("bank_receive_name", bankAccountHolder);
            // Optional bank fields are left out when empty rather than sent blank, while
            // bank_account and bank_receive_name are always put in this branch exactly as given.
            if (!CheckUtil.isEmpty(bankId)) params.put("bank_id", bankId);
            if (!CheckUtil.isEmpty(bankName)) params.put("bank_name", bankName);
            if (!CheckUtil.isEmpty(sortCode)) params.put("bank_sort_code", sortCode);
        }
        SalaryCardApiServiceCache.get().applyGiroWithdraw(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<GiroWithdrawResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(GiroWithdrawResponseData data) {
                        loadHideProgress();
                        // The account is remembered for the next withdrawal when no bank was picked from the list.
                        SPUtils.getInstance(CommUtils.getContext()).putString("bank_account", bankAccount);
                        // Both values are written on every success, FPS withdrawals included, with
                        // whatever the caller passed.
                        SPUtils.getInstance(CommUtils.getContext()).putString("bank_account_holder", bankAccountHolder);
                        mView.applyGiroWithdrawSuccess(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        // The view gets no callback on failure; the toast after hiding the
                        // progress is the only feedback.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }
}
