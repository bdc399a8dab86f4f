// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): a step before the system dialog where an app may
// explain why it asks. By default the request goes on at once.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionDescription {

    /** Runs continueRequest to go on to the system dialog, or breakRequest to give up. */
    default void askWhetherRequestPermission(Activity activity, List<String> permissions,
                                             Runnable continueRequest, Runnable breakRequest) {
        continueRequest.run();
    }
}
