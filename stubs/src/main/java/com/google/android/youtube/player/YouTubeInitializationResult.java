// Stand-in for the YouTube Android Player API (a jar that no Maven repository serves): why a player or thumbnail could not start. Playing
// needs the YouTube service of a device, which this build does not have, so SERVICE_MISSING is what it reports.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    /** Whether the user can mend the cause (install or enable the service) from the error dialog. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** A dialog that tells the user the YouTube service is missing. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("YouTube videos cannot be played here: the YouTube service is not available.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
