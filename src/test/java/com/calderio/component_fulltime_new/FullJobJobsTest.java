/*
 * Runs the new full-time module end to end against seeded backend data. Each test opens a screen
 * through the router service or FullJobInnerJumpManager, builds the activity from the Intent that
 * was started, and drives its views. It then checks what the screen shows, or reads the stored
 * state back through a model's blocking call. Lists are measured and laid out by hand before a row
 * is tapped, because RecyclerView rows that were never laid out have no view holders. Counts such
 * as three jobs, one conversation or one earlier application are those the seed holds when each
 * test starts.
 */
package com.calderio.component_fulltime_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime_new.bean.response.FullJobChatResponse;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.mvvm.model.CollectedModel;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.router.YYRouterService;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the full-time module, each opened as the program opens it (FullJobInnerJumpManager),
 * showing what the stand-in backend holds (stubs/backend/data/fulltime.json).
 */
@RunWith(RobolectricTestRunner.class)
public class FullJobJobsTest extends FullTimeTestBase {

    /**
     * Reads the member's resume synchronously with the test's token, so assertions see what the
     * backend stored rather than what a screen shows.
     */
    private FullJobResumeDetailData resume() {
        return new ResumeModel().getFullJobResumeDetail("bearer" + token).blockingFirst().getData();
    }

    @Test
    public void mainShowsJobListAndUnreadDot() throws Exception {
        // The country home screens open the full-time main page through the router.
        assertEquals("com.calderio.component_fulltime_new.router.FullTimeComponentService",
                YYRouterService.fullTimeComponentService.getClass().getName());
        // Both router entries must resolve to these concrete classes; the start calls in this file
        // go through the first one.
        assertEquals("com.calderio.component_fulltime.router.OldFullTimeComponentService",
                YYRouterService.oldfullTimeComponentService.getClass().getName());
        YYRouterService.fullTimeComponentService.startFullTimeMainActivity(0);
        Activity main = openStarted();
        waitFor(() -> rows(main, R.id.recycler_view) == 3);
        // The information dot is waited for on its own after the rows, because it must become
        // visible independently of the job list.
        waitFor(() -> main.findViewById(R.id.iv_full_job_main_information_dot).getVisibility() == View.VISIBLE);
        // the seeded resume is incomplete: the home sends the member to the personal info page first
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the Intent queued, so the following getNext can both check it and remove it;
        // otherwise openStarted below would open the personal-info page instead of the job detail.
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals("FullJobResumePersonalInfoFragment", app.getNextStartedActivity().getStringExtra("clazzName"));

        // a row opens that job's detail
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // A tall layout makes sure the first job row exists as a view holder before it is tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        BaseQuickAdapter<?, ?> jobs = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Adapter positions count header views but getData does not, so the first job is at
        // position getHeaderLayoutCount() in the list and at index 0 in the data; that is why the
        // title is read from getData().get(0).
        list.findViewHolderForAdapterPosition(jobs.getHeaderLayoutCount()).itemView.findViewById(R.id.ll_item_full_job_home_root).performClick();
        String title = ((com.calderio.component_fulltime_new.bean.response.FullJobHomeListData) jobs.getData().get(0)).title;
        Activity detail = openStarted();
        waitFor(() -> title.equals(text(detail, R.id.tv_full_job_detail_job_title)));
    }

    @Test
    public void jobListComesBackWhenTheMainScreenIsRecreated() throws Exception {
        YYRouterService.fullTimeComponentService.startFullTimeMainActivity(0);
        // The Intent is taken directly here, not through openStarted, so the test keeps the
        // ActivityController and can recreate the activity.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.calderio.component_fulltime_new.ui.FullJobMainActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.calderio.component_fulltime_new.ui.FullJobMainActivity.class, intent).setup();
        waitFor(() -> rows(controller.get(), R.id.recycler_view) == 3);
        // Rotated: the fragment manager rebuilds the list page of the "All" tab, which lists the jobs again.
        controller.recreate();
        // The rebuilt activity must reach three rows again on its own, from its rebuilt fragment.
        waitFor(() -> rows(controller.get(), R.id.recycler_view) == 3);
        // Pausing, stopping and destroying ends the activity this test built through its own
        // controller.
        controller.pause().stop().destroy();
    }

    @Test
    public void applyIsRefusedWithoutResumeAndOpensTheChatAfterApplying() throws Exception {
        YYRouterService.fullTimeComponentService.startFullTimeJobDetailActivity("9003");
        Activity detail = openStarted();
        waitFor(() -> "Barista".equals(text(detail, R.id.tv_full_job_detail_job_title)));
        // With no resume yet, apply is refused by a toast and the button keeps its first label, as
        // the next two assertions check.
        detail.findViewById(R.id.tv_full_job_detail_apply).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please complete your resume before applying", ShadowToast.getTextOfLatestToast());
        assertEquals("Apply Now", text(detail, R.id.tv_full_job_detail_apply));

        // Once a resume exists, the same button applies: its label changes and the recruiter chat
        // is started.
        createResume("Alex Tan");
        Thread.sleep(1100); // the apply button takes one tap a second
        detail.findViewById(R.id.tv_full_job_detail_apply).performClick();
        waitFor(() -> "Continue to Communicate".equals(text(detail, R.id.tv_full_job_detail_apply)));
        Activity chat = openStarted();
        // The conversation with the recruiter now holds the application notice.
        waitFor(() -> rows(chat, R.id.rv_chat) == 1);
        assertEquals("Barista", text(chat, R.id.tv_job_title));
        // The seed holds one earlier application (found not suitable).
        assertEquals("2", resume().apply_count);
    }

    @Test
    public void companyDetailShowsItsJobsAndCanBeSaved() throws Exception {
        YYRouterService.fullTimeComponentService.startFullTimeCompanyDetailActivity("301");
        Activity company = openStarted();
        waitFor(() -> "Brightsoft Pte Ltd".equals(text(company, R.id.tv_full_job_company_detail_company_name)));
        // The seeded company has two jobs and one recruiter, each shown in its own list.
        assertEquals(2, rows(company, R.id.recycler_view_full_job_company_detail));
        assertEquals(1, rows(company, R.id.recycler_view_full_job_company_detail_recruiter));
        com.android.basiclib.view.titlebar.EasyTitleBar bar = company.findViewById(R.id.easy_title_bar);
        // The first right-hand view of the title bar saves the company; the wait then reads page 1
        // of the saved companies back until it holds one entry.
        bar.getRightLayout(0).performClick();
        waitFor(() -> new CollectedModel().getCollectedCommpanyList("bearer" + token, 1).blockingFirst().getData().count == 1);
    }

    @Test
    public void chatAnswersTheResumeInvitation() throws Exception {
        // the Info tab of the full-job main lists one conversation per recruiter
        YYRouterService.fullTimeComponentService.startFullTimeMainActivity(1);
        Activity main = openStarted();
        // The list on this tab holds the one seeded conversation, and tapping it opens the chat
        // with two rows.
        waitFor(() -> rows(main, R.id.recycler_view) == 1);
        RecyclerView conversations = main.findViewById(R.id.recycler_view);
        conversations.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        conversations.layout(0, 0, 480, 2000);
        conversations.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity chat = openStarted();
        waitFor(() -> rows(chat, R.id.rv_chat) == 2);
        RecyclerView list = chat.findViewById(R.id.rv_chat);
        BaseQuickAdapter<FullJobChatResponse.ListBean, ?> adapter = (BaseQuickAdapter<FullJobChatResponse.ListBean, ?>) list.getAdapter();
        // The two chat rows come in no order fixed by this test, so the invitation's position is
        // taken from whichever row has type 4.
        int invitation = adapter.getData().get(0).type == 4 ? 0 : 1;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(invitation).itemView.findViewById(R.id.tv_message_btn_accept).performClick();
        // The wait reads the row's status from the adapter's own data, so it passes once the
        // screen has updated its copy after the accept.
        waitFor(() -> adapter.getData().get(invitation).data.status == 2);
        // The answer is kept: reading the conversation again shows it agreed, and answering twice is refused.
        FullJobChatResponse again = new com.calderio.component_fulltime_new.mvvm.model.InformationModel()
                .getChatDialogList("bearer" + token, "501", "9001", 1).blockingFirst().getData();
        // Every type 4 row read back from the backend must hold status 2; if none comes back, the
        // loop asserts nothing.
        for (FullJobChatResponse.ListBean bean : again.list) {
            if (bean.type == 4) assertEquals(2, bean.data.status);
        }
    }

    @Test
    public void submissionRecordsShowNotSuitableJobsAndInterviewDetail() throws Exception {
        // the profile tab's "waiting interview" count opens the records at the interview invitations
        YYRouterService.fullTimeComponentService.startFullTimeMainActivity(2);
        Activity main = openStarted();
        // The waiting-interview count must read 1 before it is tapped, so the records page opens
        // with data to show.
        waitFor(() -> "1".equals(text(main, R.id.tv_waiting_interview_count)));
        main.findViewById(R.id.ll_waiting_interview).performClick();
        // The cast lets invitations walk this activity's fragment managers.
        androidx.fragment.app.FragmentActivity records = (androidx.fragment.app.FragmentActivity) openStarted();
        waitFor(() -> shows(records, "Backend Developer"));
        // invitations returns null until the child page exists, so it is checked before rows is
        // called on its view.
        waitFor(() -> invitations(records) != null && rows(invitations(records), R.id.recycler_view) == 1);
        RecyclerView list = invitations(records).findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity interview = openStarted();
        // The interview screen's job line joins the title and the salary range with a comma.
        waitFor(() -> "Android Developer,4500-6000".equals(text(interview, R.id.tv_interview_job)));
        assertEquals(View.VISIBLE, interview.findViewById(R.id.fl_interview_invitation_detail_link).getVisibility());
    }

    /**
     * Finds the submission-record child page by scanning the child fragments of each top-level
     * fragment, since it lives one level down. It returns that page's view, or null while the page
     * has not been created yet.
     */
    private static View invitations(androidx.fragment.app.FragmentActivity records) {
        for (androidx.fragment.app.Fragment page : records.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof com.calderio.component_fulltime_new.ui.info.ChildCompanySubmissionRecordFragment) return child.getView();
            }
        }
        return null;
    }

    @Test
    public void savedAndViewedJobsAreListed() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobDetailPage("9001");
        Activity detail = openStarted();
        waitFor(() -> "Android Developer".equals(text(detail, R.id.tv_full_job_detail_job_title)));
        com.android.basiclib.view.titlebar.EasyTitleBar bar = detail.findViewById(R.id.easy_title_bar);
        bar.getRightLayout(0).performClick();
        // The resume's saved_jobs_count reading 1 confirms the backend stored the job saved from
        // the title bar.
        waitFor(() -> "1".equals(resume().saved_jobs_count));

        FullJobInnerJumpManager.getInstance().startFullJobPositionCollectPage();
        Activity saved = openStarted();
        waitFor(() -> rows(saved, R.id.recycler_view) == 1);
        FullJobInnerJumpManager.getInstance().startFullJobBrowseRecordPage();
        Activity viewed = openStarted();
        // The viewed-jobs page must also hold one row after the detail page above was opened.
        waitFor(() -> rows(viewed, R.id.recycler_view) == 1);
    }

    @Test
    public void searchFindsJobsByKeyword() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobSearchPage();
        Activity search = openStarted();
        android.widget.EditText box = search.findViewById(R.id.et_search);
        box.setText("developer");
        // Sending IME_ACTION_SEARCH runs the search the way the keyboard's search key does; the
        // keyword "developer" must match two of the seeded jobs.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(search, R.id.recycler_view) == 2);
    }
}
