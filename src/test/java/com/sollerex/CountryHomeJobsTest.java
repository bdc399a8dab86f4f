package com.sollerex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.app_indonesia.R;
import com.sollerex.app_indonesia.ui.main.IndonesiaHomeFragment;
import com.sollerex.app_indonesia.ui.main.IndonesiaMainActivity;
import com.sollerex.app_indonesia.ui.main.IndonesiaProfileMeFragment;
import com.sollerex.app_korea.ui.main.KoreaHomeFragment;
import com.sollerex.app_korea.ui.main.KoreaMainActivity;
import com.sollerex.app_malay.ui.ewallet.MalaySalaryBalanceFragment;
import com.sollerex.app_vietnam.ui.main.VietnamHomeFragment;
import com.sollerex.app_vietnam.ui.main.VietnamMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * The home screens of Indonesia, Korea and Vietnam as their main screens host them: the home shows
 * the stand-in's home data, its wallet card switches the main screen to the wallet tab, and
 * Indonesia's Me tab is its own profile page.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryHomeJobsTest {

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "country-c-home-" + System.nanoTime());
        BaseApplication.isTourist = false;
    }

    @Test
    public void eachHomeShowsTheJobsAndItsWalletCardOpensTheWalletTab() throws Exception {
        Object[][] mains = {{4, IndonesiaMainActivity.class, IndonesiaHomeFragment.class},
                {10, KoreaMainActivity.class, KoreaHomeFragment.class},
                {8, VietnamMainActivity.class, VietnamHomeFragment.class}};
        for (Object[] main : mains) {
            BaseApplication.APP_COUNTRY = (int) main[0];
            @SuppressWarnings("unchecked")
            FragmentActivity host = Robolectric.buildActivity((Class<? extends FragmentActivity>) main[1]).setup().get();
            Fragment home = fragment(host, (Class<?>) main[2]);
            assertNotNull(((Class<?>) main[2]).getSimpleName(), home);
            RecyclerView jobs = home.getView().findViewById(R.id.rv_fb_jobs);
            waitFor(() -> jobs.getAdapter() != null && jobs.getAdapter().getItemCount() == 1);

            home.getView().findViewById(R.id.cl_home_wallet).performClick();
            waitFor(() -> {
                Fragment wallet = fragment(host, MalaySalaryBalanceFragment.class);
                return wallet != null && !wallet.isHidden() && home.isHidden();
            });
        }
    }

    @Test
    public void indonesiasMeTabIsItsOwnProfilePage() throws Exception {
        BaseApplication.APP_COUNTRY = 4;
        Activity host = Robolectric.buildActivity(IndonesiaMainActivity.class).setup().get();
        host.findViewById(R.id.group_tab_me).performClick();
        idle();
        Fragment me = fragment((FragmentActivity) host, IndonesiaProfileMeFragment.class);
        assertNotNull(me);
        assertTrue(!me.isHidden());
        // The page shows the member from the stand-in's profile.
        TextView fullName = me.getView().findViewById(com.sollerex.app_malay.R.id.text_view_full_name);
        waitFor(() -> fullName.getText().toString().contains("Alex"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(FragmentActivity host, Class<?> type) {
        idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
