/*
 * Checks that EditAdditionalInfoActivity hosts the additional-info form matching
 * BaseApplication.APP_COUNTRY for codes 1, 2 and 3, and that each form fills its name field from
 * the profile held by StubBackend. Malaysia's school and Hong Kong's education pickers must list
 * backend data. Thailand's form must refuse to save without an address, and its no-criminal-record
 * view model must refuse an empty list and store two papers at the backend. signIn writes the
 * profile through the backend's update endpoint with the test's token and fills any null country
 * service in YYRouterService. The idle, fragment and waitFor helpers flush the main looper so
 * asynchronous loads finish on the test thread.
 */
package com.sollerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.employeeprofilecomponent.ui.activity.EditAdditionalInfoActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.sollerex.app_hk.router.AppHKService;
import com.sollerex.app_hk.ui.profile.HKEditAdditionalInfoFragment;
import com.sollerex.app_malay.router.AppMalayService;
import com.sollerex.app_malay.ui.profile.MalayEditAdditionalInfoFragment;
import com.sollerex.app_thailand.mvvm.ThailandEditNoCriminalViewModel;
import com.sollerex.app_thailand.router.AppThailandService;
import com.sollerex.app_thailand.ui.profile.ThailandEditAdditionalInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import stub.backend.StubBackend;

/**
 * The additional-info forms of Malaysia, Hong Kong and Thailand as the program joins them: the
 * profile's EditAdditionalInfoActivity loads the chosen country's form through its IApp…Service and
 * the form shows the member's profile; Thailand's no-criminal-record papers go to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MalaysiaHongKongThailandAdditionalInfoTest {

    /**
     * Per-test session token from signIn; updateProfile sends it, and the last test finds the
     * backend record keyed by it.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        YYConstants.API_BASE_URL = StubBackend.start();
        // The nanoTime suffix gives every test its own token and so its own profile record.
        token = "malaysia-hk-thailand-info-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        BaseApplication.isTourist = false;
        // Written before any form is built, so the forms load this first name and surname; the
        // tests expect them joined with a space in edit_text_name.
        updateProfile("member_status=1&member_birthday=797644800&member_firstname=Alex&member_surname=Tan");
        // The route table of the last full build registers the country services; a service that
        // joined the build after it is handed to the router the same way.
        if (YYRouterService.appMalayService == null) YYRouterService.appMalayService = new AppMalayService();
        if (YYRouterService.appHKService == null) YYRouterService.appHKService = new AppHKService();
        if (YYRouterService.appThailandService == null) YYRouterService.appThailandService = new AppThailandService();
    }

    @Test
    public void eachCountryOpensItsOwnFormFilledFromTheProfile() throws Exception {
        // Pairs each APP_COUNTRY code with the fragment class the activity must load for it.
        Object[][] forms = {{1, MalayEditAdditionalInfoFragment.class}, {2, HKEditAdditionalInfoFragment.class},
                {3, ThailandEditAdditionalInfoFragment.class}};
        for (Object[] form : forms) {
            BaseApplication.APP_COUNTRY = (int) form[0];
            ActivityController<EditAdditionalInfoActivity> controller = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup();
            Fragment page = (Fragment) fragment(controller.get(), (Class<?>) form[1]);
            assertNotNull(((Class<?>) form[1]).getSimpleName(), page);
            // All three forms are searched with the same edit_text_name ID, so each country's
            // layout must use it for the name field.
            EditText name = page.getView().findViewById(com.sollerex.app_hk.R.id.edit_text_name);
            // The catch replaces the generic timeout with the country code and the field's actual
            // text, showing which form stayed empty or wrong.
            try {
                waitFor(() -> "Alex Tan".contentEquals(name.getText()));
            } catch (AssertionError e) {
                throw new AssertionError(form[0] + " shows name '" + name.getText() + "'");
            }
            // Each activity is destroyed before the next country's is built, so only one form is
            // alive at a time.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void malaysiasFormOffersTheSchoolsOfTheBackend() throws Exception {
        // Code 1 selects the Malay form, as the first test pairs them.
        BaseApplication.APP_COUNTRY = 1;
        ActivityController<EditAdditionalInfoActivity> controller = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup();
        Fragment page = (Fragment) fragment(controller.get(), MalayEditAdditionalInfoFragment.class);
        android.widget.Spinner schools = page.getView().findViewById(com.sollerex.app_malay.R.id.spinner_schools);
        // "Select" and the backend's seven schools
        waitFor(() -> schools.getAdapter() != null && schools.getAdapter().getCount() == 8
                && "Universiti Malaya".equals(String.valueOf(schools.getAdapter().getItem(1))));
        controller.pause().stop().destroy();
    }

    @Test
    public void hongKongsFormOffersTheEducationLevelsOfTheBackend() throws Exception {
        BaseApplication.APP_COUNTRY = 2;
        ActivityController<EditAdditionalInfoActivity> controller = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup();
        Fragment page = (Fragment) fragment(controller.get(), HKEditAdditionalInfoFragment.class);
        android.widget.TextView education = page.getView().findViewById(com.sollerex.app_hk.R.id.spinner_education);
        // Tapping before the field has a click listener would open no picker, so the test waits
        // for the listener first.
        waitFor(education::hasOnClickListeners);
        education.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The picker is a PopupWindow whose content is a ListView; getLatestPopupWindow returns
        // the most recently shown one.
        android.widget.ListView levels = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(6, levels.getCount());
        // Position 3, with id 3, is the fourth of the six levels; clicking it must set the field's
        // text to Diploma.
        levels.performItemClick(null, 3, 3);
        assertEquals("Diploma", education.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void thailandsFormIsRefusedWithoutAnAddress() throws Exception {
        BaseApplication.APP_COUNTRY = 3;
        ActivityController<EditAdditionalInfoActivity> controller = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup();
        ThailandEditAdditionalInfoFragment form = fragment(controller.get(), ThailandEditAdditionalInfoFragment.class);
        View page = form.getView();
        EditText name = page.findViewById(com.sollerex.app_hk.R.id.edit_text_name);
        // Waiting for the name makes sure the profile has loaded, so its later arrival cannot
        // overwrite the fields filled below.
        waitFor(() -> "Alex Tan".contentEquals(name.getText()));
        // Everything the form asks for but the member's own address.
        TextView status = page.findViewById(com.sollerex.app_hk.R.id.spinner_employment_status);
        status.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // mPresenter is private in BasicSupportFragment, so reflection reaches the form's view
        // model to push an ID photo into its LiveData without the picture picker.
        java.lang.reflect.Field presenter = com.calderio.componentservice.base.BasicSupportFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        LocalMedia idFront = new LocalMedia();
        // createTempFile gives the photo a path that exists on disk; the file itself is empty.
        idFront.setRealPath(File.createTempFile("id-front", ".jpg").getAbsolutePath());
        ((com.sollerex.app_thailand.mvvm.ThailandEditAdditionalInfoViewModel) presenter.get(form)).mImageSelectLiveData.setValue(idFront);
        ((EditText) page.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name)).setText("Malee Tan");
        ((EditText) page.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no)).setText("812349903");
        ((EditText) page.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship)).setText("Sister");
        ((EditText) page.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address)).setText("88 Sukhumvit Road, Bangkok");
        ((CheckBox) page.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai)).setChecked(true);
        ((CheckBox) page.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms)).setChecked(true);
        // Posts true under event_agree_term_conditions, and idling delivers it on the main thread
        // before save is pressed.
        LiveEventBus.get("event_agree_term_conditions").post(true);
        idle();
        page.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save).performClick();
        idle();
        // Every other field is filled, so this toast must come from the address check alone.
        assertEquals("Choose your address", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void thailandNoCriminalRecordNeedsPapersThenWaitsForReview() throws Exception {
        // The view model is used on its own, without a form; each upload call returns its own
        // LiveData.
        ThailandEditNoCriminalViewModel model = new ThailandEditNoCriminalViewModel();
        LiveData<UserProfile.UserBean.NoCriminalRecord> refused = model.uploadNoCriminalRecord(Collections.emptyList());
        waitFor(() -> "Please upload your no-criminal record".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused upload must still leave the returned LiveData without a value.
        assertNull(refused.getValue());

        LiveData<UserProfile.UserBean.NoCriminalRecord> sent = model.uploadNoCriminalRecord(
                Arrays.asList("http://papers/record-1.jpg", "http://papers/record-2.jpg"));
        waitFor(() -> sent.getValue() != null);
        assertEquals(Arrays.asList("http://papers/record-1.jpg", "http://papers/record-2.jpg"), sent.getValue().papers);
        // The record's status must be 1 once papers are sent.
        assertEquals(1, sent.getValue().status);
        // Reads the backend store directly: the record sits under the malaysia-hongkong-thailand
        // entry, keyed by the token with a "token " prefix, and must hold both papers.
        JsonObject kept = StubBackend.get().store().get("malaysia-hongkong-thailand").getAsJsonObject()
                .getAsJsonObject("no_criminal_records").getAsJsonObject("token " + token);
        assertEquals(2, kept.getAsJsonArray("papers").size());
    }

    /** Test set-up: the member's profile record at the stand-in (as the back office keeps it). */
    private void updateProfile(String form) throws Exception {
        // Sends a form-encoded profile update straight to StubBackend over HttpURLConnection,
        // outside the app's own network code.
        HttpURLConnection c = (HttpURLConnection) new URL(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/update").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", "bearer" + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails set-up, so no test runs against an unchanged profile; the
        // response body is then closed unread.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Typed lookup: the unchecked cast follows an isInstance check, and null is returned when no
     * fragment matches.
     */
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
     * The condition is checked before any idle, and the deadline is tested only after a failed
     * check, so a condition that already holds returns at once; otherwise it idles and sleeps 20
     * ms per round for up to 10 seconds.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
    }
}
