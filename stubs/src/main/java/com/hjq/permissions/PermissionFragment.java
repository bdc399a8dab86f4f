// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): a headless platform fragment that asks Android's
// runtime permission API (requestPermissions) for the permissions, or opens the app's settings page, and hands
// the answer to its IFragmentCallback before removing itself.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    static final int REQUEST_CODE = 1025;

    private List<String> mPermissions;
    private IFragmentCallback mCallback;
    private boolean mSettingsPage;
    private boolean mStarted;

    /** Adds a fragment that asks the system for the permissions. */
    static void requestPermissions(Activity activity, List<String> permissions, IFragmentCallback callback) {
        commit(activity, permissions, callback, false);
    }

    /** Adds a fragment that opens the app's settings page and reports when the user comes back. */
    static void openSettingsPage(Activity activity, List<String> permissions, IFragmentCallback callback) {
        commit(activity, permissions, callback, true);
    }

    private static void commit(Activity activity, List<String> permissions, IFragmentCallback callback,
                               boolean settingsPage) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        fragment.mSettingsPage = settingsPage;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Recreated by the system after the request was lost: nothing to answer.
            detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStarted || mCallback == null) {
            return;
        }
        mStarted = true;
        if (mSettingsPage) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            requestPermissions(mPermissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        IFragmentCallback callback = mCallback;
        detach();
        callback.onFragmentRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        IFragmentCallback callback = mCallback;
        detach();
        callback.onFragmentActivityResult(requestCode, resultCode, data);
    }

    private void detach() {
        mCallback = null;
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
