// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): the steps of a permission flow. The default steps do
// nothing (helper f); onRequestPermissionFinish is where a flow goes on.
package com.hjq.permissions;

public interface OnPermissionFlowCallback {

    default void onRequestPermissionNow() {
        f.b(this);
    }

    void onRequestPermissionFinish();

    default void onRequestPermissionAnomaly() {
        f.a(this);
    }
}
