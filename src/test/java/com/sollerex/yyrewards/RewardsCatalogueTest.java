/*
 * Runs the rewards catalogue page inside RewardsSuperActivity under Robolectric, against a local
 * backend started before each test. Each step checks the screen against the server's own answers.
 * Each test builds the host activity once, then taps views and calls waitFor. waitFor idles the
 * main looper and polls a condition until it holds: either on the resumed fragments' views or on a
 * blocking API call made straight to the server. view() finds a fragment by a depth-first search
 * through nested fragment managers and counts it only while it is resumed, so a page that has been
 * replaced reads as null.
 */
package com.sollerex.yyrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollerex.yyrewards.bean.RewardsBrowseList;
import com.sollerex.yyrewards.bean.response.MyRewards;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;
import com.sollerex.yyrewards.ui.activity.RewardsSuperActivity;
import com.sollerex.yyrewards.ui.fragment.MyRewardsFragment;
import com.sollerex.yyrewards.ui.fragment.RewardsBrowseFragment;
import com.sollerex.yyrewards.ui.fragment.RewardsDetailFragment;
import com.sollerex.yyrewards.ui.fragment.RewardsMainFragment;
import com.sollerex.yyrewards.ui.fragment.RewardsRedeemFragment;
import com.sollerex.yyrewards.ui.fragment.SortFilterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.StubBackend;

/**
 * The legacy rewards catalogue (RewardsMainFragment: browse, sort and filter, detail, exchange for
 * points, my rewards, receive with the merchant's code). Nothing in the program opens it, so it is
 * shown in the rewards module's host page directly (stubs/backend/data/rewards.json).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsCatalogueTest {

    /**
     * Set anew in signIn; points() and mine() send it after the "bearer" prefix, so their answers
     * are for the same member the app is signed in as.
     */
    private String token;

    @Before
    public void signIn() {
        // The base URL has to point at the local backend before any activity is built, because
        // every test builds its host only after this method has run.
        YYConstants.API_BASE_URL = StubBackend.start();
        // nanoTime gives each test its own token value within one run.
        token = "catalogue-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
    }

    @Test
    public void aRewardIsFoundByPointsExchangedAndReceivedWithTheMerchantsCode() throws Exception {
        FragmentActivity host = catalogue();
        // With no sort applied yet, the browse list holds these three in this order. The list
        // fills only after a request answers, which is why this step polls.
        waitFor(() -> browsed(host).equals(Arrays.asList("Movie Pass", "Gym Day Pass", "Bubble Tea")));

        // sort low to high, only what the member's points reach
        int points = points();
        // Opens the sort and filter page from the browse page's filter row. Its view is read only
        // once that page is resumed.
        view(host, RewardsBrowseFragment.class).findViewById(R.id.cl_filter).performClick();
        waitFor(() -> view(host, SortFilterFragment.class) != null);
        View filter = view(host, SortFilterFragment.class);
        filter.findViewById(R.id.ll_rewards_tip).performClick();
        filter.findViewById(R.id.ll_low_box).performClick();
        filter.findViewById(R.id.button_apply).performClick();
        List<String> affordable = new ArrayList<>();
        // Prices paired with titles, listed low to high, so the loop keeps the titles the balance
        // reaches, in sorted order. With 300 points, for example, the expected list is Bubble Tea
        // then Gym Day Pass, and Movie Pass at 500 is left out.
        for (Object[] r : new Object[][]{{80, "Bubble Tea"}, {300, "Gym Day Pass"}, {500, "Movie Pass"}}) {
            if ((int) r[0] <= points) affordable.add((String) r[1]);
        }
        waitFor(() -> browsed(host).equals(affordable));

        // exchange one bubble tea for 80 points: it shows on the my-rewards page
        int owned = mine("Bubble Tea");
        // After the low-to-high sort, row 0 is the cheapest reward, Bubble Tea.
        tapRow(view(host, RewardsBrowseFragment.class).findViewById(R.id.rv_browse), 0, R.id.ll_item_rewards_browse_root);
        waitFor(() -> view(host, RewardsDetailFragment.class) != null
                && "Bubble Tea".contentEquals(((TextView) host.findViewById(R.id.tv_browse_title)).getText()));
        // The detail page's exchange button. Tapping it shows a confirm dialog, which is read as
        // the latest dialog ShadowDialog has seen.
        host.findViewById(R.id.button_apply).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Success is checked on both sides: the server balance must be down by exactly 80, and the
        // detail page must no longer be resumed.
        waitFor(() -> points() == points - 80 && view(host, RewardsDetailFragment.class) == null);
        // Builds the expected label with the same string resource and point formatter the app
        // uses, so the check does not depend on how numbers are grouped.
        String left = host.getString(R.string.rewards_available_points, com.sollerex.yyrewards.utils.PointFormatUtils.formatPoints(String.valueOf(points - 80)));
        waitFor(() -> left.contentEquals(((TextView) host.findViewById(R.id.tv_points_available)).getText()));
        // Both the list on screen and the server must agree: the title is listed, and the server's
        // count has risen by one.
        waitFor(() -> owned(host).contains("Bubble Tea") && mine("Bubble Tea") == owned + 1);

        // the merchant's code receives it; a wrong one is refused
        RecyclerView myList = view(host, MyRewardsFragment.class).findViewById(R.id.rv_my_rewards);
        tapRow(myList, owned(host).indexOf("Bubble Tea"), R.id.ll_item_my_rewards_root);
        waitFor(() -> view(host, RewardsRedeemFragment.class) != null);
        // The code goes into a hidden EditText. Setting its text is enough for the page to check
        // the code; no submit tap follows.
        EditText code = view(host, RewardsRedeemFragment.class).findViewById(R.id.edit_text_hidden);
        // A wrong code must be refused with a toast and must leave the server's count at owned +
        // 1.
        code.setText("0000");
        waitFor(() -> "Incorrect redemption code".equals(toast()));
        assertEquals(owned + 1, mine("Bubble Tea"));
        // The right code closes the redeem page and brings the server's count back down to owned.
        code.setText("1357");
        waitFor(() -> view(host, RewardsRedeemFragment.class) == null && mine("Bubble Tea") == owned);
        // the received one leaves the my-rewards page
        waitFor(() -> java.util.Collections.frequency(owned(host), "Bubble Tea") == owned);
    }

    @Test
    public void aSoldOutRewardCannotBeExchanged() throws Exception {
        // Gym Day Pass appears in the browse list, but its detail page has to disable the exchange
        // button and label it with the fully_redeem string.
        FragmentActivity host = catalogue();
        waitFor(() -> browsed(host).contains("Gym Day Pass"));
        // No sort is applied in this test, so the row index comes from the title's place in the
        // adapter data.
        tapRow(view(host, RewardsBrowseFragment.class).findViewById(R.id.rv_browse), browsed(host).indexOf("Gym Day Pass"), R.id.ll_item_rewards_browse_root);
        waitFor(() -> view(host, RewardsDetailFragment.class) != null
                && "Gym Day Pass".contentEquals(((TextView) host.findViewById(R.id.tv_browse_title)).getText()));
        View exchange = host.findViewById(R.id.button_apply);
        assertFalse(exchange.isEnabled());
        assertEquals(host.getString(R.string.fully_redeem), ((TextView) exchange).getText().toString());
    }

    // ---- steps ----

    private static FragmentActivity catalogue() {
        // The extra carries the main fragment's class name to the host activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardsSuperActivity.class)
                .putExtra("clazzName", RewardsMainFragment.class.getName());
        // setup() takes the activity through create, start and resume, so its fragments can be
        // resumed by the first poll.
        return Robolectric.buildActivity(RewardsSuperActivity.class, intent).setup().get();
    }

    /**
     * Reads titles from the adapter's data, not from drawn rows, so it sees the whole list without
     * any layout. It returns an empty list while the browse page is missing or not resumed, which
     * lets equality polls simply keep waiting.
     */
    private static List<String> browsed(FragmentActivity host) {
        List<String> titles = new ArrayList<>();
        View browse = view(host, RewardsBrowseFragment.class);
        if (browse == null) return titles;
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) browse.findViewById(R.id.rv_browse)).getAdapter()).getData()) {
            titles.add(((RewardsBrowseList.ListBean) item).title);
        }
        return titles;
    }

    /**
     * Works like browsed() but on the my-rewards list, whose items are MyRewards.
     */
    private static List<String> owned(FragmentActivity host) {
        List<String> titles = new ArrayList<>();
        View my = view(host, MyRewardsFragment.class);
        if (my == null) return titles;
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) my.findViewById(R.id.rv_my_rewards)).getAdapter()).getData()) {
            titles.add(((MyRewards) item).title);
        }
        return titles;
    }

    /** The text of the app's latest (custom view) toast. */
    private static String toast() {
        // The app's toasts use a custom view, so the text comes from that view's tv_message.
        // Returns null before any toast has been shown.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.android.basiclib.R.id.tv_message)).getText().toString();
    }

    private static void tapRow(RecyclerView list, int position, int rootId) {
        // A RecyclerView creates view holders only during layout. The list is therefore measured
        // at 1080 wide and up to 4000 tall and laid out before asking for the holder. A row below
        // that height would have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(rootId).performClick();
    }

    private int points() {
        // A blocking call to the level-and-points endpoint, so it returns the server's balance at
        // the time of the call, whatever the screen shows.
        return RewardsApiServiceCache.get().getLevelAndPoint("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json", "bearer" + token).blockingFirst().getData().points;
    }

    /** How many of the member's rewards with this title the server lists. */
    private int mine(String title) {
        // Counts matching titles in the server's list, so duplicates of one reward each add one.
        int n = 0;
        for (MyRewards m : RewardsApiServiceCache.get().getMyRewards("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v6+json", "bearer" + token).blockingFirst().getData()) {
            if (title.equals(m.title)) n++;
        }
        return n;
    }

    private static View view(FragmentActivity host, Class<? extends Fragment> type) {
        // Runs queued main-thread work first, so fragment transactions already committed are
        // applied before the search.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = find(host.getSupportFragmentManager().getFragments(), type);
        // A fragment that is present but not resumed, such as a page covered by another, counts as
        // absent.
        return f == null || !f.isResumed() ? null : f.getView();
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        // Depth-first: each fragment is tested before its children, and the first match in manager
        // order wins.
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

    private static void waitFor(Condition condition) throws InterruptedException {
        // Polls for up to 20 seconds. Each turn runs queued main-looper work, tests the condition,
        // then sleeps 20 ms so network threads can deliver. On timeout it throws AssertionError,
        // which fails the test.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
