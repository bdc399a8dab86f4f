/*
 * Drives a payment between two YYPaySuperActivity instances in one test. Opening the receive code
 * makes the backend append a new entry to its "codes" array, and the test reads that entry's
 * encode, iv and tag to open the pay flow as if the code had been scanned. The payer enters an
 * amount, drags the slide-to-confirm control past its end, enters the PIN and waits for the
 * success page. The receiver activity, still alive, then opens its history and must list the
 * received payment.
 */
package com.sollerex.component_yypay.ui.fragment.receive;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.router.YYRouterService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferHistoryFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferSuccessFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubBackend;

/** Receive money by QR code: the code is shown, a payment made to it shows in the receive history. */
@RunWith(RobolectricTestRunner.class)
public class TransferReceiveCodeFragmentTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    private static JsonArray codes() {
        // Read live on each call, so counts reflect every request made since.
        return StubBackend.get().store().get("yypay").getAsJsonObject().getAsJsonArray("codes");
    }

    @Test
    public void codeIsShownAndAPaymentToItShowsInTheHistory() {
        // The size before opening lets the new code be found at index before, given the backend
        // appends.
        int before = codes().size();
        YYRouterService.yyPayComponentService.startReceiveCode();
        YYPaySuperActivity receiver = openStarted(YYPaySuperActivity.class);
        // Both the stored code and the drawn image must exist before the code is read.
        waitFor(() -> codes().size() == before + 1
                && ((ImageView) receiver.findViewById(R.id.iv_receive_qrcode)).getDrawable() != null);
        JsonObject code = codes().get(before).getAsJsonObject();

        // the code is scanned and paid
        YYRouterService.yyPayComponentService.startTransferPay(null, code.get("encode").getAsString(),
                code.get("iv").getAsString(), code.get("tag").getAsString());
        YYPaySuperActivity payer = openStarted(YYPaySuperActivity.class);
        // The amount field appears only once the pay fragment has been added, which can be after
        // setup.
        waitFor(() -> payer.findViewById(R.id.et_money) != null);
        ((EditText) payer.findViewById(R.id.et_money)).setText("3.5");
        View slider = payer.findViewById(R.id.slide_to_confirm);
        long t = SystemClock.uptimeMillis();
        // A drag is built by hand: down at x 1, then move and up at twice the slider's width so
        // the thumb passes the end, 10 ms apart, all at y 10.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, slider.getWidth() * 2, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, slider.getWidth() * 2, 10, 0));
        // Releasing the slider past its end is expected to open the PIN dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentPasswordV8Dialog);
        PaymentPasswordV8Dialog dialog = (PaymentPasswordV8Dialog) ShadowDialog.getLatestDialog();
        dialog.hiddenEt.append("123456");
        dialog.findViewById(R.id.tv_dialog_payment_pay).performClick();
        waitFor(() -> payer.getTopFragment() instanceof TransferSuccessFragment);

        // The receiver is still alive because closeAll only runs after the test.
        receiver.findViewById(R.id.ll_transaction_history).performClick();
        waitFor(() -> receiver.getTopFragment() instanceof TransferHistoryFragment
                && withText(receiver.getWindow().getDecorView(), "Receive - Alex Tan") != null);
        // The amount typed as "3.5" is shown signed and with two decimals.
        assertNotNull(withText(receiver.getWindow().getDecorView(), "+ S$3.50"));
    }
}
