/*
 * Checks the receive-code page reached from the red-packet home. Setup signs in, points the API
 * base URL at the StubBackend, fetches the member's profile with the stored token and puts it in
 * ACache before any screen opens. The test starts the receive-code fragment directly, waits for
 * the QR image, then opens the amount page twice: a value above 1000 is refused by toast, a valid
 * one returns to the code page with the amount shown, and tapping the label again clears it.
 * Pauses of just over a second separate taps on throttled buttons.
 */
package com.sollerex.component_yypay.ui.fragment.receive;

import static com.sollerex.component_yypay.YYPayTestScreens.openStarted;
import static com.sollerex.component_yypay.YYPayTestScreens.text;
import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.basiclib.cache.ACache;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.YYPayTestScreens;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The red-packet receive code (the red-packet home's code button): the member's code is shown, an
 * amount can be fixed into it (refused above 1000) and cleared again.
 */
@RunWith(RobolectricTestRunner.class)
public class RedpackReceiveCodeFragmentTest {

    @Before
    public void signIn() {
        YYPayTestScreens.signIn();
        // The base URL is set before the profile request below, so that request reaches the
        // backend started here.
        YYConstants.API_BASE_URL = stub.backend.StubBackend.start();
        // the signed-in member's profile, as the app keeps it after signing in
        UserProfile.UserBean member = GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", "bearer" + "yypay-member").blockingFirst().getData();
        UserProfile profile = new UserProfile();
        profile.setData(member);
        // Cached before any screen opens, so the profile is already there when the receive-code
        // page builds.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
    }

    @After
    public void close() {
        YYPayTestScreens.closeAll();
    }

    @Test
    public void codeIsShownAndAFixedAmountIsAddedThenCleared() throws Exception {
        YYRouterService.yyPayComponentService.startRedpackHome();
        YYPaySuperActivity activity = openStarted(YYPaySuperActivity.class);
        waitFor(() -> activity.getTopFragment() instanceof RedpackHomeFragment);
        ((RedpackHomeFragment) activity.getTopFragment()).start(RedpackReceiveCodeFragment.newInstance());
        // A non-null drawable on the QR view is the sign the code image has been set.
        waitFor(() -> activity.getTopFragment() instanceof RedpackReceiveCodeFragment
                && ((ImageView) activity.findViewById(R.id.iv_receive_qrcode)).getDrawable() != null);
        View page = ((RedpackReceiveCodeFragment) activity.getTopFragment()).getView();
        // With no amount fixed the label offers to specify one.
        assertEquals(activity.getString(R.string.specify_an_amount), text(page, R.id.tv_choose_amount));

        page.findViewById(R.id.tv_choose_amount).performClick();
        waitFor(() -> activity.getTopFragment() instanceof RedpackReceiveAmountFragment);
        View amount = ((androidx.fragment.app.Fragment) activity.getTopFragment()).getView();
        ((EditText) amount.findViewById(R.id.et_money)).setText("1500");
        amount.findViewById(R.id.btn_confirm).performClick();
        // Read right after the tap with no wait, so the refusal is raised within the click itself;
        // 1500 is over the 1000 limit.
        assertEquals("Boss, the total amount you send out cannot be more than $1000.", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);   // the confirm button takes one tap a second
        ((EditText) amount.findViewById(R.id.et_money)).setText("12.5");
        // "12.5" is within the limit and is accepted.
        amount.findViewById(R.id.btn_confirm).performClick();

        // page still points at the view captured before leaving, so these checks expect the code
        // fragment to come back with that same view.
        waitFor(() -> activity.getTopFragment() instanceof RedpackReceiveCodeFragment
                && page.findViewById(R.id.ll_amount_box).getVisibility() == View.VISIBLE);
        // endsWith allows a currency prefix; 12.5 is shown with two decimals as 12.50.
        assertTrue(text(page, R.id.tv_amount_money).endsWith("12.50"));
        assertEquals(activity.getString(R.string.clear_amount), text(page, R.id.tv_choose_amount));

        // Another pause of over a second before the label is tapped again to clear the amount.
        Thread.sleep(1100);
        page.findViewById(R.id.tv_choose_amount).performClick();
        // The amount box being hidden shows the fixed amount was cleared.
        waitFor(() -> page.findViewById(R.id.ll_amount_box).getVisibility() == View.GONE);
    }
}
