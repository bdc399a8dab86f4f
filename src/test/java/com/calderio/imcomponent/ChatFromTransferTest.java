/*
 * Drives a transfer of 5 to 1002 through the YY Pay screens and checks that the transfer card
 * lands in the chat with m1002. The test signs in and waits for the pay screen. It then enters the
 * amount, slides to confirm, types the payment password and pays. Next it backs out of the success
 * page to the detail page and closes that too. Closing the detail is what opens the chat, so the
 * chat activity is fetched only after the second back press. Both the server record and the local
 * conversation are then checked for the card.
 */
package com.calderio.imcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.imcomponent.message.CustomTransferMessage;
import com.calderio.imcomponent.message.MessageFactory;
import com.calderio.imcomponent.ui.activity.YYChatSuperActivity;
import com.calderio.router.YYRouterService;
import com.google.gson.JsonObject;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferDetailFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferSuccessFragment;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat as the wallet reaches it: a transfer paid to a friend ends, when the detail page is
 * closed, in the chat with that friend, where the transfer card goes out through the chat server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFromTransferTest extends ImTestBase {

    @After
    public void close() {
        // Runs after each test, pass or fail, and leaves the closing of the pay screens to
        // closeAll.
        YYPayTestScreens.closeAll();
    }

    @Test
    public void closingTheTransferDetailSendsTheTransferIntoTheFriendsChat() throws Exception {
        YYPayTestScreens.signIn();
        YYRouterService.yyPayComponentService.startTransferPay("1002", "", "", "");
        YYPaySuperActivity pay = YYPayTestScreens.openStarted(YYPaySuperActivity.class);
        // Waits until the balance view exists and shows a value with a decimal point before the
        // amount is typed.
        YYPayTestScreens.waitFor(() -> pay.findViewById(com.sollerex.component_yypay.R.id.tv_my_money) != null
                && ((TextView) pay.findViewById(com.sollerex.component_yypay.R.id.tv_my_money)).getText().toString().contains("."));
        ((EditText) pay.findViewById(com.sollerex.component_yypay.R.id.et_money)).setText("5");
        View slider = pay.findViewById(com.sollerex.component_yypay.R.id.slide_to_confirm);
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
        // Moving to twice the slider's width carries the drag past its end whatever the width.
        // With a 300 px slider the move and the lift both land at x = 600.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, slider.getWidth() * 2, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, slider.getWidth() * 2, 10, 0));
        // The password dialog appears only after the slide, so the test waits for it to be the
        // latest showing dialog before casting it.
        YYPayTestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentPasswordV8Dialog && ShadowDialog.getLatestDialog().isShowing());
        PaymentPasswordV8Dialog dialog = (PaymentPasswordV8Dialog) ShadowDialog.getLatestDialog();
        dialog.hiddenEt.append("123456");
        dialog.findViewById(com.sollerex.component_yypay.R.id.tv_dialog_payment_pay).performClick();
        YYPayTestScreens.waitFor(() -> pay.getTopFragment() instanceof TransferSuccessFragment);

        // The first back press leaves the success page for the transfer detail, where the 5 typed
        // reads as 5.00.
        pay.onBackPressed();
        YYPayTestScreens.waitFor(() -> pay.getTopFragment() instanceof TransferDetailFragment
                && ((TextView) pay.findViewById(com.sollerex.component_yypay.R.id.tv_transfer_amount)).getText().toString().contains("5.00"));
        pay.onBackPressed();
        // The chat only starts once the detail is closed, so openStarted comes after the second
        // back press.
        YYChatSuperActivity chat = openStarted();
        YYPayTestScreens.waitFor(() -> rows(chat, R.id.list) >= 1);
        // The server's newest message may still be an earlier one, so this waits until its
        // elements carry 5.00 before from and to are read.
        YYPayTestScreens.waitFor(() -> lastServerMessage().get("elems").toString().contains("5.00"));
        JsonObject atServer = lastServerMessage();
        assertEquals("m1001", atServer.get("from").getAsString());
        assertEquals("m1002", atServer.get("to").getAsString());
        assertTrue(MessageFactory.getMessage(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m1002").getLastMsg())
                instanceof CustomTransferMessage);
    }
}
