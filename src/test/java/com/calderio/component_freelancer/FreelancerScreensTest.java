/*
 * Drives the freelancer marketplace screens under Robolectric. Before each test, the API base URL
 * points at a freshly started StubBackend, the cached API service is cleared, and a user token is
 * stored. The test clicks the Freelancer entry on the Korean home screen, builds the started
 * YYFreelancerActivity from the captured intent and cycles its tabs. It then pushes each listed
 * fragment onto that host, waits until it is on screen, and pops it again with back. waitFor is
 * the shared pump: it idles the main looper and polls a condition until a 20-second wall-clock
 * deadline.
 */
package com.calderio.component_freelancer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.component_freelancer.http.FreelancerApiServiceCache;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.ui.fragment.FreelancerCategoryFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerProjectDetailFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerProjectFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerSearchFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerSearchResultFragment;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerMainFragment;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelanceProfileCertificatesFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileLikedListFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfilePortfolioAddFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfilePortfoliosFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileSkillsFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileWriteReviewFragment;
import com.calderio.component_freelancer.ui.fragment.profile.ProfileSelectCategoryFragment;
import com.calderio.componentservice.YYConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import me.yokeyword.fragmentation.ISupportFragment;
import stub.backend.StubBackend;

/**
 * Every screen of the freelancer marketplace opens in the host that the country home screens
 * start, with the arguments its callers give, and shows its page from the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FreelancerScreensTest {

    @Before
    public void signIn() {
        // StubBackend.start() hands back the base URL, and it is assigned before any screen exists
        // so requests made during the test go to that backend.
        YYConstants.API_BASE_URL = StubBackend.start();
        // Dropping the cached service instance keeps a service built in an earlier test from
        // serving this one.
        FreelancerApiServiceCache.freelancerApiService = null;
        // Writing a token makes the screens see a signed-in member; the nanoTime suffix makes the
        // value differ on every run.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "freelancer-" + System.nanoTime());
    }

    @Test
    public void eachScreenOpensFromTheHost() throws Exception {
        // The country home's Freelancer entry opens the marketplace.
        koreaHome().getView().findViewById(com.sollerex.app_korea.R.id.ll_freelancer).performClick();
        // A condition that is already true still gets one looper idle first, so this just runs the
        // click's posted work, including the activity start, before the intent is read.
        waitFor(() -> true);
        // getNextStartedActivity consumes the intent; koreaHome already drained whatever the main
        // screen started on its own, so this one comes from the click.
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(YYFreelancerActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras the home screen put on it;
        // setup() takes the activity through create, start and resume.
        YYFreelancerActivity host = Robolectric.buildActivity(YYFreelancerActivity.class, started).setup().get();
        waitFor(() -> true);
        // The main screen's tabs: saved freelancers, saved projects, the member's own profile.
        for (int tab : new int[]{R.id.tv_freelancer_main_saved, R.id.tv_freelancer_main_saved_projects, R.id.tv_freelancer_main_me, R.id.tv_freelancer_main_home}) {
            host.findViewById(tab).performClick();
            // One idle only runs what is queued at that moment, so ten rounds let chained work,
            // such as a backend answer followed by its UI update, settle.
            for (int i = 0; i < 10; i++) waitFor(() -> true);
        }
        // Suppliers delay building each fragment until its turn, just before it is started; the
        // arguments are the kinds its callers pass, including a null profile id.
        List<Supplier<ISupportFragment>> screens = Arrays.asList(
                () -> FreelancerCategoryFragment.newInstance("Design", "1", ""),
                () -> FreelancerProfileFragment.newInstance("f1"),
                () -> FreelancerProfileFragment.newInstance((String) null),
                FreelancerSearchFragment::newInstance,
                () -> FreelancerSearchResultFragment.newInstance("apps"),
                FreelancerProjectFragment::newInstance,
                () -> FreelancerProjectDetailFragment.newInstance("Kopi shop logo", "p1"),
                () -> ProfileSelectCategoryFragment.newInstance(new ArrayList<>(Arrays.asList("11"))),
                () -> FreelancerProfileSkillsFragment.newInstance(new ArrayList<>(), false),
                FreelanceProfileCertificatesFragment::newInstance,
                () -> FreelancerProfilePortfoliosFragment.newInstance(true, null, "Me"),
                () -> FreelancerProfilePortfolioAddFragment.newInstance(0, null),
                () -> FreelancerProfileWriteReviewFragment.newInstance("f1"),
                FreelancerProfileLikedListFragment::newInstance);
        for (Supplier<ISupportFragment> screen : screens) {
            // The cast to Fragment gives access to getView and isAdded, which the checks below
            // need.
            Fragment fragment = (Fragment) screen.get();
            host.start((ISupportFragment) fragment);
            // isShown also requires every ancestor to be visible and attached, so this waits until
            // the page is actually displayed, not merely inflated.
            waitFor(() -> fragment.getView() != null && fragment.getView().isShown());
            for (int i = 0; i < 10; i++) waitFor(() -> true);
            // The screen's simple class name is the failure message, so a failing run names the
            // screen that did not stay added.
            assertTrue(fragment.getClass().getSimpleName(), fragment.isAdded());
            host.onBackPressedSupport();
            // Waiting for removal makes sure the next screen is pushed onto the host itself, not
            // on top of the previous one.
            waitFor(() -> !fragment.isAdded());
        }
    }

    /** The Korean home screen (country 10) as the main screen shows it, signed in. */
    static androidx.fragment.app.Fragment koreaHome() throws InterruptedException {
        // Both statics are set before the activity is built, so the screens see a signed-in member
        // of the Korean app from creation on.
        com.calderio.componentservice.base.BaseApplication.isTourist = false;
        com.calderio.componentservice.base.BaseApplication.APP_COUNTRY = 10;
        androidx.fragment.app.FragmentActivity main = Robolectric.buildActivity(com.sollerex.app_korea.ui.main.KoreaMainActivity.class).setup().get();
        // A one-element array lets the polling lambda hand back the fragment it finds, because
        // lambdas may only capture effectively final locals.
        androidx.fragment.app.Fragment[] home = new androidx.fragment.app.Fragment[1];
        waitFor(() -> {
            // The list is rescanned on every poll because the home fragment is added
            // asynchronously; a non-null view is also required so its entries can be clicked.
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.sollerex.app_korea.ui.main.KoreaHomeFragment && f.getView() != null) home[0] = f;
            }
            return home[0] != null;
        });
        // Every queued start is consumed here, so the caller's next getNextStartedActivity sees
        // only starts that happen after this returns.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened itself is not part of this path
        }
        return home[0];
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Each round idles the main looper, tests the condition and then sleeps 20 ms, giving
     * background threads time to answer. When 20 seconds of real time pass, it throws
     * AssertionError so the test fails instead of hanging.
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
