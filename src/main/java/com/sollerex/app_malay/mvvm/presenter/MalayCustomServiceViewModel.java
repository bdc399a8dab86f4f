/*
 * Loads the custom service list into mDatas and refreshes mAdapter, and reports a click on a
 * service to the server. Both requests go through MalayHomeModel with the token from
 * checkTokenAndStutus. Each call returns a new LiveData that gets true or false when that request
 * ends. The full-page loader is shown only until handleData first runs, and mAdapter must be
 * assigned before a list arrives.
 */
package com.sollerex.app_malay.mvvm.presenter;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.app_malay.adapter.MalayCustomServiceAdapter;
import com.sollerex.app_malay.bean.MalayCustomServiceBean;
import com.sollerex.app_malay.mvvm.model.MalayHomeModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MalayCustomServiceViewModel extends BasicYYPresenter {



    private final MalayHomeModel malayHomeModel = new MalayHomeModel();
    public MalayCustomServiceAdapter mAdapter;
    public List<MalayCustomServiceBean> mDatas = new ArrayList<>();
    /**
     * Set to false in handleData after the first list result, so later refreshes skip
     * loadStartLoading. A failed load leaves it true, so a retry shows the loader again.
     */
    private boolean isNeedShowPreloader = true;

    /**
     * Clears and refills the same mDatas list rather than replacing it. A null or empty result
     * clears the list and sets an empty view on the adapter instead.
     */
    private void handleData(List<MalayCustomServiceBean> data){
        if (!(CheckUtil.isEmpty(data))) {
            mDatas.clear();
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();

        } else {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            View inflate = CommUtils.inflate(R.layout.item_empty_contact_v13);
            mAdapter.setEmptyView(inflate);
        }

        isNeedShowPreloader = false;
    }
    /**
     * Shows a progress indicator when subscribing and hides it on both success and failure.
     * Callers must observe the returned instance, since every call makes a fresh LiveData.
     */
    public LiveData<Boolean> clickService(String  id){
        MutableLiveData<Boolean> liveData =new MutableLiveData<>();
        // There are two subscribe hooks: the progress one is attached before the result transform
        // and the preloader one after it.
        malayHomeModel.clickCustomService(checkTokenAndStutus(),id)
                .doOnSubscribe(disposable ->  loadShowProgress())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable ->  {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String failedMessage) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), failedMessage);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        loadHideProgress();
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    public LiveData<Boolean> getCustomServiceList(){
        MutableLiveData<Boolean> liveData =new MutableLiveData<>();
        malayHomeModel.getCustomServiceList(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .subscribe(new HandleErrorVMSubscriber<List<MalayCustomServiceBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String failedMessage) {
                        // On failure the page goes to its error state and the LiveData gets false.
                        // mDatas is left unchanged.
                        loadError(failedMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), failedMessage);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NotNull List<MalayCustomServiceBean> data) {
                        // The page is marked successful and true is posted before handleData fills
                        // the list and the adapter.
                        loadSuccess();
                        liveData.postValue(true);
                        handleData(data);
                    }
                });
        return liveData;
    }


}
