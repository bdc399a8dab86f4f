/*
 * Checks the balance page against the backend's own records. Each expected value is read from
 * MemberRecords for a member id and passed through NumberUtils.formatMoney, the same formatting
 * the page is compared in, so the test does not restate formatting rules. The second test logs a
 * different member in through the backend and overwrites the stored token before any screen opens,
 * then expects that member's total and an empty e-wallet.
 */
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
        // Stores the default token; the second test replaces it.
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
        // the e-wallet balance is the member's e-wallet's
        String eWallet = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "wallet", "1001").get("salary").getAsString();
        String total = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001").getAsJsonObject("balance").get("yypay_total").getAsString();
        // Both views are checked in one wait because the two balances may arrive separately; the
        // wait only ends once each shows its formatted value.
        YYPayTestScreens.waitFor(() -> NumberUtils.formatMoney(total).equals(YYPayTestScreens.text(activity.getWindow().getDecorView(), R.id.tv_balance_yy_pay_money))
                && NumberUtils.formatMoney(eWallet).equals(YYPayTestScreens.text(activity.getWindow().getDecorView(), R.id.tv_balance_e_wallet_money)));
        // withText searches the whole window tree for an exact text match, so a merchant row
        // anywhere on the page satisfies it.
        assertNotNull(YYPayTestScreens.withText(activity.getWindow().getDecorView(), "Kopi Corner"));
    }

    @Test
    public void aMemberLoggedInNextSeesTheirOwnBalances() {
        // Chan Ka Ming (Hong Kong) has a YY Pay balance of his own and an empty e-wallet
        String token = StubBackend.get().login(StubBackend.get().findMember("+852 61231102"));
        // Written under the same key signIn used and before the activity starts, so requests made
        // by the page carry this member's token.
        com.android.basiclib.uitls.SPUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        String total = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1102").getAsJsonObject("balance").get("yypay_total").getAsString();
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        YYPaySuperActivity activity = YYPayTestScreens.openStarted(YYPaySuperActivity.class);
        // An empty e-wallet is expected as "0.00" after the same formatting.
        YYPayTestScreens.waitFor(() -> NumberUtils.formatMoney(total).equals(YYPayTestScreens.text(activity.getWindow().getDecorView(), R.id.tv_balance_yy_pay_money))
                && NumberUtils.formatMoney("0.00").equals(YYPayTestScreens.text(activity.getWindow().getDecorView(), R.id.tv_balance_e_wallet_money)));
    }
}
