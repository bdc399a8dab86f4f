/*
 * Search screen for shielded companies that lets the user toggle each company's shielding status.
 * Typed text waits 500 ms before a refresh, while the search icon, clear button and Enter key go
 * through doSearch, which skips calls made within one second of the last search. A refresh resets
 * the view model to page 1 and flags its data for clearing, while load-more keeps the data and
 * advances the page. The adapter, keyword, page counter and data list live on the view model, and
 * the fragment only sets them and observes results.
 */
package com.calderio.component_fulltime_new.ui.profile;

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
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobCompanySearch;
import com.calderio.component_fulltime_new.mvvm.vm.ShieldingSearchViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

/**
 * Description: 屏蔽公司搜索界面
 */
public class FullJobShieldingSearchFragment extends BasicSupportFragment<ShieldingSearchViewModel> implements OnRefreshListener {
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Set to true on any toggle attempt, whether or not the server call succeeds, and handed back
     * to the caller on back press.
     */
    private boolean hasAction = false;
    /**
     * Runs the debounced search and records its time, so a doSearch within the next second is
     * skipped.
     */
    private final Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            FullJobShieldingSearchFragment.this.onRefresh(mRefreshLayout);
            mLastClickTime = System.currentTimeMillis();
        }
    };

    public static FullJobShieldingSearchFragment newInstance() {
        FullJobShieldingSearchFragment fragment = new FullJobShieldingSearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulljob_shielding_search;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mIvSearchIcon = rootView.findViewById(R.id.iv_search_icon);
        mEtContactSearch = rootView.findViewById(R.id.et_contact_search);
        mIvSearchDel = rootView.findViewById(R.id.iv_search_del);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        initRV();
        initListener();
    }

    private void initData() {
        // On any emission, whatever its value, the refresh spinner stops and adapter load-more is
        // switched back on.
        mPresenter.getShieldingCompanies().observe(this, aBoolean -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
                // This clears every pending post on the shared handler, not only this runnable, so
                // each keystroke restarts the wait. With keys 200 ms apart, typing "ab" gives one
                // search 500 ms after "b".
                CommUtils.getHandler().removeCallbacksAndMessages(null);
                CommUtils.getHandler().postDelayed(mSearchRunnable, 500);
            } else {
                // Emptying the field does not search and does not cancel a search that is already
                // posted.
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });
        // throttleFirst lets through only the first click in each second, on top of doSearch's own
        // time guard.
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                o -> {
                    mPresenter.mKeyword = "";
                    mEtContactSearch.setText("");
                    mIvSearchDel.setVisibility(View.GONE);
                    doSearch();
                });
        //键盘搜索事件
        mEtContactSearch.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            // The action is not checked, so Enter fires on both key down and key up. The second
            // call is dropped by doSearch's guard. Returning false lets the EditText handle the
            // key as usual.
            return false;
        });
        // Stays off until the first page arrives.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(5);
        // Keeps the rows already loaded and asks for the next page.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);
        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is done by the adapter's load-more, not by the refresh layout.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.tv_unblock) {
                KeyboardUtils.hideSoftInput(mActivity);
                setCompanyShieldingStatus(i);
            }
        });
    }

    /**
     * A status of 0 sends "1" and any other status sends "2". Only a true result flips the local
     * status between 0 and 1 and rebinds that row with the "status" payload. A null or false
     * result leaves the row as it was.
     */
    private void setCompanyShieldingStatus(int position) {
        hasAction = true;
        FullJobCompanySearch company = mPresenter.mDatas.get(position);
        mPresenter.setCompanyShielding(company.id, company.status == 0 ? "1" : "2").observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null) {
                if (aBoolean) {
                    company.status = company.status == 0 ? 1 : 0;
                    mPresenter.mAdapter.notifyItemChanged(position, "status");
                }
            }
        });
    }

    //防止连续点击
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    private void doSearch() {
        // Example: after a search at t=1000, a call at t=1800 is skipped (800 < 1000), and one at
        // t=2000 runs.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            onRefresh(mRefreshLayout);
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a pending debounced search from refreshing after the views are gone.
        CommUtils.getHandler().removeCallbacks(mSearchRunnable);
        super.onDestroyView();
    }

    /**
     * Outside entry point to a search. It is still subject to the one-second guard.
     */
    public static void triggerSearch(FullJobShieldingSearchFragment ft) {
        ft.doSearch();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.isNeedCleanAllData = true;
        // Load-more is closed and disabled before the page resets, so no next-page request runs
        // alongside page 1.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    @Override
    public boolean onBackPressedSupport() {
        Bundle bundle = new Bundle();
        // The caller reads "hasAction" to learn whether any status change was tried.
        bundle.putBoolean("hasAction", hasAction);
        setFragmentResult(RESULT_OK, bundle);
        return super.onBackPressedSupport();
    }
}
