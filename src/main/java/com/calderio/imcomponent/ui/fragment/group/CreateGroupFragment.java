/*
 * Lists the user's friends page by page, lets the user tick members and creates a group from them.
 * Every load goes through initData, which observes a LiveData from the view model; that observer
 * itself only ends the refresh and re-enables load-more. Pull-to-refresh and search both pass
 * through onRefresh, which restarts at page 1 with isNeedCleanAllData true. Load-more increments
 * mCurPage with isNeedCleanAllData false. Ticks are kept both on each row's isCheck flag and in
 * mPeopleSelects, and doCreateGroup merges the two.
 */
package com.calderio.imcomponent.ui.fragment.group;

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

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.MyFriends;
import com.calderio.imcomponent.mvp.presenter.CreateGroupViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CreateGroupFragment extends BasicSupportLoadingFragment<CreateGroupViewModel>
        implements OnRefreshListener {

    public static CreateGroupFragment newInstance() {
        Bundle bundle = new Bundle();
        CreateGroupFragment fragment = new CreateGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_group;
    }

    private EasyTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    /**
     * Time of the last search that started a refresh; a search within TIME_INTERVAL (1000 ms) of
     * it is dropped.
     */
    private long mLastClickTime = 0L;
    /**
     * Latest page request, replaced on every load so that only one observer stays attached.
     */
    private LiveData<Boolean> mFriendsLiveData;
    public final int TIME_INTERVAL = 1000;

    @Override
    public void init() {
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.title_bar_create_group);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = view.findViewById(R.id.et_contact_search);
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    /**
     * Removing the old observer means a page still in flight no longer ends the refresh or
     * re-enables load-more once a newer request has started.
     */
    private void initData() {
        if (mFriendsLiveData != null) {
            mFriendsLiveData.removeObservers(this);
        }
        mFriendsLiveData = mPresenter.getFirendList();
        mFriendsLiveData.observe(this, list -> {
            mRefreshLayout.finishRefresh();
            // Load-more is switched on only after a page has arrived, so the adapter cannot ask
            // for page 2 before page 1 exists.
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mTitleBar.addRightText(CommUtils.getString(R.string.done), () -> doCreateGroup());

        // Typing only updates mPresenter.mKeyword and the clear icon; the list reloads only on a
        // search action.
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        RxView.clicks(mIvSearchIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSearch());

        // Clearing resets the keyword and reloads page 1 through doSearch, subject to its 1000 ms
        // guard.
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mPresenter.mKeyword = "";
                    mEtContactSearch.setText("");
                    mIvSearchDel.setVisibility(View.GONE);
                    doSearch();
                });

        // Enter arrives as a down and an up event; the 1000 ms guard in doSearch turns them into
        // one refresh.
        mEtContactSearch.setOnKeyListener((view, i, keyEvent) -> {
            switch (i) {
                case KeyEvent.KEYCODE_ENTER:
                    doSearch();
                    break;
            }
            return false;
        });

        // Load-more stays off until the first page arrives, and the adapter is then asked to fire
        // it when 12 rows remain before the end.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(12);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);

        // Refresh belongs to SmartRefreshLayout and paging to the adapter, so the layout's own
        // load-more stays off.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        // Tapping a row flips its tick and mirrors it into mPeopleSelects under friend_id. The
        // "check" payload lets the adapter rebind only that row.
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyFriends friends = mPresenter.mDatas.get(position);
            if (friends.isCheck) {
                friends.isCheck = false;
                mPresenter.mPeopleSelects.put(friends.friend_id, false);
            } else {
                friends.isCheck = true;
                mPresenter.mPeopleSelects.put(friends.friend_id, true);
            }
            mPresenter.mAdapter.notifyItemChanged(position, "check");
        });
    }

    private void doCreateGroup() {
        List<String> listUserIds = new ArrayList<>();
        // Members come from the isCheck flags of the rows currently loaded, plus the friends
        // still ticked in mPeopleSelects.
        for (MyFriends friend : mPresenter.mDatas) {
            if (friend.isCheck) {
                listUserIds.add(friend.friend_id);
            }
        }
        // Adds ids ticked in the map that are not yet listed, so each id appears once. Example:
        // rows A (ticked) and B with map {A: true, B: false, C: true} give [A, C].
        for (String friendId : mPresenter.mPeopleSelects.keySet()) {
            if (Boolean.TRUE.equals(mPresenter.mPeopleSelects.get(friendId))
                    && !listUserIds.contains(friendId)) {
                listUserIds.add(friendId);
            }
        }
        // With nobody ticked, no request is sent.
        if (CheckUtil.isEmpty(listUserIds)) {
            ToastUtils.get().makeText(mActivity, "Please select person to join this group");
            return;
        }
        // Only a true result shows the success toast and closes the page; null or false leaves the
        // selection in place.
        mPresenter.createGroup(listUserIds).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                ToastUtils.get().showSuccessText(mActivity, "Successful!");
                finishPage();
            }
        });
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // A search starts the refresh instead of loading directly, so it takes the onRefresh path
        // and restarts at page 1.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            mRefreshLayout.autoRefresh();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Marks that old rows are replaced, ends any pending load-more (its request too, so a late
        // page of the old list can't land in the new one) and blocks new ones during the reload,
        // then resets to page 1 before loading.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.cleanTask();
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_firend_contact;
    }
}
