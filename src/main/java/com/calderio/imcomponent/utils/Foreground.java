/*
 * Works out whether the app is visible from activity lifecycle events, once init has registered
 * the single shared instance with the Application. Two signals run side by side. A
 * started-minus-stopped counter posts EventMessage 2029 and sets BaseApplication.isAppForeground
 * each time it moves between zero and one. The resume/pause flags, with a delayed check, drive
 * isForeground(), which PushUtil reads. Nothing changes until init has been called.
 */
package com.calderio.imcomponent.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听App前后台切换的ActivityLifecycleCallbacks
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance = new Foreground();
    private static String TAG = Foreground.class.getSimpleName();
    private final int CHECK_DELAY = 500;
    private boolean foreground = false;
    private boolean paused = true;
    /**
     * Created with no Looper argument, so it posts to the Looper of whichever thread first loads
     * this class, and the delayed check runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable check;

    public int count = 0;//在前台的activity数量，当activity处于stop的时候，就减一；当activity处于start的时候，就加一；


    private Foreground() {
    }

    public static Foreground get() {
        return instance;
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }


    public boolean isForeground() {
        return foreground;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Zero before the increment means no activity was visible. Moving from activity A to B
        // starts B (count 1 to 2) before A stops (back to 1), so neither event fires during in-app
        // navigation.
        if (count == 0) {
            Log.v(TAG, ">>>>>>>>>>>>>>>>>>>App切到前台");
            EventBus.getDefault().post(new EventMessage(2029, false));
            BaseApplication.isAppForeground = true;
        }
        count++;
    }


    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        foreground = true;
        if (check != null)
            handler.removeCallbacks(check);
    }


    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null)
            handler.removeCallbacks(check);
        // Each pause replaces any pending check. If another activity resumes within 500 ms the
        // check is removed, so isForeground() stays true across screen changes.
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    Log.e(TAG, "went background");
                } else {
                    Log.e(TAG, "still foreground");
                }
            }
        }, CHECK_DELAY);
    }


    @Override
    public void onActivityStopped(Activity activity) {

        count--;

        if (count == 0) {
            Log.v(TAG, ">>>>>>>>>>>>>>>>>>>App切到后台");
            EventBus.getDefault().post(new EventMessage(2029, true));
            BaseApplication.isAppForeground = false;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
