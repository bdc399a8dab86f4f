/*
 * Runs the old full-time module's screens against the backend's seeded jobs. Each test opens a
 * screen the way the app does, either through a startInstance call or as a fragment page given a
 * Bundle with the keys the fragment reads. It then checks the UI and also what the backend now
 * holds, read synchronously through the module's own model classes with auth() and
 * blockingFirst(). Opening screens, reading rows, text and dialogs, and polling all go through
 * helpers inherited from OldFullTimeTestBase. Tests that use the home list first set APP_COUNTRY
 * to 1, and the @After puts it back to 0.
 */
package com.calderio.component_fulltime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.calderio.component_fulltime.bean.response.AppliedJobResponseListData;
import com.calderio.component_fulltime.bean.response.FileResumes;
import com.calderio.component_fulltime.bean.response.HomeJobResponseListData;
import com.calderio.component_fulltime.bean.response.InterviewList;
import com.calderio.component_fulltime.mvvm.model.CompanyModel;
import com.calderio.component_fulltime.mvvm.model.InterviewModel;
import com.calderio.component_fulltime.mvvm.model.EducationModel;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.component_fulltime.mvvm.model.ResumeModel;
import com.calderio.component_fulltime.ui.profile.AddEducationFragment;
import com.calderio.component_fulltime.ui.profile.ManageResumeFragment;
import com.calderio.component_fulltime.ui.FullTimeMainActivity;
import com.calderio.component_fulltime.ui.company.CompanyProfileFragment;
import com.calderio.component_fulltime.ui.interview.FullTimeInterviewDetailActivity;
import com.calderio.component_fulltime.ui.job.FullTimeFiltersFragment;
import com.calderio.component_fulltime.ui.job.FullTimeJobDetailFragment;
import com.calderio.componentservice.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of the old full-time module, each opened as its own screens open them, showing what the
 * stand-in backend holds (stubs/backend/data/old-fulltime.json).
 */
@RunWith(RobolectricTestRunner.class)
public class OldFullTimeJobsTest extends OldFullTimeTestBase {

    @After
    public void backToSingapore() {
        // APP_COUNTRY is static, so without this reset a value set by one test could carry into
        // later tests.
        BaseApplication.APP_COUNTRY = 0;
    }

    @Test
    public void mainShowsJobsWithBannerRowAndSavesAJob() throws Exception {
        // Malaysia: the Singapore-only floating banner bobs forever, which a paused test clock cannot idle.
        BaseApplication.APP_COUNTRY = 1;
        // startInstance only fires the start; openStarted is what turns it into the activity the
        // test drives.
        FullTimeMainActivity.startInstance(0);
        Activity main = openStarted();
        // four seeded jobs plus the banner row after the third
        waitFor(() -> rows(main, R.id.recycler_view_full_time_home) == 5);
        // Row 0 is a job row: the banner row sits after the third job, at index 3.
        clickInRow(main, R.id.recycler_view_full_time_home, 0, R.id.ll_item_home_job_save);
        // The backend is polled, not the screen, because the save answers asynchronously; a count
        // of exactly 1 also rules out a doubled save.
        waitFor(() -> new JobModel().getSaveJobList(null, null, 1, 10, auth()).blockingFirst().data.count == 1);
        // Job 7004 is the first row of the seeded home list, so it is the job the click saved.
        assertEquals("7004", new JobModel().getSaveJobList(null, null, 1, 10, auth()).blockingFirst().data.list.get(0).id);
    }

    @Test
    public void savedJobIsMarkedThoughAnotherRowIsSharedBeforeTheAnswer() throws Exception {
        BaseApplication.APP_COUNTRY = 1;
        FullTimeMainActivity.startInstance(0);
        Activity main = openStarted();
        waitFor(() -> rows(main, R.id.recycler_view_full_time_home) == 5);
        // save the first job, then share the second before the save is answered
        clickInRow(main, R.id.recycler_view_full_time_home, 0, R.id.ll_item_home_job_save);
        // The share is clicked before any idle, while the save on row 0 is still unanswered.
        clickInRow(main, R.id.recycler_view_full_time_home, 1, R.id.ll_item_home_job_share);
        // The save's answer has to mark the row that was saved (row 0), not the row touched last.
        waitFor(() -> ((HomeJobResponseListData) rowData(main, R.id.recycler_view_full_time_home, 0)).saved);
        assertFalse(((HomeJobResponseListData) rowData(main, R.id.recycler_view_full_time_home, 1)).saved);
    }

    @Test
    public void storedFiltersNarrowTheHomeList() throws Exception {
        BaseApplication.APP_COUNTRY = 1;
        FullTimeMainActivity.startInstance(0);
        Activity main = openStarted();
        // Any count above two only shows that the list has loaded; the exact number does not
        // matter before filtering.
        waitFor(() -> rows(main, R.id.recycler_view_full_time_home) > 2);

        // the home's filter page: only full-time jobs, in the salary range
        Activity filters = openPage(FullTimeFiltersFragment.class, null);
        // The filter page's views appear only after inflation, so the check box is awaited before
        // it is used.
        waitFor(() -> filters.findViewById(R.id.check_box_full_time) != null);
        ((CheckBox) filters.findViewById(R.id.check_box_full_time)).setChecked(true);
        ((SwitchCompat) filters.findViewById(R.id.switch_filter)).setChecked(true);
        // Checking the full-time box is stored as job_type "1"; polling the backend until it reads
        // that shows that apply saved the filters there.
        filters.findViewById(R.id.btn_filter_apply).performClick();
        waitFor(() -> "1".equals(new CompanyModel().getFullFilters(auth()).blockingFirst().data.filter.job_type));

        // only the two full-time jobs (7001, 7003), too few for the banner row
        waitFor(() -> rows(main, R.id.recycler_view_full_time_home) == 2);
        // two filters set: the job type and the salary range
        assertEquals("2", text(main, R.id.tv_filters_num));
    }

    @Test
    public void applyAsksForAProfileFirstThenSendsTheOnlineResumeWithAnIntroduction() throws Exception {
        // "jobId" is the Bundle key the job detail page reads its job from.
        Bundle bundle = new Bundle();
        bundle.putString("jobId", "7003");
        Activity detail = openPage(FullTimeJobDetailFragment.class, bundle);
        // Waiting for the title shows that job 7003's detail has loaded before apply is pressed.
        waitFor(() -> "Accounts Executive".equals(text(detail, R.id.tv_full_time_job_detail_title)));
        detail.findViewById(R.id.ll_job_detail_apply).performClick();
        // With no resume yet, apply only shows the prompt to complete the profile.
        waitFor(() -> latestDialog() != null && shows(latestDialog(), "Please complete your profile before applying for this job."));

        // Saving a name gives the member a resume, so a second attempt gets past the profile
        // prompt.
        saveResumeName("Alex Tan");
        // A new detail page is opened so the apply check runs against the member's new resume
        // state.
        Activity again = openPage(FullTimeJobDetailFragment.class, bundle);
        waitFor(() -> "Accounts Executive".equals(text(again, R.id.tv_full_time_job_detail_title)));
        again.findViewById(R.id.ll_job_detail_apply).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(com.calderio.componentservice.R.id.btn_p) != null);
        // btn_p is the positive button of the confirmation dialog that apply now shows.
        latestDialog().findViewById(com.calderio.componentservice.R.id.btn_p).performClick();
        // the job takes resumes by email only, then the online resume is chosen
        waitFor(() -> latestDialog() != null && clickText(latestDialog(), "Email"));
        // Each choice dialog opens only after the previous one closes, so clickText is retried
        // inside waitFor until the option's text is there to click.
        waitFor(() -> latestDialog() != null && clickText(latestDialog(), "Apply with my online resume"));
        // the introduction popup (a popup window of its own)
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.et_introduction) != null);
        ((EditText) latestDialog().findViewById(R.id.et_introduction)).setText("Five years of bookkeeping");
        // Submitting the introduction sends the application; the contact-employer entry appearing
        // is the sign on the page that it went through.
        latestDialog().findViewById(R.id.tv_submit).performClick();
        waitFor(() -> again.findViewById(R.id.tv_job_detail_contact_employer).getVisibility() == View.VISIBLE);
        // The applied list's first entry must be job 7003, with the status the backend gives a new
        // application.
        AppliedJobResponseListData applied = new JobModel().getAppliedJobList(null, null, 1, 10, auth()).blockingFirst().data.list.get(0);
        assertEquals("7003", applied.job_id);
        assertEquals("1", applied.status);
    }

    @Test
    public void companyProfileShowsTheCompanyAndFollowsIt() throws Exception {
        Bundle bundle = new Bundle();
        // "employerId" is the key the company page reads, and 501 is the seeded company.
        bundle.putString("employerId", "501");
        Activity company = openPage(CompanyProfileFragment.class, bundle);
        waitFor(() -> "12".equals(text(company, R.id.tv_company_follower_num)));
        assertEquals("Food & Beverage", text(company, R.id.tv_company_category_name));
        assertEquals(2, rows(company, R.id.rv_company_jobs));
        company.findViewById(R.id.btn_company_follow).performClick();
        // Following raises the shown follower count by one, from 12 to 13, and the backend then
        // reports is_follow as true.
        waitFor(() -> "13".equals(text(company, R.id.tv_company_follower_num)));
        assertTrue(new CompanyModel().getCompanyDetail(auth(), "501").blockingFirst().data.is_follow);
    }

    @Test
    public void pendingInterviewIsAcceptedForAnOfferedTime() throws Exception {
        // The interview page opens for the seeded interview 9101.
        FullTimeInterviewDetailActivity.startInstance("9101");
        Activity detail = openStarted();
        waitFor(() -> detail.findViewById(R.id.btn_accept) != null);
        detail.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.rg_interview_options) != null);
        RadioGroup options = latestDialog().findViewById(R.id.rg_interview_options);
        // The second offered time (child index 1) is chosen.
        options.check(options.getChildAt(1).getId());
        latestDialog().findViewById(R.id.tv_accept_confirm).performClick();
        // The expected date is read from the backend's own store,
        // interviews[0].interview_date_options[1], so it always matches the option chosen above.
        String second = stub.backend.StubBackend.get().store().get("old-fulltime").getAsJsonObject().getAsJsonArray("interviews")
                .get(0).getAsJsonObject().getAsJsonArray("interview_date_options").get(1).getAsString();
        waitFor(() -> second.equals(text(detail, R.id.tv_interview_date)));
        // now listed among the scheduled interviews
        InterviewList scheduled = new InterviewModel().getInterviewList(auth(), 2, 1, null, null).blockingFirst().data;
        assertEquals(2, scheduled.count);
    }

    @Test
    public void myJobTabListsTheSavedJobs() throws Exception {
        // The job is saved through the model before the screen opens, so the saved-jobs list
        // already holds it on its first load.
        new JobModel().saveJob("7002", auth()).blockingFirst();
        BaseApplication.APP_COUNTRY = 1;
        FullTimeMainActivity.startInstance(1, 1);
        Activity main = openStarted();
        waitFor(() -> rows(main, R.id.recycler_view_save_job) == 1);
        assertTrue(shows(main, "Kitchen Assistant"));
    }

    @Test
    public void profileShowsTheResumeWithAnAddedEducation() throws Exception {
        saveResumeName("Alex Tan");
        // The resume id comes from the backend after the name is saved and is passed under
        // "resumeId", the key the education page reads.
        String resumeId = new ResumeModel().getResumeInfo(auth()).blockingFirst().data.id;
        Bundle bundle = new Bundle();
        bundle.putString("resumeId", resumeId);
        Activity add = openPage(AddEducationFragment.class, bundle);
        waitFor(() -> add.findViewById(R.id.et_school) != null);
        ((EditText) add.findViewById(R.id.et_school)).setText("Temasek Polytechnic");
        ((EditText) add.findViewById(R.id.et_certificate)).setText("Diploma in Accountancy");
        ((CompoundButton) add.findViewById(R.id.switch_work)).setChecked(true);
        // Saving is checked on the backend: the resume's education list must then hold exactly one
        // entry.
        add.findViewById(R.id.btn_save).performClick();
        waitFor(() -> new EducationModel().getEducationList(auth(), resumeId).blockingFirst().data.size() == 1);

        BaseApplication.APP_COUNTRY = 1;
        FullTimeMainActivity.startInstance(3);
        Activity main = openStarted();
        // Both the name and the added school must appear on the profile part of the main screen.
        waitFor(() -> "Alex Tan".equals(text(main, R.id.tv_fulltime_name)));
        waitFor(() -> shows(main, "Temasek Polytechnic"));
    }

    @Test
    public void savingAChangedEducationStartsItsLoadingOnTheCallersThread() throws Exception {
        Thread[] loadingOn = {null};
        // The anonymous subclass replaces loadStartLoading, so the only effect is recording which
        // thread called it.
        com.calderio.component_fulltime.mvvm.vm.AddEducationPresenter presenter = new com.calderio.component_fulltime.mvvm.vm.AddEducationPresenter(null) {
            @Override
            public void loadStartLoading() {
                loadingOn[0] = Thread.currentThread();
            }
        };
        // The presenter is given an existing education record with an id, which is what
        // editEducation is called against here.
        presenter.mResumeEducation = new com.calderio.component_fulltime.bean.response.ResumeEducation();
        presenter.mResumeEducation.id = "1";
        presenter.editEducation(null, "Temasek Polytechnic", "Diploma in Accountancy", "2016-04", "2019-03", "0", "");
        waitFor(() -> loadingOn[0] != null);
        // Loading has to start on the test's own thread, the one that called editEducation.
        assertEquals(Thread.currentThread(), loadingOn[0]);
    }

    @Test
    public void filtersTakeStationsFromTheLocationList() throws Exception {
        Activity filters = openPage(FullTimeFiltersFragment.class, null);
        waitFor(() -> filters.findViewById(R.id.ll_job_location) != null);
        filters.findViewById(R.id.ll_job_location).performClick();
        Activity locations = openStarted();
        // The location list shows four seeded entries, and row 1 is picked.
        waitFor(() -> rows(locations, R.id.recycler_view_location) == 4);
        clickInRow(locations, R.id.recycler_view_location, 1, R.id.ll_item_full_time_location);
        com.android.basiclib.view.titlebar.EasyTitleBar bar = locations.findViewById(R.id.easy_title_location);
        // getRightLayout(0) is the title bar's first right-hand action, which confirms the choice
        // and returns it to the filter page.
        bar.getRightLayout(0).performClick();
        waitFor(() -> "Orchard".equals(text(filters, R.id.tv_select_location)));
    }

    @Test
    public void industriesChosenBeforeASearchStayChosen() throws Exception {
        Activity filters = openPage(FullTimeFiltersFragment.class, null);
        waitFor(() -> filters.findViewById(R.id.ll_job_industry) != null);
        filters.findViewById(R.id.ll_job_industry).performClick();
        Activity industries = openStarted();
        // The industry list shows five seeded entries, and row 0 is chosen first.
        waitFor(() -> rows(industries, R.id.recycler_view_industry) == 5);
        clickInRow(industries, R.id.recycler_view_industry, 0, R.id.ll_item_full_time_industry);
        // a search that leaves the first choice out, then a second choice
        ((EditText) industries.findViewById(R.id.et_search)).setText("retail");
        industries.findViewById(R.id.iv_search).performClick();
        // The search leaves one row, so the first choice is no longer listed when the second is
        // made.
        waitFor(() -> rows(industries, R.id.recycler_view_industry) == 1);
        clickInRow(industries, R.id.recycler_view_industry, 0, R.id.ll_item_full_time_industry);
        com.android.basiclib.view.titlebar.EasyTitleBar bar = industries.findViewById(R.id.easy_title_industry);
        bar.getRightLayout(0).performClick();
        // Both choices come back joined by a newline, the first listed first, which shows that the
        // earlier choice survived the search.
        waitFor(() -> "Accounting\nRetail".equals(text(filters, R.id.tv_select_industry)));
    }

    @Test
    public void uploadedResumeIsRenamedFromTheManageList() throws Exception {
        Activity manage = openPage(ManageResumeFragment.class, null);
        waitFor(() -> rows(manage, R.id.recycler_view) == 1);
        clickInRow(manage, R.id.recycler_view, 0, R.id.iv_resume_rename);
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.et_resume_name) != null);
        ((EditText) latestDialog().findViewById(R.id.et_resume_name)).setText("Alex Tan CV 2026.pdf");
        latestDialog().findViewById(R.id.tv_rename_confirm).performClick();
        // The renamed file resume must show the new name both in the row's bound data and, below,
        // on the backend.
        waitFor(() -> "Alex Tan CV 2026.pdf".equals(((FileResumes) rowData(manage, R.id.recycler_view, 0)).name));
        assertEquals("Alex Tan CV 2026.pdf", new ResumeModel().getFileResumes(auth(), 1, 10, "").blockingFirst().data.list.get(0).name);
    }

    @Test
    public void downloadedResumeIsAPdfOfTheResumeHandedToTheMail() throws Exception {
        saveResumeName("Alex Tan");
        BaseApplication.APP_COUNTRY = 1;
        FullTimeMainActivity.startInstance(3);
        Activity main = openStarted();
        // the page joins its listeners only after its last section is inflated (off the main thread)
        waitFor(() -> main.findViewById(R.id.tv_resume_dwonload) != null && main.findViewById(R.id.tv_resume_dwonload).hasOnClickListeners());
        main.findViewById(R.id.tv_resume_dwonload).performClick();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // peekNextStartedActivity looks without consuming, so the intent is still there for the
        // get call below.
        waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        // the mail is handed over through the chooser of email apps
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent as its EXTRA_INTENT, and the mail carries the
        // file as EXTRA_STREAM.
        android.content.Intent mail = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, mail.getAction());
        android.net.Uri pdf = mail.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        // The file's bytes are read back through the content resolver and decoded as ASCII. The
        // "%PDF" header and the plain "name:" line are enough to check it is a PDF holding the
        // saved name.
        String text = new String(app.getContentResolver().openInputStream(pdf).readAllBytes(), java.nio.charset.StandardCharsets.US_ASCII);
        assertTrue(text.startsWith("%PDF") && text.contains("name: Alex Tan"));
    }

    @Test
    public void searchKeywordNarrowsTheHomeList() throws Exception {
        BaseApplication.APP_COUNTRY = 1;
        FullTimeMainActivity.startInstance(0);
        Activity main = openStarted();
        waitFor(() -> rows(main, R.id.recycler_view_full_time_home) == 5);
        main.findViewById(R.id.ll_title_search).performClick();
        Activity search = openStarted();
        ((EditText) search.findViewById(R.id.et_search)).setText("accounts");
        search.findViewById(R.id.tv_search).performClick();
        // The search page finishes as soon as search is pressed; the keyword then narrows the home
        // list to the two matching jobs, too few for the banner row.
        assertTrue(search.isFinishing());
        waitFor(() -> rows(main, R.id.recycler_view_full_time_home) == 2);
    }
}
