/*
 * Drives one paged job list that serves the viewed-records, applied-records and keyword-search
 * screens. Each public getter builds a request for page mCurPage and hands it to load. load
 * subscribes, passes the page's list to handleData and returns a fresh LiveData. That LiveData
 * receives true once the data is applied, or false after a failure. handleData changes mDatas, the
 * list mAdapter was built on, and notifies the adapter directly. The caller owns paging: this
 * class never changes mCurPage and only ever clears isNeedCleanAllData.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.adapter.FullJobHomeAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseData;
import com.calderio.component_fulltime_new.mvvm.model.FullJobModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位记录列表（浏览记录、投递记录、职位搜索）：分页，下拉替换、上拉追加
 */
public class FullJobRecordsViewModel extends BasicYYPresenter {

    /**
     * The page sent with every request; none of the methods here advances it.
     */
    public int mCurPage = 1;
    //为true时清掉原有数据再展示
    public boolean isNeedCleanAllData = true;
    //投递记录的状态，空为全部
    public String mStatus = "";
    //搜索关键词
    public String mKeyword = "";

    public List<FullJobHomeListData> mDatas = new ArrayList<>();
    /**
     * The adapter shares the mDatas instance, so handleData edits the adapter's contents in place.
     */
    public FullJobHomeAdapter mAdapter = new FullJobHomeAdapter(mDatas);

    private final FullJobModel mModel = new FullJobModel();

    public LiveData<Boolean> getViewedJobList() {
        return load(mModel.getViewedJobList(checkTokenAndStutus(), mCurPage));
    }

    public LiveData<Boolean> getAppliedJobList() {
        // mStatus is sent unchanged along with the page.
        return load(mModel.getAppliedJobList(checkTokenAndStutus(), mCurPage, mStatus));
    }

    public LiveData<Boolean> searchJobList() {
        // Besides mCurPage and mKeyword, this passes 10 and five empty strings as the remaining
        // arguments; only the keyword varies here.
        return load(mModel.getFullJobList(mCurPage, 10, mKeyword, "", "", "", "", "", checkTokenAndStutus()));
    }

    /**
     * A new LiveData on each call means each observer sees only its own request's outcome. On
     * failure handleData is skipped, so isNeedCleanAllData keeps its value and the next call is
     * still a refresh.
     */
    private LiveData<Boolean> load(Observable<BaseBean<FullJobHomeResponseData>> request) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        request.compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobHomeResponseData>(CommUtils.getContext()) {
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
                    public void onNext(@NonNull FullJobHomeResponseData data) {
                        handleData(data.list);
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }

    private void handleData(List<FullJobHomeListData> list) {
        // Refresh branch, which replaces everything. Example: mDatas holds 30 items and the
        // response has 10, so after clear and addAll the list has 10 and the whole adapter
        // redraws. A null or empty response leaves the list empty and sets the empty-state layout.
        if (isNeedCleanAllData) {
            mDatas.clear();
            if (list != null) mDatas.addAll(list);
            mAdapter.notifyDataSetChanged();
            if (CheckUtil.isEmpty(list)) {
                mAdapter.setEmptyView(CommUtils.inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8));
            }
        } else if (CheckUtil.isEmpty(list)) {
            mAdapter.loadMoreEnd();
        } else {
            mDatas.addAll(list);
            // Example: 10 existing items plus 10 new ones give size 20, so the inserted range
            // starts at 20 - 10 = 10 and spans 10 rows.
            mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
            mAdapter.loadMoreComplete();
        }
        // Reached on every branch, so only the first successful load after the flag is set
        // replaces data, and later loads append.
        isNeedCleanAllData = false;
    }
}
