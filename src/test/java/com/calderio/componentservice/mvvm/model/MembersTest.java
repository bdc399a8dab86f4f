/*
 * Drives GlobalModel's login, profile and deactivation calls against the StubBackend server,
 * blocking on each returned observable so the results can be asserted in order. Before each test
 * the API base URL is set to the server's address and the cached API service is cleared. Each test
 * then logs members in to get tokens and reads records back with those tokens.
 */
package com.calderio.componentservice.mvvm.model;

import static org.junit.Assert.assertEquals;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.commBean.UserToken;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.calderio.router.bean.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubBackend;

/**
 * Members who log in one after the other: each token answers with its own member's records, and a
 * deactivated account no longer logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /**
     * One model serves all the calls in a test. JUnit 4 builds a new test instance for each test
     * method, so no model state carries from one test to the next.
     */
    private final GlobalModel model = new GlobalModel();

    @Before
    public void pointAtBackend() {
        YYConstants.API_BASE_URL = StubBackend.start();
        // Cleared together with the URL change, so that later calls do not go through a service
        // object held over from before this test.
        GlobalApiServiceCache.globalApiService = null;
    }

    private String login(String mobile, String password) {
        // Prefixes the returned token with "bearer", the form the profile and deactivation calls
        // are given here. blockingFirst waits for the first emission of the login observable.
        return "bearer" + model.employeeLogin(mobile, password, "").blockingFirst().getData().getToken();
    }

    @Test
    public void twoMembersLoggedInOneAfterTheOtherEachSeeTheirOwnProfile() {
        String alex = login("+6591234567", "secret123");
        String oliver = login("+447700900123", "london2026");

        UserProfile.UserBean first = model.getUserProfile(alex).blockingFirst().getData();
        UserProfile.UserBean second = model.getUserProfile(oliver).blockingFirst().getData();
        assertEquals("Alex Tan", first.getMember_name());
        assertEquals("+6591234567", first.getMember_mobile());
        assertEquals("Oliver Brown", second.getMember_name());
        assertEquals("oliver.brown@example.co.uk", second.getMember_email());
    }

    @Test
    public void aDeactivatedAccountNoLongerLogsIn() {
        String dina = login("+6590002222", "dina2026");
        assertEquals(200, model.accountDeactivation(dina).blockingFirst().getCode());

        // Read as the whole envelope rather than through login(), because a refused login is
        // judged by its code and message, not by a token.
        BaseBean<UserToken.DataBean> again = model.employeeLogin("+6590002222", "dina2026", "").blockingFirst();
        assertEquals(422, again.getCode());
        assertEquals("This account has been deactivated", again.getMessage());
    }
}
