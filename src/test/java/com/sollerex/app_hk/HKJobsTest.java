/*
 * Robolectric tests that drive Hong Kong screens end to end. Before every test, signIn points the
 * API base URL at a freshly started StubBackend and stores a fresh token and country 2. Each test
 * then builds an activity, lets the main looper run, and reads views or the backend's JSON store.
 * Screen data arrives asynchronously, so nothing is asserted until waitFor has polled a condition
 * true. The list, rows and row helpers reach into pager pages and force a layout so there are rows
 * to click. When a click starts another screen, the test takes that intent from the shadow
 * application and builds the activity itself.
 */
package com.sollerex.app_hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollerex.app_hk.router.AppHKService;
import com.sollerex.app_hk.ui.main.HKMainActivity;
import com.sollerex.app_hk.ui.parttime.HKPartSkillActivity;
import com.sollerex.app_hk.ui.parttime.HKPartTimeJobDetailActivity;
import com.sollerex.app_hk.ui.rewards.HKRewardsHomeFragment;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.yyrewards.ui.activity.RewardsSuperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

/**
 * Hong Kong's jobs against the stand-in backend: the video training (a tab per category, the
 * category's videos in each), the rewards home (levels and rewards) as the rewards module hosts it,
 * a cooperating merchant's job detail, and the skills page the profile screens open through
 * IAppHKService (what it saves shows on the main screen's Me tab).
 */
@RunWith(RobolectricTestRunner.class)
public class HKJobsTest {

    /**
     * Application Robolectric provides for the test, used as the context for intents and
     * preferences and as the shadow that records started activities.
     */
    private Application app;
    /**
     * Token stored in signIn; skillsAreSavedOnlyWithTheWorkWanted sends it, prefixed with
     * "bearer", to read the profile back from the backend.
     */
    private String token;

    @Before
    public void signIn() {
        // Points API_BASE_URL at the address StubBackend.start returns; done first so every screen
        // built later in the test talks to that backend.
        YYConstants.API_BASE_URL = StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // System.nanoTime makes each test's token distinct, so what one test saves under its token
        // is not read by another.
        token = "hk-" + System.nanoTime();
        SPUtils.getInstance(app).putString("user_token_v3", token);
        // A signed-in member rather than a tourist, in country 2, set both in the static field and
        // in preferences so code reading either one sees the same country.
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 2;
        SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, "2");
    }

    @Test
    public void trainingTabShowsATabPerCategoryWithItsVideos() throws Exception {
        // Hong Kong's part-time main shell on its training tab.
        Intent intent = new Intent(app, OtherPartTimeMainActivity.class).putExtra("position", 3);
        // setup() runs create, start and resume, so the shell's fragment is committed but its data
        // requests may still be pending.
        FragmentActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class, intent).setup().get();
        // The training fragment is found by its tag; its tab layout and pager only fill once it
        // exists.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("HKPartTimeVideoTrainingFragment") != null);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Two tabs are expected, one per category the backend returns.
        waitFor(() -> tabs.getTabCount() == 2);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The first category (Safety) holds two videos.
        waitFor(() -> videos(pager) == 2);
    }

    @Test
    public void rewardsHomeShowsTheMemberLevelsAndRewards() throws Exception {
        // clazzName tells RewardsSuperActivity which fragment class to host, given here by its
        // fully qualified name.
        Intent intent = new Intent(app, RewardsSuperActivity.class).putExtra("clazzName", HKRewardsHomeFragment.class.getName());
        FragmentActivity host = Robolectric.buildActivity(RewardsSuperActivity.class, intent).setup().get();
        ViewPager levels = host.findViewById(R.id.viewpager_levels);
        // Both a non-null adapter and at least one page are required, since the adapter may be set
        // before its data arrives.
        waitFor(() -> levels.getAdapter() != null && levels.getAdapter().getCount() > 0);
        RecyclerView categories = host.findViewById(R.id.recycler_view_promotion_rewards_category);
        // Casting to BaseQuickAdapter counts data items only, not the header, footer or empty
        // views that getItemCount can include.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) categories.getAdapter()).getData().size() > 0);
    }

    @Test
    public void aCooperatingMerchantsJobOffersItsContactsInsteadOfApplying() throws Exception {
        // Job 501 as a cooperating merchant's job (back-office data).
        JsonObject job = StubBackend.get().store().get("parttime-job-detail").getAsJsonObject().getAsJsonObject("jobs").getAsJsonObject("501");
        // The store's JSON is edited in place, so the detail request made later returns these
        // values; cooperate is set as the string "1".
        job.getAsJsonObject("description").addProperty("cooperate", "1");
        // Employer contacts that the merchant buttons use; the WhatsApp number reappears in the
        // link asserted at the end.
        JsonObject employer = new JsonObject();
        employer.addProperty("whats_app", "85291234567");
        employer.addProperty("contact_no", "85221234567");
        job.add("employer", employer);

        // startInstance only records an intent on the shadow application, and the test builds the
        // activity from it so the extras startInstance set are kept.
        HKPartTimeJobDetailActivity.startInstance("501");
        Intent started = shadowOf(app).getNextStartedActivity();
        FragmentActivity detail = Robolectric.buildActivity(HKPartTimeJobDetailActivity.class, started).setup().get();
        View merchants = detail.findViewById(com.sollerex.component_parttime.R.id.ll_cooperative_merchants_group);
        // A visible merchant group marks the job as cooperating; the apply button must then be
        // gone.
        waitFor(() -> merchants.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(com.sollerex.component_parttime.R.id.button_apply).getVisibility());

        // Sleeps past one second before clicking, as MalayJobsTest's tap does to get past the
        // screens' double-tap guard.
        Thread.sleep(1100);
        detail.findViewById(com.sollerex.component_parttime.R.id.ll_cooperative_merchants_whatsapp).performClick();
        // merchant_contacts is the backend's log of contact taps; the click must add exactly one
        // entry, with source "1" and the job id.
        JsonArray contacts = StubBackend.get().store().get("malaysia-hongkong-thailand").getAsJsonObject().getAsJsonArray("merchant_contacts");
        waitFor(() -> contacts.size() == 1);
        assertEquals("1", contacts.get(0).getAsJsonObject().get("source").getAsString());
        assertEquals("501", contacts.get(0).getAsJsonObject().get("job_id").getAsString());
        // The WhatsApp intent starts only after the contact is logged, so it is peeked until
        // present before being taken.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone=85291234567"));
    }

    @Test
    public void skillsAreSavedOnlyWithTheWorkWanted() throws Exception {
        // Even with null arguments the service starts the skills page, whose intent is then read
        // from the shadow application.
        new AppHKService().startHKSkillPage(null, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        FragmentActivity skills = Robolectric.buildActivity(HKPartSkillActivity.class, started).setup().get();
        ViewPager pager = skills.findViewById(R.id.view_pager);
        // Page 0 lists skills and page 1 lists work wanted; both must have loaded rows before
        // either is clicked.
        waitFor(() -> rows(pager, 0) > 0 && rows(pager, 1) > 0);
        View submit = skills.findViewById(R.id.button_skills_submit);

        // One skill ticked but no work wanted: refused with the app's message, nothing saved.
        row(pager, 0).performClick();
        submit.performClick();
        // idle lets the toast post before it is read.
        idle();
        assertEquals(skills.getString(com.calderio.componentservice.R.string.please_select_looking_for_work_type), ShadowToast.getTextOfLatestToast());

        // Once a work-wanted row is also ticked, the same submit succeeds and the page finishes.
        row(pager, 1).performClick();
        submit.performClick();
        waitFor(skills::isFinishing);
        // the member's profile shows what was saved
        com.calderio.router.bean.UserProfile.UserBean profile = new com.calderio.componentservice.mvvm.model.GlobalModel()
                .getUserProfile("bearer" + token).blockingFirst().getData();
        // The profile is fetched anew from the backend: one skill and one desired skill, matching
        // the two rows clicked.
        assertEquals(1, profile.getSkills().size());
        assertEquals(1, profile.desireSkills.size());
    }

    @Test
    public void savedSkillsShowOnTheMeTabAndItsRewardsOpen() throws Exception {
        // position 3 selects the tab that holds the profile views found below.
        HKMainActivity main = Robolectric.buildActivity(HKMainActivity.class, new Intent(app, HKMainActivity.class).putExtra("position", 3)).setup().get();
        View workType = main.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_work_type);
        TextView shown = main.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type1);
        // Waits until the work-type row is clickable and its text is hidden, meaning no skills are
        // saved yet under this fresh token.
        waitFor(() -> workType.hasOnClickListeners() && shown.getVisibility() == View.GONE);
        workType.performClick();
        // getNextStartedActivity pops intents in order, and other screens may have been started
        // while the main screen loaded, so the loop below skips ahead to the skills page's intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        while (!HKPartSkillActivity.class.getName().equals(started.getComponent().getClassName())) started = shadowOf(app).getNextStartedActivity();
        FragmentActivity skills = Robolectric.buildActivity(HKPartSkillActivity.class, started).setup().get();
        ViewPager pager = skills.findViewById(R.id.view_pager);
        waitFor(() -> rows(pager, 0) > 0 && rows(pager, 1) > 0);
        // The first skill's name is kept to compare with what the Me tab shows after saving.
        String skill = ((TextView) row(pager, 0).findViewById(R.id.tv_item_employee_name)).getText().toString();
        row(pager, 0).performClick();
        row(pager, 1).performClick();
        skills.findViewById(R.id.button_skills_submit).performClick();
        waitFor(skills::isFinishing);

        // The Me tab updates after the skills page finishes; contentEquals compares the shown
        // CharSequence directly.
        waitFor(() -> shown.getVisibility() == View.VISIBLE && skill.contentEquals(shown.getText()));
        main.findViewById(com.sollerex.app_malay.R.id.ll_reward_box).performClick();
        // The reward box must open the rewards host activity.
        assertEquals(RewardsSuperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list of the skill page at index (0 skills, 1 work wanted). */
    private static RecyclerView list(ViewPager pager, int index) {
        // A page whose view is not created yet gives null, which rows counts as zero.
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView() == null ? null : page.getView().findViewById(R.id.recycler_employee_skills);
    }

    private static int rows(ViewPager pager, int index) {
        RecyclerView list = list(pager, index);
        // Counts data items; 0 while the page has no view yet.
        return list == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View row(ViewPager pager, int index) {
        RecyclerView list = list(pager, index);
        // Lays the list out at 1080 by at most 1920 pixels so RecyclerView binds child views;
        // without this, getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /**
     * Runs every task already posted to the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int videos(ViewPager pager) {
        // Finds the list through the pager's view tree; returns -1 until the list and its adapter
        // exist, so waitFor keeps polling.
        RecyclerView list = pager.findViewById(R.id.recycler_view);
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Condition that waitFor polls; the lambdas above implement it.
     */
    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Ten-second deadline measured on the wall clock, apart from the looper's own clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // the screens post some of their requests a moment later
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // The real sleep lets background request threads deliver their responses, which the
            // next idleFor then runs on the main looper.
            Thread.sleep(20);
        }
    }
}
