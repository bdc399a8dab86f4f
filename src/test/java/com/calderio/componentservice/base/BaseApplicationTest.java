package com.calderio.componentservice.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.basiclib.uitls.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A restart keeps the country the user chose and the login of the last run.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startRestoresChosenCountryAndLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils sp = SPUtils.getInstance(app);

        sp.putString(BaseApplication.SP_APP_COUNTRY, "8");
        sp.putString("user_token_v3", "token-of-last-run");
        app.onCreate();
        assertEquals(8, BaseApplication.APP_COUNTRY);
        assertFalse(BaseApplication.isTourist);

        // After a logout the next start is a tourist's.
        sp.putString("user_token_v3", "");
        app.onCreate();
        assertTrue(BaseApplication.isTourist);
        assertEquals(8, BaseApplication.APP_COUNTRY);
    }
}
