/*
 * Exercises the app shell's presenters, view models and screens against the backend from
 * StubBackend.start(). The flows covered are login, sign-up with SMS verification, employer
 * sign-up, job searches, a cancellation response, job tips, completed-job history and the employer
 * filter. Each presenter gets an anonymous view whose callbacks store results in AtomicReference
 * fields or locals. waitFor then idles the main looper and polls until one of these is set,
 * because results arrive from network threads. setUp points the API at the backend, resets the
 * cached service and empties the saved token, so each test starts signed out. Several tests also
 * read or edit the backend's store directly to check what reached the server.
 */
package com.fenridor.yyjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.rx.BaseException;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.commBean.UserToken;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.fenridor.yyjobs.entity.AppResource;
import com.fenridor.yyjobs.entity.HistoryCompleted;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.fenridor.yyjobs.http.ApiServiceCache;
import com.fenridor.yyjobs.mvp.presenter.BritainSearchResultPresenter;
import com.fenridor.yyjobs.mvp.presenter.CompletedPresenter;
import com.fenridor.yyjobs.mvp.presenter.JobsTipsViewModel;
import com.fenridor.yyjobs.entity.JobsTipsCategory;
import com.fenridor.yyjobs.entity.JobsTipsResult;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.fenridor.yyjobs.mvp.model.AuthModel;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.view.ISearchResultView;
import com.calderio.componentservice.commBean.JobInfo;
import com.fenridor.yyjobs.mvp.presenter.JobSeekerLoginPresenter;
import com.fenridor.yyjobs.mvp.presenter.JobSeekerSignUpPresenter;
import com.fenridor.yyjobs.mvp.presenter.EmployerSignUpPresenter;
import com.fenridor.yyjobs.mvp.view.IEmployerSignUpView;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenridor.yyjobs.mvp.view.IJobSeekerSignUpView;
import com.fenridor.yyjobs.mvp.view.ICompletedView;
import com.fenridor.yyjobs.mvp.view.IJobSeekerLoginView;
import com.fenridor.yyjobs.ui.activity.job.CancelResponseActivity;
import com.fenridor.yyjobs.ui.activity.job.FilterEmployerActivity;
import com.fenridor.yyjobs.ui.activity.job.JobSearchResultActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * App shell jobs against the stand-in backend: job-seeker login and sign-up, employer sign-up, job search results,
 * responding to a cancellation, job tips, job history.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellJobsTest {

    /**
     * Set by the login view's success callback; tests wait until this or loginError is non-null.
     */
    private final AtomicReference<UserToken.DataBean> loggedIn = new AtomicReference<>();
    /**
     * Set by the login view's failure callback with the server's error, including its code and
     * message.
     */
    private final AtomicReference<BaseException> loginError = new AtomicReference<>();

    @Before
    public void setUp() {
        YYConstants.API_BASE_URL = StubBackend.start();
        // The static service cache is reset together with the base URL.
        ApiServiceCache.apiService = null;
        // An empty token means signed out; loginRefusals checks that a refused login leaves it
        // empty.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "");
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 10 seconds. Each pass runs the queued main-looper tasks and then tests the
     * condition, sleeping 20 ms between passes. A timeout throws AssertionError.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Builds a login presenter whose view records only plain login outcomes in the two fields; the
     * social-login and progress callbacks do nothing.
     */
    private JobSeekerLoginPresenter loginPresenter() {
        return new JobSeekerLoginPresenter(new IJobSeekerLoginView() {
            @Override public void LoginSuccess(UserToken.DataBean successObj) { loggedIn.set(successObj); }
            @Override public void GoogleLoginSuccess(UserToken.DataBean successObj) { }
            @Override public void FBLoginSuccess(UserToken.DataBean successObj) { }
            @Override public void LoginFailed(BaseException errorMsg) { loginError.set(errorMsg); }
            @Override public void RequestBefore() { }
            @Override public void FBLoginFailed(BaseException errorMsg) { }
            @Override public void GoogleLoginFailed(BaseException errorMsg) { }
            @Override public void RequestFailed() { }
        });
    }

    @Test
    public void loginWithPasswordStoresTheToken() throws Exception {
        loginPresenter().passworldLogin("alex.tan@example.com", "secret123");
        // Waiting on either field lets a failure end the wait early, and the assertion below then
        // reports it.
        waitFor(() -> loggedIn.get() != null || loginError.get() != null);
        assertNull(loginError.get());
        // A successful login must save the token under user_token_v3 and the chat id as "m" plus
        // the member id. For example, member 1001 gives m1001.
        assertEquals(1001, loggedIn.get().getMember_id());
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(loggedIn.get().getToken(), sp.getString("user_token_v3", ""));
        assertEquals("m1001", sp.getString("im_user_id", ""));
    }

    @Test
    public void loginRefusals() throws Exception {
        // A wrong password: the server's message reaches the view, nothing is stored.
        loginPresenter().passworldLogin("+6591234567", "wrong-one");
        waitFor(() -> loginError.get() != null);
        // The server's own message is passed through to the view unchanged.
        assertEquals("The account or password is incorrect", loginError.get().getMyErrorMessage());
        assertNull(loggedIn.get());
        // A refused login must leave the token empty, as setUp made it.
        assertEquals("", SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", ""));

        // An account not activated yet answers code 5001 (the login screen shows its popup for it).
        loginError.set(null);
        loginPresenter().passworldLogin("new.member@example.com", "pending01");
        waitFor(() -> loginError.get() != null);
        assertEquals(5001, loginError.get().getCode());
    }

    @Test
    public void signUpThenLogInWithTheNewAccount() throws Exception {
        // Holds "ok", "request failed" or "failed: " followed by the reason, so one string
        // assertion checks both the outcome and the message.
        AtomicReference<String> signedUp = new AtomicReference<>();
        AtomicReference<List<AppResource>> sources = new AtomicReference<>();
        JobSeekerSignUpPresenter signUp = new JobSeekerSignUpPresenter(new IJobSeekerSignUpView() {
            @Override public void PsdSignUpFailed(String reason) { signedUp.set("failed: " + reason); }
            @Override public void PsdSignUpSuccess() { signedUp.set("ok"); }
            @Override public void RequestFailed() { signedUp.set("request failed"); }
            @Override public void FBSignUpFailed(String reason) { }
            @Override public void FBSignUpSuccess() { }
            @Override public void GoogleSignUpFailed(String reason) { }
            @Override public void GoogleSignUpSuccess() { }
            @Override public void onAllResourceSuccess(List<AppResource> mAllResourceList) { sources.set(mAllResourceList); }
            @Override public void RequestBefore() { }
            @Override public void GetSchoolsSuccess(SchoolInfo schoolInfo) { }
        });
        // the "how do you know our app" choices of the sign-up page
        signUp.getAllResource();
        waitFor(() -> sources.get() != null);
        // The first resource's name is the first choice the server lists.
        assertEquals("A friend told me", sources.get().get(0).name);

        // An e-mail that is taken is refused with the server's message (name, e-mail, invite code and mobile, in the
        // order the sign-up screen passes them; the screen's sign-up is AppShellScreensTest's).
        AtomicReference<Boolean> taken = new AtomicReference<>();
        // validateUserInfo returns LiveData that is observed forever, since a unit test has no
        // lifecycle owner; false means the details were refused.
        signUp.validateUserInfo("Amy", "alex.tan@example.com", "", "").observeForever(taken::set);
        waitFor(() -> taken.get() != null);
        assertFalse(taken.get());
        assertEquals("The email has already been taken", ShadowToast.getTextOfLatestToast());

        AtomicReference<Boolean> free = new AtomicReference<>();
        // A new e-mail with a mobile number must pass validation.
        signUp.validateUserInfo("Lee Wei", "lee.wei@example.com", "", "+6581112222").observeForever(free::set);
        waitFor(() -> free.get() != null);
        assertTrue(free.get());

        // Not before the number is checked with the code the backend sent to it by SMS.
        signUp.psdSignUp("", "", "", "", "", "Lee Wei", "lee.wei@example.com", null, "+6581112222", null, "wei2026!", "",
                "1", "");
        // The wait ends when the view reports any outcome.
        waitFor(() -> signedUp.get() != null);
        assertEquals("failed: Please verify your mobile number with the code sent to it", signedUp.get());

        // The captcha's characters (read off its picture) send the code; the sign-in stand-in checks the code typed.
        String key = ApiServiceCache.get().getAuthCaptcha("application/x-www-form-urlencoded", "application/x.yyjobs-api.v1+json")
                .blockingFirst().getData().key;
        // The SMS request carries the captcha key, the captcha's expected code read straight from
        // the backend store, and the mobile number with its plus sign.
        java.util.Map<String, String> sms = new java.util.HashMap<>();
        sms.put("captcha_key", key);
        sms.put("captcha_code", StubBackend.get().store().get("captchas").getAsJsonObject().get(key).getAsString());
        sms.put("member_mobile", "+6581112222");
        // sendSms must answer 200 before a code can be read from the store.
        assertEquals(200, ApiServiceCache.get().sendSms(sms, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v1+json")
                .blockingFirst().getCode());
        // The backend keeps sent codes keyed by the number without its plus sign.
        String code = StubBackend.get().store().get("sent_codes").getAsJsonObject().getAsJsonObject("6581112222").get("code").getAsString();
        // The check endpoint is called with plain OkHttp, posting the number and code as a form.
        okhttp3.Request check = new okhttp3.Request.Builder().url(YYConstants.API_BASE_URL + "/index.php/api/employee/auth/code/check")
                .post(new okhttp3.FormBody.Builder().add("member_mobile", "+6581112222").add("code", code).build()).build();
        // try-with-resources closes the response. A body containing "code":200 means the backend
        // accepted the code.
        try (okhttp3.Response checked = new okhttp3.OkHttpClient().newCall(check).execute()) {
            assertTrue(checked.body().string().contains("\"code\":200"));
        }

        // Cleared so the next wait sees only the second sign-up's outcome.
        signedUp.set(null);
        signUp.psdSignUp("Wei", "", "Lee", "", "", "Lee Wei", "lee.wei@example.com", null, "+6581112222", null, "wei2026!", "",
                "1", "");
        waitFor(() -> signedUp.get() != null);
        // Once the number is verified, the same sign-up succeeds.
        assertEquals("ok", signedUp.get());
        // the name parts typed are kept with the name
        assertEquals("Wei Lee", StubBackend.get().findMember("6581112222").get("first_name").getAsString() + " "
                + StubBackend.get().findMember("6581112222").get("surname").getAsString());

        // The new account logs in with its number and the password just registered, and the saved
        // token must be the one returned.
        loginPresenter().passworldLogin("+6581112222", "wei2026!");
        waitFor(() -> loggedIn.get() != null || loginError.get() != null);
        assertNull(loginError.get());
        assertEquals(loggedIn.get().getToken(), SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_token_v3", ""));
    }

    @Test
    public void searchResultsShowTheMatchingJobs() throws Exception {
        // search_text is the query the results screen searches for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobSearchResultActivity.class)
                .putExtra("search_text", "hospitality");
        JobSearchResultActivity activity = Robolectric.buildActivity(JobSearchResultActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_job_searches);
        // The wait covers the adapter being set and filled after the response arrives; the adapter
        // is cast to BaseQuickAdapter to read its data list.
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        List<?> jobs = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Exactly two jobs are expected, and every one must be in the Hospitality industry.
        assertEquals(2, jobs.size());
        for (Object job : jobs) {
            assertEquals("Hospitality", ((JobAdapterBean) job).getJob_industry_name());
        }
    }

    @Test
    public void aSortOptionFromTheSearchScreenSortsTheResults() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobSearchResultActivity.class)
                .putExtra("option_text", "Latest jobs");
        JobSearchResultActivity activity = Robolectric.buildActivity(JobSearchResultActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_job_searches);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        // the job posted last first
        assertEquals("Room Attendant", ((JobAdapterBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getJobTitle());
    }

    @Test
    public void britainSearchIsLimitedToThePickedAreaAndSortedAsChosen() throws Exception {
        AtomicReference<List<JobInfo.JobBean.ResultBean>> found = new AtomicReference<>();
        BritainSearchResultPresenter presenter = new BritainSearchResultPresenter(new ISearchResultView() {
            @Override public void requestBefore() { }
            @Override public void requestAfter() { }
            @Override public void searchJobSuccess(List<JobInfo.JobBean.ResultBean> jobList) { found.set(jobList); }
            @Override public void searchJobFailed(String message) { }
            @Override public void onLocationSuccess(String latitude, String longitude) { }
            @Override public void onLocationFailed() { }
        }, new JobModel());
        AtomicReference<Boolean> areas = new AtomicReference<>();
        // The area LiveData's Boolean only signals that loading finished; the areas themselves are
        // read from mBritainAreaList.
        presenter.mBritainAreaLiveData.observeForever(areas::set);
        presenter.getBritainAreaList();
        waitFor(() -> areas.get() != null);
        // "All" first, then the server's areas.
        assertEquals(3, presenter.mBritainAreaList.size());
        // Index 0 is the "All" entry with an empty id, so index 2 is the second area from the
        // server.
        assertEquals("", presenter.mBritainAreaList.get(0).id);
        assertEquals("Manchester", presenter.mBritainAreaList.get(2).name);

        // The area is chosen by assigning mJobCityId directly, because none of the searchJobs
        // arguments carries it.
        presenter.mJobCityId = presenter.mBritainAreaList.get(2).id;
        presenter.searchJobs(null, null, null, 1, "", null, null, null);
        waitFor(() -> found.get() != null);
        // Both jobs of the chosen area come back, in the default order.
        assertEquals(2, found.get().size());
        assertEquals("Event Crew", found.get().get(0).getJob_title());
        assertEquals("Warehouse Packer", found.get().get(1).getJob_title());

        // Sort "Job date: latest first" (the sort popup's type 4): the later job first
        presenter.searchType = 4;
        // Cleared so the wait below sees only the re-sorted result.
        found.set(null);
        presenter.searchJobs(null, null, null, 1, "", null, null, null);
        waitFor(() -> found.get() != null);
        // With sort type 4 the later job comes first, which reverses the earlier order.
        assertEquals("Warehouse Packer", found.get().get(0).getJob_title());
    }

    @Test
    public void cancellationResponseNeedsAReasonAndIsSent() throws Exception {
        // The extras give the job id, hours and amount that the screen is opened with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelResponseActivity.class)
                .putExtra("job_id", "501").putExtra("hours", "8").putExtra("amount", "20");
        CancelResponseActivity activity = Robolectric.buildActivity(CancelResponseActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_cancel_response_submit).performClick();
        // Idling runs any posted work, so the toast and the finishing state are final when
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty reason is refused with a toast, and the activity stays open.
        assertEquals("Please input reason", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_cancel_response_remark)).setText("  I am sick  ");
        activity.findViewById(R.id.tv_cancel_response_submit).performClick();
        // With a reason filled in, the submit is sent and the activity finishes once the server
        // answers.
        waitFor(activity::isFinishing);
        assertEquals("Your response has been sent", ShadowToast.getTextOfLatestToast());
        // The last entry of job_confirms in the store must hold job 501, type "2" and the remark
        // with its surrounding spaces trimmed.
        JsonArray sent = StubBackend.get().store().get("appshell").getAsJsonObject().getAsJsonArray("job_confirms");
        JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("501", last.get("job_id").getAsString());
        assertEquals("2", last.get("type").getAsString());
        assertEquals("I am sick", last.get("remark").getAsString());
    }

    @Test
    public void employerSignUpAndItsRefusals() throws Exception {
        // Holds "ok" or the refusal message the presenter passes to the view.
        AtomicReference<String> answer = new AtomicReference<>();
        EmployerSignUpPresenter presenter = new EmployerSignUpPresenter(new IEmployerSignUpView() {
            @Override public void RequestBefore() { }
            @Override public void RequestFailed() { }
            @Override public void employerSignUpFailed(String desc) { answer.set(desc); }
            @Override public void employerSignUpSuccess() { answer.set("ok"); }
            @Override public void getAllIndustrySuccess(IndustryInfo industryInfo) { }
            @Override public void getAllIndustryFailed(String desc) { }
            @Override public void getPhotoSuccess(LocalMedia media) { }
        });
        // A temporary file with three bytes is passed as the logo path.
        File logo = File.createTempFile("logo", ".png");
        Files.write(logo.toPath(), new byte[]{1, 2, 3});

        presenter.employerSignUp(logo.getPath(), "Bay Cafe", "owner@baycafe.example.com", "+6563334444", "", "Tom",
                "1", "cafe2026", "cafe2026", "Coffee by the bay");
        waitFor(() -> answer.get() != null);
        assertEquals("ok", answer.get());
        // The new employer must be the last entry in the store's employers list.
        JsonArray employers = StubBackend.get().store().get("appshell").getAsJsonObject().getAsJsonArray("employers");
        assertEquals("Bay Cafe", employers.get(employers.size() - 1).getAsJsonObject().get("name").getAsString());

        // The same e-mail again, then passwords that differ: the refused field's message reaches the view.
        answer.set(null);
        presenter.employerSignUp(logo.getPath(), "Bay Cafe 2", "owner@baycafe.example.com", "+6563334445", "", "",
                "1", "cafe2026", "cafe2026", "");
        waitFor(() -> answer.get() != null);
        // The employer messages end with a full stop, unlike the job-seeker sign-up toast earlier.
        assertEquals("The email has already been taken.", answer.get());
        answer.set(null);
        presenter.employerSignUp(logo.getPath(), "Hill Bakery", "hello@hillbakery.example.com", "+6563335555", "", "",
                "1", "bread2026", "bread2027", "");
        waitFor(() -> answer.get() != null);
        // Differing passwords are reported through the same failure callback as the taken e-mail.
        assertEquals("The password confirmation does not match.", answer.get());
    }

    @Test
    public void jobTipsByCategoryThenLikeAndComment() throws Exception {
        JobsTipsViewModel tips = new JobsTipsViewModel();
        AtomicReference<List<JobsTipsCategory>> categories = new AtomicReference<>();
        // No separate load call is made; the category request starts from getJobsTipsCategoryList
        // or from observing it. Index 1 is the second category.
        tips.getJobsTipsCategoryList().observeForever(categories::set);
        waitFor(() -> categories.get() != null);
        assertEquals("At work", categories.get().get(1).name);

        // The category id is set on the view model before getJobsTips, which takes no argument for
        // it.
        tips.mCategoryId = categories.get().get(1).id;
        AtomicReference<List<JobsTipsResult.TipsBean>> list = new AtomicReference<>();
        tips.getJobsTips().observeForever(list::set);
        waitFor(() -> list.get() != null);
        assertEquals(2, list.get().size());
        // mDatas must hold the same two tips that were just delivered.
        assertEquals(2, tips.mDatas.size());

        AtomicReference<JobTipsAction> liked = new AtomicReference<>();
        // Liking tip 32 must return liked true and the updated count of 10.
        tips.jobTipsLike("32").observeForever(liked::set);
        waitFor(() -> liked.get() != null);
        assertTrue(liked.get().liked);
        assertEquals(10, liked.get().likes_count);

        AtomicReference<JobTipsAction> commented = new AtomicReference<>();
        // Once the comment is answered, the detail is fetched again to see both the comment and
        // the like.
        tips.jobTipsComment("32", "Very helpful").observeForever(commented::set);
        waitFor(() -> commented.get() != null);
        AtomicReference<JobsTipsResult.TipsBean> detail = new AtomicReference<>();
        tips.getJobsTipsDetail("32").observeForever(detail::set);
        waitFor(() -> detail.get() != null);
        // One comment and this member's like are expected on the refetched detail.
        assertEquals(1, detail.get().comments_count);
        assertTrue(detail.get().liked);

        // the like is this member's: another member sees the count but has not liked it
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", new AuthModel()
                .employeeLogin("bella.lim@example.com", "bella2026", "").blockingFirst().getData().getToken());
        // A new JobsTipsViewModel reads the same tip under the other member's token.
        AtomicReference<JobsTipsResult.TipsBean> other = new AtomicReference<>();
        new JobsTipsViewModel().getJobsTipsDetail("32").observeForever(other::set);
        waitFor(() -> other.get() != null);
        // The count of 10 is shared, but liked is per member, so it is false here.
        assertEquals(10, other.get().likes_count);
        assertFalse(other.get().liked);
    }

    @Test
    public void aTipOpensWithItsTitleBarCommentBoxAndLikesOnTheScreen() throws Exception {
        // as a country home opens a tip of its list
        new com.fenridor.yyjobs.router.AppService().startJobTipsDetailActivity("Your first banquet shift", "http://127.0.0.1/tips/32.html",
                "http://127.0.0.1/tips/32/comments.html", "", "32", "Grooming, timing and how to report at a hotel.", "", false, "9", "0");
        // The router call only records the intent; the activity is built from the next started
        // intent.
        Activity tip = Robolectric.buildActivity(com.fenridor.yyjobs.ui.activity.jobtips.JobTipsDetailWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View root = tip.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 720 by 1280 so every view has a size
        // to check.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Each listed view must have a height greater than zero, which a GONE or unlaid view does
        // not have.
        for (int id : new int[]{R.id.easy_title_bar, R.id.tv_toolbar_title, R.id.my_web_view, R.id.ll_comment_box, R.id.iv_is_like, R.id.tv_like_num}) {
            assertTrue(tip.findViewById(id).getHeight() > 0);
        }
        // the article's page (its title and text) has a height
        assertTrue(((android.webkit.WebView) tip.findViewById(R.id.my_web_view)).getContentHeight() > 0);
        // The title passed to the router must appear in the toolbar.
        assertEquals("Your first banquet shift", ((android.widget.TextView) tip.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // the comment box opens the tip's comments
        tip.findViewById(R.id.ll_comment_box).performClick();
        // The comment box must start a page whose weburl is the comments URL with ?id=32 appended;
        // startsWith allows further query parameters.
        Intent comments = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(comments.getStringExtra("weburl").startsWith("http://127.0.0.1/tips/32/comments.html?id=32"));
    }

    @Test
    public void historyListsTheCompletedJobs() throws Exception {
        AtomicReference<HistoryCompleted.DataBeanX> history = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        new CompletedPresenter(new ICompletedView() {
            @Override public void RequestBefore() { }
            @Override public void onHistoryCompletedFailed(String error) { failed.set(error); }
            @Override public void onHistoryCompletedSuccess(HistoryCompleted.DataBeanX h) { history.set(h); }
            @Override public void RequestFailed() { }
        }).getHostroyComplted(null, null, null, null, null, 1);
        // Waiting on either outcome lets a failure end the wait early and be reported by
        // assertNull.
        waitFor(() -> history.get() != null || failed.get() != null);
        assertNull(failed.get());
        // Two completed jobs with 184.0 earned in total; the 0.001 tolerance is there because
        // earned is a double.
        assertEquals(2, history.get().getCompleteTotal());
        assertEquals(184.0, history.get().getEarned(), 0.001);
        assertEquals("Banquet Server", history.get().getData().get(0).getJob_title());
        // the profile (the Me page's count) says the same
        assertEquals("2", new com.calderio.componentservice.mvvm.model.GlobalModel().getUserProfile("bearer").blockingFirst()
                .getData().getCompleteTotal());

        // another member's history holds none of these jobs
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", new AuthModel()
                .employeeLogin("bella.lim@example.com", "bella2026", "").blockingFirst().getData().getToken());
        // After the token switch, JobModel's history request must report zero completed jobs.
        assertEquals(0, new JobModel().getHistoryCompletedBYRetrofit(null, null, "", "", null, 1).blockingFirst().getData().getCompleteTotal());
    }
    @Test
    public void filterByEmployerSearchesFromItsToolbarAndReturnsTheChoice() throws Exception {
        FilterEmployerActivity activity = Robolectric.buildActivity(FilterEmployerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilterEmployerActivity.class)).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_employer);
        EditText search = toolbar.findViewById(R.id.et_search_content);
        View clear = toolbar.findViewById(R.id.iv_employer_delete);
        // Typing shows the clear icon; clearing empties the text and hides the icon again.
        search.setText("harbour");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        // the employers of the jobs; choosing one narrows the member's job history to that employer's jobs
        RecyclerView rows = activity.findViewById(R.id.recycler_view_filter_list);
        // Four employer rows are expected before any row is tapped.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // The list is measured and laid out so that view holders exist, because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1000);
        // Tapping the row at position 1 marks that employer as chosen.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.button_apply).performClick();
        // Apply must finish the activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The chosen ids come back in the selectedLocations extra, here only "502".
        List<String> chosen = (List<String>) shadowOf(activity).getResultIntent().getSerializableExtra("selectedLocations");
        assertEquals(List.of("502"), chosen);
        // The chosen ids are the second argument of getHistoryCompletedBYRetrofit, which narrows
        // the history to one job.
        HistoryCompleted.DataBeanX history = new JobModel().getHistoryCompletedBYRetrofit(null, chosen, "", "", null, 1).blockingFirst().getData();
        assertEquals(1, history.getCompleteTotal());
        assertEquals("Event Crew", history.getData().get(0).getJob_title());
    }

    @Test
    public void anEmployerChosenBeforeASearchStaysChosen() throws Exception {
        FilterEmployerActivity activity = Robolectric.buildActivity(FilterEmployerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilterEmployerActivity.class)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view_filter_list);
        // As in the previous test, four rows must load before any row is tapped.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1000);
        // Orchard Events, then a search that hides it and the choice of Sentosa Resort
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_employer);
        ((EditText) toolbar.findViewById(R.id.et_search_content)).setText("sentosa");
        // The search icon filters the rows down to one.
        toolbar.findViewById(R.id.iv_employer_search).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        // The list is laid out again after filtering, so a view holder exists for position 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.button_apply).performClick();
        // The choice made before the search survives it, so the result holds both ids: 502, then
        // 504.
        assertEquals(List.of("502", "504"), shadowOf(activity).getResultIntent().getSerializableExtra("selectedLocations"));
    }
}
