/*
 * Keeps one app-wide location subscription that feeds positions to a single listener.
 * startLocationUpdate registers mLocationListener on every enabled provider, seeds mLastLocation
 * with the newest last-known fix and delivers it. Every later fix also passes through deliver,
 * which records it and forwards latitude and longitude. Setting a listener replays the last fix at
 * once. stopLocation unregisters and drops the listener but keeps mLastLocation, so a later
 * listener still gets that fix.
 */
package com.sollerex.lib_map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 持续定位: startLocationUpdate 之后每次位置变化都回调 onUpdateLocation(最近的已知位置先回调一次),
 * stopLocation 停止. One instance for the app.
 */
public class MapUpdateLocationUtils {

    /**
     * Passed to requestLocationUpdates as the minimum time and distance between updates: 5 s and 5
     * m.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 5;

    private static MapUpdateLocationUtils sInstance;

    private final LocationManager mManager;
    private OnLocationCallbackListener mListener;
    private Location mLastLocation;
    /**
     * Set once registration succeeds, so a second start does not register the listener twice.
     */
    private boolean isUpdating;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private MapUpdateLocationUtils(Context context) {
        // Uses the application context so the singleton does not hold an Activity.
        mManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized MapUpdateLocationUtils getInstance(Context context) {
        if (sInstance == null) {
            // The first caller's context creates the instance; contexts passed on later calls are
            // ignored.
            sInstance = new MapUpdateLocationUtils(context);
        }
        return sInstance;
    }

    /**
     * The caller checks the location permission and GPS first (CheckGPSDialogUtil).
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdate() {
        // Returns early if no LocationManager is available or updates are already running.
        if (mManager == null || isUpdating) return;
        try {
            for (String provider : mManager.getProviders(true)) {
                Location location = mManager.getLastKnownLocation(provider);
                // Keeps the newest fix by timestamp. A fix at time 2000 replaces one at 1000, and
                // one at 500 is ignored.
                if (location != null && (mLastLocation == null || location.getTime() > mLastLocation.getTime())) {
                    mLastLocation = location;
                }
                // Callbacks are delivered on the main thread through the main Looper.
                mManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, mLocationListener, Looper.getMainLooper());
            }
            // Reached only if every provider registered without throwing.
            isUpdating = true;
            if (mLastLocation != null) {
                // Sends the seeded fix straight away rather than waiting for the first change.
                deliver(mLastLocation);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The latest known position reaches the listener at once; later ones as they come.
     */
    public void setOnLocationCallbackListener(OnLocationCallbackListener listener) {
        mListener = listener;
        if (mLastLocation != null) {
            // A late listener gets the most recent known position straight away, whether or not
            // updates are running.
            deliver(mLastLocation);
        }
    }

    public void stopLocation() {
        if (mManager != null) {
            mManager.removeUpdates(mLocationListener);
        }
        isUpdating = false;
        // Clears the listener, so after a restart setOnLocationCallbackListener is needed again to
        // receive callbacks.
        mListener = null;
    }

    private void deliver(Location location) {
        // Recorded even when no listener is set, so a later listener's replay is current.
        mLastLocation = location;
        if (mListener != null) {
            mListener.onUpdateLocation(location.getLatitude(), location.getLongitude());
        }
    }

    public interface OnLocationCallbackListener {
        void onUpdateLocation(double latitude, double longitude);
    }
}
