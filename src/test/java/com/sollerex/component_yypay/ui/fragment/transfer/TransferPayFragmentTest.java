/*
 * Robolectric tests for sending money to member "1002". Setup opens the transfer page and waits
 * for the payer's balance to show. payWithPin types an amount, drags the slider, enters a PIN in
 * the password dialog and taps pay. The tests then check the page reached, toasts, and the stub's
 * balance and "transfers" array. slide() builds the drag from raw touch events and waits for the
 * PIN dialog; a test that expects no dialog repeats those events itself, because that wait would
 * never end.
 */
package com.sollerex.component_yypay.ui.fragment.transfer;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.router.YYRouterService;
import com.google.gson.JsonObject;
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

/** Transfer money to a contact: amount, slide to pay, payment PIN, then the success page. */
@RunWith(RobolectricTestRunner.class)
public class TransferPayFragmentTest {

    private YYPaySuperActivity activity;

    @Before
    public void openTransferToBella() {
        YYPayTestScreens.signIn();
        // The last three arguments are empty, so the page targets member "1002" directly rather
        // than through a scanned code.
        YYRouterService.yyPayComponentService.startTransferPay("1002", "", "", "");
        activity = openStarted(YYPaySuperActivity.class);
        waitFor(() -> activity.findViewById(R.id.tv_my_money) != null && text(activity.getWindow().getDecorView(), R.id.tv_my_money).contains("."));
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    private static JsonObject data() {
        return stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001");
    }

    private static double yypayTotal() {
        return Double.parseDouble(data().getAsJsonObject("balance").get("yypay_total").getAsString());
    }

    private void payWithPin(String amount, String pin) {
        ((EditText) activity.findViewById(R.id.et_money)).setText(amount);
        slide(activity);
        PaymentPasswordV8Dialog dialog = (PaymentPasswordV8Dialog) ShadowDialog.getLatestDialog();
        // Appends one digit at a time to the dialog's hidden field, as typed digits would arrive.
        for (char c : pin.toCharArray()) dialog.hiddenEt.append(String.valueOf(c));
        dialog.findViewById(R.id.tv_dialog_payment_pay).performClick();
    }

    private static void slide(YYPaySuperActivity activity) {
        View slider = activity.findViewById(R.id.slide_to_confirm);
        long t = SystemClock.uptimeMillis();
        // The press starts at x=1 and the drag ends at twice the slider's width, well past its
        // end, so the slide counts as complete. The events are 10 ms apart.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, slider.getWidth() * 2, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, slider.getWidth() * 2, 10, 0));
        // The PIN dialog must be both the latest dialog and showing before digits are entered.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentPasswordV8Dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidTransferShowsSuccessAndTakesTheBalance() {
        double before = yypayTotal();
        payWithPin("5", "123456");
        waitFor(() -> activity.getTopFragment() instanceof TransferSuccessFragment);
        // The success page formats the amount with two decimals.
        assertEquals("5.00", text(activity.getWindow().getDecorView(), R.id.tv_pay_money));
        assertEquals(before - 5, yypayTotal(), 0.001);
        // The newest transfer is the last entry in the stub's "transfers" array, and it must name
        // "1002" as receiver.
        JsonObject last = data().getAsJsonArray("transfers").get(data().getAsJsonArray("transfers").size() - 1).getAsJsonObject();
        assertEquals("1002", last.get("receiver_member_id").getAsString());
    }

    @Test
    public void wrongPinIsRefusedAndNothingIsPaid() {
        double before = yypayTotal();
        payWithPin("5", "000000");
        waitFor(() -> "Incorrect payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.getTopFragment() instanceof TransferPayFragment);
        // A wrong PIN leaves the user on the pay page and the balance unchanged.
        assertEquals(before, yypayTotal(), 0.001);
    }

    @Test
    public void moreThanAThousandIsRefusedBeforeThePin() {
        ((EditText) activity.findViewById(R.id.et_money)).setText("1000.01");
        View slider = activity.findViewById(R.id.slide_to_confirm);
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, slider.getWidth() * 2, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, slider.getWidth() * 2, 10, 0));
        // Waits for a toast starting with the text checked here, then confirms that the latest
        // dialog is not the PIN dialog.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Boss"));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof PaymentPasswordV8Dialog));
    }

    @Test
    public void scannedCodeWithAFixedThousandGoesOnToThePin() {
        // Bella's receive code with a fixed amount of 1000, shown as "1,000.00"
        JsonObject code = new JsonObject();
        code.addProperty("encode", "YYPAY-1000");
        code.addProperty("iv", "iv1000");
        code.addProperty("tag", "tag1000");
        code.addProperty("amount", "1000");
        code.addProperty("remark", "");
        code.addProperty("member_id", "1002");
        // Adds a fixed-amount receive code for member "1002" to the stub's shared "codes" array.
        // Its encode, iv and tag are passed to startTransferPay below.
        StubBackend.get().store().get("yypay").getAsJsonObject().getAsJsonArray("codes").add(code);
        // A null member id with the code's three values starts the pay page from the scanned code.
        YYRouterService.yyPayComponentService.startTransferPay(null, "YYPAY-1000", "iv1000", "tag1000");
        YYPaySuperActivity payer = openStarted(YYPaySuperActivity.class);
        // The amount field is prefilled from the code and formatted with a thousands separator.
        waitFor(() -> payer.findViewById(R.id.et_money) != null
                && "1,000.00".equals(text(payer.getWindow().getDecorView(), R.id.et_money)));
        slide(payer);
        // The PIN dialog shows the same amount, so exactly 1000 is allowed, unlike 1000.01 above.
        assertEquals("1,000.00", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_money));
    }
}
