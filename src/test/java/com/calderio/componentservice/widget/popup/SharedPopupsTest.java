/*
 * Shows AreYouSureV13Popup and NewsfeedReportOptionPopup through XPopup.Builder.asCustom on newly
 * built activities, then clicks their views to check which callbacks run. The show helper drains
 * the main looper after showing, so any work the popup posts has run before its views are looked
 * up. Each later click is followed by another idle for the same reason.
 */
package com.calderio.componentservice.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calderio.componentservice.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stub.backend.StubBackend;

/**
 * The shared popups as the feature screens show them (through XPopup.Builder.asCustom).
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPopupsTest {

    @BeforeClass
    public static void startBackend() {
        StubBackend.start();
    }

    /**
     * Each call builds its own host activity, so a popup shown twice is attached to a new activity
     * the second time.
     */
    private static BasePopupView show(BasePopupView popup) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BasePopupView shown = new XPopup.Builder(activity).asCustom(popup).show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void areYouSureRunsTheActionOnlyOnConfirm() {
        int[] confirmed = new int[1];
        // The confirm action counts its calls, so the test can tell no run from one run.
        AreYouSureV13Popup popup = new AreYouSureV13Popup(Robolectric.buildActivity(Activity.class).setup().get(),
                "Delete the document?", "Click confirm to delete.", () -> confirmed[0]++);
        show(popup);
        assertEquals("Delete the document?", ((TextView) popup.findViewById(R.id.tv_popup_title)).getText().toString());

        // Cancel must close the popup without running the action; the count is read after the
        // looper is drained.
        popup.findViewById(R.id.tv_popup_cancel).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, confirmed[0]);

        // The same popup object is shown again on a new activity before confirm is clicked.
        show(popup);
        popup.findViewById(R.id.tv_popup_go).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, confirmed[0]);
        assertFalse(popup.isShow());
    }

    @Test
    public void reportOptionsOfferBlockOnlyWhenAllowed() {
        boolean[] blocked = new boolean[1];
        NewsfeedReportOptionPopup.OnReportListener listener = new NewsfeedReportOptionPopup.OnReportListener() {
            @Override
            public void onProfileInfoClick() {
            }

            @Override
            public void onReport() {
            }

            @Override
            public void onBlock() {
                blocked[0] = true;
            }
        };
        // Built with false, the popup hides the block option. The given name is placed into the
        // profile option's text.
        NewsfeedReportOptionPopup notAllowed = new NewsfeedReportOptionPopup(Robolectric.buildActivity(Activity.class).setup().get(), false, "Ann", listener);
        show(notAllowed);
        assertEquals(View.GONE, notAllowed.findViewById(R.id.tv_option_block).getVisibility());
        assertEquals("View Ann's profile", ((TextView) notAllowed.findViewById(R.id.tv_option_profile)).getText().toString());

        NewsfeedReportOptionPopup allowed = new NewsfeedReportOptionPopup(Robolectric.buildActivity(Activity.class).setup().get(), true, "Ann", listener);
        show(allowed);
        View block = allowed.findViewById(R.id.tv_option_block);
        assertEquals(View.VISIBLE, block.getVisibility());
        // Only the popup built with true shows block, and clicking it reaches onBlock.
        block.performClick();
        assertTrue(blocked[0]);
    }
}
