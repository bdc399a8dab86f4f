/*
 * Robolectric tests that drive the Singapore batch certificate flow against a local stub backend.
 * A select view model uploads temp files for recognition, and a list view model fetches the
 * recognised rows and saves completed ones. The list activity is checked for its per-row
 * validation, its self-refresh and its expired-session dialog. setUp points the API base URL at
 * the stub and stores a member token and country 0, while waitFor pumps the main looper until a
 * LiveData value or adapter state appears. Tests read and change the stub's in-memory store to
 * check saved data or to alter a file's recognition status.
 */
package com.calderio.employeeprofilecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.BatchUploadCertListData;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.calderio.employeeprofilecomponent.mvp.presenter.SingaporeBatchSelectCertViewModel;
import com.calderio.employeeprofilecomponent.mvp.presenter.SingaporeBatchUploadCertListViewModel;
import com.calderio.employeeprofilecomponent.ui.activity.SingaporeBatchUploadCertListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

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
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * Singapore batch certificate upload: the picked files are recognised into rows, the member completes them and
 * saves them; a lost session on the list page asks to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class SingaporeBatchCertTest {

    /**
     * Stored under "user_token_v3"; the stub keeps this member's record under "token " followed by
     * this value, which is the key the store lookups below use.
     */
    private static final String TOKEN = "batch-cert-member";
    private SPUtils sp;

    @Before
    public void setUp() {
        // The stub's URL replaces the API base before anything else runs, and the cached service
        // is cleared next so no request goes through a service created earlier.
        YYConstants.API_BASE_URL = StubBackend.start();
        GlobalApiServiceCache.globalApiService = null;
        sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("user_token_v3", TOKEN);
        BaseApplication.isTourist = false;
        // Country 0 is written both to the static field and to preferences so either source gives
        // the same value.
        BaseApplication.APP_COUNTRY = 0;
        sp.putString(BaseApplication.SP_APP_COUNTRY, "0");
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for at most 10 seconds, with a 20 ms sleep per pass, so it makes roughly 500 checks.
     * Each pass idles the main looper first so posted callbacks and LiveData updates run before
     * the condition is checked. On timeout the last toast goes into the error to show what the
     * code reported.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call makes a fresh temp directory so repeated names never collide, and the three-byte
     * body only has to make the file non-empty. The given name is the file name the upload sends.
     */
    private static LocalMedia file(String name) throws Exception {
        File f = new File(Files.createTempDirectory("certs").toFile(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setRealPath(f.getPath());
        return media;
    }

    /**
     * Adds one entry per name and then appends the "0" placeholder last, so batchUploadCert sees
     * the real files followed by it. The observer is registered before the call so the result is
     * not missed, and the helper fails unless that result is true.
     */
    private static void recognise(String... names) throws Exception {
        SingaporeBatchSelectCertViewModel select = new SingaporeBatchSelectCertViewModel();
        for (String name : names) select.mDatas.add(file(name));
        LocalMedia placeholder = new LocalMedia();
        placeholder.setRealPath("0");
        select.mDatas.add(placeholder);
        AtomicReference<Boolean> uploaded = new AtomicReference<>();
        select.mUploadFoodCertLD.observeForever(uploaded::set);
        select.batchUploadCert();
        waitFor(() -> uploaded.get() != null);
        assertTrue(uploaded.get());
    }

    @Test
    public void certificatesAreRecognisedCompletedAndSaved() throws Exception {
        // The stub is expected to recognise only the first name, giving the second row an empty
        // type, as the assertions below check.
        recognise("food_hygiene_2026.png", "scan01.png");

        SingaporeBatchUploadCertListViewModel list = new SingaporeBatchUploadCertListViewModel();
        AtomicReference<List<BatchUploadCertListData>> rows = new AtomicReference<>();
        list.mCertListLiveData.observeForever(rows::set);
        list.getBatchUploadCertList();
        waitFor(() -> rows.get() != null);
        assertEquals(2, rows.get().size());
        assertEquals("food_hygiene", rows.get().get(0).type);
        assertEquals("Food Hygiene Certificate", rows.get().get(0).title);
        assertEquals("", rows.get().get(1).type);

        // The unreadable file is deleted, the other row completed, then saved.
        list.mDatas.add(rows.get().get(0));
        // The same object as the first fetched row, so these edits change the row that is sent;
        // the second row was never added, which drops it from the save.
        BatchUploadCertListData cert = list.mDatas.get(0);
        cert.course_code = "FH-01";
        cert.number = "E123456";
        cert.issue_date = "2026-01-15";
        cert.years = "5";
        AtomicReference<Boolean> saved = new AtomicReference<>();
        list.mUploadFoodCertLD.observeForever(saved::set);
        list.uploadFoodHygieneCert();
        waitFor(() -> saved.get() != null);
        assertTrue(saved.get());
        // The stub store nests the member under appshell-member, members, "token " + TOKEN; after
        // saving, the food_hygiene entry holds the sent fields and the recognised list is empty.
        JsonObject record = StubBackend.get().store().get("appshell-member").getAsJsonObject()
                .getAsJsonObject("members").getAsJsonObject("token " + TOKEN);
        JsonObject food = record.getAsJsonObject("saved").getAsJsonObject("food_hygiene");
        assertEquals("E123456", food.get("number").getAsString());
        assertEquals("5", food.get("years").getAsString());
        assertEquals(0, record.getAsJsonArray("recognised").size());
    }

    @Test
    public void aRowWithoutNumberIsRefusedByTheServerAndOnTheListPage() throws Exception {
        // Only the issue date is filled below and the number is left unset, which triggers the
        // server's refusal shown in the toast.
        recognise("first_aid.jpg");
        SingaporeBatchUploadCertListViewModel list = new SingaporeBatchUploadCertListViewModel();
        AtomicReference<List<BatchUploadCertListData>> rows = new AtomicReference<>();
        list.mCertListLiveData.observeForever(rows::set);
        list.getBatchUploadCertList();
        waitFor(() -> rows.get() != null);
        list.mDatas.addAll(rows.get());
        list.mDatas.get(0).issue_date = "2026-02-01";
        AtomicReference<Boolean> saved = new AtomicReference<>();
        list.mUploadFoodCertLD.observeForever(saved::set);
        list.uploadFoodHygieneCert();
        waitFor(() -> saved.get() != null);
        assertFalse(saved.get());
        assertEquals("Certificate type, number and issue date are required", ShadowToast.getTextOfLatestToast());

        // The list page checks each row before sending: the first missing field is named.
        SingaporeBatchUploadCertListActivity page = Robolectric.buildActivity(SingaporeBatchUploadCertListActivity.class).setup().get();
        // The failed save leaves the recognised row on the server, so the newly opened page loads
        // exactly that one row.
        RecyclerView recycler = page.findViewById(R.id.recycler_view);
        waitFor(() -> recycler.getAdapter() != null && ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size() == 1);
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page validates locally and stops at the first empty field, naming the validity code
        // here; staying unfinished shows nothing was submitted.
        assertEquals("Please enter Validity Code", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void rowsEditedOrDeletedWhileAnotherIsPendingStayAfterTheAutoRefresh() throws Exception {
        // Three files are uploaded; the third is then set to status "0" in the store so the page
        // opens with one row still pending.
        recognise("food_hygiene_2026.png", "first_aid.jpg", "scan01.png");
        com.google.gson.JsonArray recognised = StubBackend.get().store().get("appshell-member").getAsJsonObject()
                .getAsJsonObject("members").getAsJsonObject("token " + TOKEN).getAsJsonArray("recognised");
        recognised.get(2).getAsJsonObject().addProperty("status", "0");
        SingaporeBatchUploadCertListActivity page = Robolectric.buildActivity(SingaporeBatchUploadCertListActivity.class).setup().get();
        RecyclerView recycler = page.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        waitFor(() -> adapter.getData().size() == 3);
        // The RecyclerView must be measured and laid out before getChildAt returns row views;
        // without this the child lookups below get nothing.
        recycler.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        ((android.widget.EditText) recycler.getChildAt(0).findViewById(R.id.et_item_batch_upload_cert_number)).setText("E123456");
        // Deletes the second row (first_aid) while the pending one remains, and the wait below
        // confirms the adapter shrank from 3 to 2.
        recycler.getChildAt(1).findViewById(R.id.tv_item_batch_upload_cert_list_delete).performClick();
        waitFor(() -> adapter.getData().size() == 2);

        // the pending file is recognised by the time the page refreshes itself
        recognised.get(2).getAsJsonObject().addProperty("status", "2");
        // Advancing the looper clock by 10 seconds lets the page's delayed refresh fire now that
        // the stub reports the file as recognised with status "2".
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        waitFor(() -> "2".equals(((BatchUploadCertListData) adapter.getData().get(adapter.getData().size() - 1)).status));
        // After the refresh the deleted row stays gone and the number typed into the first row
        // survives instead of being overwritten by server data.
        assertEquals(2, adapter.getData().size());
        assertEquals("E123456", ((BatchUploadCertListData) adapter.getData().get(0)).number);
    }

    @Test
    public void aLostSessionOnTheListPageAsksToLogInAgain() throws Exception {
        // An empty token makes the list request fail as an expired session, so the page shows a
        // dialog.
        sp.putString("user_token_v3", "");
        SingaporeBatchUploadCertListActivity page = Robolectric.buildActivity(SingaporeBatchUploadCertListActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_p is the dialog's positive button; clicking it should switch the app to tourist mode
        // and start the login screen.
        dialog.findViewById(com.calderio.componentservice.R.id.btn_p).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseApplication.isTourist);
        boolean login = false;
        // Every started activity is drained, because the login intent may not be the last one
        // queued.
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
             next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            login |= next.getComponent().getClassName().equals("com.fenridor.yyjobs.ui.activity.YYJobsAuthActivity");
        }
        assertTrue(login);
        assertNotNull(page);
    }
}
