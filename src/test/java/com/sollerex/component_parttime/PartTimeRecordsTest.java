/*
 * Robolectric tests that drive part-time job screens and models against StubBackend. Each test
 * starts with a fresh member token built from System.nanoTime() and a cached profile. Some tests
 * call models directly and block on the first emission. Others build activities and poll the main
 * looper through waitFor until a view, dialog, toast or adapter row appears. The dialog tests use
 * a bare FragmentActivity as host and trigger the queries through YYRouterService.appService. The
 * helpers find the newest showing dialog's view, the next started intent for a screen, an
 * adapter's rows and a fragment nested in child managers.
 */
package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenridor.yyjobs.entity.HistoryCompleted;
import com.fenridor.yyjobs.mvp.model.AuthModel;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.ui.activity.job.ScheduleActivity;
import com.sollerex.app_malay.ui.parttime.MalayClockInOrOutActivity;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;
import com.sollerex.component_parttime.mvvm.model.PartTimeWaitingModel;
import com.sollerex.component_parttime.ui.activity.JobDayRecommendListActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeJobDetailActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity;
import com.sollerex.component_parttime.ui.fragment.video.VideoTrainingChildFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stub.backend.StubBackend;

/**
 * Part-time jobs that answer from what the stand-in backend stored for the member: the day's other
 * jobs offered after applying, the training "All" tab, the dialogs of the main screen after login (will
 * you come, a freed waiting-list place, a hotel's shift), the schedule's clock in, the history filter
 * and the job list's banners.
 */
@RunWith(RobolectricTestRunner.class)
public class PartTimeRecordsTest {

    /**
     * Shared preferences on Robolectric's application; member writes the current token here under
     * "user_token_v3".
     */
    private final SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void signIn() {
        // StubBackend.start() returns the base URL, and it is stored in the static field before
        // any request in the test is built.
        YYConstants.API_BASE_URL = StubBackend.start();
        // The cached part-time service is reset in each setup, after the base URL has been
        // replaced.
        PartTimeApiServiceCache.partTimeApiService = null;
        // APP_COUNTRY and isTourist are static and outlive a test, so each run starts from country
        // 0 as a non-tourist.
        BaseApplication.APP_COUNTRY = 0;
        BaseApplication.isTourist = false;
        // The nanoTime suffix keeps the token different in every test run.
        member("records-" + System.nanoTime());
        // Applying needs at least one skill in the cached profile.
        UserProfile profile = new UserProfile();
        UserProfile.UserBean user = new UserProfile.UserBean();
        user.setSkills(Collections.singletonList(new UserProfile.UserBean.SkillsEntity()));
        profile.setData(user);
        // The profile goes into ACache under the same key for every test, so it is overwritten
        // rather than accumulated.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
    }

    @After
    public void backToSingapore() {
        // Some tests set the country to 17 or 1; this puts the static field back so the next test
        // does not inherit it.
        BaseApplication.APP_COUNTRY = 0;
    }

    /**
     * The token is returned so a caller can keep it and switch back later, as the waiting-list
     * test does with two members.
     */
    private String member(String token) {
        sp.putString("user_token_v3", token);
        return token;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 15 seconds. Each round runs the main looper's pending tasks, checks the
     * condition, then sleeps 20 ms so network threads can answer. On timeout the latest toast text
     * goes into the failure message, because error paths often report through a toast.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** A view of the dialog shown last that has it. */
    private static View shown(int id) {
        // Scans from the newest dialog to the oldest and skips dialogs that are no longer showing,
        // so when dialogs are stacked the top one wins; returns null when none has the id.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    private static Intent started(Class<?> screen) {
        // Pops started intents one by one and discards those for other screens until the class
        // name matches. Discarded intents are gone for later calls, and the assert fails the test
        // if the queue runs out.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        return intent;
    }

    private static List<?> rows(RecyclerView list) {
        // Gives an empty list while no adapter is attached, so polling conditions can call isEmpty
        // or size safely. Any adapter that is not a BaseQuickAdapter throws ClassCastException.
        return list.getAdapter() == null ? Collections.emptyList() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Depth-first search of the manager and, for added fragments only, their child managers;
     * returns the first instance of the type, or null.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The main screen's "will you come" / waiting-list / hotel dialogs, as UKMainActivity asks for them. */
    private static FragmentActivity host() {
        // Built through setup() so the dialogs attach to a resumed activity.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void afterApplyingTheDaysOtherOpenJobsAreListed() throws Exception {
        // Job 501's detail is opened through the notifJobId extra, the same extra the notification
        // test relies on.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobDetailActivity.class).putExtra("notifJobId", "501");
        PartTimeJobDetailActivity detail = Robolectric.buildActivity(PartTimeJobDetailActivity.class, open).setup().get();
        // A non-empty title shows the detail has loaded, which the apply button needs first.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_job_title)).getText().length() > 0);
        detail.findViewById(R.id.button_apply).performClick();
        // Applying shows a confirmation dialog and then a second dialog, whose positive button
        // btn_p leads on to JobDayRecommendListActivity.
        waitFor(() -> shown(R.id.tv_are_you_sure_confirm) != null);
        shown(R.id.tv_are_you_sure_confirm).performClick();
        waitFor(() -> shown(R.id.btn_p) != null);
        shown(R.id.btn_p).performClick();

        // The list is built from the intent the detail actually started, so its extras are the
        // ones the app passed.
        JobDayRecommendListActivity others = Robolectric.buildActivity(JobDayRecommendListActivity.class,
                started(JobDayRecommendListActivity.class)).setup().get();
        RecyclerView list = others.findViewById(R.id.recycler_view);
        waitFor(() -> !rows(list).isEmpty());
        JobAdapterBean dishwasher = (JobAdapterBean) rows(list).get(0);
        assertEquals("506", dishwasher.getJob_id());
        assertEquals("Marina Bay Hotel", dishwasher.getJob_employer_company_name());
        // The start date is read back from what the backend store holds for job 506, so the
        // expected value is not hard-coded here.
        assertEquals(StubBackend.get().store().get("parttime-job-detail").getAsJsonObject().getAsJsonObject("jobs").getAsJsonObject("506")
                .getAsJsonObject("description").get("job_start").getAsString(), dishwasher.getJob_start_date());
    }

    @Test
    public void theAllTabOfTrainingListsTheVideosOfEveryCategory() throws Exception {
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class).setup().get();
        main.findViewById(R.id.cl_part_time_training).performClick();
        // Waits for both the fragment and its view, because getView() is null until onCreateView
        // has run.
        waitFor(() -> fragment(main.getSupportFragmentManager(), VideoTrainingChildFragment.class) != null
                && fragment(main.getSupportFragmentManager(), VideoTrainingChildFragment.class).getView() != null);
        RecyclerView videos = fragment(main.getSupportFragmentManager(), VideoTrainingChildFragment.class).getView().findViewById(R.id.recycler_view);
        // Three rows are expected, one for each video across all categories.
        waitFor(() -> rows(videos).size() == 3);
    }

    @Test
    public void aBookedJobAsksWillYouComeUntilAnswered() throws Exception {
        // Job 503 is booked through the model before the query runs; the model is given null as
        // its argument.
        assertEquals(200, new PartTimeJobModel(null).applyJobById("503").blockingFirst().getCode());
        FragmentActivity main = host();
        YYRouterService.appService.queryNeaybyPartJob(main);
        waitFor(() -> shown(com.calderio.componentservice.R.id.tv_message) != null);
        // The dialog's message is expected to end with the booked job's title.
        assertTrue(((TextView) shown(com.calderio.componentservice.R.id.tv_message)).getText().toString().endsWith("Warehouse Packer"));
        shown(R.id.btn_p).performClick();
        waitFor(() -> "See you at the job".equals(ShadowToast.getTextOfLatestToast()));

        // Dialog count after the answer; a second query, given a second to finish and then idled,
        // must add no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        YYRouterService.appService.queryNeaybyPartJob(main);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aPlaceFreedOnTheWaitingListIsOfferedAndBooksTheJob() throws Exception {
        // another member takes the Dishwasher job's last place, this member joins its waiting list
        String other = member("records-other-" + System.nanoTime());
        // The other member applies to 506 through the model while their token is the stored one.
        assertEquals(200, new PartTimeJobModel(null).applyJobById("506").blockingFirst().getCode());
        String me = member("records-me-" + System.nanoTime());
        // applyWaitingJob takes the Authorization value directly, built as "bearer" plus the token
        // with no space.
        assertEquals(200, new PartTimeWaitingModel().applyWaitingJob("bearer" + me, "506").blockingFirst().getCode());
        // the other member cancels: the place is free again
        member(other);
        // Holds either the response body or the error text, so waitFor ends on both paths and the
        // assert message shows what came back.
        java.util.concurrent.atomic.AtomicReference<String> cancelled = new java.util.concurrent.atomic.AtomicReference<>();
        new PartTimeJobModel(null).cancelJobById("506", null, "Unwell").execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                cancelled.set(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                cancelled.set(response);
            }
        });
        waitFor(() -> cancelled.get() != null);
        assertTrue(cancelled.get(), cancelled.get().contains("The job is cancelled"));

        // The stored token is switched back to the waiting member before the main-screen query
        // runs.
        member(me);
        YYRouterService.appService.queryNearbyWaitingJob(host());
        // Waits for the message to name Dishwasher specifically, not just for any dialog with a
        // message view.
        waitFor(() -> shown(com.calderio.componentservice.R.id.tv_message) != null && ((TextView) shown(com.calderio.componentservice.R.id.tv_message)).getText().toString().endsWith("Dishwasher"));
        shown(R.id.btn_p).performClick();
        waitFor(() -> "You have applied for Dishwasher".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aHotelsShiftWaitsForTheMembersAnswer() throws Exception {
        // Country 17 only for this test; backToSingapore resets it.
        BaseApplication.APP_COUNTRY = 17;
        // Logs in through AuthModel and stores the returned token, so every later request here
        // runs as that employee.
        member(new AuthModel().employeeLogin("oliver.brown@example.co.uk", "london2026", "").blockingFirst().getData().getToken());
        YYRouterService.appService.queryAddStaffToJobFromHotel(host());
        waitFor(() -> shown(com.calderio.componentservice.R.id.tv_message) != null);
        assertTrue(((TextView) shown(com.calderio.componentservice.R.id.tv_message)).getText().toString().contains("Room Attendant at Sentosa Resort"));
        shown(R.id.btn_p).performClick();
        // A "Successful" toast marks that accepting the shift went through.
        waitFor(() -> "Successful".equals(ShadowToast.getTextOfLatestToast()));
        // answered: the shift is booked and no longer waits
        assertEquals(0, new JobModel().queryAddStaffToJobFromHotel().blockingFirst().data.size());
        // logged in again (a new token), Oliver's schedule still holds the shift
        String again = member(new AuthModel().employeeLogin("oliver.brown@example.co.uk", "london2026", "").blockingFirst().getData().getToken());
        // The active-job count is asked with the new token, so passing shows the booking follows
        // the member rather than a single token.
        assertEquals(1, PartTimeApiServiceCache.get().getPartTimeMyActiveJobCount("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v15+json", "bearer" + again).blockingFirst().getData().schedules_count);
        // and his profile counts it pending
        assertEquals("1", new com.calderio.componentservice.mvvm.model.GlobalModel().getUserProfile("bearer" + again)
                .blockingFirst().getData().getPending());
    }

    @Test
    public void aBookedShiftCountedAtClockInIsClockedInFromTheSchedule() throws Exception {
        // Country 1 for this test; @After resets it to 0.
        BaseApplication.APP_COUNTRY = 1;
        assertEquals(200, new PartTimeJobModel(null).applyJobById("501").blockingFirst().getCode());
        FragmentActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        RecyclerView rows = schedule.findViewById(com.fenridor.yyjobs.R.id.recycler_view_schedule_list);
        // Waits until a schedule row with a clock-in view has been bound inside the list.
        waitFor(() -> rows.findViewById(com.fenridor.yyjobs.R.id.tv_item_part_time_complete_job_clock_in) != null);
        View clockIn = rows.findViewById(com.fenridor.yyjobs.R.id.tv_item_part_time_complete_job_clock_in);
        assertEquals(View.VISIBLE, clockIn.getVisibility());
        clockIn.performClick();
        Intent clock = started(MalayClockInOrOutActivity.class);
        // the shift's goods come from the booked job
        MalayClockInOrOutActivity page = Robolectric.buildActivity(MalayClockInOrOutActivity.class, clock).setup().get();
        // A ViewModelProvider on the same activity returns the view model instance that activity
        // already holds, so its LiveData reflects the page's own load.
        com.sollerex.app_malay.mvvm.presenter.MalayClockInOrOutViewModel shift = new androidx.lifecycle.ViewModelProvider(page)
                .get(com.sollerex.app_malay.mvvm.presenter.MalayClockInOrOutViewModel.class);
        // Expects two goods, with "Wine glasses" first, taken from the booked job 501.
        waitFor(() -> shift.mGoodsListLD.getValue() != null && shift.mGoodsListLD.getValue().goods.size() == 2
                && "Wine glasses".equals(shift.mGoodsListLD.getValue().goods.get(0).name));
    }

    @Test
    public void theHistoryFilterKeepsTheChosenStatuses() throws Exception {
        // Status filter ["1"] on page 1 returns two records; status ["2"] on page 1 returns none.
        HistoryCompleted.DataBeanX completed = new JobModel().getHistoryCompletedBYRetrofit(null, null, "", "",
                Collections.singletonList("1"), 1).blockingFirst().getData();
        assertEquals(2, completed.getData().size());
        HistoryCompleted.DataBeanX cancelled = new JobModel().getHistoryCompletedBYRetrofit(null, null, "", "",
                Collections.singletonList("2"), 1).blockingFirst().getData();
        assertEquals(0, cancelled.getData().size());
    }

    @Test
    public void aSearchSuggestionFindsItsEmployersJobs() throws Exception {
        // The first suggestion's employer name becomes the search text.
        String suggestion = new com.fenridor.yyjobs.mvp.model.BannerModel().getParttimeSearchKeywords("")
                .blockingFirst().getData().get(0).job_employer_company_name;
        Intent search = new Intent(RuntimeEnvironment.getApplication(), com.fenridor.yyjobs.ui.activity.job.JobSearchResultActivity.class)
                .putExtra("search_text", suggestion);
        FragmentActivity results = Robolectric.buildActivity(com.fenridor.yyjobs.ui.activity.job.JobSearchResultActivity.class, search).setup().get();
        RecyclerView list = results.findViewById(com.fenridor.yyjobs.R.id.rv_job_searches);
        waitFor(() -> !rows(list).isEmpty());
        // The top result must belong to the same employer that was suggested.
        assertEquals(suggestion, ((JobAdapterBean) rows(list).get(0)).getJob_employer_company_name());
    }

    @Test
    public void aJobNotificationOpensItsJob() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(com.fenridor.yyjobs.ui.activity.NotificationActivity.class).setup().get();
        RecyclerView list = page.findViewById(com.fenridor.yyjobs.R.id.recycler_view_notification);
        // Waits for the first notification row to be bound before clicking it.
        waitFor(() -> list.findViewById(com.fenridor.yyjobs.R.id.rl_item_root) != null);
        list.findViewById(com.fenridor.yyjobs.R.id.rl_item_root).performClick();
        PartTimeJobDetailActivity detail = Robolectric.buildActivity(PartTimeJobDetailActivity.class, started(PartTimeJobDetailActivity.class)).setup().get();
        // contentEquals compares with the CharSequence returned by getText without converting it
        // first.
        waitFor(() -> "Banquet Server".contentEquals(((TextView) detail.findViewById(R.id.tv_job_title)).getText()));
    }

    @Test
    public void theJobListShowsTheNewJobsAndWhoGotAnAngbao() throws Exception {
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class).setup().get();
        RecyclerView newJobs = main.findViewById(R.id.rv_new_job);
        // Waits for the new-jobs adapter to hold at least one item before the banner checks.
        waitFor(() -> newJobs.getAdapter() != null && newJobs.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_view_home_banner).getVisibility());
        // The red packet banner is polled separately, since it can become visible after the new
        // jobs have loaded.
        waitFor(() -> main.findViewById(R.id.view_sub_redpacket_banner).getVisibility() == View.VISIBLE);
    }
}
