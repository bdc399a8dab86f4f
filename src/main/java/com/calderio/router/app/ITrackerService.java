package com.calderio.router.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Sends the user's actions to analytics. Used as
 * YYRouterService.trackerService.initSelf(context).sendActionTracker("Some_Btn").
 */
public interface ITrackerService extends IProvider {

    /**
     * Binds the service to a context and returns it for the call that follows.
     */
    ITrackerService initSelf(Context context);

    /**
     * Records one action (a button or screen name).
     */
    void sendActionTracker(String action);
}
