/*
 * Shows the members the viewer has blocked as a paged list and lets each one be unblocked. The
 * fragment gives the presenter's adapter to its RecyclerView. Before each getBlockingUsers call it
 * sets the presenter's paging fields (mCurPage, isNeedCleanAllData), so the request can read them.
 * Pull-to-refresh restarts at page 1, and the adapter's own load-more moves on one page at a time.
 * An unblock removes the row locally and posts the member id on the
 * "event_newsfeed_follow_handle_list" bus.
 */
package com.calderio.newsfeedcomponent.ui.fragment.profile;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.BlockingUsers;
import com.calderio.newsfeedcomponent.mvp.presenter.BlockingUsersViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The members the viewer has blocked; Unblock lifts the block and drops the row.
 */
public class ManageBlockingUsersFragment extends BasicSupportFragment<BlockingUsersViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static ManageBlockingUsersFragment newInstance() {
        return new ManageBlockingUsersFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_manage_blocking_users;
    }

    @Override
    public void initViews(View view) {
        EasyTitleBar titleBar = view.findViewById(R.id.easy_title);
        titleBar.getBackLayout().setOnClickListener(v -> finishPage());
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        // The adapter's load-more listener below handles paging at the bottom, so the refresh
        // layout only handles the pull-down gesture.
        mRefreshLayout.setEnableLoadMore(false);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // The flags are set before the call so getBlockingUsers sees them: the rows already
            // shown are kept and the next page is asked for, for example page 2 after the first
            // load.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            mPresenter.getBlockingUsers();
        }, mRecyclerView);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_unblock) {
                // The row object is captured now because position can be out of date by the time
                // the request answers.
                BlockingUsers user = mPresenter.mDatas.get(position);
                mPresenter.blackSetting(user.member_id).observe(this, result -> {
                    // A non-null result counts as success, and the same value is used as the toast
                    // text.
                    if (result != null) {
                        // The member is looked up again instead of reusing position, because
                        // earlier removals may have shifted the rows. If the member is no longer
                        // in the list (index -1), only the toast and the broadcast happen.
                        int index = mPresenter.mDatas.indexOf(user);
                        if (index >= 0) {
                            mPresenter.mDatas.remove(index);
                            mPresenter.mAdapter.notifyItemRemoved(index);
                        }
                        ToastUtils.get().makeText(CommUtils.getContext(), result);
                        OperationMessage message = new OperationMessage();
                        message.memberId = user.member_id;
                        // Any screen listening on this key is told which member's relation
                        // changed.
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    }
                });
            }
        });
        mPresenter.getBlockingUsers();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mCurPage = 1;
        // finishRefresh runs on whatever value comes back, so the pull-down header also stops when
        // the request fails.
        mPresenter.getBlockingUsers().observe(this, ok -> mRefreshLayout.finishRefresh());
    }
}
