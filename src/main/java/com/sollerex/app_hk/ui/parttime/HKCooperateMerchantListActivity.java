/*
 * Shows the cooperating merchants as a paged list. Pull-to-refresh reloads page 1, and the
 * adapter's load-more fetches the next page. Each request goes through MerchantListViewModel,
 * which returns a fresh LiveData holding one page or null on failure. loadData merges each page
 * into the shared mDatas list that the adapter displays directly, and moves mCurPage back when a
 * later page fails. Tapping an item opens the merchant detail page with that item's id.
 */
package com.sollerex.app_hk.ui.parttime;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollerex.app_hk.R;
import com.sollerex.component_parttime.bean.CooperateMerchantData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 合作商家全部列表 (GET /employee/cooperative/merchants, 分页), 点击一项打开商家广告详情
 */
public class HKCooperateMerchantListActivity extends BasicYYActivity<HKCooperateMerchantListActivity.MerchantListViewModel> {

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Owned by the activity and handed to the adapter, so changes made here show only after a
     * notify call.
     */
    private final List<CooperateMerchantData> mDatas = new ArrayList<>();
    private MerchantAdapter mAdapter;
    /**
     * The page most recently requested, starting at 1. Load-more increments it before the request,
     * and a failed later page decrements it again.
     */
    private int mCurPage = 1;

    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, HKCooperateMerchantListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hk_cooperate_merchant_list;
    }

    @Override
    public CharSequence setToolbarTitle() {
        return getString(R.string.cooperate_merchant_hk);
    }

    @Override
    public void init() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_hk_cooperate_merchant);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MerchantAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        // Registered as a child click because the adapter marks only the item's root layout as
        // clickable.
        mAdapter.setOnItemChildClickListener((adapter, view, position) ->
                HKCooperateMerchantDetailActivity.startInstance(mDatas.get(position).id));
        mAdapter.setOnLoadMoreListener(() -> {
            mCurPage++;
            loadData();
        }, recyclerView);
        // Paging comes from the adapter's load-more, so the refresh layout handles pull-down only.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mCurPage = 1;
            loadData();
        });
        loadData();
    }

    private void loadData() {
        // Each call observes a new LiveData tied to this activity. The refresh indicator stops for
        // every response, whether it came from a refresh or a load-more.
        mPresenter.getMerchantList(mCurPage).observe(this, list -> {
            mRefreshLayout.finishRefresh();
            if (list == null) {
                // A failed page 1 keeps the rows already shown. A failed later page rolls the
                // counter back so the next load-more retries it, e.g. page 3 failing returns
                // mCurPage to 2.
                if (mCurPage > 1) {
                    mCurPage--;
                    mAdapter.loadMoreFail();
                }
                return;
            }
            if (mCurPage == 1) {
                mDatas.clear();
            }
            // An empty page ends paging. A short but non-empty page still counts as complete: with
            // 13 merchants, page 2 shows 3 rows, and the next scroll requests page 3, which comes
            // back empty and ends paging.
            if (CheckUtil.isEmpty(list)) {
                mAdapter.notifyDataSetChanged();
                mAdapter.loadMoreEnd();
            } else {
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
                mAdapter.loadMoreComplete();
            }
        });
    }

    /**
     * One page (10) of the cooperating merchants; null when the request failed.
     */
    public static class MerchantListViewModel extends BasicYYPresenter {

        /**
         * Asks for 10 rows of page curPage. A null page or null list becomes an empty list, which
         * the activity treats as the end. A failure toasts and posts null.
         */
        public LiveData<List<CooperateMerchantData>> getMerchantList(int curPage) {
            MutableLiveData<List<CooperateMerchantData>> liveData = new MutableLiveData<>();
            Map<String, String> params = new HashMap<>();
            params.put("cur_page", String.valueOf(curPage));
            params.put("page_size", "10");
            PartTimeApiServiceCache.get().getCooperateMerchantTable(params, "application/x-www-form-urlencoded",
                    "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<PageInfo<CooperateMerchantData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(PageInfo<CooperateMerchantData> page) {
                            liveData.setValue(page == null || page.list == null ? new ArrayList<>() : page.list);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            liveData.setValue(null);
                        }
                    });
            return liveData;
        }
    }

    static class MerchantAdapter extends BaseQuickAdapter<CooperateMerchantData, BaseViewHolder> {

        MerchantAdapter(@Nullable List<CooperateMerchantData> data) {
            super(R.layout.item_hk_cooperate_merchant, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CooperateMerchantData item) {
            helper.setText(R.id.tv_title, item.title)
                    .addOnClickListener(R.id.ll_item_root);
        }
    }
}
