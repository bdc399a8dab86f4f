/*
 * Shows a list of banks fetched by BankListPresenter and lets the user pick one, sending the
 * choice to other screens through LiveEventBus. initViews reads the arguments and binds the
 * adapter to mBankList. init then applies the optional padding, sets the click listeners and asks
 * the presenter for the list. The presenter calls back getBankListSuccess or getBankListFailed. On
 * success, the row whose id equals the passed bankId is pre-checked. A row tap posts that bank on
 * "event_bank_info_to_giro", or posts a record with every field empty when the row was already
 * checked, then pops the fragment after 250 ms.
 */
package com.calderio.yywalletcomponent.ui.fragment.withdraw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.adapter.BankListAdapter;
import com.calderio.yywalletcomponent.mvp.presenter.BankListPresenter;
import com.calderio.yywalletcomponent.mvp.view.IBankListView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 选择银行列表
 */
public class BankListFragment extends BasicSupportFragment<BankListPresenter> implements IBankListView, View.OnClickListener {

    private TextView mCancelTv;
    private RecyclerView mRecyclerView;

    private BankListAdapter mAdapter;
    /**
     * The adapter keeps this same list instance, so getBankListSuccess clears and refills it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<BankListResponseData> mBankList = new ArrayList<>();

    /**
     * Read from the arguments only when APP_COUNTRY is 1; otherwise it stays null and no row is
     * pre-checked.
     */
    private String bankId;
    private boolean isSetPadding = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bank_list;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // newInstance sets both the "set_padding" and "bankId" keys; a fragment created any other
        // way would reach here with no arguments.
        isSetPadding = getArguments().getBoolean("set_padding");
        if (BaseApplication.APP_COUNTRY == 1) {
            bankId = getArguments().getString("bankId");
        }
        YYLogUtils.w("携带的数据bankId： " + bankId);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_bank_list);
        mCancelTv = (TextView) view.findViewById(R.id.tv_bank_list_cancel);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts on the empty list and fills once the presenter reports success.
        mAdapter = new BankListAdapter(mBankList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void init() {
        // StatusBarUtils pads the cancel button only when the caller asked for it through the
        // "set_padding" argument.
        if (isSetPadding) {
            StatusBarUtils.setPaddingSmart(mContext, mCancelTv);
        }
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getBankList();
    }

    private void initListener() {
        mCancelTv.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only clicks on the row root view are handled; other child views fall through.
                if (id == R.id.ll_item_bank_list_root) {
                    BankListResponseData bankListResponseData = mBankList.get(position);
                    // Tapping the row that is already checked unchecks everything and posts a
                    // fresh record whose id, bank_code, bank_name and bank_account_holder_name are
                    // all empty strings, rather than a bank.
                    if (bankListResponseData.isSelected) {
                        clearAllSelected();
                        // The 250 ms delay keeps the list on screen briefly with its updated
                        // checks before the event is posted and the fragment pops.
                        CommUtils.getHandler().postDelayed(() -> {
                            BankListResponseData bankListResponseData1 = new BankListResponseData();
                            bankListResponseData1.isSelected = false;
                            bankListResponseData1.id = "";
                            bankListResponseData1.bank_code = "";
                            bankListResponseData1.bank_name = "";
                            bankListResponseData1.bank_account_holder_name = "";
                            LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).post(bankListResponseData1);
                            pop();
                        }, 250);
                    } else {
                        // Clearing first keeps at most one row checked. clearAllSelected redraws
                        // all rows, then notifyItemChanged redraws the newly checked row.
                        clearAllSelected();
                        bankListResponseData.isSelected = true;
                        mAdapter.notifyItemChanged(position);
                        CommUtils.getHandler().postDelayed(() -> {
                            // The posted object is the list element itself, with isSelected
                            // already true.
                            LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).post(bankListResponseData);
                            pop();
                        }, 250);
                    }
                }

            }
        });

    }

    public static BankListFragment newInstance(boolean isSetPadding, String bankId) {
        Bundle args = new Bundle();
        BankListFragment fragment = new BankListFragment();
        args.putBoolean("set_padding", isSetPadding);
        args.putString("bankId", bankId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void clearAllSelected() {
        // Resets the flag on every entry, then redraws the whole list, because the previously
        // checked row's position is not tracked.
        for (int i = 0; i < mBankList.size(); i++) {
            mBankList.get(i).isSelected = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBankListFailed(String msg) {
        // The list and its checks are left unchanged; only the message is shown.
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void getBankListSuccess(List<BankListResponseData> data) {
        // When CheckUtil reports the result empty, the current list is kept as it is rather than
        // cleared.
        if (!CheckUtil.isEmpty(data)) {
            mBankList.clear();
            for (int i = 0; i < data.size(); i++) {
                BankListResponseData bankListResponseData = data.get(i);
                // Matching is exact string equality on id. For example, bankId "7" checks the
                // entry with id "7". Every entry sharing that id would be checked.
                if (!CheckUtil.isEmpty(bankId) && bankId.equals(bankListResponseData.id)) {
                    data.get(i).isSelected = true;
                }
                mBankList.add(bankListResponseData);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel text pops the fragment without posting any event.
        if (id == R.id.tv_bank_list_cancel) {
            pop();
        }
    }

    @Override
    public BankListPresenter createPresenters() {
        return new BankListPresenter(this);
    }
}
