/*
 * Runs the promotions module's purchase and after-sale flows end to end under Robolectric, against
 * the backend the base class sets up. The private helpers fetch a promotion's detail, list the
 * member's promotions by status, buy through the confirm screen's view model and post a merchant
 * scan over plain HTTP. Each test combines them and checks screens, model results and the pay
 * balance. The counts asserted depend on the data the backend holds when each test starts, such as
 * one active promotion with record id 9001 before any purchase.
 */
package com.calderio.promotionscomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.PayPromotionResponseData;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;
import com.calderio.promotionscomponent.mvp.model.MyPromotionModel;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;
import com.calderio.promotionscomponent.mvp.presenter.ConfirmDetailsViewModel;
import com.calderio.promotionscomponent.mvp.presenter.RefundPeomotionViewModel;
import com.calderio.promotionscomponent.mvp.presenter.ReviewViewModel;
import com.calderio.promotionscomponent.ui.activity.ConfirmDetailsActivity;
import com.calderio.promotionscomponent.ui.activity.MyPromotionActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;
import com.calderio.promotionscomponent.ui.activity.ReviewListActivity;
import com.calderio.router.YYRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Buying a promotion with the YY Pay PIN, then the member's own promotions: the list, using one at
 * the merchant, refunds and reviews, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPromotionsJobsTest extends PromotionsTestBase {

    /**
     * Blocks on the model's first emission so callers get the detail synchronously; each call is a
     * fresh request, which is why buy calls it once for the screen and once for the view model.
     */
    private PromotionDetailResponseData detail(String id) {
        return new PromotionModel().getPromotionDetail(id).blockingFirst().data;
    }

    private List<MyPromotionResponseBean.MyPromotionBean> mine(String status) {
        // Returns only page 1 of the member's promotions with the given status, with the last two
        // filters empty; the tests' assertions use 1 for active, 2 for refunded and 4 for used.
        return new MyPromotionModel().getMyPromotionList(status, 1, "", "").blockingFirst().getData().list;
    }

    /** Buys num of the promotion with the PIN through the confirm screen's view model; null when refused. */
    private PayPromotionResponseData buy(String promotionId, int num, String pin) throws Exception {
        // The confirm screen is built with the detail as its extra to give the view model a real
        // host; the view model's fields are then set directly, not through the screen's controls.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmDetailsActivity.class)
                .putExtra("detail_response_data", detail(promotionId));
        Activity confirm = Robolectric.buildActivity(ConfirmDetailsActivity.class, intent).setup().get();
        ConfirmDetailsViewModel pay = new ConfirmDetailsViewModel(confirm);
        pay.mDetailData = detail(promotionId);
        pay.mCount = num;
        pay.mVerifyType = "1";
        pay.mCode = pin;
        AtomicReference<Object> answer = new AtomicReference<>();
        // A null result is stored as the marker string "refused", so the wait below can tell a
        // refusal from no answer yet; observeForever needs no lifecycle owner, so the observer
        // stays attached.
        pay.mPayPromotionLiveData.observeForever(data -> answer.set(data == null ? "refused" : data));
        pay.payPromotion();
        // payPromotion answers asynchronously, so this blocks until the observer has fired once.
        waitFor(() -> answer.get() != null);
        // The "refused" marker, or any other non-payment answer, becomes null for the callers'
        // assertNull checks.
        return answer.get() instanceof PayPromotionResponseData ? (PayPromotionResponseData) answer.get() : null;
    }

    /** The merchant scans the member's code (the stand-in's scanner endpoint). */
    private static int merchantScans(String code, String outlet) throws Exception {
        // The code and outlet id are appended to the query as they are, so callers pass plain ids
        // that need no URL encoding.
        URL url = new URL(YYConstants.API_BASE_URL + "/index.php/api/employer/promotion/redeem?code=" + code + "&employer_admin_id=" + outlet);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        // setDoOutput plus an empty body makes HttpURLConnection send the POST with no payload.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new byte[0]);
        }
        // The result is the code field of the JSON body, not the HTTP status; getInputStream
        // throws for an error status, so a refused scan returning 422 here comes back with a
        // success status and 422 in the body.
        String body = new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt();
    }

    @Test
    public void confirmScreenCountsTheTotalForTheQuantity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmDetailsActivity.class)
                .putExtra("detail_response_data", detail("101"));
        Activity confirm = Robolectric.buildActivity(ConfirmDetailsActivity.class, intent).setup().get();
        // The quantity is filled in after the screen loads, so the wait comes before any read; at
        // quantity 1 the total ends with 3.00, promotion 101's unit price.
        waitFor(() -> "1".equals(text(confirm, R.id.tv_confirm_detail_product_num)));
        assertTrue(text(confirm, R.id.tv_confirm_details_total_price).endsWith("3.00"));
        // One tap on add: quantity 2, total 2 × 3.00 = 6.00.
        confirm.findViewById(R.id.iv_confirm_detail_add).performClick();
        assertEquals("2", text(confirm, R.id.tv_confirm_detail_product_num));
        assertTrue(text(confirm, R.id.tv_confirm_details_total_price).endsWith("6.00"));
        // The quantity does not go below one.
        confirm.findViewById(R.id.iv_confirm_detail_jian).performClick();
        // From 2, the first minus gives 1 and the second is ignored, so the total is back to 1 ×
        // 3.00.
        confirm.findViewById(R.id.iv_confirm_detail_jian).performClick();
        assertEquals("1", text(confirm, R.id.tv_confirm_detail_product_num));
        assertTrue(text(confirm, R.id.tv_confirm_details_total_price).endsWith("3.00"));
    }

    @Test
    public void confirmScreenTotalKeepsEveryCentOfThePrice() throws Exception {
        // 4.99 times 100 is a little under 499 as a float
        PromotionDetailResponseData deal = detail("101");
        // The price string is changed on the local copy before it becomes the extra, so the screen
        // computes from 4.99 without any request.
        deal.price = "4.99";
        Activity confirm = Robolectric.buildActivity(ConfirmDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmDetailsActivity.class).putExtra("detail_response_data", deal)).setup().get();
        waitFor(() -> "1".equals(text(confirm, R.id.tv_confirm_detail_product_num)));
        // Both totals must keep the last cent: 1 × 4.99 = 4.99 and 2 × 4.99 = 9.98, where
        // truncating the float product to whole cents would give 498, shown as 4.98.
        assertTrue(text(confirm, R.id.tv_confirm_details_total_price).endsWith("4.99"));
        confirm.findViewById(R.id.iv_confirm_detail_add).performClick();
        assertTrue(text(confirm, R.id.tv_confirm_details_total_price).endsWith("9.98"));
    }

    /** The YY Pay balance, as YY Pay's own pages read it. */
    private static java.math.BigDecimal yyPay() {
        // Reads the login token from shared preferences and asks the pay module's transaction
        // model for the balance; parsing the total into BigDecimal keeps the comparisons exact to
        // the cent.
        String token = SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", "");
        return new java.math.BigDecimal(new com.sollerex.component_yypay.mvp.model.YYPayTransactionModel()
                .getBalanceData(token, "", "").blockingFirst().data.yypay_total);
    }

    @Test
    public void buyingWithTheRightPinAddsAnActivePromotion() throws Exception {
        // A refused PIN gives null and the error toast and adds nothing: the active list still has
        // its one starting entry.
        assertNull(buy("101", 2, "000000"));
        assertEquals("Incorrect payment password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine("1").size());

        // The balance is read first so the drop can be checked exactly: 2 × 3.00 = 6.00.
        java.math.BigDecimal before = yyPay();
        PayPromotionResponseData paid = buy("101", 2, "123456");
        assertEquals("6.00", paid.total);
        assertEquals("Kopi 1-for-1", paid.title);
        // A purchase of two units adds one entry, not two, and that entry is first in the list and
        // carries the whole 6.00.
        List<MyPromotionResponseBean.MyPromotionBean> active = mine("1");
        assertEquals(2, active.size());
        assertEquals("6.00", active.get(0).price);
        // paid from the YY Pay balance, and listed in YY Pay's history
        assertEquals(before.subtract(new java.math.BigDecimal("6.00")), yyPay());
        // Index 0 of the transaction list is this purchase, so the newest transaction comes first.
        String token = SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", "");
        assertEquals("Kopi 1-for-1", new com.sollerex.component_yypay.mvp.model.YYPayTransactionModel()
                .getBalanceData(token, "", "").blockingFirst().data.yypay_transaction.get(0).title);

        // More 68.00 massages than the balance pays for are refused.
        assertNull(buy("103", yyPay().divide(new java.math.BigDecimal("68.00"), 0, java.math.RoundingMode.DOWN).intValue() + 1, "123456"));
    }

    @Test
    public void aPurchaseIsPaidFromTheBuyersOwnYYPay() throws Exception {
        // Chan Ka Ming logs in after another member: his purchase is taken from his YY Pay alone
        com.google.gson.JsonObject others = stub.backend.endpoints.MemberRecords.of(stub.backend.StubBackend.get(), "yypay", "1001").getAsJsonObject("balance");
        // The other member's balance is read from the backend's own records for member 1001, not
        // through the app, and its total is saved before the purchase.
        String othersBefore = others.get("yypay_total").getAsString();
        // Replacing the stored token logs the app in as the member found by that phone number, so
        // the requests that follow act for that member.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3",
                stub.backend.StubBackend.get().login(stub.backend.StubBackend.get().findMember("+852 61231102")));
        java.math.BigDecimal before = yyPay();
        assertEquals("3.00", buy("101", 1, "123456").total);
        assertEquals(before.subtract(new java.math.BigDecimal("3.00")), yyPay());
        // The other member's total after the purchase must equal the value saved before it.
        assertEquals(othersBefore, others.get("yypay_total").getAsString());
    }

    @Test
    public void myPromotionsShowTheActiveOneAndItsCodeUntilTheMerchantScansIt() throws Exception {
        // The router call only requests the start; Robolectric records the intent, which is
        // checked and then used to build the screen.
        YYRouterService.promotionsComponentService.startMyPromotionActivity(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyPromotionActivity.class.getName(), started.getComponent().getClassName());
        Activity my = Robolectric.buildActivity(MyPromotionActivity.class, started).setup().get();
        // One row: the single active promotion the member starts with.
        waitFor(() -> rows(my, R.id.recycler_view) == 1);

        // The member taps Redeem on the row: the code screen shows the purchase's code.
        RecyclerView list = my.findViewById(R.id.recycler_view);
        // Robolectric does not lay out views on its own, so the list is measured and laid out by
        // hand to bind its rows and make the Redeem button findable.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        waitFor(() -> list.findViewById(R.id.btn_my_promotion_redeem) != null);
        View redeem = list.findViewById(R.id.btn_my_promotion_redeem);
        redeem.performClick();
        // The expected code comes from the model's detail of record 9001, the purchase behind that
        // row.
        String code = new MyPromotionModel().getMyPromotionDetail("9001").blockingFirst().getData().code;
        waitFor(() -> code.equals(text(my, R.id.tv_verty_code)));

        // A body code of 200 is a successful scan at outlet 502; the open screen then shows the
        // success text and the title with no further tap.
        assertEquals(200, merchantScans(code, "502"));
        waitFor(() -> shows(my, "Redeemed successfully"));
        assertTrue(shows(my, "Kopi 1-for-1"));
        // After the scan the promotion has moved from the active list (status 1) to the used list
        // (status 4).
        assertEquals(1, mine("4").size());
        assertEquals(0, mine("1").size());
        // A used code cannot be redeemed again.
        assertEquals(422, merchantScans(code, "502"));
    }

    @Test
    public void aPromotionOfMyListShowsItsDetailWithTheCode() throws Exception {
        // Same setup as the redeem test, but here the tap is on the row itself, not its Redeem
        // button, and it opens the detail view.
        YYRouterService.promotionsComponentService.startMyPromotionActivity(null);
        Activity my = Robolectric.buildActivity(MyPromotionActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(my, R.id.recycler_view) == 1);
        RecyclerView list = my.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        waitFor(() -> list.findViewById(R.id.ll_item_root) != null);
        list.findViewById(R.id.ll_item_root).performClick();
        String code = new MyPromotionModel().getMyPromotionDetail("9001").blockingFirst().getData().code;
        // The detail shows the same code as the model's record 9001, then its title and promotion
        // id.
        waitFor(() -> code.equals(text(my, R.id.tv_my_promotion_verify_code)));
        assertEquals("Kopi 1-for-1", text(my, R.id.tv_my_promotion_title));
        assertEquals("101", text(my, R.id.tv_my_promotion_id));
        // Compared through getString, so the check follows the string resource rather than a
        // literal.
        assertEquals(my.getString(R.string.no_reservation_required), text(my, R.id.tv_my_promotion_detail_redemption_instructions));
    }

    @Test
    public void aPartnerGiftCardShowsItsOwnDetailAndIsRedeemedOnItsCardPage() throws Exception {
        // Promotion 104 is a partner gift card, whose detail has its own layout; the wait is on
        // that layout's description view.
        YYRouterService.promotionsComponentService.startPromotionDetailActivity("104");
        Activity detail = Robolectric.buildActivity(PromotionDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> "Worth 25.00 at any partner cinema.".equals(text(detail, R.id.tv_third_part_promotion_detail_wogi_des)));
        detail.findViewById(R.id.tv_third_part_promotion_detail_buy).performClick();
        // Idling the main looper runs any start posted by the buy tap before the started intent is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ConfirmDetailsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The card is then bought directly through the helper; its result is not needed here.
        buy("104", 1, "123456");
        YYRouterService.promotionsComponentService.startMyPromotionActivity(null);
        Activity my = Robolectric.buildActivity(MyPromotionActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Two rows now, the starting promotion and the card; their order is not fixed, so the
        // card's row is looked up from the model's list below.
        waitFor(() -> rows(my, R.id.recycler_view) == 2);
        RecyclerView list = my.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // A taller layout than in the single-row tests, so both rows are bound.
        list.layout(0, 0, 480, 4000);
        int row = mine("1").get(0).promotion_id.equals("104") ? 0 : 1;
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_my_promotion_redeem).performClick();
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.calderio.componentservice.ui.GlobalWebActivity.class.getName(), card.getComponent().getClassName());
        // For the card, Redeem opens the in-app web screen on the card's page instead of the code
        // screen, with the page passed in the weburl extra.
        assertEquals("https://gift-cards.example/card/GC-2001", card.getStringExtra("weburl"));
    }

    @Test
    public void anUnusedRefundablePromotionIsRefundedAndANonRefundableOneIsNot() throws Exception {
        // The view model runs without an activity; each call returns LiveData, which is observed
        // forever and waited on until it reports.
        RefundPeomotionViewModel refund = new RefundPeomotionViewModel();
        AtomicReference<Boolean> viewed = new AtomicReference<>();
        refund.getPromotionRefundView("9001").observeForever(viewed::set);
        waitFor(() -> viewed.get() != null);
        assertTrue(viewed.get());
        // The refund view for record 9001 loads four reasons; the type of the second one is
        // submitted below.
        assertEquals(4, refund.mRefundViewBean.reason_list.size());

        AtomicReference<Boolean> applied = new AtomicReference<>();
        refund.submitPromotionRefund("9001", refund.mRefundViewBean.reason_list.get(1).type).observeForever(applied::set);
        waitFor(() -> applied.get() != null);
        assertTrue(applied.get());
        // A refunded promotion is listed under status 2 while its record reads status 3, carries
        // the reason text for the chosen type, and leaves the active list.
        MyPromotionResponseBean.MyPromotionBean refunded = mine("2").get(0);
        assertEquals(3, refunded.status);
        assertEquals("I am no longer interested", refunded.refund_reason);
        assertEquals(0, mine("1").size());

        // Promotion 102 is bought fresh, and its new record, first in the active list, is refused
        // a refund, so the backend answers false.
        PayPromotionResponseData kaya = buy("102", 1, "123456");
        String bought = mine("1").get(0).id;
        assertEquals("102", kaya.promotion_id);
        AtomicReference<Boolean> refused = new AtomicReference<>();
        refund.submitPromotionRefund(bought, "1").observeForever(refused::set);
        waitFor(() -> refused.get() != null);
        assertFalse(refused.get());
    }

    @Test
    public void aReviewNeedsAUsedPromotionAndThenShowsInTheList() throws Exception {
        // Any activity can host the review view model, so the confirm screen is reused with a
        // detail extra.
        Activity host = Robolectric.buildActivity(ConfirmDetailsActivity.class,
                new Intent().putExtra("detail_response_data", detail("101"))).setup().get();
        ReviewViewModel review = new ReviewViewModel(host);
        review.mPromotionId = "101";
        review.mMyPromotionId = "9001";
        AtomicReference<Boolean> stored = new AtomicReference<>();
        review.mSubmitReviewLiveData.observeForever(stored::set);
        // Record 9001 has not been scanned yet, so the review is refused.
        review.submitReview(4, "Smooth kopi");
        waitFor(() -> stored.get() != null);
        assertFalse(stored.get());

        assertEquals(200, merchantScans(new MyPromotionModel().getMyPromotionDetail("9001").blockingFirst().getData().code, "501"));
        // The observer is still attached, so clearing the reference lets the wait tell the second
        // answer from the first.
        stored.set(null);
        review.submitReview(4, "Smooth kopi");
        waitFor(() -> stored.get() != null);
        assertTrue(stored.get());
        // After the scan the used record is marked as reviewed.
        assertTrue(mine("4").get(0).is_reviews);

        Activity reviews = Robolectric.buildActivity(ReviewListActivity.class,
                new Intent().putExtra("promotion_id", "101").putExtra("title", "Kopi 1-for-1").putExtra("image_url", "")).setup().get();
        // Two reviews are listed, this one and one already held for 101, and the average of 4.5
        // covers both.
        waitFor(() -> rows(reviews, R.id.recycler_view_reviews) == 2);
        assertEquals("4.5", text(reviews, R.id.tv_review_list_avg_review));
    }
}
