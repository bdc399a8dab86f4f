/*
 * Loads red-packet records ten at a time through RedPacketModel and merges each page into mDatas,
 * the same list ParttimeBonusAdapter was built on. getRedPacketList reports each request's outcome
 * through a fresh LiveData<Boolean>, and on success passes the page list through the static
 * applyData to handleData. The public mCurPage and isNeedCleanAllData fields choose which page is
 * fetched and whether it replaces or extends the list. handleData clears both flags after each
 * successful response, so later calls append unless a caller sets isNeedCleanAllData back to true.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.adapter.ParttimeBonusAdapter;
import com.sollerex.component_parttime.bean.response.RedPacketResponseData;
import com.sollerex.component_parttime.mvvm.model.RedPacketModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ParttimeBonusPresenter extends BasicYYPresenter {
    private final RedPacketModel mModel = new RedPacketModel();
    public int mCurPage = 1;
    private boolean isNeedShowPreloader = true;
    /**
     * When true, the next non-empty page replaces mDatas instead of being appended to it.
     */
    public boolean isNeedCleanAllData = true;
    public List<RedPacketResponseData> mDatas = new ArrayList<>();
    /**
     * The adapter holds mDatas itself, so the list only updates on screen through the clear/addAll
     * calls plus the notify calls in handleData.
     */
    public ParttimeBonusAdapter mAdapter = new ParttimeBonusAdapter(mDatas);

    public LiveData<Boolean> getRedPacketList(){
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // Requests page mCurPage with a page size of 10. The page number is not advanced here.
        mModel.getRedPacketList(mCurPage,10,checkTokenAndStutus())
        .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // 只有首次加载才显示进度条
                if(isNeedShowPreloader) {
                    // isNeedShowPreloader is cleared only in handleData, so after a failed first
                    // load the next attempt shows the loading state again.
                    loadStartLoading();
                }
            }
        })
        .compose(RxResultCompat.<PageInfo<RedPacketResponseData>>transformData())
        .subscribe(new HandleErrorVMSubscriber<PageInfo<RedPacketResponseData>>(CommUtils.getContext()) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                // Keeps the subscription in the inherited mDisposables collection rather than
                // discarding it.
                mDisposables.add(disposable);
            }

            @Override
            public void onFailedMessage(String msg) {
                loadError(msg);
                ToastUtils.get().makeText(CommUtils.getContext(),msg);
                // Failure posts false and skips handleData, so neither flag changes and the same
                // request can simply be retried.
                liveData.postValue(false);
            }

            @Override
            public void onNext(PageInfo<RedPacketResponseData> datas) {
                loadSuccess();
                // postValue delivers later on the main thread, so observers may see true before or
                // after applyData has updated the list.
                liveData.postValue(true);
                applyData(ParttimeBonusPresenter.this,datas.list);
            }
        });
        return liveData;
    }

    /**
     * Example: the first page of 10 clears mDatas and refills it. A second page of 10 makes the
     * size 20 and notifies an insert of 10 items starting at index 10 (20 - 10).
     */
    private void handleData(List<RedPacketResponseData> data) {
        if(!CheckUtil.isEmpty(data)) {
            if(isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            }else{
                mDatas.addAll(data);
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty result shows the empty layout only on a replacing load of page 1. Any other
            // empty result is treated as the end of paging.
            if(isNeedCleanAllData && mCurPage == 1) {
                // 清空数据
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                // 设置缺省布局
                mAdapter.setEmptyView(R.layout.item_empty_runner_v8);
            } else {
                // 显示无更多数据
                mAdapter.loadMoreEnd();
            }
        }
        // Both flags are cleared after any successful response, empty or not.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    public static void applyData(ParttimeBonusPresenter presenter, List<RedPacketResponseData> data) {
        presenter.handleData(data);
    }
}
