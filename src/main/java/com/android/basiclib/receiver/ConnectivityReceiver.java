/*
 * Keeps static state shared by all pages: the listener list, the single registered receiver and
 * the last state seen. registerObserver adds a listener and registers the receiver when none is
 * registered. unregisterObserver removes the listener and unregisters the receiver once the list
 * is empty. onReceive drops repeats and notifies a copy of the list.
 */
package com.android.basiclib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered pages when the connection comes or goes. One receiver is registered on the
 * application context while any page listens.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private static final List<ConnectivityReceiverListener> sListeners = new ArrayList<>();
    private static ConnectivityReceiver sReceiver;
    /**
     * Null until the first broadcast after a registration, then the last state seen; it is reset
     * at each registration so that broadcast is judged afresh.
     */
    private static Boolean sLastConnected;

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    public static synchronized void registerObserver(ConnectivityReceiverListener listener) {
        // A listener added twice is kept once, so one unregister removes it.
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
        // Before CommUtils.init sets the context nothing is registered, but the listener still
        // joins the list.
        if (sReceiver == null && CommUtils.getContext() != null) {
            sReceiver = new ConnectivityReceiver();
            sLastConnected = null;
            CommUtils.getContext().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterObserver(ConnectivityReceiverListener listener) {
        sListeners.remove(listener);
        if (sListeners.isEmpty() && sReceiver != null) {
            CommUtils.getContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetWorkUtil.isConnected(context);
        List<ConnectivityReceiverListener> listeners;
        synchronized (ConnectivityReceiver.class) {
            // The sticky broadcast on registration repeats the current state: only changes count,
            // and an offline start, so that the pages can say so.
            if (sLastConnected != null && sLastConnected == connected) return;
            boolean first = sLastConnected == null;
            sLastConnected = connected;
            // Example: a first broadcast with connected true only records it, a first one with
            // false notifies, and a later true after false notifies too.
            if (first && connected) return;
            // Listeners are called on a copy outside the lock, so one may unregister itself inside
            // its callback.
            listeners = new ArrayList<>(sListeners);
        }
        for (ConnectivityReceiverListener listener : listeners) {
            listener.onNetworkConnectionChanged(connected);
        }
    }
}
