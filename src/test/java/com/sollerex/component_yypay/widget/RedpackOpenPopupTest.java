/*
 * One Robolectric test for opening a red packet with id "50" against a stub backend. The open
 * popup is shown over the main activity, and the sender name loads. Tapping open must add one
 * receive entry of 8.88 to the packet in the stub store, and the detail activity opened through
 * the router must show that amount.
 */
package com.sollerex.component_yypay.widget;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.calderio.router.YYRouterService;
import com.google.gson.JsonObject;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPayRedpackDetailActivity;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubBackend;

/** Open a red packet received in a chat: the packet is taken into the balance, and its detail lists who got what. */
@RunWith(RobolectricTestRunner.class)
public class RedpackOpenPopupTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    private static JsonObject packet(String id) {
        // Reads the packet from the shared "yypay" store's "eangbao" array, not from a member
        // record. A missing id throws an AssertionError.
        for (com.google.gson.JsonElement e : StubBackend.get().store().get("yypay").getAsJsonObject().getAsJsonArray("eangbao")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no packet " + id);
    }

    @Test
    public void openingTakesThePacketAndTheDetailShowsIt() {
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        YYRouterService.yyPayComponentService.showRedpackOpenPopup(activity, "50");
        Dialog popup = ShadowDialog.getLatestDialog();
        // Accepts a sender label that is exactly "Bella" or contains it.
        waitFor(() -> "Bella".equals(text(popup.getWindow().getDecorView(), R.id.tv_redpack_from_name))
                || text(popup.getWindow().getDecorView(), R.id.tv_redpack_from_name).contains("Bella"));
        // The open button is visible before the packet is taken.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_redpack_open).getVisibility());

        popup.findViewById(R.id.iv_redpack_open).performClick();
        // Opening adds exactly one entry to the packet's "receive" list.
        waitFor(() -> packet("50").getAsJsonArray("receive").size() == 1);
        assertEquals("8.88", packet("50").getAsJsonArray("receive").get(0).getAsJsonObject().get("receive_money").getAsString());

        // Opens the detail for the same packet id, so the received 8.88 should be listed.
        YYRouterService.yyPayComponentService.startRedpackDetail(false, false, "50");
        YYPayRedpackDetailActivity detail = openStarted(YYPayRedpackDetailActivity.class);
        waitFor(() -> YYPayTestScreens.withText(detail.getWindow().getDecorView(), "8.88") != null);
    }
}
