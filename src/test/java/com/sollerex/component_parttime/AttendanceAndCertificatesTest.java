/*
 * Covers part-time attendance: clocking in and out through AttendanceActivity, the backend's
 * refusals, the checkout confirmation screen and its ViewModel, and the cleaning certificate list,
 * all against the backend StubBackend.start() provides. signIn runs before each test; it clears
 * both API service caches and the location tracker singleton and stores a new token.
 * backToSingapore runs after each test. The helpers shift, sign and clock each drive a ViewModel
 * or a screen and block in waitFor until its LiveData fills or the screen finishes. Tests read
 * shift() again after acting, so they rely on the backend keeping what one request changed for the
 * next request in the same test.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.google.android.gms.maps.model.LatLng;
import com.sollerex.component_parttime.bean.AustraliaCheckListData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.mvvm.model.AustraliaCheckViewModel;
import com.sollerex.component_parttime.mvvm.vm.AttendanceViewModel;
import com.sollerex.component_parttime.mvvm.vm.CheckOutConfirmViewModel;
import com.sollerex.component_parttime.mvvm.vm.SingaporeUploadCertViewModel;
import com.sollerex.component_parttime.ui.activity.AttendanceActivity;
import com.sollerex.component_parttime.ui.activity.CheckOutConfirmActivity;
import com.sollerex.component_parttime.ui.activity.CleaningCertListActivity;
import com.sollerex.lib_map.MapUpdateLocationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * Australia attendance (clock in/out at the job's place, on the attendance screen with its map),
 * checking out of a shift, and the Singapore cleaning certificates, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceAndCertificatesTest {

    /**
     * The point where clocking in succeeds in these tests; the other point they use, (1.3521,
     * 103.8198), is refused.
     */
    private static final LatLng AT_THE_HOTEL = new LatLng(1.2831, 103.8511);

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        // Both cached services are nulled so the next calls build them for the URL just set.
        PartTimeApiServiceCache.partTimeApiService = null;
        GlobalApiServiceCache.globalApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "attendance-" + System.nanoTime());
        // The app's one location tracker would keep the location service of an earlier test's application.
        try {
            // Clearing the private static sInstance makes the next use create a tracker for this
            // test's application. A renamed or missing field fails the test at once.
            java.lang.reflect.Field tracker = MapUpdateLocationUtils.class.getDeclaredField("sInstance");
            tracker.setAccessible(true);
            tracker.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void backToSingapore() {
        // Country 0 is restored after every test because checkingOutSendsTheHoursToTheClient sets
        // it to 6, and static fields outlive a test.
        BaseApplication.APP_COUNTRY = 0;
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Same polling as in the other tests, with a 10-second limit.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Fetches the attendance list through a new AustraliaCheckViewModel and returns the first
     * entry. Every call asks the backend again, so calls made before and after clocking show the
     * change. An empty list would throw IndexOutOfBoundsException.
     */
    private static AustraliaCheckListData shift() throws InterruptedException {
        AustraliaCheckViewModel list = new AustraliaCheckViewModel();
        list.getAttendanceList();
        waitFor(() -> list.mCheckListLiveData.getValue() != null);
        return list.mCheckListLiveData.getValue().get(0);
    }

    /**
     * Calls attendanceCheckInOrOut for shift "7101" without opening the screen and returns the
     * Boolean posted to mCheckLiveData, which is false when the backend refuses. In the rules
     * test, type "2" before any clock-in is refused with "Please clock in first".
     */
    private static boolean sign(String type, LatLng where) throws InterruptedException {
        AttendanceViewModel attendance = new AttendanceViewModel();
        attendance.mType = type;
        attendance.mDetailAddressStr = "1 Marina Blvd";
        attendance.attendanceCheckInOrOut("7101", where);
        waitFor(() -> attendance.mCheckLiveData.getValue() != null);
        return attendance.mCheckLiveData.getValue();
    }

    /** The list's Check in / Check out opens the attendance screen; its map readies, the location comes, the member taps. */
    private static void clock(boolean in, AustraliaCheckListData shift) throws InterruptedException {
        // startInstance only records the intent. Robolectric launches nothing, so the test takes
        // the recorded intent and builds the activity from it.
        AttendanceActivity.startInstance(in, shift.s_id, shift.check_in_range, shift.job_address, shift.job_latitude, shift.job_longitude);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AttendanceActivity page = Robolectric.buildActivity(AttendanceActivity.class, started).setup().get();
        // Running the looper lets map readiness and location delivery posted during setup finish
        // before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_attendance_clock_in).performClick();
        // The screen finishing is taken as the sign that the clock-in or clock-out went through.
        waitFor(page::isFinishing);
    }

    @Test
    public void clockingInAndOutAtTheJob() throws Exception {
        // Granting the permission lets the screen read location; simulateLocation on the shadow
        // LocationManager sets the current fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(AT_THE_HOTEL.latitude);
        here.setLongitude(AT_THE_HOTEL.longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        // A new shift starts with an empty checkin_time, so a non-empty value afterwards comes
        // from this test's clock-in.
        assertEquals("", shift().checkin_time);
        clock(true, shift());
        assertFalse(shift().checkin_time.isEmpty());
        clock(false, shift());
        assertFalse(shift().checkout_time.isEmpty());
    }

    /** The device is at that place from now on. */
    private static void at(LatLng where) {
        // The fix is timestamped now, so each call gives a newer fix than the call before.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(where.latitude);
        here.setLongitude(where.longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
    }

    @Test
    public void aMemberWhoLeftTheScreenAndReachedTheJobClocksInThere() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The screen opens while the device is away from the job.
        at(new LatLng(1.3521, 103.8198));
        AustraliaCheckListData shift = shift();
        AttendanceActivity.startInstance(true, shift.s_id, shift.check_in_range, shift.job_address, shift.job_latitude, shift.job_longitude);
        ActivityController<AttendanceActivity> screen = Robolectric.buildActivity(AttendanceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The member switches to another app on the way, and back to this screen at the hotel.
        screen.pause();
        // The 5 ms sleep gives the second fix a later timestamp than the first.
        Thread.sleep(5);
        at(AT_THE_HOTEL);
        // After resuming, the tap succeeds only if the screen uses the location set while it was
        // paused.
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(R.id.tv_attendance_clock_in).performClick();
        waitFor(screen.get()::isFinishing);
        assertFalse(shift().checkin_time.isEmpty());
    }

    @Test
    public void clockingRulesRefuseWhatCannotBe() throws Exception {
        // Clocking in away from the job is refused with a toast beginning "You are ".
        assertFalse(sign("1", new LatLng(1.3521, 103.8198)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You are "));
        // Clocking out at the job before any clock-in is refused as well.
        assertFalse(sign("2", AT_THE_HOTEL));
        assertEquals("Please clock in first", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt recorded a clock-in.
        assertEquals("", shift().checkin_time);
    }

    @Test
    public void checkingOutSendsTheHoursToTheClient() throws Exception {
        BaseApplication.APP_COUNTRY = 6;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutConfirmActivity.class).putExtra("s_id", "7101");
        CheckOutConfirmActivity page = Robolectric.buildActivity(CheckOutConfirmActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.tv_check_out_confirm_title);
        // The title stays empty until the backend answers for s_id "7101".
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Checkout for your shift at Banquet Server", title.getText().toString());
        // Only the end of the pay text is checked, so no particular prefix before the amount is
        // required.
        assertTrue(((TextView) page.findViewById(R.id.tv_check_out_confirm_est_pay)).getText().toString().endsWith("96.00"));

        CheckOutConfirmViewModel hours = new CheckOutConfirmViewModel();
        hours.mSid = "7101";
        // End minus start is 28,800,000 ms, eight hours, and the break is "60"; the backend prices
        // this at 84.00.
        hours.mStartTimeStr = "1797897600000";
        hours.mEndTimeStr = "1797926400000";
        hours.mBreakTimeStr = "60";
        hours.getEstimatedSalary();
        waitFor(() -> hours.mJobSalaryLiveData.getValue() != null);
        assertEquals("84.00", hours.mJobSalaryLiveData.getValue().job_salary);

        // This end is 7,200,000 ms before the start, so sendToClient posts false and shows the
        // end-time toast.
        hours.mEndTimeStr = "1797890400000";
        hours.sendToClient();
        waitFor(() -> hours.mSendToClientLiveData.getValue() != null);
        assertFalse(hours.mSendToClientLiveData.getValue());
        assertEquals("The end time must be after the start time", ShadowToast.getTextOfLatestToast());

        // With the eight-hour end restored, sending succeeds and posts true.
        hours.mEndTimeStr = "1797926400000";
        hours.sendToClient();
        waitFor(() -> hours.mSendToClientLiveData.getValue());
        // A new ViewModel loading the checkout index reads back the break and salary just sent, so
        // the backend kept them.
        CheckOutConfirmViewModel again = new CheckOutConfirmViewModel();
        again.mSid = "7101";
        again.getCheckOutIndex();
        waitFor(() -> again.mCheckOutConfirmLiveData.getValue() != null);
        assertEquals("60", again.mBreakTimeStr);
        assertEquals("84.00", again.mCheckOutConfirmLiveData.getValue().job_salary);
    }

    @Test
    public void theCleaningCertificatesOfOneKindAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleaningCertListActivity.class).putExtra("type", "WSQ_C");
        CleaningCertListActivity list = Robolectric.buildActivity(CleaningCertListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_cleaning_cert_list);
        // Certificates of type "WSQ_C" fill the list with three rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);

        SingaporeUploadCertViewModel cert = new SingaporeUploadCertViewModel();
        // One kind's detail comes back with an empty status and an empty resources list.
        cert.mType = "WSQ_C1";
        cert.getCertDetail();
        waitFor(() -> cert.mCertDetailLiveData.getValue() != null);
        assertEquals("", cert.mCertDetailLiveData.getValue().status);
        assertTrue(cert.mCertDetailLiveData.getValue().resources.isEmpty());
    }
}
