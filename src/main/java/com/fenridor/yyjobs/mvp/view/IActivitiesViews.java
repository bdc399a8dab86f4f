package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.fenridor.yyjobs.entity.ActiveCounts;

/**
 * My activities hub: the counts of its tabs.
 */
public interface IActivitiesViews extends IBasicView {

    void OnActiveCountSuccess(ActiveCounts activeCounts);
}
