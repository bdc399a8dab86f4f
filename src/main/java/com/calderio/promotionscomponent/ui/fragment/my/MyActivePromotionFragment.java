/*
 * Shows the member's active promotions in a pull-to-refresh, load-more list grouped under sticky
 * month headers, whose item buttons open detail, refund or verification screens. The rows,
 * adapter, page number and clear-or-append flag all live in the presenter, and this fragment only
 * drives them. initData asks for a page using the parent MyPromotionFragment's member_promotion_id
 * and the date filter fields, then ends the refresh, re-enables load-more and clears the parent's
 * isSearching flag. A refresh restarts at page 1 with clearing on and empties member_promotion_id,
 * while load-more bumps the page and appends. Keyword and date searches store their filters, then
 * call autoRefresh so they go through the same reset path.
 */
package com.calderio.promotionscomponent.ui.fragment.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;
import com.calderio.promotionscomponent.mvp.presenter.MyActivePresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 有效的促销
 */
public class MyActivePromotionFragment extends BasicLazzyLoadingFragment<MyActivePresenter>
        implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private PowerfulStickyDecoration mStickyDecoration;

    /**
     * 搜索条件-by day
     * by month
     */
    private String mSelectBy = "";
    /**
     * With "day" both bounds come from searchByDate; with "month" only mStartDate is set from
     * dateSt and mEndDate keeps its previous value.
     */
    private String mStartDate = "";
    private String mEndDate = "";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_promotion_child;
    }

    @Override
    public void init(View rootView) {
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mEmptyView = rootView.findViewById(R.id.cl_empty_view);

        initRV();

        initListener();
    }


    @Override
    public void initData() {
        super.initData();
        // The cast requires this fragment to be hosted inside MyPromotionFragment. onRefresh
        // empties member_promotion_id, so a non-empty value can only reach the request before the
        // first refresh.
        String member_promotion_id = ((MyPromotionFragment) getParentFragment()).member_promotion_id;
        // isOK is not checked, so the spinner stops and load-more is re-enabled whether the
        // request succeeded or failed.
        mPresenter.getMyPromotion(member_promotion_id, mSelectBy, mStartDate, mEndDate).observe(this, (isOK) -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
            ((MyPromotionFragment) getParentFragment()).isSearching = false;
        });
    }


    private void initListener() {

        // Load-more stays off until the first page arrives; initData's callback switches it on.
        // With preload 4, the next page is requested once the list is scrolled to 4 rows from its
        // end.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {

            // Appending: the presenter keeps existing rows and the page number is raised before
            // the request is made.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();

        }, mRecyclerView);

        // Paging is handled by the adapter, so the refresh layout's own load-more is off and only
        // pull-to-refresh reaches onRefresh.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);


        //点击 按钮跳转
        mPresenter.mAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Every branch reads the row at the adapter position from the presenter's mDatas.
            if (view.getId() == R.id.ll_item_root) {
                //订单详情
                MyPromotionResponseBean.MyPromotionBean bean = mPresenter.mDatas.get(position);
                ((BasicSupportActivity) getActivity()).start(MyPromotionDetailFragment.newInstance(0, bean.id));
            } else if (view.getId() == R.id.btn_my_promotion_refund) {
                //退款
                MyPromotionResponseBean.MyPromotionBean bean = mPresenter.mDatas.get(position);
                ((BasicSupportActivity) getActivity()).start(RefundPromotionFragment.newInstance(bean.id, bean.promotion_id));
            } else if (view.getId() == R.id.btn_my_promotion_redeem) {
                //验证
                MyPromotionResponseBean.MyPromotionBean bean = mPresenter.mDatas.get(position);
                // Rows with a non-empty wogi_id open a web page at wogi_card_url; all others open
                // the in-app verification screen by row id.
                if (!TextUtils.isEmpty(bean.wogi_id)) {
                    //跳H5
                    GlobalWebActivity.startInstance("Verification Code", bean.wogi_card_url);
                } else {
                    ((BasicSupportActivity) getActivity()).start(VerifyPromotionFragment.newInstance(bean.id));
                }
            }
        });


    }

    private void initRV() {

        //悬浮分组头部
        mStickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {

                        // Positions beyond the loaded rows have no group and return null.
                        if (mPresenter.mDatas.size() > position) {
                            // The date part before the space loses its last three characters (the
                            // "-dd"), leaving year and month. That is parsed as "yyyy-MM", so all
                            // rows from one month share a group name and sit under one header.
                            String[] temp = mPresenter.mDatas.get(position).created_at.split(" ");
                            return "" + DateAndTimeUtil.getTimeStamp(temp[0].substring(0, temp[0].length() - 3), "yyyy-MM");
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (mPresenter.mDatas.size() > position) {

                            View headView = CommUtils.inflate(R.layout.item_head_promotion);
                            MyPromotionResponseBean.MyPromotionBean bean = mPresenter.mDatas.get(position);
                            String[] temp = bean.created_at.split(" ");
                            // The header text is the full created_at parsed to a millisecond
                            // timestamp, divided by 1000 to seconds and formatted by stampToDate7.
                            String date = DateAndTimeUtil.stampToDate7("" + DateAndTimeUtil.getTimeStamp(bean.created_at, "yyyy-MM-dd HH:mm:ss") / 1000);
                            ((TextView) headView.findViewById(R.id.tv_item_head_promotion_date)).setText(date);
                            return headView;
                        } else {
                            // Positions past the data get a plain white view rather than a dated
                            // header.
                            View view = new View(mActivity);
                            view.setBackgroundColor(CommUtils.getColor(R.color.white));
                            return view;
                        }
                    }
                })
                .setGroupHeight(CommUtils.dip2px(40))
                .setCacheEnable(true)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                    }
                }).build();


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration reads mPresenter.mDatas by position, so it tracks whatever rows the
        // adapter bound next is showing.
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mPresenter.mAdapter.bindToRecyclerView(mRecyclerView);

    }


    @Override
    public void initObserver() {
        super.initObserver();

        //监听 各种刷新
        LiveEventBus
                .get("event_promotion_refresh_myactive", Boolean.class)
                .observe(this, (aBoolean) -> mRefreshLayout.autoRefresh());

        //是否显示缺省图
        mPresenter.mEmptyLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // true means no rows: stale rows are cleared and the empty view replaces the list.
                // false restores the list.
                if (aBoolean) {
                    //显示缺省图
                    mPresenter.mDatas.clear();
                    mPresenter.mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        //重新加载网络
        mStickyDecoration.clearCache();
        // The sticky-header cache is cleared first so headers are rebuilt for the new rows; the
        // flag tells the presenter to replace rather than append.
        mPresenter.isNeedCleanAllData = true;

        ((MyPromotionFragment) getParentFragment()).member_promotion_id = "";

        // Any load-more in progress is ended and load-more disabled until the new first page
        // returns; paging restarts at 1.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }


    /**
     * 按关键字刷新页面
     */
    public void refreshPage(String refresh) {
        // The presenter keeps the keyword, and autoRefresh leads to onRefresh, which restarts from
        // page 1 with it.
        mPresenter.mKeywords = refresh;
        mRefreshLayout.autoRefresh();
    }

    /**
     * 日期搜索
     */
    public void searchByDate(boolean isHaveDay, String start, String end, String dateSt) {
        // A day search uses the start and end range; otherwise a month search uses dateSt as the
        // only date.
        if (isHaveDay) {
            mSelectBy = "day";
            mStartDate = start;
            mEndDate = end;
        } else {
            mSelectBy = "month";
            mStartDate = dateSt;
        }
        // Scrolling to the top before refreshing keeps the old scroll position from applying to
        // the newly filtered list.
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

}
