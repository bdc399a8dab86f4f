package com.fenridor.yyjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenridor.yyjobs.entity.HKRelatedData;
import com.fenridor.yyjobs.http.ApiServiceCache;
import com.fenridor.yyjobs.ui.activity.HKRelatedIntermediariesActivity;
import com.fenridor.yyjobs.ui.activity.YYJobsAuthActivity;
import com.fenridor.yyjobs.ui.activity.job.MalayJobSearchResultActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.component_parttime.bean.JobAdapterBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * App shell jobs of the UK start (home feed, login to the main screen, the Me tab), the Malay search results and
 * the Hong Kong related intermediaries page, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShell2JobsTest {

    private SPUtils sp;

    @Before
    public void setUp() {
        YYConstants.API_BASE_URL = StubBackend.start();
        ApiServiceCache.apiService = null;
        sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("user_token_v3", "");
        BaseApplication.isTourist = true;
        country(17);
    }

    private void country(int country) {
        BaseApplication.APP_COUNTRY = country;
        sp.putString(BaseApplication.SP_APP_COUNTRY, String.valueOf(country));
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    private static List<?> rows(RecyclerView list) {
        return list.getAdapter() == null ? java.util.Collections.emptyList() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void ukHomeTabListsTheJobFeed() throws Exception {
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(com.sollerex.component_parttime.R.id.recycle_view_job_list);
        waitFor(() -> rows(feed).size() == 4);
        JobAdapterBean first = (JobAdapterBean) rows(feed).get(0);
        assertEquals("Banquet Server", first.getJobTitle());
        assertEquals("Harbour Hotel", first.getJob_employer_company_name());
    }

    @Test
    public void ukLoginByMobileOpensTheMainScreenAndAWrongPasswordStays() throws Exception {
        Activity auth = Robolectric.buildActivity(YYJobsAuthActivity.class).setup().get();
        EditText number = auth.findViewById(R.id.edit_text_nric_no);
        EditText password = auth.findViewById(R.id.edit_text_password);

        // The UK calling code is picked for the country: +44 and the typed number make the account.
        number.setText("7700900123");
        password.setText("wrong-one");
        auth.findViewById(R.id.button_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The account or password is incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals("", sp.getString("user_token_v3", ""));

        password.setText("london2026");
        auth.findViewById(R.id.button_login).performClick();
        waitFor(auth::isFinishing);
        assertTrue(sp.getString("user_token_v3", "").length() > 0);
        String main = null;
        for (String s = started(); s != null; s = started()) main = s.equals(UKMainActivity.class.getName()) ? s : main;
        assertEquals(UKMainActivity.class.getName(), main);
    }

    @Test
    public void meTabOpensTheLoginForAVisitorAndShowsTheProfileOfAMember() throws Exception {
        UKMainActivity visitor = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        visitor.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(YYJobsAuthActivity.class.getName(), started());

        sp.putString("user_token_v3", "member-token-uk");
        BaseApplication.isTourist = false;
        UKMainActivity member = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        member.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        waitFor(() -> {
            TextView email = member.findViewById(com.sollerex.app_malay.R.id.text_view_email_address);
            return email != null && "alex.tan@example.com".contentEquals(email.getText());
        });
        TextView credit = member.findViewById(com.sollerex.app_malay.R.id.text_view_profile_points);
        assertEquals("100 credits", credit.getText().toString());
    }

    @Test
    public void malaySearchResultsShowTheMatchingJobs() throws Exception {
        country(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MalayJobSearchResultActivity.class)
                .putExtra("search_text", "harbour");
        MalayJobSearchResultActivity activity = Robolectric.buildActivity(MalayJobSearchResultActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_job_searches);
        waitFor(() -> rows(list).size() > 0);
        assertEquals(2, rows(list).size());
        for (Object job : rows(list)) {
            assertEquals("Harbour Hotel", ((JobAdapterBean) job).getJob_employer_company_name());
        }
    }

    @Test
    public void hkRelatedIntermediaryIsSearchedAndPicked() throws Exception {
        country(2);
        AtomicReference<HKRelatedData> picked = new AtomicReference<>();
        LiveEventBus.get("event_select_related_intermediaries_hk", HKRelatedData.class).observeForever(picked::set);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HKRelatedIntermediariesActivity.class)
                .putExtra("hk_related_intermediaries", "32");
        HKRelatedIntermediariesActivity activity = Robolectric.buildActivity(HKRelatedIntermediariesActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_hk_related_intermediaries);

        // The member's current intermediary comes ticked.
        waitFor(() -> rows(list).size() == 3);
        assertTrue(((HKRelatedData) rows(list).get(1)).isSelected);

        // A search narrows the list; the tapped row is the one handed back.
        ((EditText) activity.findViewById(R.id.et_hk_related_intermediaries_search)).setText("island");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> rows(list).size() == 1);
        HKRelatedData island = (HKRelatedData) rows(list).get(0);
        assertEquals("Island Hospitality Staffing", island.name);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.button_hk_related_intermediaries_submit).performClick();
        waitFor(() -> picked.get() != null);
        assertEquals("33", picked.get().id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hkRelatedIntermediaryCanBeCleared() throws Exception {
        country(2);
        AtomicReference<String> posted = new AtomicReference<>();
        LiveEventBus.get("event_select_related_intermediaries_hk", HKRelatedData.class)
                .observeForever(d -> posted.set(d == null ? "cleared" : d.id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HKRelatedIntermediariesActivity.class)
                .putExtra("hk_related_intermediaries", "32");
        HKRelatedIntermediariesActivity activity = Robolectric.buildActivity(HKRelatedIntermediariesActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_hk_related_intermediaries);
        waitFor(() -> rows(list).size() == 3);
        activity.findViewById(R.id.button_hk_related_intermediaries_clear).performClick();
        waitFor(() -> posted.get() != null);
        assertEquals("cleared", posted.get());
    }
}
