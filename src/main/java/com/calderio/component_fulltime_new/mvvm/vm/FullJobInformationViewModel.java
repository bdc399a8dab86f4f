/*
 * Loads a paged information list into mDatas, which mAdapter shows directly, so each change is
 * followed by an adapter notification. Callers set mCurPage and isNeedCleanAllData, then call
 * getInformationList. The clean flag is captured per request and passed with its answer to
 * handleData. handleData replaces or appends the page, then turns off the clean flag and the
 * loading overlay for later calls.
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
import com.calderio.component_fulltime_new.adapter.FullJobInformationAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobInformation;
import com.calderio.component_fulltime_new.mvvm.model.InformationModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FullJobInformationViewModel extends BasicYYPresenter {
    private final InformationModel mModel = new InformationModel();

    /**
     * Page to request next. It is never changed here, so callers advance it to load more and reset
     * it to 1 to refresh; handleData reads it again when the answer arrives.
     */
    public int mCurPage = 1;
    /**
     * The loading overlay shows only until the first successful answer, and nothing here turns it
     * back on.
     */
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;

    public List<FullJobInformation> mDatas = new ArrayList<>();
    public FullJobInformationAdapter mAdapter = new FullJobInformationAdapter(mDatas);

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void handleData(List<FullJobInformation> data, boolean clean) {
        if (!CheckUtil.isEmpty(data)) {
            if (clean) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            if (clean && (mCurPage == 1)) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                View emptyView = CommUtils.inflate(R.layout.item_empty_referrals_list_home);
                mAdapter.setEmptyView(emptyView);
            } else {
                mAdapter.loadMoreEnd();
            }
        }

        // The flags drop after every answer, empty or not, so the next call appends unless the
        // caller sets isNeedCleanAllData again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    public LiveData<Boolean> getInformationList() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // Each answer replaces or appends as its own request asked: a refresh sent while the first
        // page is still loading (the tab shown again) must not append a second copy of that page.
        boolean clean = isNeedCleanAllData;
        mModel
                .getFullJobInformation(checkTokenAndStutus(), mCurPage)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<FullJobInformation>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // A failed answer leaves the list and both flags as they were, so a retry
                        // requests the same page in the same way.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<FullJobInformation> response) {
                        loadSuccess();
                        liveData.postValue(true);
                        handleData(response.list, clean);
                    }
                });
        return liveData;
    }
}
