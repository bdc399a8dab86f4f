/*
 * Walks YYResumeActivity the way a member reaches it. Setup builds the Korean main screen, taps
 * its ll_training entry to start the resume activity, then taps the first featured template and
 * its edit button until EditResumeFragment is on top. Both tests continue from that editor, using
 * top and find for fragments, listWith and click for rows, and shows for text. These helpers force
 * each RecyclerView into a fixed 480 by 4000 px layout so rows are bound without a real screen.
 * Intents started by earlier screens are drained before one is asserted.
 */
package com.sollerex.component_resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollerex.app_korea.ui.main.KoreaHomeFragment;
import com.sollerex.app_korea.ui.main.KoreaMainActivity;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.http.ResumeApiServiceCache;
import com.sollerex.component_resume.ui.fragment.EditResumeFragment;
import com.sollerex.component_resume.ui.fragment.EditResumeSkillFragment;
import com.sollerex.component_resume.ui.fragment.ResumeBasicEditorFragment;
import com.sollerex.component_resume.ui.fragment.ResumeChangeTemplateFragment;
import com.sollerex.component_resume.ui.fragment.ResumeDetailFragment;
import com.sollerex.component_resume.ui.fragment.ResumeExportPdfFragment;
import com.sollerex.component_resume.ui.fragment.ResumeMyDesignsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import stub.backend.StubBackend;

/**
 * The resume designer's jobs as a member walks them: the Korean main screen's home (country 10),
 * its CV creator entry, a featured template, its editor, preview and export, against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeFromStartTest {

    /**
     * The resume activity built in setup from the intent the home screen started. Both tests work
     * on it.
     */
    private YYResumeActivity host;

    @Before
    public void openTheDesignerFromTheKoreanHome() throws Exception {
        YYConstants.API_BASE_URL = StubBackend.start();
        // Cleared so the resume service is built again after the base URL above is set.
        ResumeApiServiceCache.resumeApiService = null;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "resume-" + System.nanoTime());
        BaseApplication.isTourist = false;
        // Set before the main screen is built, together with the non-tourist flag above.
        BaseApplication.APP_COUNTRY = 10;
        KoreaMainActivity main = Robolectric.buildActivity(KoreaMainActivity.class).setup().get();
        Fragment[] home = new Fragment[1];
        // home is a one-slot array so the lambda can store the fragment it finds. find searches
        // child fragment managers too, and the home's view must exist before its entry can be
        // clicked.
        waitFor(() -> (home[0] = find(main.getSupportFragmentManager(), KoreaHomeFragment.class)) != null && home[0].getView() != null);
        // Drains every intent the main screen started by itself, so the next one read is the one
        // started by the tap below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened by itself is not part of this path
        }
        home[0].getView().findViewById(com.sollerex.app_korea.R.id.ll_training).performClick();
        // Ten rounds of idle with short sleeps give the tap's activity start time to be recorded
        // before it is read.
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YYResumeActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent gives the resume activity the same extras the home
        // screen set.
        host = Robolectric.buildActivity(YYResumeActivity.class, started).setup().get();
        // a featured template, then its detail, then the editor
        RecyclerView[] featured = new RecyclerView[1];
        // listWith searches the whole window for the first populated list whose row 0 contains
        // ll_item_featured_root.
        waitFor(() -> (featured[0] = listWith(host.getWindow().getDecorView(), R.id.ll_item_featured_root)) != null);
        click(featured[0], 0, R.id.ll_item_featured_root);
        // The detail counts as shown only when ResumeDetailFragment is on top and its container
        // has a child view.
        waitFor(() -> top() instanceof ResumeDetailFragment
                && ((android.view.ViewGroup) host.findViewById(R.id.ll_resume_detail_container)).getChildCount() > 0);
        host.findViewById(R.id.ll_resume_detail_edit).performClick();
        // Setup ends only when the edit button has put EditResumeFragment on top.
        waitFor(() -> top() instanceof EditResumeFragment);
    }

    @Test
    public void anAddedSkillShowsInTheEditorAndTheResumeInMyDesigns() throws Exception {
        // find walks nested fragment managers, so the basic editor is found wherever it is
        // attached. top would return EditResumeFragment instead.
        ResumeBasicEditorFragment editor = find(host.getSupportFragmentManager(), ResumeBasicEditorFragment.class);
        RecyclerView sections = editor.getView().findViewById(R.id.recycler_view_resume_basic_editor_add_section);
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        List<?> offered = ((BaseQuickAdapter<?, ?>) sections.getAdapter()).getData();
        // The index of the section whose key is skills. If several match, the last one is kept; if
        // none match, it stays -1.
        int skills = -1;
        for (int i = 0; i < offered.size(); i++) {
            if ("skills".equals(((ResumeCommonDataBean) offered.get(i)).key)) skills = i;
        }
        click(sections, skills, R.id.iv_item_add_section);
        waitFor(() -> top() instanceof EditResumeSkillFragment);
        ((EditText) top().getView().findViewById(R.id.et_edit_resume_skill_name)).setText("Latte art");
        ((EditText) top().getView().findViewById(R.id.et_edit_resume_skill_des)).setText("Hearts and rosettas");
        // Saving must return to EditResumeFragment, after which the editor's rows are searched for
        // the new skill name.
        top().getView().findViewById(R.id.ll_edit_resume_skill_save).performClick();
        waitFor(() -> top() instanceof EditResumeFragment);
        RecyclerView rows = editor.getView().findViewById(R.id.recycler_view_resume_basic_editor);
        waitFor(() -> shows(rows, "Latte art"));

        host.onBackPressedSupport();
        waitFor(() -> top() instanceof ResumeDetailFragment);
        // Two backs leave the editor and then the detail page. The second wait only needs the
        // detail to stop being on top.
        host.onBackPressedSupport();
        waitFor(() -> !(top() instanceof ResumeDetailFragment));
        host.findViewById(R.id.rl_resume_main_my_designs).performClick();
        ResumeMyDesignsFragment[] designs = new ResumeMyDesignsFragment[1];
        // Exactly one design is expected in My designs for this test's fresh token.
        waitFor(() -> (designs[0] = find(host.getSupportFragmentManager(), ResumeMyDesignsFragment.class)) != null
                && designs[0].getView() != null && rows(designs[0].getView()) == 1);
    }

    @Test
    public void thePreviewChangesTheTemplateAndExportsAPdf() throws Exception {
        host.findViewById(R.id.rl_edit_resume_preview).performClick();
        // the preview shows the design before its template is changed (the detail page below holds an image of its own)
        Fragment[] preview = new Fragment[1];
        // The wait needs iv_preview_resume inside PreviewResumeFragment's own view, so the image
        // on the detail page underneath cannot satisfy it.
        waitFor(() -> (preview[0] = find(host.getSupportFragmentManager(), com.sollerex.component_resume.ui.fragment.PreviewResumeFragment.class)) != null
                && preview[0].getView() != null && preview[0].getView().findViewById(R.id.iv_preview_resume) != null);
        host.findViewById(R.id.ll_preview_resume_change_template).performClick();
        // The template list must have more than one row, because row 1 is chosen below.
        waitFor(() -> top() instanceof ResumeChangeTemplateFragment && rows(top().getView()) > 1);
        Fragment change = top();
        RecyclerView templates = change.getView().findViewById(R.id.recycler_view_change_resume_template);
        com.sollerex.component_resume.bean.response.ResumeFeaturedListData chosen =
                (com.sollerex.component_resume.bean.response.ResumeFeaturedListData) ((BaseQuickAdapter<?, ?>) templates.getAdapter()).getData().get(1);
        String[] changed = new String[1];
        androidx.lifecycle.Observer<String> onChanged = id -> changed[0] = id;
        // The observer records the template id posted on this bus key. It is registered before the
        // tap so the event cannot be missed.
        com.jeremyliao.liveeventbus.LiveEventBus.get("event_change_resume_template_success", String.class).observeForever(onChanged);
        click(templates, 1, R.id.ll_item_resume_change_template_root);
        waitFor(() -> top() instanceof EditResumeFragment);
        // the preview asks the server for the new template; the member's design then stands under it
        waitFor(() -> chosen.template_id.equals(changed[0]));
        // Removed so the observer does not outlive this test on the bus.
        com.jeremyliao.liveeventbus.LiveEventBus.get("event_change_resume_template_success", String.class).removeObserver(onChanged);
        com.sollerex.component_resume.mvvm.vm.ResumeMyDesignViewModel designs = new com.sollerex.component_resume.mvvm.vm.ResumeMyDesignViewModel();
        // the page may have posted the change before its request reached the server: read the list until it shows
        long[] asked = {0};
        // Stops when the first design's template_id equals the chosen one, and otherwise asks
        // again at most every 500 ms. asked starts at 0, so the first round always sends a
        // request.
        waitFor(() -> {
            java.util.List<?> list = designs.mMyDesignListLiveData.getValue();
            if (list != null && !list.isEmpty() && chosen.template_id.equals(designs.mMyDesignListLiveData.getValue().get(0).template_id)) return true;
            if (System.currentTimeMillis() - asked[0] > 500) { asked[0] = System.currentTimeMillis(); designs.getMyDesignList(); }
            return false;
        });

        host.findViewById(R.id.ll_preview_resume_export_pdf).performClick();
        waitFor(() -> top() instanceof ResumeExportPdfFragment);
        // Intents from earlier screens are drained, so the wait below sees only what the save tap
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }
        // Save is tapped only once the export content has a child view.
        waitFor(() -> ((android.view.ViewGroup) top().getView().findViewById(R.id.fl_resume_export_pdf_content)).getChildCount() > 0);
        top().getView().findViewById(R.id.ll_resume_export_pdf_save).performClick();
        Intent[] shared = new Intent[1];
        waitFor(() -> (shared[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser intent
        // does, and its type must be application/pdf.
        Intent pdf = shared[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());
    }

    /**
     * Returns the last fragment in the host's own manager that is an ISupportFragment, added and
     * not hidden, or null if none is. Child managers are not searched, so nested fragments never
     * count as top.
     */
    private Fragment top() {
        List<Fragment> list = host.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof ISupportFragment && list.get(i).isAdded() && !list.get(i).isHidden()) return list.get(i);
        }
        return null;
    }

    /**
     * Depth-first search in list order: each fragment is checked before its children, and the
     * first match anywhere is returned.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Returns the first RecyclerView in a depth-first walk of the view tree, counting the root
     * itself.
     */
    private static RecyclerView firstList(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView list = firstList(((android.view.ViewGroup) root).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** The rows of data of the first list in the view (headers and empty views aside). */
    private static int rows(View root) {
        RecyclerView list = root == null ? null : firstList(root);
        if (list == null || list.getAdapter() == null) return 0;
        // The cast means a list with another adapter type throws ClassCastException here.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Lays out each RecyclerView met on the way so its rows exist as child views. A view matches
     * only when its whole text equals text.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof RecyclerView) layout((RecyclerView) root);
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the first non-empty list whose row 0, after a forced layout, contains rowViewId. A
     * list is checked before its children.
     */
    private static RecyclerView listWith(View root, int rowViewId) {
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
        // Exact 480 by 4000 px specs give the list room to bind many rows without a window; for
        // example, 40 rows of 100 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** Taps the row (viewId -1) or the view of the row. */
    private static void click(RecyclerView list, int position, int viewId) {
        // Laying out before scrolling gives the list a size to scroll in. Laying out again
        // afterwards applies the scroll, so the holder for position is bound.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        // A viewId of -1, or one equal to the row's own id, taps the row itself. Any other id is
        // looked up inside the row.
        View target = viewId == -1 || holder.itemView.getId() == viewId ? holder.itemView : holder.itemView.findViewById(viewId);
        assertNotNull("view in row " + position, target);
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(target.performClick());
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Ten fixed rounds of idle and 20 ms sleep, about 200 ms in all, with no condition to stop
     * early.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // The same polling as the other test classes, but allowing 20 seconds before the
        // AssertionError.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
