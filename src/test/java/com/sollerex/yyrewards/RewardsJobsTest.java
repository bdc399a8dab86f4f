/*
 * Opens each rewards screen the way other modules do, through the methods of
 * YYRouterService.rewardsComponentService. It then builds the activity from the Intent that call
 * started and drives it under Robolectric. Checks read the server's own state through blocking API
 * calls: points, level, my-rewards counts and points history. A merchant's scan is a plain HTTP
 * POST to the local backend. Some tests change the backend's member data or one of its routes
 * before the app asks; the swapped route is put back in a finally block. Polling goes through
 * waitFor, which idles the main looper between tries.
 */
package com.sollerex.yyrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.commBean.LevelPoints;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.router.YYRouterService;
import com.sollerex.yyrewards.bean.response.promotion.PayPointResponseData;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;
import com.sollerex.yyrewards.mvp.model.PromotionRewardsModel;
import com.sollerex.yyrewards.ui.activity.RewardsDailyActivity;
import com.sollerex.yyrewards.ui.activity.RewardsDetailActivity;
import com.sollerex.yyrewards.ui.activity.RewardsPointsHistoryActivity;
import com.sollerex.yyrewards.ui.activity.RewardsSuperActivity;
import com.sollerex.yyrewards.ui.fragment.DailyLoginFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsConfirmFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsDetailFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsMainFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsPaymentSuccessFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsRedeemLocationFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsRedeemSuccessFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsTransactionDetailFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.RewardsActiveFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.RewardsReviewFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.RewardsReviewListFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.VerificationCodeFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.RewardsSearchFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.RewardsSearchResultFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.ThirdPartRewardsDetailFragment;
import com.sollerex.yyrewards.widget.PointsPaymentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.backend.StubBackend;

/**
 * The points and rewards jobs as the program reaches them through YYRouterService.rewardsComponentService
 * (YY Pay balance: daily check-in; Me pages: rewards home; a shared reward in a chat: reward detail; a paid
 * promotion: points history), against the stand-in backend (stubs/backend/data/money.json).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {

    /**
     * Header values for the direct API calls made by the helpers below.
     */
    private static final String CT = "application/x-www-form-urlencoded";
    private static final String ACCEPT = "application/x.yyjobs-api.v9+json";
    /**
     * Not final: one test switches to another member by replacing it, and the helper calls after
     * that speak for that member.
     */
    private String token;

    @Before
    public void signIn() {
        // Must run before any activity is built, so the app's requests reach the local backend.
        YYConstants.API_BASE_URL = StubBackend.start();
        token = "rewards-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
    }

    @Test
    public void dailyCheckInAddsTwoPointsOnceADay() throws Exception {
        // Balance before the check-in. The expected result is before + 2.
        int before = points();
        YYRouterService.rewardsComponentService.startRewardsDailyActivity();
        // The router call only starts an Intent; started() builds the activity from it.
        FragmentActivity host = started(RewardsDailyActivity.class);
        waitFor(() -> fragment(host, DailyLoginFragment.class) != null
                && host.findViewById(R.id.tv_daily_login_continuous_day) != null);
        // the three latest points lines are listed
        waitFor(() -> ((ViewGroup) host.findViewById(R.id.ll_history_3item_root)).getChildCount() == 3);

        // One check-in must raise the server balance by exactly two.
        host.findViewById(R.id.tv_daily_login_check_in).performClick();
        waitFor(() -> points() == before + 2);
        LevelPoints level = level();
        // The server marks today's check-in and counts a run of one day.
        assertTrue(level.daily_check_in);
        assertEquals(1, level.continuous_days);

        // a second check-in the same day is refused with the server's message
        host.findViewById(R.id.tv_daily_login_check_in).performClick();
        // The refusal reaches the standard toast text as the server's message, and the balance
        // stays at before + 2.
        waitFor(() -> "You have already checked in today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, points());

        // another member logged in next has their own points and has not checked in
        token = StubBackend.get().login(StubBackend.get().findMember("+852 61231102"));
        // token now names the member just logged in, so level() and points() read that member's
        // record: not checked in, and zero points.
        assertFalse(level().daily_check_in);
        assertEquals(0, points());
    }

    @Test
    public void rewardsHomeShowsThePointsAndTheRewardListsAndSearchFindsByWord() throws Exception {
        YYRouterService.rewardsComponentService.startRewardsMainActivity();
        FragmentActivity host = started(RewardsSuperActivity.class);
        // Asserted without waiting: the home fragment exists as soon as setup() returns.
        assertNotNull(fragment(host, PromotionRewardsMainFragment.class));
        // The expected label comes from the same string resource and formatter the app uses, fed
        // with the server's balance.
        String available = host.getString(R.string.rewards_available_points, com.sollerex.yyrewards.utils.PointFormatUtils.formatPoints(String.valueOf(points())));
        waitFor(() -> available.equals(text(host, R.id.tv_promotion_rewards_available_point)));
        // The level label must show the sliver string resource.
        assertEquals(host.getString(R.string.sliver), text(host, R.id.tv_promotion_rewards_level));
        // Rewards lists load after their requests answer, hence the poll.
        waitFor(() -> shows(host.getWindow().getDecorView(), "Free Flat White"));

        // search: a trending word finds its rewards only
        host.findViewById(R.id.ll_promotion_rewards_search).performClick();
        // Waits until the search page shows its trending words, which include Cinema.
        waitFor(() -> view(fragment(host, RewardsSearchFragment.class)) != null
                && shows(view(fragment(host, RewardsSearchFragment.class)), "Cinema"));
        View trending = view(fragment(host, RewardsSearchFragment.class)).findViewById(R.id.flow_layout_rewards_search_trending_searches);
        ((ViewGroup) trending).getChildAt(1).performClick();
        // Child 1 of the trending-words layout is tapped. Its results must include Cinema Ticket
        // and leave out Free Flat White.
        waitFor(() -> view(fragment(host, RewardsSearchResultFragment.class)) != null
                && shows(view(fragment(host, RewardsSearchResultFragment.class)), "Cinema Ticket"));
        assertFalse(shows(view(fragment(host, RewardsSearchResultFragment.class)), "Free Flat White"));
    }

    @Test
    public void aRewardIsRedeemedWithPointsAndShowsInMyRewards() throws Exception {
        // Balance and active-rewards count before paying, so the checks below can expect before -
        // 120 and active + 1.
        int before = points();
        int active = myRewards("1");
        // Reward 501 is Free Flat White, priced at 120 points per the confirm page's total.
        FragmentActivity host = rewardDetail("501");
        host.findViewById(R.id.tv_promotion_rewards_detail_purchase).performClick();
        waitFor(() -> view(fragment(host, PromotionRewardsConfirmFragment.class)) != null);
        View confirm = view(fragment(host, PromotionRewardsConfirmFragment.class));
        assertEquals("120", ((TextView) confirm.findViewById(R.id.tv_promotion_rewards_confirm_total)).getText().toString());

        // Confirming opens the points payment dialog as a child fragment of the confirm page.
        confirm.findViewById(R.id.tv_promotion_rewards_detail_confirm).performClick();
        PointsPaymentDialog dialog = paymentDialog(fragment(host, PromotionRewardsConfirmFragment.class));
        dialog.getDialog().findViewById(R.id.tv_points_payment_pay_now).performClick();

        waitFor(() -> view(fragment(host, PromotionRewardsPaymentSuccessFragment.class)) != null);
        // Read straight from the server once the success page is up, so the payment has already
        // gone through.
        assertEquals(before - 120, points());
        assertEquals(active + 1, myRewards("1"));
        assertTrue(shows(view(fragment(host, PromotionRewardsPaymentSuccessFragment.class)), "Free Flat White"));

        // "check my rewards" lists it among the active ones
        host.findViewById(R.id.tv_payment_success_check_my_rewards).performClick();
        // Status "1" in myRewards() is the count the active-rewards page must now include.
        waitFor(() -> view(fragment(host, RewardsActiveFragment.class)) != null
                && shows(view(fragment(host, RewardsActiveFragment.class)), "Free Flat White"));

        // a row opens its transaction, with the points paid for it
        View row = withText(view(fragment(host, RewardsActiveFragment.class)), "Free Flat White");
        while (row.getId() != R.id.ll_item_rewards_active_root) row = (View) row.getParent();
        // The listener is on the row's root, so the loop above climbs from the title's TextView to
        // ll_item_rewards_active_root before tapping. This relies on the title sitting inside that
        // root.
        row.performClick();
        // The transaction page must show the reward's title and the 120 points it cost.
        waitFor(() -> view(fragment(host, PromotionRewardsTransactionDetailFragment.class)) != null && "Free Flat White".contentEquals(((TextView)
                view(fragment(host, PromotionRewardsTransactionDetailFragment.class)).findViewById(R.id.tv_promotion_rewards_transaction_detail_title)).getText()));
        assertEquals("120", ((TextView) view(fragment(host, PromotionRewardsTransactionDetailFragment.class))
                .findViewById(R.id.tv_promotion_rewards_transaction_detail_total_point)).getText().toString());
    }

    @Test
    public void aPartnerGiftCardOfTheRewardsListShowsItsOwnDetailIsRedeemedAndOpensItsCardPage() throws Exception {
        // Same baseline as the Free Flat White test, but this reward costs 100 points.
        int before = points();
        int active = myRewards("1");
        YYRouterService.rewardsComponentService.startRewardsMainActivity();
        FragmentActivity home = started(RewardsSuperActivity.class);
        waitFor(() -> shows(view(fragment(home, PromotionRewardsMainFragment.class)), "Shopping Gift Card"));
        View item = withText(view(fragment(home, PromotionRewardsMainFragment.class)), "Shopping Gift Card");
        while (item.getId() != R.id.ll_item_promotion_rewards_root) item = (View) item.getParent();
        // This reward opens RewardsDetailActivity, not a fragment inside the home activity.
        item.performClick();

        FragmentActivity host = started(RewardsDetailActivity.class);
        // This item opens the partner-card detail fragment, not the regular rewards detail.
        waitFor(() -> view(fragment(host, ThirdPartRewardsDetailFragment.class)) != null);
        assertEquals("Worth 15 pounds at any partner shop.", text(host, R.id.tv_third_part_promotion_detail_wogi_des));
        host.findViewById(R.id.tv_third_part_promotion_detail_buy).performClick();
        waitFor(() -> view(fragment(host, PromotionRewardsConfirmFragment.class)) != null);
        view(fragment(host, PromotionRewardsConfirmFragment.class)).findViewById(R.id.tv_promotion_rewards_detail_confirm).performClick();
        paymentDialog(fragment(host, PromotionRewardsConfirmFragment.class)).getDialog().findViewById(R.id.tv_points_payment_pay_now).performClick();
        waitFor(() -> view(fragment(host, PromotionRewardsPaymentSuccessFragment.class)) != null);
        // Checks the server's side of the purchase: 100 points spent and one more active reward.
        assertEquals(before - 100, points());
        assertEquals(active + 1, myRewards("1"));

        // in my rewards its "redeem now" opens the partner's card page
        host.findViewById(R.id.tv_payment_success_check_my_rewards).performClick();
        waitFor(() -> shows(view(fragment(host, RewardsActiveFragment.class)), "Shopping Gift Card"));
        View row = withText(view(fragment(host, RewardsActiveFragment.class)), "Shopping Gift Card");
        while (row.getId() != R.id.ll_item_rewards_active_root) row = (View) row.getParent();
        row.findViewById(R.id.tv_item_rewards_active_redeem_now).performClick();
        // "Redeem now" on this row starts the app's web page, and the card's address goes in the
        // weburl extra.
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlobalWebActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("https://gift-cards.example/card/GC-3001", card.getStringExtra("weburl"));
    }

    @Test
    public void aRewardsDetailListsThePlacesToRedeemIt() throws Exception {
        FragmentActivity host = rewardDetail("501");
        // Opens the list of places where this reward can be redeemed.
        host.findViewById(R.id.ll_promotion_rewards_detail_redeemable_location).performClick();
        waitFor(() -> view(fragment(host, PromotionRewardsRedeemLocationFragment.class)) != null
                && shows(view(fragment(host, PromotionRewardsRedeemLocationFragment.class)), "Kopi Corner Cafe Soho"));
        // Both place names must be drawn as whole texts.
        assertTrue(shows(view(fragment(host, PromotionRewardsRedeemLocationFragment.class)), "Kopi Corner Cafe"));
    }

    @Test
    public void aRewardDearerThanThePointsCannotBePaid() throws Exception {
        int before = points();
        // the cinema ticket costs 900 points, more than the member has
        FragmentActivity host = rewardDetail("502");
        // Reward 502 goes through the same confirm steps, but pay now must end up disabled.
        host.findViewById(R.id.tv_promotion_rewards_detail_purchase).performClick();
        waitFor(() -> view(fragment(host, PromotionRewardsConfirmFragment.class)) != null);
        view(fragment(host, PromotionRewardsConfirmFragment.class)).findViewById(R.id.tv_promotion_rewards_detail_confirm).performClick();
        PointsPaymentDialog dialog = paymentDialog(fragment(host, PromotionRewardsConfirmFragment.class));
        assertFalse(dialog.getDialog().findViewById(R.id.tv_points_payment_pay_now).isEnabled());

        // the server refuses it too, and a count above the reward's limit
        BaseBean<PayPointResponseData> dear = new PromotionRewardsModel().payPoint("502", 1, "bearer" + token).blockingFirst();
        // A direct call skips the disabled button: the server answers with code 422 and its own
        // message.
        assertEquals(422, dear.getCode());
        assertEquals("Insufficient points", dear.getMessage());
        // Six of reward 503 goes over its limit of five, and the server's message says so.
        BaseBean<PayPointResponseData> tooMany = new PromotionRewardsModel().payPoint("503", 6, "bearer" + token).blockingFirst();
        assertEquals("You can redeem this reward at most 5 times", tooMany.getMessage());
        // None of the refused attempts may spend any points.
        assertEquals(before, points());
    }

    @Test
    public void aRedeemedRewardIsUsedWithItsCodeAtTheMerchantThenReviewed() throws Exception {
        // Pays straight through the model, so the reward is in my rewards before the UI opens.
        PayPointResponseData paid = new PromotionRewardsModel().payPoint("503", 1, "bearer" + token).blockingFirst().getData();
        assertNotNull(paid);
        YYRouterService.rewardsComponentService.startRewardsMainActivity();
        FragmentActivity host = started(RewardsSuperActivity.class);
        // Goes straight to the my-rewards page from the home page.
        host.findViewById(R.id.ll_promotion_rewards_my_rewards).performClick();
        waitFor(() -> view(fragment(host, RewardsActiveFragment.class)) != null
                && shows(view(fragment(host, RewardsActiveFragment.class)), "10% off Groceries"));
        View row = withText(view(fragment(host, RewardsActiveFragment.class)), "10% off Groceries");
        while (row.getId() != R.id.ll_item_rewards_active_root) row = (View) row.getParent();
        // "Redeem now" opens the page that shows this reward's code.
        row.findViewById(R.id.tv_item_rewards_active_redeem_now).performClick();

        // the code to show the merchant
        waitFor(() -> view(fragment(host, VerificationCodeFragment.class)) != null
                && !text(host, R.id.tv_verty_code).isEmpty());
        // The code the member would show the merchant.
        String code = text(host, R.id.tv_verty_code);
        // The scan succeeds (code 200), and the code page moves on to the success page with no tap
        // from the member.
        assertEquals(200, merchantScans(code));
        waitFor(() -> view(fragment(host, PromotionRewardsRedeemSuccessFragment.class)) != null);
        // used once only
        assertEquals(422, merchantScans(code));

        // a used reward can be reviewed from its detail's reviews; a review needs stars
        FragmentActivity detail = rewardDetail("503");
        // Opens the reviews of the detail page for the same reward 503.
        detail.findViewById(R.id.ll_review_detail_customer_reviews).performClick();
        // The title bar's right side gets its buttons only after loading, so the poll waits for at
        // least one child.
        waitFor(() -> view(fragment(detail, RewardsReviewListFragment.class)) != null
                && ((com.android.basiclib.view.titlebar.EasyTitleBar) detail.findViewById(R.id.title_bar_rewards_review)).getRightLayout().getChildCount() > 0);
        ViewGroup edit = ((com.android.basiclib.view.titlebar.EasyTitleBar) detail.findViewById(R.id.title_bar_rewards_review)).getRightLayout();
        // The last child on the right side of the title bar is the button that opens the review
        // form.
        edit.getChildAt(edit.getChildCount() - 1).performClick();
        waitFor(() -> view(fragment(detail, RewardsReviewFragment.class)) != null);
        View review = view(fragment(detail, RewardsReviewFragment.class));
        ((android.widget.EditText) review.findViewById(R.id.et_rewards_review_write_reviews)).setText("Quick and friendly");
        // With no stars given, submit is refused with a toast and nothing is posted.
        review.findViewById(R.id.tv_review_submit).performClick();
        assertEquals("Please review star", ShadowToast.getTextOfLatestToast());
        ((com.calderio.componentservice.commWidget.StarBar) review.findViewById(R.id.star_bar_review)).setStarMark(4);
        Thread.sleep(1100);   // the submit button takes one tap a second
        // With four stars set, the review posts and appears in the review list.
        review.findViewById(R.id.tv_review_submit).performClick();
        waitFor(() -> view(fragment(detail, RewardsReviewListFragment.class)) != null
                && shows(view(fragment(detail, RewardsReviewListFragment.class)), "Quick and friendly"));
    }

    @Test
    public void theCodeScreenKeepsWaitingForTheMerchantAfterAPollFails() throws Exception {
        // Bella Lim, given the 60 points of the reward so that member 1001's points stay as the other cases expect
        com.google.gson.JsonObject bella = StubBackend.get().findMember("+65 98765432");
        // login returns a fresh token for that member. Direct calls use it from here on.
        token = StubBackend.get().login(bella);
        // Stored too, so the app is signed in as the same member.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        // Writes the balance into the backend's money records for this member, before the payment
        // below reads it.
        stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "money", bella.get("member_id").getAsString())
                .getAsJsonObject("member").addProperty("points", 60);
        assertNotNull(new PromotionRewardsModel().payPoint("503", 1, "bearer" + token).blockingFirst().getData());
        // the scan status answers its first poll with a server error
        String path = "/index.php/api/employee/new-promotion/member/promotion/scan/result";
        // Keeps the current handler, both to forward to and to restore in finally.
        StubBackend.Handler status = StubBackend.get().route("GET", path);
        java.util.concurrent.atomic.AtomicInteger polls = new java.util.concurrent.atomic.AtomicInteger();
        // Wraps the route: getAndIncrement returns 0 only once, so only the first poll gets a 500.
        // Every later poll goes to the kept handler.
        StubBackend.get().route("GET", path, r -> polls.getAndIncrement() == 0 ? new StubBackend.Answer(500, "{}") : status.handle(r));
        // The code screen must survive the failed poll and keep asking until the scan is reported.
        try {
            YYRouterService.rewardsComponentService.startRewardsMainActivity();
            FragmentActivity host = started(RewardsSuperActivity.class);
            host.findViewById(R.id.ll_promotion_rewards_my_rewards).performClick();
            waitFor(() -> shows(view(fragment(host, RewardsActiveFragment.class)), "10% off Groceries"));
            View row = withText(view(fragment(host, RewardsActiveFragment.class)), "10% off Groceries");
            while (row.getId() != R.id.ll_item_rewards_active_root) row = (View) row.getParent();
            row.findViewById(R.id.tv_item_rewards_active_redeem_now).performClick();
            // polls > 0 makes sure the failing first poll has already happened before the merchant
            // scans.
            waitFor(() -> view(fragment(host, VerificationCodeFragment.class)) != null
                    && !text(host, R.id.tv_verty_code).isEmpty() && polls.get() > 0);
            assertEquals(200, merchantScans(text(host, R.id.tv_verty_code)));
            // Reaching the success page shows that polling went on after the 500.
            waitFor(() -> view(fragment(host, PromotionRewardsRedeemSuccessFragment.class)) != null);
        } finally {
            // Puts the kept handler back even when an assertion above fails, so later requests to
            // this route get normal answers.
            StubBackend.get().route("GET", path, status);
        }
    }

    @Test
    public void pointsHistoryListsEarnedAndSpentPoints() throws Exception {
        // The history page loads the earned points first.
        YYRouterService.rewardsComponentService.startRewardsPointsHistoryActivity();
        FragmentActivity host = started(RewardsPointsHistoryActivity.class);
        // Counts taken from the server for status "1" and "-1". Both must be non-empty, so each
        // tab has a line to show.
        int earned = history("1"), spent = history("-1");
        assertTrue(earned > 0 && spent > 0);
        // Welcome bonus is one of the earned lines.
        waitFor(() -> shows(host.getWindow().getDecorView(), "Welcome bonus"));
        // the spent page loads when its tab is tapped
        host.findViewById(R.id.tv_history_spent_points).performClick();
        // The spent line shows its points with a minus sign.
        waitFor(() -> shows(host.getWindow().getDecorView(), "-50"));
    }

    // ---- steps ----

    private FragmentActivity rewardDetail(String id) throws Exception {
        // what a chat's shared-reward message opens
        YYRouterService.rewardsComponentService.startRewardsDetailActivity(id);
        // Waits for the purchase button as well as the fragment's view, because callers tap it
        // right away.
        FragmentActivity host = started(RewardsDetailActivity.class);
        waitFor(() -> view(fragment(host, PromotionRewardsDetailFragment.class)) != null
                && host.findViewById(R.id.tv_promotion_rewards_detail_purchase) != null);
        return host;
    }

    /** The merchant scans the member's code (the stand-in's scanner endpoint). */
    private static int merchantScans(String code) throws Exception {
        // POST with an empty body: setDoOutput together with closing the output stream sends the
        // request. The result is the code field of the JSON body, not the HTTP status.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(YYConstants.API_BASE_URL
                + "/index.php/api/employer/promotion/redeem?code=" + code).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        String body = new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt();
    }

    /**
     * Depth-first search that returns the first TextView with exactly this text, or null. Callers
     * climb from it to a row's root.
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
     * The payment dialog is added under this tag to the confirm fragment's child manager. Waiting
     * on the tag ensures that transaction has run before the dialog is read.
     */
    private static PointsPaymentDialog paymentDialog(Fragment confirm) throws Exception {
        waitFor(() -> confirm.getChildFragmentManager().findFragmentByTag("point_payment_dialog") != null);
        return (PointsPaymentDialog) confirm.getChildFragmentManager().findFragmentByTag("point_payment_dialog");
    }

    private static FragmentActivity started(Class<? extends Activity> type) {
        // Takes the next started Intent off the queue, asserts its class, then builds and resumes
        // that activity from the same Intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    private LevelPoints level() {
        // A blocking call for the current token, so it reflects the server at the time of the
        // call.
        return RewardsApiServiceCache.get().getLevelAndPoint(CT, ACCEPT, "bearer" + token).blockingFirst().getData();
    }

    private int points() {
        return level().points;
    }

    private int myRewards(String status) {
        // Asks for page 1 with size 100 and returns the count field of the server's answer for
        // this status.
        return new PromotionRewardsModel().getMyRewardsList(status, 1, 100, "bearer" + token).blockingFirst().getData().count;
    }

    private int history(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        // The number of lines in the answer's list for the given status, as used for "1" and "-1"
        // above.
        return RewardsApiServiceCache.get().getPoints(params, CT, ACCEPT, "bearer" + token).blockingFirst().data.list.size();
    }

    private static View view(Fragment f) {
        // Lets callers chain fragment() and view() while the fragment is still absent.
        return f == null ? null : f.getView();
    }

    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        // Idles the main looper first so pending fragment transactions are applied, then searches.
        // Resumed state is not checked.
        shadowOf(Looper.getMainLooper()).idle();
        return find(host.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // The cast is checked by isInstance just above, and the depth-first order returns the
            // first match.
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Polls for up to 20 seconds. Each turn idles the main looper, tests the condition and
        // sleeps 20 ms. On timeout it fails the test with AssertionError.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    private static String text(Activity host, int id) {
        TextView view = host.findViewById(id);
        // Null when no such view is in the tree yet. Callers compare it with equals on a literal,
        // or call isEmpty only once the fragment is present.
        return view == null ? null : view.getText().toString();
    }

    private static boolean shows(View root, String text) {
        // Null roots read as not shown, so callers can pass view(fragment(...)) before the
        // fragment exists.
        if (root == null) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            // Lays out a list before walking it, since an unlaid RecyclerView has no row views.
            // Rows below 4000 pixels are not searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 4000);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
