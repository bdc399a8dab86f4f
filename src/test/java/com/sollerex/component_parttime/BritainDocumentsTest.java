package com.sollerex.component_parttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.sollerex.component_parttime.mvvm.vm.BritainChallenge25ViewModel;
import com.sollerex.component_parttime.mvvm.vm.BritainTransportModeViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

/**
 * UK documents of the part-time Me tab: the mode of transport and the Challenge 25 pledge.
 */
@RunWith(RobolectricTestRunner.class)
public class BritainDocumentsTest {

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        PartTimeApiServiceCache.partTimeApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "pt2b-" + System.nanoTime());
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

    @Test
    public void transportModeIsChosenFromTheOffered() throws Exception {
        BritainTransportModeViewModel transport = new BritainTransportModeViewModel();
        transport.getBritainTransportList();
        waitFor(() -> transport.mTransportListLiveData.getValue() != null);
        assertEquals("Car", transport.mTransportListLiveData.getValue().get(0));

        transport.mTransportModeStr = "Car,Bicycle";
        transport.submitBritainTransportMode();
        waitFor(() -> transport.mSubmitLiveData.getValue() != null);
        assertTrue(transport.mSubmitLiveData.getValue());
        // the Me tab and this page read the modes from the profile's info
        String token = SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", "");
        assertEquals(java.util.Arrays.asList("Car", "Bicycle"), GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().getData().getInfo().info_vehicle);

        transport.mSubmitLiveData.setValue(null);
        transport.mTransportModeStr = "Boat";
        transport.submitBritainTransportMode();
        waitFor(() -> transport.mSubmitLiveData.getValue() != null);
        assertFalse(transport.mSubmitLiveData.getValue());
        assertEquals("Unknown mode of transport: Boat", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void challenge25IsPledged() throws Exception {
        BritainChallenge25ViewModel challenge = new BritainChallenge25ViewModel();
        challenge.submitBritainChallenge25();
        waitFor(() -> challenge.mSubmitLiveData.getValue() != null);
        assertTrue(challenge.mSubmitLiveData.getValue());
        String token = SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", "");
        assertEquals("1", GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().getData().getInfo().challenge_25);
    }
}
