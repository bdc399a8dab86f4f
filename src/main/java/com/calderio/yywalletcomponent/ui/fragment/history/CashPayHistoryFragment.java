/*
 * Lists the jobs that were paid in cash, ten per page, with pull-to-refresh for the first page and
 * the adapter's load-more for the rest. The nested presenter owns the page counter, the row list
 * and the adapter. The fragment only sets mCurPage (to 1 on refresh, plus one on load-more) and
 * then calls loadData. A first-page response replaces the rows and later pages are appended. A
 * failed later page rolls the counter back, so the next attempt asks for the same page again. Each
 * finished request ends the refresh spinner.
 */
package com.calderio.yywalletcomponent.ui.fragment.history;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.adapter.CashPayHistoryAdapter;
import com.calderio.yywalletcomponent.bean.response.CashPayHistoryBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 现金支付的工作记录,下拉刷新,上拉加载
 */
public class CashPayHistoryFragment extends BasicSupportFragment<CashPayHistoryFragment.CashPayHistoryViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static CashPayHistoryFragment newInstance() {
        return new CashPayHistoryFragment();
    }

    @Override
    public CashPayHistoryViewModel createPresenters() {
        return new CashPayHistoryViewModel();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_cash_pay_history;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        mEasyTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.cash_pay_history));
        mEasyTitleBar.getBackLayout().setOnClickListener(v -> finishPage());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        // Load-more raises the page before loading: on page 2 it requests page 3. If that fails,
        // the presenter's failure path puts the counter back to 2.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.mCurPage++;
            loadData();
        }, mRecyclerView);
        // The refresh layout's own load-more stays off, because the adapter drives paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, so the response replaces the rows instead of appending to them.
                mPresenter.mCurPage = 1;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // The spinner is ended whatever the result.
        mPresenter.getCashPayHistory().observe(this, success -> mRefreshLayout.finishRefresh());
    }

    /**
     * Pages through the cash-paid jobs; page 1 replaces the list, later pages are appended.
     */
    public static class CashPayHistoryViewModel extends BasicYYPresenter {
        /**
         * The 1-based page that was most recently requested.
         */
        public int mCurPage = 1;
        /**
         * Handed to the adapter and, in this code, only cleared and appended in place, so the
         * adapter keeps showing the same list object.
         */
        public List<CashPayHistoryBean> mDatas = new ArrayList<>();
        public CashPayHistoryAdapter mAdapter = new CashPayHistoryAdapter(mDatas);

        public LiveData<Boolean> getCashPayHistory() {
            MutableLiveData<Boolean> liveData = new MutableLiveData<>();
            Map<String, String> params = new HashMap<>();
            // Page size is fixed at 10.
            params.put("cur_page", mCurPage + "");
            params.put("page_size", "10");
            SalaryCardApiServiceCache.get().getCashPayHistory(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<PageInfo<CashPayHistoryBean>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(PageInfo<CashPayHistoryBean> pageInfo) {
                            List<CashPayHistoryBean> list = pageInfo.list;
                            // Only page 1 clears the list, so a refresh drops the old rows before
                            // the new ones go in.
                            if (mCurPage == 1) {
                                mDatas.clear();
                            }
                            // A page with rows marks the load-more as complete, so the adapter may
                            // ask again; an empty page ends paging. A short page, such as 4 rows
                            // of 10, still counts as complete, so paging stops only after a later
                            // page comes back empty.
                            if (!CheckUtil.isEmpty(list)) {
                                mDatas.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.notifyDataSetChanged();
                                mAdapter.loadMoreEnd();
                            }
                            liveData.setValue(true);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            // Rolling back keeps the counter on the last page that loaded: a
                            // failed page 3 returns it to 2, and page 1 stays at 1.
                            if (mCurPage > 1) {
                                mCurPage--;
                            }
                            // Called on first-page failures as well as on load-more failures.
                            mAdapter.loadMoreFail();
                            // Posting false still lets the fragment end the spinner.
                            liveData.setValue(false);
                        }
                    });
            return liveData;
        }
    }
}
