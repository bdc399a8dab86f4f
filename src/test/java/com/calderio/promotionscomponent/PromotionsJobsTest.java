/*
 * Drives the promotions component's browsing screens under Robolectric against the data
 * StubBackend serves, using the sign-in, location and polling helpers of PromotionsTestBase. A
 * screen is reached in one of two ways: by building the activity straight from an intent with
 * open, or by letting the router or a click queue a start and then building that queued intent
 * with started. Each test then polls with waitFor until the asynchronous answers reach the views,
 * and checks rows, texts, toasts or the parameters a request carried. The merchant-list test wraps
 * a StubBackend route in a recording handler and puts the saved handler back in finally.
 */
package com.calderio.promotionscomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.calderio.promotionscomponent.mvp.model.PromotionModel;
import com.calderio.promotionscomponent.ui.activity.PromotionCategoryActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionMerchantDetailActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionMerchantListActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionSearchActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionSearchResultActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionsMainActivity;
import com.calderio.promotionscomponent.ui.activity.RedeemDealAtActivity;
import com.calderio.router.YYRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.StubBackend;

/**
 * The browsing jobs of the promotions component, each opened as the program opens it, showing
 * what the stand-in backend holds (stubs/backend/data/promotions.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsJobsTest extends PromotionsTestBase {

    /**
     * Points the given intent at the screen class, changing that intent in place, and runs setup()
     * through create, start, resume and visible. Views therefore exist on return, while their data
     * may still be loading.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String chipText(ViewGroup chips, int chip) {
        // Reads the label of the chip at this child index; a chip without a view of this id makes
        // the call throw.
        return ((android.widget.TextView) chips.getChildAt(chip).findViewById(R.id.tv_view_trending_search)).getText().toString();
    }

    private static Intent started(Class<? extends Activity> screen) {
        // Idling first runs any startActivity posted to the main looper, so the queue read next
        // already holds it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // if nothing was started it yields null and the next line throws.
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aMerchantsListShowsOnlyItsPromotions() throws Exception {
        // what a featured merchant or brand of the home opens (is_employer)
        Activity merchant = open(PromotionCategoryActivity.class,
                new Intent().putExtra("id", "503").putExtra("title", "Calm Spa").putExtra("is_employer", true));
        // rows gives -1 until the list and its adapter exist, so the wait keeps polling through
        // loading and passes only at exactly one row.
        waitFor(() -> rows(merchant, R.id.recycler_view_promotion_category) == 1);
        waitFor(() -> shows(merchant, "60-minute massage"));
    }

    @Test
    public void searchShowsTrendingWordsAndFindsPromotionsByKeyword() throws Exception {
        // the search bar of the promotions screen that the router opens
        YYRouterService.promotionsComponentService.startPromotionsActivity();
        Activity home = Robolectric.buildActivity(PromotionsMainActivity.class, started(PromotionsMainActivity.class)).setup().get();
        home.findViewById(R.id.ll_title_search).performClick();
        Activity search = Robolectric.buildActivity(PromotionSearchActivity.class, started(PromotionSearchActivity.class)).setup().get();
        ViewGroup trending = search.findViewById(R.id.flow_layout_promotion_search_trending_searches);
        // Four chips must be laid into the flow layout; the wait covers the time before they
        // arrive, when it is still empty.
        waitFor(() -> trending.getChildCount() == 4);

        // a trending word ("spa") finds the spa's massage
        assertEquals("spa", chipText(trending, 2));
        // Robolectric does not launch the activity the click starts, so the result screen is built
        // here from the queued intent.
        trending.getChildAt(2).performClick();
        Activity result = Robolectric.buildActivity(PromotionSearchResultActivity.class, started(PromotionSearchResultActivity.class)).setup().get();
        waitFor(() -> rows(result, R.id.recycler_view_promotion_search_result) == 1);
        waitFor(() -> shows(result, "60-minute massage"));

        // An emptied search box is refused with the app's own message and the results stay.
        result.findViewById(R.id.iv_search_delete).performClick();
        result.findViewById(R.id.iv_title_search).performClick();
        // ShadowToast keeps the text of the last toast shown, which is compared with the string
        // resource rather than a literal.
        assertEquals(result.getString(R.string.enter_search_content), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(result, R.id.recycler_view_promotion_search_result));
    }

    @Test
    public void anEmptySearchKeepsTheSearchScreenOpenForAWord() throws Exception {
        YYRouterService.promotionsComponentService.startPromotionsActivity();
        Activity home = Robolectric.buildActivity(PromotionsMainActivity.class, started(PromotionsMainActivity.class)).setup().get();
        home.findViewById(R.id.ll_title_search).performClick();
        Activity search = Robolectric.buildActivity(PromotionSearchActivity.class, started(PromotionSearchActivity.class)).setup().get();
        // A click on search with nothing typed must only toast; isFinishing staying false shows
        // the screen did not close.
        search.findViewById(R.id.iv_title_search).performClick();
        assertEquals(search.getString(R.string.enter_search_content), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }

    @Test
    public void detailShowsThePromotionItsPriceAndReviews() throws Exception {
        Activity detail = open(PromotionDetailActivity.class, new Intent().putExtra("promotion_id", "101"));
        waitFor(() -> shows(detail, "Kopi 1-for-1"));
        // Only the end of the buy label is checked, so whatever precedes the price in the text
        // does not matter.
        assertTrue(text(detail, R.id.tv_promotion_detail_buy).endsWith("3.00"));
        assertEquals(detail.getString(R.string.no_reservation_required), text(detail, R.id.tv_promotion_detail_reservation_required));
        // The expected count comes from PromotionModel.getPromotionDetail, blocking on its first
        // emission, so the check follows whatever reviews_count the backend serves. For example,
        // "12" must appear as "(12)" at the end of the label.
        String reviews = new PromotionModel().getPromotionDetail("101").blockingFirst().data.reviews_count;
        assertTrue(text(detail, R.id.tv_promotion_detail_customer_reviews_count).endsWith("(" + reviews + ")"));
    }

    @Test
    public void aSortChipAsksTheMerchantListInThatOrder() throws Exception {
        String path = "/index.php/api/employee/promortion/merchant/list";
        // With two arguments, route returns the handler now serving the path. It is kept so the
        // wrapper can delegate to it and finally can restore it.
        StubBackend.Handler list = StubBackend.get().route("GET", path);
        // A CopyOnWriteArrayList is used because the wrapper adds from the thread serving the
        // request while waitFor reads it on the test thread.
        List<String> sortBy = new CopyOnWriteArrayList<>();
        StubBackend.get().route("GET", path, r -> {
            // String.valueOf turns a missing sort_by into "null", so requests without it are still
            // recorded.
            sortBy.add(String.valueOf(r.params.get("sort_by")));
            return list.handle(r);
        });
        try {
            Activity merchants = open(PromotionMerchantListActivity.class, new Intent());
            waitFor(() -> rows(merchants, R.id.recycler_view_promotion_merchant_list) == 3);
            androidx.recyclerview.widget.RecyclerView chips = merchants.findViewById(R.id.recycler_view_promotion_merchant_list_sort_by);
            // The sort chips form a RecyclerView that creates no view holders until it is measured
            // and laid out. A 720 by 100 pixel pass makes the holder at position 1 exist for the
            // click.
            chips.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY));
            chips.layout(0, 0, 720, 100);
            // "Distance" is the second chip
            chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_promotion_sort_by_root).performClick();
            // Passes once any recorded request carried sort_by 3; earlier requests, recorded with
            // their own values, stay in the list and do not matter.
            waitFor(() -> sortBy.contains("3"));
        } finally {
            // Restoring the handler in finally puts it back even when a wait fails, so later tests
            // get the unwrapped route.
            StubBackend.get().route("GET", path, list);
        }
    }

    @Test
    public void aMerchantsOffersStayAfterTheScreenIsRecreated() throws Exception {
        // The controller is kept rather than only the activity, because recreate() is called on it
        // later.
        ActivityController<PromotionMerchantDetailActivity> controller = Robolectric.buildActivity(PromotionMerchantDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromotionMerchantDetailActivity.class).putExtra("employer_admin_id", "501")).setup();
        controller.get().findViewById(R.id.cl_promotion_merchant_detail_offers).performClick();
        waitFor(() -> rows(controller.get(), R.id.recycler_view_merchant_offers) == 2);
        // e.g. a rotation: the system rebuilds the tabs' fragments itself
        controller.recreate();
        // After recreate the controller holds a new activity, so views must be looked up on it
        // again.
        Activity again = controller.get();
        again.findViewById(R.id.cl_promotion_merchant_detail_offers).performClick();
        waitFor(() -> rows(again, R.id.recycler_view_merchant_offers) == 2);
    }

    @Test
    public void aPartnerGiftCardsDetailStaysAfterTheScreenIsRecreated() throws Exception {
        ActivityController<PromotionDetailActivity> controller = Robolectric.buildActivity(PromotionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromotionDetailActivity.class).putExtra("promotion_id", "104")).setup();
        // text returns null until the view exists, and equals(null) is false, so the wait keeps
        // polling through loading.
        waitFor(() -> "Cinema gift card".equals(text(controller.get(), R.id.tv_third_part_promotion_detail_title)));
        controller.recreate();
        // the page the system rebuilt shows the card before the screen asks for it again
        androidx.fragment.app.Fragment restored = ((androidx.fragment.app.FragmentActivity) controller.get()).getSupportFragmentManager().getFragments().get(0);
        // There is no waitFor here, so the title must already be in the restored view right after
        // recreate.
        assertTrue(shows(restored.getView(), "Cinema gift card"));
    }

    @Test
    public void whereToRedeemListsEveryOutletOfThePromotion() throws Exception {
        YYRouterService.promotionsComponentService.startPromotionRedeemLocation("101");
        // The queue is read without idling the looper first, so this passes only when the router
        // starts the activity at once.
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RedeemDealAtActivity.class.getName(), started.getComponent().getClassName());
        Activity places = Robolectric.buildActivity(RedeemDealAtActivity.class, started).setup().get();
        waitFor(() -> rows(places, R.id.recycler_view_redeem_deal_at) == 2);
        waitFor(() -> shows(places, "Kopi Corner Tampines"));
    }
}
