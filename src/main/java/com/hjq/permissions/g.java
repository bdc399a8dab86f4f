/*
 * Static default behavior for intercepting a permission request: a request either starts a new
 * RequestPermissionLogicPresenter or goes back to the interceptor's own dispatchPermissionRequest,
 * and granted or denied results are relayed straight to the OnPermissionCallback.
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public abstract class g {

    public static void b(OnPermissionInterceptor interceptor, Activity activity, List permissions, PermissionFragmentFactory fragmentFactory, OnPermissionDescription description, OnPermissionCallback callback) {
        // Each call creates a new presenter and starts it at once, and the interceptor is handed
        // into that presenter.
        new RequestPermissionLogicPresenter(activity, permissions, fragmentFactory, interceptor, description, callback).request();
    }

    // 默认空实现
    public static void c(OnPermissionInterceptor interceptor, Activity activity, List permissions, boolean isRationale, OnPermissionCallback callback) {
    }

    // 拦截权限请求
    public static void e(OnPermissionInterceptor interceptor, Activity activity, List permissions, PermissionFragmentFactory fragmentFactory, OnPermissionDescription description, OnPermissionCallback callback) {
        // The interceptor must be non-null here because it is called directly.
        interceptor.dispatchPermissionRequest(activity, permissions, fragmentFactory, description, callback);
    }

    // 授予权限 -> 直接调用onGranted
    public static void d(OnPermissionInterceptor interceptor, Activity activity, List requestedPermissions, List grantedPermissions, boolean isRequestPermissionResult, OnPermissionCallback callback) {
        // With no callback the grant is dropped; activity and requestedPermissions are never read.
        if (callback == null) {
            return;
        }
        callback.onGranted(grantedPermissions, isRequestPermissionResult);
    }

    // 拒绝权限(未允许的权限) -> 直接调用onDenied
    public static void a(OnPermissionInterceptor interceptor, Activity activity, List requestedPermissions, List deniedPermissions, boolean doNotAskAgain, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        // Only the denied subset and the doNotAskAgain flag reach the callback.
        callback.onDenied(deniedPermissions, doNotAskAgain);
    }
}
