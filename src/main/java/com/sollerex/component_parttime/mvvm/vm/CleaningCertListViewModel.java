/*
 * Fetches the cleaning certificate list for the kind in mTypeStr, using the v19 accept header, and
 * posts the result to mCertListLiveData. The screen sets mTypeStr before calling getCertList; a
 * null type is sent as an empty string. The loading dialog is dismissed through
 * LoadingDialogManager on both outcomes, but this class never opens it. A failure also toasts the
 * server's message.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.CertListData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Singapore cleaning certificates of one kind (mTypeStr: WSQ_M mandatory modules, WSQ_C skill
 * codes), each with the member's upload status (cert/cleaning/list). Null is posted on failure.
 */
public class CleaningCertListViewModel extends BasicYYPresenter {

    public String mTypeStr;
    /**
     * getCertList does not fill this list; only the LiveData receives results.
     */
    public List<CertListData> mDatas = new ArrayList<>();
    public MutableLiveData<List<CertListData>> mCertListLiveData = new MutableLiveData<>();

    public void getCertList() {
        PartTimeApiServiceCache.get().getCleaningCertList(mTypeStr == null ? "" : mTypeStr,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v19+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<CertListData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<CertListData> list) {
                        // Dismissed before the list is posted, so observers already find the
                        // dialog gone.
                        LoadingDialogManager.get().dismissLoading();
                        mCertListLiveData.setValue(list);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mCertListLiveData.setValue(null);
                    }
                });
    }
}
