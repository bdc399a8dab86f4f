/*
 * Opens PartTimeJobMainActivity at a chosen tab through its position extra, and
 * PartTimeSuperActivity with a fragment named by class, then checks what each page shows once
 * StubBackend's replies arrive. Before each test, signIn points the API at the backend, clears the
 * cached service, sets country 0 and stores a token unique to the test. waitFor idles the main
 * looper and polls a condition for up to 10 seconds, failing with an AssertionError if it never
 * holds.
 */
package com.sollerex.component_parttime.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.basiclib.entity.LoadAction;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.google.android.material.tabs.TabLayout;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.mvvm.vm.PartTimeJobDetailSuperViewModel;
import com.sollerex.component_parttime.ui.fragment.PartTimeTrainingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * The part-time main shell's tabs against the stand-in backend: Singapore's "my active", training
 * and Me tabs, and the Malaysian training page.
 */
@RunWith(RobolectricTestRunner.class)
public class PartTimeMainTabsTest {

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        // Cleared so the service is built again after the base URL above is set.
        PartTimeApiServiceCache.partTimeApiService = null;
        BaseApplication.APP_COUNTRY = 0;
        // nanoTime keeps the token unique to each test.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "parttime-tabs-" + System.nanoTime());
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

    /**
     * Returns null while the training fragment has no view yet, so waitFor can poll it without a
     * NullPointerException.
     */
    private static TabLayout training(PartTimeJobMainActivity main) {
        View tab = main.mTrainingFragment.getView();
        return tab == null ? null : tab.findViewById(R.id.tabLayout);
    }

    @Test
    public void myActiveCountsTheWaitingListAndTrainingListsTheVideos() throws Exception {
        // Joins job 502's waiting list through the view model directly, with no screen, and waits
        // for STATE_SUCCESS. This gives the member one waiting entry before the main screen loads.
        PartTimeJobDetailSuperViewModel join = new PartTimeJobDetailSuperViewModel(null);
        AtomicReference<Integer> joined = new AtomicReference<>();
        join.getActionLiveData().observeForever(action -> joined.set(action.action));
        join.waitingApply("502");
        waitFor(() -> joined.get() != null && joined.get() == LoadAction.STATE_SUCCESS);
        // The position extra picks the starting tab, and this test reads the my-active counters
        // there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobMainActivity.class).putExtra("position", 1);
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class, intent).setup().get();
        TextView waiting = main.findViewById(R.id.tv_part_time_my_active_waiting_list);
        // The waiting count must read 1 from the join above, and pending must stay 0 because
        // nothing was applied for.
        waitFor(() -> "1".equals(waiting.getText().toString()));
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_part_time_my_active_pending)).getText().toString());

        main.findViewById(R.id.cl_part_time_training).performClick();
        // An "All" tab, then one per category.
        waitFor(() -> training(main) != null && training(main).getTabCount() == 3);
        TabLayout categories = training(main);
        assertEquals("Hospitality", ((TextView) categories.getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText().toString());
    }

    @Test
    public void theMeTabShowsTheTurnUpRate() throws Exception {
        // Opens at position 4, where the rates are read once they have text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobMainActivity.class).putExtra("position", 4);
        PartTimeJobMainActivity main = Robolectric.buildActivity(PartTimeJobMainActivity.class, intent).setup().get();
        waitFor(() -> main.findViewById(R.id.tv_no_show_value) != null
                && ((TextView) main.findViewById(R.id.tv_no_show_value)).getText().length() > 0);
        // 1 no-show and 1 cancellation of 18 booked jobs.
        assertEquals("6%", ((TextView) main.findViewById(R.id.tv_no_show_value)).getText().toString());
        // Each rate is 1 out of 18, about 5.56%. The expected 6% means it is rounded to the
        // nearest whole percent; cutting it off would give 5%.
        assertEquals("6%", ((TextView) main.findViewById(R.id.tv_cancel_value)).getText().toString());
    }

    @Test
    public void theMalaysianTrainingTabShowsTheTrainingPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartTimeSuperActivity.class)
                .putExtra("clazzName", PartTimeTrainingFragment.class.getName());
        // PartTimeSuperActivity is given the training fragment's class name under clazzName. A
        // single idle lets queued work run before the WebView is read.
        PartTimeSuperActivity host = Robolectric.buildActivity(PartTimeSuperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = host.findViewById(R.id.web_view_part_time_training);
        // The shadow records the URL passed to the WebView, so no polling is needed. It must be
        // StubBackend's base URL plus /training/index.html.
        assertEquals(YYConstants.API_BASE_URL + "/training/index.html", shadowOf(page).getLastLoadedUrl());
    }
}
