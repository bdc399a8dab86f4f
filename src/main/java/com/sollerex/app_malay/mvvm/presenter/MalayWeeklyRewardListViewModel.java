/*
 * Loads the weekly complete-job rewards one page of 10 at a time and receives a single reward by
 * id, publishing every result through LiveData for the page to observe. getWeeklyRewardsList and
 * loadMoreWeeklyRewardsList send the same request and differ only in which LiveData gets the list,
 * so the page can tell a fresh first page from an appended one. The page number comes from
 * mCurPage, which nothing here changes, so the caller sets it before each call. Every subscription
 * goes into the presenter's shared mDisposables.
 */
package com.sollerex.app_malay.mvvm.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.app_malay.bean.MalayWeeklyRewardListData;
import com.sollerex.app_malay.bean.MalayWeeklyRewardResponseData;
import com.sollerex.app_malay.http.MalayApiServiceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The weekly complete-job rewards, page by page (GET /payment/week-complete-reward), and receiving
 * one (POST /payment/week-complete-reward/receive).
 */
public class MalayWeeklyRewardListViewModel extends BasicYYPresenter {

    /**
     * Sent as cur_page with page_size 10, so a value of 2 asks for the second page of 10;
     * requestPage only reads it.
     */
    public int mCurPage = 1;
    public List<MalayWeeklyRewardListData> mDatas = new ArrayList<>();
    public MutableLiveData<List<MalayWeeklyRewardListData>> mWeeklyRewardListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<MalayWeeklyRewardListData>> mLoadMoreWeeklyRewardListLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mReceiveWeeklyRewardLiveData = new MutableLiveData<>();

    public void getWeeklyRewardsList() {
        requestPage(mWeeklyRewardListLiveData);
    }

    public void loadMoreWeeklyRewardsList() {
        requestPage(mLoadMoreWeeklyRewardListLiveData);
    }

    /**
     * Both outcomes dismiss the loading dialog and post to target; a null body or a failure posts
     * null, so observers must treat null as no data rather than as an empty list.
     */
    private void requestPage(MutableLiveData<List<MalayWeeklyRewardListData>> target) {
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", String.valueOf(mCurPage));
        map.put("page_size", "10");
        MalayApiServiceCache.get().getWeeklyRewardsList(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<MalayWeeklyRewardResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Kept in the shared mDisposables with the other requests of this
                        // presenter.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(MalayWeeklyRewardResponseData data) {
                        LoadingDialogManager.get().dismissLoading();
                        target.setValue(data == null ? null : data.list);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        target.setValue(null);
                    }
                });
    }

    /**
     * Posts true to mReceiveWeeklyRewardLiveData when the server accepts the id, and false after
     * showing the error message, so one observer handles both outcomes.
     */
    public void receiveWeeklyReward(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        MalayApiServiceCache.get().receiveWeeklyReward(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object data) {
                        LoadingDialogManager.get().dismissLoading();
                        mReceiveWeeklyRewardLiveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mReceiveWeeklyRewardLiveData.setValue(false);
                    }
                });
    }
}
