/*
 * Walks the resume designer the way a user does under Robolectric: the Korean home screen's CV
 * entry starts YYResumeActivity, a featured template leads to its detail and then the editor, and
 * every section the add-section list offers is opened and popped in turn. Helpers find the top
 * visible fragment, search nested fragment managers and the view tree, force a RecyclerView to lay
 * out at a fixed size so row view holders exist, and click a view inside a given row. waitFor
 * idles the main looper between polls, so each step waits for asynchronous loads and fragment
 * transactions.
 */
package com.sollerex.component_resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.sollerex.component_resume.http.ResumeApiServiceCache;
import com.sollerex.component_resume.ui.fragment.EditResumeFragment;
import com.sollerex.component_resume.ui.fragment.ResumeBasicEditorFragment;
import com.sollerex.component_resume.ui.fragment.ResumeDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.yokeyword.fragmentation.SupportActivity;
import stub.backend.StubBackend;

/**
 * The resume designer's screens as the user walks them from the designer's entry: a featured
 * template, its detail, the editor, and each section editor that "add section" offers.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeScreensTest {

    @Before
    public void signIn() {
        // Same sign-in as the job tests: a static base URL, no cached API service left over, and a
        // token that differs per test.
        YYConstants.API_BASE_URL = StubBackend.start();
        ResumeApiServiceCache.resumeApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "resume-" + System.nanoTime());
    }

    @Test
    public void aFeaturedTemplateLeadsToTheEditorAndEverySectionEditorOpens() throws Exception {
        // The country home's CV creator entry opens the designer.
        koreaHome().getView().findViewById(com.sollerex.app_korea.R.id.ll_training).performClick();
        // A condition that already holds idles the main looper once, so the click's work runs and
        // the activity it starts is recorded.
        waitFor(() -> true);
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The entry must start YYResumeActivity; that same intent is then used to build the host.
        org.junit.Assert.assertEquals(YYResumeActivity.class.getName(), started.getComponent().getClassName());
        YYResumeActivity host = Robolectric.buildActivity(YYResumeActivity.class, started).setup().get();
        // The featured list is recognised by its rows holding ll_item_featured_root, and since
        // that id is the row's own root, click targets the row view itself.
        RecyclerView featured = waitForList(host, R.id.ll_item_featured_root);
        click(featured, 0, R.id.ll_item_featured_root);
        waitFor(() -> top(host) instanceof ResumeDetailFragment);
        waitFor(() -> ((android.view.ViewGroup) host.findViewById(R.id.ll_resume_detail_container)).getChildCount() > 0);
        host.findViewById(R.id.ll_resume_detail_edit).performClick();
        waitFor(() -> top(host) instanceof EditResumeFragment);
        // The basic editor sits inside EditResumeFragment's child fragments, so find searches
        // nested managers.
        ResumeBasicEditorFragment editor = find(host.getSupportFragmentManager(), ResumeBasicEditorFragment.class);
        assertNotNull(editor);
        RecyclerView sections = editor.getView().findViewById(R.id.recycler_view_resume_basic_editor_add_section);
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        int count = sections.getAdapter().getItemCount();
        // Each pass records the top fragment, taps the row's add icon, waits for a different
        // fragment on top, checks it is shown, then pops it and waits for the earlier one to
        // return so the next row is tapped from the same screen.
        for (int i = 0; i < count; i++) {
            Fragment before = top(host);
            // Laid out again each pass because another fragment was shown over the list during the
            // previous one.
            layout(sections);
            click(sections, i, R.id.iv_item_add_section);
            waitFor(() -> top(host) != before);
            Fragment section = top(host);
            // The message is the section fragment's class name, so a failure says which section
            // editor did not show.
            assertTrue(section.getClass().getSimpleName(), section.getView() != null && section.getView().isShown());
            ((me.yokeyword.fragmentation.SupportFragment) section).pop();
            waitFor(() -> top(host) == before);
        }
    }

    /**
     * Scans from the end of the manager's list and returns the last fragment that is added and not
     * hidden; null if there is none.
     */
    private static Fragment top(SupportActivity host) {
        java.util.List<Fragment> list = host.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isAdded() && !list.get(i).isHidden()) return list.get(i);
        }
        return null;
    }

    /**
     * Depth-first over each fragment and then its child manager, returning the first instance of
     * the type in that order, or null.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The first shown list whose rows hold the given view. */
    private static RecyclerView waitForList(SupportActivity host, int rowViewId) throws InterruptedException {
        // A one-element array lets the lambda hand the found list back, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> (found[0] = listWith(host.getWindow().getDecorView(), rowViewId)) != null);
        return found[0];
    }

    private static RecyclerView listWith(View root, int rowViewId) {
        // Only lists with at least one item are checked; laying out first creates the view holder
        // at position 0 so its item view can be tested for rowViewId.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null && ((RecyclerView) root).getAdapter().getItemCount() > 0) {
            layout((RecyclerView) root);
            RecyclerView.ViewHolder holder = ((RecyclerView) root).findViewHolderForAdapterPosition(0);
            if (holder != null && holder.itemView.findViewById(rowViewId) != null) return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView list = listWith(((android.view.ViewGroup) root).getChildAt(i), rowViewId);
                if (list != null) return list;
            }
        }
        return null;
    }

    private static void layout(RecyclerView list) {
        // Exact measure and layout at 480 by 4000 pixels, so the list binds rows without relying
        // on the test window to lay it out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static void click(RecyclerView list, int position, int viewId) {
        layout(list);
        // Scrolling and then laying out again gives the wanted position a bound view holder; the
        // assertion messages name the row that failed.
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        // The wanted id may be the row's root view itself, which findViewById on that view would
        // also find but is checked first.
        View target = holder.itemView.getId() == viewId ? holder.itemView : holder.itemView.findViewById(viewId);
        assertNotNull("view in row " + position, target);
        target.performClick();
    }

    /** The Korean home screen (country 10) as the main screen shows it, signed in. */
    static androidx.fragment.app.Fragment koreaHome() throws InterruptedException {
        // Signed-in member and country 10 are set on the statics before the main activity is
        // built.
        com.calderio.componentservice.base.BaseApplication.isTourist = false;
        com.calderio.componentservice.base.BaseApplication.APP_COUNTRY = 10;
        androidx.fragment.app.FragmentActivity main = Robolectric.buildActivity(com.sollerex.app_korea.ui.main.KoreaMainActivity.class).setup().get();
        androidx.fragment.app.Fragment[] home = new androidx.fragment.app.Fragment[1];
        // Waits until a KoreaHomeFragment with a view exists; if several match, the last one in
        // the manager's list is kept.
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.sollerex.app_korea.ui.main.KoreaHomeFragment && f.getView() != null) home[0] = f;
            }
            return home[0] != null;
        });
        // Each call consumes one recorded start, so this empties the queue and the next
        // getNextStartedActivity returns only what the test's own tap started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened itself is not part of this path
        }
        return home[0];
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls up to 20 seconds, idling the main looper before each check and pausing 20 ms after a
     * miss; throws AssertionError on timeout.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
