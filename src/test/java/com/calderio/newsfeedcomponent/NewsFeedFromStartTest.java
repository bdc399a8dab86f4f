/*
 * Drives the news feed in from two country main screens, the way a user reaches it. Each test
 * marks the member as signed in rather than a tourist and sets a country number. It then builds
 * that country's main screen and throws away the screens it started by itself. It taps through to
 * the feed and waits until the For You list has rows. The UK path goes through the Me tab and the
 * daily rewards page, whose browse task starts a feed host. The Korea path switches the home to
 * its feed fragment inside the same main screen, then opens the post screen from the post bar.
 */
package com.calderio.newsfeedcomponent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.calderio.componentservice.base.BaseApplication;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedForYouFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The news feed as the running program reaches it: the UK main screen, its Me tab, the daily
 * rewards page and its "browse the news feed" task, which opens the feed with the For You list;
 * and a country main screen (Korea) whose home's News Feed entry shows the feed tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFromStartTest extends NewsFeedTestBase {

    @Test
    public void theUkMeTabLeadsThroughTheDailyRewardsToTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 17;
        // The country number goes into both the static field and the stored preference before
        // setup(), because the main screen is built on the next line.
        com.android.basiclib.uitls.SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, "17");
        FragmentActivity main = Robolectric.buildActivity(com.sollerex.app_britain.ui.UKMainActivity.class).setup().get();
        waitFor(() -> true);
        // getNextStartedActivity removes each intent it returns, so this empty loop empties the
        // queue. Without it, the next started-activity read below could get a screen that the main
        // activity opened on its own.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened itself is not part of this path
        }
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        // The Me tab's views only exist after the tap, so the rewards entry is looked up only once
        // it is there.
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_rewards) != null);
        main.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_rewards).performClick();
        waitFor(() -> true);
        android.content.Intent rewards = shadowOf(app).getNextStartedActivity();
        // Robolectric records started activities instead of launching them, so the rewards intent
        // is checked here and then built by hand on the next line.
        org.junit.Assert.assertEquals(com.sollerex.yyrewards.ui.activity.RewardsDailyActivity.class.getName(), rewards.getComponent().getClassName());
        FragmentActivity daily = Robolectric.buildActivity(com.sollerex.yyrewards.ui.activity.RewardsDailyActivity.class, rewards).setup().get();
        waitFor(() -> daily.findViewById(com.sollerex.yyrewards.R.id.tv_daily_browse_news) != null);
        daily.findViewById(com.sollerex.yyrewards.R.id.tv_daily_browse_news).performClick();
        // The browse task must have started a feed host; its For You fragment is then looked up in
        // that host.
        NewsFeedParentActivity feed = openStarted();
        NewsFeedForYouFragment forYou = fragment(feed, NewsFeedForYouFragment.class);
        // The path is complete once the For You list holds any row.
        waitFor(() -> !rows(forYou, R.id.rv_news_feed).isEmpty());
    }

    @Test
    public void theKoreanHomesNewsFeedEntryShowsTheFeedTabAndItsPostBarOpensThePostScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 10;
        // Only the static country is set on this path, not the stored preference. The wait makes
        // sure the home fragment has a view, so its News Feed entry can be tapped.
        FragmentActivity main = Robolectric.buildActivity(com.sollerex.app_korea.ui.main.KoreaMainActivity.class).setup().get();
        waitFor(() -> fragment(main, com.sollerex.app_korea.ui.main.KoreaHomeFragment.class) != null
                && fragment(main, com.sollerex.app_korea.ui.main.KoreaHomeFragment.class).getView() != null);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened itself is not part of this path
        }
        fragment(main, com.sollerex.app_korea.ui.main.KoreaHomeFragment.class).getView().findViewById(com.sollerex.app_korea.R.id.ll_newsfeed).performClick();
        // The entry does not start a new screen. It shows the feed fragment inside this main
        // screen, so the fragment is looked up in main and must not be hidden.
        waitFor(() -> fragment(main, com.sollerex.app_malay.ui.newsfeed.MalayNewsFeedHomeFragment.class) != null
                && !fragment(main, com.sollerex.app_malay.ui.newsfeed.MalayNewsFeedHomeFragment.class).isHidden());
        NewsFeedForYouFragment forYou = fragment(main, NewsFeedForYouFragment.class);
        waitFor(() -> !rows(forYou, R.id.rv_news_feed).isEmpty());
        fragment(main, com.sollerex.app_malay.ui.newsfeed.MalayNewsFeedHomeFragment.class).getView()
                .findViewById(com.sollerex.app_malay.R.id.cl_post_view).performClick();
        NewsFeedParentActivity post = openStarted();
        // The post bar must start a feed host whose fragment is the post screen.
        org.junit.Assert.assertNotNull(fragment(post, com.calderio.newsfeedcomponent.ui.fragment.other.PostNewsFeedFragment.class));
    }
}
