/*
 * Shows the user's friend list in a pull-to-refresh, paged RecyclerView with a keyword search box,
 * and opens a friend's profile when an item child is clicked. Every load goes through initData,
 * which observes the presenter's friend-list LiveData. On each emission that observer sets the
 * title count on page 1, ends the refresh spinner and re-enables load-more. Search and the
 * unfollow event both go through mRefreshLayout.autoRefresh, so onRefresh resets to page 1 before
 * reloading, while load-more advances mCurPage instead. The presenter holds the data list,
 * adapter, keyword and paging state that all these callbacks share.
 */
package com.calderio.imcomponent.ui.fragment.friend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.MyFriends;
import com.calderio.imcomponent.mvp.presenter.FriendListViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.newsfeedComponent.INewsFeedComponentService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

public class FriendsFragment extends BasicSupportLoadingFragment<FriendListViewModel> implements OnRefreshListener {
    private EasyTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mIvSearchIcon, mIvSearchDel;
    private EditText mEtContactSearch;
    /**
     * Time of the last search accepted by doSearch, in epoch milliseconds; the starting value of 0
     * lets the first search through.
     */
    private long mLastClickTime = 0;
    /**
     * The LiveData from the most recent getFirendList call, kept so initData can detach its
     * observer before asking for the next page.
     */
    private LiveData<Boolean> mFriendsLiveData;
    /**
     * Minimum gap in milliseconds between two searches that doSearch will act on.
     */
    public final int TIME_INTERVAL = 1000;

    @Override
    public void initObserver() {
        super.initObserver();

        // newsFeed: drop an unfollowed friend from the list, or refresh when it is the last one
        LiveEventBus
                .get("event_newsfeed_follow_handle_list", OperationMessage.class)
                .observe(this, operationMessage -> {
                    if (null == operationMessage)
                        return;
                    String memberId = operationMessage.memberId;
                    boolean isFollow = operationMessage.isFollow;
                    // A follow event needs no action here; only an unfollow changes the list.
                    if(!isFollow) {
                        // With two or more rows, the matching row is removed in place; with one
                        // row or none, the whole list is reloaded from page 1 through autoRefresh.
                        if (mPresenter.mDatas.size() > 1) {
                            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                                if (mPresenter.mDatas.get(i).friend_id.equals(memberId)) {
                                    mPresenter.mDatas.remove(i);
                                    mPresenter.mAdapter.notifyItemRemoved(i);
                                    // Rebinds the rows that shifted up: after removing index 2
                                    // from six rows, five remain, so the range is (2, 3) and rows
                                    // 2 to 4 are rebound.
                                    mPresenter.mAdapter.notifyItemRangeChanged(i, mPresenter.mDatas.size() - i);
                                    // Returning on the first match removes at most one row per
                                    // event.
                                    return;
                                }
                            }
                        } else {
                            mRefreshLayout.autoRefresh();
                        }
                    }
                });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_friends;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTitleBar = rootView.findViewById(R.id.title_bar_friends);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mIvSearchIcon = rootView.findViewById(R.id.iv_search_icon);
        mEtContactSearch = rootView.findViewById(R.id.et_contact_search);
        mIvSearchDel = rootView.findViewById(R.id.iv_search_del);
    }

    @Override
    public void init() {
        // initRV runs first, so mRecyclerView already has its layout manager and adapter when
        // initListener passes it to the adapter's load-more setup.
        initRV();
        initData();
        initListener();
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initData() {
        // Keeps only one friend-list LiveData observed at a time; otherwise observers from earlier
        // requests would stay attached to their LiveData.
        if (mFriendsLiveData != null) {
            mFriendsLiveData.removeObservers(this);
        }
        mFriendsLiveData = mPresenter.getFirendList();
        mFriendsLiveData.observe(this, isFlag -> {
            // Without page info there is nothing to show, so the spinner and load-more state are
            // left unchanged.
            if (null == mPresenter.mFriendsPageInfo) {
                return;
            }
            // The total count goes into the title only on the first page, e.g. the friends title
            // followed by " (42)" when count is 42; later pages leave the title unchanged.
            if (mPresenter.mCurPage == 1) {
                mTitleBar.setTitle(CommUtils.getString(R.string.friends) + " (" + mPresenter.mFriendsPageInfo.count + ")");
            }
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_firend_contact;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mTitleBar.addRightText(CommUtils.getString(R.string.add_friends), () -> {
            YYRouterService.imComponentService.startAddFriends(mActivity);
        });

        // Only records the trimmed keyword and toggles the clear icon. No search runs until the
        // search icon, the clear icon or Enter calls doSearch.
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        // throttleFirst keeps only the first click in each one-second window.
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });

        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });

        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            // The key action is not checked, so one Enter press can call doSearch on both key-down
            // and key-up; the TIME_INTERVAL check in doSearch drops the second call. Returning
            // false also leaves the key to the EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        // Load-more starts disabled and is switched on by the initData observer once a page
        // arrives. The refresh layout's own load-more stays off because paging is driven by the
        // adapter.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(12);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // The next page is requested with isNeedCleanAllData cleared and the page number
            // advanced, e.g. from 1 to 2.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage = mPresenter.mCurPage + 1;
            initData();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // position indexes mDatas directly, the same list the adapter shows.
            MyFriends mFriendContact = mPresenter.mDatas.get(position);
            INewsFeedComponentService service = YYRouterService.newsFeedComponentService;
            if (null != service) {
                service.startNewsFeedPorfilePageActivity(mActivity, mFriendContact.friend_id);
            }
        });
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // Calls less than 1000 ms after the last accepted search are ignored; e.g. a call 500 ms
        // later is dropped, and mLastClickTime is not updated.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            // autoRefresh goes through onRefresh, which reloads from page 1.
            mRefreshLayout.autoRefresh();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @NonNull
    public static FriendsFragment newInstance() {
        Bundle args = new Bundle();
        FriendsFragment fragment = new FriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging to page 1 with isNeedCleanAllData set. It also ends any pending load-more
        // and disables it until initData's observer sees the new first page.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }
}
