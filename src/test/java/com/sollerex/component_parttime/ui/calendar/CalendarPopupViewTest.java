package com.sollerex.component_parttime.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.fenridor.yyjobs.R;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The job date range of the search results' date filter: start first, then an end on or after it; an earlier day
 * or a third tap starts a new range.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPopupViewTest {

    @Test
    public void aRangeIsPickedInOrderAndAnEarlierDayStartsAgain() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        AtomicReference<String> picked = new AtomicReference<>();
        CalendarPopupView popup = new CalendarPopupView(host.get(), "", "", (start, end) -> picked.set(start + "/" + end));
        new XPopup.Builder(host.get()).asCustom(popup).show();
        shadowOf(Looper.getMainLooper()).idle();

        popup.onDayPicked("2027-01-10");
        popup.onDayPicked("2027-01-08");   // before the start: a new start
        popup.onDayPicked("2027-01-12");
        popup.findViewById(com.sollerex.component_parttime.R.id.tv_calendar_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2027-01-08/2027-01-12", picked.get());

        CalendarPopupView again = new CalendarPopupView(host.get(), "2027-01-08", "2027-01-12", (start, end) -> picked.set(start + "/" + end));
        new XPopup.Builder(host.get()).asCustom(again).show();
        shadowOf(Looper.getMainLooper()).idle();
        again.onDayPicked("2027-02-01");   // a full range already: the tap starts a new one
        again.findViewById(com.sollerex.component_parttime.R.id.tv_calendar_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2027-02-01/", picked.get());

        again.findViewById(com.sollerex.component_parttime.R.id.tv_calendar_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/", picked.get());
    }
}
