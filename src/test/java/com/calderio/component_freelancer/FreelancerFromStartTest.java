/*
 * End-to-end Robolectric tests of the freelancer marketplace. setUp points the API at the backend
 * that StubBackend starts, signs in with a fresh token, opens the Korea main activity, taps its
 * freelancer entry, and builds the freelancer activity from the intent that the tap started. Each
 * test then drives clicks, text input and pull-to-refresh, and polls with waitFor until the
 * expected fragment or list content appears. Helper methods find the top fragment, the pager's tab
 * pages and list rows by name, and lay out RecyclerViews by hand so that their rows exist.
 */
package com.calderio.component_freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_freelancer.http.FreelancerApiServiceCache;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.ui.fragment.FreelancerCategoryFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerProjectDetailFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerProjectFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerSearchFragment;
import com.calderio.component_freelancer.ui.fragment.FreelancerSearchResultFragment;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerMainFragment;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileAboutFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileBasicFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfilePortfolioAddFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileSkillsFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileReviewsFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileWriteReviewFragment;
import com.calderio.component_freelancer.ui.fragment.profile.ProfileSelectCategoryFragment;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commWidget.StarBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollerex.app_korea.ui.main.KoreaHomeFragment;
import com.sollerex.app_korea.ui.main.KoreaMainActivity;

import me.yokeyword.fragmentation.ISupportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubBackend;

/**
 * Each freelancer job as a member walks it: the Korean main screen's home (country 10), its
 * Freelancer entry, then taps through the marketplace against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FreelancerFromStartTest {

    /**
     * The freelancer activity built in setUp; top() and most lookups search its fragments and
     * views.
     */
    private YYFreelancerActivity host;

    @Before
    public void openTheMarketplaceFromTheKoreanHome() throws Exception {
        // The cached API service is cleared so that a service built for an earlier base URL is not
        // reused.
        YYConstants.API_BASE_URL = StubBackend.start();
        FreelancerApiServiceCache.freelancerApiService = null;
        // nanoTime makes the token differ in every test, so each test starts as a new member; the
        // first-visit dialog test relies on this.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "freelancer-" + System.nanoTime());
        // Set before the main activity is built, so it starts as a signed-in member of that
        // country.
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 10;
        KoreaMainActivity main = Robolectric.buildActivity(KoreaMainActivity.class).setup().get();
        Fragment[] home = new Fragment[1];
        // Waits until the home fragment exists somewhere in the nested fragment tree and has a
        // view, so its entry can be clicked.
        waitFor(() -> (home[0] = find(main.getSupportFragmentManager(), KoreaHomeFragment.class)) != null && home[0].getView() != null);
        // Drains the activities that the main screen started by itself, so the next started
        // activity read below is the one the tap opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened by itself is not part of this path
        }
        home[0].getView().findViewById(com.sollerex.app_korea.R.id.ll_freelancer).performClick();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap must have started the freelancer activity; its intent is reused to build that
        // activity, because Robolectric does not launch it.
        assertEquals(YYFreelancerActivity.class.getName(), started.getComponent().getClassName());
        host = Robolectric.buildActivity(YYFreelancerActivity.class, started).setup().get();
        // The setup counts as done once the newly joined list has data.
        waitFor(() -> rows(R.id.recycler_view_freelancer_newly_joined) > 0);
    }

    @Test
    public void theFirstVisitInvitesToFillTheProfileAndLeadsToTheMeTab() throws Exception {
        // The fill-profile dialog appears on the first visit; checking for its button view tells
        // it apart from any other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_fill_freelancer_my_profile) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView des = popup.findViewById(R.id.tv_fill_freelancer_profile_des);
        assertEquals(host.getString(com.calderio.componentservice.R.string.popup_freelancer_fill_profile_des), des.getText().toString());
        // The button switches the main pager to position 2, the Me page that the other tests reach
        // through savedTab(2).
        popup.findViewById(R.id.tv_fill_freelancer_my_profile).performClick();
        ViewPager tabs = host.findViewById(R.id.view_pager_freelancer_main);
        waitFor(() -> tabs.getCurrentItem() == 2);
    }

    @Test
    public void aLaterVisitWithoutAProfileLeadsToTheProfileForm() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_fill_freelancer_my_profile) != null);
        Dialog first = ShadowDialog.getLatestDialog();
        // Closing the first dialog and refreshing the main page must bring the dialog back with
        // the second description, and its button then opens the basic profile form instead of a
        // tab.
        first.findViewById(R.id.iv_fill_freelancer_profile_delete).performClick();
        idle();
        pullToRefresh(find(host.getSupportFragmentManager(), FreelancerMainFragment.class), R.id.refresh_layout_freelancer);
        // The dialog is compared by identity with the first one, so the wait ends only on a newly
        // shown dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_fill_freelancer_my_profile) != null);
        TextView des = ShadowDialog.getLatestDialog().findViewById(R.id.tv_fill_freelancer_profile_des);
        assertEquals(host.getString(com.calderio.componentservice.R.string.popup_freelancer_fill_profile_des2), des.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_fill_freelancer_my_profile).performClick();
        waitFor(() -> top() instanceof FreelancerProfileBasicFragment);
    }

    @Test
    public void aCategoryListsItsFreelancersAndOneOpensTheirProfile() throws Exception {
        // Row 0 of the home categories opens the category page, and that page's first freelancer
        // opens a profile, which is identified by the name the backend returns.
        click(list(R.id.recycler_view_freelancer_category), 0, R.id.ll_item_freelancer_category_root);
        waitFor(() -> top() instanceof FreelancerCategoryFragment && rows(top(), R.id.recycler_view_freelancer_category) > 0);
        click(top().getView().findViewById(R.id.recycler_view_freelancer_category), 0, R.id.ll_item_freelancer_newly_joined_root);
        waitFor(() -> top() instanceof FreelancerProfileFragment
                && "Mei Lin".equals(text(top(), R.id.tv_freelance_profile_name)));
    }

    @Test
    public void aSearchByKeywordListsTheFreelancersFound() throws Exception {
        host.findViewById(R.id.ll_freelancer_search).performClick();
        waitFor(() -> top() instanceof FreelancerSearchFragment);
        EditText keyword = top().getView().findViewById(R.id.et_freelancer_search);
        keyword.setText("apps");
        // An Enter key event on the field submits the keyword; the result page must list at least
        // one freelancer.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> top() instanceof FreelancerSearchResultFragment && rows(top(), R.id.recycler_view_freelancer_search_result) > 0);
        RecyclerView found = top().getView().findViewById(R.id.recycler_view_freelancer_search_result);
        click(found, 0, R.id.ll_item_freelancer_newly_joined_root);
        waitFor(() -> top() instanceof FreelancerProfileFragment
                && "Arjun Rao".equals(text(top(), R.id.tv_freelance_profile_name)));
    }

    @Test
    public void aProjectOpensItsDetailAndASavedOneShowsInTheSavedProjectsTab() throws Exception {
        host.findViewById(R.id.tv_freelancer_project_show_all).performClick();
        // The show-all page is expected to list exactly three projects from the backend.
        waitFor(() -> top() instanceof FreelancerProjectFragment && rows(top(), R.id.recycler_view_freelancer_category) == 3);
        click(top().getView().findViewById(R.id.recycler_view_freelancer_category), 0, R.id.ll_item_freelancer_project_may_like);
        waitFor(() -> top() instanceof FreelancerProjectDetailFragment
                && !text(top(), R.id.tv_freelancer_project_detail_user_name).isEmpty());
        Fragment detail = top();
        detail.getView().findViewById(R.id.iv_freelancer_project_detail_save).performClick();
        // The save tap must raise the detail page's saved counter to 1.
        waitFor(() -> "1".equals(text(detail, R.id.tv_freelancer_project_detail_saved_count)));
        // Two back presses return through the project list to the main page.
        host.onBackPressedSupport();
        waitFor(() -> top() instanceof FreelancerProjectFragment);
        host.onBackPressedSupport();
        waitFor(() -> top() instanceof FreelancerMainFragment);
        host.findViewById(R.id.tv_freelancer_main_saved_projects).performClick();
        // savedTab(3) is the saved-projects page; a pull to refresh reloads it, so the project
        // saved above shows as its one row.
        pullToRefresh(savedTab(3), R.id.refresh_layout_saved_freelancer);
        waitFor(() -> rows(savedTab(3), R.id.recycler_view_saved_freelancer) == 1);
    }

    @Test
    public void aLikedFreelancerShowsInTheSavedTab() throws Exception {
        // rowOf finds the freelancer's row by name rather than by position, and the tap lands on
        // that row's like view.
        click(list(R.id.recycler_view_freelancer_newly_joined), rowOf("Sarah Tan"), R.id.item_freelancer_newly_joined_like);
        idle();
        host.findViewById(R.id.tv_freelancer_main_saved).performClick();
        // savedTab(1) is the saved-freelancers page, refreshed so that the like shows as its one
        // row.
        pullToRefresh(savedTab(1), R.id.refresh_layout_saved_freelancer);
        waitFor(() -> rows(savedTab(1), R.id.recycler_view_saved_freelancer) == 1);
    }

    @Test
    public void theMeTabEditsTheMembersFreelancerProfile() throws Exception {
        host.findViewById(R.id.tv_freelancer_main_me).performClick();
        Fragment me = savedTab(2);
        // Waits until the Me page's title bar has a right-hand child, then clicks that first child
        // to open the basic profile form.
        waitFor(() -> ((EasyTitleBar) me.getView().findViewById(R.id.easy_title_bar_freelance_profile)).getRightLayout().getChildCount() > 0);
        ((EasyTitleBar) me.getView().findViewById(R.id.easy_title_bar_freelance_profile)).getRightLayout().getChildAt(0).performClick();
        waitFor(() -> top() instanceof FreelancerProfileBasicFragment);
        ((EditText) top().getView().findViewById(R.id.et_freelancer_basic_name)).setText("Lim Wei");
        top().getView().findViewById(R.id.tv_freelancer_basic_save).performClick();
        // After saving, the form closes back to the main page, and the Me page must show the new
        // name.
        waitFor(() -> top() instanceof FreelancerMainFragment && "Lim Wei".equals(text(me, R.id.tv_freelance_profile_name)));
    }

    @Test
    public void theMeTabAddsASkillThatTheAboutPageShows() throws Exception {
        host.findViewById(R.id.tv_freelancer_main_me).performClick();
        Fragment me = savedTab(2);
        FreelancerProfileAboutFragment[] about = new FreelancerProfileAboutFragment[1];
        // The about page is a child fragment of the Me page, so it is searched in that page's
        // child fragment manager.
        waitFor(() -> (about[0] = find(me.getChildFragmentManager(), FreelancerProfileAboutFragment.class)) != null
                && about[0].getView() != null);
        // The add-skill click is repeated on every poll until the skills page is on top.
        waitFor(() -> {
            // the page opens the skills once the profile has loaded
            about[0].getView().findViewById(R.id.btn_skills_add).performClick();
            return top() instanceof FreelancerProfileSkillsFragment;
        });
        Fragment skills = top();
        waitFor(() -> rows(skills, R.id.recycler_view) > 0);
        RecyclerView list = skills.getView().findViewById(R.id.recycler_view);
        // The first skill's name is kept so the about page can be checked for it after saving.
        String name = ((com.calderio.component_freelancer.bean.FreelancerSkill) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).name;
        // Passing -1 clicks the whole row rather than a view inside it.
        click(list, 0, -1);
        skills.getView().findViewById(R.id.btn_skills_save).performClick();
        waitFor(() -> top() instanceof FreelancerMainFragment && text(about[0], R.id.tv_skills_conetent).contains(name));
    }

    @Test
    public void aSkillRemovedWhileASearchHidesItIsNotSaved() throws Exception {
        host.findViewById(R.id.tv_freelancer_main_me).performClick();
        Fragment me = savedTab(2);
        FreelancerProfileAboutFragment[] about = new FreelancerProfileAboutFragment[1];
        waitFor(() -> (about[0] = find(me.getChildFragmentManager(), FreelancerProfileAboutFragment.class)) != null
                && about[0].getView() != null);
        waitFor(() -> {
            about[0].getView().findViewById(R.id.btn_skills_add).performClick();
            return top() instanceof FreelancerProfileSkillsFragment;
        });
        Fragment skills = top();
        waitFor(() -> rows(skills, R.id.recycler_view) > 0);
        RecyclerView list = skills.getView().findViewById(R.id.recycler_view);
        // Two skills are picked, then a search narrows the list to the second one alone.
        click(list, skillRow(list, "Photoshop"), -1);
        click(list, skillRow(list, "Java"), -1);
        EditText keyword = skills.getView().findViewById(R.id.et_contact_search);
        keyword.setText("Java");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows(skills, R.id.recycler_view) == 1);
        // the Photoshop chip, while the list shows only Java
        skills.getView().findViewById(R.id.ll_my_skile_box).findViewWithTag("101").findViewById(R.id.ll_item_skills).performClick();
        skills.getView().findViewById(R.id.btn_skills_save).performClick();
        waitFor(() -> top() instanceof FreelancerMainFragment && text(about[0], R.id.tv_skills_conetent).contains("Java"));
        assertFalse(text(about[0], R.id.tv_skills_conetent).contains("Photoshop"));
    }

    @Test
    public void aProjectSavedWithAFieldMissingKeepsItsAddPhotoCell() throws Exception {
        host.findViewById(R.id.tv_freelancer_main_me).performClick();
        Fragment me = savedTab(2);
        FreelancerProfileAboutFragment[] about = new FreelancerProfileAboutFragment[1];
        waitFor(() -> (about[0] = find(me.getChildFragmentManager(), FreelancerProfileAboutFragment.class)) != null
                && about[0].getView() != null);
        about[0].getView().findViewById(R.id.btn_protfolio_add).performClick();
        waitFor(() -> top() instanceof FreelancerProfilePortfolioAddFragment && top().getView() != null);
        Fragment add = top();
        // Save is tapped with no field filled in; the photo list must still show exactly one cell,
        // with its add-image view visible.
        add.getView().findViewById(R.id.btn_project_save).performClick();
        idle();
        RecyclerView photos = add.getView().findViewById(R.id.recycler_view_img);
        // Laid out by hand so the RecyclerView creates its child views before they are counted.
        layout(photos);
        assertEquals(1, photos.getChildCount());
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.iv_add_image).getVisibility());
    }

    @Test
    public void aCategoryRemovedWhileASearchHidesItIsNotSaved() throws Exception {
        host.findViewById(R.id.tv_freelancer_main_me).performClick();
        Fragment me = savedTab(2);
        FreelancerProfileAboutFragment[] about = new FreelancerProfileAboutFragment[1];
        waitFor(() -> (about[0] = find(me.getChildFragmentManager(), FreelancerProfileAboutFragment.class)) != null
                && about[0].getView() != null);
        waitFor(() -> {
            about[0].getView().findViewById(R.id.ll_project_category_box).performClick();
            return top() instanceof ProfileSelectCategoryFragment;
        });
        Fragment categories = top();
        waitFor(() -> rows(categories, R.id.recycler_view) > 0);
        RecyclerView list = categories.getView().findViewById(R.id.recycler_view);
        // The same check as for skills, applied to project categories: one category is removed
        // through its chip while the search shows only the other.
        click(list, categoryRow(list, "Logo design"), -1);
        click(list, categoryRow(list, "Copywriting"), -1);
        EditText keyword = categories.getView().findViewById(R.id.et_contact_search);
        keyword.setText("Copy");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows(categories, R.id.recycler_view) == 1);
        // the Logo design chip, while the list shows only Copywriting
        categories.getView().findViewById(R.id.ll_my_skile_box).findViewWithTag("11").findViewById(R.id.ll_item_skills).performClick();
        categories.getView().findViewById(R.id.btn_skills_save).performClick();
        // The about page's category chips must hold only the category that was still listed.
        android.view.ViewGroup chips = about[0].getView().findViewById(R.id.flow_layout_project_category);
        waitFor(() -> top() instanceof FreelancerMainFragment && chips.getChildCount() > 0);
        assertEquals(1, chips.getChildCount());
        assertEquals("Copywriting", ((TextView) chips.getChildAt(0)).getText().toString());
    }

    @Test
    public void aWrittenReviewCountsInTheFreelancersReviews() throws Exception {
        // Opens a named freelancer's profile and its reviews, then reads the number inside the
        // parentheses that end the reviews header.
        click(list(R.id.recycler_view_freelancer_newly_joined), rowOf("Arjun Rao"), R.id.ll_item_freelancer_newly_joined_root);
        waitFor(() -> top() instanceof FreelancerProfileFragment && "Arjun Rao".equals(text(top(), R.id.tv_freelance_profile_name)));
        Fragment profile = top();
        profile.getView().findViewById(R.id.cl_reviews_box).performClick();
        FreelancerProfileReviewsFragment[] reviews = new FreelancerProfileReviewsFragment[1];
        waitFor(() -> (reviews[0] = find(profile.getChildFragmentManager(), FreelancerProfileReviewsFragment.class)) != null
                && reviewsHeader(reviews[0]) != null && reviewsHeader(reviews[0]).endsWith(")"));
        String before = reviewsHeader(reviews[0]);
        // Example: a header ending in (3) gives 3, and after the review is submitted the wait
        // expects the header to end in (4).
        int count = Integer.parseInt(before.substring(before.lastIndexOf('(') + 1, before.length() - 1));
        header(reviews[0]).findViewById(R.id.iv_review_edit).performClick();
        waitFor(() -> top() instanceof FreelancerProfileWriteReviewFragment);
        ((StarBar) top().getView().findViewById(R.id.star_review)).setStarMark(4);
        ((EditText) top().getView().findViewById(R.id.et_review_content)).setText("Good logo");
        // Submitting a 4-star review must bring the profile back on top with the count one higher.
        top().getView().findViewById(R.id.btn_review_submit).performClick();
        waitFor(() -> top() == profile && reviewsHeader(reviews[0]).endsWith("(" + (count + 1) + ")"));
    }

    /**
     * Finds a category's row index by name, and fails the test when the list has no such name.
     */
    private static int categoryRow(RecyclerView list, String name) {
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(((com.calderio.component_freelancer.bean.ProfileCategory) rows.get(i)).name)) return i;
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * The same lookup as categoryRow, for skills.
     */
    private static int skillRow(RecyclerView list, String name) {
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(((com.calderio.component_freelancer.bean.FreelancerSkill) rows.get(i)).name)) return i;
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The fragment shown on top of the host's stack. */
    private Fragment top() {
        // Scans from the last added fragment backwards and skips fragments that are hidden, not
        // added, or not fragmentation pages.
        java.util.List<Fragment> list = host.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof ISupportFragment && list.get(i).isAdded() && !list.get(i).isHidden()) return list.get(i);
        }
        return null;
    }

    /**
     * Returns the reviews list itself once a row holding the total-count view exists, and null
     * otherwise; the list is laid out first so that this row is created.
     */
    private static View header(FreelancerProfileReviewsFragment reviews) {
        RecyclerView list = reviews.getView() == null ? null : reviews.getView().findViewById(R.id.recycler_view);
        if (list == null) return null;
        layout(list);
        return list.findViewById(R.id.tv_total_count) == null ? null : list;
    }

    private static String reviewsHeader(FreelancerProfileReviewsFragment reviews) {
        View header = header(reviews);
        return header == null ? null : ((TextView) header.findViewById(R.id.tv_total_count)).getText().toString();
    }

    /**
     * autoRefresh triggers the layout's refresh listener, as a user's pull would.
     */
    private static void pullToRefresh(Fragment page, int refreshLayoutId) {
        ((SmartRefreshLayout) page.getView().findViewById(refreshLayoutId)).autoRefresh();
    }

    /** The main screen's tab page at the position. */
    private Fragment savedTab(int position) {
        // The positions the tests use are 1 for saved freelancers, 2 for Me and 3 for saved
        // projects.
        FreelancerMainFragment main = find(host.getSupportFragmentManager(), FreelancerMainFragment.class);
        ViewPager pager = main.getView().findViewById(R.id.view_pager_freelancer_main);
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * Searches the fragment tree depth first: each fragment is checked, then its children, before
     * the next sibling, and the first match wins.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The home's newly joined row of the named freelancer (the stand-in's members join as they use it). */
    private int rowOf(String name) {
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list(R.id.recycler_view_freelancer_newly_joined).getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(((com.calderio.component_freelancer.bean.FreelancerBean) rows.get(i)).name)) return i;
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Looks through the host activity's whole view tree, which includes the main page's lists.
     */
    private RecyclerView list(int id) {
        return host.findViewById(id);
    }

    private int rows(int listId) {
        return rows(list(listId));
    }

    private static int rows(Fragment fragment, int listId) {
        return fragment == null || fragment.getView() == null ? 0 : rows(fragment.getView().findViewById(listId));
    }

    /** The rows of data a list shows (headers, footers and empty views aside). */
    private static int rows(RecyclerView list) {
        if (list == null || list.getAdapter() == null) return 0;
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : list.getAdapter().getItemCount();
    }

    private static String text(Fragment fragment, int id) {
        // Returns empty text instead of null when the page or view is missing, so conditions
        // polled by waitFor can call equals or contains without a null check.
        if (fragment == null || fragment.getView() == null) return "";
        TextView view = fragment.getView().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void layout(RecyclerView list) {
        // Measures the list and lays it out in a fixed 480 by 4000 pixel box, so it binds view
        // holders for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static void click(RecyclerView list, int position, int viewId) {
        // Laid out both before and after scrolling, so the target row is bound and
        // findViewHolderForAdapterPosition can return it.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        // With -1, or when the row's root view has the id, the root is clicked; otherwise the
        // child with that id is clicked.
        View target = viewId == -1 || holder.itemView.getId() == viewId ? holder.itemView : holder.itemView.findViewById(viewId);
        assertNotNull("view in row " + position, target);
        target.performClick();
    }

    private interface Condition {
        boolean holds();
    }

    private static void idle() throws InterruptedException {
        // Ten rounds of idling with 20 ms pauses, about 200 ms in all, for work that other threads
        // post back to the main looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds and idles the main looper before each check, so
        // posted callbacks can make the condition true; the test fails if the condition never
        // holds.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
