package com.fenridor.yyjobs.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.router.ARouterPath;
import com.calderio.router.app.ITrackerService;
import com.fenridor.yyjobs.comm.application.YYJobsApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends the user's actions to Google Analytics through the application's default tracker; while
 * the app has no tracker the action is only logged.
 */
@Route(path = ARouterPath.PATH_SERVICE_TRACKER, name = "模块路由服务")
public class TrackerService implements ITrackerService {

    @Override
    public void init(Context context) {

    }

    /**
     * The tracker is the application's, so nothing depends on the caller's context.
     */
    @Override
    public ITrackerService initSelf(Context context) {
        return this;
    }

    @Override
    public void sendActionTracker(String action) {
        YYLogUtils.w("Tracker action: " + action);
        YYJobsApplication application = YYJobsApplication.getInstance();
        Tracker tracker = application == null ? null : application.getDefaultTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction(action).build());
        }
    }
}
