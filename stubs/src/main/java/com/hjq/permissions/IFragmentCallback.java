// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): what the request fragment hands on. By default both
// results are ignored (helper c); a receiver overrides the one it waits for.
package com.hjq.permissions;

import android.content.Intent;

public interface IFragmentCallback {

    default void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        c.a(this, requestCode, resultCode, data);
    }

    default void onFragmentRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        c.b(this, requestCode, permissions, grantResults);
    }
}
