/*
 * Loads the video detail page's list of related training videos and marks the one being played.
 * The caller sets mVideoId, mCurPage and isNeedCleanAllData, then calls getTrainVideoDetail. The
 * answer goes through handleData into mDatas, the list mAdapter was built on, before the returned
 * LiveData gets the raw page. handleData chooses between replacing and appending by
 * isNeedCleanAllData. It then clears that flag, so later pages append until the caller sets it
 * again. A failure only toasts, marks the load-more as failed and steps mCurPage back.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.adapter.PartTrainingVideosAdapter;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;
import com.sollerex.component_parttime.bean.response.TrainVideoDetail;
import com.sollerex.component_parttime.mvvm.model.TrainModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训视频详情页: 正在播放的视频和其下方分页的同类视频列表(当前视频为选中项)
 */
public class PartTimeVideoTrainingDetailViewModel extends BasicYYPresenter {

    private final TrainModel mModel = new TrainModel();

    public String mVideoId;
    public int mCurPage = 1;
    public boolean isNeedCleanAllData = true;
    public List<TrainVideoBean> mDatas = new ArrayList<>();
    /**
     * The adapter is constructed with the mDatas object itself, and handleData only changes that
     * list in place and then notifies mAdapter.
     */
    public PartTrainingVideosAdapter mAdapter = new PartTrainingVideosAdapter(mDatas);

    public LiveData<List<TrainVideoBean>> getTrainVideoDetail(String videoId) {
        MutableLiveData<List<TrainVideoBean>> liveData = new MutableLiveData<>();
        // mCurPage is read once, here, when the request is built; changing it afterwards does not
        // affect a request already in flight.
        mModel.getTrainVideoDetail(checkTokenAndStutus(), videoId, mCurPage)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<TrainVideoDetail>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mAdapter.loadMoreFail();
                        // This undoes the caller's page increment for a load-more. For example, if
                        // page 3 fails, mCurPage goes back to 2, so the next attempt asks for page
                        // 3 again. Page 1 is never lowered.
                        if (mCurPage > 1) mCurPage--;
                    }

                    @Override
                    public void onNext(TrainVideoDetail detail) {
                        // The adapter is updated before observers receive the list, so an observer
                        // already sees the new rows in mAdapter.
                        handleData(detail.list);
                        liveData.setValue(detail.list);
                    }
                });
        return liveData;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void handleData(List<TrainVideoBean> beans) {
        // An empty or null page clears the rows only when replacing, for a first load or a
        // refresh. In both cases it ends the load-more footer.
        if (CheckUtil.isEmpty(beans)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.loadMoreEnd();
        } else {
            for (TrainVideoBean bean : beans) {
                // Selection is compared against mVideoId, not the videoId argument. A bean with a
                // null id is never selected.
                bean.isSelected = bean.id != null && bean.id.equals(mVideoId);
            }
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(beans);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(beans);
                // The inserted range starts at the old size. For example, 10 rows plus 5 new ones
                // gives size 15, so notifyItemRangeInserted(10, 5).
                mAdapter.notifyItemRangeInserted(mDatas.size() - beans.size(), beans.size());
                mAdapter.loadMoreComplete();
            }
        }
        // This is cleared after every answer, empty or not. A later call appends unless the caller
        // sets it to true again.
        isNeedCleanAllData = false;
    }
}
