/*
 * Walks the bursary application form in BursarySuperActivity under Robolectric, against the
 * backend whose URL StubBackend.start() returns. Each test first clears the cached API service and
 * stores a new token, so requests go to that URL under a token no other test has used. Every UI
 * step goes through waitFor, which runs the main looper until a condition holds, because screens
 * fill in only after the backend answers. The first test fills step 1 by clicking. The other two
 * write the activity-scoped BursarySuperViewModel draft directly and then start later step
 * fragments on top of it.
 */
package com.sollerex.bursary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.http.BursaryApiServiceCache;
import com.sollerex.bursary.mvp.vm.BursarySuperViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * The steps of the application form as a user walks them: step 1 (eligibility) to step 2
 * (household, with one member section for the applicant).
 */
@RunWith(RobolectricTestRunner.class)
public class BursaryStepsTest {

    @Test
    public void applyNowLeadsFromTheEligibilityStepToTheFamilyStep() throws Exception {
        // Setting the base URL and then nulling the cached service on the next line makes the next
        // request build a service for this URL rather than reuse one built for an earlier test.
        YYConstants.API_BASE_URL = StubBackend.start();
        BursaryApiServiceCache.bursaryApiService = null;
        // System.nanoTime makes the token under user_token_v3 differ from every other test's
        // token.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "bursary-" + System.nanoTime());
        // setup() takes the activity through create, start and resume; its views exist once the
        // looper has run.
        BursarySuperActivity activity = Robolectric.buildActivity(BursarySuperActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for the options LiveData as well as the button keeps the click from running
        // before the options request has answered.
        waitFor(() -> root.findViewById(R.id.btn_apply_now) != null
                && ViewModelProviders.of(activity).get(BursarySuperViewModel.class).bursaryOptionsLD.getValue() != null);
        root.findViewById(R.id.btn_apply_now).performClick();
        waitFor(() -> root.findViewById(R.id.btn_next) != null && root.findViewById(R.id.et_input) != null);
        ((EditText) root.findViewById(R.id.et_input)).setText("student@school.example");
        RadioGroup schools = root.findViewById(R.id.radio_group);
        // Checks the first school radio button; the assertion below expects school_type 1 from
        // this choice.
        schools.check(schools.getChildAt(0).getId());
        root.findViewById(R.id.btn_next).performClick();
        // step 2 shows the applicant's own member section, with its inputs
        waitFor(() -> root.findViewById(R.id.name_input_box) != null
                && ((ViewGroup) root.findViewById(R.id.name_input_box)).getChildCount() > 0);
        // ViewModelProviders.of(activity) returns the activity-scoped instance, so this is the
        // draft the form wrote to when Next was clicked.
        BursaryRequest draft = ViewModelProviders.of(activity).get(BursarySuperViewModel.class).curBursaryDraft;
        assertEquals("student@school.example", draft.email);
        assertEquals(1, draft.school_type);
    }

    @Test
    public void theLaterStepsAndTheHistoryOpenOnTheDraftOfTheFirstStep() throws Exception {
        YYConstants.API_BASE_URL = StubBackend.start();
        BursaryApiServiceCache.bursaryApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "bursary-" + System.nanoTime());
        BursarySuperActivity activity = Robolectric.buildActivity(BursarySuperActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.btn_apply_now) != null
                && ViewModelProviders.of(activity).get(BursarySuperViewModel.class).bursaryOptionsLD.getValue() != null);
        root.findViewById(R.id.btn_apply_now).performClick();
        waitFor(() -> root.findViewById(R.id.btn_next) != null && root.findViewById(R.id.et_input) != null);
        // what steps 1 and 2 keep in the draft: the applicant and the household, here the applicant alone
        BursaryRequest.HouseholdMembers self = new BursaryRequest.HouseholdMembers();
        self.name = "Tan Ah Kow";
        self.age = "19";
        self.nric = "S1234567D";
        self.relationship_option_id = 1;
        self.occupation = "Student";
        self.monthly_income = "2400";
        // Filling the draft by hand skips the UI of steps 1 and 2; the later screens then open on
        // one household member.
        BursaryRequest draft = ViewModelProviders.of(activity).get(BursarySuperViewModel.class).curBursaryDraft;
        draft.email = "student@school.example";
        draft.school_type = 1;
        draft.household_monthly_income = "2400";
        draft.other_income = "0";
        draft.household_members = new java.util.ArrayList<>(java.util.Arrays.asList(self));
        // The document and declaration lists are set to empty lists rather than left unset, so the
        // later screens get lists to read.
        draft.identification_documents = new java.util.ArrayList<>();
        draft.income_declaration = new java.util.ArrayList<>();
        // The three later steps and the history screen, the last with argument 0, are opened one
        // after another on the same activity.
        me.yokeyword.fragmentation.ISupportFragment[] steps = {
                com.sollerex.bursary.ui.BursaryStepThreeFragment.newInstance(),
                com.sollerex.bursary.ui.BursaryStepFourFragment.newInstance(),
                com.sollerex.bursary.ui.BursaryStepFiveFragment.newInstance(),
                com.sollerex.bursary.ui.BursaryHistoryFragment.newInstance(0)};
        for (me.yokeyword.fragmentation.ISupportFragment step : steps) {
            // Each start places the next screen above the previous one; none is popped, so all
            // four stay on the stack.
            activity.start(step);
            androidx.fragment.app.Fragment shown = (androidx.fragment.app.Fragment) step;
            waitFor(() -> shown.getView() != null && shown.getView().isShown());
            // Ten more looper runs let work posted after the view appeared execute. An exception
            // there fails the test, which has no assertions and passes by reaching the end.
            for (int i = 0; i < 10; i++) waitFor(() -> true);
        }
    }

    @Test
    public void aFirstMemberThatFailsItsCheckBeforeALaterOneThatPassesIsToldAndKeepsTheStep() throws Exception {
        YYConstants.API_BASE_URL = StubBackend.start();
        BursaryApiServiceCache.bursaryApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "bursary-" + System.nanoTime());
        BursarySuperActivity activity = Robolectric.buildActivity(BursarySuperActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.btn_apply_now) != null
                && ViewModelProviders.of(activity).get(BursarySuperViewModel.class).bursaryOptionsLD.getValue() != null);
        root.findViewById(R.id.btn_apply_now).performClick();
        waitFor(() -> root.findViewById(R.id.btn_next) != null && root.findViewById(R.id.et_input) != null);
        // the applicant has left the occupation empty; the father is complete
        BursaryRequest.HouseholdMembers self = new BursaryRequest.HouseholdMembers();
        self.name = "Tan Ah Kow";
        self.age = "19";
        self.nric = "S1234567D";
        self.relationship_option_id = 1;
        self.marital_option_id = 1;
        self.employment_option_id = 4;
        self.monthly_income = "100";
        BursaryRequest.HouseholdMembers father = new BursaryRequest.HouseholdMembers();
        father.name = "Tan Ah Beng";
        father.age = "50";
        father.nric = "S1234567D";
        father.relationship_option_id = 2;
        father.marital_option_id = 2;
        father.employment_option_id = 1;
        father.occupation = "Driver";
        father.monthly_income = "1800";
        BursaryRequest draft = ViewModelProviders.of(activity).get(BursarySuperViewModel.class).curBursaryDraft;
        draft.school_type = 1;
        draft.other_income = "0";
        draft.household_members = new java.util.ArrayList<>(java.util.Arrays.asList(self, father));
        // Step 2 opens on the two-member draft; the wait for two children in ll_item_list shows
        // one section per member.
        com.sollerex.bursary.ui.BursaryStepTwoFragment step = com.sollerex.bursary.ui.BursaryStepTwoFragment.newInstance();
        activity.start(step);
        waitFor(() -> step.getView() != null && step.getView().isShown()
                && ((ViewGroup) step.getView().findViewById(R.id.ll_item_list)).getChildCount() == 2);
        // an error in the answer's handler would end the app
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // RxJava hands errors it cannot deliver to this handler, so they collect in the list
        // instead of being thrown on the thread.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            step.getView().findViewById(R.id.btn_next).performClick();
            // The occupation toast shows that the first member's check, the applicant with no
            // occupation, failed.
            waitFor(() -> "Please enter occupation".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // the father's check answers too
            long end = System.currentTimeMillis() + 1_000;
            while (System.currentTimeMillis() < end) {
                waitFor(() -> true);
                Thread.sleep(20);
            }
        } finally {
            // Resetting the handler in finally keeps later tests from collecting into this list.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(java.util.Collections.emptyList(), crashes);
        // Step three was never started, so the first member's failure kept the form on step 2
        // although the later member passed.
        assertEquals(null, activity.findFragment(com.sollerex.bursary.ui.BursaryStepThreeFragment.class));
    }

    /**
     * A no-argument check that waitFor polls.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Each round runs every main-looper task that is due, then tests the condition, then sleeps 20
     * ms. After 20 seconds without success it throws AssertionError. With a condition that is
     * already true it returns after one round, so waitFor(() -> true) runs the looper once.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
