package com.sollerex.component_yypay.ui.fragment.topup;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;
import stub.backend.endpoints.YYPayEndpoints;

/**
 * Top up YY Pay from a card: the balance page's top-up picker opens the top-up form with the
 * default card; the card service's answer decides between the decline message and the receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpFragmentTest {

    private YYPaySuperActivity activity;

    @Before
    public void openTopUp() {
        YYPayTestScreens.signIn();
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        activity = openStarted(YYPaySuperActivity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_balance_yy_pay_money).length() > 0 && text(root, R.id.tv_balance_e_wallet_money).contains("."));
        root.findViewById(R.id.ll_yy_pay_balance_top_up).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_topup_method_yypay).performClick();
        waitFor(() -> activity.getTopFragment() instanceof TopUpFragment
                && text(activity.getWindow().getDecorView(), R.id.tv_add_payment_method_bank_card_num).equals("1111"));
    }

    @After
    public void declineAgain() {
        YYPayEndpoints.CardService.paid = false;
        YYPayTestScreens.closeAll();
    }

    private void submit(String amount) {
        View root = activity.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_top_up_money)).setText(amount);
        root.findViewById(R.id.tv_top_up_confirm).performClick();
    }

    private static String yypayTotal() {
        return StubBackend.get().store().get("yypay").getAsJsonObject().getAsJsonObject("balance").get("yypay_total").getAsString();
    }

    @Test
    public void cardServiceDeclinesSoTheBalanceStays() {
        String before = yypayTotal();
        submit("20");
        waitFor(() -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.getTopFragment() instanceof TopUpFragment);
        assertEquals(before, yypayTotal());
    }

    @Test
    public void paidChargeShowsTheReceiptAndRaisesTheBalance() {
        YYPayEndpoints.CardService.paid = true;
        double before = Double.parseDouble(yypayTotal());
        submit("20");
        waitFor(() -> activity.getTopFragment() instanceof TopUpSuccessFragment);
        assertEquals(before + 20, Double.parseDouble(yypayTotal()), 0.001);
        assertEquals("20", text(activity.getWindow().getDecorView(), R.id.tv_top_up_success_payment_money));
    }

    @Test
    public void amountBelowTenIsRefusedOnTheForm() {
        String before = yypayTotal();
        submit("9.99");
        EditText amount = activity.findViewById(R.id.et_top_up_money);
        assertEquals(activity.getString(R.string.enter_at_least_sgd_10), String.valueOf(amount.getError()));
        assertEquals(before, yypayTotal());
    }

    @Test
    public void threeDSecureResultReachesTheCardServiceAnswer() {
        // the 3-D Secure card is made the default one; the form picks it up when it opens again
        activity.onBackPressedSupport();
        com.google.gson.JsonArray cards = StubBackend.get().store().get("yypay").getAsJsonObject().getAsJsonArray("cards");
        for (com.google.gson.JsonElement card : cards) {
            card.getAsJsonObject().addProperty("status", card.getAsJsonObject().get("three_d_secure").getAsBoolean() ? "1" : "0");
        }
        try {
            YYRouterService.yyPayComponentService.startTopUpFragment(activity, "");
            waitFor(() -> activity.getTopFragment() instanceof TopUpFragment
                    && text(activity.getWindow().getDecorView(), R.id.tv_add_payment_method_bank_card_num).equals("5100"));
            submit("30");
            // the server asked for the 3-D Secure check; its outcome comes back as the app's event
            waitFor(() -> StubBackend.get().store().get("yypay").getAsJsonObject().getAsJsonArray("intents").size() > 0);
            String intentId = StubBackend.get().store().get("yypay").getAsJsonObject().getAsJsonArray("intents")
                    .get(0).getAsJsonObject().get("id").getAsString();
            LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true, intentId, ""));
            waitFor(() -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            for (com.google.gson.JsonElement card : cards) {
                card.getAsJsonObject().addProperty("status", card.getAsJsonObject().get("three_d_secure").getAsBoolean() ? "0" : "1");
            }
        }
    }
}
