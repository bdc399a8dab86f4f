/*
 * Drives the part-time main activity's wallet tab under Robolectric, against the backend that
 * StubBackend.start() serves. The test signs a member in through shared preferences, opens the
 * wallet tab, opens the history page from it and goes back. It then switches tabs and reaches
 * history again through a second entry on the tab. After each click, waitFor runs the main
 * looper's queued tasks and polls a condition, and find looks a fragment up by class, so fragment
 * transactions settle before anything is asserted. The checks are that history hides the wallet
 * fragment rather than removing it, and that back pops only history.
 */
package com.calderio.yywalletcomponent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.yywalletcomponent.ui.fragment.SalaryBalanceFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.SalaryHistoryFragment;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/** The pages that the part-time main's wallet tab (added by a plain transaction, no stack) starts. */
@RunWith(RobolectricTestRunner.class)
public class WalletTabPagesTest {

    @Test
    public void theNetherlandsWalletTabShowsTheHistoryItStartsAndBackReturnsToTheTab() throws Exception {
        // The base URL is assigned before any activity is built, so screens created afterwards
        // read the local backend's address.
        YYConstants.API_BASE_URL = StubBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.isTourist = false;
        // The nanoTime suffix gives each run its own token string.
        SPUtils.getInstance(app).putString("user_token_v3", "wallet-tab-" + System.nanoTime());
        // The country goes into both the static field and preferences, so code reading either
        // source sees the same value.
        BaseApplication.APP_COUNTRY = 19;
        SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, "19");
        // Extra position 0 is passed to the main activity; setup() takes it through create, start
        // and resume, so its views exist before the first click.
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_e_wallet).performClick();
        // The history entry must be present and shown, because findViewById can return a view of a
        // fragment that is not yet visible.
        waitFor(() -> main.findViewById(R.id.ll_ewallet_history) != null && main.findViewById(R.id.ll_ewallet_history).isShown());
        // The wallet fragment instance is kept so its hidden and visible state can be checked
        // after other pages cover it.
        Fragment tab = find(main, SalaryBalanceFragment.class);

        main.findViewById(R.id.ll_ewallet_history).performClick();
        waitFor(() -> find(main, SalaryHistoryFragment.class) != null && find(main, SalaryHistoryFragment.class).isVisible());
        // While history shows, the wallet fragment is expected to be hidden, not removed, so the
        // same instance can come back.
        assertTrue(tab.isHidden());
        assertNotNull(main.findViewById(R.id.recycler_transaction_history));

        // Back goes through the OnBackPressedDispatcher, so registered callbacks run as they would
        // for a system back press.
        main.getOnBackPressedDispatcher().onBackPressed();
        // Back must pop only the history page: the kept tab instance shows again and the activity
        // does not finish.
        waitFor(() -> find(main, SalaryHistoryFragment.class) == null && tab.isVisible());
        assertFalse(main.isFinishing());

        // after another tab was shown, the wallet tab's next page still covers the wallet tab alone
        main.findViewById(com.sollerex.component_parttime.R.id.cl_part_time_me).performClick();
        // Switching to another tab is expected to hide the same wallet fragment instance.
        waitFor(() -> tab.isHidden());
        Thread.sleep(1100); // each tab takes one tap a second
        main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_e_wallet).performClick();
        waitFor(() -> tab.isVisible());
        // cl_recent_more is a second way into history from the wallet tab.
        main.findViewById(R.id.cl_recent_more).performClick();
        waitFor(() -> find(main, SalaryHistoryFragment.class) != null && find(main, SalaryHistoryFragment.class).isVisible());
        // Every other fragment must be hidden or have id 0, which a fragment has when it was added
        // without a container view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertTrue(f.toString(), f instanceof SalaryHistoryFragment || f.isHidden() || f.getId() == 0);
        }
    }

    /**
     * Returns the first fragment of the given class in the activity's own manager, or null if none
     * is added; child managers are not searched.
     */
    private static Fragment find(OtherPartTimeMainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 seconds. Each pass runs every queued main-looper task and then tests the
     * condition, sleeping 20 ms so background threads can post their results. On timeout it throws
     * AssertionError, which fails the test.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
