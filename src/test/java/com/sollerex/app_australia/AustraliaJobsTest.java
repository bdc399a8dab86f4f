/*
 * Robolectric tests that drive the Australia and Perth screens against StubBackend, a local HTTP
 * server whose base URL is written into YYConstants.API_BASE_URL before any screen is built.
 * signIn stores a fresh token in SPUtils and posts a profile record under it, so the screens'
 * requests hit a known member. Each test sets BaseApplication.APP_COUNTRY before building its
 * activity, then drives the main looper through idle, fragment and waitFor until the asynchronous
 * answers land. Results are checked through the draft endpoint, the ACache profile entry, toasts
 * and started intents. letAnswersArrive drains what is still queued after each test.
 */
package com.sollerex.app_australia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.employeeprofilecomponent.ui.activity.EditAdditionalInfoActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.app_australia.router.AppAustraliaService;
import com.sollerex.app_australia.ui.AustraliaHomeFragment;
import com.sollerex.app_australia.ui.AustraliaMainActivity;
import com.sollerex.app_australia.ui.parttime.AustraliaPartTimeJobMainActivity;
import com.sollerex.app_australia.ui.profile.AustraliaEditAdditionalInfoFragment;
import com.sollerex.app_australia.ui.profile.AustraliaPerthAdditionalInfoFiveFragment;
import com.sollerex.app_australia.ui.profile.AustraliaPerthAdditionalInfoFourFragment;
import com.sollerex.app_australia.ui.profile.AustraliaPerthAdditionalInfoOneFragment;
import com.sollerex.app_australia.ui.profile.AustraliaPerthAdditionalInfoTwoFragment;
import com.sollerex.app_australia.ui.profile.AustraliaPerthAdditionalInfoThreeFragment;
import com.sollerex.app_australia.ui.profile.AustralianCitizenUploadIdActivity;
import com.sollerex.app_australia.ui.profile.ExistingSuperFundActivity;
import com.sollerex.app_australia.ui.profile.YYCPDocumentsActivity;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthTermWebActivity;
import com.sollerex.component_parttime.ui.fragment.AustraliaCheckFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import stub.backend.StubBackend;

/**
 * The Australia (6) and Perth (20) jobs as the program joins them: the profile's
 * EditAdditionalInfoActivity loads the country's form through IAppAustraliaService, Perth's
 * onboarding runs page by page against the stand-in backend, and the right-to-work, super fund and
 * YYCP document screens store what the member sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AustraliaJobsTest {

    /**
     * Token that signIn stored; draft and post send it in the Authorization header, so they read
     * and write that member's records. Tests that log in another member overwrite only the stored
     * preference, not this field.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        // Must run before any screen is built so that every URL the tests and screens compose
        // starts from the stub server's address.
        YYConstants.API_BASE_URL = StubBackend.start();
        // The nanoTime suffix gives each run of signIn a distinct token, e.g. "australia-"
        // followed by the current nano count, so profile posts from one test go under a token no
        // other test uses.
        token = "australia-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        // Seeds the profile with member_status=1 before any screen loads it; post asserts a 200
        // answer, so a failing stub stops the test here rather than in a later wait.
        updateProfile("member_status=1&member_birthday=797644800");
        // The route table of the last full build registers the country services; a service that
        // joined the build after it is handed to the router the same way.
        if (YYRouterService.appAustraliaService == null) YYRouterService.appAustraliaService = new AppAustraliaService();
    }

    /**
     * Picks Australia on the first-run country screen, expects country 6 and a started
     * AustraliaMainActivity, then builds that activity from the very intent and walks its home
     * tiles.
     */
    @Test
    public void choosingAustraliaOpensItsMainScreenWithTheHomeDashboard() throws Exception {
        // the Australian member is logged in
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", new com.fenridor.yyjobs.mvp.model.AuthModel()
                .employeeLogin("jack.wilson@example.com", "sydney2026", "").blockingFirst().getData().getToken());
        // The user taps Australia on the country screen of the first run.
        FragmentActivity select = Robolectric.buildActivity(com.fenridor.yyjobs.ui.activity.SelectCountyActivity.class).setup().get();
        // Only TextView children count; contentEquals compares the displayed CharSequence. If no
        // child reads "Australia" nothing is clicked and the country assertion below fails.
        android.view.ViewGroup countries = select.findViewById(com.fenridor.yyjobs.R.id.ll_select_country_list);
        for (int i = 0; i < countries.getChildCount(); i++) {
            if (countries.getChildAt(i) instanceof TextView && "Australia".contentEquals(((TextView) countries.getChildAt(i)).getText())) {
                countries.getChildAt(i).performClick();
            }
        }
        // Runs the work the click posted to the main looper before APP_COUNTRY is read.
        idle();
        assertEquals(6, BaseApplication.APP_COUNTRY);
        // getNextStartedActivity removes the intent from the shadow application's queue; a null
        // here would fail on getComponent in the next line.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AustraliaMainActivity.class.getName(), started.getComponent().getClassName());

        // Building from the started intent hands the main screen the same extras the country
        // screen put in.
        AustraliaMainActivity main = Robolectric.buildActivity(AustraliaMainActivity.class, started).setup().get();
        AustraliaHomeFragment home = fragment(main, AustraliaHomeFragment.class);
        assertNotNull(home);
        // The home dashboard names its categories after the backend's theme.
        TextView rewards = home.getView().findViewById(R.id.tv_category_rewards);
        // The tile text comes from an asynchronous backend answer, so the test polls instead of
        // reading it once.
        waitFor(() -> "Rewards".contentEquals(rewards.getText()));
        // The wallet card switches the main screen to its wallet tab.
        home.getView().findViewById(R.id.cl_home_wallet).performClick();
        waitFor(() -> main.findViewById(R.id.group_tab_wallet).isSelected());
        // The ad-hoc jobs category opens Australia's part-time main screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened by itself is not part of this job
        }
        // The queue of started intents was emptied just above, so the next intent read after this
        // click is the one the click caused.
        home.getView().findViewById(R.id.ll_yy_jobs).performClick();
        idle();
        Intent partTime = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AustraliaPartTimeJobMainActivity.class.getName(), partTime.getComponent().getClassName());
    }

    @Test
    public void perthPartTimeMainOffersCheckInOutInItsFourthTab() throws Exception {
        // Set before the build because the part-time main screen picks its tabs when it is
        // created.
        BaseApplication.APP_COUNTRY = 20;
        AustraliaPartTimeJobMainActivity main = Robolectric.buildActivity(AustraliaPartTimeJobMainActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        idle();
        assertEquals("Check In/Out", ((TextView) main.findViewById(R.id.tv_promotion_text)).getText().toString());
        main.findViewById(R.id.cl_part_time_training).performClick();
        // The fragment may be added only after the tap is handled; the check needs it both
        // attached and visible.
        waitFor(() -> fragment(main, AustraliaCheckFragment.class) != null && fragment(main, AustraliaCheckFragment.class).isVisible());
    }

    @Test
    public void australiaOpensItsAdditionalInfoFormFilledFromTheProfile() throws Exception {
        // Country 6 makes EditAdditionalInfoActivity load the Australian form through the router
        // service installed in signIn.
        BaseApplication.APP_COUNTRY = 6;
        // Jack Wilson, an Australian member, male
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3",
                StubBackend.get().login(StubBackend.get().findMember("+61 412341106")));
        // The fragment lookup relies on the form having been added during setup; fragment idles
        // first so pending transactions commit.
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        AustraliaEditAdditionalInfoFragment form = fragment(host, AustraliaEditAdditionalInfoFragment.class);
        assertNotNull(form);
        EditText name = form.getView().findViewById(R.id.edit_text_name);
        // The name field fills only after the profile request answers, hence the wait.
        waitFor(() -> "Jack Wilson".contentEquals(name.getText()));
        assertEquals(host.getString(R.string.gender_male), ((TextView) form.getView().findViewById(R.id.spinner_gender)).getText().toString());
    }

    @Test
    public void perthOnboardingSavesTheFirstPageAndMovesToTheSecond() throws Exception {
        BaseApplication.APP_COUNTRY = 20;
        updateProfile("title=2&first_name=Alex&surname=Tan&preferred_name=Alex&member_sex=1&member_email=alex%40example.com");
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        AustraliaPerthAdditionalInfoOneFragment one = fragment(host, AustraliaPerthAdditionalInfoOneFragment.class);
        assertNotNull(one);
        EditText firstName = one.getView().findViewById(R.id.edit_text_first_name);
        waitFor(() -> "Alex".contentEquals(firstName.getText()));

        // The middle name is required: nothing is sent without it.
        one.getView().findViewById(R.id.tv_save_and_continue).performClick();
        // Lets the click's handling and its toast run before the toast text is read.
        idle();
        assertEquals("Please Enter Middle Name(s)", ShadowToast.getTextOfLatestToast());
        // JsonObject.get returns null for an absent key, so this proves the failed save sent no
        // middle_name.
        assertEquals(null, draft().get("middle_name"));

        ((EditText) one.getView().findViewById(R.id.edit_text_middle_name)).setText("Lee");
        // A second tap inside the one-second window would be ignored; 1100 ms clears it.
        Thread.sleep(1100); // the button takes one tap a second
        one.getView().findViewById(R.id.tv_save_and_continue).performClick();
        // Page two appears only after the save answered, so its presence also proves the request
        // went through.
        waitFor(() -> fragment(host, AustraliaPerthAdditionalInfoTwoFragment.class) != null);
        JsonObject draft = draft();
        assertEquals("Lee", draft.get("middle_name").getAsString());
        // The "2" comes from title=2 in the profile update above, carried through page one's save.
        assertEquals("2", draft.get("title").getAsString());
        assertEquals("alex@example.com", draft.get("email").getAsString());

        // Reopened, the first page reads the saved page back from the profile.
        FragmentActivity again = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        // A freshly built host re-reads the profile, so the middle name can only come from the
        // saved draft.
        EditText middleName = fragment(again, AustraliaPerthAdditionalInfoOneFragment.class).getView().findViewById(R.id.edit_text_middle_name);
        waitFor(() -> "Lee".contentEquals(middleName.getText()));
    }

    /**
     * Fixes a 360 by 640 dp screen at xhdpi so the eight-row check does not depend on the default
     * device size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void perthPageThreeLaysOutEveryCertificateKind() throws Exception {
        BaseApplication.APP_COUNTRY = 20;
        // blockingFirst waits for the login call, so the token is stored before the host activity
        // is built.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", new com.fenridor.yyjobs.mvp.model.AuthModel()
                .employeeLogin("mia.clarke@example.com", "perth2026", "").blockingFirst().getData().getToken());
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        // Page three is pushed from page one with a null profile, so it has to fill itself from
        // the backend.
        fragment(host, AustraliaPerthAdditionalInfoOneFragment.class).start(AustraliaPerthAdditionalInfoThreeFragment.newInstance(null));
        waitFor(() -> fragment(host, AustraliaPerthAdditionalInfoThreeFragment.class) != null);
        // The cert list's child count, not its adapter count, is what shows every row was laid
        // out.
        androidx.recyclerview.widget.RecyclerView certs = fragment(host, AustraliaPerthAdditionalInfoThreeFragment.class).getView().findViewById(R.id.recycler_view_cert_australia_perth);
        // All eight kinds the site asks for are laid out, not only the rows that fit the screen.
        waitFor(() -> certs.getChildCount() == 8);
    }

    @Test
    public void perthPageThreeOpenedWithAProfileShowsItsExperience() throws Exception {
        BaseApplication.APP_COUNTRY = 20;
        // The profile is built in memory and handed to page three directly; nothing is posted to
        // the backend.
        UserProfile.UserBean profile = new UserProfile.UserBean();
        profile.setMember_status(1);
        com.calderio.router.bean.AustraliaPerthWorkExpectationsData bartender = new com.calderio.router.bean.AustraliaPerthWorkExpectationsData();
        bartender.name = "Bartender";
        bartender.years = "2";
        profile.work_expectations = new java.util.ArrayList<>(java.util.Collections.singletonList(bartender));
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        fragment(host, AustraliaPerthAdditionalInfoOneFragment.class).start(AustraliaPerthAdditionalInfoThreeFragment.newInstance(profile));
        waitFor(() -> fragment(host, AustraliaPerthAdditionalInfoThreeFragment.class) != null);
        androidx.recyclerview.widget.RecyclerView experience = fragment(host, AustraliaPerthAdditionalInfoThreeFragment.class).getView().findViewById(R.id.recycler_view_experience_australia_perth);
        // One work expectation in the profile gives exactly one experience row.
        assertEquals(1, experience.getAdapter().getItemCount());
    }

    @Test
    public void perthPageFiveOpenedWithSavedAnswersSavesThemUntouched() throws Exception {
        BaseApplication.APP_COUNTRY = 20;
        UserProfile.UserBean profile = new UserProfile.UserBean();
        profile.setMember_status(1);
        // These fields mirror a page-five form already answered, so saving with no edits must pass
        // its checks.
        UserProfile.UserBean.InfoEntity info = new UserProfile.UserBean.InfoEntity();
        info.info_tax_file_number = "123456789";
        info.info_tax_resident = "1";
        info.info_tax_free = "1";
        info.info_loan_debt = "0";
        info.info_supplment_debt = "0";
        info.info_bank_name = "Bankwest";
        info.info_bsb = "306089";
        info.setInfo_bank_statement("12345678");
        profile.setInfo(info);
        // A super fund type is set too, so that part of the page also counts as answered.
        profile.super_fund = new com.calderio.router.bean.AustraliaPerthSuperFundData();
        profile.super_fund.member_super_fund_type = "1";
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        fragment(host, AustraliaPerthAdditionalInfoOneFragment.class).start(AustraliaPerthAdditionalInfoFiveFragment.newInstance(profile));
        waitFor(() -> fragment(host, AustraliaPerthAdditionalInfoFiveFragment.class) != null);
        fragment(host, AustraliaPerthAdditionalInfoFiveFragment.class).getView().findViewById(R.id.tv_save_and_continue).performClick();
        // Page six is pushed only after page five's save succeeds.
        waitFor(() -> fragment(host, com.sollerex.app_australia.ui.profile.AustraliaPerthAdditionalInfoSixFragment.class) != null);
    }

    @Test
    public void perthCriminalRecordAnsweredNoOnASecondSaveIsSavedAsNone() throws Exception {
        BaseApplication.APP_COUNTRY = 20;
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        // Page four opens with no profile and loads its own record.
        fragment(host, AustraliaPerthAdditionalInfoOneFragment.class).start(AustraliaPerthAdditionalInfoFourFragment.newInstance(null));
        waitFor(() -> fragment(host, AustraliaPerthAdditionalInfoFourFragment.class) != null);
        android.view.View four = fragment(host, AustraliaPerthAdditionalInfoFourFragment.class).getView();
        // The profile has no record yet: No is checked once it has loaded.
        waitFor(() -> ((android.widget.RadioButton) four.findViewById(R.id.radio_button_cr_no)).isChecked());
        LiveEventBus.get("event_australia_perth_update_right_work", String.class).post("1");
        ((android.widget.RadioButton) four.findViewById(R.id.radio_button_cr_yes)).setChecked(true);
        ((EditText) four.findViewById(R.id.edit_text_cr_specify)).setText("Fined in 2019");
        four.findViewById(R.id.tv_save_and_continue).performClick();
        waitFor(() -> fragment(host, AustraliaPerthAdditionalInfoFiveFragment.class) != null);
        // With Yes checked, the specify text is what is sent as criminal_record.
        assertEquals("Fined in 2019", draft().get("criminal_record").getAsString());

        // Back on this page the member answers No after all.
        fragment(host, AustraliaPerthAdditionalInfoFiveFragment.class).pop();
        // Waits until the pop has removed page five, so the next wait can only pass on a fresh
        // push.
        waitFor(() -> fragment(host, AustraliaPerthAdditionalInfoFiveFragment.class) == null);
        ((android.widget.RadioButton) four.findViewById(R.id.radio_button_cr_no)).setChecked(true);
        // Clears the one-second window left by the earlier tap on the same button.
        Thread.sleep(1100); // the button takes one tap a second
        four.findViewById(R.id.tv_save_and_continue).performClick();
        waitFor(() -> fragment(host, AustraliaPerthAdditionalInfoFiveFragment.class) != null);
        // After No, "none" replaces the earlier text in the saved draft.
        assertEquals("none", draft().get("criminal_record").getAsString());
    }

    @Test
    public void perthCitizenUploadsTheirIdAndTheProfileKeepsIt() throws Exception {
        // The upload screen updates the cached profile, so the cache must hold one before the
        // screen starts.
        cacheProfile();
        // The right_to_work_type "1" extra shows up again as member_certificate_type "1" in the
        // cached profile below.
        ActivityController<AustralianCitizenUploadIdActivity> controller = Robolectric.buildActivity(AustralianCitizenUploadIdActivity.class,
                new Intent().putExtra("right_to_work_type", "1")).setup();
        AustralianCitizenUploadIdActivity screen = controller.get();
        TextView submit = screen.findViewById(R.id.button_submit);

        // Without the ID pages nothing is sent.
        submit.performClick();
        idle();
        // Only the prefix is checked; the rest of the message is not pinned down here.
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("Please Select"));

        // The pages as the picker hands them over.
        ((ImageGridView) screen.findViewById(R.id.grid_australian_upload_id)).setup(true, new ArrayList<>(Arrays.asList(imageFile("birth.jpg"))));
        ((ImageGridView) screen.findViewById(R.id.grid_australian_upload_photo_id)).setup(true, new ArrayList<>(Arrays.asList(imageFile("passport.jpg"))));
        // Clears the one-second window left by the first submit tap.
        Thread.sleep(1100);
        submit.performClick();
        // The screen finishes after a successful submit; polling isFinishing waits for that.
        waitFor(screen::isFinishing);

        UserProfile cached = (UserProfile) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("cache_user_profile_v7");
        assertEquals("1", cached.getData().aus_perth_certificate.member_certificate_type);
        // imageFile passed absolute cache paths, yet the cache keeps bare names: "birth.jpg", not
        // its full path.
        assertEquals(Arrays.asList("birth.jpg"), cached.getData().aus_perth_certificate.picture.birth_certificate);
        assertEquals(Arrays.asList("passport.jpg"), cached.getData().aus_perth_certificate.picture.other);
    }

    @Test
    public void perthExistingSuperFundIsSavedAndShownWhenOpenedAgain() throws Exception {
        cacheProfile();
        // The same intent is reused below so the reopened screen gets the same type "3" and title.
        Intent intent = new Intent().putExtra("super_fund_type", "3").putExtra("title", "My own super fund");
        ExistingSuperFundActivity screen = Robolectric.buildActivity(ExistingSuperFundActivity.class, intent).setup().get();
        TextView submit = screen.findViewById(R.id.button_submit);
        ((EditText) screen.findViewById(R.id.edit_text_super_fund_name)).setText("Sun Super");

        // The fund's ABN is required.
        submit.performClick();
        idle();
        // The fund name is filled but the ABN is not, so this toast is the first check that fails.
        assertEquals("Please Input Super fund ABN", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_text_super_fund_abn)).setText("98 503 137 921");
        ((EditText) screen.findViewById(R.id.edit_text_visa_member_no)).setText("M-5512");
        ((EditText) screen.findViewById(R.id.edit_text_member_name)).setText("Alex Tan");
        Thread.sleep(1100);
        submit.performClick();
        // Finishing marks a successful save; the reopened screen below reads what was stored.
        waitFor(screen::isFinishing);

        // Opened again, the form shows the saved fund.
        ExistingSuperFundActivity again = Robolectric.buildActivity(ExistingSuperFundActivity.class, intent).setup().get();
        // The reopened screen shows the values saved above, so the save reached storage the next
        // screen reads.
        assertEquals("Sun Super", ((EditText) again.findViewById(R.id.edit_text_super_fund_name)).getText().toString());
        assertEquals("M-5512", ((EditText) again.findViewById(R.id.edit_text_visa_member_no)).getText().toString());
    }

    @Test
    public void yycpDocumentsListOpensADocumentAndShowsItSignedOnceAgreed() throws Exception {
        // Builds the document list with no extras; its rows come from the backend.
        YYCPDocumentsActivity screen = Robolectric.buildActivity(YYCPDocumentsActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recycler_view_yycp_documents);
        // Waits for both adapter data and laid-out children, because getChildAt(0) below needs a
        // real row view.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        TextView status = list.getChildAt(0).findViewById(R.id.tv_item_yycp_documents_status);
        assertEquals("To sign", status.getText().toString());

        // Tapping the document opens it to be agreed.
        list.getChildAt(0).findViewById(R.id.ll_item_yycp_documents_root).performClick();
        idle();
        // The row tap should start the web page where a document is agreed.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AustraliaPerthTermWebActivity.class.getName(), opened.getComponent().getClassName());

        // The member agrees on that page; the list is told to refresh.
        post("/index.php/api/employee/document/employee", "id=61");
        // This event tells the list to reload, so the status can change without rebuilding the
        // screen.
        LiveEventBus.get("event_refresh_terms_list_australia_perth", Boolean.class).post(true);
        waitFor(() -> list.getChildCount() > 0
                && "Signed".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_item_yycp_documents_status)).getText()));
    }

    /** The member's saved onboarding pages, as the stand-in keeps them. */
    private JsonObject draft() throws Exception {
        // GET request for the saved onboarding pages, with the same token header as post.
        HttpURLConnection c = (HttpURLConnection) new URL(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/drafts_info").openConnection();
        c.setRequestProperty("Authorization", "bearer" + token);
        try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes Scanner read the whole body as one token; only the "data"
            // object is returned.
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The profile as the onboarding pages cache it before the right-to-work and super fund screens. */
    private static void cacheProfile() {
        // Code 200 with an empty UserBean is the minimal profile the right-to-work and super fund
        // screens read.
        UserProfile profile = new UserProfile();
        profile.setCode(200);
        profile.setData(new UserProfile.UserBean());
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
    }

    private static String imageFile(String name) throws Exception {
        // Writes into the app's cache directory and returns the absolute path, the form the image
        // grid is given.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 8 by 8 ARGB bitmap compressed to JPEG at quality 80 is enough for a decodable image
        // file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }

    /** Test set-up: the member's profile record at the stand-in (as the back office keeps it). */
    private void updateProfile(String form) throws Exception {
        post("/index.php/api/employee/profile/update", form);
    }

    private void post(String path, String form) throws Exception {
        // Form POST helper shared by the profile seed and the document agreement, sending this
        // test's token.
        HttpURLConnection c = (HttpURLConnection) new URL(YYConstants.API_BASE_URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", "bearer" + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the calling test at once.
        assertEquals(200, c.getResponseCode());
        // Closing the response stream releases the connection.
        c.getInputStream().close();
    }

    /**
     * Answers still coming in when a test ends post to the main looper; they run here, while this test's
     * application stands, and not in the next test's set-up, where a stale form's layout finds none.
     */
    @After
    public void letAnswersArrive() throws InterruptedException {
        // Ten rounds of 50 ms sleep then idle, about half a second, let answers from worker
        // threads reach the looper and run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static void idle() {
        // Runs every task currently due on the main looper; delayed tasks later than now stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(FragmentActivity host, Class<T> type) {
        // Idling first commits pending fragment transactions before the list is read.
        idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type and null when none is attached, which the
            // waits use as "not yet".
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /**
     * Functional interface so tests can pass lambdas and method references to waitFor.
     */
    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Ten-second deadline; each round idles the looper, checks, then sleeps 20 ms so
        // background threads can post answers.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        // Thrown instead of returning false so a missed wait fails the test where it happened.
        throw new AssertionError("condition not met in time");
    }
}
