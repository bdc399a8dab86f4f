/*
 * Shows a searchable, paged list of friends and opens a transfer screen for the one tapped. init
 * binds the list to the presenter's adapter, requests the first page, then wires the listeners.
 * Typing only stores a keyword on the presenter; the search icon, the clear button and the Enter
 * key all go through doSearch, which triggers a pull-to-refresh. That refresh resets paging to
 * page 1 and requests again. Load-more instead advances mCurPage with the clearing flag off, and
 * both paths end in initData.
 */
package com.sollerex.component_yypay.ui.fragment.transfer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.TransferFriendsViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

public class TransferFriendsFragment extends BasicSupportLoadingFragment<TransferFriendsViewModel> implements OnRefreshListener {
    private EasyTitleBar mTitleBar;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private EditText mEtContactSearch;
    private ImageView mIvSearchIcon;
    private ImageView mIvSearchDel;

    /**
     * Time of the last search that actually ran; starting at 0 lets the first search always pass
     * the 1000 ms guard in doSearch.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Sets the page-1 state before initData so the presenter's request sees it; the load-more
        // path sets the same flag false.
        mPresenter.isNeedCleanAllData = true;
        // Ends any pending load-more and blocks new ones while refreshing; initData's observer
        // turns load-more back on once a response arrives.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_friends;
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_firend_contact;
    }

    @Override
    public void init() {
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initViews(View inflate) {
        super.initViews(inflate);
        mTitleBar = inflate.findViewById(R.id.title_bar_friends);

        mRecyclerView = inflate.findViewById(R.id.recycler_view);
        mRefreshLayout = inflate.findViewById(R.id.refresh_layout);

        //搜索栏
        mIvSearchIcon = inflate.findViewById(R.id.iv_search_icon);
        mEtContactSearch = inflate.findViewById(R.id.et_contact_search);
        mIvSearchDel = inflate.findViewById(R.id.iv_search_del);
        mTitleBar.setTitle(CommUtils.getString(R.string.to_friends));
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initData() {
        // Each response stops the refresh spinner and re-enables adapter load-more.
        mPresenter.getFirendList().observe(this, b -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxTextView.textChanges(mEtContactSearch)
                .subscribe(charSequence -> {
            // Only non-empty text is trimmed, so "  ab " stores "ab", while whitespace-only text
            // stores an empty keyword yet still shows the delete icon.
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        //搜索按钮
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSearch());

        //清除搜索内容
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // setText("") also fires the textChanges subscriber above, which sets the same empty
            // keyword and hides the icon again.
            mPresenter.mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });

        //回车键监听
        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            // The action isn't checked, so key down and key up may both call doSearch; the 1000 ms
            // guard drops the second call, and returning false leaves the key to the EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        // Load-more stays off until the first response; the preload number makes the adapter ask
        // for the next page before the last row is reached.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(12);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is left to the adapter, so the refresh layout only handles pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes mDatas directly, so the adapter's rows must match that list; the
            // three other arguments are passed empty.
            start(TransferPayFragment.newInstance(mPresenter.mDatas.get(position).friend_id, "", "", ""));
        });
    }

    private void doSearch() {
        // The keyboard is hidden even when the guard drops the search.
        KeyboardUtils.hideSoftInput(mActivity);
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            // autoRefresh calls back into onRefresh through the listener set in initListener, so
            // every search reloads from page 1 with the current keyword.
            mRefreshLayout.autoRefresh();
            mLastClickTime = System.currentTimeMillis();
        }
    }


    public static TransferFriendsFragment newInstance() {
        Bundle args = new Bundle();
        TransferFriendsFragment fragment = new TransferFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
