/*
 * An eagerly created singleton that keeps at most one indefinite snackbar: showGpsSnackBar hides
 * the current one before making a new one on the given view, and hideSnackBar dismisses and
 * forgets it. The action starts the system location settings from the passed context.
 */
package com.calderio.componentservice.widget.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.calderio.componentservice.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * One snackbar at a time asking the user to turn on location, with an action that opens the
 * location settings.
 */
public class GpsEnableSnackBar {
    private static final GpsEnableSnackBar sInstance = new GpsEnableSnackBar();
    private Snackbar mSnackbar;

    private GpsEnableSnackBar() {
    }

    public static GpsEnableSnackBar getInstance() {
        return sInstance;
    }

    public void showGpsSnackBar(Context context, View view) {
        hideSnackBar();
        // LENGTH_INDEFINITE keeps it visible until hideSnackBar or another show dismisses it.
        mSnackbar = Snackbar.make(view, R.string.gps_enable_tips, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.enable, v -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The new-task flag lets a non-Activity context start the settings screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                        // no settings screen on this device
                    }
                });
        mSnackbar.show();
    }

    public void hideSnackBar() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            // Cleared so a second hide call does nothing.
            mSnackbar = null;
        }
    }
}
