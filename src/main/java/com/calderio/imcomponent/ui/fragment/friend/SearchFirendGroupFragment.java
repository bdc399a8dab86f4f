/*
 * Searches friends and groups by a typed keyword and opens a chat for the tapped result. The text
 * watcher only stores the trimmed keyword in mPresenter.mKeyword. A search runs when the icon, the
 * clear button, the Enter key or a pull-to-refresh reaches searchData. searchData observes a fresh
 * LiveData from the view model and copies its list into mPresenter.mDatas, the list behind
 * mPresenter.mAdapter. init relies on the views that initViews finds.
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

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.SearchFirendGroup;
import com.calderio.imcomponent.mvp.presenter.SearchFirendGroupViewModel;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchFirendGroupFragment extends BasicSupportFragment<SearchFirendGroupViewModel> implements OnRefreshListener {

    public static SearchFirendGroupFragment newInstance() {
        Bundle bundle = new Bundle();
        SearchFirendGroupFragment fragment = new SearchFirendGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_firend_group;
    }

    private ImageView mIvBack;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Time of the last search that actually ran; with TIME_INTERVAL, a search started within 1000
     * ms of it is dropped.
     */
    private long mLastClickTime = 0L;
    /**
     * Kept so the previous search's observer can be removed before the next one subscribes.
     */
    private LiveData<List<SearchFirendGroup>> mSearchLiveData;
    public final int TIME_INTERVAL = 1000;

    @Override
    public void init() {
        initRV();
        initListener();
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mIvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> finishPage());

        // Typing sends no request; it only updates the keyword, and the clear icon shows only
        // while the box holds text.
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

        // Clearing empties the keyword, so the following doSearch stops at the empty-keyword check
        // in searchData and only ends the refresh, leaving the current rows.
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mPresenter.mKeyword = "";
                    mEtContactSearch.setText("");
                    mIvSearchDel.setVisibility(View.GONE);
                    doSearch();
                });

        // The listener gets both the down and the up event of Enter, so doSearch is called twice
        // and its 1000 ms guard lets only the first through. Returning false leaves the key to the
        // EditText.
        mEtContactSearch.setOnKeyListener((view, i, keyEvent) -> {
            switch (i) {
                case KeyEvent.KEYCODE_ENTER:
                    doSearch();
                    break;
            }
            return false;
        });

        // Only pull-to-refresh is used here; paging is off.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        // Type 1 opens the chat with "m" prefixed to the id and kind 1; any other type passes the
        // raw id with kind 2.
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SearchFirendGroup group = mPresenter.mDatas.get(position);
            if (group.type == 1) {
                YYRouterService.imComponentService.startIMChatActivity("m" + group.id, 1, "");
            } else {
                YYRouterService.imComponentService.startIMChatActivity(group.id, 2, "");
            }
        });
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // Example: searches at 0 ms and 600 ms run once, since the second is skipped; one at 1000
        // ms runs again. The keyboard is hidden either way.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            searchData();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    private void searchData() {
        // An empty keyword still has to end a refresh started by a pull, or the spinner would keep
        // running.
        if (CheckUtil.isEmpty(mPresenter.mKeyword)) {
            mRefreshLayout.finishRefresh();
            return;
        }
        // Each search gets a new LiveData; without dropping the old observer, an earlier, slower
        // result could still overwrite the list.
        if (mSearchLiveData != null) {
            mSearchLiveData.removeObservers(this);
        }
        mSearchLiveData = mPresenter.searchMemberGroup();
        // Every result clears mDatas first, so only the latest search is shown. An empty result
        // leaves no rows and sets the empty-contact view.
        mSearchLiveData.observe(this, searchFirendGroups -> {
            mRefreshLayout.finishRefresh();
            if (!CheckUtil.isEmpty(searchFirendGroups)) {
                mPresenter.mDatas.clear();
                mPresenter.mDatas.addAll(searchFirendGroups);
                mPresenter.mAdapter.notifyDataSetChanged();
            } else {
                mPresenter.mDatas.clear();
                mPresenter.mAdapter.notifyDataSetChanged();
                mPresenter.mAdapter.setEmptyView(R.layout.item_empty_contact_v13, mRecyclerView);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        searchData();
    }

    @Override
    public void initViews(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = view.findViewById(R.id.et_contact_search);
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }
}
