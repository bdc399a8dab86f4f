package com.fenridor.yyjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.fenridor.yyjobs.ui.activity.SelectCountyActivity;
import com.sollerex.app_britain.ui.UKMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * The start chain as the program joins it: the manifest's launcher, the country screen on the
 * first run, the chosen country's main screen, and straight to it on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void startBackend() {
        StubBackend.start();
    }

    @Test
    public void firstRunPicksCountryThenNextStartOpensMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // First run: the launcher shows the country list after its start-up work.
        Intent launch = launcherIntent(app);
        Activity splash = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectCountyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());

        // The splash fetched the Google key from the backend and kept it.
        waitFor(() -> !SPUtils.getInstance(app).getString("key_google_api_key", "").isEmpty());
        assertEquals("local-google-api-key", SPUtils.getInstance(app).getString("key_google_api_key", ""));

        // The user taps United Kingdom.
        Activity select = Robolectric.buildActivity(SelectCountyActivity.class, next).setup().get();
        rowWithText(select.findViewById(R.id.ll_select_country_list), "United Kingdom").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, BaseApplication.APP_COUNTRY);
        assertEquals("17", SPUtils.getInstance(app).getString(BaseApplication.SP_APP_COUNTRY, ""));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(UKMainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(UKMainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened itself is not part of this chain
        }

        // Second start with the same app data: straight to the main screen.
        Robolectric.buildActivity(launcherClass(launch), launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent second = shadowOf(app).getNextStartedActivity();
        assertEquals(UKMainActivity.class.getName(), second.getComponent().getClassName());
    }

    private static Intent launcherIntent(Application app) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity in the manifest", info);
        return intent.setClassName(app.getPackageName(), info.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launch) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    }

    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private interface Condition {
        boolean holds();
    }

    /** Lets the main looper run the answers of background requests until the condition holds. */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
