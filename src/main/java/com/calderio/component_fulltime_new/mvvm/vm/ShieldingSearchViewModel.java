/*
 * Backs the company-blocking screens with one paged list, mDatas, which is shared by keyword
 * search and by the already-blocked list, plus a call that blocks or unblocks one company. Both
 * list requests go through load, which merges each page into mDatas through handleData and reports
 * true or false on a new LiveData. Callers drive paging by setting mCurPage and isNeedCleanAllData
 * before each load. The adapter wraps mDatas itself, so what it shows is exactly what handleData
 * leaves in that list.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.android.basiclib.entity.PageInfo;
import com.calderio.component_fulltime_new.adapter.ShieldingCompanyAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobCompanySearch;
import com.calderio.component_fulltime_new.mvvm.model.CompanyModel;

/**
 * 屏蔽公司：按关键词搜索公司并屏蔽/解除屏蔽
 */
public class ShieldingSearchViewModel extends BasicYYPresenter {

    public String mKeyword = "";
    /**
     * Page numbers start at 1. Callers set this before requesting a page.
     */
    public int mCurPage = 1;
    //为true时清掉原有数据再展示
    public boolean isNeedCleanAllData = true;
    public List<FullJobCompanySearch> mDatas = new ArrayList<>();
    /**
     * The adapter is built over this same list instance, so mDatas must be changed in place (clear
     * and addAll), never reassigned.
     */
    public ShieldingCompanyAdapter mAdapter = new ShieldingCompanyAdapter(mDatas);

    private final CompanyModel mModel = new CompanyModel();

    public LiveData<Boolean> getShieldingCompanies() {
        // mKeyword and mCurPage are read at call time, so they must be set first.
        return load(mModel.searchCompany(checkTokenAndStutus(), mKeyword, mCurPage));
    }

    /**
     * The companies already blocked (the list page).
     */
    public LiveData<Boolean> getShieldedCompanies() {
        return load(mModel.getCompanyShielding(checkTokenAndStutus(), mCurPage));
    }

    private LiveData<Boolean> load(io.reactivex.Observable<com.android.basiclib.entity.BaseBean<PageInfo<FullJobCompanySearch>>> request) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        request
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<FullJobCompanySearch>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull PageInfo<FullJobCompanySearch> page) {
                        // Only page.list is used. The other PageInfo fields are not read here.
                        handleData(page.list);
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }

    private void handleData(List<FullJobCompanySearch> list) {
        // Example: a refresh returning 20 items clears the list, adds 20 and redraws everything. A
        // later page of 0 items in append mode calls loadMoreEnd. A page of 10 items is appended
        // at positions 20 to 29, then loadMoreComplete is called.
        if (isNeedCleanAllData) {
            mDatas.clear();
            // A null list on refresh leaves the screen empty rather than showing stale rows.
            if (list != null) mDatas.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else if (CheckUtil.isEmpty(list)) {
            mAdapter.loadMoreEnd();
        } else {
            mDatas.addAll(list);
            // The start index is computed after addAll, so size minus the page size is the first
            // new position.
            mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
            mAdapter.loadMoreComplete();
        }
        // This runs after every successful page, so callers must set the flag to true again to get
        // a fresh list. A failed request skips handleData and leaves the flag unchanged.
        isNeedCleanAllData = false;
    }

    /**
     * status "1" blocks the company, "2" unblocks it.
     */
    public LiveData<Boolean> setCompanyShielding(String id, String status) {
        // The posted value only reports the request's outcome. mDatas and the adapter are not
        // updated here, so the caller must update the row itself.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel.setCompanyShielding(checkTokenAndStutus(), id, status)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }
}
