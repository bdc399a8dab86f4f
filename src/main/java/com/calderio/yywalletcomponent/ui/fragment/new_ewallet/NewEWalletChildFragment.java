/*
 * Shows one filtered list of wallet transactions, page by page. init builds the list and its
 * load-more hook, initData and onPageRefresh restart at page 1, and the load-more callback moves
 * on to the next page. Each path ends in load(), which requests the current page and merges the
 * answer into mDatas, the list the adapter shows. The page number, mDatas and mRequests are shared
 * by these paths and by the network callbacks, which run on the main thread. Requests are tracked
 * so that onDestroy can cancel the ones still running.
 */
package com.calderio.yywalletcomponent.ui.fragment.new_ewallet;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.yywalletcomponent.adapter.NewEwalletHistoryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListData;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListResponseBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A history tab of the new e-wallet (GET /employee/transaction/wallet/list, paged): type 1 all, 2 processing,
 * 3 paid. The parent's pull to refresh calls onPageRefresh().
 */
public class NewEWalletChildFragment extends BasicLazzyLoadingFragment<BasicPresenter> {

    /**
     * Tab filter read from the arguments: 2 sends status "processing", 3 sends "paid", and any
     * other value sends no status.
     */
    private int mType = 1;
    /**
     * The 1-based page that the next load() asks for; it is raised before a load-more request and
     * stepped back when that request fails.
     */
    private int mCurPage = 1;
    private final List<TransactionHistoryListData> mDatas = new ArrayList<>();
    private BaseQuickAdapter<TransactionHistoryListData, BaseViewHolder> mAdapter;
    /**
     * Subscriptions of the requests made, kept until onDestroy disposes of them; the list grows by
     * one for each load.
     */
    private final List<Disposable> mRequests = new ArrayList<>();

    public static NewEWalletChildFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        NewEWalletChildFragment fragment = new NewEWalletChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_new_ewallet_child;
    }

    @Override
    public void init(View view) {
        // Missing arguments or a missing key fall back to 1, the unfiltered list.
        mType = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        RecyclerView recyclerView = view.findViewById(com.calderio.yywalletcomponent.R.id.recycler_new_ewallet_child);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built over mDatas itself, so rows change by editing that list and
        // notifying; a subclass may supply another adapter through createAdapter.
        mAdapter = createAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        // The page is raised before the request; if the request fails, onFailedMessage steps it
        // back so the next scroll asks for the same page again.
        mAdapter.setOnLoadMoreListener(() -> {
            mCurPage++;
            load();
        }, recyclerView);
    }

    /**
     * The list's rows (KoreaEWalletChildFragment shows them with its own adapter).
     */
    protected BaseQuickAdapter<TransactionHistoryListData, BaseViewHolder> createAdapter(List<TransactionHistoryListData> datas) {
        return new NewEwalletHistoryAdapter(datas);
    }

    @Override
    public void initData() {
        super.initData();
        mCurPage = 1;
        load();
    }

    /**
     * Reloads the first page (pull to refresh of the e-wallet page).
     */
    public void onPageRefresh() {
        // Before init has run there is no adapter for the answer to update, so a refresh that
        // early is ignored.
        if (mAdapter == null) return;
        mCurPage = 1;
        load();
    }

    private void load() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // With no saved token, nothing is requested.
        if (CheckUtil.isEmpty(token)) return;
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(mCurPage));
        // Ten rows per page; only an empty page stops loading more, not a short one.
        params.put("page_size", "10");
        if (mType == 2) {
            params.put("status", "processing");
        } else if (mType == 3) {
            params.put("status", "paid");
        }
        // Captures the page this request is for, because mCurPage may change before the answer
        // arrives; a page-1 answer then replaces the list. For example, a refresh while three
        // pages (30 rows) are shown clears all 30 before adding the new first ten.
        final int page = mCurPage;
        SalaryCardApiServiceCache.get().getTransactionHistoryList(params, "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v17+json", "bearer" + token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<TransactionHistoryListResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mRequests.add(disposable);
                    }

                    @Override
                    public void onNext(TransactionHistoryListResponseBean bean) {
                        // A missing data object or list is treated as an empty page, which ends
                        // load-more.
                        List<TransactionHistoryListData> list = bean.data == null || bean.data.list == null
                                ? new ArrayList<>() : bean.data.list;
                        if (page == 1) mDatas.clear();
                        mDatas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // loadMoreEnd stops further load-more calls; loadMoreComplete lets the
                        // next scroll to the bottom ask for mCurPage + 1.
                        if (list.isEmpty()) mAdapter.loadMoreEnd(); else mAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // Undoes the load-more increment so a retry asks for the same page; the
                        // page never drops below 1.
                        if (mCurPage > 1) mCurPage--;
                        mAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops callbacks that would otherwise touch the adapter after the fragment is
        // gone.
        for (Disposable d : mRequests) {
            if (d != null && !d.isDisposed()) d.dispose();
        }
        mRequests.clear();
    }
}
