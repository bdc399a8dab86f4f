/*
 * Fetches the resumes the user has designed, one page at a time, and publishes each page through
 * LiveData. getMyDesignList (first page, with the loading view) and loadMyDesignList (a further
 * page, silent) both go through request. request asks ResumeModel for mCurPage at mPageSize with
 * the token check, unwraps the result, and posts the list or null. Only getMyDesignList resets
 * mCurPage; stepping it for later pages and filling mDatas happen outside this class.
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
 * My designs: the resumes the user has made, page by page.
 */
public class ResumeMyDesignViewModel extends BasicYYPresenter {

    private final ResumeModel mModel = new ResumeModel();
    /**
     * One-based page number. For load-more the caller raises it first, for example from 1 to 2; it
     * is reset only by getMyDesignList.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;

    /** The rows the adapter shows; changed in place by the page. */
    public List<ResumeFeaturedListData> mDatas = new ArrayList<>();
    /** The first page (a first load or a refresh). */
    public MutableLiveData<List<ResumeFeaturedListData>> mMyDesignListLiveData = new MutableLiveData<>();
    /** A further page (load more). */
    public MutableLiveData<List<ResumeFeaturedListData>> mLoadMyDesignListLiveData = new MutableLiveData<>();

    /** The first page, with the page's loading state. */
    public void getMyDesignList() {
        // Must come before request, because call() reads mCurPage at that point.
        mCurPage = 1;
        // showLoading true ties this call to the page's loading, error and success states.
        request(true, mMyDesignListLiveData);
    }

    public void loadMyDesignList() {
        // Separate LiveData from the first page, so observers can append rather than replace.
        request(false, mLoadMyDesignListLiveData);
    }

    private Observable<com.android.basiclib.entity.BaseBean<ResumeFeaturedResponseData>> call() {
        // Rebuilt per request, picking up the current paging fields and token state each time.
        return mModel.getMyDesignList(mCurPage, mPageSize, checkTokenAndStutus());
    }

    private void request(boolean showLoading, MutableLiveData<List<ResumeFeaturedListData>> target) {
        call().compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    // Fires at subscription, before the network result, so the loading state shows
                    // first.
                    if (showLoading) loadStartLoading();
                })
                .subscribe(new HandleErrorVMSubscriber<ResumeFeaturedResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Adds the subscription to the inherited mDisposables list.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // Only the first-page load switches the page into its error state; a
                        // failed load-more just toasts.
                        if (showLoading) loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        // A null value tells observers the call failed, as distinct from an empty
                        // list.
                        target.setValue(null);
                    }

                    @Override
                    public void onNext(@NotNull ResumeFeaturedResponseData data) {
                        // Runs on every success, even for a load-more that never showed loading.
                        loadSuccess();
                        // Hands data.list straight to the observer, which merges it into mDatas.
                        target.setValue(data.list);
                    }
                });
    }
}
