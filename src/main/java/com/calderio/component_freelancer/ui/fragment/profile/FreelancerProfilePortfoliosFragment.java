/*
 * Shows one user's portfolio projects as a paged list with pull-to-refresh and load-more, lets the
 * owner add or edit entries, and lets a viewer toggle likes. init reads the arguments, then builds
 * the title, the adapter and the listeners in that order, because the listeners use the adapter
 * that initRV stores on the view model. The first load waits until the enter animation ends. After
 * that, pull-to-refresh, load-more and the profile-refresh bus event all go through initData,
 * which depends on the view model's page counter and clear flag. A like is applied to the row at
 * once, undone if the request fails, and broadcast if it succeeds.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_freelancer.adapter.FreelancerPortfoliosAdapter;
import com.calderio.component_freelancer.bean.FreelancerLikeBean;
import com.calderio.component_freelancer.bean.FreelancerProjectBean;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfilePortfoliosViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.ui.fragment.FreelancerProjectDetailFragment;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.jetbrains.annotations.NotNull;

public class FreelancerProfilePortfoliosFragment extends BasicSupportLoadingFragment<FreelancerProfilePortfoliosViewModel> implements OnRefreshListener {
    private String mUserId;
    private boolean isSelf;
    private String mUserName;
    private EasyTitleBar mEasyTitleBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private void initTitle() {
        // String concatenation turns a missing userName into the literal text "null" in front of
        // the title.
        mEasyTitleBar.setTitle(mUserName+getString(R.string.s_portfolio));
        if (isSelf) {
            // Only the owner gets the add button. It opens the add fragment with 0 and no project
            // id, while the edit path passes 2 and the project's id.
            mEasyTitleBar.addRightText(getString(R.string.add), () -> start(FreelancerProfilePortfolioAddFragment.newInstance(0, null)));
        }
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built on the view model's own list and stored on the view model, so data
        // the view model loads shows up in this adapter. initListener reads mPresenter.mAdapter,
        // so this must run before it.
        mPresenter.mAdapter = new FreelancerPortfoliosAdapter(mPresenter.mDatas, isSelf);
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    /**
     * The bundle keys written here must match the keys read in init.
     */
    public static FreelancerProfilePortfoliosFragment newInstance(boolean isSelf, String mUserId, String userName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelf", isSelf);
        bundle.putString("mUserId", mUserId);
        bundle.putString("userName", userName);
        FreelancerProfilePortfoliosFragment fragment = new FreelancerProfilePortfoliosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置placeholder的布局
     */
    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_freelancer_big;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_freelancer.R.layout.fragment_freelancer_profile_protfolios;
    }

    @Override
    public void init() {
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }
        // getArguments() is assumed non-null, so the fragment must be created through newInstance.
        isSelf = getArguments().getBoolean("isSelf",false);
        mUserId = getArguments().getString("mUserId");
        mUserName = getArguments().getString("userName");
        initTitle();
        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // autoRefresh shows the refresh header and reaches onRefresh through the listener set in
        // initListener, which reloads from page 1.
        LiveEventBus.get("event_freelancer_profile_refresh", Boolean.class).observe(this, aBoolean -> mRefreshLayout.autoRefresh());
    }

    private void initListener() {
        // Adapter load-more stays off until the first page arrives, when initData's callback turns
        // it on.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        // Load-more keeps the existing rows and asks for the next page.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);
        mRefreshLayout.setEnableNestedScroll(true);
        // The refresh layout's own load-more is off, so paging is left to the adapter.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FreelancerProjectBean mFreelancerProjectBean = mPresenter.mDatas.get(position);
            if (view.getId() == com.calderio.component_freelancer.R.id.tv_project_edit) {
                start(FreelancerProfilePortfolioAddFragment.newInstance(2, mFreelancerProjectBean.id));
            } else if (view.getId() == com.calderio.component_freelancer.R.id.ll_project_box) {
                start(FreelancerProjectDetailFragment.newInstance(mFreelancerProjectBean.name, mFreelancerProjectBean.id));
            } else if (view.getId() == com.calderio.component_freelancer.R.id.ll_like_box || view.getId() == com.calderio.component_freelancer.R.id.fl_top_like_box) {
                // Only "0" counts as not liked, and any other value counts as liked. For example,
                // is_like "1" with likes_count "5" becomes "0" and "4".
                boolean isLike = !mFreelancerProjectBean.is_like.equals("0");
                mFreelancerProjectBean.is_like = isLike ? "0" : "1";
                // Integer.parseInt throws NumberFormatException if likes_count is not a plain
                // integer.
                mFreelancerProjectBean.likes_count = isLike ? Integer.parseInt(mFreelancerProjectBean.likes_count) - 1 + "" : Integer.parseInt(mFreelancerProjectBean.likes_count) + 1 + "";
                // The "like" payload lets the adapter do a partial rebind of the row instead of a
                // full one.
                mPresenter.mAdapter.notifyItemChanged(position, "like");
                mPresenter.likeProject(mActivity, mFreelancerProjectBean.id).observe(this, aBoolean -> {
                    // When the request fails, the same flip is applied again to undo the
                    // optimistic change, so "0"/"4" goes back to "1"/"5".
                    if (!aBoolean) {
                        boolean isLike2 = !mFreelancerProjectBean.is_like.equals("0");
                        mFreelancerProjectBean.is_like = isLike2 ? "0" : "1";
                        mFreelancerProjectBean.likes_count = isLike2 ? Integer.parseInt(mFreelancerProjectBean.likes_count) - 1 + "" : Integer.parseInt(mFreelancerProjectBean.likes_count) + 1 + "";
                        mPresenter.mAdapter.notifyItemChanged(position, "like");
                    } else {
                        // On success the new like state and count are posted, so other observers
                        // of this event can update their copies of the same project.
                        FreelancerLikeBean mFreelancerLikeBean=new FreelancerLikeBean();
                        mFreelancerLikeBean.id=mFreelancerProjectBean.id;
                        mFreelancerLikeBean.isLike=!mFreelancerProjectBean.is_like.equals("0");
                        mFreelancerLikeBean.isLikeFreelancerProject=true;
                        mFreelancerLikeBean.likeCount=Integer.parseInt(mFreelancerProjectBean.likes_count);
                        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class).post(mFreelancerLikeBean);
                    }
                });
            }
        });

    }

    private void initData() {
        // The callback ignores b. It stops the refresh animation and turns on load-more whether or
        // not the load succeeded.
        mPresenter.getMyProjectList(mUserId).observe(this, b -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        mEasyTitleBar = v.findViewById(com.calderio.component_freelancer.R.id.easy_title_bar);
        mRefreshLayout = v.findViewById(com.calderio.component_freelancer.R.id.refresh_layout);
        mRecyclerView = v.findViewById(com.calderio.component_freelancer.R.id.recycler_view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The first load is held back until the enter animation has finished.
        initData();
    }

    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        // Refresh clears existing rows on the next result, ends any pending load-more and restarts
        // from page 1.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }
}
