package com.calderio.promotionscomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.promotionscomponent.mvp.model.PromotionModel;
import com.calderio.promotionscomponent.ui.activity.FeaturedPromotionActivity;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The browsing jobs of the promotions component, each opened as the program opens it, showing
 * what the stand-in backend holds (stubs/backend/data/promotions.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsJobsTest extends PromotionsTestBase {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void homeShowsDealsOfTheDayAndAllPromotionsNewestFirst() throws Exception {
        // The router opens the home screen, which hosts PromotionsFragment.
        assertEquals("com.calderio.promotionscomponent.router.PromotionsCompoenntService",
                YYRouterService.promotionsComponentService.getClass().getName());
        Activity home = open(PromotionsMainActivity.class, new Intent());
        waitFor(() -> rows(home, R.id.recycler_view_promotion_main) == 3 && rows(home, R.id.recycler_view_deals_of) == 2);
        RecyclerView all = home.findViewById(R.id.recycler_view_promotion_main);
        all.measure(0, 0);
        all.layout(0, 0, 480, 4000);
        waitFor(() -> shows(home, "Kaya toast set"));
        assertEquals(1, rows(home, R.id.recycler_view_1_for_1));
    }

    @Test
    public void featuredAndCategoryListsShowTheirPromotions() throws Exception {
        Activity featured = open(FeaturedPromotionActivity.class, new Intent());
        waitFor(() -> rows(featured, R.id.recycler_view_featured_promotion) == 3);

        Activity food = open(PromotionCategoryActivity.class,
                new Intent().putExtra("id", "1").putExtra("title", "Food & Drinks").putExtra("is_employer", false));
        waitFor(() -> rows(food, R.id.recycler_view_promotion_category) == 2);

        Activity merchant = open(PromotionCategoryActivity.class,
                new Intent().putExtra("id", "503").putExtra("title", "Calm Spa").putExtra("is_employer", true));
        waitFor(() -> rows(merchant, R.id.recycler_view_promotion_category) == 1);
    }

    @Test
    public void searchShowsTrendingWordsAndFindsPromotionsByKeyword() throws Exception {
        Activity search = open(PromotionSearchActivity.class, new Intent());
        ViewGroup trending = search.findViewById(R.id.flow_layout_promotion_search_trending_searches);
        waitFor(() -> trending.getChildCount() == 4);

        Activity result = open(PromotionSearchResultActivity.class, new Intent().putExtra("search", "massage"));
        waitFor(() -> rows(result, R.id.recycler_view_promotion_search_result) == 1);

        // An emptied search box is refused with the app's own message and the results stay.
        result.findViewById(R.id.iv_search_delete).performClick();
        result.findViewById(R.id.iv_title_search).performClick();
        assertEquals(result.getString(R.string.enter_search_content), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(result, R.id.recycler_view_promotion_search_result));
    }

    @Test
    public void detailShowsThePromotionItsPriceAndReviews() throws Exception {
        Activity detail = open(PromotionDetailActivity.class, new Intent().putExtra("promotion_id", "101"));
        waitFor(() -> shows(detail, "Kopi 1-for-1"));
        assertTrue(text(detail, R.id.tv_promotion_detail_buy).endsWith("3.00"));
        String reviews = new PromotionModel().getPromotionDetail("101").blockingFirst().data.reviews_count;
        assertTrue(text(detail, R.id.tv_promotion_detail_customer_reviews_count).endsWith("(" + reviews + ")"));
    }

    @Test
    public void merchantsAreListedAndOneShowsItsDetails() throws Exception {
        Activity list = open(PromotionMerchantListActivity.class, new Intent());
        waitFor(() -> rows(list, R.id.recycler_view_promotion_merchant_list) == 3);

        Activity merchant = open(PromotionMerchantDetailActivity.class, new Intent().putExtra("employer_admin_id", "501"));
        waitFor(() -> "Kopi Corner".equals(text(merchant, R.id.tv_promotion_merchant_detail_name)));
        assertEquals("Food & Beverage", text(merchant, R.id.tv_promotion_merchant_detail_industry));
    }

    @Test
    public void whereToRedeemListsEveryOutletOfThePromotion() throws Exception {
        YYRouterService.promotionsComponentService.startPromotionRedeemLocation("101");
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RedeemDealAtActivity.class.getName(), started.getComponent().getClassName());
        Activity places = Robolectric.buildActivity(RedeemDealAtActivity.class, started).setup().get();
        waitFor(() -> rows(places, R.id.recycler_view_redeem_deal_at) == 2);
        waitFor(() -> shows(places, "Kopi Corner Tampines"));
    }
}
