/*
 * Robolectric tests of UK document and certificate flows, plus one Perth certificate upload, all
 * run against StubBackend. Several tests write a UserProfile into ACache under the key the pages
 * read. Pages are opened either from the Me tab, through tapMeTabRow and started, or by building
 * them directly. Each test then submits and checks the cached or freshly fetched profile. The
 * face-verification test instead books a job with a raw HTTP POST, so the main screen asks for a
 * selfie.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.router.bean.BritainCertBean;
import com.calderio.router.bean.BritainCertResponseData;
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.BritainSkillCertResponseData;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthUploadCertActivity;
import com.sollerex.component_parttime.ui.activity.BritainDBSCertActivity;
import com.sollerex.component_parttime.ui.activity.BritainDrivingLicenseActivity;
import com.sollerex.component_parttime.ui.activity.BritainEditShareCodeActivity;
import com.sollerex.component_parttime.ui.activity.BritainUploadCertActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.face.FaceVerificationScanFragment;
import com.android.basiclib.engine.image_grid.ImageGridView;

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
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * Britain, from its main screen: a member with a booked job is asked for the face-verification
 * selfie, a rejected skill certificate, a driving licence, a DBS check and the introduction training are sent from the Me tab, and an expiring
 * share code is renewed;
 * Perth's RSA certificate goes to the same skill-certificate review.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAndBritainCertsTest {

    private String token;

    /**
     * Before each test: a fresh StubBackend URL, the cached part-time service cleared, and country
     * code 17 for a non-tourist member. A token unique to the test is stored both in the field and
     * under "user_token_v3".
     */
    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        PartTimeApiServiceCache.partTimeApiService = null;
        BaseApplication.APP_COUNTRY = 17;
        BaseApplication.isTourist = false;
        token = "face-certs-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
    }

    /**
     * Country code back to 0; this also undoes the Perth test's change to 20.
     */
    @After
    public void backToSingapore() {
        BaseApplication.APP_COUNTRY = 0;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 seconds: 100 ms of main-looper time per round, then a 20 ms real sleep
     * for background replies. The failure message includes the latest toast.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** A view of the dialog (popup) shown last that has it. */
    private static View shown(int id) {
        // Dialogs are listed in the order they were shown, so searching from the end finds the
        // newest first.
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Dismissed dialogs are skipped, so a view left in an old dialog is not returned.
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    /**
     * Drains recorded activity starts until one names the given class. Starts without a component
     * are skipped, and reaching the end fails the test with the class's simple name.
     */
    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        return intent;
    }

    /**
     * Books a job, opens the main screen, accepts the dialog it shows, and follows the started
     * page to the face-verification fragment. That fragment's use button uploads the selfie and
     * sends its URL on an event channel.
     */
    @Test
    public void aBookedMemberTakesTheSelfieFromTheMainScreen() throws Exception {
        // The member has booked a job (as the job detail's apply does) and has no selfie yet.
        HttpURLConnection apply = (HttpURLConnection) new URL(YYConstants.API_BASE_URL + "/index.php/api/employee/job/apply").openConnection();
        // A direct POST with the same bearer header and form encoding as the app, so the stub
        // records the booking before the main screen loads.
        apply.setRequestMethod("POST");
        apply.setDoOutput(true);
        apply.setRequestProperty("Authorization", "bearer" + token);
        apply.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        apply.getOutputStream().write("job_id=501".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, apply.getResponseCode());

        Robolectric.buildActivity(UKMainActivity.class).setup();
        // Waits until a showing dialog holds the OK button.
        waitFor(() -> shown(R.id.tv_dialog_ok) != null);
        shown(R.id.tv_dialog_ok).performClick();
        Intent intent = started(PartTimeSuperActivity.class);
        // PartTimeSuperActivity hosts whichever fragment class the "clazzName" extra names; here
        // it must be the scan fragment.
        assertEquals(FaceVerificationScanFragment.class.getName(), intent.getStringExtra("clazzName"));

        PartTimeSuperActivity page = Robolectric.buildActivity(PartTimeSuperActivity.class, intent).setup().get();
        FaceVerificationScanFragment scan = null;
        // The last matching fragment wins; if none matches, scan stays null and the next assert
        // fails.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof FaceVerificationScanFragment) scan = (FaceVerificationScanFragment) f;
        }
        assertNotNull(scan);
        // The camera is a device: the stand-in's picture arrives as the saved selfie would.
        File selfie = new File(RuntimeEnvironment.getApplication().getCacheDir(), "selfie.jpg");
        try (OutputStream out = new FileOutputStream(selfie)) {
            // A 60 by 80 pixel blank bitmap, compressed to JPEG at quality 90, gives a small but
            // valid image file.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AtomicReference<String> url = new AtomicReference<>();
        // Observed before the upload starts so the URL event is not missed; the AtomicReference
        // carries it from the observer to the waiting condition.
        LiveEventBus.get("event_face_verification_url", String.class).observeForever(url::set);
        // Calls the fragment's saved-image callback directly with the file path, the step the
        // camera would otherwise trigger.
        scan.onSaveBitmapLocalSuccess(selfie.getPath());
        page.findViewById(R.id.tv_face_use).performClick();
        waitFor(() -> url.get() != null);
        // The uploaded selfie is served by the stub under /uploads/avatar/.
        assertTrue(url.get(), url.get().startsWith(YYConstants.API_BASE_URL + "/uploads/avatar/"));
        assertTrue(page.isFinishing());
    }

    /**
     * Marks the cached CBT certificate as rejected with a reason and opens its page from the Me
     * tab. The page must show the reason, refuse an empty photo grid, and accept one new photo.
     */
    @Test
    public void aRejectedSkillCertificateIsSentAgainFromTheMeTab() throws Exception {
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        waitFor(() -> ACache.get(RuntimeEnvironment.getApplication()).getAsObject("cache_user_profile_v7") != null
                && main.findViewById(com.sollerex.app_malay.R.id.ll_cbt) != null);
        // The member's CBT certificate was rejected.
        UserProfile profile = (UserProfile) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("cache_user_profile_v7");
        // The profile the Me tab cached is edited in place and written back, so the certificate
        // page opened next reads this entry.
        BritainSkillCertResponseData cbt = new BritainSkillCertResponseData();
        // Status, reason, date and a stored photo URL are set together; the date is checked again
        // after the resend.
        cbt.status = "3";
        cbt.reject_reason = "The photo is blurred";
        cbt.date = "2026-11-02";
        cbt.url = Collections.singletonList("https://files.stand-in.local/skill/1/cbt.jpg");
        profile.getData().skill_certificates = new BritainSkillCertInfoBean();
        profile.getData().skill_certificates.cbt = cbt;
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);

        main.findViewById(com.sollerex.app_malay.R.id.ll_cbt).performClick();
        Intent intent = started(BritainUploadCertActivity.class);
        BritainUploadCertActivity page = Robolectric.buildActivity(BritainUploadCertActivity.class, intent).setup().get();
        assertEquals("The photo is blurred", ((TextView) page.findViewById(R.id.tv_upload_cert_reject_reason)).getText().toString());

        // Without a photo nothing is sent.
        ImageGridView photos = page.findViewById(R.id.grid_upload_cert_photo_page);
        // setup(true, null) leaves the grid with no images, so the submit check has nothing to
        // send.
        photos.setup(true, null);
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        // Checked without waiting, so the refusal toast must appear during the tap itself.
        assertEquals("Please upload at least one image", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cbt-new.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The file is three arbitrary bytes; only its name is checked below.
        photos.setup(true, Collections.singletonList(photo.getPath()));
        Thread.sleep(1100); // the submit button takes one tap a second
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        waitFor(page::isFinishing);
        // Read from the cache after the page finishes, so the page must have written the result
        // into the cached profile.
        BritainSkillCertResponseData sent = ((UserProfile) ACache.get(RuntimeEnvironment.getApplication())
                .getAsObject("cache_user_profile_v7")).getData().skill_certificates.cbt;
        assertEquals("1", sent.status);
        // The date set before the resend is kept. The uploaded URL ends in "-cbt-new.jpg", the
        // local file name after a dash-separated prefix.
        assertEquals("2026-11-02", sent.date);
        assertTrue(sent.url.get(0), sent.url.get(0).endsWith("-cbt-new.jpg"));
    }

    /** Opens the UK main screen's Me tab and taps the row once the profile is read and the row listens. */
    private static UKMainActivity tapMeTabRow(int row) throws Exception {
        // The row's listener is attached only after the profile is read. The tap therefore waits
        // for the cache entry, the row and its listener.
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        waitFor(() -> ACache.get(RuntimeEnvironment.getApplication()).getAsObject("cache_user_profile_v7") != null
                && main.findViewById(row) != null && main.findViewById(row).hasOnClickListeners());
        main.findViewById(row).performClick();
        return main;
    }

    /**
     * Submits a licence with only the front photo and expects a toast asking for the back. After
     * adding the back, it expects a pending licence with two image URLs, shown in the licence's
     * own Me-tab row.
     */
    @Test
    public void aDrivingLicenceNeedsBothSidesFromTheMeTab() throws Exception {
        UKMainActivity main = tapMeTabRow(com.sollerex.app_malay.R.id.ll_driving_license);
        BritainDrivingLicenseActivity page = Robolectric.buildActivity(BritainDrivingLicenseActivity.class,
                started(BritainDrivingLicenseActivity.class)).setup().get();
        File front = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence-front.jpg");
        File back = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence-back.jpg");
        java.nio.file.Files.write(front.toPath(), new byte[]{1, 2, 3});
        java.nio.file.Files.write(back.toPath(), new byte[]{4, 5, 6});
        ((ImageGridView) page.findViewById(R.id.grid_upload_cert_front_photo_page)).setup(true, Collections.singletonList(front.getPath()));
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        assertEquals("Please upload Back of certificate", ShadowToast.getTextOfLatestToast());

        ((ImageGridView) page.findViewById(R.id.grid_upload_cert_back_photo_page)).setup(true, Collections.singletonList(back.getPath()));
        Thread.sleep(1100); // the submit button takes one tap a second
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        waitFor(page::isFinishing);
        BritainSkillCertResponseData licence = ((UserProfile) ACache.get(RuntimeEnvironment.getApplication())
                .getAsObject("cache_user_profile_v7")).getData().skill_certificates.driving_license;
        assertEquals("1", licence.status);
        // Two URLs, one per grid, front and back.
        assertEquals(2, licence.url.size());
        // the Me tab shows it pending in the licence's own row
        TextView status = main.findViewById(com.sollerex.app_malay.R.id.tv_driving_license_status);
        waitFor(() -> "Pending".contentEquals(status.getText()));
        // The status view's parent must be the licence row itself, so the status is not drawn into
        // another certificate's row.
        assertEquals(main.findViewById(com.sollerex.app_malay.R.id.ll_driving_license), status.getParent());
    }

    /** Taps the date field and the picker's OK (it opens on today); the date the field then shows. */
    private static String pickDate(android.app.Activity page, int field) {
        // Collects every view in the page's window whose text contains "OK" and taps the last one
        // found, taken as the picker's button. With no match, get throws.
        page.findViewById(field).performClick();
        java.util.ArrayList<View> ok = new java.util.ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(ok.size() - 1).performClick();
        return ((TextView) page.findViewById(field)).getText().toString();
    }

    /** The profile read again and cached under key, as a later login caches it, so a page reopens from it. */
    private void cacheProfileAgain(String key) {
        // Wraps the data the backend returns now in a new UserProfile, so a reopened page reads
        // the submitted certificate rather than the earlier cache entry. The DBS test uses
        // "cache_user_profile_v8" and the training test "cache_user_profile_v7".
        UserProfile later = new UserProfile();
        later.setData(new GlobalModel().getUserProfile("bearer" + token).blockingFirst().getData());
        ACache.get(RuntimeEnvironment.getApplication()).put(key, later);
    }

    /**
     * Sends a DBS entry with only an application date and refreshes the cached profile. A page
     * built from the same intent must then show that date and a Pending status.
     */
    @Test
    public void aDbsApplicationDateShowsWhenThePageIsReopened() throws Exception {
        tapMeTabRow(com.sollerex.app_malay.R.id.ll_DBS);
        Intent intent = started(BritainDBSCertActivity.class);
        BritainDBSCertActivity page = Robolectric.buildActivity(BritainDBSCertActivity.class, intent).setup().get();
        // the application date alone (the picker opens on today) is sent: no photo, no issue date
        String picked = pickDate(page, R.id.tv_dbs_application_date);
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        waitFor(page::isFinishing);
        cacheProfileAgain("cache_user_profile_v8");
        BritainDBSCertActivity reopened = Robolectric.buildActivity(BritainDBSCertActivity.class, intent).setup().get();
        // The picked date must be non-empty, or the equality below would hold for an empty field
        // on both pages.
        assertTrue(picked, !picked.isEmpty());
        assertEquals(picked, ((TextView) reopened.findViewById(R.id.tv_dbs_application_date)).getText().toString());
        assertEquals("Pending", ((TextView) reopened.findViewById(R.id.tv_upload_cert_status)).getText().toString());
    }

    /**
     * Sends the introduction training with one photo and today's date, then reopens the same page.
     * It must show the date, a Pending status, and exactly one stored image whose name ends in
     * "-intro.jpg".
     */
    @Test
    public void theIntroductionTrainingReopensWithItsPhotoDateAndStatus() throws Exception {
        tapMeTabRow(com.sollerex.app_malay.R.id.ll_papyon_intro_train);
        Intent intent = started(BritainUploadCertActivity.class);
        BritainUploadCertActivity page = Robolectric.buildActivity(BritainUploadCertActivity.class, intent).setup().get();
        // The Me-tab row opens the generic upload page; its title shows which certificate it was
        // opened for.
        assertEquals("Introduction training", ((com.android.basiclib.view.titlebar.EasyTitleBar) page.findViewById(R.id.easy_title_bar)).getTitle().toString());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ((ImageGridView) page.findViewById(R.id.grid_upload_cert_photo_page)).setup(true, Collections.singletonList(photo.getPath()));
        String picked = pickDate(page, R.id.tv_upload_cert_date);
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        waitFor(page::isFinishing);
        cacheProfileAgain("cache_user_profile_v7");
        BritainUploadCertActivity reopened = Robolectric.buildActivity(BritainUploadCertActivity.class, intent).setup().get();
        assertTrue(picked, !picked.isEmpty());
        assertEquals(picked, ((TextView) reopened.findViewById(R.id.tv_upload_cert_date)).getText().toString());
        assertEquals("Pending", ((TextView) reopened.findViewById(R.id.tv_upload_cert_status)).getText().toString());
        java.util.List<String> kept = ((ImageGridView) reopened.findViewById(R.id.grid_upload_cert_photo_page)).getImageList();
        assertTrue(String.valueOf(kept), kept.size() == 1 && kept.get(0).endsWith("-intro.jpg"));
    }

    /**
     * Loads the nationality list, takes its third entry and submits it as another nationality with
     * no documents. The profile must then hold its title in other_nationality and read Other in
     * document.nationality.
     */
    @Test
    public void anotherNationalityIsChosenFromTheListAndKept() throws Exception {
        UserProfile profile = new UserProfile();
        profile.setData(new UserProfile.UserBean());
        // The cache holds a profile with no nationality before the list is loaded.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
        com.sollerex.app_britain.mvvm.BritainSelectNationalityViewModel list = new com.sollerex.app_britain.mvvm.BritainSelectNationalityViewModel();
        list.getBritainSelectNationalityData();
        // Waits for a non-empty list, since get(2) below needs at least three entries.
        waitFor(() -> list.mNationalityLiveData.getValue() != null && !list.mNationalityLiveData.getValue().isEmpty());
        com.calderio.employeeprofilecomponent.bean.response.BritainSelectNationalityData chosen = list.mNationalityLiveData.getValue().get(2);

        com.sollerex.app_britain.mvvm.BritainNationalityViewModel form = new com.sollerex.app_britain.mvvm.BritainNationalityViewModel();
        form.mNationalityStr = "Other";
        form.mNationalityId = chosen.id;
        form.mOtherNationalityName = chosen.title;
        // An empty list, so no certificate files go with the submission.
        form.submitBritainNationality(Collections.emptyList());
        waitFor(() -> Boolean.TRUE.equals(form.mSubmitLiveData.getValue()));
        // the profile read (the form reopened) shows the country chosen
        UserProfile.UserBean me = new com.calderio.componentservice.mvvm.model.GlobalModel().getUserProfile("bearer" + token).blockingFirst().getData();
        assertEquals(chosen.title, me.getInfo().other_nationality);
        assertEquals("Other", me.document.nationality);
    }

    /**
     * Caches a profile whose insurance letter has type "10", then submits the nationality page
     * without touching its drop-down. The profile read afterwards must still hold type "10".
     */
    @Test
    public void aSavedInsuranceLetterIsSentAgainAsTheSameKind() throws Exception {
        BritainCertBean letter = new BritainCertBean();
        letter.type = "10";
        letter.file = Collections.singletonList("https://files.stand-in.local/hmrc/10.jpg");
        UserProfile profile = new UserProfile();
        profile.setData(new UserProfile.UserBean());
        profile.getData().document = new BritainCertResponseData();
        profile.getData().document.nationality = "British";
        profile.getData().document.certificates = new BritainCertResponseData.CertData();
        profile.getData().document.certificates.hmrc = letter;
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);

        com.sollerex.app_britain.ui.BritainNationalityActivity page = Robolectric.buildActivity(com.sollerex.app_britain.ui.BritainNationalityActivity.class).setup().get();
        // The member sends the form again without touching the insurance drop-down.
        page.findViewById(com.sollerex.app_britain.R.id.button_submit).performClick();
        waitFor(page::isFinishing);
        UserProfile.UserBean me = new GlobalModel().getUserProfile("bearer" + token).blockingFirst().getData();
        assertEquals("10", me.document.certificates.hmrc.type);
    }

    /** Nothing in the program opens the share code page (PartTimeJobMainActivity.showBritainShareCode has no caller). */
    @Test
    public void anExpiringShareCodeIsRenewed() throws Exception {
        // Caches a share code, opens its edit page and checks the cached number is prefilled. A
        // four-character code must be refused with a toast. A nine-character code must be
        // accepted, which sends the "2005" event and finishes the page.
        BritainCertBean code = new BritainCertBean();
        code.id = "31";
        code.number = "AB1234567";
        code.status = "1";
        code.expiry_at = "2027-01-31";
        code.file = Collections.singletonList("https://files.stand-in.local/share/31.jpg");
        UserProfile profile = new UserProfile();
        profile.setData(new UserProfile.UserBean());
        profile.getData().document = new BritainCertResponseData();
        profile.getData().document.certificates = new BritainCertResponseData.CertData();
        profile.getData().document.certificates.share_code = code;
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
        AtomicReference<Boolean> renewed = new AtomicReference<>();
        // Subscribed before the page opens so the renewal event is caught; the AtomicReference
        // stays null until it arrives.
        LiveEventBus.get("2005", Boolean.class).observeForever(renewed::set);

        BritainEditShareCodeActivity page = Robolectric.buildActivity(BritainEditShareCodeActivity.class).setup().get();
        TextView number = page.findViewById(R.id.et_nationality_share_code);
        assertEquals("AB1234567", number.getText().toString());
        number.setText("AB12");
        page.findViewById(R.id.button_submit).performClick();
        waitFor(() -> "A share code has 9 letters and digits".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!page.isFinishing());

        number.setText("CD7654321");
        Thread.sleep(1100); // the submit button takes one tap a second
        page.findViewById(R.id.button_submit).performClick();
        waitFor(() -> renewed.get() != null);
        // By the time the event arrives, the page has already called finish.
        assertTrue(page.isFinishing());
    }

    /** Perth's onboarding certificate row opens the same kind of page (AustraliaPerthUploadCertActivity.startInstance(type)). */
    @Test
    public void aPerthRsaCertificateIsSentForReview() throws Exception {
        // Switches to country code 20, signs in to the stub to get a token, and checks that the
        // RSA certificate's status starts at "0". It opens the upload page through startInstance
        // and expects the same refusal without a photo. After one photo it expects status "1", the
        // RSA title, and an uploaded URL that a later profile read repeats.
        BaseApplication.APP_COUNTRY = 20;
        // Mia, a Perth member: her profile lists the certificates her site asks for, each still to upload
        GlobalModel model = new GlobalModel();
        // The login reply's token replaces the one from signIn and is stored for the app, so the
        // page and later reads act for this member.
        token = model.employeeLogin("mia.clarke@example.com", "perth2026", "").blockingFirst().getData().getToken();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        UserProfile profile = new UserProfile();
        profile.setData(model.getUserProfile("bearer" + token).blockingFirst().getData());
        assertEquals("0", profile.getData().skill_certificates.rsa.status);
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
        // startInstance starts the activity itself; started then finds the intent it recorded.
        AustraliaPerthUploadCertActivity.startInstance(AustraliaPerthUploadCertActivity.TYPE_RSA);
        AustraliaPerthUploadCertActivity page = Robolectric.buildActivity(AustraliaPerthUploadCertActivity.class,
                started(AustraliaPerthUploadCertActivity.class)).setup().get();
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        assertEquals("Please upload at least one image", ShadowToast.getTextOfLatestToast());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rsa.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ((ImageGridView) page.findViewById(R.id.grid_upload_cert_photo_page)).setup(true, Collections.singletonList(photo.getPath()));
        Thread.sleep(1100); // the submit button takes one tap a second
        page.findViewById(R.id.tv_upload_cert_submit).performClick();
        waitFor(page::isFinishing);
        BritainSkillCertResponseData rsa = ((UserProfile) ACache.get(RuntimeEnvironment.getApplication())
                .getAsObject("cache_user_profile_v7")).getData().skill_certificates.rsa;
        assertEquals("1", rsa.status);
        assertEquals("Responsible Service of Alcohol (RSA)", rsa.name);
        assertTrue(rsa.url.get(0), rsa.url.get(0).endsWith("-rsa.jpg"));
        // her profile read later shows it
        assertEquals(rsa.url, model.getUserProfile("bearer" + token).blockingFirst().getData().skill_certificates.rsa.url);
    }
}
