/*
 * Shows a searchable, paged list of projects whose rows live in the view model's mDatas list,
 * which the adapter shares directly. Views are bound in initViews, init wires the list and
 * listeners, and the first load starts only once the enter animation ends. Pull-to-refresh resets
 * to page 1 and replaces the rows; the adapter's load-more raises mCurPage and appends rows, each
 * result arriving on its own LiveData. A like click stores the row id, asks the presenter, and on
 * success posts the new state on a LiveEventBus channel that this fragment also observes to redraw
 * that row.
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

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.ProjectMayLikeAdapter;
import com.calderio.component_freelancer.bean.FreelancerLikeBean;
import com.calderio.component_freelancer.bean.FreelancerProjectBean;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProjectViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FreelancerProjectFragment extends BasicSupportFragment<FreelancerProjectViewModel> {

    public FreelancerProjectFragment() {
    }

    /**
     * The Bundle is empty; it is set only so the fragment has an arguments object.
     */
    public static FreelancerProjectFragment newInstance() {
        Bundle args = new Bundle();
        FreelancerProjectFragment fragment = new FreelancerProjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private EasyTitleBar mCategoryTitle;
    private RecyclerView mCategoryRecycler;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private ImageView mSearchDeleteIv;
    private SmartRefreshLayout mRefreshLayout;
    private ProjectMayLikeAdapter mAdapter;
    /**
     * One bean is reused for every like: each click overwrites its id, position and flag, and the
     * same object is posted on the bus.
     */
    private FreelancerLikeBean mFreelancerLikeBean = new FreelancerLikeBean();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_project;
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        mCategoryTitle = v.findViewById(R.id.easy_title_bar_freelancer_category);
        mCategoryRecycler = v.findViewById(R.id.recycler_view_freelancer_category);
        mSearchIv = v.findViewById(R.id.iv_freelancer_category_search_icon);
        mSearchEt = v.findViewById(R.id.et_freelancer_category_search);
        mSearchDeleteIv = v.findViewById(R.id.iv_freelancer_category_search_delete);
        mRefreshLayout = v.findViewById(R.id.refresh_layout_freelancer_category);
    }

    @Override
    public void init() {
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }
        mCategoryRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets mPresenter.mDatas itself, not a copy, so every later change to that
        // list must be followed by a notify call or the RecyclerView falls out of step.
        mAdapter = new ProjectMayLikeAdapter(R.layout.item_freelancer_project_may_like, mPresenter.mDatas, false);
        mCategoryRecycler.setAdapter(mAdapter);
        mCategoryTitle.setTitle(getString(com.calderio.componentservice.R.string.project_you_may_like));
        initListener();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Loading waits for the enter animation rather than running in init, so the first request
        // starts after the transition.
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A refresh result replaces all rows. finishRefresh runs first so the spinner stops
        // whether or not rows came back. Load-more is enabled again only when rows arrived,
        // because the refresh listener turned it off.
        mPresenter.mProjectListLiveData.observe(this, new Observer<List<FreelancerProjectBean>>() {
            @Override
            public void onChanged(List<FreelancerProjectBean> projectBeans) {
                mRefreshLayout.finishRefresh();
                if (projectBeans != null && projectBeans.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(projectBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    // An empty or null result clears the list and sets a freshly inflated empty
                    // view, with no parent layout.
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });
        // A load-more result appends rows to the shared list. A null or empty page calls
        // loadMoreEnd, which stops further loads until a refresh enables load-more again.
        mPresenter.mLoadProjectListLiveData.observe(this, new Observer<List<FreelancerProjectBean>>() {
            @Override
            public void onChanged(List<FreelancerProjectBean> projectBeans) {
                if (projectBeans != null && projectBeans.size() > 0) {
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
                // Only true computes and posts the new like state; false leaves every row as it
                // is.
                if (aBoolean) {
                    likeFreelancerOrProject();
                }
            }
        });
        // This is the channel likeFreelancerOrProject posts to, so this fragment's own likes come
        // back here along with any other post on it.
        LiveEventBus
                .get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class)
                .observe(this, new Observer<FreelancerLikeBean>() {
                    @Override
                    public void onChanged(FreelancerLikeBean freelancerLikeBean) {
                        refreshLikeStatus(freelancerLikeBean);
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPresenter.getFreelancerProjectList();
    }

    /**
     * 是否点赞项目
     */
    private void likeFreelancerOrProject() {
        // Only project likes are looked up; any other bean is posted unchanged. The row is found
        // again by the id stored at click time.
        if (mFreelancerLikeBean.isLikeFreelancerProject) {
            FreelancerProjectBean projectBean = null;
            for (FreelancerProjectBean item : mPresenter.mDatas) {
                if (item.id.equals(mFreelancerLikeBean.id)) {
                    projectBean = item;
                    break;
                }
            }
            if (projectBean == null) {
                return;
            }
            // Example: is_like "0" with likes_count "12" gives isLike true and likeCount 13;
            // is_like "1" with "12" gives false and 11. The row itself is not changed here.
            if (projectBean.is_like.equals("0")) {
                this.mFreelancerLikeBean.isLike = true;
                this.mFreelancerLikeBean.likeCount = Integer.valueOf(projectBean.likes_count) + 1;
            } else {
                this.mFreelancerLikeBean.isLike = false;
                this.mFreelancerLikeBean.likeCount = Integer.valueOf(projectBean.likes_count) - 1;
            }
        }
        // The row is updated by posting rather than directly, so refreshLikeStatus in the observer
        // above does the actual change.
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class).post(mFreelancerLikeBean);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.ll_item_freelancer_project_may_like) {//自由人-分类-项目
                    FreelancerProjectBean projectBean = mPresenter.mDatas.get(position);
                    ((BasicSupportActivity) mActivity).start(FreelancerProjectDetailFragment.newInstance(projectBean.name, projectBean.id));
                } else if (viewId == R.id.ll_item_freelancer_project_may_like_is_like
                        || viewId == R.id.iv_freelancer_project_15is_like) {//自由人-项目-点赞
                    // The presenter gets the type and id for the request; the bean records the id
                    // so the result can be mapped back to the row.
                    mPresenter.mLikeableType = "project";
                    mPresenter.mLikeableId = mPresenter.mDatas.get(position).id;
                    mFreelancerLikeBean.position = position;
                    mFreelancerLikeBean.id = mPresenter.mDatas.get(position).id;
                    mFreelancerLikeBean.isLikeFreelancerProject = true;
                    mPresenter.likeFreelancerOrProject();
                }
            }
        });

        // throttleFirst lets the first click in each one-second window through and drops the rest.
        RxView.clicks(mSearchIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    doSearch();
                });

        RxView.clicks(mSearchDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideKeyboard(mSearchEt);
                    // Setting empty text fires onTextChanged with length 0, which clears the
                    // keyword and auto-refreshes the unfiltered list.
                    mSearchEt.setText("");
                });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    // The keyword is stored on each keystroke, but a search runs only through
                    // doSearch or when the field is emptied.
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

        // The key code is checked without the action, so Enter calls doSearch on both key down and
        // key up; the 1000 ms gate in doSearch drops the second call. Returning false lets the
        // EditText handle the key as well.
        mSearchEt.setOnKeyListener((v, keyCode, event) -> {
            //回车键
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        // The refresh layout's own load-more is off; paging is handled by the adapter's load-more
        // listener below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Turning off adapter load-more during a refresh keeps a next-page request from
            // running while page 1 reloads.
            mAdapter.setEnableLoadMore(false);
            mPresenter.mCurPage = 1;
            mPresenter.refreshFreelancerProjectList();
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // The page is raised before the presenter call, so the request goes out for the next
            // page.
            mPresenter.mCurPage++;
            mPresenter.loadFreelancerProjectList();
        }, mCategoryRecycler);
    }

    /**
     * Starting at 0 means the first search always passes the time check.
     */
    private long mLastClickTime = 0;

    public final int TIME_INTERVAL = 1000;

    /**
     * 自由人-分类-项目-搜索
     */
    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);

        // Example: a search at 5000 ms sets mLastClickTime to 5000; a call at 5600 ms (600 < 1000)
        // is dropped, one at 6000 ms runs. The time is recorded even when only the toast is shown.
        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
            if (!TextUtils.isEmpty(mPresenter.mKeywordStr)) {
                KeyboardUtils.hideKeyboard(mSearchEt);
                // autoRefresh triggers the refresh listener, which resets to page 1 and reloads
                // with the current keyword.
                mRefreshLayout.autoRefresh();
            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input search content");
            }
            mLastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * 同步最新的点赞状态
     */
    private void refreshLikeStatus(FreelancerLikeBean freelancerLikeBean) {
        // Only project likes are applied. The first row with a matching id gets the new count and
        // an is_like of "1" or "0", and only that row is redrawn; if no row matches, nothing
        // changes.
        if (freelancerLikeBean.isLikeFreelancerProject) {
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                FreelancerProjectBean projectBean = mPresenter.mDatas.get(i);
                if (projectBean.id.equals(freelancerLikeBean.id)) {
                    projectBean.likes_count = String.valueOf(freelancerLikeBean.likeCount);
                    if (freelancerLikeBean.isLike) {
                        projectBean.is_like = "1";
                    } else {
                        projectBean.is_like = "0";
                    }
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
