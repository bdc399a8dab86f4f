// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): creates and adds the fragment that asks the system
// for the permissions and hands the answer to the callback.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface PermissionFragmentFactory {

    void createAndCommitFragment(Activity activity, List<String> permissions, IFragmentCallback callback);
}
