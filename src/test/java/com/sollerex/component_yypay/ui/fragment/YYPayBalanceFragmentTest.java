package com.sollerex.component_yypay.ui.fragment;

import static org.junit.Assert.assertNotNull;

import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubBackend;

/** YY Pay main: the wallet tab opens the balance page, which shows the member's balances from the backend. */
@RunWith(RobolectricTestRunner.class)
public class YYPayBalanceFragmentTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    @Test
    public void mainPageShowsBalancesAndNearbyMerchants() {
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        YYPaySuperActivity activity = YYPayTestScreens.openStarted(YYPaySuperActivity.class);
        String total = StubBackend.get().store().get("yypay").getAsJsonObject().getAsJsonObject("balance").get("yypay_total").getAsString();
        YYPayTestScreens.waitFor(() -> NumberUtils.formatMoney(total).equals(YYPayTestScreens.text(activity.getWindow().getDecorView(), R.id.tv_balance_yy_pay_money))
                && YYPayTestScreens.text(activity.getWindow().getDecorView(), R.id.tv_balance_e_wallet_money).contains("860"));
        assertNotNull(YYPayTestScreens.withText(activity.getWindow().getDecorView(), "Kopi Corner"));
    }
}
