/*
 * Opens a chat, taps its red packet or transfer button to start YY Pay, pays there, and checks
 * that the card reaches the chat server and the local conversation. tapToPay keeps clicking and
 * draining started intents until one targets YYPaySuperActivity, then builds that activity from
 * the intent. enterPin finishes the password dialog that both flows share. sentTo scans every
 * message on the server for a match. The red packet test expects the card to go out once the pin
 * is entered. The transfer test backs out of the success page and closes the detail page before it
 * expects the card.
 */
package com.calderio.imcomponent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.imcomponent.message.CustomEAngbaoMessage;
import com.calderio.imcomponent.message.CustomTransferMessage;
import com.calderio.imcomponent.message.MessageFactory;
import com.calderio.imcomponent.ui.activity.YYChatSuperActivity;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferDetailFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferSuccessFragment;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying inside an open chat: the "+" panel's red packet and transfer buttons open YY Pay, and what
 * is paid there comes back into the same chat as its card, through the chat server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPayTest extends ImTestBase {

    /** Taps the chat's button until YY Pay opens (the red packet waits for the peer's profile). */
    private static YYPaySuperActivity tapToPay(YYChatSuperActivity chat, int button) throws InterruptedException {
        // Holds the intent found inside the polling lambda, which cannot assign to a local
        // variable.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Clicking on every poll covers clicks made before the button leads anywhere; a click
            // that starts nothing leaves started[0] empty.
            chat.findViewById(button).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so intents for
            // other activities are used up and dropped here.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Once set, started[0] is kept, so the wait ends on the first matching intent.
            if (next != null && YYPaySuperActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        org.robolectric.android.controller.ActivityController<YYPaySuperActivity> pay =
                Robolectric.buildActivity(YYPaySuperActivity.class, started[0]).setup();
        OPENED.add(pay);
        waitFor(() -> true);
        return pay.get();
    }

    /** Whether the chat server holds a message from this member to the peer whose elements contain the text. */
    private static boolean sentTo(String peer, String text) {
        // Before any message reaches the server the messages array is absent, which counts as no
        // match.
        if (!im().has("messages")) return false;
        // Every message is checked, not just the newest, so a match still counts after later
        // messages arrive.
        for (com.google.gson.JsonElement e : im().getAsJsonArray("messages")) {
            com.google.gson.JsonObject m = e.getAsJsonObject();
            if ("m1001".equals(m.get("from").getAsString()) && peer.equals(m.get("to").getAsString())
                    && m.get("elems").toString().contains(text)) return true;
        }
        return false;
    }

    private static void enterPin(YYPaySuperActivity pay) throws InterruptedException {
        // the pay screens wait on the looper's clock (the slider pays 500 ms after the slide)
        YYPayTestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentPasswordV8Dialog && ShadowDialog.getLatestDialog().isShowing());
        PaymentPasswordV8Dialog dialog = (PaymentPasswordV8Dialog) ShadowDialog.getLatestDialog();
        // The password goes into the dialog's hidden field, and the pay button then submits it.
        dialog.hiddenEt.append("123456");
        dialog.findViewById(com.sollerex.component_yypay.R.id.tv_dialog_payment_pay).performClick();
    }

    @Test
    public void aRedPacketPaidFromTheOpenChatIsSentIntoIt() throws Exception {
        YYPayTestScreens.signIn();
        YYRouterService.imComponentService.startIMChatActivity("m1002", 1, "");
        YYChatSuperActivity chat = openStarted();
        YYPaySuperActivity pay = tapToPay(chat, R.id.btn_redpack);
        // Waits for the red packet form to exist before the amount and remark are filled in.
        waitFor(() -> pay.findViewById(com.sollerex.component_yypay.R.id.et_redpack_money) != null);
        ((EditText) pay.findViewById(com.sollerex.component_yypay.R.id.et_redpack_money)).setText("3.00");
        ((EditText) pay.findViewById(com.sollerex.component_yypay.R.id.et_redpack_remark)).setText("Thanks for covering");
        pay.findViewById(com.sollerex.component_yypay.R.id.btn_redpack_send).performClick();
        enterPin(pay);

        // The remark text picks this red packet out among the server's messages.
        waitFor(() -> sentTo("m1002", "Thanks for covering"));
        assertTrue(MessageFactory.getMessage(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m1002").getLastMsg())
                instanceof CustomEAngbaoMessage);
        // After sending, the pay screen is finishing, which hands control back to the chat.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aTransferPaidFromTheOpenChatIsSentIntoItWhenItsDetailCloses() throws Exception {
        YYPayTestScreens.signIn();
        YYRouterService.imComponentService.startIMChatActivity("m1003", 1, "");
        YYChatSuperActivity chat = openStarted();
        YYPaySuperActivity pay = tapToPay(chat, R.id.btn_tranfer);
        waitFor(() -> pay.findViewById(com.sollerex.component_yypay.R.id.tv_my_money) != null
                && ((TextView) pay.findViewById(com.sollerex.component_yypay.R.id.tv_my_money)).getText().toString().contains("."));
        ((EditText) pay.findViewById(com.sollerex.component_yypay.R.id.et_money)).setText("7");
        View slider = pay.findViewById(com.sollerex.component_yypay.R.id.slide_to_confirm);
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, slider.getWidth() * 2, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, slider.getWidth() * 2, 10, 0));
        enterPin(pay);
        YYPayTestScreens.waitFor(() -> pay.getTopFragment() instanceof TransferSuccessFragment);

        // Back from the success page lands on the detail page, where the 7 typed shows as 7.00.
        pay.onBackPressed();
        // The amount is read from the detail fragment's own view, so a view with the same id
        // elsewhere in the activity cannot satisfy the wait.
        YYPayTestScreens.waitFor(() -> pay.getTopFragment() instanceof TransferDetailFragment
                && ((TextView) ((TransferDetailFragment) pay.getTopFragment()).getView()
                .findViewById(com.sollerex.component_yypay.R.id.tv_transfer_amount)).getText().toString().contains("7.00"));
        // The card is expected on the server only after this second back press closes the detail.
        pay.onBackPressed();
        waitFor(() -> sentTo("m1003", "7.00"));
        assertTrue(MessageFactory.getMessage(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m1003").getLastMsg())
                instanceof CustomTransferMessage);
    }
}
