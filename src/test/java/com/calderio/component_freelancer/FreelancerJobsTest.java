/*
 * Drives the freelancer module's view models and its main screen under Robolectric against the
 * backend that StubBackend starts, checking listings, search history, saving, profile edits,
 * uploads and reviews. Before each test, signIn points YYConstants.API_BASE_URL at that backend,
 * drops the cached API service and stores a fresh token, so every test acts as a member no other
 * test has used. Each test calls a view model method, waits with waitFor until a LiveData value or
 * list is filled, then asserts on it. Backend data is shared across tests, so the home test
 * filters out a name that the profile test may already have saved.
 */
package com.calderio.component_freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.component_freelancer.adapter.NewlyJoinedAdapter;
import com.calderio.component_freelancer.bean.FreelancerBean;
import com.calderio.component_freelancer.bean.FreelancerProfileReviewResult;
import com.calderio.component_freelancer.http.FreelancerApiServiceCache;
import com.calderio.component_freelancer.mvvm.vm.FreelancerCategoryViewModel;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileAboutViewModel;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileReviewsViewModel;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileViewModel;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileWriteReviewViewModel;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProjectDetailViewModel;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProjectViewModel;
import com.calderio.component_freelancer.mvvm.vm.FreelancerSearchViewModel;
import com.calderio.component_freelancer.mvvm.vm.ProfileCategorysViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerMainFragment;
import com.calderio.componentservice.YYConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.backend.StubBackend;

/**
 * The freelancer marketplace's jobs against the stand-in backend (stubs/backend/data/freelancer.json),
 * each test as a new member.
 */
@RunWith(RobolectricTestRunner.class)
public class FreelancerJobsTest {

    @Before
    public void signIn() {
        // The backend must be running and its URL set before any request is built, because every
        // view model call below goes through that base URL.
        YYConstants.API_BASE_URL = StubBackend.start();
        // Clears the static cached service after the base URL changes, so a test does not start
        // with a service left over from an earlier test.
        FreelancerApiServiceCache.freelancerApiService = null;
        // System.nanoTime() makes the token differ on each run, so saved items, search history and
        // the own profile start empty for every test.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "freelancer-" + System.nanoTime());
    }

    @Test
    public void theHomeShowsTheNewlyJoinedFreelancers() throws Exception {
        // startInstance only records a start intent on the Robolectric application;
        // getNextStartedActivity reads that intent back so the activity is built with the fragment
        // argument it carries.
        YYFreelancerActivity.startInstance(FreelancerMainFragment.class, null);
        // setup() runs the activity through create, start and resume, so the main fragment is
        // attached and can issue its request.
        Activity host = Robolectric.buildActivity(YYFreelancerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // newlyJoined returns null until the adapter holds rows, so this waits for the response
        // rather than for the empty first layout.
        waitFor(() -> newlyJoined(host.getWindow().getDecorView()) != null);
        // the seeded freelancers, newest first, after the members who filled a profile in other tests
        List<String> seeded = new ArrayList<>();
        for (FreelancerBean f : newlyJoined(host.getWindow().getDecorView())) {
            // "Lim Wei" is the name the profile test saves; skipping it keeps the assertion
            // independent of whether that test ran first.
            if (!f.name.equals("Lim Wei")) seeded.add(f.name);
        }
        // Order matters here: the list must equal exactly these three seeded names in this
        // sequence.
        assertEquals(java.util.Arrays.asList("Mei Lin", "Arjun Rao", "Sarah Tan"), seeded);
    }

    @Test
    public void aCategoryListsItsFreelancersAndASearchIsRemembered() throws Exception {
        FreelancerCategoryViewModel design = new FreelancerCategoryViewModel();
        design.mCategoryId = "1";
        // With mCategoryId "1", the result must include Mei Lin and exclude Arjun Rao, which shows
        // the list is filtered by category.
        design.getFreelancerList();
        waitFor(() -> design.mFreelancerListLiveData.getValue() != null);
        assertTrue(design.mFreelancerListLiveData.getValue().stream().anyMatch(f -> "Mei Lin".equals(f.name)));
        assertFalse(design.mFreelancerListLiveData.getValue().stream().anyMatch(f -> "Arjun Rao".equals(f.name)));

        FreelancerCategoryViewModel found = new FreelancerCategoryViewModel();
        found.mKeywordStr = "apps";
        // A keyword search for "apps" is expected to rank Arjun Rao first.
        found.getFreelancerList();
        waitFor(() -> found.mFreelancerListLiveData.getValue() != null);
        assertEquals("Arjun Rao", found.mFreelancerListLiveData.getValue().get(0).name);

        FreelancerSearchViewModel search = new FreelancerSearchViewModel();
        // Both lookups above were made by this test's fresh member, so the history contains only
        // them, with "apps" at index 0 and "Design" at index 1.
        search.getFreelancerSearchData();
        waitFor(() -> search.mSearchLiveData.getValue() != null);
        assertEquals("apps", search.mSearchLiveData.getValue().userSearch.get(0).name);
        assertEquals("Design", search.mSearchLiveData.getValue().userSearch.get(1).name);
    }

    @Test
    public void aProjectShowsItsDetailAndCanBeSaved() throws Exception {
        FreelancerProjectViewModel projects = new FreelancerProjectViewModel();
        projects.getFreelancerProjectList();
        waitFor(() -> projects.mProjectListLiveData.getValue() != null);
        // The unfiltered project list has three entries.
        assertEquals(3, projects.mProjectListLiveData.getValue().size());

        FreelancerProjectDetailViewModel detail = new FreelancerProjectDetailViewModel();
        detail.mProjectId = "p1";
        detail.getFreelancerProjectDetail();
        waitFor(() -> detail.mProjectDetailLiveData.getValue() != null);
        assertEquals("Kopi shop logo", detail.mProjectDetailLiveData.getValue().name);
        // The detail response carries a nested category whose first sub entry is checked, not just
        // the top-level fields.
        assertEquals("Logo design", detail.mProjectDetailLiveData.getValue().category.sub.get(0).name);

        detail.mLikeableType = "project";
        detail.mLikeableId = "p1";
        // The like request uses type "project" and id "p1"; the new member has no earlier likes,
        // so the saved list that follows can only contain this one.
        detail.likeFreelancerOrProject();
        waitFor(() -> detail.mLikeLiveData.getValue() != null);
        FreelancerProjectViewModel saved = new FreelancerProjectViewModel();
        saved.mSaved = "saved";
        saved.getFreelancerProjectList();
        waitFor(() -> saved.mProjectListLiveData.getValue() != null);
        // mSaved "saved" limits the list to this member's liked projects; the single entry must
        // come back flagged with is_like "1".
        assertEquals(1, saved.mProjectListLiveData.getValue().size());
        assertEquals("1", saved.mProjectListLiveData.getValue().get(0).is_like);
    }

    @Test
    public void aSavedFreelancerIsListedUntilUnsaved() throws Exception {
        FreelancerCategoryViewModel list = new FreelancerCategoryViewModel();
        list.mLikeableType = "user";
        list.mLikeableId = "f2";
        // Type "user" with id "f2" saves a freelancer instead of a project.
        list.likeFreelancerOrProject();
        waitFor(() -> list.mLikeLiveData.getValue() != null);
        assertEquals(1, savedFreelancers().size());
        // Resetting the value to null is needed: otherwise waitFor would return at once on the
        // first response and the check below could run before the second request finishes.
        list.mLikeLiveData.setValue(null);
        // Sending the same like a second time is expected to undo it, leaving the saved list
        // empty.
        list.likeFreelancerOrProject();
        waitFor(() -> list.mLikeLiveData.getValue() != null);
        assertTrue(savedFreelancers().isEmpty());
    }

    @Test
    public void theMembersOwnProfileKeepsWhatItSaves() throws Exception {
        FreelancerProfileViewModel profile = new FreelancerProfileViewModel();
        // Returns its own LiveData that is set to true or false when the save completes, instead
        // of using a field of the view model.
        LiveData<Boolean> saved = profile.editProfileBasic("Lim Wei", "Yishun", "Photos for events", null, null);
        waitFor(() -> saved.getValue() != null);
        assertTrue(saved.getValue());
        ProfileCategorysViewModel categories = new ProfileCategorysViewModel();
        // The second category id must come back from the about endpoint as "Illustration" at index
        // 1.
        LiveData<Boolean> edited = categories.editProfileCategory("11,12");
        waitFor(() -> edited.getValue() != null);

        // Passing null loads the member's own profile, which the response marks with self equal to
        // 1.
        profile.getFreelancerProfileBasic(null);
        waitFor(() -> profile.mBasicLiveData.getValue() != null);
        assertEquals("Lim Wei", profile.mBasicLiveData.getValue().name);
        assertEquals(1, profile.mBasicLiveData.getValue().self);
        FreelancerProfileAboutViewModel about = new FreelancerProfileAboutViewModel();
        about.getFreelancerProfileAbout(null);
        waitFor(() -> about.mAboutLiveData.getValue() != null);
        assertEquals("Illustration", about.mAboutLiveData.getValue().category.get(1).name);
    }

    @Test
    public void aSavedCertificateComesBackWithItsUploadedPicture() throws Exception {
        java.io.File front = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "barista.png");
        // Writes only the first four bytes of a PNG signature, enough for a real file to exist at
        // the path being uploaded.
        java.nio.file.Files.write(front.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        com.calderio.component_freelancer.mvvm.vm.FreelanceCertificatesViewModel certificates = new com.calderio.component_freelancer.mvvm.vm.FreelanceCertificatesViewModel();
        com.calderio.component_freelancer.bean.FreelancerCertificates barista = new com.calderio.component_freelancer.bean.FreelancerCertificates();
        barista.name = "Barista level 2";
        barista.localPaths = new ArrayList<>(java.util.Arrays.asList(front.getAbsolutePath()));
        // Entries added to mDatas are what saveFreelancerCertificates sends, together with the
        // files named in localPaths.
        certificates.mDatas.add(barista);
        LiveData<Boolean> saved = certificates.saveFreelancerCertificates();
        waitFor(() -> saved.getValue() != null);
        assertTrue(saved.getValue());

        com.calderio.component_freelancer.mvvm.vm.FreelanceCertificatesViewModel reloaded = new com.calderio.component_freelancer.mvvm.vm.FreelanceCertificatesViewModel();
        reloaded.getFreelancerCertificates();
        // This load reports through mDatas instead of a LiveData, so the wait checks for a
        // non-empty list.
        waitFor(() -> !reloaded.mDatas.isEmpty());
        assertEquals("Barista level 2", reloaded.mDatas.get(0).name);
        // The stored URL keeps the uploaded file name, which ties the picture to the local file
        // written above.
        assertTrue(reloaded.mDatas.get(0).picture_front_url.endsWith("barista.png"));
    }

    @Test
    public void anAddedPortfolioProjectIsListedWithItsPhoto() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "menu.png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        com.calderio.component_freelancer.mvvm.vm.FreelancerProfilePortfolioAddViewModel add = new com.calderio.component_freelancer.mvvm.vm.FreelancerProfilePortfolioAddViewModel();
        add.mDetailData.name = "Cafe menu";
        add.mDetailData.description = "A chalkboard menu.";
        // the screen's photo grid ends with its "-1" add cell
        add.mDetailData.images = new ArrayList<>(java.util.Arrays.asList(photo.getAbsolutePath(), "-1"));
        // Creates the portfolio project under category id "12" and reports success through the
        // returned LiveData.
        LiveData<Boolean> created = add.addProject("12");
        waitFor(() -> created.getValue() != null);
        assertTrue(created.getValue());

        FreelancerProfileAboutViewModel about = new FreelancerProfileAboutViewModel();
        about.getFreelancerProfileAbout(null);
        waitFor(() -> about.mAboutLiveData.getValue() != null);
        com.calderio.component_freelancer.mvvm.vm.FreelancerProfilePortfoliosViewModel mine = new com.calderio.component_freelancer.mvvm.vm.FreelancerProfilePortfoliosViewModel();
        // The member's user_id is taken from the own about data, because getMyProjectList needs an
        // id instead of accepting null.
        LiveData<Boolean> loaded = mine.getMyProjectList(about.mAboutLiveData.getValue().user_id);
        waitFor(() -> loaded.getValue() != null);
        assertEquals(1, mine.mDatas.size());
        assertEquals("Cafe menu", mine.mDatas.get(0).name);
        // Only the first image is checked; it must be the uploaded photo, named after the local
        // file.
        assertTrue(mine.mDatas.get(0).images.get(0).endsWith("menu.png"));
    }

    @Test
    public void aReviewCountsInTheFreelancersRatingAndNeedsStars() throws Exception {
        FreelancerProfileWriteReviewViewModel write = new FreelancerProfileWriteReviewViewModel();
        // A rating of "0.0" must be refused, so the result comes back false.
        LiveData<Boolean> noStars = write.reviewProfile("f1", "0.0", "Nice");
        waitFor(() -> noStars.getValue() != null);
        assertFalse(noStars.getValue());
        LiveData<Boolean> review = write.reviewProfile("f1", "4.0", "Good logo");
        waitFor(() -> review.getValue() != null);
        assertTrue(review.getValue());

        FreelancerProfileReviewsViewModel reviews = new FreelancerProfileReviewsViewModel();
        LiveData<Boolean> loaded = reviews.getReviewList("f1");
        waitFor(() -> loaded.getValue() != null);
        // Two reviews in total after this one; if the rating is their mean, the other review
        // scores 5.0: (5.0 + 4.0) / 2 = 4.5.
        assertEquals(2, reviews.mTotalCount);
        assertEquals(4.5f, reviews.mTotalRateing, 0.001f);
        // a member with no freelancer profile of their own reviews under the member's name
        boolean named = false;
        // mDatas mixes row types, so anything other than a ListBean is skipped before casting.
        for (Object row : reviews.mDatas) {
            if (!(row instanceof FreelancerProfileReviewResult.ListBean)) continue;
            FreelancerProfileReviewResult.ListBean bean = (FreelancerProfileReviewResult.ListBean) row;
            // The |= keeps named true once any row matches both the text and the reviewer name.
            named |= "Good logo".equals(bean.reviews) && "Alex Tan".equals(bean.name);
        }
        assertTrue(named);
    }

    /**
     * Builds a new view model for each call so every result comes from a fresh request for this
     * member's saved freelancers.
     */
    private List<FreelancerBean> savedFreelancers() throws Exception {
        FreelancerCategoryViewModel saved = new FreelancerCategoryViewModel();
        saved.mSaved = "saved";
        saved.getFreelancerList();
        waitFor(() -> saved.mFreelancerListLiveData.getValue() != null);
        return saved.mFreelancerListLiveData.getValue();
    }

    /**
     * Searches the view tree depth-first and returns a copy of the first non-empty
     * NewlyJoinedAdapter's rows; an empty adapter does not stop the search, and null means no such
     * rows exist yet.
     */
    private static List<FreelancerBean> newlyJoined(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof NewlyJoinedAdapter) {
            List<FreelancerBean> rows = ((NewlyJoinedAdapter) ((RecyclerView) root).getAdapter()).getData();
            if (!rows.isEmpty()) return new ArrayList<>(rows);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                List<FreelancerBean> rows = newlyJoined(((ViewGroup) root).getChildAt(i));
                if (rows != null) return rows;
            }
        }
        return null;
    }

    /**
     * Lets waitFor take a lambda that is checked again on every pass.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 seconds: idling the main looper runs posted LiveData updates, and the 20
     * ms sleep gives background request threads time to finish; if the condition never holds, the
     * AssertionError fails the test.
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
