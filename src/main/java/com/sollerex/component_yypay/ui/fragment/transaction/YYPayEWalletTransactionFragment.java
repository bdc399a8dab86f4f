/*
 * Lists e-wallet transactions in a vertical RecyclerView. init builds the adapter over mDatas and
 * attaches it. initData later fills that same list on the main-thread handler and refreshes the
 * adapter, so init has to run first.
 */
package com.sollerex.component_yypay.ui.fragment.transaction;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.EWalletTransactionAdapter;
import com.sollerex.component_yypay.bean.EWalletTransactionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * E-Wallet 交易列表
 */
public class YYPayEWalletTransactionFragment extends BasicLazzyLoadingFragment {

    private RecyclerView mRecyclerView;
    private EWalletTransactionAdapter mAdapter;
    /**
     * The adapter is given this list object, so adding to it and then calling notifyDataSetChanged
     * shows the new rows.
     */
    private List<EWalletTransactionBean> mDatas = new ArrayList<>();
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yy_pay_e_wallet_transaction;
    }

    @Override
    public void init(View v) {
        mRecyclerView = v.findViewById(R.id.recycler_view_yy_pay_e_wallet);
        mAdapter = new EWalletTransactionAdapter(mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();

        // Runs 200 ms later; mAdapter must already exist by then, or the refresh throws.
        CommUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showContentView();
                // Each call appends ten new beans without removing the ones already there.
                for (int i = 0; i < 10; i++) {
                    EWalletTransactionBean bean = new EWalletTransactionBean();
                    mDatas.add(bean);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, 200);
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }
}
