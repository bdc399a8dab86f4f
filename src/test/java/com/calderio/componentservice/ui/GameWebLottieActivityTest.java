/*
 * Starts GameWebLottieActivity through its static startInstance, takes the intent Robolectric
 * recorded, and builds the activity from it. It then checks the web view's address, a stored
 * preference flag and the loading cover. The bridge object the page calls into is made as an inner
 * instance of the activity and invoked directly: once from a background thread, once from the test
 * thread.
 */
package com.calderio.componentservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * The pet/farm mini-game page: it loads the game, remembers that the intro was seen, and drops
 * its loading cover when the game says it has started.
 */
@RunWith(RobolectricTestRunner.class)
public class GameWebLottieActivityTest {

    @BeforeClass
    public static void startBackend() {
        // The returned address is ignored. This class never assigns it to the API base URL.
        StubBackend.start();
    }

    @Test
    public void gameLoadsAndHidesTheLoadingCoverOnStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the address the web view was asked to load is compared, so nothing has to be served
        // from it.
        String url = "http://127.0.0.1:9/game/index.html";
        GameWebLottieActivity.startInstance("Farm", url);
        Intent started = shadowOf(app).getNextStartedActivity();
        GameWebLottieActivity activity = Robolectric.buildActivity(GameWebLottieActivity.class, started).setup().get();

        // The web view is the first child of the content frame, so it is found by position rather
        // than by id.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.fl_content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // By the time setup ends, the flag must read true; false is only the default returned when
        // the key was never written.
        assertTrue(SPUtils.getInstance(app).getBoolean("cache_game_video_wathed", false));

        View cover = activity.findViewById(R.id.rl_game_web_container);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // the page calls the bridge on the web view's own thread
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // The bridge call is made off the main thread, the way the page calls it. Any throwable is
        // kept so the test thread can fail on it after join.
        Thread bridge = new Thread(() -> {
            try {
                activity.new H5CallBackAndroid().startLoadGame("");
            } catch (Throwable t) {
                failed.set(t);
            }
        });
        bridge.start();
        bridge.join();
        // Draining the main looper runs whatever the bridge call posted there; the cover's
        // visibility is only checked after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failed.get());
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void customerServiceCallFromTheGameDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        GameWebLottieActivity.startInstance("", "http://127.0.0.1:9/game/index.html");
        Intent started = shadowOf(app).getNextStartedActivity();
        GameWebLottieActivity activity = Robolectric.buildActivity(GameWebLottieActivity.class, started).setup().get();

        // Called on the test thread with a phone number. The only check is that the activity has
        // not started finishing.
        activity.new H5CallBackAndroid().callYYPastureCustomerService("61234567");
        assertFalse(activity.isFinishing());
    }
}
