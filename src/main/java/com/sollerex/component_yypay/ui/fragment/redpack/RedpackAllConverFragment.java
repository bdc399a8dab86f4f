/*
 * Shows red-packet cover items in a three-column grid and opens a detail page for the tapped one.
 * Covers passed in the arguments are copied straight into the view model's list. When none are
 * passed, the view model fetches them through getAllRedpack(false). The data list and adapter
 * belong to the view model; the fragment only wires them to the grid.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.utils.GridSpacingItemDecoration;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.RedpackConverBean;
import com.sollerex.component_yypay.mvp.present.RedpackHomeViewModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RedpackAllConverFragment extends BasicSupportFragment<RedpackHomeViewModel> {

    private RecyclerView mRecyclerView;
    private ArrayList<RedpackConverBean> mConverBeans;
    private EasyTitleBar mEasyTitleBar;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_all_conver;
    }

    private void initData() {
        // With no covers passed in, the view model loads them itself.
        if (CheckUtil.isEmpty(mConverBeans)){
            mPresenter.getAllRedpack(false);
        }else {
            // The list is cleared before copying, so re-running init does not duplicate items.
            mPresenter.mDatas.clear();
            mPresenter.mDatas.addAll(mConverBeans);
            mPresenter.mAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes mDatas, the list initData fills.
            RedpackConverBean converBean = mPresenter.mDatas.get(position);
            start(RedpackReviewDetailFragment.newInstance(converBean, true));
        });
    }


    private void initRV() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
        // The 3 must match the span count of the layout manager above, with 8dp spacing.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,CommUtils.dip2px(8),true));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    public static RedpackAllConverFragment newInstance(ArrayList<RedpackConverBean> converBeans) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("converBeans", converBeans);
        RedpackAllConverFragment fragment = new RedpackAllConverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        // Arguments are read first, and the adapter is attached before initData, so
        // notifyDataSetChanged reaches a bound grid.
        mConverBeans = getArguments().getParcelableArrayList("converBeans");
        initRV();
        initData();
        initListener();

    }

    @Override
    public void initViews(View rootView) {
        mEasyTitleBar = (EasyTitleBar) rootView.findViewById(R.id.easy_title_bar);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSupportVisible() {
        // Posts the same event 2001, with the red-packet red colour.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.yypay_red_pack_red)));
    }

}
