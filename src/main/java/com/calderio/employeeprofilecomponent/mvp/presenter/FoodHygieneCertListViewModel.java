/*
 * Loads the employee's certificate list and posts it to mCertListLiveData for an observer. The
 * session token comes from checkTokenAndStutus. A missing token or a failed request posts null. A
 * successful reply with no data posts an empty list, so observers can tell "could not load" apart
 * from "no certificates". The request runs on the io scheduler, and results come back on the main
 * thread, as LiveData.setValue requires.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.transfrom.Optional;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.CertListData;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 食品卫生证书列表 (GET /employee/cert/list): each certificate type with its status; a failure
 * posts null.
 */
public class FoodHygieneCertListViewModel extends BasicYYPresenter {

    public List<CertListData> mDatas = new ArrayList<>();
    public MutableLiveData<List<CertListData>> mCertListLiveData = new MutableLiveData<>();

    /**
     * Must be called on the main thread, because the no-token branch calls setValue directly
     * without any scheduler hop.
     */
    public void getCertList() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            // With no token the observer gets null at once and no request is sent.
            mCertListLiveData.setValue(null);
            return;
        }
        ProfileApiServiceCache.get().getCertList("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v1+json", token)
                .compose(RxResultCompat.transformDataWithOptional())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<Optional<List<CertListData>>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Optional<List<CertListData>> listOptional) {
                        // Closes the shared loading dialog, which this method does not open
                        // itself.
                        LoadingDialogManager.get().dismissLoading();
                        // An empty Optional becomes a new empty list rather than null, which keeps
                        // null for failures only.
                        mCertListLiveData.setValue(listOptional.isEmpty() ? new ArrayList<>() : listOptional.getData());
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
