/*
 * Loads the Singapore red packet history with one request that takes no page argument. The answer
 * is written into mDatas, the list mAdapter was constructed with. isNeedCleanAllData governs two
 * things: whether the full-page loading state is shown, and whether the answer replaces or extends
 * the rows. The flag is cleared after each success, so a second call appends unless the caller
 * sets it back to true. An empty result sets the adapter's empty view. Failures show the error
 * state, toast and post false.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.adapter.SingaporeParttimeBonusAdapter;
import com.sollerex.component_parttime.bean.response.RedPacketResponseData;
import com.sollerex.component_parttime.mvvm.model.RedPacketModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Singapore e-angbao history: the whole grouped list in one answer. mAdapter holds the same list
 * object as mDatas.
 */
public class SingaporeParttimeBonusPresenter extends BasicYYPresenter {
    private final RedPacketModel mModel = new RedPacketModel();
    public int mCurPage = 1;
    /**
     * True replaces the rows with the next answer.
     */
    public boolean isNeedCleanAllData = true;
    public List<RedPacketResponseData> mDatas = new ArrayList<>();
    public SingaporeParttimeBonusAdapter mAdapter = new SingaporeParttimeBonusAdapter(mDatas);

    /**
     * True once the list is shown, false on failure.
     */
    public LiveData<Boolean> getRedPacketList() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel.getSingaporeRedPacketList(checkTokenAndStutus())
                .doOnSubscribe(d -> {
                    // The full-page loading state appears only when the rows are to be replaced,
                    // such as a first load or a refresh.
                    if (isNeedCleanAllData) loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<RedPacketResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(List<RedPacketResponseData> data) {
                        loadSuccess();
                        // With replacement, 3 old rows and 5 new ones end as 5 rows. Without it
                        // they end as 8.
                        if (isNeedCleanAllData) mDatas.clear();
                        mDatas.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        // The check runs on the merged list, so an empty answer that is appended
                        // to existing rows does not set the empty view.
                        if (CheckUtil.isEmpty(mDatas)) mAdapter.setEmptyView(R.layout.item_empty_runner_v8);
                        // Cleared only on success; after a failure the next call still replaces
                        // and shows loading.
                        isNeedCleanAllData = false;
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }
}
