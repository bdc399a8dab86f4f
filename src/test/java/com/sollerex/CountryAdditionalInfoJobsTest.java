/*
 * Drives the country additional-info forms under Robolectric against StubBackend and checks what
 * they show, refuse and save. Each test picks a form by setting BaseApplication.APP_COUNTRY, or by
 * tapping a country from the start, builds EditAdditionalInfoActivity and finds the form among its
 * support fragments. It waits until the profile has filled the form, then fills fields, hands an
 * image to the presenter's mImageSelectLiveData, posts the terms event on LiveEventBus, draws on
 * the signature pad and clicks save. Results are read from toasts, from the host finishing, from a
 * reopened form, or from the profile fetched through GlobalModel. The tests share static state
 * (API_BASE_URL, APP_COUNTRY and the token in SPUtils), so signIn must run before every test.
 */
package com.sollerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.ui.activity.EditAdditionalInfoActivity;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.sollerex.app_america.mvvm.AmericaEditAdditionalInfoPresenter;
import com.sollerex.app_america.ui.AmericaEditAdditionalInfoFragment;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.component_parttime.ui.fragment.PartTimeMeFragment;
import com.fenridor.yyjobs.ui.activity.EditMobileActivity;
import com.fenridor.yyjobs.ui.activity.SelectCountyActivity;
import com.sollerex.app_cambodia.ui.profile.CambodiaEditAdditionalInfoFragment;
import com.sollerex.app_canada.ui.CanadaEditAdditionalInfoFragment;
import com.sollerex.app_france.ui.FranceEditAdditionalInfoFragment;
import com.sollerex.app_germany.ui.GermanyEditAdditionalInfoFragment;
import com.sollerex.app_indonesia.ui.profile.IndonesiaEditAdditionalInfoFragment;
import com.sollerex.app_italy.ui.ItalyEditAdditionalInfoFragment;
import com.sollerex.app_japan.ui.JapanEditAdditionalInfoFragment;
import com.sollerex.app_korea.ui.KoreaEditAdditionalInfoFragment;
import com.sollerex.app_netherlands.ui.CheckerInfoProfileFragment;
import com.sollerex.app_netherlands.ui.NetherlandsEditAdditionalInfoFragment;
import com.sollerex.app_netherlands.ui.RealNameAuthenticationFragment;
import com.sollerex.app_philippine.ui.profile.PhilippineEditAdditionalInfoFragment;
import com.sollerex.app_spain.ui.SpainEditAdditionalInfoFragment;
import com.sollerex.app_vietnam.ui.profile.VietnamEditAdditionalInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.backend.StubBackend;
import stub.backend.endpoints.AppEndpoints;

import static org.robolectric.Shadows.shadowOf;

/**
 * The additional-info forms of the country modules as the program joins them: the profile's
 * EditAdditionalInfoActivity loads the chosen country's form through its IApp…Service, the form
 * shows the member's profile from the stand-in backend, and saving posts the form and the
 * certificates to it (America's from the program's start: country screen, part-time main, Me tab).
 */
@RunWith(RobolectricTestRunner.class)
public class CountryAdditionalInfoJobsTest {

    /**
     * Token of the member this test acts as. It is sent as "bearer" plus the token with no space,
     * both by updateProfile and by the GlobalModel checks, and it keys the member's record in the
     * backend store.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        // StubBackend.start() returns the base URL. It is stored in the static before
        // updateProfile runs, because updateProfile builds its request URL from it.
        YYConstants.API_BASE_URL = StubBackend.start();
        // The nanoTime suffix gives each test a new token. The backend keeps form records per
        // token (see the store lookup in the Netherlands test), so a test never sees what an
        // earlier test saved.
        token = "country-info-" + System.nanoTime();
        // The forms are expected to use the token saved under this key. The approved-member test
        // switches members by writing another token to the same key.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        // A member still filling in the additional info (status 1), birthday as the app keeps it
        // (seconds), and the German form's name parts.
        updateProfile("member_status=1&member_birthday=797644800&member_firstname=Alex&member_surname=Tan");
    }

    /**
     * One activity per country code in the table. Each form must show the name from the profile
     * that signIn wrote.
     */
    @Test
    public void eachCountryOpensItsOwnFormFilledFromTheProfile() throws Exception {
        // Each row pairs an APP_COUNTRY value with the fragment class expected for it. form[0] is
        // unboxed to int and form[1] is cast back to Class below.
        Object[][] forms = {
                {4, IndonesiaEditAdditionalInfoFragment.class}, {5, PhilippineEditAdditionalInfoFragment.class},
                {8, VietnamEditAdditionalInfoFragment.class}, {9, CambodiaEditAdditionalInfoFragment.class},
                {10, KoreaEditAdditionalInfoFragment.class}, {11, JapanEditAdditionalInfoFragment.class},
                {12, AmericaEditAdditionalInfoFragment.class}, {13, ItalyEditAdditionalInfoFragment.class},
                {14, SpainEditAdditionalInfoFragment.class}, {15, FranceEditAdditionalInfoFragment.class},
                {16, GermanyEditAdditionalInfoFragment.class}, {18, CanadaEditAdditionalInfoFragment.class},
                {19, NetherlandsEditAdditionalInfoFragment.class}};
        for (Object[] form : forms) {
            // The static is set before the activity is built, and the form found in that activity
            // is checked against this row's class.
            BaseApplication.APP_COUNTRY = (int) form[0];
            // setup() takes the activity through create, start and resume, so the fragment is
            // added and its view exists after the looper is idled.
            ActivityController<EditAdditionalInfoActivity> controller = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup();
            // The fragment helper idles first, so pending fragment transactions are committed
            // before the search. It returns null when no fragment of the type is there, and the
            // assertNotNull message then names the missing class.
            Fragment page = (Fragment) fragment(controller.get(), (Class<?>) form[1]);
            assertNotNull(((Class<?>) form[1]).getSimpleName(), page);
            // Germany asks for the first name apart from the surname.
            boolean germany = page instanceof GermanyEditAdditionalInfoFragment;
            // The German form has its own first-name field. Every other form has one name field
            // that holds firstname and surname together.
            EditText name = page.getView().findViewById(germany ? R.id.edit_text_first_name : R.id.edit_text_name);
            // For example, member_firstname=Alex and member_surname=Tan from signIn give "Alex" in
            // the German form and "Alex Tan" in the others.
            String expected = germany ? "Alex" : "Alex Tan";
            // The profile reaches the form asynchronously. waitFor keeps idling the main looper
            // until the text matches, or fails after 10 s.
            waitFor(() -> expected.contentEquals(name.getText()));
            // Each activity is torn down before the next country is set, so only one form is live
            // at a time.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Follows the America form from the country screen. It is refused for a missing field, then
     * for missing terms, and is finally saved and read back, together with the ID photo.
     */
    @Test
    public void americaFormIsRefusedUntilTheTermsAreAgreedThenSaved() throws Exception {
        // Taps "United States" on the country screen and follows the chain to the additional-info
        // screen.
        FragmentActivity host = openFromTheStart("United States");
        AmericaEditAdditionalInfoFragment form = fragment(host, AmericaEditAdditionalInfoFragment.class);
        View page = form.getView();
        EditText name = page.findViewById(R.id.edit_text_name);
        // Waits for the profile load before typing, so the load cannot later overwrite typed
        // values.
        waitFor(() -> name.length() > 0);

        // A required field left empty stops the save with the app's own message.
        page.findViewById(R.id.button_save).performClick();
        // Runs the click's posted work before the toast is read.
        idle();
        // The name is filled from the profile, but the address is still empty, so this is the
        // message the save stops with.
        assertEquals("Choose your address", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.edit_text_nric_no)).setText("123-45-6789");
        ((EditText) page.findViewById(R.id.edit_text_address)).setText("1 Main Street, Springfield");
        ((EditText) page.findViewById(R.id.edit_text_ec_name)).setText("Jordan Tan");
        ((EditText) page.findViewById(R.id.edit_text_ec_contact_no)).setText("5550100");
        ((EditText) page.findViewById(R.id.edit_text_ec_relationship)).setText("Brother");
        ((EditText) page.findViewById(R.id.edit_text_ec_address)).setText("2 Main Street, Springfield");
        ((CheckBox) page.findViewById(R.id.check_box_lang_english)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.check_box_sms)).setChecked(true);
        ((RadioButton) page.findViewById(R.id.radio_button_cr_no)).setChecked(true);
        ((RadioButton) page.findViewById(R.id.radio_button_mc_no)).setChecked(true);
        // The photo ID front, as the picker hands it over.
        LocalMedia idFront = new LocalMedia();
        // imageFile writes a real small JPEG, so the form has an actual file to upload as the ID
        // front.
        idFront.setRealPath(imageFile("id-front.jpg").getAbsolutePath());
        ((AmericaEditAdditionalInfoPresenter) presenter(form)).mImageSelectLiveData.setValue(idFront);

        // Nothing is sent before the terms are agreed and signed.
        View save = page.findViewById(R.id.button_save);
        // At this point every field and the photo are set, and only the terms agreement and the
        // signature are missing.
        save.performClick();
        idle();
        // The toast text is compared with the app's own string resource, so the check does not
        // depend on the wording.
        assertEquals(host.getString(com.calderio.componentservice.R.string.error_message_no_agreement), ShadowToast.getTextOfLatestToast());
        // The host stays open when a save is refused. Finishing is what the later waits read as
        // success.
        assertTrue(!host.isFinishing());

        // The terms page reports the agreement; the member signs on the pad.
        LiveEventBus.get("event_agree_term_conditions").post(true);
        // Delivers the posted agreement event to the form before the pad is signed.
        idle();
        // sign dispatches a down, move and up gesture on the pad.
        sign(page.findViewById(R.id.signature_pad_edit_additional));
        save.performClick();
        // The host finishing is the sign that the save request came back successfully.
        waitFor(host::isFinishing);

        // Opened again, the form shows what was saved.
        FragmentActivity again = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        // A new activity loads the profile from the backend again, so the values read below come
        // from the backend and not from the old views.
        View saved = fragment(again, AmericaEditAdditionalInfoFragment.class).getView();
        EditText address = saved.findViewById(R.id.edit_text_address);
        waitFor(() -> address.length() > 0);
        assertEquals("1 Main Street, Springfield", address.getText().toString());
        assertEquals("Jordan Tan", ((EditText) saved.findViewById(R.id.edit_text_ec_name)).getText().toString());
        assertEquals("5550100", ((EditText) saved.findViewById(R.id.edit_text_ec_contact_no)).getText().toString());
        assertTrue(((CheckBox) saved.findViewById(R.id.check_box_lang_english)).isChecked());
        // Only English was checked before saving, so Thai must come back unchecked.
        assertTrue(!((CheckBox) saved.findViewById(R.id.check_box_lang_thai)).isChecked());
        // and the ID photo sent, as the form fetches it back
        AmericaEditAdditionalInfoFragment reopened = fragment(again, AmericaEditAdditionalInfoFragment.class);
        // frontICFilePath is private and is read by reflection. It stays null until the form has
        // fetched the ID picture on file.
        java.lang.reflect.Field front = AmericaEditAdditionalInfoFragment.class.getDeclaredField("frontICFilePath");
        front.setAccessible(true);
        // IllegalAccessException cannot be thrown out of Condition.holds, so it is rethrown as an
        // AssertionError.
        waitFor(() -> {
            try {
                return front.get(reopened) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The fetched file must match the uploaded JPEG byte for byte, which shows the image
        // round-trips through the backend.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(idFront.getRealPath()).toPath()),
                java.nio.file.Files.readAllBytes(new File((String) front.get(reopened)).toPath())));
    }

    /**
     * An approved member can still change the bank account. The saved value is checked on the
     * backend profile.
     */
    @Test
    public void anApprovedMemberSavesAChangedBankAccount() throws Exception {
        // Emily Johnson (US), approved: the form is locked but for e-mail, phone and bank
        String emily = StubBackend.get().login(StubBackend.get().findMember("+1 2025551112"));
        // Writing Emily's login token to the key the forms use makes this test act as her instead
        // of the new member from signIn.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", emily);
        // Code 12 is the America form in the table above.
        BaseApplication.APP_COUNTRY = 12;
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        AmericaEditAdditionalInfoFragment form = fragment(host, AmericaEditAdditionalInfoFragment.class);
        View page = form.getView();
        EditText address = page.findViewById(R.id.edit_text_address);
        waitFor(() -> address.length() > 0);
        // A disabled address field is how the locked state shows for an approved member.
        assertTrue(!address.isEnabled());
        // the ID card picture on file is fetched as the form's own
        java.lang.reflect.Field idFront = AmericaEditAdditionalInfoFragment.class.getDeclaredField("frontICFilePath");
        idFront.setAccessible(true);
        // Waits until the form holds the ID picture on file, so the save that follows has it.
        waitFor(() -> {
            try {
                return idFront.get(form) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        ((EditText) page.findViewById(R.id.edit_text_bank_account)).setText("987654321");
        // Agrees to the terms and signs, the two steps every save needs after the form's own
        // checks.
        LiveEventBus.get("event_agree_term_conditions").post(true);
        idle();
        sign(page.findViewById(R.id.signature_pad_edit_additional));
        page.findViewById(R.id.button_save).performClick();
        // Success is read from the host finishing. A refused save would leave it open until
        // waitFor fails.
        waitFor(host::isFinishing);
        // A new GlobalModel asks the backend for the profile directly, so the check does not
        // depend on anything the app has cached.
        com.calderio.componentservice.mvvm.model.GlobalModel model = new com.calderio.componentservice.mvvm.model.GlobalModel();
        // blockingFirst holds the test thread until the first profile response arrives.
        assertEquals("987654321", model.getUserProfile("bearer" + emily).blockingFirst().getData().getInfo().getInfo_bank_statement());
    }

    /**
     * Vietnam's form is opened without a profile and fetches one. Its save still runs its checks:
     * it stops at the address, not at the profile.
     */
    @Test
    public void vietnamsFormOpenedWithoutAProfileTakesTheSave() throws Exception {
        // The router opens Vietnam's form with no profile; the form fetches it.
        BaseApplication.APP_COUNTRY = 8;
        // No intent is passed, so the form gets no profile from the caller and must load it
        // itself.
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        View page = fragment(host, VietnamEditAdditionalInfoFragment.class).getView();
        EditText name = page.findViewById(R.id.edit_text_name);
        // The filled name shows that the form fetched the profile on its own.
        waitFor(() -> "Alex Tan".contentEquals(name.getText()));
        LiveEventBus.get("event_agree_term_conditions").post(true);
        idle();
        View save = page.findViewById(R.id.button_save);
        // After the agreement event the save button is enabled.
        assertTrue(save.isEnabled());
        save.performClick();
        // Runs the click's work so the validation toast is shown.
        idle();
        // The address is the first empty required field, so the save stops here, before any
        // request.
        assertEquals("Choose your address", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Answering Yes with details and then switching back to No must store "none" for the criminal
     * record and not the typed details.
     */
    @Test
    public void americaFormSavesNoneOnceTheRecordIsSwitchedBackToNo() throws Exception {
        // The helper leaves the language and the criminal record for the test to set.
        FragmentActivity host = openAmericaFormFilledIn();
        View page = fragment(host, AmericaEditAdditionalInfoFragment.class).getView();
        ((CheckBox) page.findViewById(R.id.check_box_lang_english)).setChecked(true);
        // Yes with details first; the save stops for want of the terms.
        ((RadioButton) page.findViewById(R.id.radio_button_cr_yes)).setChecked(true);
        ((EditText) page.findViewById(R.id.edit_text_cr_specify)).setText("Fined in 2019");
        // This save is expected to stop at the terms, which shows the Yes answer with details
        // passed the form's own checks.
        page.findViewById(R.id.button_save).performClick();
        idle();
        // The no-agreement message confirms that the stop came from the terms and not from a
        // field.
        assertEquals(host.getString(com.calderio.componentservice.R.string.error_message_no_agreement), ShadowToast.getTextOfLatestToast());

        // The member answers No after all, agrees, signs and saves.
        ((RadioButton) page.findViewById(R.id.radio_button_cr_no)).setChecked(true);
        // The edit text still holds "Fined in 2019" when this save is made. Only the No radio
        // button changes.
        LiveEventBus.get("event_agree_term_conditions").post(true);
        idle();
        sign(page.findViewById(R.id.signature_pad_edit_additional));
        page.findViewById(R.id.button_save).performClick();
        // The host finishing shows the save went through.
        waitFor(host::isFinishing);
        com.calderio.componentservice.mvvm.model.GlobalModel model = new com.calderio.componentservice.mvvm.model.GlobalModel();
        // The backend keeps "none" for a No answer, whatever text is left in the details field.
        assertEquals("none", model.getUserProfile("bearer" + token).blockingFirst().getData().getInfo().getInfo_criminal_record());
    }

    /**
     * With terms agreed and the pad signed, a form with no language checked is still refused.
     */
    @Test
    public void americaFormIsRefusedWithoutALanguage() throws Exception {
        // The helper checks no language box.
        FragmentActivity host = openAmericaFormFilledIn();
        View page = fragment(host, AmericaEditAdditionalInfoFragment.class).getView();
        ((RadioButton) page.findViewById(R.id.radio_button_cr_no)).setChecked(true);
        LiveEventBus.get("event_agree_term_conditions").post(true);
        // Delivers the agreement event to the form.
        idle();
        sign(page.findViewById(R.id.signature_pad_edit_additional));
        page.findViewById(R.id.button_save).performClick();
        idle();
        // The language is the only unanswered field, so its message is the one shown.
        assertEquals("Choose your language", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the host open.
        assertTrue(!host.isFinishing());
    }

    /** The America form with every field but the language and the criminal record answered. */
    private static FragmentActivity openAmericaFormFilledIn() throws Exception {
        // Code 12 selects the America form, as in the table.
        BaseApplication.APP_COUNTRY = 12;
        // Built without an intent, like the router-opened forms above.
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        AmericaEditAdditionalInfoFragment form = fragment(host, AmericaEditAdditionalInfoFragment.class);
        View page = form.getView();
        EditText name = page.findViewById(R.id.edit_text_name);
        // Waits for the profile to fill the name before typing, so the load does not overwrite
        // these values.
        waitFor(() -> name.length() > 0);
        ((EditText) page.findViewById(R.id.edit_text_nric_no)).setText("123-45-6789");
        ((EditText) page.findViewById(R.id.edit_text_address)).setText("1 Main Street, Springfield");
        ((EditText) page.findViewById(R.id.edit_text_ec_name)).setText("Jordan Tan");
        ((EditText) page.findViewById(R.id.edit_text_ec_contact_no)).setText("5550100");
        ((EditText) page.findViewById(R.id.edit_text_ec_relationship)).setText("Brother");
        ((EditText) page.findViewById(R.id.edit_text_ec_address)).setText("2 Main Street, Springfield");
        ((CheckBox) page.findViewById(R.id.check_box_sms)).setChecked(true);
        ((RadioButton) page.findViewById(R.id.radio_button_mc_no)).setChecked(true);
        // The ID front is handed to the presenter as a picked image would be.
        LocalMedia idFront = new LocalMedia();
        idFront.setRealPath(imageFile("id-front.jpg").getAbsolutePath());
        ((AmericaEditAdditionalInfoPresenter) presenter(form)).mImageSelectLiveData.setValue(idFront);
        // Returns the host; callers fetch the fragment again from it.
        return host;
    }

    /**
     * Fills every field of the German form, saves it, and checks that a reopened form shows the
     * saved values.
     */
    @Test
    public void germanyFormIsSavedAtItsOwnPathAndShownWhenReopened() throws Exception {
        // Code 16 is the German form.
        BaseApplication.APP_COUNTRY = 16;
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        GermanyEditAdditionalInfoFragment form = fragment(host, GermanyEditAdditionalInfoFragment.class);
        View page = form.getView();
        EditText firstName = page.findViewById(R.id.edit_text_first_name);
        // The first name is filled from the profile ("Alex") before it is overwritten, so the load
        // cannot replace "Jonas" later.
        waitFor(() -> firstName.length() > 0);
        // The surname goes in edit_text_name, since the German form keeps the first name apart.
        firstName.setText("Jonas");
        ((EditText) page.findViewById(R.id.edit_text_name)).setText("Weber");
        ((EditText) page.findViewById(R.id.edit_text_dob)).setText("15/06/1995");
        ((EditText) page.findViewById(R.id.edit_text_nric_no)).setText("T22000129");
        ((EditText) page.findViewById(R.id.edit_text_address)).setText("12 Harbour Road");
        ((EditText) page.findViewById(R.id.edit_text_post_code)).setText("20457");
        ((EditText) page.findViewById(R.id.edit_text_city)).setText("Hamburg");
        ((EditText) page.findViewById(R.id.edit_text_ec_name)).setText("Weber");
        ((EditText) page.findViewById(R.id.edit_text_ec_first_name)).setText("Anna");
        ((EditText) page.findViewById(R.id.edit_text_ec_contact_no)).setText("15123450999");
        ((EditText) page.findViewById(R.id.edit_text_ec_relationship)).setText("Mother");
        ((EditText) page.findViewById(R.id.edit_text_ec_address)).setText("3 Elbe Street");
        ((EditText) page.findViewById(R.id.edit_text_ec_post_code)).setText("20095");
        ((EditText) page.findViewById(R.id.edit_text_ec_city)).setText("Hamburg");
        ((CheckBox) page.findViewById(R.id.check_box_lang_german)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.check_box_sms)).setChecked(true);
        // A separate file name keeps this image apart from the America tests' file in the cache
        // directory.
        LocalMedia idFront = new LocalMedia();
        idFront.setRealPath(imageFile("id-front-de.jpg").getAbsolutePath());
        ((com.sollerex.app_germany.mvvm.GermanyEditAdditionalInfoPresenter) presenter(form)).mImageSelectLiveData.setValue(idFront);
        // Agreement and signature come last, after every field and the photo are set.
        LiveEventBus.get("event_agree_term_conditions").post(true);
        idle();
        sign(page.findViewById(R.id.signature_pad_edit_additional));
        page.findViewById(R.id.button_save).performClick();
        // The host finishing marks a successful save.
        waitFor(host::isFinishing);

        // A new activity loads the saved record from the backend.
        FragmentActivity again = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        View saved = fragment(again, GermanyEditAdditionalInfoFragment.class).getView();
        EditText address = saved.findViewById(R.id.edit_text_address);
        // Waits until the reopened form is filled before asserting.
        waitFor(() -> address.length() > 0);
        assertEquals("12 Harbour Road", address.getText().toString());
        assertEquals("Jonas", ((EditText) saved.findViewById(R.id.edit_text_first_name)).getText().toString());
        // The date of birth comes back in the same dd/MM/yyyy text that was typed.
        assertEquals("15/06/1995", ((EditText) saved.findViewById(R.id.edit_text_dob)).getText().toString());
        assertEquals("T22000129", ((EditText) saved.findViewById(R.id.edit_text_nric_no)).getText().toString());
        assertEquals("Hamburg", ((EditText) saved.findViewById(R.id.edit_text_city)).getText().toString());
        assertEquals("Anna", ((EditText) saved.findViewById(R.id.edit_text_ec_first_name)).getText().toString());
        assertEquals("3 Elbe Street", ((EditText) saved.findViewById(R.id.edit_text_ec_address)).getText().toString());
    }

    /**
     * A new phone number is kept only after the right SMS code. A wrong code leaves the form and
     * the profile unchanged.
     */
    @Test
    public void aNewPhoneNumberIsSavedOnceItsSmsCodeIsChecked() throws Exception {
        // Code 18 is the Canadian form.
        BaseApplication.APP_COUNTRY = 18;
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        View page = fragment(host, CanadaEditAdditionalInfoFragment.class).getView();
        EditText name = page.findViewById(R.id.edit_text_name);
        // Waits for the profile so that the phone number below is the loaded one.
        waitFor(() -> name.length() > 0);
        TextView number = page.findViewById(R.id.tv_phone_num);
        // Kept to show that the refused code leaves the number unchanged.
        String before = number.getText().toString();

        // The phone's Edit opens the mobile page; a code that is not the one sent is refused there.
        page.findViewById(R.id.tv_phone_edit).performClick();
        // Runs the click so the mobile page's intent is recorded.
        idle();
        // The next started activity is the mobile page that the phone's Edit opened.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the recorded intent, so whatever the form put into it reaches the page.
        EditMobileActivity mobile = Robolectric.buildActivity(EditMobileActivity.class, open).setup().get();
        // Lets the page finish its own start-up work before the fields are filled.
        idle();
        ((EditText) mobile.findViewById(com.fenridor.yyjobs.R.id.edit_text_mobile)).setText("6045550199");
        EditText code = mobile.findViewById(com.fenridor.yyjobs.R.id.et_mobile_input_verification_code);
        // No code is recorded for this number yet, so "111111" cannot match.
        code.setText("111111");
        mobile.findViewById(com.fenridor.yyjobs.R.id.button_next).performClick();
        // The refusal comes back asynchronously and is seen as the latest toast.
        waitFor(() -> "The verification code is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // The form keeps the old number after a refused code.
        assertEquals(before, number.getText().toString());

        // The code the stand-in sent to the number: the form shows the number and the member's profile has it.
        JsonObject sent = new JsonObject();
        // The code is written straight into the backend's sent_codes record, the same as if an SMS
        // had been sent.
        sent.addProperty("code", "204816");
        // checked false marks the code as not yet used.
        sent.addProperty("checked", false);
        // The key is the dial code digits followed by the number: "1" and "6045550199" give
        // "16045550199", matching the "+1" the form shows.
        AppEndpoints.record(StubBackend.get(), "sent_codes").add("16045550199", sent);
        // The same code as recorded above, so the check passes this time.
        code.setText("204816");
        mobile.findViewById(com.fenridor.yyjobs.R.id.button_next).performClick();
        // The mobile page closes once the code is accepted.
        waitFor(mobile::isFinishing);
        // The form now shows the dial code and the number separately.
        assertEquals("+1", ((TextView) page.findViewById(R.id.tv_phone_code)).getText().toString());
        assertEquals("6045550199", number.getText().toString());
        com.calderio.componentservice.mvvm.model.GlobalModel model = new com.calderio.componentservice.mvvm.model.GlobalModel();
        // The backend stores the number as dial code, a space and the number. waitFor repeats the
        // request until the update is there.
        waitFor(() -> "+1 6045550199".equals(model.getUserProfile("bearer" + token).blockingFirst().getData().getMember_mobile()));
    }

    /**
     * The Dutch real-name row goes to the check page, which opens the backend's secure link, until
     * the record is certified. After that it shows the certified details.
     */
    @Test
    public void netherlandsRealNameCheckOpensDatacheckerOrTheCertifiedDetails() throws Exception {
        // Code 19 is the Dutch form.
        BaseApplication.APP_COUNTRY = 19;
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        View page = fragment(host, NetherlandsEditAdditionalInfoFragment.class).getView();
        TextView status = page.findViewById(com.sollerex.app_netherlands.R.id.tv_real_name_status);
        EditText name = page.findViewById(R.id.edit_text_name);
        // "Go Now" is the row's status while the member is not yet checked. The name is waited for
        // too, so the profile has loaded.
        waitFor(() -> "Go Now".contentEquals(status.getText()) && name.length() > 0);

        // Not checked yet: the check page opens Datachecker with the member's secure id.
        page.findViewById(com.sollerex.app_netherlands.R.id.linear_real_name).performClick();
        // The check page appears asynchronously, so it is waited for until both the fragment and
        // its view exist.
        RealNameAuthenticationFragment check = waitForFragment(host, RealNameAuthenticationFragment.class);
        check.getView().findViewById(com.sollerex.app_netherlands.R.id.btn_go_auth).performClick();
        // Runs the button's work so the browser intent is recorded.
        idle();
        // Reads the checker record that the backend keeps for this member under the test's token.
        JsonObject checker = StubBackend.get().store().get("additional-info-forms").getAsJsonObject()
                .getAsJsonObject("members").getAsJsonObject(token).getAsJsonObject("checker");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The browser opens the secure link built from the record's secureld value.
        assertEquals("https://secureidlink.datachecker.nl/" + checker.get("secureld").getAsString(), browser.getDataString());

        // Certified: the page shows what the check confirmed instead.
        checker.addProperty("identityStatus", 1);
        // The record is edited in the backend store directly, so the next load sees a certified
        // member.
        checker.addProperty("fullName", "Alex Tan");
        checker.addProperty("bsn", "123456782");
        // A new activity loads the changed record.
        FragmentActivity again = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        View page2 = fragment(again, NetherlandsEditAdditionalInfoFragment.class).getView();
        TextView status2 = page2.findViewById(com.sollerex.app_netherlands.R.id.tv_real_name_status);
        EditText name2 = page2.findViewById(R.id.edit_text_name);
        // "Certified" replaces "Go Now" once identityStatus is set.
        waitFor(() -> "Certified".contentEquals(status2.getText()) && name2.length() > 0);
        page2.findViewById(com.sollerex.app_netherlands.R.id.linear_real_name).performClick();
        // In the certified state the same row opens the details page instead of the check page.
        View details = waitForFragment(again, CheckerInfoProfileFragment.class).getView();
        assertEquals("Alex Tan", ((TextView) details.findViewById(com.sollerex.app_netherlands.R.id.tv_full_name)).getText().toString());
        // The details page shows the BSN that was stored in the record.
        assertEquals("123456782", ((TextView) details.findViewById(com.sollerex.app_netherlands.R.id.tv_bsn)).getText().toString());
    }

    /**
     * Waits until the host has a fragment of the type with its view created, then returns it. It
     * fails after 10 s otherwise.
     */
    private static <T extends Fragment> T waitForFragment(FragmentActivity host, Class<T> type) throws InterruptedException {
        // Looking the fragment up twice is enough here. Each lookup idles the looper, and a
        // fragment without a view is not yet usable.
        waitFor(() -> fragment(host, type) != null && fragment(host, type).getView() != null);
        return fragment(host, type);
    }

    /**
     * From the program's start: the country screen, the country's part-time main, its Me tab, the
     * status row that opens the additional info.
     */
    private static FragmentActivity openFromTheStart(String country) throws Exception {
        // The application's shadow records every started activity, and these are read in order
        // below.
        Application app = RuntimeEnvironment.getApplication();
        // Built without an intent, like a first start that lands on the country list.
        Activity select = Robolectric.buildActivity(SelectCountyActivity.class).setup().get();
        ViewGroup list = select.findViewById(com.fenridor.yyjobs.R.id.ll_select_country_list);
        // Taps each row whose text matches the country name; every child is cast to TextView.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (country.contentEquals(((TextView) list.getChildAt(i)).getText())) list.getChildAt(i).performClick();
        }
        // Lets the click start the next screen.
        idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        // The chosen country is expected to open the part-time main screen.
        assertEquals(OtherPartTimeMainActivity.class.getName(), main.getComponent().getClassName());
        FragmentActivity partTime = Robolectric.buildActivity(OtherPartTimeMainActivity.class, main).setup().get();
        // Opens the Me tab, then waits for its fragment.
        partTime.findViewById(com.sollerex.component_parttime.R.id.cl_part_time_me).performClick();
        PartTimeMeFragment me = waitForFragment(partTime, PartTimeMeFragment.class);
        Intent additional = null;
        long end = System.currentTimeMillis() + 10_000;
        // The status row may not answer until the profile is loaded, so it is clicked again until
        // the additional-info screen is started or 10 s pass.
        while (additional == null && System.currentTimeMillis() < end) {
            // The status row answers once the Me page holds the member's profile.
            me.getView().findViewById(com.sollerex.component_parttime.R.id.ll_profile_me_detail_status).performClick();
            idle();
            // Drains intents for other screens until the additional-info one is found or none
            // remain.
            while ((additional = shadowOf(app).getNextStartedActivity()) != null
                    && !EditAdditionalInfoActivity.class.getName().equals(additional.getComponent().getClassName())) {
                // other screens the part-time main opened on its own
            }
            // Waits just over a second between tries.
            if (additional == null) Thread.sleep(1100);
        }
        assertNotNull("additional info opened from the Me tab", additional);
        // Built from the found intent, so the form receives what the Me page sent.
        return Robolectric.buildActivity(EditAdditionalInfoActivity.class, additional).setup().get();
    }

    /**
     * mPresenter is a private field of BasicSupportFragment, so the form classes passed in are
     * expected to extend it.
     */
    private static Object presenter(Fragment form) throws Exception {
        // getDeclaredField only finds fields of the named class itself, so the lookup names the
        // base class and not the form class.
        java.lang.reflect.Field f = com.calderio.componentservice.base.BasicSupportFragment.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        return f.get(form);
    }

    /**
     * Draws one stroke from (5,5) to (60,35), which gives the pad something to save as a
     * signature.
     */
    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        // The down time t is the start of the gesture. Each later event carries the same down time
        // and a later event time.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 35, 0));
        // Runs any work the pad posted after the gesture.
        idle();
    }

    /**
     * Writes an 8 by 8 ARGB bitmap as a JPEG at quality 80 into the cache directory. A second call
     * with the same name overwrites the file.
     */
    private static File imageFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // try-with-resources closes the stream even if compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** Test set-up: the member's profile record at the stand-in (as the back office keeps it). */
    private void updateProfile(String form) throws Exception {
        // Posts to the backend's profile update endpoint directly, without the app's code, to set
        // the member's starting record.
        HttpURLConnection c = (HttpURLConnection) new URL(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/update").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Same "bearer" prefix and no space as the GlobalModel calls in the tests.
        c.setRequestProperty("Authorization", "bearer" + token);
        try (OutputStream out = c.getOutputStream()) {
            // The body is already URL-encoded key=value pairs joined by &; it is written as UTF-8
            // bytes.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the set-up before a test runs.
        assertEquals(200, c.getResponseCode());
        // Closes the response stream after the status check.
        c.getInputStream().close();
    }

    /**
     * Runs every task already posted to the main looper, which is how clicks, events and delivered
     * responses take effect in these tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The unchecked cast is guarded by isInstance.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fragment(FragmentActivity host, Class<T> type) {
        // Idles first, so fragments added by pending transactions are in the list.
        idle();
        // Only this manager's own fragments are searched, not their child fragments, and the first
        // match is returned.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        // A null result means there is no fragment of the type yet. waitForFragment polls on this.
        return null;
    }

    /**
     * A condition waitFor may evaluate many times. It must not throw checked exceptions, so
     * callers wrap them.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Idles the looper, then checks the condition, every 20 ms for up to 10 s, and throws
     * AssertionError on timeout, so a wait that fails also fails the test.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            // Checking after idle means a condition met by already-posted work returns without any
            // sleep.
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
