/*
 * Robolectric tests for vouchers against a stub backend. One opens the detail of member voucher
 * "700", checks its title and merchant, and follows the redeemable-locations entry to the list of
 * other outlets. The other starts redemption with "300", taps redeem, and checks the success page
 * and the voucher's use_status in the stub record. Setup signs in and teardown closes all screens.
 */
package com.sollerex.component_yypay.ui.fragment.voucher;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;
import static org.junit.Assert.assertEquals;

import com.calderio.router.YYRouterService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.VoucherRedeemDealAtActivity;
import com.sollerex.component_yypay.ui.activity.VouchersRedemptionActivity;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubBackend;

/** Vouchers: the detail of a voucher and where it can be redeemed, and redeeming it at the merchant that was scanned. */
@RunWith(RobolectricTestRunner.class)
public class VoucherRedemptionFragmentTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    /**
     * Finds the voucher by member_voucher_id in member "1001"'s record. A missing voucher throws
     * an AssertionError, so the test fails with the id instead of a null pointer.
     */
    private static JsonObject voucher(String id) {
        for (JsonElement e : stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001").getAsJsonArray("vouchers")) {
            if (id.equals(e.getAsJsonObject().get("member_voucher_id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no voucher " + id);
    }

    @Test
    public void voucherDetailShowsTheVoucher() {
        YYRouterService.yyPayComponentService.startVoucherDetailActivity("700");
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        // Waits until the title view exists and shows the voucher's title.
        waitFor(() -> activity.findViewById(R.id.tv_voucher_detail_title) != null
                && "Free Kopi".equals(text(activity.getWindow().getDecorView(), R.id.tv_voucher_detail_title)));
        assertEquals("Kopi Corner", text(activity.getWindow().getDecorView(), R.id.tv_voucher_detail_redeem_company_name));

        // the other places it can be redeemed
        activity.findViewById(R.id.ll_voucher_detail_redeemable_location).performClick();
        // The click starts VoucherRedeemDealAtActivity, and openStarted returns that started
        // activity.
        VoucherRedeemDealAtActivity places = openStarted(VoucherRedeemDealAtActivity.class);
        waitFor(() -> withText(places.getWindow().getDecorView(), "Kopi Corner (Tampines)") != null);
    }

    @Test
    public void redeemingAtTheMerchantUsesTheVoucher() {
        YYRouterService.yyPayComponentService.startVouchersRedemptionActivity("300");
        VouchersRedemptionActivity activity = openStarted(VouchersRedemptionActivity.class);
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Free Kopi") != null);
        activity.findViewById(R.id.tv_voucher_detail_redeem).performClick();
        waitFor(() -> activity.getTopFragment() instanceof VoucherRedemptionSuccessfulFragment);
        // The success page shows the redemption id returned for voucher 700.
        assertEquals("RD700", text(activity.getWindow().getDecorView(), R.id.iv_redemption_successful_redemption_id));
        // A use_status of "1" in the stub record marks the voucher as used.
        assertEquals("1", voucher("700").get("use_status").getAsString());
    }
}
