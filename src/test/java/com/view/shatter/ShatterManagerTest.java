/*
 * Builds a FragmentActivity whose intent carries a "member" extra, attaches a FormShatter to a
 * FrameLayout through ShatterManager, and checks three things: the container's only child is the
 * view handed to initView, the extra arrives, and findShatter returns the instance. It then
 * resumes the host and expects one onResume, removes the shatter, and expects an empty container,
 * empty lookups and no further lifecycle calls.
 */
package com.view.shatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.calderio.componentservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A screen part (the additional-info forms are built from them) is shown in its container, sees
 * the host's intent and lifecycle, and goes away when removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShatterManagerTest {

    /**
     * Records what the manager hands it, so the test can assert on the view, the extra and how
     * many times onResume ran.
     */
    static class FormShatter extends Shatter {
        String extra;
        View shownView;
        int resumed;

        @Override
        public int getLayoutResId() {
            return R.layout.layout_placeholder_normal_no_status;
        }

        @Override
        public void initView(@Nullable View view, @Nullable Intent intent) {
            shownView = view;
            // The intent parameter is nullable, so a null intent leaves extra null instead of
            // throwing.
            extra = intent == null ? null : intent.getStringExtra("member");
        }

        @Override
        public void onResume() {
            resumed++;
        }
    }

    @Test
    public void shatterIsShownFollowsTheHostAndIsRemoved() {
        Intent intent = new Intent().putExtra("member", "Alex");
        // Only create() runs before addShatter, so no resume has happened yet and the count starts
        // at zero.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).create();
        FragmentActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        ShatterManager manager = new ShatterManager(activity);
        FormShatter shatter = new FormShatter();
        manager.addShatter(container, shatter);

        assertEquals(1, container.getChildCount());
        assertSame(container.getChildAt(0), shatter.shownView);
        assertEquals("Alex", shatter.extra);
        assertSame(shatter, manager.findShatter(FormShatter.class));

        controller.start().resume();
        assertEquals(1, shatter.resumed);

        manager.remove(shatter);
        assertEquals(0, container.getChildCount());
        assertNull(manager.findShatter(FormShatter.class));
        assertTrue(manager.findAllShatter(FormShatter.class).isEmpty());

        // A second resume after removal must leave the count at 1, proving the removed shatter no
        // longer follows the host.
        controller.pause().resume();
        assertEquals(1, shatter.resumed);
        assertFalse(activity.isFinishing());
    }
}
