/*
 * Tests two parts of part-time availability. The first picks an employer for an all-day entry on
 * the availability screen, reached from PartTimeJobMainActivity, and checks the name on the day.
 * The second checks which day AvailabilityDateView reports for a tap in a week when the clocks go
 * back. signIn points the app at StubBackend, clears the cached API service, sets country 0 and
 * the non-tourist flag, and stores a new token before each test. waitFor advances the main
 * looper's clock by 100 ms each round, so posts with a delay run too.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.widget.AvailabilityDateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import stub.backend.StubBackend;

/**
 * Singapore's Me tab: a day off is tied to the employer the member picks on the "I am interested in
 * working at" page (its chip row crashed on the first pick).
 */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityEmployersTest {

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        PartTimeApiServiceCache.partTimeApiService = null;
        // Both flags are static, so they are set before every test rather than left as an earlier
        // test set them.
        BaseApplication.APP_COUNTRY = 0;
        BaseApplication.isTourist = false;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "avail-" + System.nanoTime());
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 100 ms and runs what falls due, which
            // includes delayed posts that idle() would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    @Test
    public void theEmployerPickedForADayOffIsShownOnTheDay() throws Exception {
        // The position extra 4 selects the tab that holds the availability row this test waits
        // for.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobMainActivity.class).putExtra("position", 4);
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class, open).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_profile_me_detail_my_availability) != null);
        main.findViewById(R.id.ll_profile_me_detail_my_availability).performClick();
        // The click may start more than one activity; recorded intents are drained until the
        // PartTimeSuperActivity one, leaving null if there is none.
        Intent days = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (days != null && !PartTimeSuperActivity.class.getName().equals(days.getComponent().getClassName())) {
            days = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(days);
        PartTimeSuperActivity page = Robolectric.buildActivity(PartTimeSuperActivity.class, days).setup().get();
        // Today's schedule offers "Add time", or "Set up" on a day with nothing set: either opens the day's editor.
        waitFor(() -> page.findViewById(R.id.iv_add_task) != null
                && (page.findViewById(R.id.iv_add_task).isShown() || page.findViewById(R.id.tv_set_up).isShown()));
        // Taps whichever of the two entry points is shown.
        page.findViewById(page.findViewById(R.id.iv_add_task).isShown() ? R.id.iv_add_task : R.id.tv_set_up).performClick();
        waitFor(() -> page.findViewById(R.id.rb_all_day) != null);
        page.findViewById(R.id.rb_all_day).performClick();
        ViewGroup allDay = page.findViewById(R.id.ll_all_day_box);
        allDay.findViewById(R.id.ll_interested_box).performClick();

        waitFor(() -> page.findViewById(R.id.btn_skills_save) != null);
        // Looking up views from the save button's parent keeps recycler_view and the chip lookups
        // inside the picker, since findViewById returns the first match in the tree.
        ViewGroup picker = (ViewGroup) page.findViewById(R.id.btn_skills_save).getParent();
        RecyclerView employers = picker.findViewById(R.id.recycler_view);
        waitFor(() -> employers.getChildCount() > 0);
        String name = ((TextView) employers.getChildAt(0).findViewById(R.id.tv_employer_name)).getText().toString();
        // One pick must add exactly one chip, carrying the name read from the row.
        employers.getChildAt(0).performClick();
        ViewGroup chips = picker.findViewById(R.id.ll_my_skile_box);
        assertEquals(1, chips.getChildCount());
        assertEquals(name, ((TextView) chips.getChildAt(0).findViewById(R.id.tv_skills_name)).getText().toString());

        // After saving, the all-day box's location text must show the picked employer and be
        // visible.
        picker.findViewById(R.id.btn_skills_save).performClick();
        TextView location = allDay.findViewById(R.id.tv_location_name1);
        waitFor(() -> name.contentEquals(location.getText()) && location.isShown());
    }

    @Test
    public void theDayTappedInAWeekWhoseClocksGoBackIsTheDayPicked() {
        // The default zone is saved here and restored in finally, so other tests keep their zone.
        TimeZone zone = TimeZone.getDefault();
        // Chile's clocks go back an hour as Sunday 4 April 2027 begins
        TimeZone.setDefault(TimeZone.getTimeZone("America/Santiago"));
        try {
            AvailabilityDateView week = new AvailabilityDateView(RuntimeEnvironment.getApplication());
            week.setPickDate(new GregorianCalendar(2027, Calendar.APRIL, 1).getTimeInMillis());
            AtomicLong picked = new AtomicLong();
            // The listener keeps the second argument, the picked day in milliseconds.
            week.setOnDateSelectListener((first, day) -> picked.set(day));
            week.getChildAt(6).performClick();
            // The millis are formatted in the default zone, so a time even an hour before the day
            // starts would print the previous date.
            assertEquals("2027-04-04", new SimpleDateFormat("yyyy-MM-dd").format(picked.get()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
