/*
 * Robolectric tests that drive the payment-card list, reached from the YY Pay balance page,
 * against a stub backend and then check the card records the stub holds. Setup signs in, snapshots
 * the member's "cards" array and opens the card list. Each test acts through the UI and reads the
 * stub record through data() and card(). Teardown resets the static card-service flag and puts the
 * snapshot back, so one test's adds, deletes or status changes are not seen by the next.
 */
package com.sollerex.component_yypay.ui.fragment.topup;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.router.YYRouterService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;
import stub.backend.endpoints.YYPayEndpoints;

/** Manage payment cards from the balance page's wallet icon: add (card hold), make primary, delete. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsFragmentTest {

    private YYPaySuperActivity activity;
    private JsonArray savedCards;

    @Before
    public void openPaymentMethods() {
        YYPayTestScreens.signIn();
        // deepCopy keeps the snapshot apart from the live array, which the app and the tests
        // change in place; restore() puts the snapshot back.
        savedCards = data().getAsJsonArray("cards").deepCopy();
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        activity = openStarted(YYPaySuperActivity.class);
        // A decimal point in the e-wallet balance shows that the balance page has loaded, so the
        // title bar can be tapped.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_balance_e_wallet_money).contains("."));
        EasyTitleBar titleBar = activity.findViewById(R.id.easy_title_bar_yy_pay_balance);
        // The first child of the title bar's right layout is what opens PaymentMethodsFragment.
        // The wait also needs the row for the card ending "5100", because every test starts from
        // that row.
        titleBar.getRightLayout().getChildAt(0).performClick();
        waitFor(() -> activity.getTopFragment() instanceof PaymentMethodsFragment
                && withText(activity.getWindow().getDecorView(), "5100") != null);
    }

    @After
    public void restore() {
        // paid is a static flag on the stub card service, so a true value left by one test would
        // carry into the next. False makes card holds decline, which
        // declinedCardHoldKeepsTheCardOut relies on.
        YYPayEndpoints.CardService.paid = false;
        // add replaces the "cards" property with the snapshot taken in setup.
        data().add("cards", savedCards);
        YYPayTestScreens.closeAll();
    }

    private static JsonObject data() {
        // Looks up member "1001"'s "yypay" record in the stub on each call, so reads see whatever
        // the app has written since.
        return stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001");
    }

    /**
     * Scans the cards by their "number" field and returns the first match. It returns null when no
     * card matches, which the tests use to show that a card was never saved or has been deleted.
     */
    private static JsonObject card(String number) {
        for (JsonElement e : data().getAsJsonArray("cards")) {
            if (number.equals(e.getAsJsonObject().get("number").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Fills in and submits the add-card form but does not wait for a result; each caller waits on
     * a toast or on the stub record.
     */
    private void addCard(String number) {
        activity.findViewById(R.id.tv_payment_methods_add).performClick();
        waitFor(() -> activity.getTopFragment() instanceof AddBankCardFragment);
        ((EditText) activity.findViewById(R.id.et_add_bank_card_card_num)).setText(number);
        ((EditText) activity.findViewById(R.id.et_add_bank_card_expire_time)).setText("12/30");
        ((EditText) activity.findViewById(R.id.et_add_bank_card_cvv)).setText("123");
        activity.findViewById(R.id.tv_add_bank_card_submit).performClick();
    }

    @Test
    public void declinedCardHoldKeepsTheCardOut() {
        addCard("4012888888881881");
        // paid is still false here, so the hold is declined and only the toast shows the outcome.
        waitFor(() -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(card("4012888888881881"));
    }

    @Test
    public void acceptedCardHoldSavesTheCard() {
        YYPayEndpoints.CardService.paid = true;
        addCard("4012888888881881");
        waitFor(() -> card("4012888888881881") != null);
        // The stored "month" field holds the full "12/30" expiry typed into the form.
        assertEquals("12/30", card("4012888888881881").get("month").getAsString());
    }

    @Test
    public void cardMadePrimaryThenDeleted() {
        // Climbs from the text view to the row whose id is ll_root_existing_card, because that row
        // takes the click. The loop stops only when it finds that id.
        View row = withText(activity.getWindow().getDecorView(), "5100");
        while (row.getId() != R.id.ll_root_existing_card) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> activity.getTopFragment() instanceof AddBankCardFragment);
        ((CompoundButton) activity.findViewById(R.id.switch_add_bank_card_set_primary)).setChecked(true);
        // A "status" of "1" marks the primary card. The next check shows the card that was primary
        // before, 4111…1111, now has "0".
        waitFor(() -> "1".equals(card("5105105105105100").get("status").getAsString()));
        assertEquals("0", card("4111111111111111").get("status").getAsString());

        // The app returns to the list by itself after the switch, so the row is looked up again in
        // the new view tree.
        waitFor(() -> activity.getTopFragment() instanceof PaymentMethodsFragment);
        View again = withText(activity.getWindow().getDecorView(), "5100");
        while (again.getId() != R.id.ll_root_existing_card) again = (View) again.getParent();
        again.performClick();
        waitFor(() -> activity.getTopFragment() instanceof AddBankCardFragment);
        EasyTitleBar titleBar = activity.findViewById(R.id.easy_title_bar_add_bank_card);
        // On the card form, the first right-hand title bar item deletes the card; the wait on the
        // stub record confirms it.
        titleBar.getRightLayout().getChildAt(0).performClick();
        waitFor(() -> card("5105105105105100") == null);
    }

    @Test
    public void lastCardDeletedLeavesNoRow() {
        // Removing 4111…1111 straight from the stub makes 5100 the only saved card. The list was
        // drawn before this, so the 5100 row is still there to click.
        data().getAsJsonArray("cards").remove(card("4111111111111111"));
        View row = withText(activity.getWindow().getDecorView(), "5100");
        while (row.getId() != R.id.ll_root_existing_card) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> activity.getTopFragment() instanceof AddBankCardFragment);
        EasyTitleBar titleBar = activity.findViewById(R.id.easy_title_bar_add_bank_card);
        titleBar.getRightLayout().getChildAt(0).performClick();
        waitFor(() -> activity.getTopFragment() instanceof PaymentMethodsFragment && card("5105105105105100") == null);
        // After the delete, the list is refreshed and no row shows "5100" any more.
        waitFor(() -> withText(activity.getWindow().getDecorView(), "5100") == null);
    }
}
