/*
 * Tests the daily-limit flow inside YYPaySuperActivity against the StubBackend. Setup signs in,
 * opens the main page through the router, waits for the balance, taps the daily-limit row and
 * waits until DailyLimitFragment is on top and shows a limit. The test edits the limit, confirms
 * it with the PIN dialog, goes back and opens the limits again, so the expected value must come
 * from a fresh load. Teardown destroys every activity opened through openStarted.
 */
package com.sollerex.component_yypay.ui.fragment;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;

import android.view.View;
import android.widget.EditText;

import com.calderio.componentservice.widget.dialog.CheckPasswordDialog;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Daily limit: the balance page opens the limits, a new daily limit is saved with the PIN and shows again. */
@RunWith(RobolectricTestRunner.class)
public class DailyLimitFragmentTest {

    private YYPaySuperActivity activity;

    @Before
    public void openLimits() {
        YYPayTestScreens.signIn();
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        activity = openStarted(YYPaySuperActivity.class);
        // A decimal point in the balance text is the sign that the backend's answer has been
        // bound, so the tap below reaches a loaded page.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_balance_e_wallet_money).contains("."));
        activity.findViewById(R.id.rl_yy_pay_balance_daily_limit).performClick();
        waitFor(() -> activity.getTopFragment() instanceof DailyLimitFragment
                && text(activity.getWindow().getDecorView(), R.id.tv_daily_limit_money).contains("."));
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    @Test
    public void newDailyLimitIsSavedAndShownNextTime() {
        View root = activity.getWindow().getDecorView();
        // The edit icon reveals the limit field that the next line fills.
        root.findViewById(R.id.iv_daily_edit).performClick();
        ((EditText) root.findViewById(R.id.et_daily_limit)).setText("800.00");
        root.findViewById(R.id.tv_daily_save).performClick();
        // The save tap is expected to show the PIN dialog at once; if another dialog is latest the
        // cast fails, and if none was shown the next line fails.
        CheckPasswordDialog dialog = (CheckPasswordDialog) ShadowDialog.getLatestDialog();
        // Typing into the dialog's hidden field enters the six-digit PIN.
        dialog.hiddenEt.append("123456");
        dialog.findViewById(R.id.tv_dialog_password_submit).performClick();
        // The field being hidden again is the sign that the save has been answered.
        waitFor(() -> root.findViewById(R.id.et_daily_limit).getVisibility() == View.GONE);

        // Leaving and reopening makes the limit page load again, so the exact "800.00" check reads
        // the saved value and not the typed one.
        activity.onBackPressedSupport();
        waitFor(() -> activity.getTopFragment() instanceof YYPayBalanceFragment);
        activity.findViewById(R.id.rl_yy_pay_balance_daily_limit).performClick();
        waitFor(() -> activity.getTopFragment() instanceof DailyLimitFragment
                && "800.00".equals(text(activity.getWindow().getDecorView(), R.id.tv_daily_limit_money)));
    }
}
