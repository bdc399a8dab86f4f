/*
 * Lays out a RangeBarView at full width and wrap-content height on a bare activity and records its
 * height. It then turns on the value box with setRectDialogShowing(true) and expects the view to
 * be taller. Idling the main looper after each change runs the pending layout pass, so getHeight
 * reflects the newest measure.
 */
package com.calderio.componentservice.widget.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The range slider of the full-time filters page.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeBarViewTest {

    @Test
    public void valueBoxTurnedOnAfterLayoutMakesRoomForTheValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeBarView bar = new RangeBarView(activity);
        activity.setContentView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int height = bar.getHeight();

        bar.setRectDialogShowing(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getHeight() > height);
    }
}
