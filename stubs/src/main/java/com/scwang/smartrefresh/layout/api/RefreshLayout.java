// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by Maven Central):
// the pull-to-refresh container's operations as the app uses them.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableNestedScroll(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Shows the refreshing state and calls the refresh listener; false if a refresh is running. */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);
}
