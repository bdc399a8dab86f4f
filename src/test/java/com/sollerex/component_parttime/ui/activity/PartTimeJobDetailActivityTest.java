/*
 * Drives PartTimeJobDetailActivity under Robolectric against StubBackend: it opens a job by the id
 * passed as notifJobId, then taps through the buttons and popups as a member would. Before each
 * test, signIn points the API base URL at the backend, drops the cached API service, and stores a
 * fresh token plus a cached profile with one skill. Tests let asynchronous work finish only
 * through waitFor, which idles the main looper and polls a condition. The shown helper finds views
 * inside the newest showing dialog. Each getNextStartedActivity call takes the next intent from
 * the application's queue of started activities, in the order they were started.
 */
package com.sollerex.component_parttime.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.EmployerSubscribeBean;
import com.sollerex.component_parttime.mvvm.vm.PartEmployerSubscribeListViewModel;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * The part-time job detail: its apply button runs the pre-apply check, the confirmation and the
 * apply against the stand-in backend; a full job offers the waiting list instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PartTimeJobDetailActivityTest {

    @Before
    public void signIn() {
        // StubBackend.start returns the base URL that requests go to. It is set before anything
        // that reads YYConstants.API_BASE_URL is built.
        YYConstants.API_BASE_URL = StubBackend.start();
        // Clearing the cached service means the next request builds a new one after the base URL
        // above is in place, rather than reusing one made in an earlier test.
        PartTimeApiServiceCache.partTimeApiService = null;
        // Every test begins at country 0. Tests that need another country set it themselves before
        // opening a screen.
        BaseApplication.APP_COUNTRY = 0;
        // System.nanoTime makes the token differ between tests, so each test is signed in under a
        // token that no earlier test used.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "job-detail-" + System.nanoTime());
        // Applying needs at least one skill in the cached profile.
        UserProfile profile = new UserProfile();
        UserProfile.UserBean user = new UserProfile.UserBean();
        // One empty SkillsEntity gives the skills list a size of 1, which meets the at-least-one
        // rule above. Its fields are left unset.
        user.setSkills(Collections.singletonList(new UserProfile.UserBean.SkillsEntity()));
        profile.setData(user);
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
    }

    @After
    public void backToSingapore() {
        // APP_COUNTRY is a static that outlives each test, and several tests change it, so it is
        // put back to 0 after every test.
        BaseApplication.APP_COUNTRY = 0;
    }

    /**
     * Lambda target for waitFor. It is evaluated on the test thread after each idle of the main
     * looper.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 10 seconds of wall time. Each round idles the main looper so that callbacks
     * posted by background requests run, then checks the condition, then sleeps. On timeout an
     * AssertionError fails the test here, instead of a misleading assertion further on.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            // Real time has to pass for replies on other threads to arrive, because idle only runs
            // what is already queued on the main looper.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Opens the detail screen through the same notifJobId extra that the main-screen tests expect
     * a job row to send. setup runs create, start and resume. The method returns only once the
     * title is non-empty, which these tests take to mean the job's detail has loaded.
     */
    private static PartTimeJobDetailActivity open(String jobId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobDetailActivity.class).putExtra("notifJobId", jobId);
        PartTimeJobDetailActivity detail = Robolectric.buildActivity(PartTimeJobDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_job_title);
        waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    /** A view of the dialog (popup) shown last that has it. */
    private static View shown(int id) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are walked from the newest, and ones no longer showing are skipped, so an
        // earlier dismissed popup with the same id is never returned. Null means no showing dialog
        // has the view.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    /**
     * Reads the apply button's label. The waiting-list test uses it to tell the join state from
     * the cancel state.
     */
    private static String buttonText(PartTimeJobDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_btns_apply)).getText().toString();
    }

    @Test
    public void applyingBooksTheJob() throws Exception {
        // Job 501 is the bookable job: its title and the visible apply bar are checked before the
        // flow starts.
        PartTimeJobDetailActivity detail = open("501");
        assertEquals("Banquet Server", ((TextView) detail.findViewById(R.id.tv_job_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_job_detail_apply).getVisibility());

        // The apply tap is expected to show a confirmation popup. Nothing is booked until its
        // confirm view is tapped.
        detail.findViewById(R.id.button_apply).performClick();
        waitFor(() -> shown(R.id.tv_are_you_sure_confirm) != null);
        assertEquals("Paid by: YYCircle Platform", ((TextView) shown(R.id.tv_are_you_sure_paid_by)).getText().toString());
        shown(R.id.tv_are_you_sure_confirm).performClick();

        // Booked: the same day's other open job is offered, and the page turns to cancelling.
        waitFor(() -> shown(R.id.btn_p) != null);
        // btn_p is the positive button of the popup shown after booking. Tapping it must start
        // JobDayRecommendListActivity, read as the next started intent.
        shown(R.id.btn_p).performClick();
        Intent recommended = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JobDayRecommendListActivity.class.getName(), recommended.getComponent().getClassName());
        // After booking, the page swaps its bottom bar: the cancel bar becomes visible and the
        // apply bar is gone, so both are checked.
        waitFor(() -> detail.findViewById(R.id.ll_job_detail_cancel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_job_detail_apply).getVisibility());

        // Cancelling does not happen in place. The tap starts CancelJobActivity with the same job
        // id under job_id.
        detail.findViewById(R.id.button_cancel).performClick();
        Intent cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CancelJobActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("501", cancel.getStringExtra("job_id"));
    }

    @Test
    public void inPerthApplyingAsksForTheJobsCasualAgreementFirst() throws Exception {
        // Set before open so the activity reads this country when it is created. The After hook
        // puts it back to 0.
        BaseApplication.APP_COUNTRY = 20;
        PartTimeJobDetailActivity detail = open("501");
        // In this country the apply tap starts the agreement activity at once, and no confirmation
        // popup may show yet.
        detail.findViewById(R.id.button_apply).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AustraliaPerthTermWebActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shown(R.id.tv_are_you_sure_confirm));
        // The agreement activity is built from the very intent the detail started, so it gets
        // whatever extras the detail put on it.
        AustraliaPerthTermWebActivity agreement = Robolectric.buildActivity(AustraliaPerthTermWebActivity.class, started).setup().get();
        // The WebView is found by position, as the first child of fl_content, not by its own id.
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) agreement.findViewById(R.id.fl_content)).getChildAt(0);
        // Measuring and laying out the whole window at 720 by 1280 gives the WebView a real size,
        // so getContentHeight can be checked above 0.
        agreement.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        agreement.getWindow().getDecorView().layout(0, 0, 720, 1280);
        assertTrue(page.getContentHeight() > 0);

        // read to its end and agreed: the apply goes on to its confirmation
        page.scrollBy(0, Math.round(page.getContentHeight() * page.getScale()));
        // The scroll above multiplies the content height by page.getScale to get screen pixels, so
        // it reaches the page's end. The main looper's clock is then advanced six seconds so
        // delayed tasks due by then run before the box is ticked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        ((android.widget.CheckBox) agreement.findViewById(R.id.check_box_terms_conditions)).setChecked(true);
        // Submitting must finish the agreement activity, after which the detail's confirmation
        // shows, as in applyingBooksTheJob.
        agreement.findViewById(R.id.button_submit).performClick();
        assertTrue(agreement.isFinishing());
        waitFor(() -> shown(R.id.tv_are_you_sure_confirm) != null);
    }

    @Test
    public void aFullJobJoinsAndLeavesTheWaitingList() throws Exception {
        // Job 502 is full, so the apply button offers the waiting list. The 2 in the label is part
        // of the exact text expected.
        PartTimeJobDetailActivity detail = open("502");
        assertEquals("Join waiting list (2)", buttonText(detail));
        detail.findViewById(R.id.button_apply).performClick();
        waitFor(() -> shown(R.id.btn_p) != null);
        // The join popup's message must name the job, Event Crew, before btn_p confirms joining.
        assertTrue(((TextView) shown(R.id.tv_message)).getText().toString().contains("Event Crew"));
        shown(R.id.btn_p).performClick();

        // A second detail is opened for the same job, so the Cancel waiting label has to come from
        // the backend's record of the join, not from the first screen's state.
        PartTimeJobDetailActivity again = open("502");
        assertEquals("Cancel waiting", buttonText(again));
        again.findViewById(R.id.button_apply).performClick();
        waitFor(() -> shown(R.id.btn_p) != null);
        shown(R.id.btn_p).performClick();
        // Leaving the list must restore the join label, with the same count of 2, while this
        // screen stays open.
        waitFor(() -> buttonText(again).equals("Join waiting list (2)"));
    }

    @Test
    public void thePreApplyCheckStopsWhatMustBeDoneFirst() throws Exception {
        // Paid to a bank account the member has not given: the bank tips, and no confirmation.
        PartTimeJobDetailActivity bankJob = open("504");
        // Job 504 fails the pre-apply check for the bank account, so a tip with tv_dialog_ok shows
        // and the confirmation must be absent.
        bankJob.findViewById(R.id.button_apply).performClick();
        waitFor(() -> shown(R.id.tv_dialog_ok) != null);
        assertNull(shown(R.id.tv_are_you_sure_confirm));
        // The tip's card takes the width the popup asks for (the screen's), less its margins.
        View card = (View) shown(R.id.tv_dialog_ok).getParent();
        // Checks that left margin plus card width plus right margin equals widthPixels. For
        // example, a 720 px screen with 24 px margins each side needs a 672 px card.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
        assertEquals(bankJob.getResources().getDisplayMetrics().widthPixels,
                margins.leftMargin + card.getWidth() + margins.rightMargin);
        shown(R.id.tv_dialog_ok).performClick();
        // The tip's OK opens a screen of another module, matched by its full class name as a
        // string.
        assertEquals("com.calderio.employeeprofilecomponent.ui.activity.EmployeeBankActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // After the member's ID expires: the expired-ID popup.
        PartTimeJobDetailActivity laterJob = open("505");
        laterJob.findViewById(R.id.button_apply).performClick();
        waitFor(() -> shown(R.id.tv_dialog_ok) != null);
        // OK must start a screen whose class name ends in EditAdditionalInfoActivity. The detail
        // keeps its apply bar because nothing was booked.
        shown(R.id.tv_dialog_ok).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("EditAdditionalInfoActivity"));
        assertEquals(View.VISIBLE, laterJob.findViewById(R.id.ll_job_detail_apply).getVisibility());
    }

    @Test
    public void aJobWithWhatsAppAsksHowToApply() throws Exception {
        // Job 503 adds two steps: its confirmation shows the VIP deduction line, and confirming
        // opens a choice of how to apply.
        PartTimeJobDetailActivity detail = open("503");
        detail.findViewById(R.id.button_apply).performClick();
        waitFor(() -> shown(R.id.tv_are_you_sure_confirm) != null);
        assertEquals("VIP job: cancelling deducts S$10.00.", ((TextView) shown(R.id.tv_are_you_sure_vip_deduction)).getText().toString());
        shown(R.id.tv_are_you_sure_confirm).performClick();
        waitFor(() -> shown(R.id.ll_select_method_yy_circle) != null);
        // Picking the ll_select_method_yy_circle option completes the apply. The cancel bar
        // appearing shows the job is booked.
        shown(R.id.ll_select_method_yy_circle).performClick();
        waitFor(() -> detail.findViewById(R.id.ll_job_detail_cancel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void subscribingToTheEmployerOfAJob() throws Exception {
        PartTimeJobDetailActivity detail = open("502");
        // The subscribe view may be missing or hidden until the employer data arrives, so both are
        // polled, and findViewById runs again each round.
        waitFor(() -> detail.findViewById(R.id.tv_employer_subscribe) != null
                && detail.findViewById(R.id.tv_employer_subscribe).getVisibility() == View.VISIBLE);
        TextView subscribe = detail.findViewById(R.id.tv_employer_subscribe);
        // The label before the tap is kept so the wait can detect any change. The exact
        // unsubscribe text is checked after.
        String before = subscribe.getText().toString();
        subscribe.performClick();
        // Subscribing goes through a confirmation popup, and its OK sends the request.
        waitFor(() -> shown(R.id.tv_dialog_ok) != null);
        shown(R.id.tv_dialog_ok).performClick();
        waitFor(() -> !subscribe.getText().toString().equals(before));
        assertEquals(detail.getString(com.calderio.componentservice.R.string.unsubscribe_job_detail), subscribe.getText().toString());

        // A fresh view model reads the subscribed employers from the backend, so the subscription
        // must have been stored there, not only on this screen. observeForever needs no lifecycle
        // owner, and the AtomicReference carries the value from the observer to the polling
        // lambda.
        PartEmployerSubscribeListViewModel mine = new PartEmployerSubscribeListViewModel();
        AtomicReference<List<EmployerSubscribeBean>> subscribed = new AtomicReference<>();
        mine.getSubscribedEmployers().observeForever(subscribed::set);
        waitFor(() -> subscribed.get() != null);
        assertEquals("Orchard Events", subscribed.get().get(0).name);
    }

    @Test
    public void theTabsOfAJobShowHowToReport() throws Exception {
        PartTimeJobDetailActivity detail = open("501");
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        // Tabs are added after the job loads, so their count is polled. 8 tabs are expected, with
        // How to report at index 2.
        waitFor(() -> tabs.getTabCount() == 8);
        assertEquals(detail.getString(com.calderio.componentservice.R.string.how_to_report),
                ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Page 2 is selected before its fragment's view is read. The steps list fills
        // asynchronously, so only a non-empty adapter is awaited.
        pager.setCurrentItem(2);
        View howToReport = ((ViewPagerFragmentAdapter) pager.getAdapter()).getItem(2).getView();
        RecyclerView steps = howToReport.findViewById(R.id.recyclerView);
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theSlotsTabListsTheEmployersOtherJobs() throws Exception {
        PartTimeJobDetailActivity detail = open("502");
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Page 1 is selected before its fragment's view is read, as in the how-to-report test.
        pager.setCurrentItem(1);
        RecyclerView slots = ((ViewPagerFragmentAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_view);
        // Event Crew's employer (502) has two other jobs
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
    }

    @Test
    public void inBritainAnAppliedJobOffersItsDocument() throws Exception {
        // Country 17 is set before the detail is built. The flow up to the apply-method choice is
        // the same as for job 503 in aJobWithWhatsAppAsksHowToApply.
        BaseApplication.APP_COUNTRY = 17;
        PartTimeJobDetailActivity detail = open("503");
        detail.findViewById(R.id.button_apply).performClick();
        waitFor(() -> shown(R.id.tv_are_you_sure_confirm) != null);
        shown(R.id.tv_are_you_sure_confirm).performClick();
        waitFor(() -> shown(R.id.ll_select_method_yy_circle) != null);
        shown(R.id.ll_select_method_yy_circle).performClick();
        // After booking, a success popup must offer a document row with its video row gone.
        // Tapping the document row starts the document web activity, matched by name.
        waitFor(() -> shown(R.id.ll_britain_apply_success_document) != null);
        assertEquals(View.GONE, shown(R.id.ll_britain_apply_success_video).getVisibility());
        shown(R.id.ll_britain_apply_success_document).performClick();
        assertEquals("com.calderio.componentservice.ui.GoogleDocumentWebActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Singapore's main screen (the part-time main shell), jobs tab: a job row opens that job's detail. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the start's screen: room below the new jobs
    public void aJobRowOfTheMainShellOpensItsDetail() throws Exception {
        // The main shell is built for a non-tourist member, at country 0 from signIn.
        BaseApplication.isTourist = false;
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class).setup().get();
        RecyclerView jobs = main.findViewById(R.id.recycle_view_job_list);
        // Polls until a row with job_view is bound. The first one found is tapped, and its intent
        // must carry 501 as notifJobId.
        waitFor(() -> jobs.findViewById(R.id.job_view) != null);
        jobs.findViewById(R.id.job_view).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PartTimeJobDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("501", started.getStringExtra("notifJobId"));
    }

    /** Britain's main screen, jobs tab: a job row opens the job's detail. */
    @Test
    public void aJobRowOfTheBritishMainScreenOpensItsDetail() throws Exception {
        // The British main screen comes from another module. Country 17 and a non-tourist member
        // are set before it is built.
        BaseApplication.APP_COUNTRY = 17;
        BaseApplication.isTourist = false;
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.job_view) != null);
        main.findViewById(R.id.job_view).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the main screen may start other activities first, so started intents are
        // skipped until one names the detail activity. If none does, started ends as null and the
        // next line fails.
        while (started != null && !PartTimeJobDetailActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("501", started.getStringExtra("notifJobId"));
    }
}
