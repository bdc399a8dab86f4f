/*
 * Static no-op hooks that f0 calls when a permission request starts or fails.
 */
package com.hjq.permissions;

public abstract class f {

    // 默认空实现
    public static void b(OnPermissionFlowCallback flowCallback) {
    }

    // 默认空实现
    public static void a(OnPermissionFlowCallback flowCallback) {
    }
}
