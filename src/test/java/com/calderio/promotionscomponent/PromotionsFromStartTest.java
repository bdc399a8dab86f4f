/*
 * Walks the promotions home as the Hong Kong main screen shows it. The test sets a member rather
 * than a tourist, location permission and the country, builds the main screen, switches to the
 * Promotions tab and waits for its four lists. From there, next reads each tap's started intent,
 * and open checks it and builds the screen, in order: the featured list, the first category, the
 * merchant list, a merchant's detail with its offers, and its other outlets. Taps come both from
 * the main screen, which stays alive, and from screens opened before, so the steps must run in
 * this order.
 */
package com.calderio.promotionscomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.promotionscomponent.ui.activity.FeaturedPromotionActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionCategoryActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionMerchantDetailActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionMerchantListActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionOtherOutletsActivity;
import com.sollerex.app_hk.ui.main.HKMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The promotions home as the running program reaches it: Hong Kong's main screen, its Promotions
 * tab (deals of the day, 1-for-1, all promotions), and from there the featured list, a category's
 * list, the merchants and a merchant's other outlets.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsFromStartTest extends PromotionsTestBase {

    @Test
    public void theHongKongPromotionsTabLeadsToFeaturedCategoryAndMerchantLists() throws Exception {
        BaseApplication.isTourist = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The country is set both in the static field and in shared preferences, so code that
        // reads either one sees the same value.
        BaseApplication.APP_COUNTRY = 2;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString(BaseApplication.SP_APP_COUNTRY, "2");
        Activity main = Robolectric.buildActivity(HKMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HKMainActivity.class).putExtra("position", 0)).setup().get();
        main.findViewById(com.sollerex.app_hk.R.id.group_tab_promotion).performClick();
        // Waits for all four home lists: 4 promotions, 3 featured, 2 deals of the day and 1
        // one-for-one.
        waitFor(() -> rows(main, R.id.recycler_view_promotion_main) == 4 && rows(main, R.id.recycler_view_featured_promotion) == 3
                && rows(main, R.id.recycler_view_deals_of) == 2 && rows(main, R.id.recycler_view_1_for_1) == 1);
        androidx.recyclerview.widget.RecyclerView all = main.findViewById(R.id.recycler_view_promotion_main);
        // Laid out by hand so the list binds its rows and the title text can be found.
        all.measure(0, 0);
        all.layout(0, 0, 480, 4000);
        waitFor(() -> shows(main, "Kaya toast set"));
        // Drains the intents the main screen has started so far, so the next open reads the intent
        // of the tap that follows.
        while (next() != null) {
            // what the main screen opened by itself is not part of this path
        }

        main.findViewById(R.id.tv_main_promotion_view_all).performClick();
        Activity featured = open(FeaturedPromotionActivity.class);
        waitFor(() -> rows(featured, R.id.recycler_view_featured_promotion) == 3);

        // the first category of the home's category grid lists its promotions
        ViewPager pager = main.findViewById(R.id.view_pager_promotion_category);
        // An exact size makes the pager create its first page, a GridView of categories, as child
        // 0.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 400);
        ((GridView) pager.getChildAt(0)).performItemClick(null, 0, 0);
        Activity food = open(PromotionCategoryActivity.class);
        waitFor(() -> rows(food, R.id.recycler_view_promotion_category) == 2);

        Thread.sleep(1100);   // the merchants' "view all" takes one tap a second
        main.findViewById(R.id.tv_main_brand_onboard_view_all).performClick();
        Activity merchants = open(PromotionMerchantListActivity.class);
        waitFor(() -> rows(merchants, R.id.recycler_view_promotion_merchant_list) == 3);
        waitFor(() -> shows(merchants, "Kopi Corner"));

        // a merchant's overview lists its other outlets
        androidx.recyclerview.widget.RecyclerView list = merchants.findViewById(R.id.recycler_view_promotion_merchant_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        // Row 0 is the one tapped; the wait above confirmed the merchant name among the bound
        // rows.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_promotion_merchant_list_root).performClick();
        Activity merchant = open(PromotionMerchantDetailActivity.class);
        waitFor(() -> "Kopi Corner".equals(text(merchant, R.id.tv_promotion_merchant_detail_name)));
        assertEquals("Food & Beverage", text(merchant, R.id.tv_promotion_merchant_detail_industry));
        // its Offers tab lists each of its two promotions once (the tab counts its pages from 0)
        merchant.findViewById(R.id.cl_promotion_merchant_detail_offers).performClick();
        waitFor(() -> rows(merchant, R.id.recycler_view_merchant_offers) == 2);
        // Opened from the merchant's detail, which is still alive after the Offers tab tap.
        merchant.findViewById(R.id.ll_promotion_merchant_overview_other_outlet).performClick();
        Activity outlets = open(PromotionOtherOutletsActivity.class);
        waitFor(() -> shows(outlets, "Kopi Corner Tampines"));
    }

    private static Intent next() {
        // Runs the tasks posted to the main looper, such as a start from a tap, before reading the
        // oldest unread started intent; null when none is left.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        Intent started = next();
        // Fails when the tap started a different screen, and throws a NullPointerException when it
        // started none.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }
}
