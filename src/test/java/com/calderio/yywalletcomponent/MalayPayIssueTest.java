/*
 * Follows a Malaysian pay issue from a job invoice to the issue's detail page under Robolectric,
 * against the data StubBackend serves. @Before signs in with a fresh token and sets APP_COUNTRY to
 * 1, and @After sets it back to 0 so the static value does not carry into later tests. The single
 * test opens EWalletParentActivity on the invoice fragment and clicks report. It then checks the
 * SOCSO and EIS figures and the layout of the submit form, changes the hours, submits, and checks
 * the detail page. The local helpers poll the main looper, find fragments whose views exist and
 * read label text.
 */
package com.calderio.yywalletcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.widget.view.LoadRetryTextView;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.sollerex.app_malay.ui.ewallet.MalayPartTimeJobIssueDetailFragment;
import com.sollerex.app_malay.ui.ewallet.MalayPartTimeJobSubmitIssueFragment;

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
 * Malaysia's pay issue from a job's invoice: the job's SOCSO and EIS deductions, what the reported
 * hours add to them, and the report's page showing both.
 */
@RunWith(RobolectricTestRunner.class)
public class MalayPayIssueTest {

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 1;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "malay-issue-" + System.nanoTime());
    }

    @After
    public void backToSingapore() {
        BaseApplication.APP_COUNTRY = 0;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Each round idles the main looper so posted answers reach the views, then sleeps 20 ms of
     * real time for background requests. After 15 s it fails, putting the last toast's text in the
     * message.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches only the fragments directly in the activity's manager. A match whose view is not
     * yet created counts as absent, so waitFor keeps polling.
     */
    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    /**
     * A LoadRetryTextView is read through its own getText. Any other view is cast to TextView, so
     * a missing id or another view type throws instead of returning a value.
     */
    private static String text(View page, int id) {
        View view = page.findViewById(id);
        return view instanceof LoadRetryTextView ? ((LoadRetryTextView) view).getText() : ((TextView) view).getText().toString();
    }

    private static int screenY(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[1];
    }

    /**
     * The qualifiers give the window a fixed 360 by 640 dp size, so the on-screen positions
     * compared below come from a real layout.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPayIssueShowsTheJobsSocsoAndEisAndWhatTheReportedHoursAdd() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", "13");
        // clazzName names the fragment the host shows, and bundle carries its arguments with
        // transaction 13.
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, new Intent(RuntimeEnvironment.getApplication(), EWalletParentActivity.class)
                .putExtra("clazzName", "PartJobInvoiceDetailFragment").putExtra("bundle", bundle)).setup().get();
        TextView report = host.findViewById(R.id.tv_job_detail_report);
        waitFor(() -> report.getVisibility() == View.VISIBLE);
        report.performClick();

        waitFor(() -> fragment(host, MalayPartTimeJobSubmitIssueFragment.class) != null);
        View form = fragment(host, MalayPartTimeJobSubmitIssueFragment.class).getView();
        // The first figure is polled because it arrives asynchronously; once SOCSO ends with 0.33,
        // the EIS figure is checked directly.
        waitFor(() -> text(form, com.sollerex.app_malay.R.id.tv_malay_socso).endsWith("0.33"));
        assertEquals(true, text(form, com.sollerex.app_malay.R.id.tv_malay_eis).endsWith("0.13"));
        // SOCSO's figure stands beside its label inside the box the code shows; it and the hours field stand above Submit
        android.view.ViewGroup socsoRow = (android.view.ViewGroup) form.findViewById(com.sollerex.app_malay.R.id.tv_malay_socso).getParent();
        assertEquals("SOCSO", ((TextView) socsoRow.getChildAt(0)).getText().toString());
        assertEquals(com.sollerex.app_malay.R.id.ll_malay_epf_box, ((View) socsoRow.getParent()).getId());
        // This is the screen y of Submit's top edge. The hours field's bottom and the SOCSO row's
        // bottom must be at or above it, and a height above zero shows the field was laid out.
        int submitTop = screenY(form.findViewById(com.sollerex.app_malay.R.id.tv_submit_issue_submit));
        View hours = form.findViewById(com.sollerex.app_malay.R.id.et_hourly_rate);
        assertEquals(true, hours.getHeight() > 0 && screenY(hours) + hours.getHeight() <= submitTop && screenY(socsoRow) + socsoRow.getHeight() <= submitTop);
        // 7 hours instead of 6: 11.00 more pay adds its share of each deduction
        ((EditText) form.findViewById(com.sollerex.app_malay.R.id.et_hourly_rate)).setText("7");
        // Advances the looper clock by one second, so work the hours field posts with a delay runs
        // before the shortage is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "0.06".equals(text(form, com.sollerex.app_malay.R.id.loadview_socso_shortage)));
        ((EditText) form.findViewById(com.sollerex.app_malay.R.id.et_submit_issue_des)).setText("I stayed one hour longer");
        // Thread.sleep lets real wall-clock time pass before Submit, and the paused looper clock
        // does not follow it.
        Thread.sleep(1100);
        form.findViewById(com.sollerex.app_malay.R.id.tv_submit_issue_submit).performClick();

        waitFor(() -> fragment(host, MalayPartTimeJobIssueDetailFragment.class) != null);
        View detail = fragment(host, MalayPartTimeJobIssueDetailFragment.class).getView();
        // The detail page must repeat the 0.06 SOCSO shortage and the 0.13 EIS the form showed.
        waitFor(() -> text(detail, com.sollerex.app_malay.R.id.tv_socso_shortage).endsWith("0.06"));
        assertEquals(true, text(detail, com.sollerex.app_malay.R.id.tv_malay_eis).endsWith("0.13"));
        // the shortage sits in its row beside its label, inside the box the fragment shows for Malaysia
        android.view.ViewGroup row = (android.view.ViewGroup) detail.findViewById(com.sollerex.app_malay.R.id.tv_socso_shortage).getParent();
        assertEquals("SOCSO shortage", ((TextView) row.getChildAt(0)).getText().toString());
        // Compared by identity: the row's parent must be this page's own ll_malay_shortage view.
        assertEquals(detail.findViewById(com.sollerex.app_malay.R.id.ll_malay_shortage), row.getParent());
    }
}
