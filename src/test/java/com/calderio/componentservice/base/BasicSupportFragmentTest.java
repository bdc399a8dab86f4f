/*
 * Runs BasicSupportFragment pages inside a small SupportActivity host whose only view is a
 * FrameLayout with a generated id. Pages are placed with loadRootFragment and pushed with start.
 * Each test then checks which fragment is on top, whether the host is finishing, or whether a
 * page's presenter is set.
 */
package com.calderio.componentservice.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.calderio.componentservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Closing a page (finishPage, used by most screens' back and done buttons) returns to the page
 * below it, and closing the first page closes its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicSupportFragmentTest {

    public static class HostActivity extends SupportActivity {
        /**
         * Static so that the tests can pass the same id to loadRootFragment that onCreate gives
         * the container.
         */
        static final int CONTAINER = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate and setContentView, so that the views created afterwards
            // use this theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    public static class Page extends BasicSupportFragment {
        boolean initialised;

        @Override
        public int getLayoutResId() {
            return R.layout.layout_placeholder_normal_no_status;
        }

        @Override
        public void init() {
            // Records that the base class called init while showing the page; the first test
            // asserts it after start.
            initialised = true;
        }
    }

    @Test
    public void finishPageGoesBackThenClosesTheScreen() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Page first = new Page();
        Page second = new Page();
        activity.loadRootFragment(HostActivity.CONTAINER, first);
        // Pushes second above first in the same container, so that second becomes the top
        // fragment.
        activity.start(second);
        assertTrue(second.initialised);
        assertSame(second, activity.getTopFragment());

        // With first still below, closing second only pops back to first and leaves the activity
        // running.
        second.finishPage();
        assertSame(first, activity.getTopFragment());
        assertFalse(activity.isFinishing());

        // first is now the only page, so finishPage closes the host activity itself.
        first.finishPage();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageOfThePlainPresenterTypeGetsOne() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        BasicSupportFragment<?> page = com.fenridor.yyjobs.ui.fragment.auth.EmployerSigUpSuccessFragment.newInstance();
        activity.loadRootFragment(HostActivity.CONTAINER, page);
        // Only checks that loading the page set mPresenter to something non-null, not which
        // presenter it is.
        assertNotNull(page.mPresenter);
    }
}
