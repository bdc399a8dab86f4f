/*
 * Checks sending a red packet to one friend. Setup opens the pay page through the router for a
 * member id and name and waits for the amount field. The main test records the balance and packet
 * count, fills amount and remark, sends, enters the PIN, then waits for a new "eangbao" entry and
 * checks its fields and the lowered balance. The second test sends with no amount and expects the
 * app's toast.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.router.YYRouterService;
import com.google.gson.JsonArray;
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

/** Send a red packet (e-angbao) to a friend from the chat: amount, cover, PIN, and the packet is sent. */
@RunWith(RobolectricTestRunner.class)
public class RedpackPayFragmentTest {

    private YYPaySuperActivity activity;

    @Before
    public void openPayToBella() {
        YYPayTestScreens.signIn();
        // The router is given "m1002", while the stored packet is expected with target_id "1002".
        YYRouterService.yyPayComponentService.startRedpackPay(false, "m1002", "", "Bella Lim", "");
        activity = openStarted(YYPaySuperActivity.class);
        // Both conditions are needed because the fragment can be on top before its amount field
        // exists.
        waitFor(() -> activity.getTopFragment() instanceof RedpackPayFragment && activity.findViewById(R.id.et_redpack_money) != null);
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    private static JsonObject data() {
        // Read live on each call so sizes and balances reflect the latest requests.
        return StubBackend.get().store().get("yypay").getAsJsonObject();
    }

    @Test
    public void sentPacketIsKeptForTheFriendAndPaidFromTheBalance() {
        // The balance is parsed as a double, so the later check allows a 0.001 tolerance.
        double before = Double.parseDouble(stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001").getAsJsonObject("balance").get("yypay_total").getAsString());
        int sent = data().getAsJsonArray("eangbao").size();
        ((EditText) activity.findViewById(R.id.et_redpack_money)).setText("6.66");
        ((EditText) activity.findViewById(R.id.et_redpack_remark)).setText("Huat ah");
        activity.findViewById(R.id.btn_redpack_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentPasswordV8Dialog);
        PaymentPasswordV8Dialog dialog = (PaymentPasswordV8Dialog) ShadowDialog.getLatestDialog();
        dialog.hiddenEt.append("123456");
        dialog.findViewById(R.id.tv_dialog_payment_pay).performClick();

        // The backend appends, so the new packet is the last element once the size grows by one.
        waitFor(() -> data().getAsJsonArray("eangbao").size() == sent + 1);
        JsonArray packets = data().getAsJsonArray("eangbao");
        JsonObject packet = packets.get(packets.size() - 1).getAsJsonObject();
        assertEquals("1002", packet.get("target_id").getAsString());
        // target_type 1 is what a packet to a single friend from this page is stored with.
        assertEquals(1, packet.get("target_type").getAsInt());
        assertEquals("6.66", packet.get("amount").getAsString());
        assertEquals("Huat ah", packet.get("remark").getAsString());
        // Subtracting in doubles, such as 100.00 minus 6.66, can be off in the last bits, hence
        // the tolerance.
        assertEquals(before - 6.66, Double.parseDouble(stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001").getAsJsonObject("balance").get("yypay_total").getAsString()), 0.001);
    }

    @Test
    public void emptyAmountIsRefusedWithTheAppsMessage() {
        // No amount has been typed before this tap.
        activity.findViewById(R.id.btn_redpack_send).performClick();
        waitFor(() -> "Please enter the amount of eAngBao".equals(ShadowToast.getTextOfLatestToast()));
    }
}
