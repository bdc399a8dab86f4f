/*
 * Keeps a paged list of blocked users for a BlockingUsersAdapter, and sends block-setting
 * requests. getBlockingUsers fetches page mCurPage and reports success or failure through a fresh
 * LiveData. It then hands the page's list to handleData, which replaces or appends to mDatas, the
 * list the adapter was built on. Nothing in this class changes mCurPage or sets isNeedCleanAllData
 * back to true, so whoever calls it sets those public fields before each fetch.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.annotation.SuppressLint;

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
import com.calderio.newsfeedcomponent.adapter.BlockingUsersAdapter;
import com.calderio.newsfeedcomponent.bean.response.BlockingUsers;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BlockingUsersViewModel extends BasicYYPresenter {

    private final FollowModel mFollowModel = new FollowModel();
    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();
    public String mKeywored;
    public List<BlockingUsers> mDatas;
    public BlockingUsersAdapter mAdapter;
    /**
     * Page number sent with each fetch, starting at 1. handleData treats an empty result on page 1
     * as "no data" rather than as the end of paging.
     */
    public int mCurPage = 1;

    /**
     * Private and only ever cleared, so only the first successful load of an instance shows the
     * preloader.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * 判断分页请求返回数据替换/添加数据
     */
    public boolean isNeedCleanAllData = true;

    /**
     * The adapter is constructed over mDatas, and handleData changes that list in place before
     * notifying the adapter.
     */
    public BlockingUsersViewModel() {
        mDatas = new ArrayList<>();
        mAdapter = new BlockingUsersAdapter(mDatas);
    }

    /**
     * Returns a new LiveData on each call: it receives the response string on success or null on
     * failure. With an empty token no request is sent and the LiveData never gets a value.
     */
    public LiveData<String> blackSetting(String userId) {
        MutableLiveData<String> liveData = new MutableLiveData<>();

        String token = checkTokenAndStutus();
        if (!CheckUtil.isEmpty(token)) {
            mFollowModel.blackSetting(token, userId)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            liveData.postValue(null);
                        }

                        @Override
                        public void onNext(String data) {
                            liveData.postValue(data);
                        }

                    });
        }
        return liveData;
    }

    /**
     * Unlike blackSetting, this sends the request whatever checkTokenAndStutus returns. The
     * returned LiveData gets true once a page arrives, or false after a failure, which is also
     * shown as a toast.
     */
    public LiveData<Boolean> getBlockingUsers() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        mNewsFeedModel.getBlockingUsers(checkTokenAndStutus(), mCurPage)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .subscribe(new HandleErrorVMSubscriber<PageInfo<BlockingUsers>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Kept in mDisposables so the base class can dispose of it with its other
                        // subscriptions.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NotNull PageInfo<BlockingUsers> data) {
                        loadSuccess();
                        // True is posted before handleData runs, so observers are told of success
                        // before the adapter is updated.
                        liveData.postValue(true);
                        handleData(data.list);
                    }
                });
        return liveData;
    }

    /**
     * Non-empty page with isNeedCleanAllData set: replace all rows. Non-empty page otherwise:
     * append and notify only the new range. Empty page on a page-1 refresh: clear and show the
     * empty view. Any other empty page: end load-more.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void handleData(List<BlockingUsers> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(list);
                // The start index is the old size. With 20 rows already shown and 10 new ones,
                // mDatas.size() is 30, so rows 20 to 29 are reported.
                mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty page only counts as an empty list when it is a refresh of page 1. An empty
            // later page or an empty append instead tells the adapter there is nothing more to
            // load.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        // Cleared after every successful page, so the next fetch appends unless the caller sets
        // the flag to true again.
        isNeedCleanAllData = false;
    }
}
