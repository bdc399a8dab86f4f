/*
 * Robolectric tests that drive the app's screens end to end against a local HTTP backend started
 * by StubBackend. The screens covered are the home job feed, login by mobile or Enter key,
 * forgotten-password reset, the Me tab pages (profile, notifications, settings logout, invite),
 * Malay search, Hong Kong intermediaries, job history, the activities hub and sign-up. setUp
 * points YYConstants.API_BASE_URL at that backend and resets the token, tourist flag and country
 * before every test. Each test builds real activities, clicks views, and polls with waitFor;
 * results are read from adapter data, toasts, dialogs, preferences, the started-activity queue and
 * the backend's JSON records.
 */
package com.fenridor.yyjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenridor.yyjobs.entity.HKRelatedData;
import com.fenridor.yyjobs.http.ApiServiceCache;
import com.fenridor.yyjobs.ui.activity.HKRelatedIntermediariesActivity;
import com.fenridor.yyjobs.ui.activity.NotificationActivity;
import com.fenridor.yyjobs.ui.activity.YYJobsAuthActivity;
import com.fenridor.yyjobs.ui.activity.job.HistoryActivity;
import com.fenridor.yyjobs.ui.activity.job.MalayJobSearchResultActivity;
import com.fenridor.yyjobs.ui.fragment.job.CompletedFragment;
import com.fenridor.yyjobs.ui.fragment.job.EarnedFragment;
import com.fenridor.yyjobs.ui.fragment.main.ActivitiesFragment;
import com.calderio.employeeprofilecomponent.ui.activity.InviteFriendsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.OthersSettingsActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.component_parttime.bean.JobAdapterBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * App shell jobs of the UK start (home feed, login to the main screen, the Me tab), the Malay search results and
 * the Hong Kong related intermediaries page, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellScreensTest {

    /**
     * Preferences handle for the application, opened in setUp. Tests write "user_token_v3" to act
     * as a member (empty string means a visitor) and read it back to check that login stored a
     * token or logout removed it.
     */
    private SPUtils sp;

    @Before
    public void setUp() {
        // StubBackend.start() returns the backend's base URL. It is assigned to the static
        // YYConstants.API_BASE_URL before any activity is built, so requests made by the screens
        // go to it.
        YYConstants.API_BASE_URL = StubBackend.start();
        // Clears the static cached API service before each test; the sign-up test clears it again
        // before its direct presenter login.
        ApiServiceCache.apiService = null;
        sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        // An empty token together with isTourist true makes each test begin as a visitor; member
        // tests overwrite both before building their screen.
        sp.putString("user_token_v3", "");
        BaseApplication.isTourist = true;
        // Default country value 17 for the tests; those that need another country call country()
        // again before building their activity.
        country(17);
    }

    /**
     * Writes both the static field and the stored preference, so code reading either sees the same
     * country; the value is stored as a decimal string, for example 2 becomes "2".
     */
    private void country(int country) {
        BaseApplication.APP_COUNTRY = country;
        sp.putString(BaseApplication.SP_APP_COUNTRY, String.valueOf(country));
    }

    /**
     * Single-method interface, so tests can pass lambdas and method references such as
     * auth::isFinishing to waitFor.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 10 seconds. Each round first runs every pending main-looper task, so
     * responses posted back to the main thread are delivered before the check, then sleeps 20 ms
     * to let background threads progress. A condition already true returns in the first round; one
     * still false at the deadline throws AssertionError and fails the test.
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
     * Returns the adapter's backing data, or an empty list while no adapter is attached, so
     * waitFor can compare sizes before the screen has bound its list. The cast expects a
     * BaseQuickAdapter; any other adapter type throws ClassCastException.
     */
    private static List<?> rows(RecyclerView list) {
        return list.getAdapter() == null ? java.util.Collections.emptyList() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Pops one intent from the application's started-activity queue, so each call consumes it and
     * loops that call until null drain the queue. Explicit intents give the target class name;
     * implicit ones give the action via String.valueOf, which yields "null" when there is no
     * action; an empty queue gives null.
     */
    private static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? String.valueOf(next.getAction()) : next.getComponent().getClassName();
    }

    @Test
    public void ukHomeTabListsTheJobFeed() throws Exception {
        // setup() takes the activity through create, start and resume, so the home tab is laid out
        // and can request its feed.
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(com.sollerex.component_parttime.R.id.recycle_view_job_list);
        // Waits for exactly the four jobs the backend serves before reading the first row.
        waitFor(() -> rows(feed).size() == 4);
        JobAdapterBean first = (JobAdapterBean) rows(feed).get(0);
        assertEquals("Banquet Server", first.getJobTitle());
        assertEquals("Marina Bay Hotel", first.getJob_employer_company_name());
    }

    @Test
    public void ukLoginByMobileOpensTheMainScreenAndAWrongPasswordStays() throws Exception {
        // Login screen built with the country value set in setUp, which decides the calling code
        // put before the typed number.
        Activity auth = Robolectric.buildActivity(YYJobsAuthActivity.class).setup().get();
        EditText number = auth.findViewById(R.id.edit_text_nric_no);
        EditText password = auth.findViewById(R.id.edit_text_password);

        // The UK calling code is picked for the country: +44 and the typed number make the account.
        number.setText("7700900123");
        password.setText("wrong-one");
        auth.findViewById(R.id.button_login).performClick();
        // Waits for any toast and only then compares its text, since the failed-login response
        // arrives asynchronously.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The account or password is incorrect", ShadowToast.getTextOfLatestToast());
        // A refused login must leave the stored token empty.
        assertEquals("", sp.getString("user_token_v3", ""));

        password.setText("london2026");
        auth.findViewById(R.id.button_login).performClick();
        // A successful login ends with the activity finishing, which is what the wait checks.
        waitFor(auth::isFinishing);
        assertTrue(sp.getString("user_token_v3", "").length() > 0);
        String main = null;
        // Drains the whole started queue and keeps the UKMainActivity entry if one appears,
        // ignoring other starts; if none appears, main stays null and the assertion fails.
        for (String s = started(); s != null; s = started()) main = s.equals(UKMainActivity.class.getName()) ? s : main;
        assertEquals(UKMainActivity.class.getName(), main);
    }

    @Test
    public void enterOnThePasswordLogsInAfterATryWithoutTheNumber() throws Exception {
        Activity auth = Robolectric.buildActivity(YYJobsAuthActivity.class).setup().get();
        EditText number = auth.findViewById(R.id.edit_text_nric_no);
        EditText password = auth.findViewById(R.id.edit_text_password);
        // First try with the number field left empty, so Enter on the password must not log in.
        password.setText("london2026");
        password.requestFocus();
        // Records the password field as the activity's current focus as Robolectric reports it,
        // for code that asks the activity which view is focused.
        shadowOf(auth).setCurrentFocus(password);
        enter(password);
        // A single idle is enough here because no request is expected; the token check right after
        // confirms none succeeded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", sp.getString("user_token_v3", ""));

        // The number typed, Enter on the password logs in.
        number.setText("7700900123");
        // Same Enter key press, now with a number filled in, so this time the login request is
        // sent and the screen finishes.
        enter(password);
        waitFor(auth::isFinishing);
        assertTrue(sp.getString("user_token_v3", "").length() > 0);
    }

    /** The keyboard's Enter key pressed and let go on the view. */
    private static void enter(android.view.View view) {
        // Sends both the press and the release, so key listeners that act on either ACTION_DOWN or
        // ACTION_UP see the Enter key.
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aForgottenPasswordByEmailSendsTheCodeToThatEmail() throws Exception {
        // The forgotten-password screen is built directly; the idle lets any work posted during
        // setup run before the form is filled.
        com.fenridor.yyjobs.ui.activity.ForgotPasswordEditActivity page =
                Robolectric.buildActivity(com.fenridor.yyjobs.ui.activity.ForgotPasswordEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An e-mail is sent as typed, with no dialling code before it.
        ((EditText) page.findViewById(R.id.edit_text_email_mobile)).setText("oliver.brown@example.co.uk");
        page.findViewById(R.id.button_submit).performClick();
        // Submitting shows an AlertDialog asking for the captcha; the wait checks the dialog's
        // type, not just that some dialog exists.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog captcha = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the characters of the captcha picture shown last
        com.google.gson.JsonObject shown = stub.backend.endpoints.AppEndpoints.record(StubBackend.get(), "captchas");
        String read = "";
        for (String key : shown.keySet()) read = shown.get(key).getAsString();
        ((EditText) captcha.findViewById(R.id.et_verification_code)).setText(read);
        // The positive button submits the captcha answer, which triggers the send of the reset
        // code.
        captcha.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        com.google.gson.JsonObject sent = stub.backend.endpoints.AppEndpoints.record(StubBackend.get(), "sent_codes");
        // Passes once the "sent_codes" record has an entry keyed by the e-mail exactly as typed.
        waitFor(() -> sent.has("oliver.brown@example.co.uk"));
    }

    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        // Holds the callback's outcome across threads. It is reset to null before each request, so
        // every waitFor sees only the answer to the latest call.
        AtomicReference<String> answer = new AtomicReference<>();
        com.zhy.http.okhttp.callback.StringCallback callback = new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // Errors are stored as "error " plus the exception text, so an assertion failure
                // prints what went wrong.
                answer.set("error " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw response body is kept, and the assertions search it for substrings.
                answer.set(response);
            }
        };
        // An account that does not exist is refused.
        new com.fenridor.yyjobs.mvp.model.PasswordModel(null).forgetPsd("+447700900999", smsSentTo("+447700900999"), "newpass99", "newpass99").execute(callback);
        // A code was planted for this unknown number by smsSentTo, so the refusal awaited here
        // comes from the account lookup, not from a code mismatch.
        waitFor(() -> answer.get() != null);
        // The answer is passed as the assertion message, so a failure shows the full response.
        assertTrue(answer.get(), answer.get().contains("No account"));

        // only the code that the backend sent to the account resets it
        String code = smsSentTo("+447700900123");
        answer.set(null);
        // "123456" differs from the code planted for the account, so the backend must reject it
        // even though the account exists.
        new com.fenridor.yyjobs.mvp.model.PasswordModel(null).forgetPsd("+44 7700 900123", "123456", "thames2027", "thames2027").execute(callback);
        waitFor(() -> answer.get() != null);
        assertTrue(answer.get(), answer.get().contains("The verification code is incorrect"));

        answer.set(null);
        // the number as typed with spaces is the member's
        new com.fenridor.yyjobs.mvp.model.PasswordModel(null).forgetPsd("+44 7700 900123", code, "thames2027", "thames2027").execute(callback);
        waitFor(() -> answer.get() != null);
        // Checks the JSON body as text for a code field of 200, the backend's success marker.
        assertTrue(answer.get(), answer.get().contains("\"code\":200"));

        // the old password no longer logs in, the new one does
        Activity auth = Robolectric.buildActivity(YYJobsAuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.edit_text_nric_no)).setText("7700900123");
        ((EditText) auth.findViewById(R.id.edit_text_password)).setText("london2026");
        // The old password is tried first and must be refused with the same toast as any wrong
        // password.
        auth.findViewById(R.id.button_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The account or password is incorrect", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.edit_text_password)).setText("thames2027");
        auth.findViewById(R.id.button_login).performClick();
        // The new password logs in, shown by the screen finishing and a token being stored.
        waitFor(auth::isFinishing);
        assertTrue(sp.getString("user_token_v3", "").length() > 0);

        // back to the seeded password for the other tests of this backend
        answer.set(null);
        // Sets the password back through the same reset call with the still-planted code; the wait
        // keeps the test running until the reset has answered.
        new com.fenridor.yyjobs.mvp.model.PasswordModel(null).forgetPsd("+447700900123", code, "london2026", "london2026").execute(callback);
        waitFor(() -> answer.get() != null);
    }

    @Test
    public void meTabOpensTheLoginForAVisitorAndShowsTheProfileOfAMember() throws Exception {
        UKMainActivity visitor = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        // As a visitor, tapping the Me tab opens the login screen instead of a profile.
        visitor.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the first queued start, so the login screen must be the only start already queued.
        assertEquals(YYJobsAuthActivity.class.getName(), started());

        // A fresh activity is built after the token and flag change, so the new screen reads the
        // member state from creation on.
        sp.putString("user_token_v3", "member-token-uk");
        BaseApplication.isTourist = false;
        UKMainActivity member = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        member.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        waitFor(() -> {
            // The profile view may not exist until the Me page is inflated, hence the null check;
            // contentEquals compares the CharSequence without converting it.
            TextView email = member.findViewById(com.sollerex.app_malay.R.id.text_view_email_address);
            return email != null && "alex.tan@example.com".contentEquals(email.getText());
        });
        TextView credit = member.findViewById(com.sollerex.app_malay.R.id.text_view_profile_points);
        // Credits are shown with the unit appended, for example 100 becomes "100 credits".
        assertEquals("100 credits", credit.getText().toString());
        // A UK member is shown by forename and surname.
        TextView name = member.findViewById(com.sollerex.app_malay.R.id.text_view_full_name);
        assertEquals("Alex Tan", name.getText().toString());
    }

    @Test
    public void malaySearchResultsShowTheMatchingJobs() throws Exception {
        // Switches to country value 1 before the activity is built, so the search runs under that
        // country's settings.
        country(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MalayJobSearchResultActivity.class)
                .putExtra("search_text", "hospitality");
        MalayJobSearchResultActivity activity = Robolectric.buildActivity(MalayJobSearchResultActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_job_searches);
        // Waits for any rows and then asserts exactly two, both from the industry searched for.
        waitFor(() -> rows(list).size() > 0);
        assertEquals(2, rows(list).size());
        for (Object job : rows(list)) {
            assertEquals("Hospitality", ((JobAdapterBean) job).getJob_industry_name());
        }
    }

    @Test
    public void hkRelatedIntermediaryIsSearchedAndPicked() throws Exception {
        country(2);
        AtomicReference<HKRelatedData> picked = new AtomicReference<>();
        // observeForever needs no lifecycle owner, so the posted item is captured even while the
        // activity is paused; picked::set keeps the last value posted.
        LiveEventBus.get("event_select_related_intermediaries_hk", HKRelatedData.class).observeForever(picked::set);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HKRelatedIntermediariesActivity.class)
                .putExtra("hk_related_intermediaries", "32");
        // The extra carries the member's current intermediary id "32", which the screen marks as
        // selected among the three loaded rows.
        HKRelatedIntermediariesActivity activity = Robolectric.buildActivity(HKRelatedIntermediariesActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_hk_related_intermediaries);

        // The member's current intermediary comes ticked.
        waitFor(() -> rows(list).size() == 3);
        // Row 1 is expected to be the entry whose id matches the extra.
        assertTrue(((HKRelatedData) rows(list).get(1)).isSelected);

        // A search narrows the list; the tapped row is the one handed back.
        ((EditText) activity.findViewById(R.id.et_hk_related_intermediaries_search)).setText("island");
        // Advances the main-looper clock by two seconds, so tasks posted with a delay after the
        // text change run and the filtered request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> rows(list).size() == 1);
        HKRelatedData island = (HKRelatedData) rows(list).get(0);
        assertEquals("Island Hospitality Staffing", island.name);
        // The adapter data can change before the RecyclerView lays out its children, so the click
        // waits for the single child view to exist.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.button_hk_related_intermediaries_submit).performClick();
        waitFor(() -> picked.get() != null);
        // The item handed back through the event bus is the tapped row, id "33", not the
        // preselected "32".
        assertEquals("33", picked.get().id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hkRelatedIntermediaryCanBeCleared() throws Exception {
        country(2);
        AtomicReference<String> posted = new AtomicReference<>();
        LiveEventBus.get("event_select_related_intermediaries_hk", HKRelatedData.class)
                .observeForever(d -> posted.set(d == null ? "cleared" : d.id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HKRelatedIntermediariesActivity.class)
                .putExtra("hk_related_intermediaries", "32");
        HKRelatedIntermediariesActivity activity = Robolectric.buildActivity(HKRelatedIntermediariesActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_hk_related_intermediaries);
        waitFor(() -> rows(list).size() == 3);
        // Clearing is checked right after the three rows load, without any selection change first.
        activity.findViewById(R.id.button_hk_related_intermediaries_clear).performClick();
        waitFor(() -> posted.get() != null);
        assertEquals("cleared", posted.get());
    }

    @Test
    public void jobHistoryFromTheMyActivityTabListsCompletedAndEarnedJobs() throws Exception {
        sp.putString("user_token_v3", "member-token-history");
        BaseApplication.isTourist = false;
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        // The tab with the promotion id leads to the member's activity page, which has the
        // cancelled-job entry used below.
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_promotion).performClick();
        waitFor(() -> main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_my_cancelled_job) != null);
        // Drains every start the main screen made by itself, so the next intent read after the
        // click is the one that click caused.
        while (started() != null) {
            // what the main screen opened by itself
        }
        main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_my_cancelled_job).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started intent but does not launch it, so the test builds
        // HistoryActivity itself from that same intent.
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        HistoryActivity page = Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
        // Fragments are found recursively through child fragment managers, because the history
        // pages can sit inside a host fragment.
        waitFor(() -> fragment(page, EarnedFragment.class) != null && fragment(page, EarnedFragment.class).getView() != null);
        // Both fragments use the same RecyclerView id, so each list is looked up inside its own
        // fragment view.
        RecyclerView earned = fragment(page, EarnedFragment.class).getView().findViewById(R.id.recycler_view_completed_list);
        RecyclerView completed = fragment(page, CompletedFragment.class).getView().findViewById(R.id.recycler_view_completed_list);
        // Each list must reach exactly two rows before the first earned job's title is checked.
        waitFor(() -> rows(earned).size() == 2 && rows(completed).size() == 2);
        assertEquals("Banquet Server", ((JobAdapterBean) rows(earned).get(0)).getJobTitle());
    }

    @Test
    public void activitiesHubShowsTheJobCountsAndOpensThePromotions() throws Exception {
        sp.putString("user_token_v3", "member-token-hub");
        BaseApplication.isTourist = false;
        // A bare FragmentActivity hosts the fragment. Its theme is set before setup(), so views
        // inflated during creation and by the fragment resolve the app theme.
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ActivitiesFragment.newInstance()).commitNow();
        TextView scheduled = host.get().findViewById(com.sollerex.component_parttime.R.id.tv_part_time_my_active_scheduled);
        // Any non-empty text shows the job counts have been loaded from the backend.
        waitFor(() -> scheduled.getText().length() > 0);
        com.google.android.material.tabs.TabLayout tabs = host.get().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());

        host.get().findViewById(R.id.ll_my_active_my_promotions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The promotions screen is started by the class name compared here as text.
        assertEquals("com.calderio.promotionscomponent.ui.activity.MyPromotionActivity", started());
    }

    @Test
    public void notificationsFromTheMeTabAreListedAndAllRead() throws Exception {
        // The same token is the key of this member's record in the backend store, as "token " plus
        // the token.
        String token = "member-token-notify";
        sp.putString("user_token_v3", token);
        BaseApplication.isTourist = false;
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.iv_notify_icon) != null);
        while (started() != null) {
            // what the main screen opened by itself
        }
        main.findViewById(com.sollerex.app_malay.R.id.iv_notify_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view_notification);
        waitFor(() -> rows(list).size() == 3);

        page.findViewById(R.id.tv_notification_read_all).performClick();
        // The member's notifications are read from the backend's store under "appshell-member",
        // then "members", then the token key.
        com.google.gson.JsonArray mine = StubBackend.get().store().get("appshell-member").getAsJsonObject()
                .getAsJsonObject("members").getAsJsonObject("token " + token).getAsJsonArray("notifications");
        waitFor(() -> {
            // Every notification must have is_read "1"; an empty array passes at once.
            for (com.google.gson.JsonElement e : mine) if (!"1".equals(e.getAsJsonObject().get("is_read").getAsString())) return false;
            return true;
        });

        // another member gets the notification for everyone, not this member's booking and pay
        String oliver = new com.fenridor.yyjobs.mvp.model.AuthModel().employeeLogin("oliver.brown@example.co.uk", "london2026", "")
                .blockingFirst().getData().getToken();
        // Logs in a second account by e-mail through a blocking call, then asks for page "1" with
        // page size "15". The header is "bearer" joined to the token without a space, and exactly
        // one notification is expected for that account.
        assertEquals(1, ApiServiceCache.get().getNotificationList("1", "15", "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v1+json", "bearer" + oliver).blockingFirst().getData().getList().size());
    }

    @Test
    public void settingsFromTheMeTabLogsOutAfterTheConfirmation() throws Exception {
        sp.putString("user_token_v3", "member-token-logout");
        BaseApplication.isTourist = false;
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        // Waits for the Me page to be inflated before draining the starts it made.
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.button_setting) != null);
        while (started() != null) {
            // what the main screen opened by itself
        }
        main.findViewById(com.sollerex.app_malay.R.id.button_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OthersSettingsActivity.class.getName(), open.getComponent().getClassName());
        OthersSettingsActivity settings = Robolectric.buildActivity(OthersSettingsActivity.class, open).setup().get();
        settings.findViewById(com.calderio.employeeprofilecomponent.R.id.button_logout).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // While the confirmation dialog is open the token must still be stored, so logout happens
        // only after confirming.
        assertEquals("member-token-logout", sp.getString("user_token_v3", ""));
        // btn_p is the dialog's confirming button; clicking it performs the logout.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.calderio.componentservice.R.id.btn_p).performClick();
        // Logout clears the token and turns the session back into a visitor, checked by the empty
        // token and isTourist.
        waitFor(() -> sp.getString("user_token_v3", "").isEmpty());
        assertTrue(BaseApplication.isTourist);
        boolean login = false;
        // Scans every queued start and passes if any of them opened the login screen.
        for (String s = started(); s != null; s = started()) login |= s.equals(YYJobsAuthActivity.class.getName());
        assertTrue(login);
    }

    @Test
    public void signUpFromTheLoginScreenNeedsTheTermsAndTheFields() throws Exception {
        // Country value 0 for sign-up; the planted SMS code uses the "+65" form of the typed
        // number.
        country(0);
        YYJobsAuthActivity auth = Robolectric.buildActivity(YYJobsAuthActivity.class).setup().get();
        auth.findViewById(R.id.tv_sign_up).performClick();
        // The sign-up option and input fragments may be nested, so the wait requires both the
        // fragment and its view.
        waitFor(() -> fragment(auth, com.fenridor.yyjobs.ui.fragment.auth.EmployeeSignUpOptionFragment.class) != null
                && fragment(auth, com.fenridor.yyjobs.ui.fragment.auth.EmployeeSignUpOptionFragment.class).getView() != null);
        fragment(auth, com.fenridor.yyjobs.ui.fragment.auth.EmployeeSignUpOptionFragment.class).getView()
                .findViewById(R.id.tv_sign_up_option_mobile).performClick();
        waitFor(() -> fragment(auth, com.fenridor.yyjobs.ui.fragment.auth.EmployeeSignUpInputFragment.class) != null
                && fragment(auth, com.fenridor.yyjobs.ui.fragment.auth.EmployeeSignUpInputFragment.class).getView() != null);
        android.view.View form = fragment(auth, com.fenridor.yyjobs.ui.fragment.auth.EmployeeSignUpInputFragment.class).getView();

        form.findViewById(R.id.button_jobseeker_signup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the terms unchecked, the click stops at the agreement toast before any field check.
        assertEquals("Please check and agree to the relevant agreement first.", ShadowToast.getTextOfLatestToast());

        ((android.widget.CheckBox) form.findViewById(R.id.checkbox_terms_conditions)).setChecked(true);
        form.findViewById(R.id.button_jobseeker_signup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = form.findViewById(R.id.edit_text_name);
        // String.valueOf turns a missing error into "null", so the assertion fails visibly rather
        // than throwing on a null.
        assertEquals(auth.getString(com.calderio.componentservice.R.string.error_message_blank), String.valueOf(name.getError()));

        // The fields filled in, with the code of the SMS that the backend sent to the number: the member is signed up
        // under what was typed and the main screen opens.
        name.setText("Lee Wei");
        ((EditText) form.findViewById(R.id.edit_text_mobile)).setText("81112222");
        ((EditText) form.findViewById(R.id.edit_text_email)).setText("lee.wei@example.com");
        ((EditText) form.findViewById(R.id.edit_text_password)).setText("wei2026ok");
        ((EditText) form.findViewById(R.id.et_verification_code)).setText(smsSentTo("+65 81112222"));
        // Drains starts made earlier, so the scan after sign-up sees only starts caused by the
        // final click.
        while (started() != null) {
            // what the login screen opened by itself
        }
        form.findViewById(R.id.button_jobseeker_signup).performClick();
        waitFor(auth::isFinishing);
        assertTrue(sp.getString("user_token_v3", "").length() > 0);
        String main = null;
        // Keeps the last started class whose name contains "MainActivity", and expects the
        // part-time main screen.
        for (String s = started(); s != null; s = started()) main = s.contains("MainActivity") ? s : main;
        assertEquals(com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity.class.getName(), main);
        // Cleared again before the presenter login, so this request is not served by a service
        // object created during the screens above.
        ApiServiceCache.apiService = null;
        AtomicReference<String> login = new AtomicReference<>();
        // Only LoginSuccess and LoginFailed record anything. A failure stores the error message,
        // which the final assertion prints if it is not "ok".
        new com.fenridor.yyjobs.mvp.presenter.JobSeekerLoginPresenter(new com.fenridor.yyjobs.mvp.view.IJobSeekerLoginView() {
            @Override public void LoginSuccess(com.calderio.componentservice.commBean.UserToken.DataBean data) { login.set("ok"); }
            @Override public void GoogleLoginSuccess(com.calderio.componentservice.commBean.UserToken.DataBean data) { }
            @Override public void FBLoginSuccess(com.calderio.componentservice.commBean.UserToken.DataBean data) { }
            @Override public void LoginFailed(com.android.basiclib.rx.BaseException error) { login.set(error.getMyErrorMessage()); }
            @Override public void RequestBefore() { }
            @Override public void FBLoginFailed(com.android.basiclib.rx.BaseException error) { }
            @Override public void GoogleLoginFailed(com.android.basiclib.rx.BaseException error) { }
            @Override public void RequestFailed() { }
        }).passworldLogin("lee.wei@example.com", "wei2026ok");
        // The e-mail and password just registered must log in.
        waitFor(() -> login.get() != null);
        assertEquals("ok", login.get());
    }

    /** The code of the SMS that the stand-in backend sent to the number (here: sends one, as its SMS route does). */
    private static String smsSentTo(String mobile) throws Exception {
        // Builds the record {"code": "274913", "checked": false} and adds it to the backend's
        // "sent_codes" under the key AppEndpoints.account derives from the number. Gson's add
        // replaces an existing entry for that key, and the same fixed code is returned on every
        // call.
        com.google.gson.JsonObject sent = new com.google.gson.JsonObject();
        sent.addProperty("code", "274913");
        sent.addProperty("checked", false);
        stub.backend.endpoints.AppEndpoints.record(StubBackend.get(), "sent_codes").add(stub.backend.endpoints.AppEndpoints.account(mobile), sent);
        return "274913";
    }

    @Test
    public void inviteFromTheMeTabShowsTheMembersInviteCode() throws Exception {
        sp.putString("user_token_v3", "member-token-invite");
        BaseApplication.isTourist = false;
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_me).performClick();
        // Waits for the invite entry on the Me page before draining the starts the main screen
        // made.
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.ll_me_invite_and_earn) != null);
        while (started() != null) {
            // what the main screen opened by itself
        }
        main.findViewById(com.sollerex.app_malay.R.id.ll_me_invite_and_earn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InviteFriendsActivity.class.getName(), open.getComponent().getClassName());
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class, open).setup().get();
        TextView code = invite.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_invite_friends_code);
        // Passes once the invite screen shows the member's code from the backend.
        waitFor(() -> "ALEX1001".contentEquals(code.getText()));
    }

    /**
     * Searches every fragment of the activity, including nested child fragments, and returns the
     * first of the given type or null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        return find(host.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first pre-order: each fragment is tested before its children, and the children before
     * the next sibling. The first match wins; an empty list or no match returns null.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }
}
