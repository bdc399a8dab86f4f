/*
 * Drives the country main screens under Robolectric against StubBackend. It checks that the
 * country list starts the right main activity, that each home fragment loads its jobs list, and
 * that home widgets, a banner page and the Me tab lead to the expected screens. Every test runs
 * after signIn has set the backend URL, a fresh token and the non-tourist flag. Four of the five
 * tests also set the static BaseApplication.APP_COUNTRY before building an activity. The helpers
 * follow one pattern: flush the main looper, then look up fragments or started intents, with
 * waitFor repeating that flush until asynchronous work has landed.
 */
package com.sollerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.fenridor.yyjobs.ui.activity.SelectCountyActivity;
import com.sollerex.app_indonesia.R;
import com.sollerex.app_indonesia.ui.main.IndonesiaHomeFragment;
import com.sollerex.app_indonesia.ui.main.IndonesiaMainActivity;
import com.sollerex.app_indonesia.ui.main.IndonesiaProfileMeFragment;
import com.sollerex.app_indonesia.ui.parttime.IndonesiaPartTimeMainActivity;
import com.sollerex.app_korea.ui.main.KoreaHomeFragment;
import com.sollerex.app_korea.ui.main.KoreaMainActivity;
import com.sollerex.app_malay.ui.ewallet.MalaySalaryBalanceFragment;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.app_vietnam.ui.main.VietnamHomeFragment;
import com.sollerex.app_vietnam.ui.main.VietnamMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * The home screens of Indonesia, Korea and Vietnam from the program's start: the country chosen on
 * the country screen opens its main screen, whose home shows the stand-in's home data; its wallet
 * card switches to the wallet tab and Ad-hoc jobs opens the country's part-time main. Indonesia's
 * Me tab is its own profile page, with no UK rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryHomeJobsTest {

    /**
     * Runs before each test, pointing the app at a freshly started StubBackend and storing a
     * session token under user_token_v3 so screens load as a signed-in member.
     */
    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        // The System.nanoTime suffix makes the token differ on every call, so no two tests share
        // one.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "country-home-" + System.nanoTime());
        BaseApplication.isTourist = false;
    }

    /**
     * One pass per country row: pick the country, check and build the started main activity, wait
     * for one job, then tap the wallet card and Ad-hoc jobs.
     */
    @Test
    public void eachCountryOpensItsHomeWithTheJobsAndTheHomeLeadsToWalletAndPartTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each row holds the name shown on the country screen, the expected main activity, its
        // home fragment, and the part-time activity Ad-hoc jobs must start; Korea and Vietnam both
        // expect OtherPartTimeMainActivity.
        Object[][] countries = {
                {"Indonesia", IndonesiaMainActivity.class, IndonesiaHomeFragment.class, IndonesiaPartTimeMainActivity.class},
                {"Korea", KoreaMainActivity.class, KoreaHomeFragment.class, OtherPartTimeMainActivity.class},
                {"Vietnam", VietnamMainActivity.class, VietnamHomeFragment.class, OtherPartTimeMainActivity.class}};
        for (Object[] country : countries) {
            // The user picks the country on the country screen.
            Activity select = Robolectric.buildActivity(SelectCountyActivity.class).setup().get();
            // Discards intents started while the country screen was set up, so the next
            // getNextStartedActivity returns only what the row click started.
            drainStarted(app);
            // row throws an AssertionError naming the country if no direct child TextView carries
            // exactly that text.
            row(select.findViewById(com.fenridor.yyjobs.R.id.ll_select_country_list), (String) country[0]).performClick();
            idle();
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) country[1]).getName(), main.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            FragmentActivity host = Robolectric.buildActivity((Class<? extends FragmentActivity>) country[1], main).setup().get();
            Fragment home = fragment(host, (Class<?>) country[2]);
            // A null here means the activity hosts no fragment of that class after the looper has
            // been idled.
            assertNotNull(((Class<?>) country[2]).getSimpleName(), home);
            RecyclerView jobs = home.getView().findViewById(R.id.rv_fb_jobs);
            // The test expects exactly one job; waitFor keeps idling for up to 10 seconds while
            // the list loads.
            waitFor(() -> jobs.getAdapter() != null && jobs.getAdapter().getItemCount() == 1);

            // The wallet card switches the main screen to its wallet tab.
            home.getView().findViewById(R.id.cl_home_wallet).performClick();
            // The tab change is read from fragment show/hide state, not view visibility: the
            // wallet fragment must exist and be shown while home is hidden.
            waitFor(() -> {
                Fragment wallet = fragment(host, MalaySalaryBalanceFragment.class);
                return wallet != null && !wallet.isHidden() && home.isHidden();
            });

            // Ad-hoc jobs opens the country's part-time main.
            drainStarted(app);
            home.getView().findViewById(R.id.ll_yy_jobs).performClick();
            idle();
            Intent partTime = shadowOf(app).getNextStartedActivity();
            // Asserted before the class comparison so a click that started nothing reports the
            // country instead of throwing a NullPointerException.
            assertNotNull("part-time main of " + country[0], partTime);
            assertEquals(((Class<?>) country[3]).getName(), partTime.getComponent().getClassName());
        }
    }

    /**
     * The loop body is empty because each getNextStartedActivity call already removes one intent
     * from Robolectric's queue; it ends when the queue returns null.
     */
    private static void drainStarted(Application app) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what was started before this step is not part of it
        }
    }

    /**
     * Only direct children are searched; contentEquals compares characters, so spanned and plain
     * text both match.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void anIndonesianMembersHomeShowsItsTilesAndJobs() throws Exception {
        // The home's tiles come from the member's country (+62): jobs, rewards, training.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3",
                StubBackend.get().login(StubBackend.get().findMember("+62 81234561104")));
        // Set before the activity is built so the value is in place from onCreate on.
        BaseApplication.APP_COUNTRY = 4;
        FragmentActivity host = Robolectric.buildActivity(IndonesiaMainActivity.class).setup().get();
        Fragment home = fragment(host, IndonesiaHomeFragment.class);
        RecyclerView jobs = home.getView().findViewById(R.id.rv_fb_jobs);
        waitFor(() -> jobs.getAdapter() != null && jobs.getAdapter().getItemCount() == 1);
        // The fulltime category tile must carry the Training label for this member.
        assertEquals("Training", ((TextView) home.getView().findViewById(R.id.tv_category_fulltime)).getText().toString());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aHomeBannerOfTheGameOpensTheGamePage() throws Exception {
        BaseApplication.APP_COUNTRY = 8;
        FragmentActivity host = Robolectric.buildActivity(VietnamMainActivity.class).setup().get();
        Fragment home = fragment(host, VietnamHomeFragment.class);
        com.youth.banner.Banner<?, ?> banner = home.getView().findViewById(com.sollerex.app_vietnam.R.id.banner_main_home);
        // getRealCount counts the data pages, 8 here, apart from any extra pages a looping banner
        // adds to its adapter.
        waitFor(() -> banner.getAdapter() != null && banner.getRealCount() == 8);
        // the banner's third page (type 4, the game), as the pager shows it
        RecyclerView.Adapter pages = banner.getAdapter();
        // The holder is created and bound by hand at adapter position 3 instead of scrolling the
        // pager, so the click lands on the same view the adapter builds for that page.
        RecyclerView.ViewHolder game = pages.onCreateViewHolder(banner.getViewPager2(), pages.getItemViewType(3));
        pages.onBindViewHolder(game, 3);
        drainStarted(RuntimeEnvironment.getApplication());
        game.itemView.performClick();
        idle();
        assertEquals(com.calderio.componentservice.ui.GameWebLottieActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indonesiasMeTabIsItsOwnProfilePage() throws Exception {
        BaseApplication.APP_COUNTRY = 4;
        Activity host = Robolectric.buildActivity(IndonesiaMainActivity.class).setup().get();
        // The click queues the tab's fragment transaction; idling commits it before the Me
        // fragment is looked up.
        host.findViewById(R.id.group_tab_me).performClick();
        idle();
        Fragment me = fragment((FragmentActivity) host, IndonesiaProfileMeFragment.class);
        assertNotNull(me);
        assertTrue(!me.isHidden());
        // The page shows the member from the stand-in's profile.
        TextView fullName = me.getView().findViewById(com.sollerex.app_malay.R.id.text_view_full_name);
        // The name comes from an asynchronous profile load, so the test polls for it rather than
        // reading once.
        waitFor(() -> fullName.getText().toString().contains("Alex"));
        // no UK rows (its certificates block)
        assertTrue(!me.getView().findViewById(com.sollerex.app_malay.R.id.ll_upload_certificate).isShown());
    }

    @Test
    public void theMeCountsOpenPostsFollowingAndFollowersAndTheUkRowsStartHidden() throws Exception {
        BaseApplication.APP_COUNTRY = 4;
        Activity host = Robolectric.buildActivity(IndonesiaMainActivity.class).setup().get();
        host.findViewById(R.id.group_tab_me).performClick();
        // No idle follows the click here, but fragment idles before searching, so the transaction
        // still commits.
        View page = fragment((FragmentActivity) host, IndonesiaProfileMeFragment.class).getView();
        TextView fullName = page.findViewById(com.sollerex.app_malay.R.id.text_view_full_name);
        waitFor(() -> fullName.getText().toString().contains("Alex"));
        // each count's cell (the one labelled Posts, Following, Followers) opens its page
        int[][] cells = {
                {com.sollerex.app_malay.R.id.ll_padding_job, com.sollerex.app_malay.R.id.text_view_pending_jobs_count},
                {com.sollerex.app_malay.R.id.ll_completed_job, com.sollerex.app_malay.R.id.text_view_completed_jobs_count},
                {com.sollerex.app_malay.R.id.ll_rewards_box, com.sollerex.app_malay.R.id.text_view_money_earned}};
        // opens[i] is the fragment class expected in the clazz extra of the activity that cells[i]
        // starts; Following and Followers both expect FollowMainFragment.
        Class<?>[] opens = {com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment.class,
                com.calderio.newsfeedcomponent.ui.fragment.follow.FollowMainFragment.class,
                com.calderio.newsfeedcomponent.ui.fragment.follow.FollowMainFragment.class};
        for (int i = 0; i < cells.length; i++) {
            View cell = page.findViewById(cells[i][0]);
            // Pins each count text directly inside the cell that is clicked, so the click hits the
            // container showing that count.
            assertEquals(cell, page.findViewById(cells[i][1]).getParent());
            drainStarted(RuntimeEnvironment.getApplication());
            cell.performClick();
            idle();
            // The page is identified by the serializable clazz extra of the started intent, not by
            // the activity class.
            assertEquals(opens[i], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("clazz"));
        }
        // the credits line is the group the code shows or hides; the incentive rows are in their hidden container
        assertEquals(page.findViewById(com.sollerex.app_malay.R.id.group_credits), page.findViewById(com.sollerex.app_malay.R.id.text_view_profile_points).getParent());
        View incentives = page.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_incentive_availability_container);
        assertEquals(incentives, page.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_invite_friend).getParent());
        // isShown is false when the view or any ancestor is not visible, so a hidden container is
        // enough to fail it for the incentive rows.
        assertTrue(!incentives.isShown() && !page.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_rewards).isShown());
    }

    /**
     * Runs every task already queued on the paused main looper; tasks posted later by background
     * threads need another call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment of that class in the support fragment manager, or null; child
     * fragments of those fragments are not searched.
     */
    private static Fragment fragment(FragmentActivity host, Class<?> type) {
        idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for 10 seconds of wall time, idling before each check and sleeping 20 ms between
     * checks so background threads can post their results; the first check always runs because the
     * deadline lies ahead.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
