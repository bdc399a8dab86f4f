/*
 * Pushes an unread count onto the app's launcher icon by choosing, from Build.MANUFACTURER, one of
 * three delivery paths: a generic badge broadcast, a vendor badge broadcast, or a call on the
 * launcher's badge content provider. Each path names the app's launch activity, which
 * getLauncherComponent resolves from the package's launch intent. Manufacturers that match no
 * branch get no update, and nothing is thrown to the caller.
 */
package com.calderio.componentservice.BadgeNumberManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Shows the unread count on the launcher icon, the way each launcher brand takes it.
 */
public class BadgeNumberManager {

    private final Context mContext;

    private BadgeNumberManager(Context context) {
        // The application context is kept, so a manager built from an activity does not hold on to
        // that activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Each call builds a new manager and nothing is cached, which allows a one-line
     * from(context).setBadgeNumber(n).
     */
    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager(context);
    }

    public void setBadgeNumber(int number) {
        String manufacturer = Build.MANUFACTURER;
        ComponentName launcher = getLauncherComponent();
        // Without a launch intent there is no activity to badge, so the call ends silently.
        if (launcher == null) return;
        try {
            // Matching ignores case, so any casing of the manufacturer string takes this branch.
            if (MobileBrand.SAMSUNG.equalsIgnoreCase(manufacturer) || MobileBrand.LG.equalsIgnoreCase(manufacturer)) {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", number);
                intent.putExtra("badge_count_package_name", launcher.getPackageName());
                intent.putExtra("badge_count_class_name", launcher.getClassName());
                mContext.sendBroadcast(intent);
            } else if (MobileBrand.SONY.equalsIgnoreCase(manufacturer)) {
                Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcher.getClassName());
                // The badge shows only for counts above zero, so 3 shows "3" and 0 hides the
                // badge.
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", number > 0);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(number));
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", launcher.getPackageName());
                mContext.sendBroadcast(intent);
            } else if (MobileBrand.HUAWEI.equalsIgnoreCase(manufacturer)) {
                Bundle extra = new Bundle();
                extra.putString("package", launcher.getPackageName());
                extra.putString("class", launcher.getClassName());
                extra.putInt("badgenumber", number);
                // This path goes through the content resolver and not a broadcast, so a missing
                // provider throws and ends up in the catch below.
                mContext.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            }
        } catch (Exception e) {
            // Launchers without badge support reject the request; the count is then not shown.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the package declares no launch intent, or when that intent has no
     * component.
     */
    private ComponentName getLauncherComponent() {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        return intent == null ? null : intent.getComponent();
    }
}
