package com.android.basiclib.uitls;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, newest last. The base pages add themselves when created and remove
 * themselves when destroyed.
 */
public class ActivityManage {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        sActivities.remove(activity);
        sActivities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Makes the activity the current one, e.g. when it comes back to the front.
     */
    public static synchronized void moveToTop(Activity activity) {
        if (sActivities.remove(activity)) {
            sActivities.add(activity);
        }
    }

    /**
     * The activity in front, or null when none is open.
     */
    public static synchronized Activity currentActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    /**
     * The open activity of the given class, or null.
     */
    public static synchronized Activity findActivityIsExit(Class<?> clazz) {
        for (Activity activity : sActivities) {
            if (activity.getClass() == clazz) {
                return activity;
            }
        }
        return null;
    }

    public static synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
