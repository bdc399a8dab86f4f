/*
 * Robolectric tests that drive the part-time UK profile screens against StubBackend. Two call the
 * transport-mode and Challenge 25 view models directly. The other five open the UK main screen's
 * Me tab, tap a row, and build the activity whose start intent that tap recorded. Each then fills
 * and submits that page and checks both the Me tab and a freshly built copy of the page.
 * Asynchronous work is awaited through waitFor, which advances the main looper in small steps
 * while background calls reach the stub server.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.calderio.employeeprofilecomponent.ui.activity.BritainEditPersonalBioActivity;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.mvvm.vm.BritainChallenge25ViewModel;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.component_parttime.mvvm.vm.BritainTransportModeViewModel;
import com.sollerex.component_parttime.ui.activity.BritainTransportModeActivity;
import com.sollerex.component_parttime.ui.activity.BritainUTRActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

/**
 * UK documents of the part-time Me tab: the mode of transport, the Challenge 25 pledge and the UTR; what the
 * member saves from the UK Me tab shows there and in its page when reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class BritainDocumentsTest {

    /**
     * Runs before each test. It points the API at a freshly started StubBackend and stores a
     * sign-in token under "user_token_v3". The token ends in System.nanoTime(), so no two tests
     * share one.
     */
    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        // Cleared right after the base URL is set, so the part-time view models do not reuse a
        // service created before this test's URL.
        PartTimeApiServiceCache.partTimeApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "uk-docs-" + System.nanoTime());
        BaseApplication.APP_COUNTRY = 17;
        BaseApplication.isTourist = false;
    }

    /**
     * Puts the country code back to 0 after each test, since it is a static field the next test
     * would otherwise inherit.
     */
    @After
    public void backToSingapore() {
        BaseApplication.APP_COUNTRY = 0;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls the condition for up to 10 seconds of wall time. Each round runs 100 ms of queued
     * main-looper work, then checks, then sleeps 20 ms of real time so background threads can
     * reply. If a round takes about 20 ms, roughly 500 checks fit before AssertionError fails the
     * test.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Loads the offered modes and submits two of them as one string, then reads them back from the
     * profile as a list. It then submits a mode outside the list and expects a false result and an
     * error toast.
     */
    @Test
    public void transportModeIsChosenFromTheOffered() throws Exception {
        BritainTransportModeViewModel transport = new BritainTransportModeViewModel();
        transport.getBritainTransportList();
        waitFor(() -> transport.mTransportListLiveData.getValue() != null);
        assertEquals("Car", transport.mTransportListLiveData.getValue().get(0));

        // Modes are sent as one comma-joined string and the profile returns them split, so
        // "Car,Bicycle" comes back as the list [Car, Bicycle].
        transport.mTransportModeStr = "Car,Bicycle";
        transport.submitBritainTransportMode();
        waitFor(() -> transport.mSubmitLiveData.getValue() != null);
        assertTrue(transport.mSubmitLiveData.getValue());
        // the Me tab and this page read the modes from the profile's info
        String token = SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", "");
        // Reads the profile straight from the global API, using the same headers and stored token
        // as the app, blocking until the first response.
        assertEquals(java.util.Arrays.asList("Car", "Bicycle"), GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().getData().getInfo().info_vehicle);

        // Reset to null so the next waitFor waits for the second submission rather than returning
        // at once on the earlier true.
        transport.mSubmitLiveData.setValue(null);
        transport.mTransportModeStr = "Boat";
        transport.submitBritainTransportMode();
        waitFor(() -> transport.mSubmitLiveData.getValue() != null);
        // Boat is not among the offered modes, so the submission yields false and the toast names
        // the rejected mode.
        assertFalse(transport.mSubmitLiveData.getValue());
        assertEquals("Unknown mode of transport: Boat", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Submits the pledge through the view model and checks that the profile's challenge_25 field
     * then reads "1".
     */
    @Test
    public void challenge25IsPledged() throws Exception {
        BritainChallenge25ViewModel challenge = new BritainChallenge25ViewModel();
        challenge.submitBritainChallenge25();
        waitFor(() -> challenge.mSubmitLiveData.getValue() != null);
        assertTrue(challenge.mSubmitLiveData.getValue());
        String token = SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", "");
        assertEquals("1", GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().getData().getInfo().challenge_25);
    }

    /** The UK main screen on its Me tab, once the tab has drawn the member's profile. */
    private static UKMainActivity meTab() throws InterruptedException {
        // The transport row gets its click listener only after the tab has drawn the profile.
        // Waiting for the view alone could let a later performClick do nothing.
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.ll_model_of_transportation) != null
                && main.findViewById(com.sollerex.app_malay.R.id.ll_model_of_transportation).hasOnClickListeners());
        return main;
    }

    /**
     * Drains the activities recorded as started until one matches the given class, skipping
     * others; returns null when none does.
     */
    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    private static View carRow(BritainTransportModeActivity page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.recycler_view_britain_transport_mode);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates its row views only during layout. The list is therefore measured
        // and laid out at 1080 by 1920 before getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Car", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_britain_transport_mode_name)).getText().toString());
        return list.getChildAt(0);
    }

    /**
     * Saves Car from the page opened by the Me tab's transport row. The Me tab must then list that
     * single mode, and a new copy of the page must show Car ticked.
     */
    @Test
    public void aSavedTransportModeShowsOnTheMeTabAndTickedOnReopening() throws Exception {
        UKMainActivity main = meTab();
        main.findViewById(com.sollerex.app_malay.R.id.ll_model_of_transportation).performClick();
        // Built from the intent the tap recorded, so the page gets whatever extras the Me tab
        // passed.
        BritainTransportModeActivity page = Robolectric.buildActivity(BritainTransportModeActivity.class, started(BritainTransportModeActivity.class)).setup().get();
        carRow(page).findViewById(R.id.ll_item_britain_transport_mode_root).performClick();
        page.findViewById(R.id.tv_transport_mode_submit).performClick();
        // The page finishes after a successful save, so finishing marks that the submission has
        // gone through.
        waitFor(page::isFinishing);

        ViewGroup modes = main.findViewById(com.sollerex.app_malay.R.id.ll_model_of_transportation_container);
        waitFor(() -> modes.getChildCount() == 1);
        assertEquals("Car", ((TextView) modes.getChildAt(0).findViewById(R.id.tv_item_transport_mode)).getText().toString());
        // Built with no intent, so whatever it ticks must come from stored profile data rather
        // than extras.
        BritainTransportModeActivity reopened = Robolectric.buildActivity(BritainTransportModeActivity.class).setup().get();
        assertEquals(View.VISIBLE, carRow(reopened).findViewById(R.id.iv_item_britain_transport_mode_check).getVisibility());
    }

    /**
     * Edits the bio from the Me tab, then expects the tab and a freshly built editor to show the
     * saved text.
     */
    @Test
    public void aSavedBioShowsOnTheMeTabAndInItsEditor() throws Exception {
        UKMainActivity main = meTab();
        main.findViewById(com.sollerex.app_malay.R.id.tv_others_employee_profile_me_personal_bio_edit).performClick();
        BritainEditPersonalBioActivity editor = Robolectric.buildActivity(BritainEditPersonalBioActivity.class, started(BritainEditPersonalBioActivity.class)).setup().get();
        ((TextView) editor.findViewById(com.calderio.employeeprofilecomponent.R.id.et_personal_bio)).setText("Barista in London cafes");
        editor.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_personal_bio_save).performClick();
        waitFor(editor::isFinishing);

        TextView bio = main.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_personal_bio);
        waitFor(() -> "Barista in London cafes".contentEquals(bio.getText()));
        BritainEditPersonalBioActivity reopened = Robolectric.buildActivity(BritainEditPersonalBioActivity.class).setup().get();
        assertEquals("Barista in London cafes", ((TextView) reopened.findViewById(com.calderio.employeeprofilecomponent.R.id.et_personal_bio)).getText().toString());
    }

    /**
     * Fills the bio editor opened from the previous-places row with a bio, a previous workplace,
     * and one place with its postcode. The Me tab then lists that place as "place - postcode".
     */
    @Test
    public void placesEnteredWithTheBioShowOnTheMeTab() throws Exception {
        UKMainActivity main = meTab();
        main.findViewById(com.sollerex.app_malay.R.id.tv_others_employee_profile_me_previous_places_edit).performClick();
        BritainEditPersonalBioActivity editor = Robolectric.buildActivity(BritainEditPersonalBioActivity.class, started(BritainEditPersonalBioActivity.class)).setup().get();
        ((TextView) editor.findViewById(com.calderio.employeeprofilecomponent.R.id.et_personal_bio)).setText("Barista in London cafes");
        ((TextView) editor.findViewById(com.calderio.employeeprofilecomponent.R.id.et_personal_bio_previous_places_worked)).setText("Costa Coffee");
        ((TextView) editor.findViewById(com.calderio.employeeprofilecomponent.R.id.et_additional_info_others_place1)).setText("Brixton Market");
        ((TextView) editor.findViewById(com.calderio.employeeprofilecomponent.R.id.et_additional_info_others_post_code1)).setText("SW9 8PS");
        editor.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_personal_bio_save).performClick();
        waitFor(editor::isFinishing);

        ViewGroup places = main.findViewById(com.sollerex.app_malay.R.id.ll_others_employee_profile_me_previous_worked_container);
        waitFor(() -> places.getChildCount() == 1);
        assertEquals("Brixton Market - SW9 8PS", ((TextView) places.getChildAt(0)
                .findViewById(R.id.tv_item_thailand_experience_part_time_me_name)).getText().toString());
    }

    /**
     * A five-digit UTR is refused with a toast and the page stays open; ten digits are accepted.
     * The Me tab then shows the number as awaiting approval, and a reopened page shows it in a
     * locked field. The fetched profile also holds it.
     */
    @Test
    public void aSubmittedUtrShowsAwaitingApprovalOnTheMeTabAndInItsPage() throws Exception {
        UKMainActivity main = meTab();
        main.findViewById(com.sollerex.app_malay.R.id.ll_worker_unique_taxpayer).performClick();
        BritainUTRActivity page = Robolectric.buildActivity(BritainUTRActivity.class, started(BritainUTRActivity.class)).setup().get();
        TextView number = page.findViewById(R.id.et_utr_number);
        number.setText("12345");
        page.findViewById(R.id.button_submit).performClick();
        waitFor(() -> "A UTR has 10 digits".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        number.setText("1234567890");
        // 1100 ms rather than 1000, so the second tap falls clearly outside the one-second window
        // after the first.
        Thread.sleep(1100); // the submit button takes one tap a second
        page.findViewById(R.id.button_submit).performClick();
        waitFor(page::isFinishing);

        TextView shown = main.findViewById(com.sollerex.app_malay.R.id.tv_utr_number);
        waitFor(() -> "1234567890".contentEquals(shown.getText()));
        assertEquals("Awaiting Approval", ((TextView) main.findViewById(com.sollerex.app_malay.R.id.tv_utr_status)).getText().toString());
        BritainUTRActivity reopened = Robolectric.buildActivity(BritainUTRActivity.class).setup().get();
        assertEquals("1234567890", ((TextView) reopened.findViewById(R.id.et_utr_number)).getText().toString());
        assertFalse(reopened.findViewById(R.id.et_utr_number).isEnabled());
        // the profile keeps it, as the Me tab reads it when it reloads
        String token = SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", "");
        assertEquals("1234567890", GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().getData().utr.number);
    }

    /**
     * Waits for the Me tab to show the pledge as Pending, then ticks the checkbox on the pledge
     * page and submits it. The tab's status must then read Confirmed.
     */
    @Test
    public void aChallenge25PledgeShowsConfirmedOnTheMeTab() throws Exception {
        UKMainActivity main = meTab();
        TextView status = main.findViewById(com.sollerex.app_malay.R.id.tv_challenge_25_status);
        waitFor(() -> "Pending".contentEquals(status.getText()));
        main.findViewById(com.sollerex.app_malay.R.id.ll_challenge25).performClick();
        android.app.Activity page = Robolectric.buildActivity(com.sollerex.component_parttime.ui.activity.BritainChallenge25Activity.class,
                started(com.sollerex.component_parttime.ui.activity.BritainChallenge25Activity.class)).setup().get();
        page.findViewById(R.id.cb_challenge25).performClick();
        page.findViewById(R.id.tv_submit).performClick();
        waitFor(page::isFinishing);
        // Read without a further wait, so the status must already be Confirmed by the time the
        // page has finished.
        assertEquals("Confirmed", status.getText().toString());
    }
}
