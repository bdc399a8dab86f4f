/*
 * A single shared instance wraps XXPermissions: requestPermission passes the permissions to the
 * library and answers its two callbacks, either running the caller's OnSuccessCallback or, on
 * refusal, showing a settings dialog or a toast. The dialog's positive button leads to
 * openAppSettings, and getFileUri is a separate FileProvider helper.
 */
package com.android.basiclib.engine.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.android.basiclib.R;
import com.android.basiclib.uitls.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

/**
 * Asks for runtime permissions and runs the work once all of them are granted. A refusal is
 * toasted; a permanent refusal offers the app's settings page.
 */
public class PermissionEngine {
    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static final PermissionEngine INSTANCE = new PermissionEngine();

    private PermissionEngine() {
    }

    public static PermissionEngine get() {
        return INSTANCE;
    }

    public interface OnSuccessCallback {
        void onSuccess();
    }

    public void requestPermission(Context context, OnSuccessCallback callback, String... permissions) {
        XXPermissions.with(context).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean allGranted) {
                // A partial grant, where allGranted is false, runs nothing here, and a null
                // callback just means no work follows the grant.
                if (allGranted && callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean doNotAskAgain) {
                // The dialog needs a live activity window, so a finishing activity or a
                // non-activity context gets the toast even after a permanent refusal.
                if (doNotAskAgain && context instanceof Activity && !((Activity) context).isFinishing()) {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.is_goto_setting)
                            .setPositiveButton(R.string.setting, (dialog, which) -> openAppSettings(context))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else {
                    ToastUtils.get().makeText(context, R.string.common_permission_fail_hint);
                }
            }
        });
    }

    /**
     * A content uri for a file of the app, shared through the app's FileProvider
     * ("&lt;package&gt;.fileprovider", paths in xml/permission_file_paths).
     */
    public Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static void openAppSettings(Context context) {
        // The "package" uri points the details screen at this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // The flag lets a non-activity context, such as the application context, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
