/*
 * Checks the path from the main page to the group red-packet pay page. The test waits for the main
 * page's balance before tapping the red-packet row, because the final check compares against what
 * that page loaded. The row starts a second YYPaySuperActivity, where recommended covers are
 * checked, a group is chosen by climbing from its name to the row root and clicking it, and the
 * pay page must show the raw balance string.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubBackend;

/**
 * Send a red packet from YY Pay's main page: the red packet home's recommended covers, then a group
 * chosen leads to the group pay page, which shows the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class RedpackHomeFragmentTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    @Test
    public void recommendedCoversThenGroupLeadsToGroupPay() {
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        YYPaySuperActivity main = openStarted(YYPaySuperActivity.class);
        String balance = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001").getAsJsonObject("balance").get("yypay_total").getAsString();
        // Tapping before this text matches could open the pay flow without the balance loaded.
        waitFor(() -> NumberUtils.formatMoney(balance).equals(text(main.getWindow().getDecorView(), R.id.tv_balance_yy_pay_money)));
        main.findViewById(R.id.rl_yy_pay_balance_redpack).performClick();
        // The red-packet row starts a new activity, picked up through openStarted.
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Classic Red") != null);
        // One cover must appear and another must not, so only a subset of covers is shown.
        assertNull(withText(activity.getWindow().getDecorView(), "Spring Blossom"));

        activity.findViewById(R.id.ll_group_redpack).performClick();
        waitFor(() -> activity.getTopFragment() instanceof RedpackChooseGroupFragment
                && withText(activity.getWindow().getDecorView(), "Weekend Crew") != null);
        View row = withText(activity.getWindow().getDecorView(), "Weekend Crew");
        while (row.getId() != R.id.content_root) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> activity.getTopFragment() instanceof RedpackPayFragment
                && activity.findViewById(R.id.ll_group_redpack_num).getVisibility() == View.VISIBLE);
        // The pay page shows the YY Pay balance that the main page loaded (no "balance is 0" alert).
        assertEquals(balance, text(activity.getWindow().getDecorView(), R.id.tv_yy_pay_balance_money));
    }
}
