/*
 * Shows a searchable, paginated list of contacts that a red packet can be sent to. The view model
 * held in mPresenter owns the adapter, the loaded list, the search keyword, the page number and
 * the clear-data flag; this fragment only changes that state and asks for data. Typing only stores
 * the keyword. A search from the icon, the clear icon or the Enter key goes through doSearch,
 * which starts a pull refresh; onRefresh then resets to page 1 before initData loads. Load-more
 * moves to the next page without clearing. Tapping a row opens RedpackPayFragment for that friend,
 * carrying the red packet id from the arguments.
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

import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.MyFriends;
import com.sollerex.component_yypay.mvp.present.RedpackChooseContactViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 红包选择好友页面
 */

public class RedpackFirendsFragment extends BasicSupportFragment<RedpackChooseContactViewModel> implements OnRefreshListener {
    private ImageView mIvSearchIcon;
    private EditText  mEtSearch;
    private ImageView mIvSearchDel;
    private EasyTitleBar mEasyTitleBar;
    private RecyclerView  mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Red packet id read from the arguments in init and passed on to the pay screen when a friend
     * is picked.
     */
    private String mRedpackId;

    /**
     * The id is stored under the key "redpackId", which init reads back with the same key, so the
     * fragment must be created through this factory.
     */
    public static RedpackFirendsFragment newInstance(String redpackId) {
        Bundle bundle = new Bundle();
        bundle.putString("redpackId", redpackId);
        RedpackFirendsFragment fragment = new RedpackFirendsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_choose;
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtSearch = view.findViewById(R.id.et_search);
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);

        mEtSearch.setTypeface(TypefaceUtil.getSFRegular(mActivity));
        mEasyTitleBar.setTitle(getString(R.string.select_contacts));
    }

    @Override
    public void init() {
        mRedpackId = getArguments().getString("redpackId");
        // The adapter must be attached before data arrives, and listeners are set up after the
        // first request has been made.
        initRV();
        initData();
        initListener();
    }

    @Override
    public void onSupportVisible() {
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initData() {
        // Loads a page using the view model's current keyword, page and clear flag. On each result
        // it stops the refresh spinner and re-enables adapter load-more, which was switched off
        // before the request.
        mPresenter.getAllContacts().observe(this, aBoolean -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //搜索文本切换监听
        RxTextView.textChanges(mEtSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });
        //点击搜索图标
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });
        //点击清除图标
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Clears the keyword in the view model before the refresh, so the reloaded list is
            // unfiltered.
            mPresenter.mKeyword = "";
            mEtSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });
        //软键盘搜索事件监听
        mEtSearch.setOnKeyListener((view, keyCode, event) -> {
            // Enter can arrive as both a key-down and a key-up event, so doSearch may be called
            // twice; its 1000 ms guard drops the second call. Returning false lets the EditText
            // still handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
        //加载更多列表
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        // Appends the next page: the clear flag is turned off so existing rows are kept, and the
        // page is advanced before the request.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);
        //刷新加载
        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is handled by the adapter, so the refresh layout only does pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        //点击列表项
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The click position is used directly as an index into the view model's data list.
            MyFriends friend = mPresenter.mDatas.get(position);
            start(RedpackPayFragment.newInstance(false, friend.friend_id, friend.friend_avatar, friend.friend_name, mRedpackId, ""));
        });
    }

    /**
     * Time of the last search that was let through, in milliseconds.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    /**
     * 执行搜索
     */
    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // Searches less than TIME_INTERVAL apart are dropped: a call at 5000 ms followed by one at
        // 5400 ms gives 400, below 1000, so only the first runs. The first call always passes
        // because mLastClickTime starts at 0.
        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
            // Triggers onRefresh through the listener registered in initListener rather than
            // calling initData directly, so the spinner shows and the page is reset.
            mRefreshLayout.autoRefresh();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh clears the list and starts again from page 1. Any load-more still running is
        // marked complete, and load-more is disabled until the new page arrives.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }
}
