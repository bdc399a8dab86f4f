/*
 * One Robolectric test: the recipient chooser is opened through the router, the title bar's first
 * right-hand item opens the friends list, and tapping the row for "Bella Lim" must open
 * TransferPayFragment for her. Setup only signs in and teardown closes all screens.
 */
package com.sollerex.component_yypay.ui.fragment.transfer;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;

import android.view.View;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transfer: choosing the recipient among the member's friends opens the pay page for that friend. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRecipientFragmentTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    @Test
    public void friendChosenOpensThePayPageForThem() {
        YYRouterService.yyPayComponentService.startTransferChooseRecipient();
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        waitFor(() -> activity.getTopFragment() instanceof ChooseRecipientFragment);
        EasyTitleBar titleBar = activity.findViewById(R.id.easy_title_bar);
        // The first right-hand title bar item opens TransferFriendsFragment.
        titleBar.getRightLayout().getChildAt(0).performClick();
        waitFor(() -> activity.getTopFragment() instanceof TransferFriendsFragment
                && withText(activity.getWindow().getDecorView(), "Bella Lim") != null);
        View row = withText(activity.getWindow().getDecorView(), "Bella Lim");
        while (row.getId() != R.id.content_root) row = (View) row.getParent();
        row.performClick();
        // The pay page shows the friend's short name "Bella".
        waitFor(() -> activity.getTopFragment() instanceof TransferPayFragment
                && withText(activity.getWindow().getDecorView(), "Bella") != null);
    }
}
