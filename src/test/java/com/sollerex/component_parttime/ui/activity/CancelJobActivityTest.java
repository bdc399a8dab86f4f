/*
 * Robolectric test that books job 501 with a raw HTTP POST, opens its detail and cancels it
 * through CancelJobActivity. It first confirms with no reason and expects a toast while the page
 * stays open. It then chooses a reason, types text, attaches a small temporary photo and confirms
 * again. It expects the page to finish and a success dialog to appear. Reopening the detail must
 * no longer show the cancel section.
 */
package com.sollerex.component_parttime.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.backend.StubBackend;

/**
 * Cancelling a booked job from its detail: the reason (and a photo) go to the stand-in, and the
 * job shows as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelJobActivityTest {

    /**
     * Token of this test's member, reused as the Authorization header for the direct apply
     * request.
     */
    private String token;

    @Before
    public void signIn() {
        // Points the app at StubBackend and resets the cached service and country before a token
        // is stored.
        YYConstants.API_BASE_URL = StubBackend.start();
        PartTimeApiServiceCache.partTimeApiService = null;
        BaseApplication.APP_COUNTRY = 0;
        token = "cancel-job-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Same polling as elsewhere but with a 20 second limit: it idles the main looper, checks,
     * sleeps 20 ms, and reports the latest toast on timeout.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the view tree depth-first and matches only a TextView whose whole text equals the
     * string, not one that merely contains it.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Checks every showing dialog's decor view, so the success message is found whichever dialog
     * holds it.
     */
    private static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    /**
     * Tapping submit opens a dialog fragment tagged "cancel_job_dialog". Its yes button is tapped
     * once the fragment exists, then the looper is idled so the click's work runs.
     */
    private static void confirm(CancelJobActivity page) throws InterruptedException {
        page.findViewById(R.id.button_submit).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("cancel_job_dialog") != null);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("cancel_job_dialog");
        dialog.getDialog().findViewById(R.id.tv_cancel_job_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBookedJobIsCancelledWithItsReasonAndPhoto() throws Exception {
        // The job is booked by POSTing job_id=501 as a form body, with the header formed as
        // "bearer" plus the token.
        HttpURLConnection apply = (HttpURLConnection) new URL(YYConstants.API_BASE_URL + "/index.php/api/employee/job/apply").openConnection();
        apply.setRequestMethod("POST");
        apply.setDoOutput(true);
        apply.setRequestProperty("Authorization", "bearer" + token);
        apply.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        apply.getOutputStream().write("job_id=501".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, apply.getResponseCode());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobDetailActivity.class).putExtra("notifJobId", "501");
        PartTimeJobDetailActivity detail = Robolectric.buildActivity(PartTimeJobDetailActivity.class, open).setup().get();
        // The cancel section appears only once the detail has loaded a job the member has booked.
        waitFor(() -> detail.findViewById(R.id.ll_job_detail_cancel).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.button_cancel).performClick();
        // Takes the next started intent without checking its class and builds CancelJobActivity
        // from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CancelJobActivity page = Robolectric.buildActivity(CancelJobActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No reason typed: refused on the page.
        confirm(page);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.calderio.componentservice.R.string.please_add_reason),
                ShadowToast.getTextOfLatestToast());
        // Refusal leaves the page open.
        assertFalse(page.isFinishing());

        ((RadioGroup) page.findViewById(R.id.radio_group_cancel_job)).check(R.id.radio_sick);
        ((EditText) page.findViewById(R.id.edit_text_other_reason)).setText("Fever");
        // A three-byte temp file serves as the photo, since only its path is handed to the page.
        File photo = File.createTempFile("cancel", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Calls the page's photo callback directly with the path, bypassing any picker.
        page.getPhotoSuccess(photo.getPath());
        confirm(page);
        // A confirmation with a reason finishes the page right away, and the success dialog is
        // polled for afterwards.
        assertTrue(page.isFinishing());
        String done = RuntimeEnvironment.getApplication().getString(R.string.cancel_job_success);
        waitFor(() -> dialogShows(done));

        // The same intent reopens job 501 to check that its state changed on the backend.
        PartTimeJobDetailActivity again = Robolectric.buildActivity(PartTimeJobDetailActivity.class, open).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_job_title)).getText().length() > 0);
        // Waits until the cancel section is no longer visible.
        waitFor(() -> again.findViewById(R.id.ll_job_detail_cancel).getVisibility() != View.VISIBLE);
    }
}
