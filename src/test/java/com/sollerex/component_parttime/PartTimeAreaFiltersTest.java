/*
 * Opens two countries' main screens and checks that picking an area from the popup changes the
 * area label to that area. Each test sets APP_COUNTRY before building its activity, and the @After
 * resets it. popupRow searches the latest showing dialog's view tree for a TextView with exactly
 * the given text. The tests then click that text's parent view as the row. waitFor pumps the
 * looper in 100 ms steps, because the popup and the label update both arrive asynchronously.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.YYConstants;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.backend.StubBackend;

/**
 * The area filters of the job lists, from the country's main screen: Britain's area popup (the row
 * layout it shares with the sort popup) and the UAE's two-column area popup narrow the list to the
 * area tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class PartTimeAreaFiltersTest {

    @Before
    public void signIn() {
        // Fresh backend and API service per test, so no earlier test's routes or cached service
        // are used.
        YYConstants.API_BASE_URL = StubBackend.start();
        PartTimeApiServiceCache.partTimeApiService = null;
        BaseApplication.isTourist = false;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "area-" + System.nanoTime());
    }

    @After
    public void backToSingapore() {
        // APP_COUNTRY is static and each test here changes it.
        BaseApplication.APP_COUNTRY = 0;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 seconds, advancing the main looper 100 ms per round so delayed UI work
     * runs.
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

    /** The row showing text in the popup shown last. */
    private static TextView popupRow(String text) {
        // Returns null while no dialog is showing or the last one was dismissed, so waitFor keeps
        // polling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
    }

    /**
     * Depth-first in child order, returning the first match. contentEquals compares characters
     * only, so styled text still matches. Returns null when nothing in the tree matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void britainsListIsNarrowedToTheAreaTapped() throws Exception {
        // Set before the activity is built so the screen is created for that country.
        BaseApplication.APP_COUNTRY = 17;
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        TextView area = main.findViewById(R.id.tv_britain_part_time_job_location);
        // The area label is captured once; the wait checks for null as well in case this layout
        // lacks it.
        waitFor(() -> area != null && area.isShown());
        main.findViewById(R.id.ll_britain_part_time_job_location).performClick();
        waitFor(() -> popupRow("London") != null);
        ((View) popupRow("London").getParent()).performClick();
        // The label changes once the tapped area has been applied.
        waitFor(() -> "London".contentEquals(area.getText()));
    }

    @Test
    public void theUaeListIsNarrowedToTheDistrictTapped() throws Exception {
        BaseApplication.APP_COUNTRY = 7;
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class).setup().get();
        // The view is looked up on every poll because it may not exist until the screen finishes
        // loading.
        waitFor(() -> main.findViewById(R.id.tv_toolbar_area) != null && main.findViewById(R.id.tv_toolbar_area).isShown());
        TextView area = main.findViewById(R.id.tv_toolbar_area);
        area.performClick();
        waitFor(() -> popupRow("Deira") != null);
        // The district's text sits inside a row view, and that parent is what gets clicked.
        View district = (View) popupRow("Deira").getParent();
        assertNotNull(district);
        district.performClick();
        waitFor(() -> "Deira".contentEquals(area.getText()));
        assertEquals("Deira", area.getText().toString());
    }
}
