/*
 * Checks the UAE pages of the profile, the part-time main screen and the job list in Robolectric,
 * against the backend StubBackend.start() serves. Before each test a fresh token is stored and a
 * real HTTP POST updates that member's profile, so the pages load a member with member_status 1
 * and a set birthday. The router's UAE service is filled in if it is empty, and APP_COUNTRY is set
 * to 7 for the shared pages that branch on the country. Helpers find fragments by class and poll
 * with waitFor, which drains the main looper before each check.
 */
package com.sollerex.app_uae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.employeeprofilecomponent.ui.activity.EditAdditionalInfoActivity;
import com.calderio.router.YYRouterService;
import com.sollerex.app_uae.router.AppUaeService;
import com.sollerex.app_uae.ui.fragment.UaeAddWorkExperienceFragment;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.app_uae.ui.fragment.UaeEditAdditionalInfoFragment;
import com.sollerex.app_uae.ui.fragment.UaeHomeMeFragment;
import com.sollerex.app_uae.ui.fragment.UaePartTimeJobFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.backend.StubBackend;

/**
 * The UAE (7) jobs as the program joins them: the profile's EditAdditionalInfoActivity loads the UAE
 * form through IAppUaeService; its work experiences come from the stand-in backend and a new one is
 * added on the work-experience page.
 */
@RunWith(RobolectricTestRunner.class)
public class UaeJobsTest {

    /**
     * Declared to throw Exception because the profile update makes blocking HttpURLConnection
     * calls on the test thread.
     */
    @Before
    public void signIn() throws Exception {
        YYConstants.API_BASE_URL = StubBackend.start();
        String token = "uae-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        // A member still filling in the additional info, birthday as the app keeps it (seconds).
        HttpURLConnection c = (HttpURLConnection) new URL(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/update").openConnection();
        c.setRequestMethod("POST");
        // setDoOutput(true) must come before getOutputStream(); without it the connection refuses
        // to write a body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The value is the word bearer joined to the token with no space, the same form appendix()
        // sends.
        c.setRequestProperty("Authorization", "bearer" + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write("member_status=1&member_birthday=797644800".getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode() sends the request; any status but 200 stops the test before a page
        // loads a profile that was not updated.
        assertEquals(200, c.getResponseCode());
        // Closing the response stream releases the connection.
        c.getInputStream().close();
        // The route table of the last full build registers the country services; a service that
        // joined the build after it is handed to the router the same way.
        if (YYRouterService.appUaeService == null) YYRouterService.appUaeService = new AppUaeService();
        // Code that branches on the country takes the UAE path for 7.
        BaseApplication.APP_COUNTRY = 7;
    }

    /**
     * Walks the work-experience list: one row loaded first, a refused save with no position, a
     * second row placed under the first, and both read back by a new form.
     */
    @Test
    public void additionalInfoListsWorkExperienceAndAddsANewOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        // fragment() returns null when the activity did not add the UAE form, which assertNotNull
        // then reports.
        UaeEditAdditionalInfoFragment form = fragment(host, UaeEditAdditionalInfoFragment.class);
        assertNotNull(form);
        LinearLayout rows = waitForView(form, R.id.ll_uae_work_experience_container);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Waiter", text(rows.getChildAt(0), R.id.tv_item_uae_work_experience_job_position));
        // The duration reads the start and end as year.month, joined by a hyphen.
        assertEquals("2022.01-2023.06", text(rows.getChildAt(0), R.id.tv_item_uae_work_experience_date_dutation));

        form.getView().findViewById(R.id.iv_edit_additional_info_add_work_experience).performClick();
        UaeAddWorkExperienceFragment add = waitForFragment(host, UaeAddWorkExperienceFragment.class);
        View page = add.getView();

        // The backend refuses a work experience without a position; the page stays.
        page.findViewById(R.id.btn_save).performClick();
        // The refusal arrives later as a toast, so it is polled; String.valueOf turns a missing
        // toast into the text null instead of throwing.
        waitFor(() -> "Please enter the job position".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The add page must still be last in the fragment manager's list, which topFragment takes
        // as the page on top.
        assertEquals(add, topFragment(host));

        ((EditText) page.findViewById(R.id.et_job_position)).setText("Barista");
        ((EditText) page.findViewById(R.id.et_job_company)).setText("Dune Coffee");
        Thread.sleep(1100); // the button takes one tap a second
        page.findViewById(R.id.btn_save).performClick();
        // A successful save returns to the form, which then holds the new experience as a second
        // row.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Barista", text(rows.getChildAt(1), R.id.tv_item_uae_work_experience_job_position));
        assertEquals("Dune Coffee", text(rows.getChildAt(1), R.id.tv_item_uae_work_experience_employer));
        // the rows stand one under another, each the list's full width
        waitFor(() -> rows.getChildAt(1).getTop() == rows.getChildAt(0).getBottom());
        assertEquals(rows.getWidth(), rows.getChildAt(1).getWidth());

        // Opened again, the form reads the new experience back from the profile.
        UaeEditAdditionalInfoFragment again = fragment(Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get(),
                UaeEditAdditionalInfoFragment.class);
        // The second activity loads its form from the profile again, so two rows here show that
        // the backend kept the experience.
        LinearLayout rowsAgain = waitForView(again, R.id.ll_uae_work_experience_container);
        waitFor(() -> rowsAgain.getChildCount() == 2);
    }

    /**
     * Uploads a three-byte file as paper type 5 through the form's presenter, then checks that the
     * profile lists it and that its URL answers 200.
     */
    @Test
    public void anUploadedPaperShowsInTheProfilesAppendix() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        // createPresenters() is called directly to get the form's presenter, so the upload runs
        // without the file-picking UI.
        com.calderio.employeeprofilecomponent.mvp.presenter.UaeEditAdditionalInfoPresenter papers =
                fragment(host, UaeEditAdditionalInfoFragment.class).createPresenters();
        java.io.File passport = java.io.File.createTempFile("passport", ".png");
        java.nio.file.Files.write(passport.toPath(), new byte[]{1, 2, 3});
        // mType is the paper type the upload is recorded under; the appendix is searched for the
        // same 5 below.
        papers.mType = "5";
        papers.uploadUeaAdditionalInfoFile(passport.getPath());
        // Each round fetches the profile over the network until a paper of type 5 appears in it.
        waitFor(() -> appendix().stream().anyMatch(paper -> "5".equals(paper.type)));
        String url = appendix().stream().filter(paper -> "5".equals(paper.type)).findFirst().get().url;
        // Fetching the stored URL shows the file itself is kept and served, not only listed.
        HttpURLConnection kept = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, kept.getResponseCode());
        kept.getInputStream().close();
    }

    /** The papers of the member's profile, as the form reads them. */
    private static java.util.List<com.calderio.router.bean.UserProfile.UserBean.AppendPhotoData> appendix() {
        // GlobalModel fetches the profile with the stored token, and blockingFirst() waits on the
        // test thread for its first result.
        return new com.calderio.componentservice.mvvm.model.GlobalModel().getUserProfile("bearer" + SPUtils.getInstance(
                RuntimeEnvironment.getApplication()).getString("user_token_v3", "")).blockingFirst().getData().appendix;
    }

    @Test
    public void meTabOfTheMainScreenIsTheUaeMePage() throws Exception {
        // Opens the part-time main screen at position 0; clicking the Me entry must show
        // UaeHomeMeFragment with the member's name filled in.
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class,
                new android.content.Intent().putExtra("position", 0)).setup().get();
        main.findViewById(com.sollerex.component_parttime.R.id.cl_part_time_me).performClick();
        UaeHomeMeFragment me = waitForFragment(main, UaeHomeMeFragment.class);
        TextView name = waitForView(me, R.id.text_view_name);
        waitFor(() -> "Alex Tan".contentEquals(name.getText()));
    }

    @Test
    public void jobListShowsTheBackendsJobs() throws Exception {
        // The UAE job list, hosted as the jobs tab hosts what AppService.obtainPartTimeJobFragment returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow() adds the fragment synchronously, so it is in the manager before fragment()
        // searches.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, UaePartTimeJobFragment.newInstance()).commitNow();
        UaePartTimeJobFragment jobs = fragment(host, UaePartTimeJobFragment.class);
        androidx.recyclerview.widget.RecyclerView list = jobs.getView().findViewById(R.id.recycle_view_job_list);
        // Rows appear only once the job list response has been bound to the list.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Banquet Server", text(list.getChildAt(0), R.id.tv_job_title));
        assertEquals("Marina Bay Hotel", text(list.getChildAt(0), R.id.tv_job_employer));
    }

    /**
     * Reads the text of the TextView with id inside row; an id missing from row ends in a
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Polls until a view with id exists under the fragment's view, then looks it up again to
     * return it as the caller's type.
     */
    private static <T extends View> T waitForView(Fragment fragment, int id) throws InterruptedException {
        waitFor(() -> fragment.getView().findViewById(id) != null);
        return fragment.getView().findViewById(id);
    }

    /**
     * Polls until a fragment of type is in the activity, then returns it.
     */
    private static <T> T waitForFragment(FragmentActivity host, Class<T> type) throws InterruptedException {
        waitFor(() -> fragment(host, type) != null);
        return fragment(host, type);
    }

    /**
     * Takes the last entry of getFragments() as the page on top; an empty list throws
     * IndexOutOfBoundsException.
     */
    private static Fragment topFragment(FragmentActivity host) {
        java.util.List<Fragment> all = host.getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(FragmentActivity host, Class<T> type) {
        idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to ten seconds of wall time, running the looper's due tasks before each check
     * and sleeping 20 ms between checks.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
