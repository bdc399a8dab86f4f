/*
 * Lists the customer service channels and lets the user contact one. init binds an adapter to the
 * view model's mDatas, so the adapter and the view model share one list, then loads the channels.
 * Each item's child click asks the view model to record the click, and a chat opens with that
 * channel's contact only after it succeeds.
 */
package com.sollerex.app_malay.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.adapter.MalayCustomServiceAdapter;
import com.sollerex.app_malay.bean.MalayCustomServiceBean;
import com.sollerex.app_malay.mvvm.presenter.MalayCustomServiceViewModel;

/**
 * Customer service (GET /customer-service/index): the channels with their hours; Contact records
 * the click (POST /customer-service/click) and then opens a WhatsApp chat with the channel.
 */
public class MalayCustomServiceFragment extends BasicSupportFragment<MalayCustomServiceViewModel> {

    private RecyclerView mRecyclerView;

    public static MalayCustomServiceFragment newInstance() {
        Bundle args = new Bundle();
        MalayCustomServiceFragment fragment = new MalayCustomServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_malay_custom_service;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view_custom_service);
        view.findViewById(R.id.iv_custom_service_back).setOnClickListener(v -> finishPage());
    }

    @Override
    public void init() {
        mPresenter.mAdapter = new MalayCustomServiceAdapter(mPresenter.mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes mDatas, the same list the adapter draws, so the bean matches the
            // tapped row.
            MalayCustomServiceBean bean = mPresenter.mDatas.get(position);
            // The chat opens only when the returned LiveData reports true; null or false, meaning
            // the click was not recorded, opens nothing.
            mPresenter.clickService(bean.id).observe(this, success -> {
                if (success != null && success) {
                    YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, bean.contact, "");
                }
            });
        });
        // Requested last, after the adapter and listener are attached.
        mPresenter.getCustomServiceList();
    }
}
