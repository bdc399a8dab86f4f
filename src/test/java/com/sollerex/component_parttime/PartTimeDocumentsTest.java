/*
 * Checks several Me-tab features against StubBackend. Most tests call a view model method
 * directly, wait for its LiveData, a LiveEventBus event or a toast, and then check what the
 * backend answered or stored. Tests touching the profile either seed ACache with an empty profile
 * or read the profile back through GlobalModel. This shows whether an upload reached the cached
 * copy or the server. The incentive test swaps one stub route for a failing handler part-way
 * through and restores it in finally. waitFor runs due tasks on the main looper without advancing
 * its clock.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.mvvm.PartTimeJobMainViewModel;
import com.sollerex.component_parttime.mvvm.model.KoreaParentConsentViewModel;
import com.sollerex.component_parttime.mvvm.vm.AustraliaPerthTermWebViewModel;
import com.sollerex.component_parttime.mvvm.vm.GermanyUploadDriversLicenceViewModel;
import com.sollerex.component_parttime.mvvm.vm.GermanyUploadStudentCertViewModel;
import com.sollerex.component_parttime.mvvm.vm.IncentiveProgramViewModel;
import com.sollerex.component_parttime.mvvm.vm.PartJobEAngbaoDetailViewModel;
import com.sollerex.component_parttime.mvvm.vm.TyphoidVaccineUploadViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.incentive.MalayIncentiveProgramFragment;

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
 * Part-time Me tab items against the stand-in backend: an e-angbao's prize, the Perth YYCP
 * terms, the German driving licence and student certificate, a Korean guardian's consent, the incentive programme and the
 * typhoid vaccine certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class PartTimeDocumentsTest {

    @Before
    public void signIn() {
        // Fresh backend, a cleared API service and a unique token for each test.
        YYConstants.API_BASE_URL = StubBackend.start();
        PartTimeApiServiceCache.partTimeApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "parttime-docs-" + System.nanoTime());
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Waits up to 10 seconds, running only the main-looper tasks already due on each round.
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

    @Test
    public void anEAngbaoShowsItsPrize() throws Exception {
        PartJobEAngbaoDetailViewModel angbao = new PartJobEAngbaoDetailViewModel();
        // The id must be set before the request, which reads it from the view model.
        angbao.mRedPacketId = "801";
        angbao.getRedPacketDetail();
        waitFor(() -> angbao.mRedPacketDetailLiveData.getValue() != null);
        assertEquals("ANGBAO-801", angbao.mRedPacketDetailLiveData.getValue().code);
        assertEquals("Job bonus", angbao.mRedPacketDetailLiveData.getValue().prize_packet.title);
    }

    @Test
    public void onlyAKnownYycpDocumentIsAgreed() throws Exception {
        AustraliaPerthTermWebViewModel terms = new AustraliaPerthTermWebViewModel();
        // Document "61" is agreed; "99" is refused with the backend's toast.
        terms.agreeAustraliaPerthTerm("61");
        waitFor(() -> terms.mSubmitLiveData.getValue() != null);
        assertTrue(terms.mSubmitLiveData.getValue());

        // A separate instance, so the wait below cannot be met by the first model's true.
        AustraliaPerthTermWebViewModel unknown = new AustraliaPerthTermWebViewModel();
        unknown.agreeAustraliaPerthTerm("99");
        waitFor(() -> unknown.mSubmitLiveData.getValue() != null);
        assertFalse(unknown.mSubmitLiveData.getValue());
        assertEquals("The document does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGermanDrivingLicenceIsPendingInTheProfile() throws Exception {
        UserProfile profile = new UserProfile();
        profile.setData(new UserProfile.UserBean());
        // Seeds the cached profile with an empty user bean; the assertions below read this cached
        // copy back after the upload.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);

        GermanyUploadDriversLicenceViewModel licence = new GermanyUploadDriversLicenceViewModel();
        // Category and both photo URLs are set directly, skipping the picker and photo upload.
        licence.mType = "B";
        licence.mFrontPath = "https://files.example/front.jpg";
        licence.mBackPath = "https://files.example/back.jpg";
        licence.uploadGermanyDriversLicence();
        waitFor(() -> licence.mSubmitLiveData.getValue() != null);
        assertTrue(licence.mSubmitLiveData.getValue());
        UserProfile cached = (UserProfile) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("cache_user_profile_v7");
        assertEquals("1", cached.getData().certificates.drivers_licence.status);
        // The back photo is the second entry of the certificate list.
        assertEquals("https://files.example/back.jpg", cached.getData().certificates.drivers_licence.certificate.get(1));
    }

    @Test
    public void aGermanStudentCertificateIsPendingInTheProfileRead() throws Exception {
        UserProfile profile = new UserProfile();
        profile.setData(new UserProfile.UserBean());
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
        File photo = File.createTempFile("student", ".jpg");
        // Three arbitrary bytes serve as the photo content.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        GermanyUploadStudentCertViewModel student = new GermanyUploadStudentCertViewModel();
        student.isStudent = "1";
        student.mDateStr = "2027-12-18";
        // A LocalMedia whose real path is the temp file stands in for a picked photo.
        student.mDatas.add(new com.luck.picture.lib.entity.LocalMedia());
        student.mDatas.get(0).setRealPath(photo.getPath());
        student.uploadGermanyCert();
        waitFor(() -> student.mSubmitLiveData.getValue() != null);
        assertTrue(student.mSubmitLiveData.getValue());
        // Me and the reopened page read it from the profile
        UserProfile.UserBean me = new com.calderio.componentservice.mvvm.model.GlobalModel().getUserProfile("bearer"
                + SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", "")).blockingFirst().getData();
        assertEquals("1", me.certificates.student_certificate.status);
        assertEquals("2027-12-18", me.certificates.student_certificate.expire_at);
        // The uploaded file must be served under the backend's certificate upload path.
        assertTrue(me.certificates.student_certificate.certificate.get(0).startsWith(YYConstants.API_BASE_URL + "/uploads/certificate/"));
    }

    @Test
    public void aGuardianConsentNeedsTheSignature() throws Exception {
        // a Korean member is asked for the consent (the main screens' popup) until it is stored
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3",
                StubBackend.get().login(StubBackend.get().findMember("+82 1012341110")));
        // Before consent, agreement_protocol is "1"; after a stored consent it must be "0".
        assertEquals("1", trainStatus().agreement_protocol);
        AtomicReference<Boolean> stored = new AtomicReference<>();
        // The consent result comes through the event bus, not a return value, so the test observes
        // that event.
        LiveEventBus.get("event_parent_consent_korea", Boolean.class).observeForever(stored::set);
        KoreaParentConsentViewModel consent = new KoreaParentConsentViewModel();
        // A null signature path is refused: the event carries false and the toast names the
        // missing signature.
        consent.doSubmit("Seoul High", "2", "3", "S-17", "Min-jun Kim", "Ji-woo Kim", "+821012345678", null);
        waitFor(() -> stored.get() != null);
        assertFalse(stored.get());
        assertEquals("The guardian must sign", ShadowToast.getTextOfLatestToast());

        File signature = File.createTempFile("signature", ".png");
        Files.write(signature.toPath(), new byte[]{1, 2, 3});
        // Cleared so the next wait is met only by the second submit's event, not the earlier
        // false.
        stored.set(null);
        consent.doSubmit("Seoul High", "2", "3", "S-17", "Min-jun Kim", "Ji-woo Kim", "+821012345678", signature.getPath());
        waitFor(() -> stored.get() != null);
        assertTrue(stored.get());
        assertEquals("0", trainStatus().agreement_protocol);
    }

    /**
     * Builds a fresh view model for each call and returns the first status it delivers.
     */
    private static TrainStatusResponseData trainStatus() throws InterruptedException {
        AtomicReference<TrainStatusResponseData> status = new AtomicReference<>();
        new PartTimeJobMainViewModel().getTrainStatus().observeForever(status::set);
        waitFor(() -> status.get() != null);
        return status.get();
    }

    @Test
    public void theIncentiveProgrammeListsItsTargets() throws Exception {
        IncentiveProgramViewModel incentive = new IncentiveProgramViewModel();
        incentive.getPartTimeJobIncentive();
        waitFor(() -> incentive.mProgramListLiveData.getValue() != null);
        // The first programme's description must match the target the backend lists.
        assertEquals("Complete 5 jobs this month and earn $20", incentive.mProgramListLiveData.getValue().get(0).description);
    }

    @Test
    public void aWeekThatFailsToLoadLetsTheIncentivePageGo() throws Exception {
        // The country code is saved here and restored in finally, because it is static.
        int country = BaseApplication.APP_COUNTRY;
        BaseApplication.APP_COUNTRY = 1;
        String weekPath = "/index.php/api/employee/part-time/job/incentive/week-complete";
        // The current week handler is kept so it can be put back in finally.
        StubBackend.Handler week = StubBackend.get().route("GET", weekPath);
        try {
            // startInstance only queues an intent; the next started intent is taken as the page to
            // build.
            PartTimeSuperActivity.startInstance(MalayIncentiveProgramFragment.class);
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PartTimeSuperActivity page = Robolectric.buildActivity(PartTimeSuperActivity.class, open).setup().get();
            // Waits for the first load to show the weekly rewards, using the original handler.
            waitFor(() -> page.findViewById(R.id.ll_incentive_program_malay_weekly_rewards).isShown());
            // Swapped in only after the first load, so just the next-week request gets a 500
            // envelope with "Server busy".
            StubBackend.get().route("GET", weekPath, r -> StubBackend.get().envelope(500, "Server busy", null));
            page.findViewById(R.id.iv_incentive_program_next_week).performClick();
            waitFor(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
            // After the failed load, the latest dialog must not be showing, so the page can still
            // be used.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the saved handler even if an assertion failed.
            StubBackend.get().route("GET", weekPath, week);
            BaseApplication.APP_COUNTRY = country;
        }
    }

    @Test
    public void aTyphoidVaccineCertificateNeedsItsPhotoOnce() throws Exception {
        TyphoidVaccineUploadViewModel vaccine = new TyphoidVaccineUploadViewModel();
        // No URL and no chosen image: the view model refuses with a toast before any request, so
        // no wait is needed.
        vaccine.uploadTyphoidVaccine("", "2027-06-30");
        assertEquals("Please upload the typhoid vaccine certificate", ShadowToast.getTextOfLatestToast());

        File photo = File.createTempFile("typhoid", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Sets the chosen image; the empty first argument means no earlier photo is reused.
        vaccine.mImagePathLiveData.setValue(photo.getPath());
        AtomicReference<Boolean> saved = new AtomicReference<>();
        vaccine.uploadTyphoidVaccine("", "2027-06-30").observeForever(saved::set);
        waitFor(() -> saved.get() != null);
        assertTrue(saved.get());
        // Me's profile read shows the certificate and its date
        UserProfile.UserBean me = new com.calderio.componentservice.mvvm.model.GlobalModel().getUserProfile("bearer"
                + SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", "")).blockingFirst().getData();
        assertEquals("2027-06-30", me.vaccine_expiration_date);
        // The message argument is the value itself, so a failure shows the URL that was returned.
        assertTrue(me.typhoid_vaccine, me.typhoid_vaccine.startsWith(YYConstants.API_BASE_URL + "/uploads/typhoid/"));

        // Renewing the date keeps the photo already sent.
        TyphoidVaccineUploadViewModel renew = new TyphoidVaccineUploadViewModel();
        AtomicReference<Boolean> renewed = new AtomicReference<>();
        // An existing photo URL with no new image still saves, and only the date changes.
        renew.uploadTyphoidVaccine("https://files.stand-in.local/typhoid/1.jpg", "2028-06-30").observeForever(renewed::set);
        waitFor(() -> renewed.get() != null);
        assertTrue(renewed.get());
    }
}
