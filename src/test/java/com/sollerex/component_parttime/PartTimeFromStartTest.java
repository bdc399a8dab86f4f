/*
 * Runs end-to-end journeys through the part-time screens under Robolectric. Each test builds real
 * activities, clicks their views, and follows each started intent into the next screen by building
 * that screen by hand. Before each test, the API base URL points at a freshly started StubBackend,
 * the cached API service is cleared, the country and tourist flags are reset, and a unique user
 * token is stored. After each test, the country goes back to 0. Replies arrive asynchronously, so
 * every check that depends on them goes through waitFor. The helpers started, shown and text
 * locate the next screen's intent, a popup's view, and a view by its text.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.calderio.router.YYRouterService;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.fragment.QRCodeScanFragment;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.sollerex.component_parttime.ui.activity.BritainIndustryActivity;
import com.sollerex.component_parttime.ui.activity.GermanyUploadCertActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeJobDetailActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.BankInfoConfirmEditFragment;
import com.sollerex.component_parttime.ui.fragment.availablity.MyAvailabilityFragment;
import com.sollerex.component_parttime.ui.fragment.incentive.IncentiveProgramFragment;
import com.sollerex.component_parttime.ui.fragment.video.VideoTrainingDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * Part-time jobs reached from Singapore's main shell: a training video opened from the training
 * tab, the incentive programme and a day off from the Me tab, an e-angbao from the wallet tab, and
 * the bank account confirmed before applying for a job; Thailand's part-time Me tab: the work
 * experiences chosen; a job's QR code scanned with the wallet's scanner signs in; Britain's job list
 * narrowed to the industry chosen in its industry filter.
 */
@RunWith(RobolectricTestRunner.class)
public class PartTimeFromStartTest {

    @Before
    public void signIn() {
        // StubBackend.start returns the base URL that this test's API calls are sent to, so it has
        // to be set before any screen or view model makes a request.
        YYConstants.API_BASE_URL = StubBackend.start();
        // Clearing the cached service keeps a service built during an earlier test, against an
        // earlier URL, from being reused here.
        PartTimeApiServiceCache.partTimeApiService = null;
        BaseApplication.APP_COUNTRY = 0;
        BaseApplication.isTourist = false;
        // System.nanoTime makes each test's token differ, for example parttime-start-123456789, so
        // no two tests share a signed-in token.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "parttime-start-" + System.nanoTime());
    }

    @After
    public void backToSingapore() {
        // APP_COUNTRY is a static field that lives for the whole JVM, so a test that sets another
        // country would otherwise leak it into the next test.
        BaseApplication.APP_COUNTRY = 0;
    }

    /**
     * A predicate for waitFor to poll; lambdas and method references such as page::isFinishing
     * both satisfy it.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 seconds. Each round drains the main looper so posted callbacks and
     * LiveData updates run, then tests the condition, then sleeps 20 ms so background request
     * threads can progress. On timeout, the latest toast text goes into the error to show where
     * the screen stopped.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Idling before the first check lets a condition that becomes true after
            // already-queued work return at once, with no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** A view of the dialog (popup) shown last that has it. */
    private static View shown(int id) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking from the end means that when several popups contain the same view id, the most
        // recently shown one wins; dialogs no longer showing are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        // Null means no showing dialog has the view, which waitFor callers read as "not shown
        // yet".
        return null;
    }

    /** My availability, opened from the part-time Me tab. */
    private static MyAvailabilityFragment openMyAvailability() throws InterruptedException {
        // Position 4 opens the shell on its Me tab, which mainShellOpensOnTheMeTab in
        // PartTimeJobsTest checks.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobMainActivity.class).putExtra("position", 4);
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class, open).setup().get();
        // The row exists only after the Me fragment has inflated, so clicking before this wait
        // would hit null.
        waitFor(() -> main.findViewById(R.id.ll_profile_me_detail_my_availability) != null);
        main.findViewById(R.id.ll_profile_me_detail_my_availability).performClick();
        // The click only queues an intent; building PartTimeSuperActivity from that intent is what
        // puts the fragment it names into fl_content.
        PartTimeSuperActivity page = Robolectric.buildActivity(PartTimeSuperActivity.class, started(PartTimeSuperActivity.class)).setup().get();
        // The cast throws ClassCastException if some other fragment ends up in fl_content.
        return (MyAvailabilityFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static Intent started(Class<?> screen) {
        // getNextStartedActivity removes each intent it returns, so intents for other screens are
        // consumed here and later calls cannot see them.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents without a component, or whose component names another class, are skipped until
        // the wanted screen turns up or the queue runs out.
        while (intent != null && (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // A null intent means the queue emptied without the wanted screen having been started.
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        return intent;
    }

    @Test
    public void aTrainingVideoOpensFromTheTrainingTab() throws Exception {
        // With no position extra, the shell opens on its default tab.
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class).setup().get();
        main.findViewById(R.id.cl_part_time_training).performClick();
        // Waits for the training list's first row, since the list fills only after its request
        // returns.
        waitFor(() -> main.findViewById(R.id.ll_item_root) != null);
        // findViewById returns the first matching view in tree order, so this opens the first
        // training.
        main.findViewById(R.id.ll_item_root).performClick();
        Intent intent = started(VideoTrainingDetailActivity.class);
        assertNotNull(intent.getStringExtra("videoId"));

        VideoTrainingDetailActivity video = Robolectric.buildActivity(VideoTrainingDetailActivity.class, intent).setup().get();
        RecyclerView list = video.findViewById(R.id.recycler_view);
        // The detail screen loads its own list, so it counts as ready once an adapter holds at
        // least one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void anUnconfirmedBankAccountIsEditedBeforeApplying() throws Exception {
        // Builds a profile with one skill and bank details; the Apply flow reads this profile from
        // the cache.
        UserProfile profile = new UserProfile();
        UserProfile.UserBean user = new UserProfile.UserBean();
        user.setSkills(Collections.singletonList(new UserProfile.UserBean.SkillsEntity()));
        UserProfile.UserBean.InfoEntity info = new UserProfile.UserBean.InfoEntity();
        info.setInfo_bank_statement("123-45678-9");
        info.info_bank_id = "7";
        info.info_bank_name = "Harbour Bank";
        user.setInfo(info);
        profile.setData(user);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobDetailActivity.class).putExtra("notifJobId", "501");
        PartTimeJobDetailActivity detail = Robolectric.buildActivity(PartTimeJobDetailActivity.class, open).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_job_title)).getText().length() > 0);
        // the member as Apply reads it, after the page's own loads
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
        // Apply with unconfirmed bank details shows a confirmation popup rather than applying.
        detail.findViewById(R.id.button_apply).performClick();
        waitFor(() -> shown(R.id.tv_bank_info_edit) != null);
        // The popup shows the cached bank statement value in its bank code field.
        assertEquals("123-45678-9", ((TextView) shown(R.id.tv_bank_code)).getText().toString());
        shown(R.id.tv_bank_info_edit).performClick();
        Intent intent = started(PartTimeSuperActivity.class);
        // PartTimeSuperActivity hosts whichever fragment class its clazzName extra names.
        assertEquals(BankInfoConfirmEditFragment.class.getName(), intent.getStringExtra("clazzName"));

        PartTimeSuperActivity page = Robolectric.buildActivity(PartTimeSuperActivity.class, intent).setup().get();
        // Idling lets the fragment commit and fill the account field from the profile before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText account = page.findViewById(R.id.edit_text_bank_account);
        assertEquals("123-45678-9", account.getText().toString());
        // Saving with an empty account must be stopped by the toast below, before any request is
        // made.
        account.setText("");
        page.findViewById(R.id.button_save).performClick();
        assertEquals("Enter Bank Account", ShadowToast.getTextOfLatestToast());

        AtomicReference<Boolean> saved = new AtomicReference<>();
        // observeForever needs no lifecycle owner, so the bus event reaches saved even though no
        // observing screen is active.
        LiveEventBus.get("2005", Boolean.class).observeForever(saved::set);
        account.setText("987-65432-1");
        Thread.sleep(1100); // the save button takes one tap a second
        page.findViewById(R.id.button_save).performClick();
        // A non-null value shows the save round trip completed and its event was posted.
        waitFor(() -> saved.get() != null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void thaiExperienceIsChosenFromThePartTimeMeTab() throws Exception {
        // Setting this country makes the router open OtherPartTimeMainActivity rather than
        // PartTimeJobMainActivity, as the next line checks.
        BaseApplication.APP_COUNTRY = 3;
        YYRouterService.countryPageService.startPartJobMainActivity(4);
        Intent intent = started(OtherPartTimeMainActivity.class);
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class, intent).setup().get();
        // The experience row must exist and be visible; the edit link alone can exist while its
        // row is still hidden.
        waitFor(() -> main.findViewById(R.id.tv_edit_profile_experience) != null
                && main.findViewById(R.id.ll_edit_profile_experience).getVisibility() == View.VISIBLE);
        // No experience sent yet, so none in review (no status): the rest of the profile still shows.
        assertTrue(((TextView) main.findViewById(R.id.text_view_full_name)).length() > 0);
        main.findViewById(R.id.tv_edit_profile_experience).performClick();
        // getChildCount counts rows the RecyclerView has laid out, not adapter items, so this
        // waits until an option can actually be clicked.
        waitFor(() -> shown(R.id.recycler_view_experience_thailand) != null
                && ((RecyclerView) shown(R.id.recycler_view_experience_thailand)).getChildCount() > 0);
        RecyclerView options = (RecyclerView) shown(R.id.recycler_view_experience_thailand);
        // Picks the first experience option, then submits the popup.
        options.getChildAt(0).findViewById(R.id.ll_item_experience_thailand_root).performClick();
        shown(R.id.tv_popup_experience_thailand_submit).performClick();
        waitFor(() -> "Successful".equals(ShadowToast.getTextOfLatestToast()));
        // The Me tab reloads the profile: the chosen experience waits for review.
        TextView status = main.findViewById(R.id.tv_thailand_experience_status);
        // contentEquals compares the TextView's CharSequence by content, so styled text still
        // matches.
        waitFor(() -> "Pending".contentEquals(status.getText()));
    }

    @Test
    public void aJobsQrCodeScannedInTheWalletSignsIn() throws Exception {
        // The router opens the wallet's scanner screen; the test then builds it from the intent
        // the router queued.
        YYRouterService.salaryCardComponentService.startSalaryScanActivity(RuntimeEnvironment.getApplication());
        Intent wallet = started(EWalletParentActivity.class);
        EWalletParentActivity scanner = Robolectric.buildActivity(EWalletParentActivity.class, wallet).setup().get();
        // Idling commits the activity's fragment transactions so the scan fragment is present.
        shadowOf(Looper.getMainLooper()).idle();
        QRCodeScanFragment scan = null;
        // If several fragments match, the loop keeps the last QRCodeScanFragment it meets.
        for (androidx.fragment.app.Fragment f : scanner.getSupportFragmentManager().getFragments()) {
            if (f instanceof QRCodeScanFragment) scan = (QRCodeScanFragment) f;
        }
        assertNotNull(scan);
        // The camera is a device: the stand-in's decoded code arrives as the scanner reports it.
        scan.onScanQRCodeSuccess("cio:YYJOBS-SIGN-501");
        // A recognised job code opens PartTimeSuperActivity with the sign-in page.
        Intent intent = started(PartTimeSuperActivity.class);
        PartTimeSuperActivity page = Robolectric.buildActivity(PartTimeSuperActivity.class, intent).setup().get();
        TextView sign = page.findViewById(R.id.btn_sign);
        TextView title = page.findViewById(R.id.tv_job_title);
        // The button label and the job title come from the same load, so the test waits for both
        // before asserting on the title.
        waitFor(() -> "Check in".contentEquals(sign.getText()) && title.length() > 0);
        assertEquals("Banquet Server", title.getText().toString());
        sign.performClick();
        // Tapping the button swaps in a success view in the same activity, so it is looked up on
        // the page.
        waitFor(() -> page.findViewById(R.id.tv_scan_sign_success_title) != null);
        assertEquals("Check-in successful", ((TextView) page.findViewById(R.id.tv_scan_sign_success_title)).getText().toString());
    }

    @Test
    public void theMeTabOpensTheIncentiveProgramme() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobMainActivity.class).putExtra("position", 4);
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class, open).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_profile_me_detail_incentive_program) != null);
        main.findViewById(R.id.ll_profile_me_detail_incentive_program).performClick();
        Intent intent = started(PartTimeSuperActivity.class);
        // The Me tab's incentive row opens the incentive fragment through PartTimeSuperActivity.
        assertEquals(IncentiveProgramFragment.class.getName(), intent.getStringExtra("clazzName"));
        PartTimeSuperActivity page = Robolectric.buildActivity(PartTimeSuperActivity.class, intent).setup().get();
        RecyclerView programmes = page.findViewById(R.id.recycler_view_incentive_program);
        // The programme list counts as loaded once its adapter has at least one row.
        waitFor(() -> programmes.getAdapter() != null && programmes.getAdapter().getItemCount() > 0);
    }

    @Test
    public void anEAngbaoFromTheWalletTabShowsItsPrize() throws Exception {
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class).setup().get();
        main.findViewById(R.id.ll_part_time_job_e_wallet).performClick();
        // The wallet tab's views come from the wallet component, so their ids are that component's
        // R.
        waitFor(() -> main.findViewById(com.calderio.yywalletcomponent.R.id.cl_payment_e_angbao_history) != null);
        main.findViewById(com.calderio.yywalletcomponent.R.id.cl_payment_e_angbao_history).performClick();
        PartTimeSuperActivity page = Robolectric.buildActivity(PartTimeSuperActivity.class, started(PartTimeSuperActivity.class)).setup().get();
        waitFor(() -> page.findViewById(R.id.ll_item_red_packet_root) != null);
        // Opens the first red packet in the history list; its detail replaces the list inside the
        // same activity.
        page.findViewById(R.id.ll_item_red_packet_root).performClick();
        waitFor(() -> page.findViewById(R.id.tv_part_job_a_angbao_detail_title) != null
                && ((TextView) page.findViewById(R.id.tv_part_job_a_angbao_detail_title)).getText().length() > 0);
        assertEquals("Job bonus", ((TextView) page.findViewById(R.id.tv_part_job_a_angbao_detail_title)).getText().toString());
        // the page's loading dialog is closed, so Back goes back to the list
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Back on the page pops the detail, which the next wait confirms once its title view is
        // gone.
        page.onBackPressed();
        waitFor(() -> page.findViewById(R.id.tv_part_job_a_angbao_detail_title) == null);
    }

    @Test
    public void aWholeDayOffIsSetFromTheMeTab() throws Exception {
        MyAvailabilityFragment days = openMyAvailability();
        PartTimeSuperActivity page = (PartTimeSuperActivity) days.getActivity();
        RecyclerView rows = days.getView().findViewById(R.id.recycler_view);
        View noSchedule = days.getView().findViewById(R.id.ll_error_box);
        // The page opens on today's schedule.
        waitFor(() -> rows.getAdapter().getItemCount() > 0 || noSchedule.getVisibility() == View.VISIBLE);

        // The strip's Monday: no job is booked then (the seeded one is on a Sunday), so it offers Set up.
        ((android.view.ViewGroup) days.getView().findViewById(R.id.date_view)).getChildAt(0).performClick();
        // Both conditions hold only after Monday's load replaces the previous day's rows.
        waitFor(() -> noSchedule.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 0);
        days.getView().findViewById(R.id.tv_set_up).performClick();
        // The set-up screen opens inside the same activity, so its views are looked up on page.
        waitFor(() -> page.findViewById(R.id.rb_all_day) != null);
        page.findViewById(R.id.rb_all_day).performClick();
        // Saving returns to the schedule, which reloads Monday.
        page.findViewById(R.id.btn_add_day_save).performClick();
        // Back on Monday: its "all day" row.
        waitFor(() -> text(rows, "Unavailable") != null);
    }

    @Test
    public void theSecondLocationOfADayOpensThatDaysSecondEmployer() throws Exception {
        MyAvailabilityFragment days = openMyAvailability();
        PartTimeSuperActivity page = (PartTimeSuperActivity) days.getActivity();
        android.view.ViewGroup strip = days.getView().findViewById(R.id.date_view);
        // The strip's Monday is off with one interested employer, its Tuesday with two.
        long monday = ((com.sollerex.component_parttime.widget.AvailabilityDateView) strip).getCurOneTimeMilles();
        AtomicReference<Boolean> one = new AtomicReference<>(), two = new AtomicReference<>();
        // Seeds availability straight through the view model, bypassing the screens. stampToDate2
        // formats the millis as the request date; true with no ranges marks a whole day off, and
        // the last list holds the interested employers' ids.
        new com.sollerex.component_parttime.mvvm.vm.AvailabilityEditAddViewModel().addAvailabityDate(com.android.basiclib.uitls.DateAndTimeUtil.stampToDate2(monday + ""),
                true, Collections.emptyList(), Collections.singletonList("501")).observeForever(one::set);
        // Adding 86_400_000 ms, which is 24 × 60 × 60 × 1000, moves one day on to Tuesday; this
        // day gets two employer ids.
        new com.sollerex.component_parttime.mvvm.vm.AvailabilityEditAddViewModel().addAvailabityDate(com.android.basiclib.uitls.DateAndTimeUtil.stampToDate2(monday + 86_400_000L + ""),
                true, Collections.emptyList(), java.util.Arrays.asList("501", "502")).observeForever(two::set);
        // Both saves must finish before the strip is clicked, or the days would load without them.
        waitFor(() -> one.get() != null && two.get() != null);
        strip.getChildAt(0).performClick();
        // Monday's single employer fills the first location row.
        waitFor(() -> page.findViewById(R.id.ll_location_1) != null && page.findViewById(R.id.ll_location_1).getVisibility() == View.VISIBLE);
        strip.getChildAt(1).performClick();
        // Tuesday's second employer makes the second location row visible.
        waitFor(() -> page.findViewById(R.id.ll_location_2).getVisibility() == View.VISIBLE);
        assertEquals("Orchard Events", ((TextView) page.findViewById(R.id.tv_location_name2)).getText().toString());
        page.findViewById(R.id.ll_location_2).performClick();
        // The second location opens job search for the second id seeded on Tuesday, 502.
        assertEquals("502", started(com.fenridor.yyjobs.ui.activity.job.JobSearchResultActivity.class).getStringExtra("employerId"));
    }

    /**
     * Searches the view tree depth-first and returns the first TextView whose text equals the
     * given string, or null if there is none. contentEquals lets styled text match too.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aGermanHealthCertificateIsSentFromThePartTimeMeTab() throws Exception {
        // Setting this country makes the router open OtherPartTimeMainActivity with the
        // certificate rows.
        BaseApplication.APP_COUNTRY = 16;
        YYRouterService.countryPageService.startPartJobMainActivity(4);
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class,
                started(OtherPartTimeMainActivity.class)).setup().get();
        // The certificate rows take their clicks once the loaded profile has inflated the certificate stub.
        waitFor(() -> main.findViewById(R.id.view_stub_cert) == null && main.findViewById(R.id.ll_health_cert) != null);
        main.findViewById(R.id.ll_health_cert).performClick();
        GermanyUploadCertActivity page = Robolectric.buildActivity(GermanyUploadCertActivity.class,
                started(GermanyUploadCertActivity.class)).setup().get();
        // A three-byte temporary file is enough for the grid to hold a photo path to upload.
        File photo = File.createTempFile("health", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ((ImageGridView) page.findViewById(R.id.grid_upload_cert_photo_page)).setup(true, Collections.singletonList(photo.getPath()));

        // No expiry date chosen: nothing is sent.
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        // The toast shows the submit was refused locally, before anything was sent.
        assertEquals("Please select Date of expiry", ShadowToast.getTextOfLatestToast());

        // Tapping the date field opens a date picker; idling lets it show.
        page.findViewById(R.id.tv_upload_cert_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Presses the first view reading OK in the activity window, accepting the date the picker
        // already shows.
        text(page.getWindow().getDecorView(), "OK").performClick();
        Thread.sleep(1100); // the submit button takes one tap a second
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        // The page finishes only after the upload succeeds.
        waitFor(page::isFinishing);
        // After a successful submit the page has refreshed the cached profile, which now holds the
        // health certificate.
        UserProfile profile = (UserProfile) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("cache_user_profile_v7");
        assertNotNull(profile.getData().certificates.health_certificate);
    }

    @Test
    public void britainsJobListIsNarrowedToTheChosenIndustry() throws Exception {
        // Setting this country makes the shell's job list and filters the ones checked here.
        BaseApplication.APP_COUNTRY = 17;
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.job_view) != null);
        // The cast is unchecked; the list's adapter is read for its backing data.
        BaseQuickAdapter<JobAdapterBean, ?> jobs = (BaseQuickAdapter<JobAdapterBean, ?>)
                ((RecyclerView) main.findViewById(R.id.recycle_view_job_list)).getAdapter();
        // Four jobs are listed before any filter is applied.
        assertEquals(4, jobs.getData().size());

        main.findViewById(R.id.linear_layout_industry).performClick();
        Intent asked = started(BritainIndustryActivity.class);
        BritainIndustryActivity picker = Robolectric.buildActivity(BritainIndustryActivity.class, asked).setup().get();
        RecyclerView industries = picker.findViewById(R.id.recycler_employee_skills);
        // Waits until exactly three industry rows have been laid out.
        waitFor(() -> industries.getChildCount() == 3);
        // The second row should be the Events industry.
        View events = industries.getChildAt(1);
        assertEquals("Events", ((TextView) events.findViewById(R.id.tv_item_employee_name)).getText().toString());
        events.findViewById(R.id.ll_item_employee_skill_root).performClick();
        picker.findViewById(R.id.button_employee_skills_submit).performClick();
        // Submitting sets the picker's result intent to the chosen industry ids, here the single
        // id "2".
        assertEquals(Collections.singletonList("2"), shadowOf(picker).getResultIntent().getSerializableExtra("selectedIndustries"));

        // Robolectric does not return results to the caller by itself; receiveResult delivers the
        // picker's code and intent to the main screen for the request it started.
        shadowOf(main).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The list reloads with the filter and keeps only the one matching job.
        waitFor(() -> jobs.getData().size() == 1);
        assertEquals("Events", jobs.getData().get(0).getJob_industry_name());
    }
}
