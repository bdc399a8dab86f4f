/*
 * Delivers one position as a Gps value through LiveData. The newest last-known fix among enabled
 * providers is set at once. Otherwise a single update is requested and its result is set when it
 * arrives on the main looper. Each call returns a new LiveData. It stays empty when there is no
 * location service, when the request throws, or when no update arrives, so an observer may never
 * be called.
 */
package com.sollerex.lib_map.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sollerex.lib_map.Gps;

/**
 * 获取一次当前位置: 有最近的已知位置就直接返回,否则请求一次定位(GPS或网络)后返回
 */
public class OnceLastLocationManager {

    private static final OnceLastLocationManager INSTANCE = new OnceLastLocationManager();

    public static OnceLastLocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The caller checks the location permission first (CheckGPSDialogUtil).
     */
    @SuppressLint("MissingPermission")
    public LiveData<Gps> getLocation(Activity activity) {
        MutableLiveData<Gps> liveData = new MutableLiveData<>();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return liveData;
        try {
            Location best = null;
            // getProviders(true) lists only enabled providers. Fixes are compared by getTime, so a
            // network fix at time 2000 beats a GPS fix at time 1000.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                // setValue runs synchronously on the calling thread and must be on the main
                // thread, so the value is already set when the LiveData is returned.
                liveData.setValue(new Gps(best.getLatitude(), best.getLongitude()));
                return liveData;
            }
            // Network is preferred when it is enabled. Otherwise GPS is asked, whether or not it
            // is enabled.
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            // Passing the main looper makes onLocationChanged run on the main thread, where
            // setValue is allowed.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    liveData.setValue(new Gps(location.getLatitude(), location.getLongitude()));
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
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A denied permission or an unknown provider ends here and leaves the LiveData without
            // a value instead of crashing.
            e.printStackTrace();
        }
        return liveData;
    }
}
