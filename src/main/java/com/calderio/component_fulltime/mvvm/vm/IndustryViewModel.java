/*
 * Fetches the full-time category list, filtered by mKeyword, and publishes it through
 * mCategoryLiveData. getFullTimeCategoryList starts the loading state when it subscribes and ends
 * it on any response. On a "200" code it posts the data list. Any other code, or a failed request,
 * only shows a toast and leaves the LiveData unchanged.
 */
package com.calderio.component_fulltime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseData;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 全职行业列表（可按 mKeyword 搜索），供行业筛选页多选。
 */
public class IndustryViewModel extends BasicYYPresenter {
    private final JobModel mJobModel = new JobModel();
    /**
     * Read when the request starts, so set it before calling getFullTimeCategoryList; a null value
     * is passed on as it is.
     */
    public String mKeyword;
    /**
     * Shared across calls: each successful search replaces the previous list, and the new value is
     * null if the server sends no data.
     */
    public MutableLiveData<List<FullTimeCategoryResponseData>> mCategoryLiveData = new MutableLiveData<>();

    public void getFullTimeCategoryList() {
        mJobModel.getFullTimeCategory(checkTokenAndStutus(), mKeyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribe(new HandleErrorVMSubscriber<FullTimeCategoryResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // The failure is reported twice: once through loadError with the message,
                        // and once as a toast with the same text.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(FullTimeCategoryResponseBean bean) {
                        loadSuccess();
                        if ("200".equals(bean.code)) {
                            mCategoryLiveData.postValue(bean.data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        }
                    }
                });
    }
}
