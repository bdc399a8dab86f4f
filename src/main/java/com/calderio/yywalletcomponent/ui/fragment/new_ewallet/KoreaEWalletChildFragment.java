package com.calderio.yywalletcomponent.ui.fragment.new_ewallet;

import android.os.Bundle;

import com.calderio.yywalletcomponent.adapter.KoreaEwalletHistoryAdapter;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A history tab of the Korea e-wallet: the new e-wallet's tab (type 1 all, 2 processing, 3 paid), with the
 * rows telling YY settlement from hotel settlement salary.
 */
public class KoreaEWalletChildFragment extends NewEWalletChildFragment {

    public static KoreaEWalletChildFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        KoreaEWalletChildFragment fragment = new KoreaEWalletChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter<TransactionHistoryListData, BaseViewHolder> createAdapter(List<TransactionHistoryListData> datas) {
        return new KoreaEwalletHistoryAdapter(datas);
    }
}
