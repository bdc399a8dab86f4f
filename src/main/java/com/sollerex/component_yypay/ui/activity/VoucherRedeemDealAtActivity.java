/*
 * Shows the redemption records of one voucher in a pull-to-refresh list, where each row has a
 * button that dials that row's contact number. The voucher id travels in the intent into the view
 * model, and then the first list request is made. The adapter is built on the view model's own
 * mDatas list, so the two LiveData observers change that list in place and then notify the
 * adapter. One observer replaces the whole list and the other appends a page to it. Load-more is
 * switched off on both the adapter and the refresh layout.
 */
package com.sollerex.component_yypay.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.VoucherRedeemDealAtAdapter;
import com.sollerex.component_yypay.bean.response.VoucherRedeemDealAtResponseListData;
import com.sollerex.component_yypay.mvp.present.VoucherRedeemDealAtViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class VoucherRedeemDealAtActivity extends BasicSupportActivity<VoucherRedeemDealAtViewModel> {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private VoucherRedeemDealAtAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_voucher_redeem_deal_at;
    }


    public static void startInstance(String voucherId){
        Intent intent = new Intent(CommUtils.getContext(), VoucherRedeemDealAtActivity.class);
        // The context comes from CommUtils rather than from a calling activity, and Android needs
        // this flag to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("voucher_id", voucherId);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public void init() {
        // This must be set before initData, because the list request reads the id from the view
        // model; if the extra is missing it is null.
        mPresenter.mVoucherId = getIntent().getStringExtra("voucher_id");
        // initView has to run before initListener, because initListener uses mAdapter and the
        // refresh layout, which would still be null.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getRedeemDealList();
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout_redeem_deal_at);
        mRecyclerView = findViewById(R.id.recycler_view_redeem_deal_at);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter and the view model share the same list object, so observers must clear and
        // refill mDatas rather than assign a new list, or the adapter would keep showing the old
        // one.
        mAdapter = new VoucherRedeemDealAtAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mAdapter.setEnableLoadMore(false);
                // A pull-to-refresh always restarts from the first page, so the page counter is
                // reset before the refresh request.
                mPresenter.mCurPage = 1;
                mPresenter.refreshRedeemDealList();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the call-phone child view are handled, and position indexes
                // straight into mDatas, which is the list the adapter draws.
                if(view.getId() == R.id.ll_item_redeem_deal_at_call_phone){
                    //拨打电话
                    callPhone(mPresenter.mDatas.get(position).contact_no);
                }
            }
        });
    }

    private void callPhone(String phone) {
        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, phone);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mRedeemDealAtListLiveData.observe(this, new Observer<List<VoucherRedeemDealAtResponseListData>>() {
            @Override
            public void onChanged(List<VoucherRedeemDealAtResponseListData> voucherRedeemDealAtResponseListData) {
                // The refresh spinner is stopped before the branch, so it also stops when the
                // result is null or empty.
                mRefreshLayout.finishRefresh();
                if(voucherRedeemDealAtResponseListData!=null
                    && voucherRedeemDealAtResponseListData.size()>0){
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(voucherRedeemDealAtResponseListData);
                    mAdapter.notifyDataSetChanged();
                }else{
                    // On an empty or null result the old rows are cleared before the empty view is
                    // set. Otherwise stale records from the last load would stay on screen.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyDataView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, null);
                    mAdapter.setEmptyView(emptyDataView);
                }

            }
        });
        mPresenter.mLoadRedeemDealAtListLiveData.observe(this, new Observer<List<VoucherRedeemDealAtResponseListData>>() {
            @Override
            public void onChanged(List<VoucherRedeemDealAtResponseListData> voucherRedeemDealAtResponseListData) {
                // An empty or null page ends load-more (loadMoreEnd). A non-empty page is appended
                // to mDatas after the previous one.
                if(voucherRedeemDealAtResponseListData!=null
                        && voucherRedeemDealAtResponseListData.size()>0){
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(voucherRedeemDealAtResponseListData);
                    mAdapter.notifyDataSetChanged();
                }else{
                    mAdapter.loadMoreEnd();
                }

            }
        });
    }
}
