// Stand-in for Booster's finalizer-watchdog-daemon instrument (not served by Maven Central): the real one stops the
// runtime's hidden FinalizerWatchdogDaemon thread. That thread belongs to the Android runtime, so this stand-in
// leaves it running.
package com.didiglobal.booster.instrument;

public final class FinalizerWatchdogDaemonKiller {

    private FinalizerWatchdogDaemonKiller() {
    }

    /** Does not touch the runtime's daemon threads. */
    public static void kill() {
    }
}
