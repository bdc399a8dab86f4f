/*
 * Pages the user's saved jobs into an adapter. getPositionCollectList requests page mCurPage,
 * shows loading only on the first load, and reports success or failure through the LiveData it
 * returns. On success it passes the rows to handleData, which replaces or appends them and gives
 * each row date-group and time text. The caller advances mCurPage and sets isNeedCleanAllData to
 * true to refresh. handleData sets both flags to false after each successful response, so later
 * pages are appended.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.adapter.FullJobHomeAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseData;
import com.calderio.component_fulltime_new.mvvm.model.CollectedModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位收藏 ViewModel
 */
public class PositionCollectViewModel extends BasicYYPresenter {
    private final CollectedModel mModel = new CollectedModel();
    /**
     * Page number sent with the request; this class never changes it.
     */
    public int mCurPage = 1;
    private boolean isNeedShowPreloader = true;
    //为true时清掉原有数据再展示
    public boolean isNeedCleanAllData = true;

    public List<FullJobHomeListData> mDatas = new ArrayList<>();
    public FullJobHomeAdapter mAdapter = new FullJobHomeAdapter(mDatas);

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void handleData(List<FullJobHomeListData> newDatas) {
        // An empty first page during a refresh clears the rows and shows the empty layout; any
        // other empty response tells the adapter there is no more to load.
        if(CheckUtil.isEmpty(newDatas)){
            if(isNeedCleanAllData && mCurPage == 1){
                //处理全部页空数据的问题
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                //设置空View
                View customView = CommUtils.inflate(R.layout.item_empty_contact_v13);
                mAdapter.setEmptyView(customView);
            }else{
                //上拉加载没有更多数据
                mAdapter.loadMoreEnd();
            }
        }else{

            for (int i = 0; i < newDatas.size(); i++) {
                FullJobHomeListData origin = newDatas.get(i);
                // saved_at is parsed with the "yyyy-MM-dd HH:mm" pattern, and the group label and
                // the time text both come from that one timestamp.
                long stamp = DateAndTimeUtil.getTimeStamp(origin.saved_at, "yyyy-MM-dd HH:mm");
                origin.groupBy = DateAndTimeUtil.stampToDate28(String.valueOf(stamp));
                origin.show_hhmm = DateAndTimeUtil.stampToDate3(String.valueOf(stamp));
            }


            if(isNeedCleanAllData){
                //清掉原来的数据
                mDatas.clear();
                mDatas.addAll(newDatas);
                mAdapter.notifyDataSetChanged();

            }else{
                //追加数据
                mDatas.addAll(newDatas);
                // The start index is the old size. With 20 rows and 10 new ones, mDatas grows to
                // 30 and the insert starts at 20 with a count of 10.
                mAdapter.notifyItemRangeInserted(mDatas.size() - newDatas.size(), newDatas.size());
                mAdapter.loadMoreComplete();
            }

        }

        // These run after each successful response, empty or not. A failed request leaves both
        // flags as they were, so a retry after a failed first load still shows the preloader and
        // still replaces the rows.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }


    public LiveData<Boolean> getPositionCollectList(){
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // The request is sent even when checkTokenAndStutus returns an empty string.
        mModel.getCollectedJobList(checkTokenAndStutus(),mCurPage)
                .doOnSubscribe(disposable -> {
                    if(isNeedShowPreloader){
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobHomeResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Unlike the other view models, a failure here ends in loadError, and
                        // false is posted for the caller.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(),message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(FullJobHomeResponseData data) {
                        loadSuccess();
                        // true is posted before the rows are applied by handleData.
                        liveData.postValue(true);
                        handleData(data.list);
                    }
                });
        return liveData;
    }
}
