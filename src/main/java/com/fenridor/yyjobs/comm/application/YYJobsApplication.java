/*
 * Sets up the process-wide application object. On creation it records a static instance, runs
 * third-party module setup once, starts the mobile ads SDK with an app-open ad manager, and keeps
 * a Google Analytics instance from which a tracker is built on first request. Static fields share
 * the instance, the analytics objects and ad timing values across the app.
 */
package com.fenridor.yyjobs.comm.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.android.basiclib.uitls.Log.YYLogUtils;
import com.didiglobal.booster.instrument.ActivityThreadHooker;
import com.didiglobal.booster.instrument.FinalizerWatchdogDaemonKiller;
import com.didiglobal.booster.instrument.ResChecker;
import com.didiglobal.booster.instrument.ShadowAsyncTask;
import com.didiglobal.booster.instrument.ShadowWebView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calderio.componentservice.base.BaseApplication;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.util.AppOpenManager;
import com.fenridor.yyjobs.util.GoogleGMSServiceUtils;
import com.fenridor.yyjobs.util.ThreeModuleInitUtils;

public class YYJobsApplication extends BaseApplication {
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    public static long mFirstShowAdTime;
    /**
     * 1000 * 60 * 60 * 2 = 7,200,000 milliseconds, which is two hours.
     */
    public static long SHOW_AD_DURATION = 1000 * 60 * 60 * 2;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static YYJobsApplication yyJobsApplication = null;

    static {
        ShadowAsyncTask.optimizeAsyncTaskExecutor();
    }

    public static YYJobsApplication getInstance() {
        // Returns null until onCreate has assigned the instance.
        return yyJobsApplication;
    }


    private static AppOpenManager appOpenManager;

    private void initAd() {
        GoogleGMSServiceUtils.checkGooglePlayServices(this);
        // Failures from the ads SDK or the manager constructor are caught so startup continues,
        // leaving appOpenManager null in that case.
        try {
            MobileAds.initialize(this);
            appOpenManager = new AppOpenManager(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // sAnalytics is set in onCreate, so callers before then get null rather than a tracker.
        if (sAnalytics == null) {
            return null;
        }
        // Built once and reused; the synchronized method keeps concurrent callers from each
        // creating a tracker.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    @Override
    public void initComponent(Application mApplication) {
        // The static flag makes the third-party setup run at most once per process, even if
        // initComponent is called again.
        if (!BaseApplication.isThreeModuleInited) {
            YYLogUtils.w("加载第三方库初始化了");
            ThreeModuleInitUtils.initModule(this.getApplicationContext());
            BaseApplication.isThreeModuleInited = true;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        ResChecker.checkRes(this);
        // Assigned before anything else here so getDefaultTracker can build a tracker from it.
        sAnalytics = GoogleAnalytics.getInstance(this);

        yyJobsApplication = this;
        initComponent(this);
        initAd();
        ShadowWebView.preloadWebView(this);
        FinalizerWatchdogDaemonKiller.kill();
        ActivityThreadHooker.hook("");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ResChecker.checkRes(this);
    }
}
