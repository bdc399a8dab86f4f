package com.calderio.component_fulltime_new;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.component_fulltime_new.ui.FullJobMainActivity;
import com.calderio.componentservice.base.BaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.app_hk.ui.main.HKMainActivity;
import com.sollerex.app_korea.ui.main.KoreaMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The new full-time module as the running program reaches it: from the Britain main screen a
 * notification (push or web page) that names a full-time company opens that company's page; the
 * Hong Kong home's full-time tile and the "Full-time jobs" row of the Korea (and Vietnam) Me tab
 * open the full-job main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FullJobFromStartTest extends FullTimeTestBase {

    @Before
    public void britain() {
        BaseApplication.APP_COUNTRY = 17;
        BaseApplication.isTourist = false;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString(BaseApplication.SP_APP_COUNTRY, "17");
    }

    @After
    public void backToSingapore() {
        // the stored country outlives the test (SPUtils keeps its preferences): the next app start reads it
        BaseApplication.APP_COUNTRY = 0;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString(BaseApplication.SP_APP_COUNTRY, "0");
    }

    private UKMainActivity ukMain() {
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened itself is not part of this path
        }
        return main;
    }

    @Test
    public void notificationForAFullTimeCompanyOpensItsDetail() throws Exception {
        ukMain();
        // 3: a full-time company (what a push or a web page hands the main screen)
        LiveEventBus.get("event_notification_click_hander").post("{\"type\":\"3\",\"content\":\"301\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Activity company = openStarted();
        waitFor(() -> "Brightsoft Pte Ltd".equals(text(company, R.id.tv_full_job_company_detail_company_name)));
    }

    @Test
    public void hongKongHomeFullTimeTileOpensTheFullJobMain() throws Exception {
        BaseApplication.APP_COUNTRY = 2;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString(BaseApplication.SP_APP_COUNTRY, "2");
        HKMainActivity hk = Robolectric.buildActivity(HKMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home opened itself is not part of this path
        }
        hk.findViewById(com.sollerex.app_hk.R.id.ll_fulltime_jobs).performClick();
        Activity main = openStarted();
        assertEquals(FullJobMainActivity.class, main.getClass());
        waitFor(() -> rows(main, R.id.recycler_view) == 3);
    }

    @Test
    public void koreaMeTabFullTimeRowOpensTheFullJobMain() throws Exception {
        BaseApplication.APP_COUNTRY = 10;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString(BaseApplication.SP_APP_COUNTRY, "10");
        android.content.Intent me = new android.content.Intent(RuntimeEnvironment.getApplication(), KoreaMainActivity.class).putExtra("position", 3);
        KoreaMainActivity korea = Robolectric.buildActivity(KoreaMainActivity.class, me).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the Me tab opened itself is not part of this path
        }
        korea.findViewById(com.sollerex.app_malay.R.id.rl_me_full_time_jobs).performClick();
        Activity main = openStarted();
        assertEquals(FullJobMainActivity.class, main.getClass());
        waitFor(() -> rows(main, R.id.recycler_view) == 3);
    }
}
