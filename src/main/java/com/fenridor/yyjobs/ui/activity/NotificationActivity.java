/*
 * Shows the member's notifications in pages, with mPage holding the page last requested. Pull to
 * refresh resets it to 1, the adapter's load-more raises it, and a failed load lowers it again.
 * NotificationPresenter runs the requests and answers through INotificationView; page 1 results
 * replace mList and later pages append to it. Delete and tap store the row position in
 * mDeletePosition or mReadPosition, so the matching success callback knows which row to update.
 * Each read or delete success posts "event_refresh_notification_count".
 */
package com.fenridor.yyjobs.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.NotifiMessageInfo;
import com.calderio.router.YYRouterService;
import com.fenridor.yyjobs.adapter.NotificationAdapter;
import com.fenridor.yyjobs.mvp.presenter.NotificationPresenter;
import com.fenridor.yyjobs.mvp.view.INotificationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications (paged: pull to refresh, the list loads more at its end): tapping one marks it read and opens its job; the delete icon
 * removes it; "read all" marks every notification read. Unread counts elsewhere refresh through
 * "event_refresh_notification_count".
 */
public class NotificationActivity extends BasicYYActivity<NotificationPresenter> implements INotificationView {

    private SmartRefreshLayout mRefreshLayout;
    private NotificationAdapter mAdapter;
    /**
     * Shared with NotificationAdapter, so every change made here is followed by a notify call.
     */
    private final List<NotifiMessageInfo.PageDataes.ListBean> mList = new ArrayList<>();
    private int mPage = 1;
    /**
     * -1 means no delete is waiting. Both positions index mList as it stood at the time of the
     * tap.
     */
    private int mDeletePosition = -1;
    private int mReadPosition = -1;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_notification;
    }

    @Override
    public NotificationPresenter createPresenters() {
        return new NotificationPresenter(this);
    }

    @Override
    public void init() {
        findViewById(com.fenridor.yyjobs.R.id.iv_notification_back).setOnClickListener(v -> finish());
        // Read all sends id "0" with an empty type.
        findViewById(com.fenridor.yyjobs.R.id.tv_notification_read_all).setOnClickListener(v -> mPresenter.readNotify("0", ""));
        mRefreshLayout = findViewById(com.fenridor.yyjobs.R.id.refresh_layout_notification);
        RecyclerView recyclerView = findViewById(com.fenridor.yyjobs.R.id.recycler_view_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NotificationAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnNotifyListener(new NotificationAdapter.OnNotifyListener() {
            @Override
            public void onDelete(int position, String id) {
                mDeletePosition = position;
                // The type is read from mList before the request, while the position still points
                // at the tapped row.
                mPresenter.deleteAllNotify(id, mList.get(position).getType());
            }

            @Override
            public void onClick(int position, String mJobId, String mFullJobId, String notificationsId, String type) {
                mReadPosition = position;
                // Sends the read request and opens the job page at once, without waiting for the
                // reply. A full-time job id takes priority over a part-time one. With neither id,
                // or with no service bound, only the read request is sent.
                mPresenter.readNotify(notificationsId, type);
                if (!CheckUtil.isEmpty(mFullJobId) && YYRouterService.fullTimeComponentService != null) {
                    YYRouterService.fullTimeComponentService.startFullTimeJobDetailActivity(mFullJobId);
                } else if (!CheckUtil.isEmpty(mJobId) && YYRouterService.countryPageService != null) {
                    YYRouterService.countryPageService.startPartJobDetailActivity(mJobId);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                mPresenter.getAllNotifyMessage(mPage);
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            mPage++;
            mPresenter.getAllNotifyMessage(mPage);
        }, recyclerView);
        mPresenter.getAllNotifyMessage(mPage);
    }

    @Override
    public void RequestBefore() {
    }

    @Override
    public void getAllNotifiSuccess(NotifiMessageInfo.PageDataes data) {
        mRefreshLayout.finishRefresh();
        List<NotifiMessageInfo.PageDataes.ListBean> page = data == null ? null : data.getList();
        // Page 1 replaces the list, so a refresh drops rows that are no longer returned; later
        // pages append.
        if (mPage == 1) {
            mList.clear();
        }
        if (page != null) {
            mList.addAll(page);
        }
        // An empty or missing page ends load-more. For example, if page 4 returns no rows, the
        // first three pages stay and the list shows its end.
        if (page == null || page.isEmpty()) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
        mAdapter.notifyDataSetChanged();
        findViewById(com.fenridor.yyjobs.R.id.tv_notification_empty).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getAllNotifiFailed(String message) {
        mRefreshLayout.finishRefresh();
        mAdapter.loadMoreFail();
        // Undoes the raise made by load-more, so if page 3 fails the next attempt asks for page 3
        // again. A failed page 1 stays at 1.
        if (mPage > 1) mPage--;
        ToastUtils.get().makeText(CommUtils.getContext(), message);
    }

    @Override
    public void readAllNotifiSuccess() {
        // After read all, the list reloads from page 1 so every row comes back with fresh data.
        mPage = 1;
        mPresenter.getAllNotifyMessage(mPage);
        LiveEventBus.get("event_refresh_notification_count", Boolean.class).post(true);
    }

    @Override
    public void readNotifiByIdSuccess() {
        if (mReadPosition >= 0 && mReadPosition < mList.size()) {
            mAdapter.notifyItemChanged(mReadPosition);
        }
        LiveEventBus.get("event_refresh_notification_count", Boolean.class).post(true);
    }

    @Override
    public void removeNotifiByIdSuccess() {
        // The position is checked against the current list, since a refresh between the tap and
        // the reply may have shrunk it.
        if (mDeletePosition >= 0 && mDeletePosition < mList.size()) {
            mList.remove(mDeletePosition);
            mAdapter.notifyDataSetChanged();
        }
        mDeletePosition = -1;
        LiveEventBus.get("event_refresh_notification_count", Boolean.class).post(true);
    }

    @Override
    public void getRunnerRequestStateSuccess(String state) {
    }

    @Override
    public void getRunnerRequestStateFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(), message);
    }

    @Override
    public void getQueueRequestStateSuccess(String state) {
    }

    @Override
    public void getQueueRequestStateFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(), message);
    }
}
