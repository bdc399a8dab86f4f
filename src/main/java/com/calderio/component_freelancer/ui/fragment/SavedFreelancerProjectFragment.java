/*
 * Shows the saved projects in a pull-to-refresh list with keyword search, paging and a like
 * toggle. The adapter is built over the view model's mDatas list, and the LiveData observers
 * replace or append rows in it. A like tap records the row in mFreelancerLikeBean and asks the
 * view model to send the request. When mLikeLiveData reports true, the fragment works out the new
 * like state, posts it on a LiveEventBus key that it also observes, patches the matching row, and
 * then auto-refreshes. Typed keywords are stored in the view model and take effect on the next
 * refresh.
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

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.ProjectMayLikeAdapter;
import com.calderio.component_freelancer.bean.FreelancerLikeBean;
import com.calderio.component_freelancer.bean.FreelancerProjectBean;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProjectViewModel;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SavedFreelancerProjectFragment extends BasicFragment<FreelancerProjectViewModel> {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private ImageView mSearchDeleteIv;
    private ProjectMayLikeAdapter mAdapter;

    /**
     * One bean is reused for every like tap, and each tap overwrites position, id and
     * isLikeFreelancerProject before the request is sent.
     */
    private FreelancerLikeBean mFreelancerLikeBean = new FreelancerLikeBean();
    /**
     * Used by doSearch to drop a second search that starts within TIME_INTERVAL milliseconds of
     * the previous one.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    public static SavedFreelancerProjectFragment newInstance() {
        Bundle args = new Bundle();
        SavedFreelancerProjectFragment fragment = new SavedFreelancerProjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_saved_freelancer;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_saved_freelancer);
        mRecyclerView = view.findViewById(R.id.recycler_view_saved_freelancer);
        mSearchIv = view.findViewById(R.id.iv_saved_freelancer_search_icon);
        mSearchEt = view.findViewById(R.id.et_saved_freelancer_search);
        mSearchDeleteIv = view.findViewById(R.id.iv_saved_freelancer_search_delete);
    }

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter holds the view model's mDatas list itself, so the observers below change
        // that list in place and then only call notify methods.
        mAdapter = new ProjectMayLikeAdapter(R.layout.item_freelancer_project_may_like, mPresenter.mDatas, false);
        mRecyclerView.setAdapter(mAdapter);
        // This is set before initData issues the first list request.
        mPresenter.mSaved = "saved";
        mSearchEt.setHint(CommUtils.getString(com.calderio.componentservice.R.string.search_for_project));
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mProjectListLiveData.observe(this, new Observer<List<FreelancerProjectBean>>() {
            @Override
            public void onChanged(List<FreelancerProjectBean> projectBeans) {
                // Stops the refresh spinner whether or not the result has rows.
                mRefreshLayout.finishRefresh();
                if (null != projectBeans && projectBeans.size() > 0) {
                    // Adapter paging is turned on only after a non-empty first page, since
                    // onRefresh turns it off while a refresh is running.
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(projectBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Clearing here removes rows left from an earlier search before the empty
                    // placeholder is shown.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_freelancer_default_v13, mRecyclerView);
                }
            }
        });
        mPresenter.mLoadProjectListLiveData.observe(this, new Observer<List<FreelancerProjectBean>>() {
            @Override
            public void onChanged(List<FreelancerProjectBean> projectBeans) {
                if (null != projectBeans && projectBeans.size() > 0) {
                    // A null or empty next page ends paging with loadMoreEnd, even though mCurPage
                    // was already incremented.
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(projectBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
        mPresenter.mLikeLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The new like state must be read from mDatas before autoRefresh reloads the list
                // and replaces those rows.
                if (aBoolean) {
                    likeFreelancerOrProject();
                    mRefreshLayout.autoRefresh();
                }
            }
        });
        // Receives this fragment's own like posts and any other post made on the same key.
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class).observe(this, new Observer<FreelancerLikeBean>() {
            @Override
            public void onChanged(FreelancerLikeBean freelancerLikeBean) {
                refreshLikeStatus(freelancerLikeBean);
            }
        });
    }

    private void initData() {
        mPresenter.getFreelancerProjectList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // A row tap opens the project detail screen, passing the name and id of the row.
                if (id == R.id.ll_item_freelancer_project_may_like) {
                    FreelancerProjectBean bean = mPresenter.mDatas.get(position);
                    ((BasicSupportActivity) mActivity).start(FreelancerProjectDetailFragment.newInstance(bean.name, bean.id));
                } else if (id == R.id.ll_item_freelancer_project_may_like_is_like
                        || id == R.id.iv_freelancer_project_15is_like) {
                    // The type and id are set on the view model before likeFreelancerOrProject is
                    // called.
                    mPresenter.mLikeableType = "project";
                    mPresenter.mLikeableId = mPresenter.mDatas.get(position).id;
                    mFreelancerLikeBean.position = position;
                    mFreelancerLikeBean.id = mPresenter.mDatas.get(position).id;
                    mFreelancerLikeBean.isLikeFreelancerProject = true;
                    mPresenter.likeFreelancerOrProject();
                }
            }
        });
        // throttleFirst ignores further clicks for one second after a click is handled. The
        // subscriptions are not kept, which is why CheckResult is suppressed.
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSearch());
        RxView.clicks(mSearchDeleteIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideKeyboard(mSearchEt);
                    mSearchEt.setText("");
                });
        // ENTER can arrive as both a key-down and a key-up event, so doSearch may run twice per
        // press. Its one-second guard drops the second call. Returning false lets the event carry
        // on as normal.
        mSearchEt.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is updated on every edit. Clearing the text, for example with the
                // delete icon, resets the keyword and refreshes to show the unfiltered list.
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
            public void afterTextChanged(Editable s) {

            }
        });
        // The layout's own load-more is off, and paging is driven only by the adapter's load-more
        // listener below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mAdapter.setEnableLoadMore(false);
                // A refresh always starts again from page 1.
                mPresenter.mCurPage = 1;
                mPresenter.refreshFreelancerProjectList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request, so the view model sees the next page
                // number.
                mPresenter.mCurPage++;
                mPresenter.loadFreelancerProjectList();
            }
        }, mRecyclerView);
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // For example, with a last search at 10,000 ms, a call at 10,400 ms gives a gap of 400,
        // which is below 1000, so it returns. The timestamp is also updated after the
        // empty-keyword toast, so fast retries are dropped either way.
        if (System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL) {
            return;
        }
        // An empty keyword shows a toast and sends no request.
        if (!TextUtils.isEmpty(mPresenter.mKeywordStr)) {
            KeyboardUtils.hideKeyboard(mSearchEt);
            mRefreshLayout.autoRefresh();
        } else {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input search content");
        }
        mLastClickTime = System.currentTimeMillis();
    }

    private void likeFreelancerOrProject() {
        // The row is found by id, not by the stored position, so a changed list still finds the
        // right project. If no row has that id, nothing is posted.
        if (mFreelancerLikeBean.isLikeFreelancerProject) {
            FreelancerProjectBean bean = null;
            for (FreelancerProjectBean item : mPresenter.mDatas) {
                if (item.id.equals(mFreelancerLikeBean.id)) {
                    bean = item;
                    break;
                }
            }
            if (bean == null) {
                return;
            }
            // An is_like of "0" flips to liked with the count plus one: likes_count "4" gives
            // isLike true and likeCount 5. Any other value flips to unliked with the count minus
            // one: "5" gives 4.
            if (bean.is_like.equals("0")) {
                mFreelancerLikeBean.isLike = true;
                mFreelancerLikeBean.likeCount = Integer.valueOf(bean.likes_count) + 1;
            } else {
                mFreelancerLikeBean.isLike = false;
                mFreelancerLikeBean.likeCount = Integer.valueOf(bean.likes_count) - 1;
            }
        }
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class).post(mFreelancerLikeBean);
    }

    /**
     * Events with isLikeFreelancerProject false are ignored. For the first row whose id matches,
     * the count is stored back as a string and is_like as "1" or "0", and only that row is
     * redrawn.
     */
    private void refreshLikeStatus(FreelancerLikeBean freelancerLikeBean) {
        if (freelancerLikeBean.isLikeFreelancerProject) {
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                FreelancerProjectBean bean = mPresenter.mDatas.get(i);
                if (bean.id.equals(freelancerLikeBean.id)) {
                    bean.likes_count = String.valueOf(freelancerLikeBean.likeCount);
                    if (freelancerLikeBean.isLike) {
                        bean.is_like = "1";
                    } else {
                        bean.is_like = "0";
                    }
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
