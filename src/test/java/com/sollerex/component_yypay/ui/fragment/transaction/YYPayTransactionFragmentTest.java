/*
 * Robolectric tests for transaction history. Setup opens the balance page, taps the history entry
 * and waits until the list has at least one item. clickRow finds the row that shows a given text,
 * scrolling if needed, and clicks it. Each test then expects the detail fragment that matches that
 * kind of row.
 */
package com.sollerex.component_yypay.ui.fragment.transaction;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transaction history: the balance page opens the list; a card top-up opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class YYPayTransactionFragmentTest {

    private YYPaySuperActivity activity;

    @Before
    public void openHistory() {
        YYPayTestScreens.signIn();
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        activity = openStarted(YYPaySuperActivity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_balance_e_wallet_money).contains("."));
        root.findViewById(R.id.rl_yy_pay_balance_transaction_history).performClick();
        // The list view may not exist yet when the wait starts, so it is null-checked before its
        // adapter is read.
        waitFor(() -> activity.findViewById(R.id.recycler_view_yy_pay_transaction) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view_yy_pay_transaction)).getAdapter().getItemCount() > 0);
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    /** Clicks the list row that holds the given text, scrolling the list down to it. */
    private void clickRow(String title) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_yy_pay_transaction);
        // RecyclerView binds only the rows on screen, so the list scrolls one position at a time
        // until the text appears or the items run out.
        for (int i = 0; withText(list, title) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // An always-true condition is used only to let pending work, such as the scroll's
            // layout, run before the next check.
            waitFor(() -> true);
        }
        View view = withText(list, title);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        View row = view;
        // Some row layouts have an inner root that takes the click; other rows are clicked as a
        // whole.
        View clickable = row.findViewById(R.id.rl_item_yy_pay_transaction_salary_root);
        (clickable != null ? clickable : row).performClick();
    }

    @Test
    public void cardTopUpOpensItsDetail() {
        // The card top-up row is found by its date and time text.
        clickRow("08/12/2026 18:40");
        waitFor(() -> activity.getTopFragment() instanceof YYPayTopUpDetailFromBankCardFragment
                && text(activity.getWindow().getDecorView(), R.id.tv_top_up_detail_order_num).equals("10"));
        View root = activity.getWindow().getDecorView();
        assertEquals("Visa1111", text(root, R.id.tv_top_up_detail_payment_method));
    }

    @Test
    public void queueOrderOpensItsOwnDetail() {
        // The queue-order row opens a different detail fragment, identified by its venue text.
        clickRow("Queue for concert tickets");
        waitFor(() -> activity.getTopFragment() instanceof YYPayQueueTransactionFragment
                && withText(activity.getWindow().getDecorView(), "Esplanade Box Office") != null);
    }
}
