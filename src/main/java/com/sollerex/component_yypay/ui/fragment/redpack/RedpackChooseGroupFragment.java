/*
 * Lets the user pick one of their groups as a red-packet recipient, with a local name filter and
 * pull-to-refresh. getAllGroups loads the full list into the view model's mDatasLiveData. The
 * adapter shows mDatas, which doSearch refills from that full list, either whole or filtered by
 * the keyword the text watcher keeps in mKeyword. Tapping a group opens the payment screen with
 * the group id, group name and the red-packet id from the arguments.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.MyGroups;
import com.sollerex.component_yypay.mvp.present.RedpackChooseGroupViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RedpackChooseGroupFragment extends BasicSupportFragment<RedpackChooseGroupViewModel> implements OnRefreshListener {

    private RecyclerView mRecyclerView;
    private String mRedpackId;
    private EasyTitleBar mEasyTitleBar;
    private EditText mEtSearch;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mIvSearchIcon;
    private ImageView mIvSearchDel;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_choose;
    }

    private void initData() {
       mPresenter.getAllGroups();
    }

    /**
     * The Enter key, the search icon and the clear button can all call doSearch. Any call within
     * TIME_INTERVAL milliseconds of the last accepted search is ignored.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    @SuppressLint("CheckResult")
    private void initListener() {
        // The watcher only records the keyword and toggles the clear icon; filtering waits for
        // doSearch. Input of only spaces has length above zero, so it shows the clear icon but
        // stores an empty keyword.
        RxTextView.textChanges(mEtSearch).subscribe(charSequence -> {
            if (charSequence.length()>0){
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            }else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });
        RxView.clicks(mIvSearchIcon).throttleFirst(1,TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });
        RxView.clicks(mIvSearchDel).throttleFirst(1,TimeUnit.SECONDS).subscribe(o -> {
            // setText also fires the watcher, which resets the keyword to empty again; doSearch
            // then restores the full list.
            mPresenter.mKeyword = "";
            mEtSearch.setText(mPresenter.mKeyword);
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();

        });
        // Enter reports both key-down and key-up, so doSearch can be called twice; the time gate
        // drops the second call. Returning false lets the EditText handle the key as well.
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyGroups myGroups = mPresenter.mDatas.get(position);
            // The position indexes the possibly filtered mDatas, so the tapped row is the group
            // sent on.
            start(RedpackPayFragment.newInstance(true,myGroups.group_id,"",myGroups.name,mRedpackId,""));
        });
        // Only pull-to-refresh is enabled; this fragment is the listener, and its onRefresh
        // reloads the list.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);

        // For example, a search accepted at 5000 ms makes a call at 5400 ms do nothing, while one
        // at 6000 ms passes (6000 - 5000 = 1000).
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            // An empty keyword restores the full list. If no list has arrived yet, mDatas is left
            // as it is but the adapter is still notified.
            if (CheckUtil.isEmpty(mPresenter.mKeyword)) {
                List<MyGroups> list = mPresenter.mDatasLiveData.getValue();
                if (list != null) {
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(list);
                }
                mPresenter.mAdapter.notifyDataSetChanged();
            } else {
                // Filter the full group list, not the result of an earlier search
                List<MyGroups> source = mPresenter.mDatasLiveData.getValue() != null
                        ? mPresenter.mDatasLiveData.getValue() : mPresenter.mDatas;
                List<MyGroups> list = new ArrayList<>();
                for(MyGroups item: source){
                    // The match is a case-sensitive substring test, so "team" does not match
                    // "Team".
                    if (item.name.contains(mPresenter.mKeyword)) {
                        list.add(item);
                    }
                }
                mPresenter.mDatas.clear();
                mPresenter.mDatas.addAll(list);
                mPresenter.mAdapter.notifyDataSetChanged();
            }
            // Only accepted searches move the timestamp, so ignored calls do not extend the wait.
            mLastClickTime = System.currentTimeMillis();
        }

    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    public static RedpackChooseGroupFragment newInstance(String redpackId) {
        Bundle args = new Bundle();
        args.putString("redpackId",redpackId);
        RedpackChooseGroupFragment fragment = new RedpackChooseGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        mRedpackId = getArguments().getString("redpackId");
        initRV();
        initData();
        initListener();

    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mDatasLiveData.observe(this, list -> {
            // This observer only stops the refresh animation when a list arrives; it does not
            // change mDatas.
            mRefreshLayout.finishRefresh();
        });

    }

    @Override
    public void initViews(View rootView) {
        mEasyTitleBar = (EasyTitleBar) rootView.findViewById(R.id.easy_title_bar);
        mIvSearchIcon = (ImageView) rootView.findViewById(R.id.iv_search_icon);
        mEtSearch = (EditText) rootView.findViewById(R.id.et_search);
        mIvSearchDel = (ImageView) rootView.findViewById(R.id.iv_search_del);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mEtSearch.setTypeface(TypefaceUtil.getSFRegular(mActivity));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh fetches the full group list again.
        initData();
    }

    @Override
    public void onSupportVisible() {
        // Posts event 2001 with -1 as its value each time this fragment becomes visible.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }
}
