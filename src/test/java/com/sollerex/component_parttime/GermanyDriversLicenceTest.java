/*
 * Drives the part-time main screen through to the driving-licence page, then checks the page's
 * submit checks in order: first the licence category, then the front photo. Before each test, the
 * static fields are pointed at a fresh StubBackend, a country code and a new sign-in token. The
 * @After resets the country code, because those statics outlive the test. waitFor pumps the paused
 * main looper until a view condition holds. started pulls a given activity's launch intent from
 * Robolectric's queue so that activity can be built by hand.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.YYRouterService;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.ui.activity.GermanyUploadDriversLicenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.StubBackend;

/**
 * Germany's part-time Me tab: the licence categories ticked on the driving-licence page are taken
 * (their boxes had no category to give, and the submit crashed), so the page asks for the photos next.
 */
@RunWith(RobolectricTestRunner.class)
public class GermanyDriversLicenceTest {

    @Before
    public void signIn() {
        // StubBackend.start returns the base URL that requests go to; the cached API service is
        // cleared so this test's calls do not reuse one made for an earlier test.
        YYConstants.API_BASE_URL = StubBackend.start();
        PartTimeApiServiceCache.partTimeApiService = null;
        BaseApplication.APP_COUNTRY = 16;
        BaseApplication.isTourist = false;
        // The nanoTime suffix gives each test run its own token.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "de-" + System.nanoTime());
    }

    @After
    public void backToSingapore() {
        // APP_COUNTRY is a static shared by every test in the JVM, so it is put back after each
        // test.
        BaseApplication.APP_COUNTRY = 0;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 seconds. Each round advances the main looper's clock by 100 ms, so
     * delayed posts also run, then sleeps 20 ms to give background threads time. It throws
     * AssertionError if the time runs out.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Skips queued start intents that have no component or that name another class. If the queue
     * runs empty first, the assertion fails with the screen's simple name.
     */
    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        return intent;
    }

    @Test
    public void theTickedCategoryIsTakenAndThePhotosAreAskedFor() throws Exception {
        // The router only queues a start intent; the activity is then built from that intent so
        // the test can reach its views.
        YYRouterService.countryPageService.startPartJobMainActivity(4);
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class,
                started(OtherPartTimeMainActivity.class)).setup().get();
        // Waits until the certificate view stub is gone and the licence row exists, meaning the Me
        // content has been inflated and can be clicked.
        waitFor(() -> main.findViewById(R.id.view_stub_cert) == null && main.findViewById(R.id.ll_drivers_licence) != null);
        main.findViewById(R.id.ll_drivers_licence).performClick();
        GermanyUploadDriversLicenceActivity page = Robolectric.buildActivity(GermanyUploadDriversLicenceActivity.class,
                started(GermanyUploadDriversLicenceActivity.class)).setup().get();

        // Tapping submit with no category ticked must stop at the category toast, before any photo
        // check.
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_the_drivers_license_category),
                ShadowToast.getTextOfLatestToast());

        ((CheckBox) page.findViewById(R.id.check_box_drivers_licence_b)).setChecked(true);
        Thread.sleep(1100); // the submit button takes one tap a second
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        // Runs what the click posted before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_front_of_drivers_license),
                ShadowToast.getTextOfLatestToast());
    }
}
