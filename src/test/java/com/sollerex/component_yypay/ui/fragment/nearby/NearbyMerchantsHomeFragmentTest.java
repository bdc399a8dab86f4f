package com.sollerex.component_yypay.ui.fragment.nearby;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Nearby merchants: the home lists the nearest merchants and the industries; a merchant's detail shows its promotion. */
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
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Kopi Corner") != null);
        assertNotNull(withText(activity.getWindow().getDecorView(), "Retail"));
    }

    @Test
    public void merchantDetailShowsItsPromotion() {
        YYRouterService.yyPayComponentService.startNearbyMerchantDetailsActivity("300");
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        waitFor(() -> withText(activity.getWindow().getDecorView(), "1 Raffles Place") != null);
        assertNotNull(withText(activity.getWindow().getDecorView(), "10% off when you pay with YY Pay"));
        assertEquals("Local coffee and toast.", YYPayTestScreens.text(activity.getWindow().getDecorView(), R.id.tv_merchant_about));
    }
}
