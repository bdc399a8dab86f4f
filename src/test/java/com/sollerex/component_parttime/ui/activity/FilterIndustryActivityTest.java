/*
 * Robolectric test for FilterIndustryActivity. It starts with industry "2" preselected, waits for
 * three industries to load from StubBackend, taps apply and checks that the result is RESULT_OK
 * with the same one-item list under "selectedIndustries".
 */
package com.sollerex.component_parttime.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.YYConstants;
import com.sollerex.component_parttime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.backend.StubBackend;

/**
 * The industry filter of the job lists: the industries come from the backend and the chosen ones
 * go back to the list that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterIndustryActivityTest {

    @Before
    public void start() {
        // Only the base URL is set, because this screen's request needs no member token.
        YYConstants.API_BASE_URL = StubBackend.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theChosenIndustriesGoBackToTheJobList() throws Exception {
        // An ArrayList is passed because it is Serializable, matching how the result is read back
        // with getSerializableExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterIndustryActivity.class)
                .putExtra("selectedIndustries", new ArrayList<>(Collections.singletonList("2")));
        FilterIndustryActivity filter = Robolectric.buildActivity(FilterIndustryActivity.class, intent).setup().get();
        RecyclerView industries = filter.findViewById(R.id.recycler_view_filter_list);
        // Polls for up to 10 seconds, idling the main looper, until the adapter exists and has at
        // least three items.
        long end = System.currentTimeMillis() + 10_000;
        while ((industries.getAdapter() == null || industries.getAdapter().getItemCount() < 3) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails on timeout and also if more than three industries arrive.
        assertEquals(3, industries.getAdapter().getItemCount());

        filter.findViewById(R.id.button_apply).performClick();
        ShadowActivity shadow = shadowOf(filter);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The list returned is the preselected one, since nothing was changed before apply was
        // tapped.
        assertEquals(Collections.singletonList("2"), (List<String>) shadow.getResultIntent().getSerializableExtra("selectedIndustries"));
    }
}
