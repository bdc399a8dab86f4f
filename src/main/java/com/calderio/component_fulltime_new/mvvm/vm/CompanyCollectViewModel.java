/*
 * Loads the user's collected companies one page at a time into mDatas, which mAdapter shows
 * directly, so each list change is followed by an adapter notification. Callers set mCurPage and
 * isNeedCleanAllData before calling getCompanyCollectList. Each answer then replaces or appends
 * its page through handleData, which also turns off the clean flag and the loading overlay for
 * later calls.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.adapter.CompanyCollectAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobCollectedComapny;
import com.calderio.component_fulltime_new.mvvm.model.CollectedModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CompanyCollectViewModel extends BasicYYPresenter {
    private final CollectedModel mModel = new CollectedModel();

    /**
     * Page to request next. It is never advanced here, so callers must increment it to load more
     * and set it back to 1 to refresh.
     */
    public int mCurPage = 1;

    /**
     * Only the first successful load shows the loading overlay: handleData turns this off and
     * nothing here turns it back on.
     */
    private boolean isNeedShowPreloader = true;

    /**
     * Read when the answer arrives in handleData, not when the request is sent.
     */
    public boolean isNeedCleanAllData = true;

    public List<FullJobCollectedComapny> mDatas = new ArrayList<>();
    public CompanyCollectAdapter mAdapter = new CompanyCollectAdapter(mDatas);

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void handleData(List<FullJobCollectedComapny> data) {
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            if (isNeedCleanAllData && (mCurPage == 1)) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                View emptyView = CommUtils.inflate(R.layout.item_empty_contact_v13);
                mAdapter.setEmptyView(emptyView);
            } else {
                mAdapter.loadMoreEnd();
            }
        }

        // Both flags drop even after an empty page, so the next call appends unless the caller
        // sets isNeedCleanAllData again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }


    public LiveData<Boolean> getCompanyCollectList() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel
                .getCollectedCommpanyList(checkTokenAndStutus(), mCurPage)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<FullJobCollectedComapny>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // A failed answer leaves the list and both flags as they were, so a retry
                        // asks for the same page in the same way.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<FullJobCollectedComapny> response) {
                        loadSuccess();
                        liveData.postValue(true);
                        handleData(response.list);
                    }
                });
        return liveData;
    }
}
