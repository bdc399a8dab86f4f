/*
 * Checks the order-invoice pages opened through the router on top of the main activity that setup
 * opens. Each test passes the activity and an order id, then waits until the expected fragment is
 * on top and the order number appears, and only then asserts the other texts. One test expects the
 * backend's refusal to show as a toast instead of a page. The same id is accepted by one invoice
 * kind and refused by another.
 */
package com.sollerex.component_yypay.ui.fragment.invoice;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;
import static org.junit.Assert.assertNotNull;

import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Order invoices: the home-cook, queue and runner invoices show their orders from the backend. */
@RunWith(RobolectricTestRunner.class)
public class DelicacyInvoiceFragmentTest {

    private YYPaySuperActivity activity;

    @Before
    public void open() {
        YYPayTestScreens.signIn();
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        activity = openStarted(YYPaySuperActivity.class);
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    @Test
    public void homeCookInvoiceShowsTheOrder() {
        // Order "9" is a home-cook order in the backend data.
        YYRouterService.yyPayComponentService.startHomecookInvoiceFragment(activity, "9");
        // The fragment type alone is not enough, because the fragment can be on top before its
        // order arrives; the order number proves the data was bound.
        waitFor(() -> activity.getTopFragment() instanceof DelicacyInvoiceFragment
                && withText(activity.getWindow().getDecorView(), "HC20261205") != null);
        assertNotNull(withText(activity.getWindow().getDecorView(), "Nasi Lemak Set"));
    }

    @Test
    public void homeCookOrderTheBackendRefusesIsReported() {
        // "8" is a queue order, so the home-cook invoice answers 404
        YYRouterService.yyPayComponentService.startHomecookInvoiceFragment(activity, "8");
        // Only the toast text is awaited; if the message differs, waitFor fails after its
        // 20-second limit.
        waitFor(() -> "Order not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void queueInvoiceShowsTheOrder() {
        YYRouterService.yyPayComponentService.startQueueInvoiceFragment(activity, "8");
        // Queue and runner invoices share QueueOrRunnerInvoiceFragment, so the title text asserted
        // below is what tells them apart.
        waitFor(() -> activity.getTopFragment() instanceof QueueOrRunnerInvoiceFragment
                && withText(activity.getWindow().getDecorView(), "Q20261203") != null);
        assertNotNull(withText(activity.getWindow().getDecorView(), "Esplanade Box Office"));
        assertNotNull(withText(activity.getWindow().getDecorView(), "Queue Invoice"));
    }

    @Test
    public void runnerInvoiceShowsTheOrder() {
        YYRouterService.yyPayComponentService.startRunnerInvoiceFragment(activity, "7");
        waitFor(() -> activity.getTopFragment() instanceof QueueOrRunnerInvoiceFragment
                && withText(activity.getWindow().getDecorView(), "R20261201") != null);
        // The title confirms the shared fragment was opened in runner mode.
        assertNotNull(withText(activity.getWindow().getDecorView(), "Runner Invoice"));
    }
}
