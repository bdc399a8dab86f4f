/*
 * Exercises the part-time view models, a presenter, the router service and the main shell directly
 * against StubBackend, mostly without going through screens. Each test observes LiveData with
 * observeForever into an AtomicReference and polls with waitFor, which drains the main looper for
 * up to 10 seconds. Setup starts the backend, clears the cached API service and stores a unique
 * token, as in PartTimeFromStartTest. Some tests depend on backend state written earlier in the
 * same test, such as a day saved before it is read back, or a check-in before the check-out.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.sollerex.component_parttime.bean.AvailabityAdapterBean;
import com.sollerex.component_parttime.bean.response.AvailabityDate;
import com.sollerex.component_parttime.bean.response.ScanSignInfo;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.mvvm.PartTimeJobMainViewModel;
import com.sollerex.component_parttime.mvvm.vm.AvailabilityEditAddViewModel;
import com.sollerex.component_parttime.mvvm.vm.ClothingSizeViewModel;
import com.sollerex.component_parttime.mvvm.vm.MyAvailabilityViewModel;
import com.sollerex.component_parttime.mvvm.vm.PartTimeReviewViewModel;
import com.sollerex.component_parttime.bean.response.CancelJobDetailResponseData;
import com.sollerex.component_parttime.mvvm.view.ICancelJobView;
import com.sollerex.component_parttime.mvvm.vm.CancelJobPresenter;
import com.sollerex.component_parttime.mvvm.vm.Scan2SignViewModel;
import com.sollerex.component_parttime.bean.PartTimeReviewQuestion;
import com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity;
import org.robolectric.Robolectric;
import java.util.ArrayList;
import com.sollerex.component_parttime.router.PartTimeComponentService;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.clothing_size.ClothingSizeChooseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * Part-time jobs against the stand-in backend: the main shell's start checks, my availability,
 * scanning a job's QR code to sign in and out, the clothing size, and the router's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PartTimeJobsTest {

    @Before
    public void signIn() {
        // The base URL has to be set before any view model makes its first request.
        YYConstants.API_BASE_URL = StubBackend.start();
        // Clearing the cached service keeps one built against an earlier test's URL from being
        // reused.
        PartTimeApiServiceCache.partTimeApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "pt-" + System.nanoTime());
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Same polling as in PartTimeFromStartTest, with half the time limit and no toast in the
        // error.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    @Test
    public void mainShellReadsTheTrainingStatus() throws Exception {
        AtomicReference<TrainStatusResponseData> status = new AtomicReference<>();
        // observeForever needs no lifecycle owner, so the status reaches the reference directly.
        new PartTimeJobMainViewModel().getTrainStatus().observeForever(status::set);
        waitFor(() -> status.get() != null);
        assertEquals("3", status.get().member_status);

        // a member whose profile is not yet approved (Mia Clarke, status 1): the main screens ask her to complete it
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", new com.fenridor.yyjobs.mvp.model.AuthModel()
                .employeeLogin("mia.clarke@example.com", "perth2026", "").blockingFirst().getData().getToken());
        AtomicReference<TrainStatusResponseData> mia = new AtomicReference<>();
        // A new view model makes a fresh request under the new token, with no value cached from
        // the first call.
        new PartTimeJobMainViewModel().getTrainStatus().observeForever(mia::set);
        waitFor(() -> mia.get() != null);
        assertEquals("1", mia.get().member_status);
    }

    @Test
    public void savedAvailabilityShowsOnThatDay() throws Exception {
        AvailabityAdapterBean range = new AvailabityAdapterBean();
        range.startTime = "10:00";
        range.endTime = "14:00";
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // false means a partial day, described by the single 10:00 to 14:00 range; one employer id
        // is attached.
        new AvailabilityEditAddViewModel().addAvailabityDate("2026-12-21", false, Collections.singletonList(range),
                Collections.singletonList("502")).observeForever(saved::set);
        waitFor(() -> saved.get() != null);
        assertTrue(saved.get());

        MyAvailabilityViewModel my = new MyAvailabilityViewModel();
        AtomicReference<List<AvailabityDate>> days = new AtomicReference<>();
        my.getAvailabityDate("2026-12-21").observeForever(days::set);
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        // Loading the detail fills mDatas and the employer and add-button LiveData as side
        // effects, which the assertions below read.
        my.getAvailabityDateDetail("2026-12-21").observeForever(loaded::set);
        waitFor(() -> days.get() != null && loaded.get() != null);
        assertEquals("2026-12-21", days.get().get(0).date);
        assertEquals(1, my.mDatas.size());
        assertEquals("10:00", my.mDatas.get(0).startTime);
        assertEquals("Orchard Events", my.mInterstedEmployersLD.getValue().get(0).name);
        // With availability saved for the day, the add button is hidden.
        assertFalse(my.isShowAddBtnLiveData.getValue());
    }

    @Test
    public void availabilityRowsAndRules() throws Exception {
        // A day with only a booked job: the job row (not editable) and the add button.
        String bookedDay = StubBackend.get().store().get("parttime").getAsJsonObject().getAsJsonArray("booked_jobs")
                .get(0).getAsJsonObject().get("date").getAsString();
        MyAvailabilityViewModel my = new MyAvailabilityViewModel();
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        my.getAvailabityDateDetail(bookedDay).observeForever(loaded::set);
        waitFor(() -> loaded.get() != null);
        assertEquals(1, my.mDatas.size());
        assertEquals(3, my.mDatas.get(0).type);
        assertTrue(my.isShowAddBtnLiveData.getValue());

        // A range without an end time is refused before anything is sent.
        AvailabityAdapterBean open = new AvailabityAdapterBean();
        open.startTime = "10:00";
        AtomicReference<Boolean> saved = new AtomicReference<>();
        new AvailabilityEditAddViewModel().addAvailabityDate("2026-12-22", false, Collections.singletonList(open),
                Collections.emptyList()).observeForever(saved::set);
        // Only idling, no polling: the refusal has to happen before any request, so saved stays
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(saved.get());
        assertEquals("Please select the start time and end time", ShadowToast.getTextOfLatestToast());

        // A whole day off is saved without ranges and shows as one "all day" row.
        new AvailabilityEditAddViewModel().addAvailabityDate("2026-12-22", true, Collections.emptyList(),
                Collections.emptyList()).observeForever(saved::set);
        waitFor(() -> saved.get() != null);
        MyAvailabilityViewModel day = new MyAvailabilityViewModel();
        AtomicReference<Boolean> dayLoaded = new AtomicReference<>();
        day.getAvailabityDateDetail("2026-12-22").observeForever(dayLoaded::set);
        waitFor(() -> dayLoaded.get() != null);
        // A fresh view model loads the saved day so no earlier rows are mixed in.
        assertEquals(2, day.mDatas.get(0).type);
    }

    @Test
    public void scanSignsInThenOut() throws Exception {
        Scan2SignViewModel scan = new Scan2SignViewModel();
        scan.mScanCode = "cio:YYJOBS-SIGN-501";
        // The call returns nothing; its result arrives through mScanInfosLD.
        scan.getScanSignInfo();
        waitFor(() -> scan.mScanInfosLD.getValue() != null);
        ScanSignInfo job = scan.mScanInfosLD.getValue().get(0);
        assertEquals("Check in", job.button.text);

        // Signing in reports type "1" on success.
        scan.scanSignInOut(job.job_id);
        waitFor(() -> scan.mScanSuccessLD.getValue() != null);
        assertEquals("1", scan.mScanSuccessLD.getValue().type);

        // A second view model re-reads the job and now sees the label after the check-in, then
        // signs out, which reports type "2".
        Scan2SignViewModel again = new Scan2SignViewModel();
        again.mScanCode = "cio:YYJOBS-SIGN-501";
        again.getScanSignInfo();
        waitFor(() -> again.mScanInfosLD.getValue() != null);
        assertEquals("Check out", again.mScanInfosLD.getValue().get(0).button.text);
        again.scanSignInOut(job.job_id);
        waitFor(() -> again.mScanSuccessLD.getValue() != null);
        assertEquals("2", again.mScanSuccessLD.getValue().type);
    }

    @Test
    public void unknownCodeIsNotRecognized() throws Exception {
        Scan2SignViewModel scan = new Scan2SignViewModel();
        scan.mScanCode = "SOMETHING-ELSE";
        AtomicReference<Integer> state = new AtomicReference<>();
        // The action LiveData emits LoadAction objects; only their action code is kept.
        scan.getActionLiveData().observeForever(action -> state.set(((com.android.basiclib.entity.LoadAction) action).action));
        scan.getScanSignInfo();
        // The null check comes first because comparing with == unboxes the Integer, which would
        // throw on null.
        waitFor(() -> state.get() != null && state.get() == com.android.basiclib.entity.LoadAction.STATE_ERROR);
        assertNull(scan.mScanInfosLD.getValue());
    }

    @Test
    public void clothingSizeIsSavedAndAnUnknownOneRefused() throws Exception {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // Size "3" is accepted; "9" is refused with a toast, and that LiveData emits false.
        new ClothingSizeViewModel().uploadClothingSize("3").observeForever(saved::set);
        waitFor(() -> saved.get() != null);
        assertTrue(saved.get());

        AtomicReference<Boolean> refused = new AtomicReference<>();
        new ClothingSizeViewModel().uploadClothingSize("9").observeForever(refused::set);
        waitFor(() -> refused.get() != null);
        assertFalse(refused.get());
        assertEquals("Please choose a size", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routerOpensTheClothingSizeScreen() {
        // The start happens synchronously, so the intent is already queued without any waiting.
        new PartTimeComponentService().startClothingSizeActivity("2");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PartTimeSuperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ClothingSizeChooseFragment.class.getName(), started.getStringExtra("clazzName"));
        // The size travels in the "bundle" extra under clothingSize, alongside the fragment name
        // in clazzName.
        assertEquals("2", started.getBundleExtra("bundle").getString("clothingSize"));
    }

    @Test
    public void mainShellOpensOnTheMeTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobMainActivity.class).putExtra("position", 4);
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.cl_part_time_me).isSelected());
        assertFalse(main.findViewById(R.id.ll_part_time_job).isSelected());
        // The Me tab's fragment is added under this tag, so finding it shows the tab was really
        // shown.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SingaporePartTimeMeFragment"));
    }

    @Test
    public void reviewNeedsTheRequiredAnswers() throws Exception {
        PartTimeReviewViewModel review = new PartTimeReviewViewModel();
        // Sets the id whose review is loaded and submitted.
        review.mSId = "5001";
        review.getReviewDetail();
        waitFor(() -> review.mReviewDetailLiveData.getValue() != null);
        List<PartTimeReviewQuestion> questions = new ArrayList<>();
        // Joins the questions of the first two groups into one list, so the indexes below count
        // across both.
        questions.addAll(review.mReviewDetailLiveData.getValue().get(0).questions);
        questions.addAll(review.mReviewDetailLiveData.getValue().get(1).questions);

        // Submitting with nothing answered fails; the toast names the first required question left
        // unanswered.
        review.submitReviewQuestion(questions);
        waitFor(() -> review.mSubmitLiveData.getValue() != null);
        assertFalse(review.mSubmitLiveData.getValue());
        assertEquals("Please answer: How was the employer?", ShadowToast.getTextOfLatestToast());

        // Answers questions 0 and 2 of the combined list, which the second submit accepts.
        questions.get(0).answerStr = "5";
        questions.get(2).answerStr = "4";
        // Clearing the value makes the next wait end on the new result, not the earlier false.
        review.mSubmitLiveData.setValue(null);
        review.submitReviewQuestion(questions);
        waitFor(() -> review.mSubmitLiveData.getValue() != null);
        assertTrue(review.mSubmitLiveData.getValue());
    }

    @Test
    public void cancelDetailShowsWhatCancellingCosts() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Stores the detail on success or the message on failure into answer, so the type of the
        // value shows which callback ran.
        ICancelJobView view = new ICancelJobView() {
            public void RequestBefore() { }
            public void RequestFailed() { }
            public void getCancelJobDetailSuccess(CancelJobDetailResponseData data) { answer.set(data); }
            public void getCancelJobDetailFailed(String msg) { answer.set(msg); }
            public void getPhotoSuccess(String path) { }
        };
        new CancelJobPresenter(view).getCancelJobDetail("9001");
        waitFor(() -> answer.get() != null);
        CancelJobDetailResponseData detail = (CancelJobDetailResponseData) answer.get();
        assertEquals("10.00", detail.deduction.amount);
        assertEquals("48", detail.deduction.cancel_hour);

        // Clears the answer so the next wait ends on the second request's reply.
        answer.set(null);
        new CancelJobPresenter(view).getCancelJobDetail("1234");
        waitFor(() -> answer.get() != null);
        // A job that was not booked comes back through the failure callback with this message.
        assertEquals("You have not booked this job", answer.get());
    }
}
