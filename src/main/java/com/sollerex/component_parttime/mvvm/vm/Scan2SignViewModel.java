/*
 * Both requests are keyed by the scanned code in mScanCode, which the caller sets first.
 * getScanSignInfo fetches the jobs linked to the code into mScanInfosLD, driving the page's
 * loading, no-data, success and error states. scanSignInOut signs one of those jobs in or out and
 * posts the answer to mScanSuccessLD behind a progress dialog. Both send form-encoded parameters
 * with the same content type and versioned API accept header through PartTimeApiServiceCache, and
 * pass the checkTokenAndStutus() result as the last argument.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.response.ScanSignInfo;
import com.sollerex.component_parttime.bean.response.ScanSignSuccess;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scan to sign in/out: the jobs that the scanned code belongs to, and the sign of one of them
 * (both employee/job/check-in-out/scan; the sign adds the job id).
 */
public class Scan2SignViewModel extends BasicYYPresenter {

    /**
     * The content of the scanned QR code.
     */
    public String mScanCode;
    public MutableLiveData<List<ScanSignInfo>> mScanInfosLD = new MutableLiveData<>();
    public MutableLiveData<ScanSignSuccess> mScanSuccessLD = new MutableLiveData<>();

    /**
     * An unknown code shows the unrecognized state, no job the no-data state.
     */
    public void getScanSignInfo() {
        Map<String, String> params = new HashMap<>();
        // A null code is sent as an empty string, so the map never holds a null value. The
        // server's answer decides what an empty code means.
        params.put("code", mScanCode == null ? "" : mScanCode);
        PartTimeApiServiceCache.get().getScanSignInfo(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", checkTokenAndStutus())
                .doOnSubscribe(d -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<ScanSignInfo>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<ScanSignInfo> infos) {
                        if (CheckUtil.isEmpty(infos)) {
                            // A null list counts as empty here as well.
                            loadNoData();
                        } else {
                            loadSuccess();
                        }
                        // The list is posted in both cases, including an empty or null list, so
                        // the observer always receives the answer.
                        mScanInfosLD.setValue(infos);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // On failure mScanInfosLD is not set; only the page switches to its error
                        // state with the message.
                        loadError(errorMsg);
                    }
                });
    }

    public void scanSignInOut(String jobId) {
        Map<String, String> params = new HashMap<>();
        // The same code as in getScanSignInfo is sent again together with the chosen job.
        params.put("code", mScanCode == null ? "" : mScanCode);
        params.put("job_id", jobId);
        PartTimeApiServiceCache.get().scanSignInOut(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", checkTokenAndStutus())
                .doOnSubscribe(d -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<ScanSignSuccess>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ScanSignSuccess success) {
                        loadHideProgress();
                        mScanSuccessLD.setValue(success);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        // A failed sign only toasts; mScanSuccessLD keeps its previous value and
                        // its observer is not called.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }
}
