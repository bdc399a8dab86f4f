/*
 * Static hooks for activity-result and permission-result events; both ignore every argument,
 * including null, and do nothing.
 */
package com.hjq.permissions;

import android.content.Intent;

public abstract class c {

    // 默认空实现
    public static void a(IFragmentCallback callback, int requestCode, int resultCode, Intent data) {
    }

    // 默认空实现
    public static void b(IFragmentCallback callback, int requestCode, String[] permissions, int[] grantResults) {
    }
}
