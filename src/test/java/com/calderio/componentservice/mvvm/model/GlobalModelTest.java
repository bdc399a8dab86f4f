/*
 * Runs GlobalModel's calls against the backend that StubBackend.start() serves, reading each
 * result with blockingFirst on the returned stream. The setup points both the API and the Google
 * Maps base URLs there, so geocoding is answered locally too. Each test makes its own token from
 * System.nanoTime, so members do not share saved data across tests.
 */
package com.calderio.componentservice.mvvm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.commBean.PaymentConfig;
import com.calderio.componentservice.entity.GoogleGEOBean;
import com.calderio.componentservice.entity.GoogleLocationBean;
import com.calderio.componentservice.entity.MyLocalContact;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.calderio.router.bean.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.backend.StubBackend;

/**
 * The shared calls of GlobalModel against the stand-in backend: what the member saves is what
 * later reads show, and only the member's own data changes.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalModelTest {

    private final GlobalModel model = new GlobalModel();

    @Before
    public void pointAtBackend() {
        YYConstants.API_BASE_URL = StubBackend.start();
        YYConstants.GOOGLE_MAPS_BASE_URL = YYConstants.API_BASE_URL;
        // Reset after the base URLs are set, so that the next call does not reuse the service
        // cached before this test.
        GlobalApiServiceCache.globalApiService = null;
    }

    @Test
    public void savedSettingsAndProfileAreReadBack() {
        String token = "bearer" + "member-" + System.nanoTime();
        // A second member, used to show that one member's save leaves another member's settings
        // unchanged.
        String other = "bearer" + "other-" + System.nanoTime();

        // A token the backend has not seen yet reads back avoid_on as 0.
        assertEquals(0, model.getPaymentConfig(token, "device-1").blockingFirst().getData().avoid_on);
        BaseBean<PaymentConfig> saved = model.setPaymentConfig(token, "device-1", "1", "", "", "", "123456").blockingFirst();
        assertEquals(200, saved.getCode());
        PaymentConfig config = model.getPaymentConfig(token, "device-1").blockingFirst().getData();
        // The "1" sent to setPaymentConfig reads back as avoid_on 1, and is_set also becomes 1
        // once a config is saved.
        assertEquals(1, config.avoid_on);
        assertEquals(1, config.is_set);
        assertEquals(0, model.getPaymentConfig(other, "device-2").blockingFirst().getData().avoid_on);

        model.improveAdditionalInfo(token, "Alex Tan", "1", "1995-04-12", "S7654321A", "Singaporean", "1", "None").blockingFirst();
        UserProfile.UserBean profile = model.getUserProfile(token).blockingFirst().getData();
        // The NRIC passed to improveAdditionalInfo is what getUserProfile later returns for the
        // same token.
        assertEquals("S7654321A", profile.getMember_nric());
    }

    @Test
    public void syncedContactsShowWhichAreMembers() {
        String token = "bearer" + "contacts-" + System.nanoTime();
        MyLocalContact friend = new MyLocalContact();
        friend.name = "Bella";
        friend.phone = "98765432";
        MyLocalContact stranger = new MyLocalContact();
        stranger.name = "Carl";
        stranger.phone = "91110000";

        assertTrue(model.syncLocalContacts(token, Arrays.asList(friend, stranger)).blockingFirst().getData());
        List<MyLocalContact> found = model.getRemoteContacts(token, 1, "").blockingFirst().getData().list;
        // Both synced contacts come back in the order they were sent: Bella is a member with id
        // "1002", Carl is not.
        assertEquals(2, found.size());
        assertTrue(found.get(0).app_member);
        assertEquals("1002", found.get(0).member_id);
        assertEquals(false, found.get(1).app_member);

        // matchContacts takes the contacts as a JSON string; Carl, who is not a member, matches
        // nothing, so the list is empty.
        List<MyLocalContact> matched = model.matchContacts(token, "[{\"name\":\"Carl\",\"phone\":\"91110000\"}]").blockingFirst().getData();
        assertEquals(Collections.emptyList(), matched);
    }

    @Test
    public void positionAndPostalCodeAreGeocoded() {
        // Latitude and longitude are passed as strings; the second address component of the first
        // result holds the city name.
        GoogleGEOBean address = model.getGoogleGEOAddress("1.2841", "103.8515").blockingFirst();
        assertEquals("1 Raffles Place, Singapore 048616", address.results.get(0).formatted_address);
        assertEquals("Singapore", address.results.get(0).address_components.get(1).long_name);

        GoogleLocationBean postcode = model.transformZip2Location("SW1A 2AA").blockingFirst();
        assertEquals("OK", postcode.status);
        assertEquals("51.5034", postcode.results.get(0).geometry.location.lat);
        // A postal code that the backend cannot place gives status "ZERO_RESULTS" instead of "OK".
        assertEquals("ZERO_RESULTS", model.transformZip2Location("00000").blockingFirst().status);
    }
}
