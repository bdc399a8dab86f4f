/*
 * Lists, page by page, the templates offered on the change-template screen. All three public calls
 * go through request, which asks ResumeModel for page mCurPage of size mPageSize, passing
 * mTemplateId. The calls differ only in whether the page's loading state is shown and which
 * LiveData receives the list. Only the first load resets mCurPage to 1. Refresh and load-more use
 * mCurPage as it stands, so the page must set it first: to 1 for a refresh, or to the next page
 * number for more. On a failure, a toast is shown and null is posted to the same LiveData.
 */
package com.sollerex.component_resume.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_resume.bean.response.ResumeFeaturedListData;
import com.sollerex.component_resume.bean.response.ResumeFeaturedResponseData;
import com.sollerex.component_resume.mvvm.model.ResumeModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Change template: the templates other than the one in use, page by page.
 */
public class ResumeChangeTemplateViewModel extends BasicYYPresenter {

    private final ResumeModel mModel = new ResumeModel();
    /**
     * Pages are numbered from 1.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    /** The template in use; the list leaves it out. */
    public String mTemplateId;

    /** The rows the adapter shows; changed in place by the page. */
    public List<ResumeFeaturedListData> mDatas = new ArrayList<>();
    /** The first page (a first load or a refresh). */
    public MutableLiveData<List<ResumeFeaturedListData>> mTemplateListLiveData = new MutableLiveData<>();
    /** A further page (load more). */
    public MutableLiveData<List<ResumeFeaturedListData>> mLoadTemplateListLiveData = new MutableLiveData<>();

    /** First load, with the page's loading state. */
    public void getResumeTemplateList() {
        mCurPage = 1;
        request(true, mTemplateListLiveData);
    }

    public void refreshResumeTemplateList() {
        request(false, mTemplateListLiveData);
    }

    public void loadResumeTemplateList() {
        request(false, mLoadTemplateListLiveData);
    }

    /**
     * A new Observable is built on each call, so it reads mCurPage, mPageSize and mTemplateId at
     * the moment it is called.
     */
    private Observable<com.android.basiclib.entity.BaseBean<ResumeFeaturedResponseData>> call() {
        return mModel.getResumeFeaturedData(mCurPage, mPageSize, mTemplateId, checkTokenAndStutus());
    }

    private void request(boolean showLoading, MutableLiveData<List<ResumeFeaturedListData>> target) {
        call().compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    if (showLoading) loadStartLoading();
                })
                .subscribe(new HandleErrorVMSubscriber<ResumeFeaturedResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // loadError runs only when the loading state was shown. The toast and the
                        // null are posted in every failure case.
                        if (showLoading) loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        target.setValue(null);
                    }

                    @Override
                    public void onNext(@NotNull ResumeFeaturedResponseData data) {
                        // loadSuccess runs on every success, including refresh and load-more,
                        // which never started the loading state.
                        loadSuccess();
                        // data.list is posted as it came, so a successful answer with no list also
                        // posts null.
                        target.setValue(data.list);
                    }
                });
    }
}
