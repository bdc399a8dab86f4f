/*
 * Shows a two-column grid of saved freelancers that can be searched by keyword, pulled to refresh,
 * paged in by the adapter, and liked or unliked per row. The fragment writes request parameters
 * such as the keyword, page and like target into fields of the view model and calls its request
 * methods. Results come back through LiveData observers, which rewrite the shared
 * mPresenter.mDatas list the adapter displays. A successful like becomes a FreelancerLikeBean
 * posted on a LiveEventBus key that this fragment also observes, so it can patch the matching row
 * before reloading the list.
 */
package com.calderio.component_freelancer.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.NewlyJoinedAdapter;
import com.calderio.component_freelancer.bean.FreelancerBean;
import com.calderio.component_freelancer.bean.FreelancerLikeBean;
import com.calderio.component_freelancer.mvvm.vm.FreelancerCategoryViewModel;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SavedFreelancerFragment extends BasicFragment<FreelancerCategoryViewModel> {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private NewlyJoinedAdapter mAdapter;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private ImageView mSearchDeleteIv;
    /**
     * One instance is reused for every like request: the click handler fills id and position, and
     * after success likeFreelancerOrProject fills isLike and likeCount and posts this same object.
     */
    private FreelancerLikeBean mFreelancerLikeBean = new FreelancerLikeBean();
    /**
     * 搜索设置防抖
     */
    private long mLastClickTime = 0;

    /**
     * Minimum gap in milliseconds between two searches run by doSearch; because mLastClickTime
     * starts at 0, the first search always passes the check.
     */
    public final int TIME_INTERVAL = 1000;

    public static SavedFreelancerFragment newInstance() {
        // The argument bundle stays empty because the fragment takes no parameters.
        Bundle args = new Bundle();
        SavedFreelancerFragment fragment = new SavedFreelancerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_saved_freelancer;
    }

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The adapter is built on mPresenter.mDatas itself, so the observers below change the grid
        // by editing that list and calling notify rather than handing the adapter a new list.
        mAdapter = new NewlyJoinedAdapter(R.layout.item_popular_freelancer,
                mPresenter.mDatas, false);
        mRecyclerView.setAdapter(mAdapter);
        // Set before initData so the first list request already sees it.
        mPresenter.mSaved = "saved";

        initListener();
        initData();
    }

    /**
     * 初始化请求
     */
    private void initData() {
        mPresenter.getFreelancerList();
    }

    /**
     * 初始化所有的监听
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        /**进入详情页面*/
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FreelancerBean freelancerBean = mPresenter.mDatas.get(position);
                int viewId = view.getId();
                if (viewId == R.id.ll_item_freelancer_newly_joined_root) {
                    // With nothing stored, the default is an empty string, so any row with a
                    // non-empty id opens with its own id; only a row whose id equals the stored
                    // value opens the profile with null.
                    String freelancerUserId = SPUtils.getInstance(CommUtils.getContext()).getString("freelancer_user_id", "");
                    if (!freelancerBean.id.equals(freelancerUserId)) {
                        ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(freelancerBean.id));
                    } else {
                        ((BasicSupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(null));
                    }
                } else if (viewId == R.id.item_freelancer_newly_joined_like
                        || viewId == R.id.iv_item_freelancer_newly_joined_15is_like) {
                    // The id is stored before the request because the mLikeLiveData observer finds
                    // the row by it and builds the like event after success.
                    mPresenter.mLikeableType = "user";
                    mPresenter.mLikeableId = mPresenter.mDatas.get(position).id;
                    mFreelancerLikeBean.position = position;
                    mFreelancerLikeBean.id = mPresenter.mDatas.get(position).id;
                    mFreelancerLikeBean.isLikeFreelancerProject = false;
                    mPresenter.likeFreelancerOrProject();
                }
            }
        });

        /**搜索文字*/
        RxView.clicks(mSearchIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSearch());

        /**删除搜索内容*/
        RxView.clicks(mSearchDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Clearing the text fires onTextChanged with length 0, which hides this icon,
                    // empties the keyword and starts a refresh, so no separate reload is needed
                    // here.
                    KeyboardUtils.hideKeyboard(mSearchEt);
                    mSearchEt.setText("");
                });

        /**搜索监听点击*/
        mSearchEt.setOnKeyListener((v, keyCode, event) -> {
            // The key listener receives both the down and the up event for Enter, so doSearch is
            // called twice; its 1000 ms check lets only the first call search.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {  //修改回车键功能
                doSearch();
            }
            // Returning false leaves the key event to the EditText's own handling.
            return false;
        });

        /**搜索监听内容*/
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    // The keyword is only stored while typing; doSearch is what starts a search
                    // with it.
                    mPresenter.mKeywordStr = s.toString();
                } else {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    mPresenter.mKeywordStr = "";
                    // Emptying the box reloads the unfiltered list at once, without going through
                    // the interval check in doSearch.
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**下拉刷新、上拉加载*/
        mRefreshLayout.setEnableLoadMore(false);
        // Paging comes from the adapter's load-more, not the refresh layout. A refresh turns it
        // off and resets to page 1 so a pending load-more cannot append to a list about to be
        // replaced, and the first-page observer turns it back on only for a non-empty page.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshFreelancerList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, for example from 1 to 2 after the first
                // page; a refresh sets it back to 1.
                mPresenter.mCurPage++;
                mPresenter.loadFreelancerList();
            }
        }, mRecyclerView);
    }

    /**
     * 关注自由职业者或者项目之后，触发全局更改状态
     */
    private void likeFreelancerOrProject() {
        // Runs only after the server accepted the toggle, while mDatas still holds the old state,
        // so the new state is the flip of is_like. For example, is_like "0" with likes_count "4"
        // gives isLike true and likeCount 5, and is_like "1" with "4" gives false and 3.
        FreelancerBean freelancerBean = null;
        for (FreelancerBean tempFreelancerBean : mPresenter.mDatas) {
            if (tempFreelancerBean.id.equals(mFreelancerLikeBean.id)) {
                freelancerBean = tempFreelancerBean;
                break;
            }
        }
        // If the row has left the list before the reply arrives, nothing is posted.
        if (freelancerBean == null) {
            return;
        }
        if (freelancerBean.is_like.equals("0")) {
            mFreelancerLikeBean.isLike = true;
            mFreelancerLikeBean.likeCount = Integer.valueOf(freelancerBean.likes_count) + 1;
        } else{
            mFreelancerLikeBean.isLike = false;
            mFreelancerLikeBean.likeCount = Integer.valueOf(freelancerBean.likes_count) - 1;
        }

        // The row is not edited here; this fragment's own bus observer applies the change through
        // refreshLikeStatus, as does any other observer of this key.
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class)
                .post(mFreelancerLikeBean);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        /**加载第一页数据的监听*/
        mPresenter.mFreelancerListLiveData.observe(this, new Observer<List<FreelancerBean>>() {
            @Override
            public void onChanged(List<FreelancerBean> freelancerBeans) {
                // Stops the pull-to-refresh spinner whether or not data came back.
                mRefreshLayout.finishRefresh();
                if (freelancerBeans != null && freelancerBeans.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(freelancerBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    // An empty or null first page clears the grid and shows the empty layout,
                    // leaving load-more in whatever state it had.
                    mAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_freelancer_default_v13, mRecyclerView);
                }
            }
        });

        /**加载更多数据的监听*/
        mPresenter.mLoadFreelancerListLiveData.observe(this, new Observer<List<FreelancerBean>>() {
            @Override
            public void onChanged(List<FreelancerBean> freelancerBeans) {
                // A non-empty extra page is appended after the current rows; an empty or null one
                // calls loadMoreEnd so the adapter stops requesting more.
                if (freelancerBeans != null && freelancerBeans.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(freelancerBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });

        /**自由职业者或者项目，关注状态更改成功后的监听*/
        mPresenter.mLikeLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // After the row is patched through the bus, autoRefresh also reloads page 1 from
                // the server.
                if (aBoolean) {
                    likeFreelancerOrProject();
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        /**自由职业者或者项目，关注状态更改触发广播的监听*/
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class)
                .observe(this, new Observer<FreelancerLikeBean>() {
                    @Override
                    public void onChanged(FreelancerLikeBean freelancerLikeBean) {
                        refreshLikeStatus(freelancerLikeBean);
                    }
                });
    }

    /**
     * 刷新关注状态和点赞数量
     *
     * @param likeBean like状态的bean
     */
    private void refreshLikeStatus(FreelancerLikeBean likeBean) {
        // Finds the first row with the event's id, writes the count and the "1" or "0" flag from
        // the event, and redraws only that row. For example, isLike true with likeCount 5 sets
        // is_like "1" and likes_count "5"; with no match, nothing changes.
        for (int i = 0; i < mPresenter.mDatas.size(); i++) {
            FreelancerBean freelancerBean = mPresenter.mDatas.get(i);
            if (!freelancerBean.id.equals(likeBean.id)) {
                continue;
            }

            freelancerBean.likes_count = String.valueOf(likeBean.likeCount);
            if (likeBean.isLike) {
                freelancerBean.is_like = "1";
            } else {
                freelancerBean.is_like = "0";
            }

            mAdapter.notifyItemChanged(i);
            break;
        }
    }

    /**
     * 执行搜索的按钮
     */
    private void doSearch() {
        // The keyboard is hidden on every call, even when the time check turns the search away.
        KeyboardUtils.hideSoftInput(mActivity);

        // Worked case: a search at t=5000 sets mLastClickTime to 5000, so a call at 5600 is
        // dropped and one at 6000 runs. The timestamp is also updated when the keyword is empty,
        // so showing the toast starts the interval too.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            if (!TextUtils.isEmpty(mPresenter.mKeywordStr)) {
                KeyboardUtils.hideKeyboard(mSearchEt);
                // autoRefresh goes through onRefresh, which requests page 1 with the keyword
                // stored by the text watcher.
                mRefreshLayout.autoRefresh();
            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input search content");
            }
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void initViews(View view) {
        // init dereferences these views, so they must be looked up before it runs.
        super.initViews(view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_saved_freelancer);
        mRecyclerView = view.findViewById(R.id.recycler_view_saved_freelancer);
        mSearchIv = view.findViewById(R.id.iv_saved_freelancer_search_icon);
        mSearchEt = view.findViewById(R.id.et_saved_freelancer_search);
        mSearchDeleteIv = view.findViewById(R.id.iv_saved_freelancer_search_delete);
    }
}
