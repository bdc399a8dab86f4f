/*
 * Holds the activity, fragment, permission list and page callback of one permission request so the
 * flow can be finished later. Only the finish event uses this state, passing all four values to
 * XXPermissions.a. The start and anomaly events go to no-op hooks in f.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;

import java.util.List;

// 权限申请 流程
public final class f0 implements OnPermissionFlowCallback {

    public final Activity a;

    public final Fragment b;

    /**
     * Untyped list of requested permissions, passed by reference to XXPermissions.a.
     */
    public final List c;

    public final OnPermissionPageCallback d;


    public f0(Activity activity, Fragment fragment, List permissions, OnPermissionPageCallback pageCallback) {
        this.a = activity;
        this.b = fragment;
        this.c = permissions;
        this.d = pageCallback;
    }

    @Override
    public void onRequestPermissionNow() {
        f.b(this);
    }

    @Override
    public final void onRequestPermissionFinish() {
        Activity activity = this.a;
        Fragment fragment = this.b;
        List permissions = this.c;
        OnPermissionPageCallback pageCallback = this.d;
        XXPermissions.a(activity, fragment, permissions, pageCallback);
    }

    @Override
    public void onRequestPermissionAnomaly() {
        f.a(this);
    }

}
