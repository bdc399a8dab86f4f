/*
 * Checks rules of the old full-time jobs through the screens and the backend's seeded data, with
 * the same helpers and the same per-test country reset as the other full-time tests. Shared job
 * links are opened by giving FullTimeParentActivity an intent that carries the link as its data
 * URI. The other tests drive the home list, the interview page and the resume wizard, and confirm
 * results through the module's models or a toast.
 */
package com.calderio.component_fulltime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calderio.component_fulltime.bean.response.InterviewDetail;
import com.calderio.component_fulltime.mvvm.model.InterviewModel;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.component_fulltime.ui.FullTimeMainActivity;
import com.calderio.component_fulltime.ui.FullTimeParentActivity;
import com.calderio.component_fulltime.ui.interview.FullTimeInterviewDetailActivity;
import com.calderio.componentservice.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the old full-time jobs rest on: which shared job links open, hiding a job after the
 * user confirms, and turning an interview down with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class OldFullTimeRulesTest extends OldFullTimeTestBase {

    @After
    public void backToSingapore() {
        // APP_COUNTRY is static, so without this reset a test that set it to 1 could pass that
        // value on to later tests.
        BaseApplication.APP_COUNTRY = 0;
    }

    /**
     * Opens the link as an incoming intent's data URI on FullTimeParentActivity; setup() takes it
     * through create, start and resume before the activity is returned.
     */
    private static Activity openLink(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullTimeParentActivity.class).setData(Uri.parse(link));
        return Robolectric.buildActivity(FullTimeParentActivity.class, intent).setup().get();
    }

    @Test
    public void sharedJobLinkOpensOnlyInItsOwnCountry() throws Exception {
        // no country in the link counts as Singapore, the app's country here
        Activity job = openLink("https://jobs.example/fulltime?id=7001");
        waitFor(() -> "Restaurant Supervisor".equals(text(job, R.id.tv_full_time_job_detail_title)));

        // a Malaysian job in the Singapore app: an alert, and no job page
        Activity other = openLink("https://jobs.example/fulltime?id=7001&country=malaysia");
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(com.calderio.componentservice.R.id.btn_p) != null);
        // No job title view exists on this activity: the country check stops it before any job
        // page is shown.
        assertEquals(null, other.findViewById(R.id.tv_full_time_job_detail_title));
        latestDialog().findViewById(com.calderio.componentservice.R.id.btn_p).performClick();
        // The alert's positive button closes the activity the link opened.
        assertTrue(other.isFinishing());
    }

    @Test
    public void notInterestedHidesTheJobOnlyAfterConfirming() throws Exception {
        BaseApplication.APP_COUNTRY = 1;
        FullTimeMainActivity.startInstance(0);
        Activity main = openStarted();
        waitFor(() -> rows(main, R.id.recycler_view_full_time_home) == 5);
        clickInRow(main, R.id.recycler_view_full_time_home, 0, R.id.ll_item_home_job_not_interested);
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(com.calderio.componentservice.R.id.btn_n) != null);
        // btn_n backs out of the confirmation, and the backend must still report all four jobs.
        latestDialog().findViewById(com.calderio.componentservice.R.id.btn_n).performClick();
        // Null arguments leave every filter unset, so the count is the member's whole home list.
        assertEquals(4, new JobModel().getHomeJobList(null, null, null, null, 1, 10, null, null, null, null, auth()).blockingFirst().data.count);

        clickInRow(main, R.id.recycler_view_full_time_home, 0, R.id.ll_item_home_job_not_interested);
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(com.calderio.componentservice.R.id.btn_p) != null);
        // After confirming, three jobs remain, which makes four rows on screen: the banner still
        // follows the third job.
        latestDialog().findViewById(com.calderio.componentservice.R.id.btn_p).performClick();
        waitFor(() -> rows(main, R.id.recycler_view_full_time_home) == 4);
        assertEquals(3, new JobModel().getHomeJobList(null, null, null, null, 1, 10, null, null, null, null, auth()).blockingFirst().data.count);
    }

    @Test
    public void declinedInterviewKeepsTheReasonAndLeavesThePendingList() throws Exception {
        FullTimeInterviewDetailActivity.startInstance("9101");
        Activity detail = openStarted();
        waitFor(() -> detail.findViewById(R.id.btn_reject) != null);
        // Rejecting offers a list of reasons, and one is picked by its text.
        detail.findViewById(R.id.btn_reject).performClick();
        waitFor(() -> latestDialog() != null && clickText(latestDialog(), "I have accepted another offer"));
        // A disabled reject button is the page's sign that the decline went through.
        waitFor(() -> !detail.findViewById(R.id.btn_reject).isEnabled());
        InterviewDetail declined = new InterviewModel().getInterviewDetail(auth(), "9101").blockingFirst().data;
        assertEquals("I have accepted another offer", declined.interview_reject_reason);
        // The declined interview must no longer be counted in this list.
        assertEquals(0, new InterviewModel().getInterviewList(auth(), 1, 1, null, null).blockingFirst().data.count);
    }

    @Test
    public void incompleteResumeLeadsToTheWizardWhichAsksForTheName() throws Exception {
        BaseApplication.APP_COUNTRY = 1;
        FullTimeMainActivity.startInstance(0);
        openStarted();
        // the member has no resume yet, so the main screen offers the wizard
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.tv_resume_dialog_go) != null);
        latestDialog().findViewById(R.id.tv_resume_dialog_go).performClick();
        Activity stepOne = openStarted();
        waitFor(() -> stepOne.findViewById(R.id.btn_next) != null);
        // Pressing next with the name left empty must bring up the name toast rather than move on.
        stepOne.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "Please enter your name.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
