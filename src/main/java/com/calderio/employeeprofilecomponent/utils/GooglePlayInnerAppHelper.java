package com.calderio.employeeprofilecomponent.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commWidget.CustomDialog;

/**
 * 应用更新: 到 Google Play 的应用页更新。
 */
public class GooglePlayInnerAppHelper {

    /**
     * @param remoteVersionCode the newest version code the server knows; 0 when the user asked to
     *                          check by hand, which opens the store page at once
     * @param forceType         1 when the update is mandatory: the dialog can then not be dismissed
     */
    public static void innerAppForceUpdate(Activity activity, int remoteVersionCode, int forceType) {
        if (activity == null || activity.isFinishing()) return;
        if (remoteVersionCode <= 0) {
            openStorePage(activity);
            return;
        }
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(CommUtils.getString(R.string.tip))
                .setMessage(CommUtils.getString(R.string.new_version_available))
                .setPositiveButton(CommUtils.getString(R.string.update_now), v -> {
                    if (forceType != 1) dialog.dismiss();
                    openStorePage(activity);
                });
        if (forceType != 1) {
            dialog.setNegativeButton(CommUtils.getString(R.string.later), v -> dialog.dismiss())
                    .setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private static void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e1) {
                ToastUtils.get().makeText(activity, R.string.no_google_play_was_found);
            }
        }
    }
}
