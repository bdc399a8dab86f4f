// Stand-in for Booster's activity-thread instrument (not served by Maven Central): the real one patches the
// framework's hidden ActivityThread handler to swallow system crashes. That is a change to the Android runtime
// itself, so this stand-in leaves the runtime's message handling as it is.
package com.didiglobal.booster.instrument;

public final class ActivityThreadHooker {

    private ActivityThreadHooker() {
    }

    public static void hook(String ignorePackages) {
    }
}
