// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): the entry point. XXPermissions.with(context)
// .permission(...).request(callback) asks Android's runtime permission API for the permissions through the
// default interceptor, description and fragment factory.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private static final OnPermissionInterceptor DEFAULT_INTERCEPTOR = new OnPermissionInterceptor() {
    };
    private static final OnPermissionDescription DEFAULT_DESCRIPTION = new OnPermissionDescription() {
    };
    private static final PermissionFragmentFactory DEFAULT_FRAGMENT_FACTORY = PermissionFragment::requestPermissions;

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(mContext);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            throw new IllegalStateException("XXPermissions needs a running Activity");
        }
        DEFAULT_INTERCEPTOR.launchPermissionRequest(activity, new ArrayList<>(mPermissions),
                DEFAULT_FRAGMENT_FACTORY, DEFAULT_DESCRIPTION, callback);
    }

    static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Every permission, special ones such as SYSTEM_ALERT_WINDOW or
            // MANAGE_EXTERNAL_STORAGE included, is checked here with checkSelfPermission, whereas
            // XXPermissions checks those special permissions through their own system APIs.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Opens the app's settings page (from the fragment's activity when a fragment is given); when the user comes
     * back, the page callback learns whether all the permissions are granted now.
     */
    @SuppressWarnings("deprecation")
    static void a(Activity activity, Fragment fragment, List permissions, OnPermissionPageCallback pageCallback) {
        Activity host = fragment != null ? fragment.getActivity() : activity;
        @SuppressWarnings("unchecked")
        List<String> list = permissions;
        PermissionFragment.openSettingsPage(host, list, new IFragmentCallback() {
            @Override
            public void onFragmentActivityResult(int requestCode, int resultCode, android.content.Intent data) {
                if (pageCallback == null) {
                    return;
                }
                if (getDenied(host, list).isEmpty()) {
                    pageCallback.onGranted();
                } else {
                    pageCallback.onDenied();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
