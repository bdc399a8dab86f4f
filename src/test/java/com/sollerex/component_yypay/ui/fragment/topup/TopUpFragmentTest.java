/*
 * Robolectric tests for topping up the YY Pay balance from a card against a stub backend. Setup
 * waits for both balances to load, opens the top-up picker, chooses YY Pay, and waits for
 * TopUpFragment with the default card ending "1111" selected. The static CardService.paid flag
 * decides whether a charge is declined or succeeds; teardown puts it back to false. Tests compare
 * the stub's yypay_total before and after to see whether money moved.
 */
package com.sollerex.component_yypay.ui.fragment.topup;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.calderio.router.YYRouterService;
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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
        // Both balances must be loaded before the top-up entry is tapped.
        waitFor(() -> text(root, R.id.tv_balance_yy_pay_money).length() > 0 && text(root, R.id.tv_balance_e_wallet_money).contains("."));
        root.findViewById(R.id.ll_yy_pay_balance_top_up).performClick();
        // The click above shows the picker dialog; getLatestDialog returns the most recently shown
        // dialog.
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

    /**
     * Types the amount and taps confirm without waiting; each test waits for its own outcome.
     */
    private void submit(String amount) {
        View root = activity.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_top_up_money)).setText(amount);
        root.findViewById(R.id.tv_top_up_confirm).performClick();
    }

    private static String yypayTotal() {
        // Returns the raw string, so the declined tests can check that it did not change with an
        // exact match. The other tests parse it to a double.
        return stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001").getAsJsonObject("balance").get("yypay_total").getAsString();
    }

    @Test
    public void cardServiceDeclinesSoTheBalanceStays() {
        String before = yypayTotal();
        submit("20");
        waitFor(() -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        // A decline keeps the user on the top-up form.
        assertTrue(activity.getTopFragment() instanceof TopUpFragment);
        assertEquals(before, yypayTotal());
    }

    @Test
    public void paidChargeShowsTheReceiptAndRaisesTheBalance() {
        YYPayEndpoints.CardService.paid = true;
        double before = Double.parseDouble(yypayTotal());
        submit("20");
        waitFor(() -> activity.getTopFragment() instanceof TopUpSuccessFragment);
        // For example, a total of 50.5 before a 20 top-up must read 70.5 afterwards, within 0.001.
        assertEquals(before + 20, Double.parseDouble(yypayTotal()), 0.001);
        assertEquals("20", text(activity.getWindow().getDecorView(), R.id.tv_top_up_success_payment_money));
    }

    @Test
    public void aSavedCardIsChargedWithoutItsStoredCvv() {
        String path = "/index.php/api/employee/transaction/stripe/create/charge";
        // Keeps the existing charge handler so the wrapper below can delegate to it and the
        // finally block can put it back.
        StubBackend.Handler charge = StubBackend.get().route("POST", path);
        Map<String, String> sent = new ConcurrentHashMap<>();
        // Wraps the route so it copies each request's params into sent and then answers exactly as
        // the original handler would.
        StubBackend.get().route("POST", path, r -> {
            sent.putAll(r.params);
            return charge.handle(r);
        });
        try {
            submit("20");
            waitFor(() -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restoring in finally puts back the unwrapped route even when the wait fails, so
            // later tests are not affected.
            StubBackend.get().route("POST", path, charge);
        }
        // The charge carries the saved card's full number but has no cvv key at all.
        assertEquals("4111111111111111", sent.get("number"));
        assertFalse(sent.containsKey("cvv"));
    }

    @Test
    public void presetAmountIsChargedAsTapped() {
        YYPayEndpoints.CardService.paid = true;
        double before = Double.parseDouble(yypayTotal());
        View root = activity.getWindow().getDecorView();
        // Taps a preset amount instead of typing one. The expected rise of 100 shows that this
        // preset charges 100.
        root.findViewById(R.id.tv_top_up_money2).performClick();
        root.findViewById(R.id.tv_top_up_confirm).performClick();
        waitFor(() -> activity.getTopFragment() instanceof TopUpSuccessFragment);
        assertEquals(before + 100, Double.parseDouble(yypayTotal()), 0.001);
    }

    @Test
    public void cardAddedFromTopUpReturnsToTopUpWithThatCard() {
        // Tapping the selected card opens the method chooser, and the Visa entry opens the
        // add-card form used in the top-up flow.
        activity.findViewById(R.id.rl_top_up_selected_bank_card).performClick();
        waitFor(() -> activity.getTopFragment() instanceof ChoosePaymentMethodFragment);
        activity.findViewById(R.id.rl_choose_payment_method_visa).performClick();
        waitFor(() -> activity.getTopFragment() instanceof AddBankCardByTopUpFragment);
        View root = activity.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_add_bank_card_card_num)).setText("4012888888881881");
        ((EditText) root.findViewById(R.id.et_add_bank_card_expire_time)).setText("12/30");
        ((EditText) root.findViewById(R.id.et_add_bank_card_cvv)).setText("123");
        root.findViewById(R.id.tv_add_bank_card_submit).performClick();
        // Both the card form and the method list close.
        waitFor(() -> activity.getTopFragment() instanceof TopUpFragment);
        // The card just added, ending "1881", replaces "1111" as the selected card.
        assertEquals("1881", text(activity.getWindow().getDecorView(), R.id.tv_add_payment_method_bank_card_num));
    }

    @Test
    public void amountBelowTenIsRefusedOnTheForm() {
        String before = yypayTotal();
        // 9.99 is under the minimum, so the field shows the error string and the balance stays the
        // same.
        submit("9.99");
        EditText amount = activity.findViewById(R.id.et_top_up_money);
        assertEquals(activity.getString(R.string.enter_at_least_sgd_10), String.valueOf(amount.getError()));
        assertEquals(before, yypayTotal());
    }

    @Test
    public void aLoneDecimalPointIsRefusedOnTheForm() {
        String before = yypayTotal();
        // A lone "." is not a number and gets the same minimum-amount error.
        submit(".");
        EditText amount = activity.findViewById(R.id.et_top_up_money);
        assertEquals(activity.getString(R.string.enter_at_least_sgd_10), String.valueOf(amount.getError()));
        assertEquals(before, yypayTotal());
    }
}
