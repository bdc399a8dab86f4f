/*
 * Checks before locating that a location provider is on and that a location permission is granted.
 * When no provider is on, it shows a dialog whose positive button opens the system location
 * settings. One shared instance from get() holds at most one dialog: checkOpenGPS dismisses any
 * earlier dialog before building a new one, and dismissGPSDialog closes and forgets it.
 * CheckGPSAndPermission checks the provider first and short-circuits, so the dialog can appear
 * while permission is still missing, and permission is never checked when no provider is on.
 */
package com.sollerex.lib_map.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;

/**
 * 定位前的检查: 定位权限是否已授予、GPS是否已打开;GPS未开时弹窗引导去系统设置打开
 */
public class CheckGPSDialogUtil {

    private static final CheckGPSDialogUtil INSTANCE = new CheckGPSDialogUtil();
    /**
     * The dialog now on screen, or null. checkOpenGPS and dismissGPSDialog both replace it, and it
     * is shared by every caller of the single instance.
     */
    private AlertDialog mGpsDialog;

    public static CheckGPSDialogUtil get() {
        return INSTANCE;
    }

    /**
     * GPS is on and the location permission is granted.
     */
    public boolean CheckGPSAndPermission(Activity activity) {
        return checkOpenGPS(activity) && checkPermission(activity);
    }

    public boolean checkPermission(Activity activity) {
        // Either precise or approximate permission is enough, so false comes back only when both
        // are denied.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when a location provider is on; otherwise asks the user to turn it on in the settings.
     */
    public boolean checkOpenGPS(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Network location counts as on too, so a device with GPS off but network location on
        // passes with no dialog. A null manager counts as off.
        boolean open = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        // No dialog is built for an activity that is finishing, but the method still returns false
        // then.
        if (!open && !activity.isFinishing()) {
            // Closing the earlier dialog first means repeated checks leave only one dialog on
            // screen.
            dismissGPSDialog();
            mGpsDialog = new AlertDialog.Builder(activity)
                    .setMessage(CommUtils.getString(R.string.open_gps_tips))
                    .setPositiveButton(CommUtils.getString(R.string.open_gps_settings), (dialog, which) ->
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton(CommUtils.getString(R.string.later), null)
                    .create();
            mGpsDialog.show();
        }
        return open;
    }

    public void dismissGPSDialog() {
        if (mGpsDialog != null && mGpsDialog.isShowing()) {
            mGpsDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next check always starts from
        // null.
        mGpsDialog = null;
    }
}
