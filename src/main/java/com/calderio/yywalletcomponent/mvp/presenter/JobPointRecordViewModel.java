/*
 * Loads job point records ten per page, filtered by mTypeStr and paged by mCurPage, both of which
 * the caller sets before each request. getJobPointRecordList and loadJobPointRecordList both go
 * through fetch. The two differ only in which LiveData gets the result and whether the loading
 * state is started. A screen can therefore tell a refresh result from a load-more result by which
 * LiveData fires.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.response.JobPointRecordListData;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 岗位积分记录: type "1" the points obtained, "-1" the points exchanged; paged by mCurPage.
 */
public class JobPointRecordViewModel extends BasicYYPresenter {

    /**
     * Sent as cur_page. fetch reads it but never changes it, so the caller moves it forward (for
     * example to 2 for the second page) or back to 1 for a refresh.
     */
    public int mCurPage = 1;
    /**
     * Sent as the type parameter. The default "1" asks for obtained points, and "-1" asks for
     * exchanged ones.
     */
    public String mTypeStr = "1";
    /** First page (refresh) */
    public MutableLiveData<List<JobPointRecordListData>> mJobPointRecordLiveData = new MutableLiveData<>();
    /** Next pages (load more) */
    public MutableLiveData<List<JobPointRecordListData>> mLoadJobPointRecordLiveData = new MutableLiveData<>();

    public void getJobPointRecordList() {
        fetch(mJobPointRecordLiveData, true);
    }

    public void loadJobPointRecordList() {
        fetch(mLoadJobPointRecordLiveData, false);
    }

    private void fetch(MutableLiveData<List<JobPointRecordListData>> target, boolean firstPage) {
        String token = checkTokenAndStutus();
        // When the token check yields an empty value, no request is sent and neither LiveData
        // fires.
        if (CheckUtil.isEmpty(token)) return;
        Map<String, String> params = new HashMap<>();
        params.put("type", mTypeStr);
        params.put("cur_page", String.valueOf(mCurPage));
        params.put("page_size", "10");
        SalaryCardApiServiceCache.get().getJobPointRecordList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token)
                .doOnSubscribe(disposable -> {
                    // Only the first page starts the loading state; a load-more request runs
                    // without it.
                    if (firstPage) loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<JobPointRecordListData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PageInfo<JobPointRecordListData> pageInfo) {
                        loadSuccess();
                        // A null page here, or a failure below, posts null, so observers must
                        // treat null as "no data" and not as an empty list.
                        target.setValue(pageInfo == null ? null : pageInfo.list);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // Calls loadSuccess even on failure, the same as on success, and reports
                        // the error as a toast.
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        target.setValue(null);
                    }
                });
    }
}
