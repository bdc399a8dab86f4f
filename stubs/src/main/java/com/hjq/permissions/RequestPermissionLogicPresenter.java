// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): one permission request. Permissions already granted
// are answered at once; the others go, after the description step, through the fragment to the system dialog,
// and its answer is split into granted and denied for the interceptor, which passes them to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class RequestPermissionLogicPresenter implements IFragmentCallback {

    private final Activity mActivity;
    private final List<String> mPermissions;
    private final PermissionFragmentFactory mFragmentFactory;
    private final OnPermissionInterceptor mInterceptor;
    private final OnPermissionDescription mDescription;
    private final OnPermissionCallback mCallback;

    public RequestPermissionLogicPresenter(Activity activity, List<String> permissions,
                                           PermissionFragmentFactory fragmentFactory,
                                           OnPermissionInterceptor interceptor,
                                           OnPermissionDescription description, OnPermissionCallback callback) {
        mActivity = activity;
        mPermissions = permissions;
        mFragmentFactory = fragmentFactory;
        mInterceptor = interceptor;
        mDescription = description;
        mCallback = callback;
    }

    public void request() {
        List<String> denied = XXPermissions.getDenied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            mInterceptor.grantedPermissionRequest(mActivity, mPermissions, mPermissions, true, mCallback);
            mInterceptor.finishPermissionRequest(mActivity, mPermissions, true, mCallback);
            return;
        }
        mDescription.askWhetherRequestPermission(mActivity, denied,
                () -> mFragmentFactory.createAndCommitFragment(mActivity, denied, this),
                () -> {
                    mInterceptor.deniedPermissionRequest(mActivity, mPermissions, denied, false, mCallback);
                    mInterceptor.finishPermissionRequest(mActivity, mPermissions, false, mCallback);
                });
    }

    @Override
    public void onFragmentRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // After a refusal the system stops offering the rationale only when "don't ask again" was chosen.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    doNotAskAgain = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            mInterceptor.grantedPermissionRequest(mActivity, mPermissions, granted, denied.isEmpty(), mCallback);
        }
        if (!denied.isEmpty()) {
            mInterceptor.deniedPermissionRequest(mActivity, mPermissions, denied, doNotAskAgain, mCallback);
        }
        mInterceptor.finishPermissionRequest(mActivity, mPermissions, false, mCallback);
    }
}
