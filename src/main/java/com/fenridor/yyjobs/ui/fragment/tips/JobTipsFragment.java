/*
 * Shows one category's job tips in a paged list, with the page number, clean-data flag, keyword
 * and adapter data all held in the view model mPresenter. Pull-to-refresh resets to page 1 and
 * asks for a clean list, while the adapter's load-more keeps the data and requests the next page;
 * both paths reach initData, whose first result turns load-more on. Tapping a row opens the detail
 * page, likes, comments or shares. Comment and share results are posted on the
 * "event_jobtips_action_refresh" bus, which initObserver merges into the list through
 * JobTipsOperationManager, while likes update their row directly.
 */
package com.fenridor.yyjobs.ui.fragment.tips;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.newsfeedcomponent.utils.NewsFeedLikeAnimUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenridor.yyjobs.entity.JobsTipsResult;
import com.fenridor.yyjobs.mvp.presenter.JobsTipsViewModel;
import com.fenridor.yyjobs.ui.activity.jobtips.JobTipsDetailWebActivity;
import com.fenridor.yyjobs.util.JobTipsOperationManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class JobTipsFragment extends BasicLazzyLoadingFragment<JobsTipsViewModel> implements OnRefreshListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Shared manager, taken in init and told to end its task in onDestroy.
     */
    private JobTipsOperationManager mJobTipsOperationManager;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_job_tips;
    }

    @Override
    public void init(View view) {
        mJobTipsOperationManager = JobTipsOperationManager.get();
        Bundle arguments = getArguments();
        // getArguments() is null unless a bundle was set, so the fragment must be built through
        // obtainInstance; the category id reaches the view model before any fetch.
        mPresenter.mCategoryId = arguments.getString("categoryId");
        mRefreshLayout = view.findViewById(com.fenridor.yyjobs.R.id.refresh_layout);
        mRecyclerView = view.findViewById(com.fenridor.yyjobs.R.id.recycler_view);
        initRV();
        initListener();
    }

    private void initListener() {
        // Load-more stays off until the first fetch in initData returns, so paging cannot start
        // before page 1 arrives.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        // Keeps the loaded rows and asks for the next page, so after page 1, mCurPage becomes 2.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);
        mRefreshLayout.setEnableNestedScroll(true);
        // The refresh layout's own load-more is off, and paging is handled by the adapter.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // Position i indexes mPresenter.mDatas, the list the adapter shows.
            JobsTipsResult.TipsBean tipsBean = mPresenter.mDatas.get(i);
            if (view.getId() == com.fenridor.yyjobs.R.id.ll_tips_details) {
                // Token stored under "user_token_v3", or an empty string when none is saved.
                String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                JobTipsDetailWebActivity.startInstance(tipsBean.title, tipsBean.url, tipsBean.comment_url, token, tipsBean.id, tipsBean.description, tipsBean.cover_image,tipsBean.liked,tipsBean.likes_count+"",tipsBean.comments_count+"");
            } else if (view.getId() == com.fenridor.yyjobs.R.id.ll_tips_like_root) {
                View iv_tips_like_icon = view.findViewById(com.fenridor.yyjobs.R.id.iv_tips_like_icon);
                doLike(tipsBean, i, iv_tips_like_icon);
            } else if (view.getId() == com.fenridor.yyjobs.R.id.ll_tips_comment_root) {
                doComment(tipsBean);
            } else if (view.getId() == com.fenridor.yyjobs.R.id.ll_tips_share_root) {
                doShare(tipsBean);
            }
        });
    }

    private void doComment(JobsTipsResult.TipsBean tipsBean) {
        // When comments exist, the comment page opens with id and token in the query, e.g. id 7
        // gives comment_url + "?id=7&token=" + token; otherwise a review dialog collects a new
        // comment.
        if (tipsBean.comments_count>0){
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            GlobalWebActivity.startInstance(CommUtils.getString(R.string.comments),tipsBean.comment_url+"?id="+tipsBean.id+"&token="+token);
        }else {
            ReviewDialogUitls
                    .getInstance()
                    .showReviewDialog(mActivity, content -> {
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        // A non-null result is broadcast so that initObserver updates every
                        // matching row.
                        mPresenter.jobTipsComment(tipsBean.id, content).observe(this, jobTipsAction -> {
                            if (jobTipsAction != null) {
                                LiveEventBus.get("event_jobtips_action_refresh").post(jobTipsAction);
                            }
                        });
                    });
        }
    }

    private void doShare(JobsTipsResult.TipsBean tipsBean) {
        // The share sheet opens only after a non-null result, and it shares that result's
        // share_content.
        mPresenter.jobTipsShare(tipsBean.id).observe(this, jobTipsAction -> {
            if (jobTipsAction != null) {
                LiveEventBus.get("event_jobtips_action_refresh").post(jobTipsAction);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, jobTipsAction.share_content);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Bulletin Board Details to:"));
            }
        });
    }

    /**
     * Updates the bean in place from the server result and redraws only row i; the animation plays
     * only when the result says liked.
     */
    private void doLike(JobsTipsResult.TipsBean tipsBean, int i, View iv_tips_like_icon) {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.jobTipsLike(tipsBean.id).observe(this, jobTipsAction -> {
            if (jobTipsAction != null) {
                if (jobTipsAction.liked) {
                    NewsFeedLikeAnimUtils.getInstance().likeAnim(iv_tips_like_icon);
                }
                tipsBean.liked = jobTipsAction.liked;
                tipsBean.likes_count = jobTipsAction.likes_count;
                mPresenter.mAdapter.notifyItemChanged(i,"abcd");
            }
        });
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    public static JobTipsFragment obtainInstance(String id) {
        Bundle arguments = new Bundle();
        JobTipsFragment fragment = new JobTipsFragment();
        arguments.putString("categoryId", id);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();

        // Fetches using the view model's current page and clean flag; each emission stops the
        // refresh spinner and turns load-more on.
        mPresenter.getJobsTips().observe(this, md -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);

        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Order: request a clean list, end any load-more in progress, disable load-more until data
        // returns, then reset to page 1.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    public void setKeywords(String mKeyword) {
        // The keyword is always stored; a refresh runs only once isLoaded is set, and before that
        // the keyword waits for the next fetch.
        mPresenter.mKeyword = mKeyword;
        if (mPresenter.isLoaded) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Ignores null actions; otherwise the manager applies the action to mDatas and, when it
        // reports true, every row is redrawn with the same "abcd" payload that doLike uses.
        LiveEventBus.get("event_jobtips_action_refresh", JobTipsAction.class).observe(this, action -> {
            if (action == null) return;
            mJobTipsOperationManager.changeListAllData(action, mPresenter.mDatas).observe(this, result -> {
                if (result) {
                    mPresenter.mAdapter.notifyItemRangeChanged(0, mPresenter.mDatas.size(), "abcd");
                }
            });
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null if init never ran, so the check avoids calling destoryTask on null.
        if (mJobTipsOperationManager!=null){
            mJobTipsOperationManager.destoryTask();
        }
    }
}
