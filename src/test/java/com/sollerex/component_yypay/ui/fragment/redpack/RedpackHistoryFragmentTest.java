/*
 * Checks the sent tab's yearly totals against the backend. The test first sends one packet through
 * RedpackModel and blocks, so at least one packet from this year exists. It then totals the
 * backend's "eangbao" entries sent by member "1001" whose created_at starts with the current year,
 * and waits until the record page shows that total and count.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;

import com.calderio.router.YYRouterService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.mvp.model.RedpackModel;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stub.backend.StubBackend;

/** Red-packet history: the sent tab totals this year's packets sent by the member. */
@RunWith(RobolectricTestRunner.class)
public class RedpackHistoryFragmentTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    @Test
    public void sentTabTotalsThePacketsSentThisYear() {
        // blockingFirst waits for the backend's answer, so the packet is stored before the totals
        // are taken.
        new RedpackModel().redpackPaySend("beareryypay-member", false, "2.00", "1", 1, "1", "", "1003", 1, "", "123456")
                .blockingFirst();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        // The year comes from the default calendar and is matched as a prefix of created_at, which
        // relies on a year-first date string.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        for (JsonElement e : StubBackend.get().store().get("yypay").getAsJsonObject().getAsJsonArray("eangbao")) {
            JsonObject packet = e.getAsJsonObject();
            if ("1001".equals(packet.get("send_member_id").getAsString()) && packet.get("created_at").getAsString().startsWith(year)) {
                // BigDecimal keeps the sum exact; for example 2.00 plus 1.5 gives 3.50 with no
                // binary rounding.
                total = total.add(new BigDecimal(packet.get("amount").getAsString()));
                count++;
            }
        }
        // setScale(2) without a rounding mode throws if any amount has more than two decimals; 3.5
        // becomes "3.50".
        String expectedTotal = total.setScale(2).toPlainString();
        String expectedCount = String.valueOf(count);

        YYRouterService.yyPayComponentService.startRedpackRecodeActivity();
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        // The null check comes first and && stops there, so text() is not called before the page
        // has inflated.
        waitFor(() -> activity.findViewById(R.id.tv_send_amount) != null
                && expectedTotal.equals(text(activity.getWindow().getDecorView(), R.id.tv_send_amount))
                && expectedCount.equals(text(activity.getWindow().getDecorView(), R.id.tv_send_count)));
    }
}
