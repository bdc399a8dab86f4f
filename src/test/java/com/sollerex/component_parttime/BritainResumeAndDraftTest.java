/*
 * Robolectric tests of the UK profile against StubBackend. One posts a resume file to the Me tab
 * through LiveEventBus and reads the uploaded copy back from the profile's URL. The other opens
 * the additional-info editor, checks it shows profile data, saves a draft and reopens it. Each
 * test keeps its fresh token in a field for later direct profile reads.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.employeeprofilecomponent.ui.activity.EditAdditionalInfoActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.app_britain.ui.BritainEditAdditionalInfoFragment;
import com.sollerex.app_britain.ui.UKMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stub.backend.StubBackend;

/**
 * Britain's profile: a resume chosen on the Me tab is uploaded and kept in the member's profile; the
 * additional-info form shows the profile while the member has no draft, and a saved draft when there is one.
 */
@RunWith(RobolectricTestRunner.class)
public class BritainResumeAndDraftTest {

    /**
     * Set in signIn and reused in the bearer header of direct profile reads, so those reads see
     * the same member as the screens.
     */
    private String token;

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        BaseApplication.APP_COUNTRY = 17;
        BaseApplication.isTourist = false;
        token = "uk-profile-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
    }

    @After
    public void backToSingapore() {
        BaseApplication.APP_COUNTRY = 0;
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Same polling scheme with a 20-second limit. The failure message carries the latest toast
        // text, showing what the app last reported.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResumeChosenOnTheMeTabIsKeptInTheProfile() throws Exception {
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        // Waits until the profile is cached under "cache_user_profile_v7" and the empty-resume
        // view exists, so the Me tab is ready to take a file.
        waitFor(() -> ACache.get(RuntimeEnvironment.getApplication()).getAsObject("cache_user_profile_v7") != null
                && main.findViewById(com.sollerex.app_malay.R.id.iv_resume_empty) != null);
        File cv = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my-cv.pdf");
        java.nio.file.Files.write(cv.toPath(), "%PDF-1.4 Alex Tan".getBytes(StandardCharsets.UTF_8));
        // The Me tab takes the chosen file's path from this event channel; posting the absolute
        // path here is how the test chooses the file.
        LiveEventBus.get("event_fulltime_resume_file").post(cv.getAbsolutePath());
        waitFor(() -> "Your resume has been uploaded".equals(ShadowToast.getTextOfLatestToast()));

        // the profile read next holds the file, served where it says
        String resume = new GlobalModel().getUserProfile("bearer" + token).blockingFirst().getData().getInfo().resume;
        assertTrue(resume, resume.endsWith("my-cv.pdf"));
        // Downloads the file from the returned URL and compares its bytes with what was written,
        // so the upload carried the content and not only the name.
        assertEquals("%PDF-1.4 Alex Tan", new String(new URL(resume).openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void theFormShowsTheProfileUntilADraftIsSavedThenTheDraft() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        // Until a draft exists, the field is filled from the profile, which arrives
        // asynchronously; hence the wait that follows.
        EditText surname = form(host).getView().findViewById(com.sollerex.app_britain.R.id.edit_text_surname);
        // no draft: the member's own surname
        waitFor(() -> "Tan".contentEquals(surname.getText()));

        surname.setText("Tanaka");
        Thread.sleep(1100); // the draft button takes one tap a second
        form(host).getView().findViewById(com.calderio.employeeprofilecomponent.R.id.button_save_draft).performClick();
        // Finishing after the draft tap marks the draft as saved.
        waitFor(host::isFinishing);

        // A second editor, built fresh, must now load the draft's surname instead of the
        // profile's.
        FragmentActivity again = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        EditText saved = form(again).getView().findViewById(com.sollerex.app_britain.R.id.edit_text_surname);
        waitFor(() -> "Tanaka".contentEquals(saved.getText()));
    }

    /**
     * Finds the UK form among the fragments the host's support fragment manager holds, and fails
     * the test if it is absent.
     */
    private static Fragment form(FragmentActivity host) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof BritainEditAdditionalInfoFragment) return f;
        }
        throw new AssertionError("the UK form is not shown");
    }
}
