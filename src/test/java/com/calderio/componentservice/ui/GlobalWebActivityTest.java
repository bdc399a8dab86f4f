/*
 * Checks GlobalWebActivity as started through its static startInstance. The recorded intent must
 * target that activity, and the activity built from it must show the given title and load the
 * given address in the web view that is the content frame's first child. A second test calls the
 * page's phone bridge method on an inner bridge instance and checks that the activity keeps
 * running.
 */
package com.calderio.componentservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a web page (terms, help, banners): the shared web screen shows the given title and loads
 * the given address.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalWebActivityTest {

    @Test
    public void opensThePageWithItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalWebActivity.startInstance("Terms of use", "https://sg.portal.example/terms.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // startInstance launches from the application, so the intent is read from the
        // application's shadow rather than from an activity.
        assertEquals(GlobalWebActivity.class.getName(), intent.getComponent().getClassName());

        GlobalWebActivity activity = Robolectric.buildActivity(GlobalWebActivity.class, intent).setup().get();
        EasyTitleBar titleBar = activity.findViewById(R.id.easy_title_bar);
        assertEquals("Terms of use", titleBar.getTitle().toString());
        FrameLayout content = activity.findViewById(R.id.fl_content);
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("https://sg.portal.example/terms.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void phoneCallFromAPageOpenedByStartInstanceDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalWebActivity.startInstance("Help", "https://sg.portal.example/help.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        GlobalWebActivity activity = Robolectric.buildActivity(GlobalWebActivity.class, intent).setup().get();

        // Only isFinishing is asserted, so any dialog or intent this call raises is not inspected.
        activity.new H5CallBackAndroid().callPhone("61234567");
        assertFalse(activity.isFinishing());
    }
}
