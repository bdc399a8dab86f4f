/*
 * Runs the profile module's screens end to end under Robolectric. Activities are started through
 * ProfileComponentService or their static startInstance, built from the intent Robolectric
 * recorded, then filled in and clicked. The result is read back from StubBackend through
 * GlobalModel. Before each test the API base URL points at the server, a fresh token is stored
 * under user_token_v3, and APP_COUNTRY is set to 0; tests that need a real member log in and
 * overwrite that token. Asynchronous work is awaited with waitFor, and profile() re-reads the
 * member so a test can check what was saved.
 */
package com.calderio.employeeprofilecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.adapter.SingaporeCertAdapter;
import com.calderio.router.bean.UserProfile;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.employeeprofilecomponent.mvp.presenter.BritainPersonalBioViewModel;
import com.calderio.employeeprofilecomponent.mvp.presenter.EditProfilePresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditProfileView;
import com.calderio.employeeprofilecomponent.router.ProfileComponentService;
import com.calderio.employeeprofilecomponent.ui.activity.AdditionalDataPrivacyWebActivity;
import com.calderio.employeeprofilecomponent.ui.activity.AdditionalTermWebActivity;
import com.calderio.employeeprofilecomponent.ui.activity.CustomerSupportActivity;
import com.calderio.employeeprofilecomponent.ui.activity.EditAdditionalInfoActivity;
import com.calderio.employeeprofilecomponent.ui.activity.EditFoodHygieneCertActivity;
import com.calderio.employeeprofilecomponent.ui.activity.EmployeeBankActivity;
import com.calderio.employeeprofilecomponent.ui.activity.EmployeeSkillsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.FillPersonalInfoSystemErrorActivity;
import com.calderio.employeeprofilecomponent.ui.activity.FoodHygieneCertListActivity;
import com.calderio.employeeprofilecomponent.ui.activity.HKFillPersonalInfoSystemErrorActivity;
import com.calderio.employeeprofilecomponent.ui.activity.ImproveAdditionalInfoActivity;
import com.calderio.employeeprofilecomponent.ui.activity.RedPacketActivity;
import com.calderio.employeeprofilecomponent.ui.activity.OperationEvaluationActivity;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileActivity;
import com.calderio.employeeprofilecomponent.ui.activity.RecruiterListActivity;
import com.calderio.employeeprofilecomponent.ui.activity.ThailandFillPersonalInfoSystemErrorActivity;
import com.calderio.employeeprofilecomponent.ui.fragment.EditAdditionalInfoFragment;
import com.calderio.employeeprofilecomponent.ui.fragment.EditFoodHygieneCertFragment;
import com.calderio.employeeprofilecomponent.ui.fragment.NetherlandsEmployeeSkillsFragment;
import com.calderio.employeeprofilecomponent.ui.fragment.ProfileMeEditFragment;
import com.calderio.employeeprofilecomponent.widget.StarLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * The profile jobs as the program joins them, against the stand-in backend
 * (stubs/backend/data/profile.json and global.json): the router's screens, rating a recruiter,
 * customer support, bank info, Singapore's additional-info form, skills, bio and password; what is
 * saved shows in the member's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        // The nanoTime suffix gives each test a token that no earlier test in the run stored.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "profile-" + System.nanoTime());
        // Reset here because several tests change this static field, and it would otherwise carry
        // into the next test.
        BaseApplication.APP_COUNTRY = 0;
    }

    @Test
    public void routerOpensTheFoodHygieneCertificateForm() {
        // The false third argument is passed through to the started activity. This test only
        // checks that the form fragment is hosted.
        new ProfileComponentService().startEditFoodCertActivity("food_hygiene", "Food Hygiene Certificate", false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditFoodHygieneCertActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity host = Robolectric.buildActivity(EditFoodHygieneCertActivity.class, started).setup().get();
        assertNotNull(fragment(host, EditFoodHygieneCertFragment.class));
    }

    @Test
    public void aRecruiterIsRatedWithSixRatingsAndAnAnswer() throws Exception {
        // The list fills from the server asynchronously, so the test waits until two recruiters
        // are there before any row is clicked.
        FragmentActivity list = Robolectric.buildActivity(RecruiterListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_view_recruiter_list);
        waitFor(() -> recycler.getAdapter().getItemCount() == 2);
        // RecyclerView creates no view holders until it is measured and laid out, so layout() has
        // to run before findViewHolderForAdapterPosition.
        layout(recycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click starts the rating screen from the list activity, so the intent is read
        // from that activity's shadow.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(OperationEvaluationActivity.class.getName(), started.getComponent().getClassName());

        FragmentActivity rate = Robolectric.buildActivity(OperationEvaluationActivity.class, started).setup().get();
        assertEquals("Grace Lim", ((TextView) rate.findViewById(R.id.tv_operation_evaluation_recruiter_name)).getText().toString());
        RecyclerView employers = rate.findViewById(R.id.recycler_operation_evaluation);
        // four employers: the first three show until the list is pulled open
        waitFor(() -> employers.getAdapter().getItemCount() == 3);

        int[] stars = {R.id.star_evaluation1, R.id.star_evaluation2, R.id.star_evaluation3,
                R.id.star_evaluation4, R.id.star_evaluation5, R.id.star_evaluation6};
        // Clicking the fourth child (index 3) of each of the six star rows gives each row a score
        // of 4, which the first row's getScore then confirms.
        for (int id : stars) {
            ((ViewGroup) rate.findViewById(id)).getChildAt(3).performClick();
        }
        assertEquals(4, ((StarLinearLayout) rate.findViewById(R.id.star_evaluation1)).getScore());
        ((CheckBox) rate.findViewById(R.id.check_box_yes)).setChecked(true);
        rate.findViewById(R.id.tv_operation_evaluation_submit).performClick();
        // Success is judged only by a dialog whose view tree holds the thank-you text. shows()
        // walks the decor view to find it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Thank you for your feedback!"));
    }

    @Test
    public void aRatingWithAStarMissingIsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationEvaluationActivity.class);
        // The recruiter is put straight into the intent under the "recruiter" key, so the list
        // screen is skipped.
        com.calderio.employeeprofilecomponent.bean.RecruiterListBean recruiter = new com.calderio.employeeprofilecomponent.bean.RecruiterListBean();
        recruiter.id = "32";
        recruiter.name = "Daniel Ong";
        intent.putExtra("recruiter", recruiter);
        FragmentActivity rate = Robolectric.buildActivity(OperationEvaluationActivity.class, intent).setup().get();
        ((ViewGroup) rate.findViewById(R.id.star_evaluation1)).getChildAt(4).performClick();
        ((CheckBox) rate.findViewById(R.id.check_box_no)).setChecked(true);
        // Only the first star row has a score, from its fifth star, when submit is clicked. The
        // screen must refuse with a toast and raise no dialog.
        rate.findViewById(R.id.tv_operation_evaluation_submit).performClick();
        idle();
        assertEquals("Please check the data", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSupportMessageIsSentAndAnEmptySubjectIsRefused() throws Exception {
        FragmentActivity support = Robolectric.buildActivity(CustomerSupportActivity.class).setup().get();
        EditText subject = support.findViewById(R.id.edit_text_subject);
        EditText message = support.findViewById(R.id.edit_text_message);
        message.setText("My salary for the 20 Nov job is missing");
        // The message is filled but the subject is left empty. The refusal shows as an error on
        // the subject field, and no dialog appears.
        support.findViewById(R.id.btn_submit).performClick();
        idle();
        assertNotNull(subject.getError());
        assertNull(ShadowDialog.getLatestDialog());

        subject.setText("Salary");
        support.findViewById(R.id.btn_submit).performClick();
        // With both fields set, the reply dialog's text is compared with the app's thank_you
        // string resource rather than a literal.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), support.getString(R.string.thank_you)));
    }

    @Test
    public void bankInfoIsSavedAndAMissingAccountIsRefused() throws Exception {
        // The four arguments go through the router to EmployeeBankActivity; the bank name shown on
        // the form comes from the third.
        new ProfileComponentService().startBankInfoActivity("", "1", "DBS Bank", "Alex Tan");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity bank = Robolectric.buildActivity(EmployeeBankActivity.class, started).setup().get();
        assertEquals("DBS Bank", ((TextView) bank.findViewById(R.id.et_bank_name)).getText().toString());
        // Submitting with no account number must show the toast and leave the page open.
        bank.findViewById(R.id.button_bank_submit).performClick();
        idle();
        assertEquals("Enter Bank Account", ShadowToast.getTextOfLatestToast());
        assertTrue(!bank.isFinishing());

        ((EditText) bank.findViewById(R.id.et_bank_account)).setText("0123456789");
        // a tap on the bank opens the wallet's bank list over the page; the pick returns to the form as typed
        bank.findViewById(R.id.et_bank_name).performClick();
        // The bank list belongs to the wallet module, so its id comes from that module's R class.
        // The wait ends once three rows are attached.
        waitFor(() -> bank.findViewById(com.calderio.yywalletcomponent.R.id.recycler_view_bank_list) != null
                && ((RecyclerView) bank.findViewById(com.calderio.yywalletcomponent.R.id.recycler_view_bank_list)).getChildCount() == 3);
        ((RecyclerView) bank.findViewById(com.calderio.yywalletcomponent.R.id.recycler_view_bank_list)).getChildAt(1).performClick();
        // Advancing the main looper clock by 300 ms lets the list close before the test looks it
        // up again and expects it gone.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertNull(bank.findViewById(com.calderio.yywalletcomponent.R.id.recycler_view_bank_list));
        // The picked row's name replaces the bank name. The account typed earlier must survive the
        // trip through the list.
        assertEquals("OCBC Bank", ((TextView) bank.findViewById(R.id.et_bank_name)).getText().toString());
        assertEquals("0123456789", ((EditText) bank.findViewById(R.id.et_bank_account)).getText().toString());
        bank.findViewById(R.id.button_bank_submit).performClick();
        // The page finishing marks a successful save. The profile is then fetched again to see
        // what the server stored.
        waitFor(bank::isFinishing);
        assertEquals("0123456789", profile().getInfo().getInfo_bank_statement());
        assertEquals("OCBC Bank", profile().getInfo().info_bank_name);
    }

    @Test
    public void singaporeAdditionalInfoIsFilledFromTheProfileAndSaved() throws Exception {
        // The server's stored JSON under "global" is edited directly, so the profile the form
        // loads carries a bank account to prefill.
        StubBackend.get().store().get("global").getAsJsonObject().getAsJsonObject("profile").getAsJsonObject("info")
                .addProperty("info_bank_statement", "0123456789");
        FragmentActivity host = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        EditAdditionalInfoFragment form = fragment(host, EditAdditionalInfoFragment.class);
        assertNotNull(form);
        EditText name = form.getView().findViewById(R.id.et_additional_info_name);
        // The name field filling in marks that the profile has arrived and been copied into the
        // form.
        waitFor(() -> name.getText().length() > 0);
        // the birthday (797644800 seconds) as a date, the bank account from the profile
        assertTrue(((EditText) form.getView().findViewById(R.id.et_additional_info_birthday)).getText().toString().startsWith("1995-04-1"));
        assertEquals("0123456789", ((EditText) form.getView().findViewById(R.id.et_additional_info_bank_account)).getText().toString());

        // Saving with an empty NRIC is refused by a toast.
        EditText nric = form.getView().findViewById(R.id.et_additional_info_nric);
        nric.setText("");
        form.getView().findViewById(R.id.tv_additional_info_save).performClick();
        idle();
        assertEquals("Please enter your NRIC", ShadowToast.getTextOfLatestToast());

        nric.setText("S1234567D");
        ((EditText) form.getView().findViewById(R.id.et_additional_info_bank_account)).setText("0123456789");
        ((EditText) form.getView().findViewById(R.id.et_additional_info_birthday)).setText("1996-02-03");
        // Three fields are set before the second save. The activity finishing is the sign that the
        // save went through.
        form.getView().findViewById(R.id.tv_additional_info_save).performClick();
        waitFor(host::isFinishing);

        // Opened again, the form shows the saved bank account and the birthday given.
        FragmentActivity again = Robolectric.buildActivity(EditAdditionalInfoActivity.class).setup().get();
        EditText account = fragment(again, EditAdditionalInfoFragment.class).getView().findViewById(R.id.et_additional_info_bank_account);
        // A new activity loads the profile again. The wait ends when the saved account appears,
        // after which the birthday must read back exactly as typed.
        waitFor(() -> "0123456789".contentEquals(account.getText()));
        assertEquals("1996-02-03", ((EditText) fragment(again, EditAdditionalInfoFragment.class).getView()
                .findViewById(R.id.et_additional_info_birthday)).getText().toString());
    }

    @Test
    public void routerOpensTheSkillsPageAndTheChosenSkillIsSaved() throws Exception {
        // Set before the router call, so the skills activity hosts the fragment type the test
        // looks up below.
        BaseApplication.APP_COUNTRY = 17;
        new ProfileComponentService().startEmployeeSkillsActivity(new ArrayList<>());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmployeeSkillsActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity host = Robolectric.buildActivity(EmployeeSkillsActivity.class, started).setup().get();
        NetherlandsEmployeeSkillsFragment skills = fragment(host, NetherlandsEmployeeSkillsFragment.class);
        assertNotNull(skills);
        RecyclerView recycler = skills.getView().findViewById(R.id.recycler_employee_skills);
        // Two top-level entries are expected from the server before any interaction.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 2);
        layout(recycler);
        // Clicking the first entry's level-one row opens it out, and the item count rises from 2
        // to 5.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_skill_level1).performClick();
        idle();
        assertEquals(5, recycler.getAdapter().getItemCount());
        // Laid out again so the newly added rows have view holders before position 1 is clicked.
        layout(recycler);
        // Clicking position 1's root selects it as the single skill sent on submit.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_employee_skill_root).performClick();
        idle();
        skills.getView().findViewById(R.id.button_employee_skills_submit).performClick();
        waitFor(host::isFinishing);
        // the profile (what Apply checks before booking a job) shows the chosen skill
        assertEquals(1, profile().getSkills().size());
    }

    @Test
    public void aBioIsSavedAndShowsInTheProfile() throws Exception {
        GlobalModel model = new GlobalModel();
        // A real member logs in, so the bio is saved to that member; the same token then reads the
        // member's news-feed page below.
        String token = model.employeeLogin("+6590002222", "dina2026", "").blockingFirst().getData().getToken();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        BritainPersonalBioViewModel bio = new BritainPersonalBioViewModel();
        bio.uploadIntroduction("Barista with five years behind the bar");
        // The wait ends when the view model's live data holds TRUE. getValue is polled because
        // nothing observes the live data.
        waitFor(() -> Boolean.TRUE.equals(bio.mUploadIntroductionLiveData.getValue()));
        assertEquals("Barista with five years behind the bar", profile().getInfo().introduction);
        // her news-feed page shows the same bio
        assertEquals("Barista with five years behind the bar",
                model.getNewsFeedPersonalProfile("bearer" + token, "1004").blockingFirst().getData().introduction);
    }

    @Test
    public void aFreelancerWhoReSignsIsNotAskedAgain() throws Exception {
        // The member logged in here has a profile with cpf_alert set, so the re-sign has something
        // to clear.
        String token = new GlobalModel().employeeLogin("+84912341108", "hanoi2026", "").blockingFirst().getData().getToken();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        assertEquals(1, profile().cpf_alert);
        // Save takes no tap until the terms box is ticked
        View save = Robolectric.buildActivity(com.calderio.employeeprofilecomponent.ui.activity.FreelancerReSignActivity.class).setup().get().findViewById(R.id.button_save);
        assertTrue(!save.isEnabled());
        ((CheckBox) ((View) save.getParent()).findViewById(R.id.check_box_terms_conditions)).performClick();
        assertTrue(save.isEnabled());
        // The signature is a small temp file written with three fixed bytes. Only its path is
        // handed to the view model.
        java.io.File signature = java.io.File.createTempFile("resign", ".JPEG");
        java.nio.file.Files.write(signature.toPath(), new byte[]{1, 2, 3});
        AtomicReference<Boolean> signed = new AtomicReference<>();
        // reSign takes a host activity and returns live data. observeForever receives its value
        // without a lifecycle owner, and waitFor polls until a value arrives.
        new com.calderio.employeeprofilecomponent.mvp.presenter.FreelancerReSignViewModel()
                .reSign(Robolectric.buildActivity(FragmentActivity.class).setup().get(), signature.getPath()).observeForever(signed::set);
        waitFor(() -> signed.get() != null);
        assertTrue(signed.get());
        assertEquals(0, profile().cpf_alert);
    }

    @Test
    public void aChangedPasswordIsTheOneTheLoginTakes() throws Exception {
        GlobalModel model = new GlobalModel();
        String token = model.employeeLogin("+6590003333", "evan2026", "").blockingFirst().getData().getToken();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
        AtomicReference<String> answer = new AtomicReference<>();
        EditProfilePresenter presenter = new EditProfilePresenter(new IEditProfileView() {
            @Override public void RequestBefore() { }
            @Override public void RequestFailed() { }
            @Override public void uploadProfileSuccess() { answer.set("saved"); }
            @Override public void uploadProfileFailed(String errMsg) { answer.set(errMsg); }
        });

        // A wrong old password changes nothing.
        presenter.uploadProfile(null, "wrong-one", "harbour77", "harbour77", "+6590003333", null, "");
        waitFor(() -> answer.get() != null);
        assertEquals("The old password is incorrect", answer.get());

        // The same presenter is reused. Clearing the answer first means the next wait sees only
        // the reply to this call.
        answer.set(null);
        presenter.uploadProfile(null, "evan2026", "harbour77", "harbour77", "+6590003333", null, "");
        waitFor(() -> answer.get() != null);
        assertEquals("saved", answer.get());
        // Both logins go through the model, so these checks show the server itself switched
        // passwords, not only the presenter reporting success.
        assertEquals(422, model.employeeLogin("+6590003333", "evan2026", "").blockingFirst().getCode());
        assertEquals(200, model.employeeLogin("+6590003333", "harbour77", "").blockingFirst().getCode());
    }

    @Test
    public void theCertificateListAndTheRedPacketListShowTheMembersRecords() throws Exception {
        FragmentActivity certs = Robolectric.buildActivity(FoodHygieneCertListActivity.class).setup().get();
        RecyclerView certList = certs.findViewById(R.id.recycler_view_food_hygiene_cert_list);
        // Two certificates are expected in the member's list from the server data.
        waitFor(() -> certList.getAdapter().getItemCount() == 2);

        FragmentActivity packets = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        RecyclerView packetList = packets.findViewById(R.id.recycler_view_red_packet);
        // At least one red packet must load. layout() then creates the rows that shows() searches
        // for the text.
        waitFor(() -> packetList.getAdapter().getItemCount() >= 1);
        layout(packetList);
        assertTrue(shows(packetList, "Job bonus"));
    }

    @Test
    public void improvedAdditionalInfoNeedsTheNricAndIsSaved() throws Exception {
        FragmentActivity improve = Robolectric.buildActivity(ImproveAdditionalInfoActivity.class).setup().get();
        TextView name = improve.findViewById(R.id.edit_text_name);
        // Waiting until the name has loaded, and only then clearing the NRIC, keeps the profile
        // load from filling that field again afterwards.
        waitFor(() -> name.getText().length() > 0);
        TextView nric = improve.findViewById(R.id.edit_text_nric_no);
        nric.setText("");
        improve.findViewById(R.id.button_save).performClick();
        idle();
        assertEquals("Enter NRIC first.", ShadowToast.getTextOfLatestToast());

        nric.setText("1234567D");
        ((TextView) improve.findViewById(R.id.edit_text_dob)).setText("1995-05-12");
        ((android.widget.Spinner) improve.findViewById(R.id.spinner_nationality)).setSelection(1);
        ((android.widget.Spinner) improve.findViewById(R.id.spinner_employment_status)).setSelection(1);
        idle();
        Thread.sleep(1100); // the save button takes one click a second (RxView throttleFirst)
        improve.findViewById(R.id.button_save).performClick();
        waitFor(improve::isFinishing);
    }

    @Test
    public void anImprovedNricKeepsItsCategoryPrefix() throws Exception {
        FragmentActivity improve = Robolectric.buildActivity(ImproveAdditionalInfoActivity.class).setup().get();
        TextView name = improve.findViewById(R.id.edit_text_name);
        waitFor(() -> name.getText().length() > 0);
        ((TextView) improve.findViewById(R.id.edit_text_nric_no)).setText("1234567D");
        ((TextView) improve.findViewById(R.id.edit_text_dob)).setText("1995-05-12");
        ((android.widget.Spinner) improve.findViewById(R.id.spinner_nationality)).setSelection(1);
        ((android.widget.Spinner) improve.findViewById(R.id.spinner_employment_status)).setSelection(1);
        idle();
        // No pause is needed here, because this is the first click of the save button on this
        // page.
        improve.findViewById(R.id.button_save).performClick();
        waitFor(improve::isFinishing);

        // Opened again, the page shows the number as it was typed, under its prefix.
        FragmentActivity again = Robolectric.buildActivity(ImproveAdditionalInfoActivity.class).setup().get();
        TextView nric = again.findViewById(R.id.edit_text_nric_no);
        waitFor(() -> nric.getText().length() > 0);
        // The reopened page reads the saved value from the server, so this checks that what was
        // stored comes back as the same text.
        assertEquals("1234567D", nric.getText().toString());
    }

    @Test
    public void thePersonalInfoPagesOpenWithNoProfileCached() {
        // With the cached profile removed, each page opens with nothing to fill from. Each page is
        // only checked not to finish during setup.
        ACache.get(RuntimeEnvironment.getApplication()).remove("cache_user_profile_v7");
        FillPersonalInfoSystemErrorActivity.startInstance();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(!Robolectric.buildActivity(FillPersonalInfoSystemErrorActivity.class, started).setup().get().isFinishing());
        HKFillPersonalInfoSystemErrorActivity.startInstance();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(!Robolectric.buildActivity(HKFillPersonalInfoSystemErrorActivity.class, started).setup().get().isFinishing());
        ThailandFillPersonalInfoSystemErrorActivity.startInstance();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(!Robolectric.buildActivity(ThailandFillPersonalInfoSystemErrorActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void theAddScheduleDialogHidesItsTitleWhenGivenNone() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.calderio.employeeprofilecomponent.widget.ProfileAddScheduleDialog dialog = new com.calderio.employeeprofilecomponent.widget.ProfileAddScheduleDialog(host);
        // The title is set from a resource and the dialog shown. Setting 0 afterwards must hide
        // the title view of the dialog that is already showing.
        dialog.setTitle(R.string.tip).show();
        dialog.setTitle(0);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(com.calderio.componentservice.R.id.title).getVisibility());
    }

    @Test
    public void hongKongIcBackTakenWithTheCameraIsTheBack() throws Exception {
        // Camera permission is granted beforehand, so the camera choice does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        HKFillPersonalInfoSystemErrorActivity page = Robolectric.buildActivity(HKFillPersonalInfoSystemErrorActivity.class).setup().get();
        // the front, then the back IC taken with the camera; then the camera left with no picture for the back
        int[][] takes = {{R.id.rl_upload_front_ic, 101}, {R.id.rl_upload_back_ic, 101}, {R.id.rl_upload_back_ic, 104}};
        // Each entry is a tile id and the result code to hand back. Only a 101 result carries a
        // path extra; the other carries no data.
        for (int[] take : takes) {
            Thread.sleep(1100); // each IC tile takes one tap a second
            page.findViewById(take[0]).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.android.basiclib.R.id.choose_xiangji).performClick();
            idle();
            java.io.File photo = java.io.File.createTempFile("ic-photo", ".jpg");
            java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
            // The intent the page started for a result is answered with take[1] as the result
            // code.
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, take[1],
                    take[1] == 101 ? new Intent().putExtra("path", photo.getPath()) : null);
            // On the third take the back path was already set by the second, so the wait ends at
            // once. The final checks then confirm that the front and back paths differ.
            waitFor(() -> take[0] == R.id.rl_upload_front_ic ? HKFillPersonalInfoSystemErrorActivity.getFrontICFilePath(page) != null
                    : HKFillPersonalInfoSystemErrorActivity.getBackICFilePath(page) != null);
        }
        assertNotNull(HKFillPersonalInfoSystemErrorActivity.getFrontICFilePath(page));
        assertTrue(!HKFillPersonalInfoSystemErrorActivity.getFrontICFilePath(page).equals(HKFillPersonalInfoSystemErrorActivity.getBackICFilePath(page)));
    }

    @Test
    public void anLtvpLetterPickedOnTheHongKongAndThailandFormsShowsAndIsSent() throws Exception {
        // The same steps run on both pages. They share the view ids and the static setters that
        // are reached below by reflection.
        for (Class<? extends FragmentActivity> type : java.util.Arrays.asList(HKFillPersonalInfoSystemErrorActivity.class, ThailandFillPersonalInfoSystemErrorActivity.class)) {
            FragmentActivity page = Robolectric.buildActivity(type).setup().get();
            // The wait checks that the letter row exists and has a click listener before it is
            // clicked.
            waitFor(() -> page.findViewById(R.id.rl_additional_info_ltvp_letter) != null && page.findViewById(R.id.rl_additional_info_ltvp_letter).hasOnClickListeners());
            page.findViewById(R.id.rl_additional_info_ltvp_letter).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // pickImage puts a new file into the page's view model directly and returns that
            // file's path.
            String letter = pickImage(page, "ltvp-letter");
            assertEquals(View.VISIBLE, page.findViewById(R.id.iv_additional_info_ltvp_letter_delete).getVisibility());
            // saved (with a face photo and a signature), the letter goes with the form
            type.getMethod("setUserPhotoFilePath", type, String.class).invoke(null, page, "/uploads/face.jpg");
            type.getMethod("setSignaturePath", type, String.class).invoke(null, page, "Signed");
            ((CheckBox) page.findViewById(R.id.check_box_terms_conditions)).setChecked(true);
            page.findViewById(R.id.button_save).performClick();
            waitFor(page::isFinishing);
            // Only the file name is compared, because the stored entry only has to end with it.
            assertTrue(profile().getInfo().plocs.get(0).endsWith(new java.io.File(letter).getName()));
        }
    }

    @Test
    public void anLtvpMemberOnTheSingaporeFormIsAskedForThePloc() throws Exception {
        // A profile with employment status LTVP is cached under the key the page reads, so the
        // page opens with LTVP chosen.
        UserProfile cached = new UserProfile();
        cached.setData(profile());
        cached.getData().getInfo().setEmployement_status("LTVP");
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", cached);
        FillPersonalInfoSystemErrorActivity page = Robolectric.buildActivity(FillPersonalInfoSystemErrorActivity.class).setup().get();
        // the school/LTVP section comes in, with the PLOC row for an LTVP member
        waitFor(() -> "LTVP".contentEquals(((TextView) page.findViewById(R.id.spinner_employment_status)).getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_additional_info_ltvp_letter).getVisibility());
        FillPersonalInfoSystemErrorActivity.setUserPhotoFilePath(page, "/uploads/face.jpg");
        FillPersonalInfoSystemErrorActivity.setSignaturePath(page, "Signed");
        ((CheckBox) page.findViewById(R.id.check_box_terms_conditions)).setChecked(true);
        // Photo, signature and terms are all set, so the only item missing is the PLOC letter,
        // which the toast must name.
        page.findViewById(R.id.button_save).performClick();
        idle();
        assertEquals("Please upload Pre-approved Letter Of Consent(PLOC)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSingaporeHongKongAndThailandFormsAreNotSavedUnsigned() throws Exception {
        // Each page is given a face photo but no signature.
        FillPersonalInfoSystemErrorActivity singapore = Robolectric.buildActivity(FillPersonalInfoSystemErrorActivity.class).setup().get();
        FillPersonalInfoSystemErrorActivity.setUserPhotoFilePath(singapore, "/uploads/face.jpg");
        HKFillPersonalInfoSystemErrorActivity hk = Robolectric.buildActivity(HKFillPersonalInfoSystemErrorActivity.class).setup().get();
        HKFillPersonalInfoSystemErrorActivity.setUserPhotoFilePath(hk, "/uploads/face.jpg");
        ThailandFillPersonalInfoSystemErrorActivity thailand = Robolectric.buildActivity(ThailandFillPersonalInfoSystemErrorActivity.class).setup().get();
        ThailandFillPersonalInfoSystemErrorActivity.setUserPhotoFilePath(thailand, "/uploads/face.jpg");
        for (FragmentActivity page : new FragmentActivity[]{singapore, hk, thailand}) {
            // The toast record is cleared for each page, so each assertion sees that page's own
            // toast and not one left by the page before.
            ShadowToast.reset();
            ((CheckBox) page.findViewById(R.id.check_box_terms_conditions)).setChecked(true);
            page.findViewById(R.id.button_save).performClick();
            idle();
            assertEquals("Please agree to the agreement first", ShadowToast.getTextOfLatestToast());
            assertTrue(!page.isFinishing());
        }
    }

    @Test
    public void theFoodHygieneCertificateIsPickedFromTheProfilePage() throws Exception {
        // The member's current profile, fetched from the server, is handed to the profile
        // activity's startInstance.
        ProfileActivity.startInstance(profile());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity host = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        View page = fragment(host, ProfileMeEditFragment.class).getView();
        // Tapping the certificate box must open basiclib's PickPhotoDialog.
        page.findViewById(R.id.fl_certificate_box).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.android.basiclib.view.PickPhotoDialog);
    }

    @Test
    public void aResubmittedFoodHygieneCertificateShowsInTheCertificateList() throws Exception {
        // A profile whose agreement already has a food hygiene image and issue date is cached
        // before the form opens. The router's third argument is true this time.
        UserProfile profile = new UserProfile();
        profile.setCode(200);
        UserProfile.UserBean user = new UserProfile.UserBean();
        UserProfile.UserBean.Agreement agreement = new UserProfile.UserBean.Agreement();
        agreement.food_hygiene = "https://img.example/food-hygiene.png";
        agreement.food_hygiene_issue_date = "2026-01-05";
        user.setAgreement(agreement);
        profile.setData(user);
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);

        new ProfileComponentService().startEditFoodCertActivity("food_hygiene", "Food Hygiene Certificate", true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity host = Robolectric.buildActivity(EditFoodHygieneCertActivity.class, started).setup().get();
        View form = fragment(host, EditFoodHygieneCertFragment.class).getView();
        ((EditText) form.findViewById(R.id.et_cert_validity_code)).setText("FH-2026");
        ((EditText) form.findViewById(R.id.rt_e_cert_number)).setText("E-0042");
        // Submit sends the two typed codes; the host finishing means the save went through.
        form.findViewById(R.id.tv_edit_food_hygiene_cert_submit).performClick();
        waitFor(host::isFinishing);

        FragmentActivity certs = Robolectric.buildActivity(FoodHygieneCertListActivity.class).setup().get();
        RecyclerView certList = certs.findViewById(R.id.recycler_view_food_hygiene_cert_list);
        waitFor(() -> certList.getAdapter().getItemCount() == 2);
        // The adapter's data is read directly, so the check does not depend on how the status is
        // drawn.
        assertEquals("1", ((SingaporeCertAdapter) certList.getAdapter()).getData().get(0).status);
    }

    @Test
    public void theTermsPageOffersSubmitOnceReadToTheBottom() throws Exception {
        // Changed from the 0 set in signIn before the page is started.
        BaseApplication.APP_COUNTRY = 1;
        AdditionalTermWebActivity.startInstance();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity terms = Robolectric.buildActivity(AdditionalTermWebActivity.class, started).setup().get();
        View decor = terms.getWindow().getDecorView();
        // Measuring and laying out the decor view at 720 by 1280 gives the web view a real height,
        // which the scroll arithmetic below needs.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View buttons = terms.findViewById(R.id.ll_button_box);
        // half way down the terms is not their end
        WebView page = (WebView) ((ViewGroup) terms.findViewById(R.id.fl_content)).getChildAt(0);
        // end is the scroll offset of the content's bottom: the content height scaled to pixels,
        // minus the visible height. For example, content of 2000 at scale 1 in a view 1100 high
        // gives 900.
        int end = Math.round(page.getContentHeight() * page.getScale()) - page.getHeight();
        assertTrue(end > 0);
        // Half that offset leaves the bottom unreached, so the buttons stay hidden. A further full
        // end then passes the bottom.
        page.scrollBy(0, end / 2);
        assertEquals(View.GONE, buttons.getVisibility());
        page.scrollBy(0, end);
        assertEquals(View.VISIBLE, buttons.getVisibility());

        // after five seconds to read, the ticked box agrees and closes the page
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        ((CheckBox) terms.findViewById(R.id.check_box_terms_conditions)).setChecked(true);
        terms.findViewById(R.id.button_submit).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void perthsDataPrivacyPageIsAgreedOnceReadToTheBottom() throws Exception {
        BaseApplication.APP_COUNTRY = 20;
        AtomicReference<Object> agreed = new AtomicReference<>();
        // The observer is registered before the page starts, so the agreement event is caught
        // whenever it is sent. observeForever needs no lifecycle owner.
        com.jeremyliao.liveeventbus.LiveEventBus.get("event_agree_data_privacy").observeForever(agreed::set);
        AdditionalDataPrivacyWebActivity.startInstance();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity privacy = Robolectric.buildActivity(AdditionalDataPrivacyWebActivity.class, started).setup().get();
        View decor = privacy.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(R.id.fl_content)).getChildAt(0);
        // Scrolling by the whole scaled content height reaches the bottom whatever the view's own
        // height is.
        page.scrollBy(0, Math.round(page.getContentHeight() * page.getScale()));
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.ll_button_box).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        ((CheckBox) privacy.findViewById(R.id.check_box_terms_conditions)).setChecked(true);
        privacy.findViewById(R.id.button_submit).performClick();
        idle();
        // The event must carry true, and the page must finish once the member agrees.
        assertEquals(true, agreed.get());
        assertTrue(privacy.isFinishing());
    }

    /** The member's profile as the app reads it. */
    private static UserProfile.UserBean profile() {
        // Fetches afresh on each call, using the stored token prefixed with "bearer" and blocking
        // on the first emission, so it reflects whatever the last save changed. An empty string is
        // used when no token is stored.
        return new GlobalModel().getUserProfile("bearer" + SPUtils.getInstance(RuntimeEnvironment.getApplication())
                .getString("user_token_v3", "")).blockingFirst().getData();
    }

    /** The picture the photo picker answers with, as the form's view model hands it on. */
    private static String pickImage(FragmentActivity page, String name) throws Exception {
        // mPresenter is a private field of BasicActivity, so reflection is used to reach the
        // page's view model.
        java.lang.reflect.Field presenter = com.android.basiclib.base.BasicActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        com.luck.picture.lib.entity.LocalMedia picked = new com.luck.picture.lib.entity.LocalMedia();
        // Only the real path of a new empty temp file is set, and its name prefix lets a test
        // match the stored entry later. The value is then set on the view model's live data on the
        // test thread, which delivers it to the page's observers at once.
        picked.setRealPath(java.io.File.createTempFile(name, ".jpg").getAbsolutePath());
        ((com.calderio.employeeprofilecomponent.mvp.presenter.FillPersonalInfoSystemErrorViewModel) presenter.get(page)).mImageSelectLiveData.setValue(picked);
        return picked.getRealPath();
    }

    private static void layout(View view) {
        // Fixed exact sizes of 1080 by 1920 let a RecyclerView create its visible rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        // Idling first lets pending fragment transactions commit, so fragments added during setup
        // are in the list. Returns null when no fragment matches the type.
        idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // The ten-second deadline bounds each wait. The 20 ms sleep lets background work such as
        // server replies make progress between checks.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            // The condition is tested after each idle, so work that a background thread posted to
            // the main looper is seen on the next round.
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        // Throwing AssertionError makes a timeout fail the test like any other failed assertion.
        throw new AssertionError("condition not met in time");
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given string
     * exactly. A null root returns false, so the dialog lookups above need no null checks.
     */
    private static boolean shows(View root, String text) {
        if (root == null) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
