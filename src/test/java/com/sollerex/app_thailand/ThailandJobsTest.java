package com.sollerex.app_thailand;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollerex.app_thailand.ui.main.ThailandMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * Thailand's main screen against the stand-in backend: the home page shows the job tips the backend
 * sends, the home's wallet entry switches the main screen to its wallet tab, and Me is the country
 * modules' Me page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThailandJobsTest {

    private Application app;

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance(app).putString("user_token_v3", "country-a-th-" + System.nanoTime());
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 3;
        SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, "3");
    }

    @Test
    public void homeShowsTheBackendsJobTipsAndOpensTheWalletTab() throws Exception {
        Intent intent = new Intent(app, ThailandMainActivity.class).putExtra("position", 0);
        FragmentActivity main = Robolectric.buildActivity(ThailandMainActivity.class, intent).setup().get();
        RecyclerView tips = main.findViewById(R.id.recycler_view_job_tips);
        waitFor(() -> tips.getAdapter() != null && ((BaseQuickAdapter<?, ?>) tips.getAdapter()).getData().size() == 1);
        assertTrue(main.findViewById(R.id.group_tab_home).isSelected());

        Thread.sleep(1100);
        main.findViewById(R.id.cl_home_wallet).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MalaySalaryBalanceFragment") != null);
        assertTrue(main.findViewById(R.id.group_tab_wallet).isSelected());

        // The Me tab is the country modules' Me page.
        main.findViewById(R.id.group_tab_me).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MalayHomeMeFragment") != null);
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
