// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): the stages of a request, each of which an app may
// replace. The defaults (helper g) start the request, pass grants and denials to the callback and do nothing at
// the end.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionInterceptor {

    default void launchPermissionRequest(Activity activity, List<String> permissions,
                                         PermissionFragmentFactory fragmentFactory,
                                         OnPermissionDescription description, OnPermissionCallback callback) {
        g.e(this, activity, permissions, fragmentFactory, description, callback);
    }

    default void dispatchPermissionRequest(Activity activity, List<String> permissions,
                                           PermissionFragmentFactory fragmentFactory,
                                           OnPermissionDescription description, OnPermissionCallback callback) {
        g.b(this, activity, permissions, fragmentFactory, description, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> requestedPermissions,
                                          List<String> grantedPermissions, boolean allGranted,
                                          OnPermissionCallback callback) {
        g.d(this, activity, requestedPermissions, grantedPermissions, allGranted, callback);
    }

    default void deniedPermissionRequest(Activity activity, List<String> requestedPermissions,
                                         List<String> deniedPermissions, boolean doNotAskAgain,
                                         OnPermissionCallback callback) {
        g.a(this, activity, requestedPermissions, deniedPermissions, doNotAskAgain, callback);
    }

    default void finishPermissionRequest(Activity activity, List<String> requestedPermissions,
                                         boolean skipRequest, OnPermissionCallback callback) {
        g.c(this, activity, requestedPermissions, skipRequest, callback);
    }
}
