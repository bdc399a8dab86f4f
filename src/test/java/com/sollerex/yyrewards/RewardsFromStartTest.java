/*
 * Follows the route a member takes from the UK main activity to the rewards browser: the Me tab,
 * its rewards row, the daily rewards page, its link to the rewards home, then "see all", where the
 * list is sorted and narrowed by category. Robolectric does not launch started activities, so the
 * test takes each Intent from the shadow application and builds that activity itself. The sort and
 * category pickers are dialogs, taken from ShadowDialog and given a fixed layout size before their
 * views are searched. Each check polls the main looper until adapter data or drawn text matches.
 */
package com.sollerex.yyrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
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
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.yyrewards.ui.activity.RewardsDailyActivity;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsMainFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.RewardsRecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubBackend;

/**
 * The rewards catalogue as the running program reaches it: the UK main screen, its Me tab, the daily
 * rewards page and its "rewards" link to the rewards home, whose lists open the rewards browser,
 * sorted by points and narrowed to a category (stubs/backend/data/money.json).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsFromStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Signs in a non-tourist member in country 17. The country is set both in the static field
        // and in preferences under SP_APP_COUNTRY, so code that reads either one sees the same
        // value.
        YYConstants.API_BASE_URL = StubBackend.start();
        SPUtils.getInstance(app).putString("user_token_v3", "rewards-start-" + System.nanoTime());
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 17;
        SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, "17");
    }

    @Test
    public void theUkMeTabLeadsToTheRewardsBrowserSortedByPointsAndByCategory() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        // An always-true condition makes waitFor run exactly one idle pass of the main looper.
        waitFor(() -> true);
        // Drains every Intent the main screen started on its own, so the next one read is the one
        // the rewards row starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened by itself is not part of this path
        }
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        // The Me tab's content uses resources from app_malay, so its ids come from that module's R
        // class.
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_rewards) != null);
        main.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_rewards).performClick();
        // peek leaves the Intent queued; the next line takes it off the queue.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardsDailyActivity.class.getName(), started.getComponent().getClassName());
        // Builds the daily page from the started Intent itself, so any extras it carries reach the
        // activity.
        FragmentActivity host = Robolectric.buildActivity(RewardsDailyActivity.class, started).setup().get();
        waitFor(() -> host.findViewById(R.id.tv_goto_rewards) != null);
        host.findViewById(R.id.tv_goto_rewards).performClick();
        waitFor(() -> view(host, PromotionRewardsMainFragment.class) != null
                && shows(view(host, PromotionRewardsMainFragment.class), "Free Flat White"));

        // "see all" of the recommended rewards: both recommended ones, high to low once sorted
        view(host, PromotionRewardsMainFragment.class).findViewById(R.id.tv_promotion_rewards_recommend_see_all).performClick();
        // Before any sort is applied, the browser must list both recommended rewards.
        waitFor(() -> titles(host).size() == 2);
        View browser = view(host, RewardsRecommendFragment.class);
        browser.findViewById(R.id.ll_rewards_recommend_sort_by).performClick();
        View sort = popup();
        sort.findViewById(R.id.ll_high_box).performClick();
        sort.findViewById(R.id.button_apply).performClick();
        // High to low puts Cinema Ticket ahead of Free Flat White.
        waitFor(() -> titles(host).equals(java.util.Arrays.asList("Cinema Ticket", "Free Flat White")));
        assertEquals(host.getString(R.string.high_to_low_points), ((TextView) browser.findViewById(R.id.tv_rewards_recommend_sort_by)).getText().toString());

        // the category picker narrows the list to one category
        Thread.sleep(1100);   // the picker takes one tap a second
        // Opens the category picker. The one-second wait above keeps this tap from falling inside
        // the picker's one-tap-a-second window.
        browser.findViewById(R.id.ll_rewards_recommend_all).performClick();
        // The category label is found by its text. clickable() then climbs to the view that holds
        // the listener, since the label alone may have none.
        View food = withText(popup(), "Food & Drinks");
        assertTrue(food != null);
        clickable(food).performClick();
        waitFor(() -> titles(host).equals(java.util.Collections.singletonList("Free Flat White")));
        assertEquals("Food & Drinks", ((TextView) browser.findViewById(R.id.tv_rewards_recommend_all)).getText().toString());
        // Checks the drawn rows as well as the adapter data, so a row still on screen would fail
        // here.
        assertFalse(shows(browser, "Cinema Ticket"));
    }

    /** The titles the rewards browser lists, in order. */
    private static java.util.List<String> titles(FragmentActivity host) {
        // Reads the adapter's data in order. Returns an empty list while the browser is missing,
        // so size and equality polls keep waiting.
        View browser = view(host, RewardsRecommendFragment.class);
        java.util.List<String> titles = new java.util.ArrayList<>();
        if (browser == null) return titles;
        RecyclerView list = browser.findViewById(R.id.recycler_view_rewards_recommend);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        for (Object item : adapter.getData()) {
            titles.add(((com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData) item).title);
        }
        return titles;
    }

    /**
     * Waits for a dialog that is showing, then lays out its decor view at exactly 1080 by 1920.
     * Without this its views would have no size, and lists inside it would have no rows.
     */
    private static View popup() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The nearest view from this one up that takes clicks. */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // If no view on the way up has a listener, the loop stops at the topmost View and returns
        // that.
        return view;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null. contentEquals compares characters, so styled text still matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lays out any RecyclerView it reaches before walking its children, since an unlaid list has
     * no row views. Only rows within the first 4000 pixels can match.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, 4000);
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Unlike the catalogue test's helper, this one returns a matching fragment's view even if that
     * fragment is not resumed.
     */
    private static View view(FragmentActivity host, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = find(host.getSupportFragmentManager().getFragments(), type);
        return f == null ? null : f.getView();
    }

    /**
     * Depth-first over nested fragment managers; the first match in manager order wins.
     */
    private static Fragment find(java.util.List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 seconds, idling the main looper before each check and sleeping 20 ms
     * between checks. On timeout it fails the test with AssertionError.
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
