/*
 * Drives a paged, searchable employer list shown by EmployerSubscribeAdapter and changes employer
 * subscriptions. mDatas is the adapter's backing list, so it is changed in place and each change
 * is followed by an adapter notify call. getEmployers requests page mCurPage for mKeyword and
 * passes the result to handleData. handleData replaces the list when isNeedCleanAllData is set and
 * otherwise appends a page. Callers set mCurPage, mKeyword and isNeedCleanAllData before each
 * call, since handleData clears the flags afterwards. Each request method returns a new LiveData
 * for that call.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.adapter.EmployerSubscribeAdapter;
import com.sollerex.component_parttime.bean.EmployerSubscribeBean;
import com.sollerex.component_parttime.bean.response.EmployerSubscribeParent;
import com.sollerex.component_parttime.mvvm.model.SubscribeModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PartEmployerSubscribeListViewModel extends BasicYYPresenter {
    private final SubscribeModel mSubscribeModel = new SubscribeModel();

    public String mKeyword = "";
    public int mCurPage = 1;
    /**
     * True only until the first handled response, so only the first load shows the full loading
     * state.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * Set to true by the caller for a refresh or a new search; reset to false after each handled
     * response, so later pages append.
     */
    public boolean isNeedCleanAllData = true;
    public List<EmployerSubscribeBean> mDatas = new ArrayList<>();
    /**
     * The adapter is built on mDatas, so replacing the list object instead of changing it would
     * leave the adapter on the old list.
     */
    public EmployerSubscribeAdapter mAdapter = new EmployerSubscribeAdapter(mDatas);

    @SuppressLint("SetTextI18n")
    private void handleData(EmployerSubscribeParent.EmployerInfos data) {
        List<EmployerSubscribeBean> employer = data.employer;
        if (!CheckUtil.isEmpty(employer)) {
            if (isNeedCleanAllData) {
                // Subscribed employers are put first, flagged isSubscribe, only on a refreshed
                // page 1. Example: 2 subscribed employers plus 10 others give a list of 12.
                if (mCurPage == 1 && !CheckUtil.isEmpty(data.subscribe_employer)) {
                    mDatas.clear();
                    List<EmployerSubscribeBean> subscribeEmployers = data.subscribe_employer;
                    for (EmployerSubscribeBean e : subscribeEmployers) {
                        e.isSubscribe = true;
                        mDatas.add(e);
                    }

                    mDatas.addAll(employer);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mDatas.clear();
                    mDatas.addAll(employer);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mDatas.addAll(employer);
                // The inserted range starts at the old size. Example: with 12 items and a page of
                // 10, mDatas grows to 22, and the range is 22-10 = 12 for 10 items.
                mAdapter.notifyItemRangeInserted(mDatas.size() - employer.size(), employer.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty page 1 on a refresh clears the list and shows a no-results view; an empty
            // later page only ends load-more.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();

                View emptyView = CommUtils.inflate(R.layout.item_empty_employer_subscribe_v15);
                TextView tvEmptyMsg = emptyView.findViewById(R.id.tv_empty_msg);
                tvEmptyMsg.setText("Sorry, there is no record matching your searching. Please try again.");
                mAdapter.setEmptyView(emptyView);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // Both flags are cleared on every path, so the next call appends unless the caller sets
        // isNeedCleanAllData again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }


    public LiveData<EmployerSubscribeParent> getEmployers() {
        MutableLiveData<EmployerSubscribeParent> data = new MutableLiveData<>();
        mSubscribeModel.getEmployerList(checkTokenAndStutus(), mCurPage, mKeyword)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<EmployerSubscribeParent>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // Failure puts the page into its error state, shows the message and posts
                        // null to this call's LiveData.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        data.postValue(null);
                    }

                    @Override
                    public void onNext(EmployerSubscribeParent employerSubscribeParent) {
                        // The page leaves its loading state before the list is rebuilt.
                        loadSuccess();
                        handleData(employerSubscribeParent.list);
                        data.postValue(employerSubscribeParent);
                    }
                });
        return data;
    }

    public LiveData<Boolean> saveSubscribe(String userId, boolean isSubscribe) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();

        // A subscribe is sent as "1" and an unsubscribe as "2".
        mSubscribeModel.saveEmployerSubscribe(checkTokenAndStutus(), userId, isSubscribe ? "1" : "2")
                .doOnSubscribe(d -> {
                    loadShowProgress();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // Failure hides the progress indicator and shows a toast but posts
                        // nothing, so observers hear only of success.
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);

                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        loadHideProgress();
                        // Posts the Boolean returned by the server.
                        data.postValue(aBoolean);
                    }
                });

        return data;
    }
    /**
     * The employers the user has subscribed to (my/subscribe/employer); they replace mDatas, each
     * flagged isSubscribe. Null is posted on failure.
     */
    public LiveData<List<EmployerSubscribeBean>> getSubscribedEmployers() {
        MutableLiveData<List<EmployerSubscribeBean>> data = new MutableLiveData<>();
        mSubscribeModel.getEmployerSubscribedList(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<EmployerSubscribeBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        data.postValue(null);
                    }

                    @Override
                    public void onNext(@NonNull List<EmployerSubscribeBean> employers) {
                        mDatas.clear();
                        for (EmployerSubscribeBean e : employers) {
                            e.isSubscribe = true;
                            mDatas.add(e);
                        }
                        // A full refresh is needed because the whole list was replaced; the paging
                        // flags are left unchanged.
                        mAdapter.notifyDataSetChanged();
                        data.postValue(employers);
                    }
                });
        return data;
    }
}
