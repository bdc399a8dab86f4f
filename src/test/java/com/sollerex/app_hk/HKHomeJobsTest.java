/*
 * Robolectric tests of the HK main screen, merchant list, merchant detail and job detail against
 * StubBackend, with country 2 set in memory and in shared preferences before each test. Tests
 * build HKMainActivity, wait for the adapters to fill from the stub, force a layout so rows can be
 * clicked, and follow started intents to the next activity. Some tests edit or swap the stub's
 * JSON records or route handlers and put the originals back afterwards. rows, layout and waitFor
 * carry the shared polling and layout steps.
 */
package com.sollerex.app_hk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.calderio.componentservice.utils.NumberUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollerex.app_hk.ui.main.HKMainActivity;
import com.sollerex.app_hk.ui.parttime.HKCooperateMerchantDetailActivity;
import com.sollerex.app_hk.ui.parttime.HKCooperateMerchantListActivity;
import com.sollerex.app_hk.ui.parttime.HKPartTimeJobDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * Hong Kong's main screen against the stand-in backend: the home shows the cooperating merchants,
 * "all" lists them, and a merchant's WhatsApp button records the interest and opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class HKHomeJobsTest {

    /**
     * Application captured in signIn; every test reads started intents, caches and preferences
     * from it.
     */
    private Application app;

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives each test its own token value.
        SPUtils.getInstance(app).putString("user_token_v3", "hk-home-" + System.nanoTime());
        // Cleared so the screens run for a signed-in member rather than a tourist.
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 2;
        // Country 2 is set both in BaseApplication and in SPUtils, so code reading either source
        // sees the same country.
        SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, "2");
    }

    @Test
    public void homeMerchantsListAndWhatsAppInterest() throws Exception {
        Intent intent = new Intent(app, HKMainActivity.class).putExtra("position", 0);
        FragmentActivity main = Robolectric.buildActivity(HKMainActivity.class, intent).setup().get();
        RecyclerView merchants = main.findViewById(R.id.rv_cooperate_merchant);
        // Two merchant rows are expected; rows counts adapter data, not drawn children.
        waitFor(() -> rows(merchants) == 2);

        // Waits past the one-second window between taps before clicking "all".
        Thread.sleep(1100);
        main.findViewById(R.id.tv_cooperate_merchant).performClick();
        idle();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(HKCooperateMerchantListActivity.class.getName(), list.getComponent().getClassName());
        FragmentActivity all = Robolectric.buildActivity(HKCooperateMerchantListActivity.class, list).setup().get();
        RecyclerView rows = all.findViewById(R.id.recycler_view_hk_cooperate_merchant);
        waitFor(() -> rows(rows) == 2);
        // Rows exist as views only after a layout pass, which getChildAt(0) needs.
        layout(rows);
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(HKCooperateMerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first merchant's id reaches the detail screen as the "id" string extra.
        assertEquals("71", detail.getStringExtra("id"));

        FragmentActivity merchant = Robolectric.buildActivity(HKCooperateMerchantDetailActivity.class, detail).setup().get();
        // The live JsonArray the stub appends to, so its size grows once the app posts an
        // interest.
        JsonArray interests = StubBackend.get().store().get("malaysia-hongkong-thailand").getAsJsonObject().getAsJsonArray("advertise_interested");
        int before = interests.size();
        Thread.sleep(1100);
        idle();
        merchant.findViewById(R.id.tv_cooperate_merchant_detail_whats_app).performClick();
        // The new entry lands at index before, and its type is checked to be "1".
        waitFor(() -> interests.size() == before + 1);
        assertEquals("1", interests.get(before).getAsJsonObject().get("type").getAsString());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The chat intent carries the merchant's phone number in its data URI.
        assertEquals("https://api.whatsapp.com/send?phone=85291234567", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aHomeJobRowOpensTheJobItShows() throws Exception {
        Intent intent = new Intent(app, HKMainActivity.class).putExtra("position", 0);
        FragmentActivity main = Robolectric.buildActivity(HKMainActivity.class, intent).setup().get();
        RecyclerView jobs = main.findViewById(R.id.rv_fb_jobs);
        waitFor(() -> rows(jobs) == 1);
        layout(jobs);
        View row = jobs.getChildAt(0);
        String title = ((TextView) row.findViewById(R.id.tv_job_title)).getText().toString();
        assertEquals("Banquet Server", title);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        Thread.sleep(1100);
        row.performClick();
        idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(HKPartTimeJobDetailActivity.class.getName(), detail.getComponent().getClassName());
        FragmentActivity job = Robolectric.buildActivity(HKPartTimeJobDetailActivity.class, detail).setup().get();
        TextView jobTitle = job.findViewById(com.sollerex.component_parttime.R.id.tv_job_title);
        waitFor(() -> jobTitle.getText().length() > 0);
        assertEquals(title, jobTitle.getText().toString());
    }

    @Test
    public void homeShowsTheBalanceThatThePayPagesRead() throws Exception {
        // Sets the YY Pay balance to 12.50 in the stub's member record before the screen loads.
        JsonObject balance = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001").getAsJsonObject("balance");
        balance.addProperty("yypay_total", "12.50");
        // the e-wallet's balance (the member's e-wallet record), which the YY Pay balance reports as salary_total
        JsonObject eWallet = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "wallet", "1001");
        // The original salary is kept so it can be restored at the end of the test.
        String salary = eWallet.get("salary").getAsString();
        eWallet.addProperty("salary", "3");
        Intent intent = new Intent(app, HKMainActivity.class).putExtra("position", 0);
        FragmentActivity main = Robolectric.buildActivity(HKMainActivity.class, intent).setup().get();
        TextView wallet = main.findViewById(R.id.tv_wallet_money);
        waitFor(() -> "12.50".equals(ACache.get(app).getAsString("cache_user_yypay_money")));
        idle();
        // The wallet shows the sum of both records: 12.50 plus 3 gives 15.5, formatted by
        // NumberUtils.
        assertEquals(NumberUtils.formatMoney("15.5"), wallet.getText().toString());
        assertEquals("3", ACache.get(app).getAsString("cache_user_salary_total"));
        // the points shown, where the points payment reads them
        assertEquals(((TextView) main.findViewById(R.id.tv_rewards_point)).getText().toString(),
                String.valueOf(com.android.basiclib.uitls.SPUtils.getInstance(app).getInt("cache_rewards_points", -1)));

        // A top-up that the backend holds: the top-up page's EventMessage(2052) refreshes the home's balance.
        balance.addProperty("yypay_total", "148.50");
        // Event 2052 is posted as the top-up page posts it; the home must reload the balance from
        // the backend.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.calderio.componentservice.commBean.EventMessage(2052, Boolean.TRUE));
        // 148.50 plus the salary of 3 gives 151.5.
        waitFor(() -> NumberUtils.formatMoney("151.5").equals(wallet.getText().toString()));
        assertEquals("148.50", ACache.get(app).getAsString("cache_user_yypay_money"));
        // Restores the salary so the shared stub record is as other tests expect it.
        eWallet.addProperty("salary", salary);
    }

    @Test
    public void mainScreenCachesTheMembersProfileForThePayAndNewsFeedPages() throws Exception {
        // Removing the entry first proves the main screen is the one that writes it.
        ACache.get(app).remove("cache_user_profile_v7");
        Robolectric.buildActivity(HKMainActivity.class, new Intent(app, HKMainActivity.class)).setup();
        waitFor(() -> ACache.get(app).getAsObject("cache_user_profile_v7") != null);
        assertEquals("Alex Tan", ((com.calderio.router.bean.UserProfile) ACache.get(app).getAsObject("cache_user_profile_v7"))
                .getData().getMember_name());
    }

    @Test
    public void homeTilesAreNamedAsTheyOpenAndThePointsAreTheRewardsOnes() throws Exception {
        // Reads the points from the stub record so the expected text follows whatever the record
        // holds.
        String points = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "money", "1001").getAsJsonObject("member").get("points").getAsString();
        Intent intent = new Intent(app, HKMainActivity.class).putExtra("position", 0);
        FragmentActivity main = Robolectric.buildActivity(HKMainActivity.class, intent).setup().get();
        TextView rewards = main.findViewById(R.id.tv_category_rewards);
        waitFor(() -> "YY Rewards".contentEquals(rewards.getText()));
        // the third tile opens the part-time training tab
        assertEquals("Training", ((TextView) main.findViewById(R.id.tv_category_training)).getText().toString());
        TextView point = main.findViewById(R.id.tv_rewards_point);
        // NumberUtils.formatNum gives the expected display form of the raw points.
        waitFor(() -> NumberUtils.formatNum(points).contentEquals(point.getText()));
    }

    @Test
    public void aFailedPullToRefreshStopsTheRefreshHeader() throws Exception {
        Intent intent = new Intent(app, HKMainActivity.class).putExtra("position", 0);
        FragmentActivity main = Robolectric.buildActivity(HKMainActivity.class, intent).setup().get();
        waitFor(() -> rows(main.findViewById(R.id.rv_fb_jobs)) == 1);
        String home = "/index.php/api/employee/home/index";
        // Keeps the working handler so the finally block can put it back.
        StubBackend.Handler served = StubBackend.get().route("GET", home);
        // Every home request now answers with a 500 envelope.
        StubBackend.get().route("GET", home, r -> StubBackend.get().envelope(500, "Server busy", null));
        try {
            SmartRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
            refresh.autoRefresh();
            // Passes only if the failed answer also ends the refresh animation.
            waitFor(() -> !refresh.isRefreshing());
        } finally {
            // Restoring in finally keeps the failing route from leaking into other tests, even
            // when the wait times out.
            StubBackend.get().route("GET", home, served);
        }
    }

    private static int rows(RecyclerView list) {
        // Returns -1 before an adapter is set, so waits comparing with a count keep polling.
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static void layout(RecyclerView list) {
        // A fixed 1080 by 1920 pixel measure and layout makes the list create row views that can
        // be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Twenty-second deadline; the condition is checked before any idling, so a state already
        // reached returns at once.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor moves the looper clock ahead by 20 ms, so tasks posted with short delays
            // also run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
