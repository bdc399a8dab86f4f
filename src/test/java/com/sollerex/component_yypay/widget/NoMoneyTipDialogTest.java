/*
 * One Robolectric test: the low-balance dialog is shown over the YY Pay main activity through the
 * router service, and its yes button must push TopUpFragment onto that same activity. Setup signs
 * in and teardown closes all screens.
 */
package com.sollerex.component_yypay.widget;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;

import android.app.Dialog;

import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;
import com.sollerex.component_yypay.ui.fragment.topup.TopUpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Low-balance dialog: its top-up button opens the top-up form on the page that asked. */
@RunWith(RobolectricTestRunner.class)
public class NoMoneyTipDialogTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    @Test
    public void topUpButtonOpensTheTopUpForm() {
        YYRouterService.yyPayComponentService.startYYPayMainActivity();
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        YYRouterService.yyPayComponentService.showNoMoneyDialog(activity);
        // The dialog shown just above is the latest one Robolectric has recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        // The top-up form opens on the activity passed to showNoMoneyDialog.
        waitFor(() -> activity.getTopFragment() instanceof TopUpFragment);
    }
}
