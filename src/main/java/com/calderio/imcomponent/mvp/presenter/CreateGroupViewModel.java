/*
 * Backs the create-group screen. It pages through the user's friends into an adapter-bound list,
 * keeps each friend's checked state across pages and reloads, and submits the chosen identifiers
 * to create a group. getFirendList() loads page mCurPage filtered by mKeyword and feeds the rows
 * to handleData(), which replaces or appends to mDatas depending on isNeedCleanAllData. Callers
 * drive paging by changing mCurPage, mKeyword and isNeedCleanAllData before calling again. Both
 * request methods return a new LiveData per call and add their subscriptions to the inherited
 * mDisposables.
 */
package com.calderio.imcomponent.mvp.presenter;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.CreateGroupAdapter;
import com.calderio.imcomponent.bean.MyFriends;
import com.calderio.imcomponent.mvp.model.FirendsModel;
import com.calderio.imcomponent.mvp.model.GroupModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGroupViewModel extends BasicYYPresenter {

    private final GroupModel mGroupModel = new GroupModel();
    private final FirendsModel mFirendsModel = new FirendsModel();
    public String mKeyword = "";
    public int mCurPage = 1;
    /**
     * True only until the first handled page, so the loading indicator appears for the initial
     * load alone.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * handleData() resets this to false after every page, so a caller wanting a full refresh must
     * set it back to true before requesting.
     */
    public boolean isNeedCleanAllData = true;
    public List<MyFriends> mDatas = new ArrayList<>();
    /**
     * The adapter wraps mDatas itself, so every change to that list must be followed by one of the
     * notify calls in handleData().
     */
    public CreateGroupAdapter mAdapter = new CreateGroupAdapter(mDatas);

    /**
     * Maps friend_id to its checked state; it is never cleared with mDatas, so selections reappear
     * when the same friend is loaded again.
     */
    public Map<String, Boolean> mPeopleSelects = new HashMap<>();

    public CreateGroupViewModel(Activity activity) {
        super(activity);
    }

    private void handleData(List<MyFriends> data) {
        for (MyFriends info : data) {
            // Restores the remembered selection onto each incoming friend before it is shown;
            // friends absent from the map keep their incoming isCheck.
            Boolean status = mPeopleSelects.get(info.friend_id);
            if (status != null) {
                info.isCheck = status;
            }
        }
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data);
                // Insertion starts at the old size: with 20 rows and a page of 10, mDatas grows to
                // 30 and rows 20 through 29 are announced.
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // Only an empty first page of a fresh load shows the empty layout; an empty later page
            // just ends load-more.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    public LiveData<Boolean> createGroup(List<String> identify) {
        MutableLiveData<Boolean> request = new MutableLiveData<>();
        // checkTokenAndStutus() is evaluated when the chain is built, before anything is
        // subscribed.
        mGroupModel.createGroup(checkTokenAndStutus(), identify).doOnSubscribe(disposable -> {
            //显示
            loadStartLoading();
        })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        //隐藏
                        loadError(errMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errMsg);
                    }

                    @Override
                    public void onNext(Object result) {
                        //关闭加载中
                        loadSuccess();
                        // Only success posts a value; on failure this LiveData never emits and the
                        // error is shown as a toast instead.
                        request.postValue(true);
                    }
                });
        return request;
    }

    public LiveData<Boolean> getFirendList() {
        MutableLiveData<Boolean> request = new MutableLiveData<>();
        mFirendsModel.getMyFirends(checkTokenAndStutus(), mCurPage, mKeyword)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        //显示
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<MyFriends>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        //隐藏
                        loadError(errMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errMsg);
                        request.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<MyFriends> infos) {
                        loadSuccess();
                        request.postValue(true);
                        // Only the page's row list is used; the page response itself is not kept
                        // here, unlike the friend and fans list models.
                        handleData(infos.list);
                    }
                });
        return request;
    }
}
