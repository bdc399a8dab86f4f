/*
 * Shows one category's freelancers in a two-column grid with keyword search, pull-to-refresh,
 * paged loading and like toggling. init copies the category id and sort from the arguments built
 * by newInstance into the view model, and the first list request runs only after the enter
 * animation ends. The view model's mDatas list is handed to the adapter, so every observer edits
 * that list in place and then notifies the adapter. A like tap records its target in view model
 * fields and in mFreelancerLikeBean. When the reply arrives, the new state is posted on an event
 * bus, and this fragment's own subscription to that event updates the row.
 */
package com.calderio.component_freelancer.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.NewlyJoinedAdapter;
import com.calderio.component_freelancer.bean.FreelancerBean;
import com.calderio.component_freelancer.bean.FreelancerLikeBean;
import com.calderio.component_freelancer.mvvm.vm.FreelancerCategoryViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.concurrent.TimeUnit;

/**
 * Freelancer -> 每个 Category 页面
 */
public class FreelancerCategoryFragment extends BasicSupportFragment<FreelancerCategoryViewModel> {

    private EasyTitleBar mCategoryTitle;
    private RecyclerView mCategoryRecycler;
    private SmartRefreshLayout mRefreshLayout;

    private NewlyJoinedAdapter mAdapter;
    /**
     * One instance serves every like tap and holds only the most recently tapped row's id and
     * position, which the reply handler uses to find the row.
     */
    private FreelancerLikeBean mFreelancerLikeBean = new FreelancerLikeBean();

    private EditText mSearchEt;
    private ImageView mSearchIv;
    private ImageView mSearchDeleteIv;

    /**
     * Starts at 0, so the first doSearch call always passes the interval check.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_category;
    }

    @Override
    public void init() {
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }
        // Two columns per row.
        mCategoryRecycler.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The adapter receives mPresenter.mDatas itself, so the observers' clear/addAll calls are
        // what it displays once notified.
        mAdapter = new NewlyJoinedAdapter(R.layout.item_popular_freelancer, mPresenter.mDatas, false);
        mCategoryRecycler.setAdapter(mAdapter);
        // getArguments() is null unless the fragment was built through newInstance, so these reads
        // need that factory.
        mPresenter.mCategoryId = getArguments().getString("category_id");
        mPresenter.mSort = getArguments().getString("sort");
        String title = getArguments().getString("title");
        mCategoryTitle.setTitle(title);
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FreelancerBean freelancerBean = mPresenter.mDatas.get(position);
            int viewId = view.getId();
            if (viewId == R.id.ll_item_freelancer_newly_joined_root) {
                // The stored id defaults to an empty string when none is saved, so with no saved
                // id a non-empty row id never matches; a match opens the own profile by passing
                // null.
                String myself = SPUtils.getInstance(CommUtils.getContext()).getString("freelancer_user_id", "");
                if (freelancerBean.id.equals(myself)) {
                    ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(null));
                } else {
                    ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(freelancerBean.id));
                }
            } else if (viewId == R.id.item_freelancer_newly_joined_like
                    || viewId == R.id.iv_item_freelancer_newly_joined_15is_like) {
                // The request reads its target from these presenter fields, and the reply finds
                // the row again by the stored id.
                mPresenter.mLikeableType = "user";
                mPresenter.mLikeableId = mPresenter.mDatas.get(position).id;
                mFreelancerLikeBean.position = position;
                mFreelancerLikeBean.id = mPresenter.mDatas.get(position).id;
                mFreelancerLikeBean.isLikeFreelancerProject = false;
                mPresenter.likeFreelancerOrProject();
            }
        });

        // throttleFirst lets only the first click in each one-second window through, and doSearch
        // applies its own 1000 ms guard as well.
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSearch());
        // Emptying the text makes onTextChanged see length 0, which clears the keyword and
        // auto-refreshes, so this restores the unfiltered list.
        RxView.clicks(mSearchDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideKeyboard(mSearchEt);
            mSearchEt.setText("");
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is stored on every edit, but a non-empty keyword is searched only
                // from the icon or Enter.
                if (s.length() > 0) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    mPresenter.mKeywordStr = s.toString();
                } else {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    mPresenter.mKeywordStr = "";
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // A key listener gets both the down and up events of one Enter press, so doSearch can be
        // reached twice; its 1000 ms guard drops the second call. Returning false leaves the key
        // to the EditText as well.
        mSearchEt.setOnKeyListener((View view, int i, KeyEvent keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        // Paging is driven by the adapter's load-more listener, not by the refresh layout.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Paging stays off during a refresh, and the list observer turns it back on only when
            // a non-empty first page arrives.
            mAdapter.setEnableLoadMore(false);
            mPresenter.mCurPage = 1;
            mPresenter.refreshFreelancerList();
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // The page number is raised before the request, and an empty reply ends paging without
            // lowering it again.
            mPresenter.mCurPage++;
            mPresenter.loadFreelancerList();
        }, mCategoryRecycler);
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // With calls at t, t+400 and t+1200 ms, the second is ignored and the third runs.
        // mLastClickTime is updated even when only the empty-input toast is shown.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            if (!TextUtils.isEmpty(mPresenter.mKeywordStr)) {
                KeyboardUtils.hideKeyboard(mSearchEt);
                // autoRefresh fires the refresh listener, which resets to page 1 and requests with
                // the current keyword.
                mRefreshLayout.autoRefresh();
            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input search content");
            }
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // 获取 Freelancer Category 初始列表
        mPresenter.mFreelancerListLiveData.observe(this, userList -> {
            // The refresh indicator is stopped for both empty and non-empty results.
            mRefreshLayout.finishRefresh();
            if (null != userList && userList.size() > 0) {
                mAdapter.setEnableLoadMore(true);
                mPresenter.mDatas.clear();
                mPresenter.mDatas.addAll(userList);
                mAdapter.notifyDataSetChanged();
            } else {
                mPresenter.mDatas.clear();
                mAdapter.notifyDataSetChanged();
                // On a null or empty result, an empty view is built whose button posts the value 2
                // on the main-table event and then closes this fragment.
                View emptyView = LayoutInflater.from(CommUtils.getContext())
                        .inflate(R.layout.item_freelancer_profile_empty_v13, null);
                View inProgressView = emptyView.findViewById(R.id.btn_full_info);
                inProgressView.setOnClickListener(v -> {
                    LiveEventBus.get("event_freelancer_change_main_table", Integer.class).post(2);
                    pop();
                });
                mAdapter.setEmptyView(emptyView);
            }
        });

        // 加载更多 Freelancer Category 列表
        mPresenter.mLoadFreelancerListLiveData.observe(this, freelancerBeanList -> {
            if (null != freelancerBeanList && freelancerBeanList.size() > 0) {
                // loadMoreComplete allows further pages, while loadMoreEnd below stops paging
                // until the next refresh re-enables it.
                mAdapter.loadMoreComplete();
                mPresenter.mDatas.addAll(freelancerBeanList);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.loadMoreEnd();
            }
        });

        // Freelancer 喜欢 Freelancer 或 Project
        mPresenter.mLikeLiveData.observe(this, isLike -> {
            // Only a true reply changes anything; a false reply leaves the row as it was.
            if (isLike) {
                likeFreelancerOrProject();
            }
        });

        // 刷新 Freelancer Category Fragment 的点赞状态
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class)
                .observe(this, freelancerLikeBean -> refreshLikeStatus(freelancerLikeBean));
    }

    /**
     * Looks up the row by the stored id and returns quietly if a refresh has removed it. It
     * derives the toggled state from the row without changing the row itself: likes_count "7" with
     * is_like "0" gives isLike true and likeCount 8, and any other is_like gives false and 6. The
     * event post reaches refreshLikeStatus, which applies the change. A non-numeric likes_count
     * makes parseInt throw.
     */
    private void likeFreelancerOrProject() {
        FreelancerBean freelancerBean = null;
        for (FreelancerBean tempFreelancerBean : mPresenter.mDatas) {
            if (tempFreelancerBean.id.equals(mFreelancerLikeBean.id)) {
                freelancerBean = tempFreelancerBean;
                break;
            }
        }
        if (freelancerBean == null) {
            return;
        }
        if (freelancerBean.is_like.equals("0")) {
            mFreelancerLikeBean.isLike = true;
            mFreelancerLikeBean.likeCount = Integer.parseInt(freelancerBean.likes_count) + 1;
        } else {
            mFreelancerLikeBean.isLike = false;
            mFreelancerLikeBean.likeCount = Integer.parseInt(freelancerBean.likes_count) - 1;
        }
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class).post(mFreelancerLikeBean);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The list request waits for the enter animation, so loading starts after the transition.
        initData();
    }

    private void initData() {
        mPresenter.getFreelancerList();
    }

    /**
     * Applies a posted like state to the first row whose id matches and redraws only that row;
     * with no match nothing changes. Continuing the example, the row becomes likes_count "8" and
     * is_like "1".
     */
    private void refreshLikeStatus(FreelancerLikeBean freelancerLikeBean) {
        for (int i = 0; i < mPresenter.mDatas.size(); i++) {
            FreelancerBean tempFreelancerBean = mPresenter.mDatas.get(i);
            if (tempFreelancerBean.id.equals(freelancerLikeBean.id)) {
                tempFreelancerBean.likes_count = String.valueOf(freelancerLikeBean.likeCount);
                if (freelancerLikeBean.isLike) {
                    tempFreelancerBean.is_like = "1";
                } else {
                    tempFreelancerBean.is_like = "0";
                }
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mSearchIv = view.findViewById(R.id.iv_freelancer_category_search_icon);
        mSearchEt = view.findViewById(R.id.et_freelancer_category_search);
        mSearchDeleteIv = view.findViewById(R.id.iv_freelancer_category_search_delete);
        mCategoryTitle = view.findViewById(R.id.easy_title_bar_freelancer_category);
        mCategoryRecycler = view.findViewById(R.id.recycler_view_freelancer_category);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_freelancer_category);
    }

    /**
     * The argument keys must match the ones init reads: "title", "category_id" and "sort".
     */
    public static FreelancerCategoryFragment newInstance(String title, String categoryId, String sort) {
        Bundle args = new Bundle();
        FreelancerCategoryFragment fragment = new FreelancerCategoryFragment();
        args.putString("title", title);
        args.putString("category_id", categoryId);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

}
