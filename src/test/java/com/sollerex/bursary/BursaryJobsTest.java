/*
 * Tests the bursary flow of BursarySuperActivity in Robolectric, partly through its pages and
 * partly by calling its view models directly, against the backend StubBackend.start() serves. Each
 * @Before starts the backend, clears the cached bursary API service, stores a fresh token, builds
 * the activity and waits until it shows its plan title. View models come from ViewModelProviders
 * scoped to the activity. Step view models made with new are linked to it through
 * getParentViewmodel(activity), so all of them work on the one BursarySuperViewModel and its
 * curBursaryDraft. Results arrive in LiveData, which waitFor polls while draining the main looper.
 */
package com.sollerex.bursary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.http.BursaryApiServiceCache;
import com.sollerex.bursary.mvp.vm.BursarySuperViewModel;
import com.sollerex.bursary.mvp.vm.ChooseFileViewModel;
import com.sollerex.bursary.mvp.vm.ConfirmFormViewModel;
import com.sollerex.bursary.mvp.vm.EligibilityCheckerViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import stub.backend.StubBackend;

/**
 * The bursary jobs as BursarySuperActivity runs them, against the stand-in backend
 * (stubs/backend/data/bursary.json), each test as a new member.
 */
@RunWith(RobolectricTestRunner.class)
public class BursaryJobsTest {

    /**
     * Built again for each test in openBursary; root(), superViewModel() and fileViewModel() all
     * go through it.
     */
    private BursarySuperActivity activity;

    @Before
    public void openBursary() throws Exception {
        YYConstants.API_BASE_URL = StubBackend.start();
        // The cached service is cleared before the activity is built, so bursary requests do not
        // go through a service kept from an earlier test.
        BursaryApiServiceCache.bursaryApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "bursary-" + System.nanoTime());
        activity = Robolectric.buildActivity(BursarySuperActivity.class).setup().get();
        // Tests start only after the plan title is shown, which means the first page is up.
        waitFor(() -> shows(root(), "YY Circle Bursary Plan"));
    }

    @Test
    public void eligibilityStepRefusesAnInvalidEmail() throws Exception {
        root().findViewById(R.id.btn_apply_now).performClick();
        // findViewById returns null until the eligibility page's view exists, so the poll waits
        // for both the field and the button.
        waitFor(() -> root().findViewById(R.id.btn_next) != null && root().findViewById(R.id.et_input) != null);
        ((EditText) root().findViewById(R.id.et_input)).setText("not-an-email");
        RadioGroup schools = root().findViewById(R.id.radio_group);
        // Checks the second school option by its id, so the email is the only invalid input.
        schools.check(schools.getChildAt(1).getId());
        root().findViewById(R.id.btn_next).performClick();
        idle();
        // The toast is read after a single idle(), without polling.
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        // With no item list anywhere under the root, the flow stayed on the eligibility step.
        assertEquals(null, root().findViewById(R.id.ll_item_list));
    }

    @Test
    public void anUploadedDocumentComesBackWithItsName() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "payslip.pdf");
        try (FileWriter out = new FileWriter(file)) {
            out.write("%PDF-1.4 payslip");
        }
        // The returned LiveData is filled once the backend replies with the stored document.
        LiveData<BursaryRequest.DocumentFile> uploaded = fileViewModel().uploadFile(file.getAbsolutePath());
        waitFor(() -> uploaded.getValue() != null);
        assertEquals("payslip.pdf", uploaded.getValue().name);
        // Only the end of the URL is checked: a hyphen followed by the file name, with whatever
        // comes before it left unchecked.
        assertTrue(uploaded.getValue().url.endsWith("-payslip.pdf"));
    }

    @Test
    public void theSignatureUploadHidesItsProgressWhenDone() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "signature.jpeg");
        try (FileWriter out = new FileWriter(file)) {
            out.write("signature");
        }
        // Made with new rather than from ViewModelProviders, since only its own action LiveData is
        // read.
        ConfirmFormViewModel confirm = new ConfirmFormViewModel();
        LiveData<BursaryRequest.DocumentFile> uploaded = confirm.uploadFile(file.getAbsolutePath());
        waitFor(() -> uploaded.getValue() != null);
        // One more idle() lets the action posted after the upload reach the action LiveData before
        // it is read.
        idle();
        assertEquals(com.android.basiclib.entity.LoadAction.STATE_HIDE_PROGRESS, ((com.android.basiclib.entity.LoadAction) confirm.getActionLiveData().getValue()).action);
    }

    @Test
    public void householdNricIsCheckedByItsCheckLetter() throws Exception {
        // The two numbers differ only in the final check letter; the verifier must accept the D
        // and refuse the A.
        LiveData<Boolean> valid = fileViewModel().verifyNric("S1234567D");
        LiveData<Boolean> invalid = fileViewModel().verifyNric("S1234567A");
        waitFor(() -> valid.getValue() != null && invalid.getValue() != null);
        assertTrue(valid.getValue());
        assertFalse(invalid.getValue());
    }

    @Test
    public void aSavedDraftIsListedAndCanBeDeleted() throws Exception {
        EligibilityCheckerViewModel step1 = new EligibilityCheckerViewModel();
        // Linking to the activity makes the draft this step saves the shared curBursaryDraft.
        step1.getParentViewmodel(activity);
        step1.saveForm2Memory("student@school.example", 0);
        step1.saveDraft();
        // draft_id stays null until the save has gone through, so it is polled before use.
        waitFor(() -> superViewModel().curBursaryDraft.draft_id != null);
        String draftId = superViewModel().curBursaryDraft.draft_id;
        LiveData<java.util.List<com.sollerex.bursary.bean.BursaryDraftEntity>> drafts = superViewModel().getBursaryDraftList();
        waitFor(() -> drafts.getValue() != null);
        // The draft just saved must be first in the list.
        assertEquals(draftId, drafts.getValue().get(0).id);
        LiveData<BursaryRequest> detail = superViewModel().getBursaryDetail(draftId, true);
        waitFor(() -> detail.getValue() != null);
        // The email read back shows the fields saved in memory reached the stored draft.
        assertEquals("student@school.example", detail.getValue().email);

        LiveData<Boolean> deleted = superViewModel().deleteBursaryDraft(draftId);
        waitFor(() -> deleted.getValue() != null);
        LiveData<java.util.List<com.sollerex.bursary.bean.BursaryDraftEntity>> after = superViewModel().getBursaryDraftList();
        waitFor(() -> after.getValue() != null);
        // After the delete the list must be empty; each test's fresh token means no other drafts
        // are expected.
        assertTrue(after.getValue().isEmpty());
    }

    @Test
    public void aSubmittedApplicationShowsInTheHistoryAndClosesTheSemester() throws Exception {
        // Fills the shared draft directly with one household member whose income equals the
        // household income, then signs and submits through ConfirmFormViewModel.
        BursaryRequest form = superViewModel().curBursaryDraft;
        form.email = "student@school.example";
        form.school_type = 1;
        form.household_monthly_income = "2400";
        form.other_income = "0";
        BursaryRequest.HouseholdMembers self = new BursaryRequest.HouseholdMembers();
        self.name = "Tan Ah Kow";
        self.age = "19";
        // The same NRIC the check-letter test accepts.
        self.nric = "S1234567D";
        self.relationship_option_id = 1;
        self.occupation = "Student";
        self.monthly_income = "2400";
        // The member list is a mutable ArrayList, and the document lists are empty rather than
        // null.
        form.household_members = new ArrayList<>(Arrays.asList(self));
        form.identification_documents = new ArrayList<>();
        form.income_declaration = new ArrayList<>();
        ConfirmFormViewModel confirm = new ConfirmFormViewModel();
        confirm.getParentViewmodel(activity);
        BursaryRequest.DocumentFile signature = new BursaryRequest.DocumentFile();
        signature.url = "https://files.yyjobs.example/bursary/sign.png";
        // The signature is handed over before submitForm(), which submits the shared draft.
        confirm.saveForm2Memory("", signature);
        LiveData<Boolean> submitted = confirm.submitForm();
        waitFor(() -> submitted.getValue() != null);
        assertTrue(submitted.getValue());

        // the activity's own check now finds the semester applied and moves to the history
        superViewModel().isSemesterApplied(true);
        // The flag turns true once the semester counts as applied; the history tabs are waited for
        // separately because the page switch comes later.
        waitFor(() -> Boolean.TRUE.equals(superViewModel().isSemesterAppliedJumpLD.getValue()));
        waitFor(() -> root().findViewById(R.id.tv_tab_applied) != null);
        root().findViewById(R.id.tv_tab_applied).performClick();
        // appliedRows searches the whole window for the history list, and exactly one row must be
        // there for this member.
        waitFor(() -> appliedRows(root()) != null && appliedRows(root()).size() == 1);
        com.sollerex.bursary.bean.BursaryAppliedEntity applied = appliedRows(root()).get(0);
        assertEquals("Processing", applied.status_text);
        assertEquals("2026 Semester 2", applied.year_semester);
    }

    @Test
    public void submittingWithoutHouseholdMembersIsRefused() throws Exception {
        // The same form as the successful submit but with an empty household list, which is
        // refused with the message shown as a toast.
        BursaryRequest form = superViewModel().curBursaryDraft;
        form.email = "student@school.example";
        form.school_type = 1;
        form.household_monthly_income = "2400";
        form.other_income = "0";
        form.household_members = new ArrayList<>();
        form.identification_documents = new ArrayList<>();
        form.income_declaration = new ArrayList<>();
        ConfirmFormViewModel confirm = new ConfirmFormViewModel();
        confirm.getParentViewmodel(activity);
        BursaryRequest.DocumentFile signature = new BursaryRequest.DocumentFile();
        signature.url = "https://files.yyjobs.example/bursary/sign.png";
        confirm.saveForm2Memory("", signature);
        LiveData<Boolean> submitted = confirm.submitForm();
        waitFor(() -> submitted.getValue() != null);
        assertFalse(submitted.getValue());
        assertEquals("The household members field is required.", ShadowToast.getTextOfLatestToast());
    }

    private BursarySuperViewModel superViewModel() {
        // ViewModelProviders.of(activity) returns the same instance on each call while the
        // activity lives, so state set through one call is seen by the next.
        return ViewModelProviders.of(activity).get(BursarySuperViewModel.class);
    }

    private ChooseFileViewModel fileViewModel() {
        return ViewModelProviders.of(activity).get(ChooseFileViewModel.class);
    }

    private View root() {
        // The decor view is the window's top view, so searches from it cover every page the
        // activity shows.
        return activity.getWindow().getDecorView();
    }

    private interface Condition {
        boolean holds();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Polls for up to twenty seconds of wall time, running the looper's due tasks before each
        // check and sleeping 20 ms between checks.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The rows of the applied-history list under root, or null while it is not there. */
    private static java.util.List<com.sollerex.bursary.bean.BursaryAppliedEntity> appliedRows(View root) {
        // Depth-first in child order: the first RecyclerView whose adapter is a
        // BursaryHistoryAppliedAdapter wins, and null comes back when there is none.
        if (root instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) root).getAdapter() instanceof com.sollerex.bursary.adapter.BursaryHistoryAppliedAdapter) {
            return ((com.sollerex.bursary.adapter.BursaryHistoryAppliedAdapter) ((androidx.recyclerview.widget.RecyclerView) root).getAdapter()).getData();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                java.util.List<com.sollerex.bursary.bean.BursaryAppliedEntity> rows = appliedRows(((ViewGroup) root).getChildAt(i));
                if (rows != null) return rows;
            }
        }
        return null;
    }

    private static boolean shows(View root, String text) {
        // isShown() also requires every ancestor to be visible, so matching text on a hidden page
        // does not count; the search is depth-first and stops at the first match.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
