/*
 * Shows a paged list of employers the user can subscribe to or unsubscribe from, with a keyword
 * search box and a title showing the subscribed count against a limit. Listing state (keyword,
 * page number, clear flag, data list and adapter) lives on the view model mPresenter; the fragment
 * sets it and then calls initData, whose observer ends the refresh and turns load more back on.
 * Every search goes through doSearch into SmartRefreshLayout.autoRefresh, which calls onRefresh to
 * reset to page one, while load more advances the page instead. Subscription toggles go through
 * requestSubscribe, and a successful one makes onDestroy post a refresh event for the previous
 * page.
 */
package com.sollerex.component_parttime.ui.fragment.subscribe;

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
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.calderio.componentservice.widget.decoration.MyItemDecoration;
import com.sollerex.component_parttime.bean.EmployerSubscribeBean;
import com.sollerex.component_parttime.bean.response.EmployerSubscribeParent;
import com.sollerex.component_parttime.mvvm.vm.PartEmployerSubscribeListViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PartEmployerSubscribeListFragment extends BasicSupportFragment<PartEmployerSubscribeListViewModel> implements OnRefreshListener {

    /**
     * Set by a successful subscribe toggle; onDestroy reads it to decide whether the previous page
     * must reload.
     */
    private boolean mNeedNotifyPrePage = false;
    /**
     * Subscribed-employer count shown in the title; reset from the first page's response and moved
     * by one on each successful toggle.
     */
    private int mSubscribeCount;
    /**
     * Limit shown in the title; stays 6 until a first-page response supplies max.
     */
    private int mSelectMax = 6;

    private EasyTitleBar mEasyTitleBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;


    @Override
    public void initViews(View views) {
        super.initViews(views);
        mEasyTitleBar = views.findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        mRefreshLayout = views.findViewById(com.sollerex.component_parttime.R.id.refresh_layout);
        mRecyclerView = views.findViewById(com.sollerex.component_parttime.R.id.recycler_view);
        mIvSearchIcon = views.findViewById(com.sollerex.component_parttime.R.id.iv_search_icon);
        mEtContactSearch = views.findViewById(com.sollerex.component_parttime.R.id.et_contact_search);
        mIvSearchDel = views.findViewById(com.sollerex.component_parttime.R.id.iv_search_del);
    }

    public static PartEmployerSubscribeListFragment newInstance() {
        Bundle args = new Bundle();
        PartEmployerSubscribeListFragment fragment = new PartEmployerSubscribeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_employer_subscribe_list;
    }

    @Override
    public void init() {
        //初始化列表
        initRV();
        //请求订阅列表数据
        initData();
        //初始化监听器
        initListener();
    }


    /**
     * Time of the last search that actually started a refresh, compared against TIME_INTERVAL
     * (milliseconds) in doSearch.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    @SuppressLint("CheckResult")
    private void initListener() {

        //监听搜索输入框
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            // The length test uses the raw text while the stored keyword is trimmed, so
            // whitespace-only input stores an empty keyword yet still shows the delete icon.
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();

                //搜索删除图标
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        //点击搜索
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });

        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Clearing the text also resets the keyword through the text listener; the following
            // search refreshes the unfiltered list.
            mPresenter.mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });

        // The listener sees every key event, so one Enter press reaches doSearch on both key down
        // and key up; its 1000 ms gate lets only the first start a refresh. Returning false leaves
        // the event to the EditText.
        mEtContactSearch.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });


        //提前加载
        mPresenter.mAdapter.setEnableLoadMore(false);
        // Load more stays off until initData's first response enables it; after that the next page
        // is requested once the list is within 6 * 3 = 18 items of its end.
        mPresenter.mAdapter.setPreLoadNumber(6 * 3);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // The clear flag is turned off and the page advanced before loading, so the response
            // is handled as a next page rather than a reset.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);

        //允许嵌套滚动
        mRefreshLayout.setEnableNestedScroll(true);
        //是否自动加载瞬时
        mRefreshLayout.setEnableLoadMore(false);
        //配置刷新
        mRefreshLayout.setEnableRefresh(true);
        // Both pull-to-refresh and autoRefresh from doSearch land in onRefresh.
        mRefreshLayout.setOnRefreshListener(this);


        //点击订阅
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Confirmation is asked only before unsubscribing; subscribing calls requestSubscribe
            // directly.
            EmployerSubscribeBean item = mPresenter.mDatas.get(position);
            if (item.isSubscribe) {
                //取消订阅
                CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.setTitle("Alert").setMessage("You will not receive any job notification for this employer if you unsubscribe now. Are you sure you want to unsubscribe?").
                        setNegativeButton("No", view1 -> customDialog.dismiss()).setPositiveButton("Ok", view12 -> {
                    //点击确定，执行取消订阅操作
                    customDialog.dismiss();
                    requestSubscribe(item, position);
                }).show();
            } else {
                requestSubscribe(item, position);
            }

        });
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // Gate shared by all search triggers: a call within 1000 ms of the last accepted one only
        // hides the keyboard. For example, with one accepted at t=0, a call at t=400 is dropped
        // and one at t=1000 refreshes.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            mLastClickTime = System.currentTimeMillis();
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 请求添加订阅
     *
     * @param item
     * @param position
     */
    private void requestSubscribe(EmployerSubscribeBean item, int position) {
        // Sends the opposite of the item's current state. A null result is ignored and false
        // changes nothing; on true the local flag flips, the row is rebound with a payload (a
        // partial update), and the count moves by one.
        mPresenter.saveSubscribe(item.employer_id, !item.isSubscribe).observe(this, aBoolean -> {
            if (aBoolean == null) return;
            if (aBoolean) {
                item.isSubscribe = !item.isSubscribe;
                mPresenter.mAdapter.notifyItemChanged(position, "abc");
                if (item.isSubscribe) {
                    mSubscribeCount++;
                } else {
                    mSubscribeCount--;
                }
                setTitleSelectCount(mSubscribeCount);
                mNeedNotifyPrePage = true;
            }

        });
    }

    private void initData() {
        mPresenter.getEmployers().observe(this, employerSubscribeParent -> {
            // Count and limit are taken only from page one, so load-more pages never reset them;
            // an empty or missing subscribe_employer list counts as 0.
            if (mPresenter.mCurPage == 1 && employerSubscribeParent != null) {
                List<EmployerSubscribeBean> subscribe_employer = employerSubscribeParent.list.subscribe_employer;
                mSubscribeCount = CheckUtil.isEmpty(subscribe_employer) ? 0 : subscribe_employer.size();
                mSelectMax = employerSubscribeParent.max;
                setTitleSelectCount(mSubscribeCount);
            }

            //刷新结束
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The previous page is told to reload only if a subscription actually changed here.
        if (mNeedNotifyPrePage) {
            //通知上一个页面发送刷新
            LiveEventBus.get("event_pre_page_refresh").post(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh restarts from page one with the clear flag set; any in-progress load more is
        // completed and load more is disabled so it cannot fire again until initData re-enables
        // it.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    private void setTitleSelectCount(int mSubscribeCount) {
        // Colours the bracketed part: for "Add Employers (3/6)" the span runs from index 14, the
        // "(", to index 19, just past the ")".
        String str = "Add Employers (" + mSubscribeCount + "/" + mSelectMax + ")";
        CharSequence spanStr = SpanUtils.getInstance().toColorSpan(str, str.toString().indexOf("("), str.toString().indexOf(")") + 1, CommUtils.getColor(R.color.app_blue));
        mEasyTitleBar.setTitle(spanStr);
    }

    private void initRV() {
        // The adapter is attached here, before initListener binds load more to this RecyclerView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new MyItemDecoration(0.7f, CommUtils.getColor(R.color.page_bg_f4)));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }
}
