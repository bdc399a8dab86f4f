/*
 * Covers the medical-certificate flow against StubBackend. It loads the day's missed jobs and
 * uploads a photo for one of them. A job not missed is rejected, and a missed one is accepted. The
 * upload is then read back from the MC history with its bytes unchanged, and the pending count
 * shows in the active counts. A second test checks that a day without missed jobs shows an error
 * popup and clears the selection. signIn keeps the token in a field because the history call takes
 * it directly. The upload helper builds a fresh view model for each attempt, so one attempt's
 * state cannot leak into the next.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.luck.picture.lib.entity.LocalMedia;
import com.sollerex.component_parttime.bean.response.MCHandlerList;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.mc.PartTimeMCUploadFragment;
import com.sollerex.component_parttime.mvvm.model.MCModel;
import com.sollerex.component_parttime.mvvm.vm.PartTimeMCUploadViewModel;
import com.sollerex.component_parttime.mvvm.vm.PartTimeMyActiveViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * A medical certificate (MC) for a missed job: the day's missed jobs, the upload, and the pending
 * MC in the "my active" counts.
 */
@RunWith(RobolectricTestRunner.class)
public class MCUploadTest {
    /**
     * Needed later as "bearer" + token for the direct MCModel history request.
     */
    private String token;

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        PartTimeApiServiceCache.partTimeApiService = null;
        token = "mc-upload-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Waits up to 10 seconds. idle runs only the tasks already due and does not advance the looper
     * clock, so delayed posts stay queued.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Sets the job id and the selected image directly on the view model, skipping the picker. The
     * image's compress path points at the given file. The helper then observes the LiveData
     * returned by uploadMC and returns its first value: true if the upload was taken, false if it
     * was refused.
     */
    private static Boolean upload(String jobId, File photo) throws InterruptedException {
        PartTimeMCUploadViewModel mc = new PartTimeMCUploadViewModel();
        mc.mSelectJobId = jobId;
        LocalMedia media = new LocalMedia();
        media.setCompressPath(photo.getPath());
        mc.mImageSelectLiveData.setValue(media);
        AtomicReference<Boolean> sent = new AtomicReference<>();
        // observeForever needs no lifecycle owner, so the LiveData can be watched outside any
        // activity.
        mc.uploadMC("Fever").observeForever(sent::set);
        waitFor(() -> sent.get() != null);
        return sent.get();
    }

    @Test
    public void anMCForAMissedJobIsPending() throws Exception {
        PartTimeMCUploadViewModel day = new PartTimeMCUploadViewModel();
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        // the picker offers yesterday to tomorrow; the member missed a job today
        day.getMCNoShowJobs(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date())).observeForever(loaded::set);
        waitFor(() -> loaded.get() != null);
        // The first job in the loaded list must be the one the member missed.
        assertEquals("Banquet Server", day.mJobList.get(0).job_title);

        File photo = File.createTempFile("mc-photo", ".jpg");
        // Arbitrary bytes; after the download they are compared with this same array to show the
        // stored file was not changed.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xFF, 0, '\r', '\n'};
        Files.write(photo.toPath(), picture);
        // Job 501 was not missed, so the upload returns false and shows the backend's message as a
        // toast; job 9101 is then accepted.
        assertFalse(upload("501", photo));
        assertEquals("You did not miss this job", ShadowToast.getTextOfLatestToast());
        assertTrue(upload("9101", photo));

        // the pending MCs list it with its job and the photo as sent
        MCHandlerList mc = new MCModel().getMCHistory("bearer" + token, 1, null, null, 1, null).blockingFirst().data.list.get(0);
        assertEquals("Banquet Server", mc.job_title);
        assertEquals(1, mc.status);
        // Fetches the stored image by its URL and compares it byte for byte with what was sent;
        // try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(mc.image.get(0)).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }

        PartTimeMyActiveViewModel active = new PartTimeMyActiveViewModel();
        // The count arrives as the string "1", not a number, so it is compared as text.
        active.refreshPartTimeMyActiveJobCount();
        waitFor(() -> active.mActiveCountLiveData.getValue() != null);
        assertEquals("1", active.mActiveCountLiveData.getValue().mc_pending_count);
    }

    @Test
    public void aDayWithNoMissedJobShowsTheErrorPopup() throws Exception {
        // PartTimeSuperActivity hosts the fragment class named in the clazzName extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PartTimeSuperActivity.class)
                .putExtra("clazzName", PartTimeMCUploadFragment.class.getName());
        PartTimeSuperActivity page = Robolectric.buildActivity(PartTimeSuperActivity.class, open).setup().get();
        // The fragment is added after setup returns, so the test waits for it to appear in
        // fl_content.
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);
        Fragment upload = page.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Scoped to the fragment; the test relies on the fragment observing this instance, so
        // setting its date drives the page.
        PartTimeMCUploadViewModel mc = ViewModelProviders.of(upload).get(PartTimeMCUploadViewModel.class);
        // the date picker's tomorrow: the member missed no job that day
        mc.mSelectDateLD.setValue(String.valueOf(System.currentTimeMillis() + 24 * 3600_000L));
        // Waits for a dialog whose layout has the popup message view, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_message) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("There is no no-show job on this date for which an MC can be uploaded.",
                ((TextView) popup.findViewById(R.id.tv_popup_message)).getText().toString());
        // After the error the job title falls back to "-" and no job id stays selected.
        assertEquals("-", ((TextView) page.findViewById(R.id.tv_job_title)).getText().toString());
        assertNull(mc.mSelectJobId);
    }
}
