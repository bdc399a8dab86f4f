/*
 * Fetches the related intermediaries that match mSearchStr and publishes the list through
 * mRelatedIntermediariesLiveData, with null marking a failed request. The caller sets mSearchStr
 * and then calls getRelatedIntermediariesList.
 */
package com.fenridor.yyjobs.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.fenridor.yyjobs.entity.HKRelatedData;
import com.fenridor.yyjobs.mvp.model.OtherModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HKRelatedIntermediariesViewModel extends BasicYYPresenter {


    private OtherModel mOtherModel = new OtherModel(null);
    /**
     * Search text sent as-is by the next getRelatedIntermediariesList call.
     */
    public String mSearchStr = "";
    public MutableLiveData<List<HKRelatedData>> mRelatedIntermediariesLiveData = new MutableLiveData<>();
    public List<HKRelatedData> mDatas = new ArrayList<>();

    /**
     * No schedulers are set here. postValue lets the result be delivered from whatever thread the
     * model emits on.
     */
    public void getRelatedIntermediariesList() {
        mOtherModel.getRelatedIntermediariesList(mSearchStr)
                .compose(RxResultCompat.<List<HKRelatedData>>transformData())
                .subscribe(new HandleErrorVMSubscriber<List<HKRelatedData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // Observers must handle null, which marks a failure as distinct from an
                        // empty result list.
                        mRelatedIntermediariesLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(List<HKRelatedData> hkRelatedData) {
                        mRelatedIntermediariesLiveData.postValue(hkRelatedData);
                    }
                });
    }
}
