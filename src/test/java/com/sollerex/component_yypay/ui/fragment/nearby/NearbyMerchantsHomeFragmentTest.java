/*
 * Checks the nearby-merchant screens, each opened through the router in a fresh YYPaySuperActivity
 * after signing in. Every test first waits for a known text to appear, then acts on the page or
 * asserts on it. One test pulls the fragment's view model and Java-serializes its loaded index, so
 * a non-serializable object anywhere in that data fails the test. The list and search tests scope
 * their negative checks to the top fragment's own view.
 */
package com.sollerex.component_yypay.ui.fragment.nearby;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.mvp.present.NearbyMerchantsHomeViewModel;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/** Nearby merchants: the home lists the nearest merchants and the industries; an industry or a search lists its merchants; a merchant's detail shows its promotion. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMerchantsHomeFragmentTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    @Test
    public void homeListsMerchantsAndIndustries() {
        YYRouterService.yyPayComponentService.startNearbyMerchantHomeActivity();
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        // A merchant name and an industry label together show that both parts of the home have
        // loaded.
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Kopi Corner") != null);
        assertNotNull(withText(activity.getWindow().getDecorView(), "Retail"));
    }

    @Test
    public void loadedIndexWithBannersAndIndustriesSerializes() throws Exception {
        YYRouterService.yyPayComponentService.startNearbyMerchantHomeActivity();
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Retail") != null);
        // A ViewModelProvider on the same fragment returns the instance the fragment already
        // holds, so the value read is the loaded index.
        NearbyMerchantsHomeViewModel model = new ViewModelProvider((NearbyMerchantsHomeFragment) activity.getTopFragment())
                .get(NearbyMerchantsHomeViewModel.class);
        // There is no assertion: writeObject throwing NotSerializableException is the failure, and
        // the written bytes are thrown away.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(model.mIndexLiveData.getValue());
    }

    @Test
    public void industryOpensItsMerchantList() {
        YYRouterService.yyPayComponentService.startNearbyMerchantHomeActivity();
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Retail") != null);
        View cell = withText(activity.getWindow().getDecorView(), "Retail");
        while (cell.getId() != R.id.ll_item_root) cell = (View) cell.getParent();
        cell.performClick();
        waitFor(() -> activity.getTopFragment() instanceof NearbyMerchantListFragment
                && withText(((NearbyMerchantListFragment) activity.getTopFragment()).getView(), "Fresh Mart") != null);
        // Scoped to the list fragment's view because the home page's rows can still sit in the
        // window tree beneath it.
        assertNull(withText(((NearbyMerchantListFragment) activity.getTopFragment()).getView(), "Kopi Corner"));
    }

    @Test
    public void searchByNameListsTheMatchingMerchants() {
        YYRouterService.yyPayComponentService.startNearbyMerchantHomeActivity();
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Kopi Corner") != null);
        // Tapping the box opens a separate search fragment rather than searching in place.
        activity.findViewById(R.id.ll_search_box).performClick();
        waitFor(() -> activity.getTopFragment() instanceof NearbyMerchantSearchFragment);
        EditText search = activity.findViewById(R.id.et_contact_search);
        search.setText("mart");
        // A single Enter key-down submits the query.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The lowercase query must match a capitalised name, so the search is expected to ignore
        // case.
        waitFor(() -> activity.getTopFragment() instanceof NearbyMerchantSearchResultFragment
                && withText(activity.getWindow().getDecorView(), "Fresh Mart") != null);
        assertNull(withText(((NearbyMerchantSearchResultFragment) activity.getTopFragment()).getView(), "Kopi Corner"));
    }

    @Test
    public void merchantDetailShowsItsPromotion() {
        // The merchant is chosen by id "300"; its address line is the sign the detail has loaded.
        YYRouterService.yyPayComponentService.startNearbyMerchantDetailsActivity("300");
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        waitFor(() -> withText(activity.getWindow().getDecorView(), "1 Raffles Place") != null);
        assertNotNull(withText(activity.getWindow().getDecorView(), "10% off when you pay with YY Pay"));
        assertEquals("Local coffee and toast.", YYPayTestScreens.text(activity.getWindow().getDecorView(), R.id.tv_merchant_about));
    }
}
