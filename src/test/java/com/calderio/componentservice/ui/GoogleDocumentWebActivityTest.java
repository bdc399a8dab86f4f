/*
 * Checks which address GoogleDocumentWebActivity hands to its web view for a given link. Each call
 * of loadedUrl starts the activity through startInstance, builds it from the recorded intent and
 * reads the last URL loaded. A PDF link is expected wrapped in the viewer address, with the link
 * URI-encoded as its url parameter. An image link is expected unchanged.
 */
package com.calderio.componentservice.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calderio.componentservice.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * Opening a document (invoice, resume, bursary file): office files and PDFs go through the
 * online document viewer, other links open as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleDocumentWebActivityTest {

    @BeforeClass
    public static void startBackend() {
        StubBackend.start();
    }

    private static String loadedUrl(String url) {
        Application app = RuntimeEnvironment.getApplication();
        GoogleDocumentWebActivity.startInstance("Invoice", url);
        // getNextStartedActivity removes the intent it returns, so two loadedUrl calls in one test
        // each read their own launch.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GoogleDocumentWebActivity.class.getName(), started.getComponent().getClassName());
        GoogleDocumentWebActivity activity = Robolectric.buildActivity(GoogleDocumentWebActivity.class, started).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.fl_content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pdfOpensInTheDocumentViewerAndImagesOpenDirectly() {
        String pdf = "http://127.0.0.1:9/files/invoice.pdf";
        // Uri.encode escapes the colon and slashes of the link. The expected string is built with
        // the same call rather than written out by hand.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf), loadedUrl(pdf));

        String image = "http://127.0.0.1:9/files/photo.png";
        assertEquals(image, loadedUrl(image));
    }
}
