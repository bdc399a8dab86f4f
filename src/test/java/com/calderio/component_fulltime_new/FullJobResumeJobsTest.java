/*
 * Drives the resume screens and their view models against the seeded backend, and checks each
 * change by reading the resume back through ResumeModel. Some tests set view-model fields directly
 * and call their submit methods; others open pages through FullJobInnerJumpManager and tap their
 * views. A few reach into a page by scanning its support fragment manager, or read the private
 * mPresenter field by reflection. The 1100 ms sleeps let controls that take one tap a second
 * accept the next tap. The private helpers at the end lay out a list so one of its rows can be
 * tapped, and find the fragment a page is currently showing.
 */
package com.calderio.component_fulltime_new;

import com.calderio.component_fulltime_new.mvvm.vm.ResumePersonalInfoViewModel;
import com.calderio.component_fulltime_new.ui.profile.FullJobResumePersonalInfoFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.CompoundButton;

import com.calderio.component_fulltime_new.bean.FullJobEducationBean;
import com.calderio.component_fulltime_new.bean.FullJobWorkExperienceBean;
import com.calderio.component_fulltime_new.bean.response.FullJobCompanySearch;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;
import com.calderio.component_fulltime_new.mvvm.vm.AttachmentResumeViewModel;
import com.calderio.component_fulltime_new.mvvm.vm.CreateResumeEducationViewModel;
import com.calderio.component_fulltime_new.mvvm.vm.CreateResumeWorkExperienceViewModel;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobFullTimeListViewModel;
import com.calderio.component_fulltime_new.mvvm.vm.JobIntentionEditViewModel;
import com.calderio.component_fulltime_new.mvvm.vm.OnLineResumeViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.component_fulltime_new.ui.profile.FullJobShieldingSearchFragment;
import com.calderio.router.YYRouterService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The resume jobs of the full-time module: the online resume and its sections, the expected jobs,
 * the attachment resume and the privacy settings, as their screens and view models send them.
 */
@RunWith(RobolectricTestRunner.class)
public class FullJobResumeJobsTest extends FullTimeTestBase {

    /**
     * Reads the resume synchronously with the test's token, so every check sees what the backend
     * stored rather than what a screen shows.
     */
    private FullJobResumeDetailData resume() {
        return new ResumeModel().getFullJobResumeDetail("bearer" + token).blockingFirst().getData();
    }

    @Test
    public void personalInfoRefusesToSaveWithoutPhoto() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobResumePersonalInfoPage(true);
        Activity page = openStarted();
        // The sleep lets the save button's one-tap-a-second guard pass, so the tap below is taken
        // and answered by the missing-photo toast.
        Thread.sleep(1100);
        page.findViewById(R.id.tv_full_job_resume_personal_info_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please upload your photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalInfoKeepsTheCountryCodeItShowsWhenNoPhoneIsStored() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobResumePersonalInfoPage(true);
        FragmentActivity page = (FragmentActivity) openStarted();
        Fragment info = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // If more than one fragment matched, the last one in the manager's list would be used;
            // the page is expected to hold exactly one.
            if (fragment instanceof FullJobResumePersonalInfoFragment) info = fragment;
        }
        // mPresenter is declared on BasicSupportFragment, so the field is looked up on that class
        // and made accessible; getDeclaredField on the subclass would not find it.
        java.lang.reflect.Field field = com.calderio.componentservice.base.BasicSupportFragment.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        ResumePersonalInfoViewModel presenter = (ResumePersonalInfoViewModel) field.get(info);
        // the seeded resume stores no phone; once it has loaded, the spinner's code (+65 in Singapore) is still the one saved
        waitFor(() -> presenter.mResumeDetailLiveData.getValue() != null);
        // Idling runs whatever the main looper still holds, such as the spinner's selection,
        // before the code is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("+65", presenter.mCountryCodeStr);
        // the resume lands after the spinner has chosen (as it does on the device)
        presenter.mResumeDetailLiveData.setValue(presenter.mResumeDetailLiveData.getValue());
        // Running the observer again on a resume with no phone must leave mCountryCodeStr at the
        // spinner's value, not clear it.
        assertEquals("+65", presenter.mCountryCodeStr);
    }

    @Test
    public void onlineResumeShowsTheSectionsAddedToIt() throws Exception {
        // A resume with a name is created first, so there is a resume id that the work and
        // education entries attach to.
        createResume("Alex Tan");
        String resumeId = resume().id;

        CreateResumeWorkExperienceViewModel work = new CreateResumeWorkExperienceViewModel();
        work.mResumeId = resumeId;
        FullJobWorkExperienceBean job = new FullJobWorkExperienceBean();
        job.companyNameStr = "Harbour Cafe";
        job.industryId = "2001";
        // The start is sent as year-month; the backend stores it as the first day of that month,
        // as the from assertion below shows.
        job.formattedPeriodStart = "2019-05";
        job.jobRoleId = "201";
        job.jobDescriptionStr = "Made coffee";
        work.mWorkExperienceList.add(job);
        // Each section view model saves the entries in its list under mResumeId; true means the
        // save succeeded.
        assertTrue(value(work.addWorkExperience()));

        CreateResumeEducationViewModel education = new CreateResumeEducationViewModel();
        education.mResumeId = resumeId;
        FullJobEducationBean school = new FullJobEducationBean();
        school.schoolNameStr = "City Polytechnic";
        school.educationLevelId = "2";
        school.startFormattedPeriod = "2015-01";
        school.endFormattedPeriod = "2018-01";
        education.mEducationList.add(school);
        // The education entry is saved without a major, which is why the date line checked below
        // ends in a bare space.
        assertTrue(value(education.addEducationExperience()));

        FullJobInnerJumpManager.getInstance().startFullJobOnLineResumePage();
        Activity online = openStarted();
        waitFor(() -> "Alex Tan".equals(text(online, R.id.tv_member_name)));
        // Both sections must show one row each before their contents are read.
        waitFor(() -> rows(online, R.id.rv_experiences) == 1 && rows(online, R.id.rv_education) == 1);
        // the education was saved without a major: its dates show with nothing after them
        assertEquals("2015 . 01 . 01 - 2018 . 01 . 01 ", text(online, R.id.tv_study_date));
        FullJobResumeDetailData data = resume();
        // Ids that were sent come back resolved to names: the role to its category name, and the
        // education level to its label.
        assertEquals("Barista", data.work_experience.get(0).category.name);
        assertEquals("2019-05-01", data.work_experience.get(0).from);
        assertEquals("Diploma", data.education.get(0).level);

        OnLineResumeViewModel bio = new OnLineResumeViewModel();
        bio.mResumeId = resumeId;
        // submitResumeBio sends the text under mResumeId, and the stored bio is then read back.
        assertTrue(value(bio.submitResumeBio("Friendly and quick")));
        assertEquals("Friendly and quick", resume().bio);
    }

    @Test
    public void workExperienceNeedsCompanyName() throws Exception {
        // The four flags are passed as the page takes them; resume().id is read first so the page
        // has an id to save under.
        FullJobInnerJumpManager.getInstance().startFullJobResumeWorkExperiencePage(false, false, true, true, resume().id);
        Activity page = openStarted();
        // Saving with the company name empty is refused by a toast, and the resume read back still
        // lists no work experience.
        page.findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter the company name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, resume().work_experience.size());
    }

    @Test
    public void workExperienceEntryRowsSayWhatTheyTakeBeforeTheyAreFilled() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobResumeWorkExperiencePage(false, false, true, true, resume().id);
        Activity page = openStarted();
        View root = page.getWindow().getDecorView();
        // The whole window is laid out at 720x1280 so each field gets a real height; a height of
        // zero would mean the row is hidden or collapsed.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        for (int id : new int[]{R.id.tv_company_name, R.id.tv_company_industry, R.id.tv_company_start_date, R.id.tv_company_end_date,
                R.id.tv_company_job_role, R.id.tv_job_description}) {
            android.widget.TextView field = page.findViewById(id);
            // Each entry row must both take space and carry a hint, so an empty row still tells
            // the user what it expects.
            assertTrue(field.getHeight() > 0 && field.getHint().length() > 0);
        }
    }

    @Test
    public void aCompanyNameTypedOnItsPageShowsInTheOneEntryRow() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobResumeWorkExperiencePage(false, false, true, true, resume().id);
        FragmentActivity page = (FragmentActivity) openStarted();
        RecyclerView list = page.findViewById(R.id.recycler_view_create_full_job_resume_work_experience);
        // The page starts with exactly one entry row before anything is typed.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ll_company_name).performClick();
        // Tapping the company row opens the text input as a fragment on the same activity, which
        // textInput finds.
        waitFor(() -> textInput(page) != null);
        ((EditText) textInput(page).findViewById(R.id.et_advantage)).setText("Harbour Cafe");
        textInput(page).findViewById(R.id.btn_save).performClick();
        waitFor(() -> textInput(page) == null);
        // After the input fragment is gone, idling one more second of looper time lets the list
        // update its row before its children are counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the row shows the name, with no old row left over it
        assertEquals(1, list.getChildCount());
        assertEquals("Harbour Cafe", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_company_name)).getText().toString());
    }

    @Test
    public void expectedJobsNarrowTheJobListAndStopAtThree() throws Exception {
        String resumeId = resume().id;
        JobIntentionEditViewModel edit = new JobIntentionEditViewModel();
        edit.mResumeId = resumeId;
        // The address is sent as a comma list of ids and reads back below as a single area name.
        edit.mAddressId = "1,11";
        edit.mExpectJobIds = "101";
        edit.mIndustryId = "1001";
        edit.mMinSalaryStr = "4000";
        edit.mMaxSalaryStr = "6000";
        assertTrue(value(edit.addResumeExpectedJob()));
        FullJobResumeDetailData data = resume();
        assertEquals("Android Developer", data.expected_job.get(0).category.name);
        assertEquals("Central", data.expected_job.get(0).area.name);

        FullJobFullTimeListViewModel list = new FullJobFullTimeListViewModel();
        // Filtering by the id of the new expected job returns only the one seeded job it matches.
        list.mExpectedJobId = data.expected_job.get(0).id;
        list.getFullJobList();
        List<FullJobHomeListData> jobs = value(list.mFullJobListLiveData);
        assertEquals(1, jobs.size());
        assertEquals("9001", jobs.get(0).id);

        // The same fields are added twice more to reach three; a fourth add is refused with a
        // toast, and the backend still holds three.
        assertTrue(value(edit.addResumeExpectedJob()));
        assertTrue(value(edit.addResumeExpectedJob()));
        assertFalse(value(edit.addResumeExpectedJob()));
        assertEquals("You can add up to 3 expected jobs", ShadowToast.getTextOfLatestToast());
        assertEquals(3, resume().expected_job.size());
    }

    @Test
    public void attachmentResumeIsUploadedRenamedAndDeleted() throws Exception {
        FullJobResumeDetailData data = resume();
        FullJobInnerJumpManager.getInstance().startFullJobAttachmentResumePage(data.id, "", "", "");
        Activity page = openStarted();
        // A small file in the page's cache directory, starting with a PDF header, serves as the
        // chosen document.
        File file = new File(page.getCacheDir(), "my cv.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4".getBytes("UTF-8"));
        }
        // Posting the path on event_fulltime_resume_file is how a chosen file reaches the page,
        // which then uploads it and shows its name.
        LiveEventBus.get("event_fulltime_resume_file").post(file.getAbsolutePath());
        waitFor(() -> "my cv.pdf".equals(text(page, R.id.tv_resume_name)));
        // The stored name drops the .pdf extension, while the page shows the full file name.
        assertEquals("my cv", resume().resume_file_name);

        AttachmentResumeViewModel attach = new AttachmentResumeViewModel();
        attach.mResumeId = data.id;
        // Renaming and deleting go through the view model under mResumeId; after the delete, the
        // stored file link is empty.
        assertTrue(value(attach.renameResumeAttach("Alex CV")));
        assertEquals("Alex CV", resume().resume_file_name);
        assertTrue(value(attach.deleteResumeAttach()));
        assertEquals("", resume().resume_file);
    }

    @Test
    public void theResumeLogoOpensTheFileUploadedLastAndNothingOnceItIsDeleted() throws Exception {
        FullJobResumeDetailData data = resume();
        FullJobInnerJumpManager.getInstance().startFullJobAttachmentResumePage(data.id, "", "", "");
        Activity page = openStarted();
        File file = new File(page.getCacheDir(), "cv uploaded last.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4".getBytes("UTF-8"));
        }
        LiveEventBus.get("event_fulltime_resume_file").post(file.getAbsolutePath());
        waitFor(() -> "cv uploaded last.pdf".equals(text(page, R.id.tv_resume_name)));
        // The logo opens the stored file link as the weburl extra of a started screen; comparing
        // it with resume_file ties it to the file uploaded last.
        page.findViewById(R.id.iv_resume_logo).performClick();
        android.content.Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(resume().resume_file, opened == null ? null : opened.getStringExtra("weburl"));

        page.findViewById(R.id.tv_resume_delete).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.calderio.componentservice.R.id.btn_p) != null);
        // btn_p confirms the delete dialog, and the page then shows "-" in place of the file name.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.calderio.componentservice.R.id.btn_p).performClick();
        waitFor(() -> "-".equals(text(page, R.id.tv_resume_name)));
        Thread.sleep(1100); // the logo takes one tap a second
        page.findViewById(R.id.iv_resume_logo).performClick();
        // With the file deleted, a tap on the logo starts no screen.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theJobTypeSearchListsWhatMatchesTheKeywordTypedLast() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobIntentionEditPage(false, null, resume().id);
        FragmentActivity page = (FragmentActivity) openStarted();
        page.findViewById(R.id.ll_select_job_type).performClick();
        // The search entry is tapped only after the job-type page has filled its pager, because
        // the pager stays empty until the types have loaded.
        waitFor(() -> shown(page, com.calderio.component_fulltime_new.ui.online.OnlineChooseJobTypeFragment.class) != null
                && ((androidx.viewpager2.widget.ViewPager2) shown(page, com.calderio.component_fulltime_new.ui.online.OnlineChooseJobTypeFragment.class)
                .findViewById(R.id.view_pager)).getAdapter().getItemCount() > 0);
        shown(page, com.calderio.component_fulltime_new.ui.online.OnlineChooseJobTypeFragment.class).findViewById(R.id.ll_title_search).performClick();
        waitFor(() -> shown(page, com.calderio.component_fulltime_new.ui.online.OnlineJobTypeSearchFragment.class) != null);
        View search = shown(page, com.calderio.component_fulltime_new.ui.online.OnlineJobTypeSearchFragment.class);
        // a pause after "Developer" searches it; "Android" is typed within the next second
        ((EditText) search.findViewById(R.id.et_search)).setText("Developer");
        // Advancing 600 ms of looper time lets the delayed search for "Developer" run and list two
        // rows; the same wait after "Android" must replace them with the one matching row.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(2, rows(search, R.id.recyclerView));
        ((EditText) search.findViewById(R.id.et_search)).setText("Android");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(1, rows(search, R.id.recyclerView));
    }

    @Test
    public void privacyHidesTheResumeAndBlocksCompanies() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobCompanyViewPage(true);
        Activity views = openStarted();
        views.findViewById(R.id.ll_resume_views).performClick();
        // Tapping the resume-views row turns publicity off, which reads back as "0", and the
        // switch follows to unchecked.
        waitFor(() -> "0".equals(resume().publicity));
        waitFor(() -> !((CompoundButton) views.findViewById(R.id.switch_company_view)).isChecked());

        // Block a company found by its name: the blocked list shows it on return.
        FullJobInnerJumpManager.getInstance().startFullJobShieldingCompanyPage();
        FragmentActivity blocked = (FragmentActivity) openStarted();
        // The blocked list starts empty for this member.
        waitFor(() -> rows(blocked, R.id.recycler_view) == 0);
        blocked.findViewById(R.id.ll_search_box).performClick();
        waitFor(() -> searchPage(blocked) != null);
        View search = searchPage(blocked);
        ((EditText) search.findViewById(R.id.et_contact_search)).setText("Bright");
        search.findViewById(R.id.iv_search_icon).performClick();
        waitFor(() -> rows(search, R.id.recycler_view) == 1);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // The tap goes to the found row's tv_unblock view; status 1 is what that row holds once
        // the company is blocked.
        pickRow(found, 0, R.id.tv_unblock);
        waitFor(() -> ((FullJobCompanySearch) ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().get(0)).status == 1);
        blocked.onBackPressed();
        // Back on the blocked list, the page must now show the one company.
        waitFor(() -> rows(blocked, R.id.recycler_view) == 1);

        // Jobs of a blocked company are no longer listed.
        FullJobFullTimeListViewModel list = new FullJobFullTimeListViewModel();
        // With expected job "0" and no filters the list is otherwise unfiltered, yet only one job
        // remains because the blocked company's jobs are left out.
        list.mExpectedJobId = "0";
        list.getFullJobList();
        List<FullJobHomeListData> jobs = value(list.mFullJobListLiveData);
        assertEquals(1, jobs.size());
        assertEquals("Harbour Cafe", jobs.get(0).company.short_name);
    }

    @Test
    public void jobIntentionFromTheProfileTabSetsTheJobStatus() throws Exception {
        YYRouterService.fullTimeComponentService.startFullTimeMainActivity(2);
        Activity main = openStarted();
        // the seed holds one earlier application
        waitFor(() -> "1".equals(text(main, R.id.tv_deliver_resume_count)));
        main.findViewById(R.id.ll_job_intention).performClick();
        Activity intention = openStarted();
        // The intention page starts with no expected jobs for this member.
        waitFor(() -> "0".equals(text(intention, R.id.tv_full_job_intention_count)));
        intention.findViewById(R.id.ll_job_status_box).performClick();
        // the picker opens at the first status; confirming it saves that status
        withText(intention.getWindow().getDecorView(), "Submit").performClick();
        // The chosen status reads back as "1", and the page shows its label.
        waitFor(() -> "1".equals(resume().job_status));
        assertEquals("Looking for a job now", text(intention, R.id.tv_job_status));
    }

    @Test
    public void theJobIntentionPageStaysOpenWhenTheResumeCannotBeLoaded() throws Exception {
        String resumeId = resume().id;
        // from here on no server answers
        com.calderio.componentservice.YYConstants.API_BASE_URL = "http://127.0.0.1:1";
        // Clearing the cached API service makes the next request be built against the unreachable
        // base URL set just above.
        com.calderio.component_fulltime_new.http.FullJobApiServiceCache.fullJobApiService = null;
        FullJobInnerJumpManager.getInstance().startFullJobIntentionPage(resumeId, false);
        Activity intention = openStarted();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the failure toast, idling lets any remaining steps run before the check that the
        // page has stayed open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(intention.isFinishing());
    }

    @Test
    public void personalInfoTakesNationalityAndEducationFromTheirPages() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobResumePersonalInfoPage(false);
        Activity info = openStarted();
        info.findViewById(R.id.ll_resume_nationality).performClick();
        Activity nationality = openStarted();
        // The nationality list holds six rows; picking the second and saving brings "Malaysian"
        // back to the info page.
        waitFor(() -> rows(nationality, R.id.recycler_view_full_job_language) == 6);
        pickRow(nationality.findViewById(R.id.recycler_view_full_job_language), 1, R.id.ll_item_full_job_language_root);
        nationality.findViewById(R.id.tv_full_job_language_save).performClick();
        waitFor(() -> "Malaysian".equals(text(info, R.id.tv_resume_nationality)));

        Thread.sleep(1100); // the rows take one tap a second
        info.findViewById(R.id.ll_full_job_resume_personal_info_education).performClick();
        Activity education = openStarted();
        // The wait is for more than one education row; tapping the second brings "Diploma" back to
        // the info page with no separate save step.
        waitFor(() -> rows(education, R.id.recycler_view) > 1);
        pickRow(education.findViewById(R.id.recycler_view), 1, R.id.ll_item_full_job_language_root);
        waitFor(() -> "Diploma".equals(text(info, R.id.tv_full_job_resume_personal_info_education)));
    }

    @Test
    public void aNationalityPickedFromASearchReplacesTheOnePickedBefore() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobResumePersonalInfoPage(false);
        Activity info = openStarted();
        info.findViewById(R.id.ll_resume_nationality).performClick();
        Activity nationality = openStarted();
        RecyclerView list = nationality.findViewById(R.id.recycler_view_full_job_language);
        waitFor(() -> rows(nationality, R.id.recycler_view_full_job_language) == 6);
        pickRow(list, 1, R.id.ll_item_full_job_language_root);
        ((EditText) nationality.findViewById(R.id.et_search)).setText("Indo");
        nationality.findViewById(R.id.iv_search).performClick();
        waitFor(() -> rows(nationality, R.id.recycler_view_full_job_language) == 1);
        // After the first pick, searching "Indo" leaves one row; picking it must replace the
        // earlier choice rather than be added to it.
        pickRow(list, 0, R.id.ll_item_full_job_language_root);
        // emptying the search shows every row again before saving
        ((EditText) nationality.findViewById(R.id.et_search)).setText("");
        nationality.findViewById(R.id.tv_full_job_language_save).performClick();
        // contains lets the wait pass on any text that holds the search pick; the next line then
        // requires that text alone, so a surviving earlier pick fails it.
        waitFor(() -> String.valueOf(text(info, R.id.tv_resume_nationality)).contains("Indonesian"));
        assertEquals("Indonesian", text(info, R.id.tv_resume_nationality));
    }

    @Test
    public void aStoredAvatarIsKeptWhenThePersonalInfoIsSavedAgain() throws Exception {
        // The resume is first saved with a name only, then saved again with a photo path and a
        // country code.
        createResume("Alex Tan");
        File photo = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        createResume("Alex Tan", photo.getPath(), "+65 ");

        // the page shows the stored avatar and saves it again as it is
        FullJobInnerJumpManager.getInstance().startFullJobResumePersonalInfoPage(false);
        Activity page = openStarted();
        waitFor(() -> "Alex Tan".equals(((EditText) page.findViewById(R.id.et_member_name)).getText().toString()));
        Thread.sleep(1100);
        page.findViewById(R.id.tv_full_job_resume_personal_info_save).performClick();
        // The wait ends either when the page closes after saving or when a toast reports a
        // refusal; the assertion message carries that toast text when it fails.
        waitFor(() -> page.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), page.isFinishing());
    }

    /** Taps a view of a row, as a user does. */
    private static void pickRow(RecyclerView list, int position, int viewId) {
        // A fixed 480x4000 layout gives view holders to the rows near the top;
        // findViewHolderForAdapterPosition returns null for rows that were not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /**
     * Returns the view of the text input fragment the page holds, or null once it is gone, which
     * is how the test sees the input close.
     */
    private static View textInput(FragmentActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.calderio.component_fulltime_new.ui.online.OnlineTextInputFragment) return fragment.getView();
        }
        return null;
    }

    /**
     * Returns the view of the first fragment of the given class in the page's manager, or null
     * while that screen is not shown.
     */
    private static View shown(FragmentActivity page, Class<?> screen) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (screen.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    /**
     * Returns the view of the company search fragment, or null until tapping the search box has
     * added it.
     */
    private static View searchPage(FragmentActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FullJobShieldingSearchFragment) return fragment.getView();
        }
        return null;
    }
}
