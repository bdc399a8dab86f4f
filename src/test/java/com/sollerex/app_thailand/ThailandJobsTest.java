/*
 * Drives Thailand's main screen and its pay-issue pages in Robolectric against the HTTP backend
 * that StubBackend.start() runs. Before each test, signIn points YYConstants.API_BASE_URL at that
 * backend, stores a token unique to the run and sets the app country to 3 before any activity
 * exists. Each test builds its activities by hand and clicks their views. It then either drains
 * the main looper with idle() or polls with waitFor until network results reach the views. Tab
 * pages are found in the fragment manager by the tags the main screen gives them, and backend
 * records are read back to check what a submit stored.
 */
package com.sollerex.app_thailand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.widget.view.LoadRetryTextView;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenridor.yyjobs.ui.activity.SelectCountyActivity;
import com.sollerex.app_thailand.router.AppThailandService;
import com.sollerex.app_thailand.ui.main.ThailandMainActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;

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
 * Thailand's main screen, opened by choosing Thailand, against the stand-in backend: the home page shows the job tips the backend
 * sends, the home's wallet entry switches the main screen to its wallet tab, and news feed and Me are
 * the country modules' news feed home and Me page; a pay issue is reported through IAppThailandService.
 */
@RunWith(RobolectricTestRunner.class)
public class ThailandJobsTest {

    /**
     * The Robolectric application, taken in signIn and used for preferences, the started-activity
     * record, permission grants and the intents that host pages.
     */
    private Application app;

    @Before
    public void signIn() {
        // The returned base URL must be in place before any activity is built, so requests made
        // while a page is set up go to this backend.
        YYConstants.API_BASE_URL = StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The System.nanoTime() suffix keeps each run from reusing an earlier token under the
        // preference key that other tests also read back.
        SPUtils.getInstance(app).putString("user_token_v3", "thailand-" + System.nanoTime());
        BaseApplication.isTourist = false;
        // The country is written to both the static field and the stored preference, so code
        // reading either one sees 3.
        BaseApplication.APP_COUNTRY = 3;
        SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, "3");
    }

    @Test
    public void choosingThailandOpensItsHomeWithTheBackendsJobTipsAndTabs() throws Exception {
        // setup() takes the chooser through create, start and resume, so its country rows exist
        // before one is clicked.
        FragmentActivity select = Robolectric.buildActivity(SelectCountyActivity.class).setup().get();
        // Clicking the row with the text Thailand is expected to set APP_COUNTRY to 3 and start
        // the main screen; idle() runs the posted work before the asserts.
        rowWithText(select.findViewById(com.fenridor.yyjobs.R.id.ll_select_country_list), "Thailand").performClick();
        idle();
        assertEquals(3, BaseApplication.APP_COUNTRY);
        // Robolectric records started activities instead of launching them, so the main screen is
        // then built by hand from the recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThailandMainActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity main = Robolectric.buildActivity(ThailandMainActivity.class, intent).setup().get();
        RecyclerView tips = main.findViewById(R.id.recycler_view_job_tips);
        // Tips arrive asynchronously: the poll waits until an adapter is attached and its data
        // holds exactly one tip.
        waitFor(() -> tips.getAdapter() != null && ((BaseQuickAdapter<?, ?>) tips.getAdapter()).getData().size() == 1);
        assertTrue(main.findViewById(R.id.group_tab_home).isSelected());

        // Lets more than one second pass before the wallet click, the same gap the other tests
        // leave between taps that must register.
        Thread.sleep(1100);
        main.findViewById(R.id.cl_home_wallet).performClick();
        // The wallet entry switches tabs; the fragment carrying the tag MalaySalaryBalanceFragment
        // appearing in the manager confirms it.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MalaySalaryBalanceFragment") != null);
        assertTrue(main.findViewById(R.id.group_tab_wallet).isSelected());

        // The news feed tab is the country modules' news feed home; Me is their Me page.
        main.findViewById(R.id.group_tab_newsfeed).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MalayNewsFeedHomeFragment") != null);
        main.findViewById(R.id.group_tab_me).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MalayHomeMeFragment") != null);
    }

    /**
     * Covers one pay issue end to end: an empty submit refused, 10 hours recalculated to 120.00,
     * the report stored by the backend, and the reopened detail page.
     */
    @Test
    public void payIssueIsReportedWithTheRecalculatedAmount() throws Exception {
        // The wallet's paid job 12 (8 hours at 12.00), as its invoice page hands it over.
        JobDetailResponseData paid = new Gson().fromJson("{\"id\":\"12\",\"salary_amount\":\"96.00\","
                + "\"allow_report_type\":\"salary_adjustment\",\"schedule\":{\"cpf\":\"0\",\"employer_name\":\"Marina Hotel\","
                + "\"job_date\":\"2026-12-12 00:00:00\",\"job_start_date\":\"10:00\",\"job_end_date\":\"18:00\","
                + "\"total\":\"8\",\"hourly_rate\":\"12.00\"}}", JobDetailResponseData.class);
        // The test hosts the submit page the way PartTimeSuperActivity hosts any page, by the
        // fragment's class name and its argument bundle.
        Fragment page = new AppThailandService().obtainPartJobIssueSubmitFragment(paid);
        Intent intent = new Intent(app, PartTimeSuperActivity.class)
                .putExtra("clazzName", page.getClass().getName()).putExtra("bundle", page.getArguments());
        FragmentActivity host = Robolectric.buildActivity(PartTimeSuperActivity.class, intent).setup().get();
        // Lets the hosted page be added and laid out before its views are looked up.
        idle();
        TextView submit = host.findViewById(R.id.tv_submit_issue_submit);

        // Nothing to claim yet: refused with the app's message.
        Thread.sleep(1100);
        submit.performClick();
        idle();
        assertEquals("Please input Total Amount Shortage", ShadowToast.getTextOfLatestToast());

        // 10 hours worked: the backend recalculates the pay; the member describes the issue.
        ((EditText) host.findViewById(R.id.et_hourly_rate)).setText("10");
        LoadRetryTextView total = host.findViewById(R.id.loadview_total_amount);
        // Worked number: 10 hours at the job's hourly rate of 12.00 gives 120.00, the figure the
        // page must show after the backend recalculates.
        waitFor(() -> "120.00".equals(total.getText()));
        ((EditText) host.findViewById(R.id.et_submit_issue_des)).setText("I worked two hours longer");
        // The report count for wallet record 1001 is taken before submitting, so reports left by
        // earlier runs do not matter.
        int before = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "wallet", "1001").getAsJsonArray("reports").size();
        Thread.sleep(1100);
        submit.performClick();
        // The submit has counted only once the backend's list has grown by exactly one.
        waitFor(() -> stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "wallet", "1001").getAsJsonArray("reports").size() == before + 1);
        // The new report is read at index before, which relies on the backend appending it at the
        // end.
        JsonObject report = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "wallet", "1001").getAsJsonArray("reports").get(before).getAsJsonObject();
        assertEquals("I worked two hours longer", report.get("desc").getAsString());
        // report_salary comes back as a string and is compared as a number within 0.001, so both
        // 120 and 120.00 pass.
        assertEquals(120.0, Double.parseDouble(report.get("report_salary").getAsString()), 0.001);

        // Reopened, the report reads each figure beside its label, with no CPF row for Thailand.
        Fragment detail = new AppThailandService().obtainPartJobIssueDetailFragment(report.get("id").getAsString());
        // The detail page is hosted the same way, from the fragment AppThailandService builds for
        // the stored report's id.
        FragmentActivity shown = Robolectric.buildActivity(PartTimeSuperActivity.class, new Intent(app, PartTimeSuperActivity.class)
                .putExtra("clazzName", detail.getClass().getName()).putExtra("bundle", detail.getArguments())).setup().get();
        TextView amount = shown.findViewById(R.id.tv_issue_detail_total_amount);
        waitFor(() -> "120.00".contentEquals(amount.getText()));
        // The label is read as the first child of the amount's parent, so the label and the figure
        // must sit in one group.
        assertEquals("Total amount shortage", ((TextView) ((ViewGroup) amount.getParent()).getChildAt(0)).getText().toString());
        // isShown() is false when a view or any of its ancestors is not visible, so this holds
        // only if both views are hidden.
        assertTrue(!shown.findViewById(R.id.tv_cpf_deduction).isShown() && !shown.findViewById(R.id.iv_issue_img_delete).isShown());
    }

    /**
     * A no-show job whose JSON has no salary_amount must open with the total at 0.0, the text a
     * double zero prints as.
     */
    @Test
    public void aNoShowIssueWithoutASalaryAmountOpensAtZero() throws Exception {
        // A no-show job the wallet hands over with no pay on it.
        JobDetailResponseData noShow = new Gson().fromJson("{\"id\":\"13\",\"allow_report_type\":\"no_show\","
                + "\"schedule\":{\"cpf\":\"0\",\"employer_name\":\"Marina Hotel\",\"job_date\":\"2026-12-13 00:00:00\","
                + "\"job_start_date\":\"10:00\",\"job_end_date\":\"18:00\",\"total\":\"8\",\"hourly_rate\":\"12.00\"}}",
                JobDetailResponseData.class);
        Fragment page = new AppThailandService().obtainPartJobIssueSubmitFragment(noShow);
        Intent intent = new Intent(app, PartTimeSuperActivity.class)
                .putExtra("clazzName", page.getClass().getName()).putExtra("bundle", page.getArguments());
        FragmentActivity host = Robolectric.buildActivity(PartTimeSuperActivity.class, intent).setup().get();
        idle();
        LoadRetryTextView total = host.findViewById(R.id.loadview_total_amount);
        // Read after a single idle(), without polling, so this is the value the page shows as soon
        // as it opens.
        assertEquals("0.0", total.getText().toString());
    }

    @Test
    public void recreatedMainScreenKeepsOneFragmentPerTab() throws Exception {
        // Location permissions are granted before the screen is built, so it starts with them
        // already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(app, ThailandMainActivity.class);
        org.robolectric.android.controller.ActivityController<ThailandMainActivity> controller =
                Robolectric.buildActivity(ThailandMainActivity.class, intent).setup();
        // Selecting Me first means both the home and Me fragments exist before the activity is
        // recreated.
        controller.get().findViewById(R.id.group_tab_me).performClick();
        idle();
        // Rotated: the fragment manager brings back home and Me; the home tab shows again.
        controller.recreate();
        idle();
        androidx.fragment.app.FragmentManager fm = controller.get().getSupportFragmentManager();
        // Counting by tag catches a duplicated home fragment, which findFragmentByTag alone would
        // hide by returning just one match.
        int homes = 0;
        for (Fragment f : fm.getFragments()) {
            if ("ThailandHomeFragment".equals(f.getTag())) homes++;
        }
        assertEquals(1, homes);
        // Me comes back hidden because home is the tab shown after recreation.
        assertTrue(fm.findFragmentByTag("MalayHomeMeFragment").isHidden());
    }

    /**
     * Scans only the direct children of list for a TextView whose text equals text, and fails the
     * test with an AssertionError when none matches.
     */
    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * holds() may throw checked exceptions, so a condition can read backend records directly.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Polls for up to ten seconds of wall time and fails with the latest toast text, which often
     * holds the app's own error message.
     */
    private static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            // the page asks for the recalculated pay half a second after the last keystroke
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives threads outside the looper time to deliver their responses.
            Thread.sleep(20);
        }
    }
}
