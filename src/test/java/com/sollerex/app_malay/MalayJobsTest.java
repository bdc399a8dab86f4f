/*
 * Robolectric tests of the Malaysian screens against StubBackend. Before each test, signIn sets
 * the base URL, a fresh token and country 1. Tests then either build activities from intents or
 * call view models and models directly, reading results from views, toasts, dialogs or the
 * backend's JSON store. Several tests first seed the cached profile under "cache_user_profile_v7",
 * which the screens read to decide what applying asks for. Clicks go through tap, which sleeps
 * past a one-second guard and idles the looper, and every asynchronous result is awaited with
 * waitFor, which keeps idling the main looper until its condition holds.
 */
package com.sollerex.app_malay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.bean.UserProfile;
import com.fenridor.yyjobs.ui.activity.SelectCountyActivity;
import com.fenridor.yyjobs.ui.activity.job.PartJobAttendanceRecordActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.app_malay.bean.StockCountData;
import com.sollerex.app_malay.mvvm.presenter.MalayClockInOrOutViewModel;
import com.sollerex.app_malay.mvvm.presenter.MalayImporveAdditionalInfoViewModel;
import com.sollerex.app_malay.ui.MalayParentActivity;
import com.sollerex.app_malay.ui.ewallet.MonthlyTaxFragment;
import com.sollerex.app_malay.ui.main.MalayCustomServiceFragment;
import com.sollerex.app_malay.ui.parttime.MalayClockInOrOutActivity;
import com.sollerex.app_malay.ui.parttime.MalayPartTimeJobDetailActivity;
import com.sollerex.app_malay.ui.parttime.MalayPartTimeMainActivity;
import com.sollerex.app_malay.ui.parttime.MalayWeeklyRewardListFragment;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.face.FaceVerificationScanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubBackend;

/**
 * Malaysia's jobs as the program joins them: choosing Malaysia opens its part-time main shell (the
 * Malaysia main screen),
 * clock in with the goods count of the shift, the job detail's e-signature, the weekly rewards, the
 * monthly tax and customer service, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MalayJobsTest {

    /**
     * Application Robolectric provides, used as the context for intents, preferences and the
     * cache, and as the shadow recording started activities.
     */
    private Application app;

    @Before
    public void signIn() {
        // Points API_BASE_URL at the address StubBackend.start returns, before any screen or model
        // makes a request.
        YYConstants.API_BASE_URL = StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The token is not kept in a field; tests that need it read it back from preferences.
        SPUtils.getInstance(app).putString("user_token_v3", "malay-" + System.nanoTime());
        // A signed-in member rather than a tourist, in country 1, set in both the static field and
        // preferences.
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 1;
        SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, "1");
    }

    @Test
    public void choosingMalaysiaOpensItsPartTimeShellWithTheMalayWalletAndTraining() throws Exception {
        // The country list is built in the real activity, and Malaysia's row is found by its text.
        FragmentActivity select = Robolectric.buildActivity(SelectCountyActivity.class).setup().get();
        rowWithText(select.findViewById(com.fenridor.yyjobs.R.id.ll_select_country_list), "Malaysia").performClick();
        // idle lets the click's work finish before APP_COUNTRY and the started intent are checked.
        idle();
        assertEquals(1, BaseApplication.APP_COUNTRY);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MalayPartTimeMainActivity.class.getName(), opened.getComponent().getClassName());

        // the login leaves an empty profile: the main loads the member's at its start, which the job pages read
        ACache.get(app).put("cache_user_profile_v7", new UserProfile());
        // Built from the intent the country screen started, so any extras that screen set reach
        // the shell.
        FragmentActivity main = Robolectric.buildActivity(MalayPartTimeMainActivity.class, opened).setup().get();
        // The cached profile's data turns non-null once the shell has loaded the member's profile.
        waitFor(() -> ((UserProfile) ACache.get(app).getAsObject("cache_user_profile_v7")).getData() != null);
        // Each tile swaps in a fragment that is then found by its tag.
        tap(main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_e_wallet));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("MalaySalaryBalanceFragment"));
        tap(main.findViewById(com.sollerex.component_parttime.R.id.cl_part_time_training));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("PartTimeTrainingFragment"));
    }

    @Test
    public void otherCountriesTrainOnVideosButMalaysiaOnItsTraining() {
        // With APP_COUNTRY 3, the shell at position 3 must show the video training fragment.
        BaseApplication.APP_COUNTRY = 3;
        Intent intent = new Intent(app, OtherPartTimeMainActivity.class).putExtra("position", 3);
        FragmentActivity thai = Robolectric.buildActivity(OtherPartTimeMainActivity.class, intent).setup().get();
        idle();
        assertNotNull(thai.getSupportFragmentManager().findFragmentByTag("PartTimeVideoTrainingFragment"));

        // The same intent with country 1 must give the Malaysian training fragment instead, so the
        // fragment is chosen when the activity is created.
        BaseApplication.APP_COUNTRY = 1;
        FragmentActivity malay = Robolectric.buildActivity(OtherPartTimeMainActivity.class, intent).setup().get();
        idle();
        assertNotNull(malay.getSupportFragmentManager().findFragmentByTag("PartTimeTrainingFragment"));
    }

    @Test
    public void clockInNeedsFaceShelfAndCountsThenStoresTheCount() throws Exception {
        // s_id names the shift whose record the backend updates; is_clock_in selects clock-in
        // rather than clock-out.
        Intent intent = new Intent(app, MalayClockInOrOutActivity.class)
                .putExtra("s_id", "801").putExtra("is_clock_in", true).putExtra("job_date", "2026-12-20 09:00");
        FragmentActivity clock = Robolectric.buildActivity(MalayClockInOrOutActivity.class, intent).setup().get();
        RecyclerView rows = clock.findViewById(R.id.recycler_view_clock_in_or_out);
        // One stock-count row is expected for this shift before submitting.
        waitFor(() -> rowCount(rows) == 1);
        View submit = clock.findViewById(R.id.tv_clock_in_or_out_submit);

        // Submitting is refused for the face photo first, then the shelf photo, then the goods
        // name, and each check is met in turn below.
        tap(submit);
        assertEquals(clock.getString(R.string.take_photo_attendance_clock_in), ShadowToast.getTextOfLatestToast());

        // The face scan reports its photo; the member adds a shelf photo.
        LiveEventBus.get("event_face_verification_url", String.class).post("http://faces/member.jpg");
        // idle delivers the posted face URL to the screen's observer.
        idle();
        tap(submit);
        assertEquals(clock.getString(R.string.take_photo_of_the_shelf_3_photo), ShadowToast.getTextOfLatestToast());
        ((ImageGridView) clock.findViewById(R.id.grid_clock_in_or_out)).setup(true, Collections.singletonList("http://shelf/1.jpg"));
        tap(submit);
        // The goods-name message is compared as a literal string, not a resource.
        assertEquals("Please Select Name", ShadowToast.getTextOfLatestToast());

        // The member picks "Milk 1L" for the row and counts 4.
        StockCountData row = new ViewModelProvider(clock).get(MalayClockInOrOutViewModel.class).mStockCountDatas.get(0);
        // The row object in the view model's list is edited in place, then the adapter is told to
        // rebind so the item shows the name.
        row.goods_id = "g1";
        row.name = "Milk 1L";
        rows.getAdapter().notifyDataSetChanged();
        idle();
        // Layout binds the row view so that its quantity field exists to type into.
        layout(rows);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_item_clock_in_or_out_quantity)).setText("4");
        // With photo, shelf and count filled, submitting opens a confirmation dialog whose save
        // button sends the clock-in.
        tap(submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_save).performClick();
        // The screen finishes once the backend has accepted the clock-in.
        waitFor(clock::isFinishing);

        // The store keeps the face URL as clock_in and the counted goods under checked, with
        // quantity stored as the string "4".
        JsonObject shift = data().getAsJsonObject("schedules").getAsJsonObject("801");
        assertEquals("http://faces/member.jpg", shift.get("clock_in").getAsString());
        JsonObject counted = shift.getAsJsonArray("checked").get(0).getAsJsonObject();
        assertEquals("g1", counted.get("goods_id").getAsString());
        assertEquals("4", counted.get("quantity").getAsString());
    }

    @Test
    public void theAttendanceRecordOfABookedJobListsItsClockIn() throws Exception {
        // Read back from preferences for the model call below, which takes the token explicitly.
        String token = SPUtils.getInstance(app).getString("user_token_v3", "");
        // Applies for job 501 through the part-time model directly; code 200 means the job is
        // booked.
        assertEquals(200, new com.sollerex.component_parttime.mvvm.model.PartTimeJobModel(null).applyJobById("501").blockingFirst().getCode());
        // the booked job's shift, as My schedule lists it, clocked in with the face photo
        String sId = new com.fenridor.yyjobs.mvp.model.PartTimeJobModel().getPartTimeActiveJobList(1, 10, "scheduled",
                null, null, null, null, null, null, "bearer" + token).blockingFirst().getData().list.get(0).s_id;
        // the face photo, taken with the device's camera on the face scan that the clock-in screen opens
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Bundle passed as the host's "bundle" extra, with is_clock set to true.
        Bundle face = new Bundle();
        face.putBoolean("is_clock", true);
        FragmentActivity scan = Robolectric.buildActivity(PartTimeSuperActivity.class, new Intent(app, PartTimeSuperActivity.class)
                .putExtra("clazzName", FaceVerificationScanFragment.class.getName()).putExtra("bundle", face)).setup().get();
        // Holds the URL the scan posts on event_face_verification_url; observeForever needs no
        // lifecycle owner.
        AtomicReference<String> faceUrl = new AtomicReference<>();
        LiveEventBus.get("event_face_verification_url", String.class).observeForever(faceUrl::set);
        // Waits for the CameraX provider future so the scan fragment can bind the camera before
        // its buttons are used.
        waitFor(() -> ProcessCameraProvider.getInstance(app).isDone());
        idle();
        // Retake, photograph, then use once the use button is shown; each step depends on the one
        // before it.
        tap(scan.findViewById(com.sollerex.component_parttime.R.id.tv_face_remake));
        tap(scan.findViewById(com.sollerex.component_parttime.R.id.tv_face_photograph));
        View use = scan.findViewById(com.sollerex.component_parttime.R.id.tv_face_use);
        waitFor(() -> use.isShown());
        tap(use);
        waitFor(() -> faceUrl.get() != null);
        // The photo must have been uploaded to the backend's face uploads path; the assertion
        // message shows the URL if it was not.
        assertTrue(faceUrl.get(), faceUrl.get().startsWith(YYConstants.API_BASE_URL + "/uploads/face/"));

        // The clock-in view model is driven without its screen: the shift id and photo are set,
        // then it checks in.
        MalayClockInOrOutViewModel clock = new MalayClockInOrOutViewModel();
        clock.mSId = sId;
        clock.mClockImagePath = faceUrl.get();
        clock.checkInOrOut();
        // mUploadLD turns true once the backend has accepted the clock-in.
        waitFor(() -> Boolean.TRUE.equals(clock.mUploadLD.getValue()));

        Intent intent = new Intent(app, PartJobAttendanceRecordActivity.class).putExtra("jobId", "501").putExtra("jobTitle", "Banquet Server");
        FragmentActivity record = Robolectric.buildActivity(PartJobAttendanceRecordActivity.class, intent).setup().get();
        TextView in = record.findViewById(com.fenridor.yyjobs.R.id.tv_work_sign_in_time);
        // Sign-in time is expected as a two-digit day, a three-letter month, a four-digit year and
        // hh:mm; sign-out shows "-" because no clock-out was made.
        waitFor(() -> in.getText().toString().matches("\\d{2} \\w{3} \\d{4} \\d{2}:\\d{2}"));
        assertEquals("-", ((TextView) record.findViewById(com.fenridor.yyjobs.R.id.tv_work_sign_out_time)).getText().toString());
        assertEquals(View.VISIBLE, record.findViewById(com.fenridor.yyjobs.R.id.iv_work_sign_in_img).getVisibility());
    }

    @Test
    public void aJobOpensWithoutTheProfilePopupOnlyOnceTheAdditionalInfoIsComplete() throws Exception {
        // Aisyah Rahim, an approved Malaysian member
        SPUtils.getInstance(app).putString("user_token_v3", StubBackend.get().login(StubBackend.get().findMember("+60 123451101")));
        Intent intent = new Intent(app, MalayPartTimeJobDetailActivity.class).putExtra("notifJobId", "502");
        FragmentActivity approved = Robolectric.buildActivity(MalayPartTimeJobDetailActivity.class, intent).setup().get();
        TextView title = approved.findViewById(com.sollerex.component_parttime.R.id.tv_job_title);
        // A non-empty title means the job detail has loaded; idle then lets any popup it would
        // open appear.
        waitFor(() -> title.getText().length() > 0);
        idle();
        // No profile popup is showing for this member.
        assertEquals(null, shown(com.sollerex.component_parttime.R.id.tv_online_session_dialog_take));

        // a member with no address given yet is asked to complete the profile
        SPUtils.getInstance(app).putString("user_token_v3", "malay-" + System.nanoTime());
        // Only setup is needed, because the popup is then found among the shown dialogs, not
        // through the activity.
        Robolectric.buildActivity(MalayPartTimeJobDetailActivity.class, intent).setup();
        waitFor(() -> shown(com.sollerex.component_parttime.R.id.tv_online_session_dialog_take) != null);
    }

    @Test
    public void weeklyRewardIsReceivedOnlyOnce() throws Exception {
        // host places the fragment inside PartTimeSuperActivity.
        FragmentActivity host = host(MalayWeeklyRewardListFragment.class);
        RecyclerView list = host.findViewById(R.id.recycler_view_malay_weekly_reward_list);
        // Two weeks are listed; the second is already received, so its button starts disabled.
        waitFor(() -> rowCount(list) == 2);
        layout(list);
        View first = list.getChildAt(0).findViewById(R.id.tv_item_malay_weekly_reward_receive);
        View second = list.getChildAt(1).findViewById(R.id.tv_item_malay_weekly_reward_receive);
        assertFalse("a received week cannot be received again", second.isEnabled());

        first.performClick();
        // The list is laid out again on each poll because the adapter rebinds after the receive
        // request returns.
        waitFor(() -> {
            layout(list);
            return !list.getChildAt(0).findViewById(R.id.tv_item_malay_weekly_reward_receive).isEnabled();
        });
        // the list read again shows the week received; another member's week is still to receive
        assertFalse(firstWeekReceivable());
        // A new token is a different member, whose first week is still to receive, so the received
        // state is kept per member.
        SPUtils.getInstance(app).putString("user_token_v3", "malay-" + System.nanoTime());
        assertTrue(firstWeekReceivable());
    }

    /**
     * Builds a fresh host so the list is read from the backend again, and reports whether the
     * first row's receive button is enabled.
     */
    private boolean firstWeekReceivable() throws Exception {
        RecyclerView list = host(MalayWeeklyRewardListFragment.class).findViewById(R.id.recycler_view_malay_weekly_reward_list);
        waitFor(() -> rowCount(list) == 2);
        layout(list);
        return list.getChildAt(0).findViewById(R.id.tv_item_malay_weekly_reward_receive).isEnabled();
    }

    @Test
    public void improvedAdditionalInfoIsKeptInTheProfile() throws Exception {
        // The view model is used without a screen; submit returns a LiveData that becomes true
        // once the backend has saved.
        MalayImporveAdditionalInfoViewModel model = new MalayImporveAdditionalInfoViewModel();
        LiveData<Boolean> saved = model.submitImproveAdditionalInfo("alex@example.com", "797644800", null, null, null);
        waitFor(() -> saved.getValue() != null);
        assertTrue(saved.getValue());
        // Saving also updates the cached profile, which must carry the new e-mail.
        UserProfile cached = (UserProfile) ACache.get(app).getAsObject("cache_user_profile_v7");
        assertEquals("alex@example.com", cached.getData().getMember_email());

        // Without the birthday the backend refuses and nothing is reported as saved.
        LiveData<Boolean> refused = model.submitImproveAdditionalInfo("alex@example.com", "", null, null, null);
        // The backend's refusal appears as a toast; String.valueOf keeps the comparison working
        // while no toast text exists yet.
        waitFor(() -> "Please fill in your e-mail and birthday".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The LiveData is not set on refusal, so it stays null rather than false.
        assertEquals(null, refused.getValue());
    }

    @Test
    public void monthlyTaxListsEachMonth() throws Exception {
        FragmentActivity host = host(MonthlyTaxFragment.class);
        RecyclerView list = host.findViewById(R.id.recycler_view_monthly_tax);
        // Two months are expected from the backend data.
        waitFor(() -> rowCount(list) == 2);
    }

    @Test
    public void customerServiceContactCountsTheTapAndOpensWhatsApp() throws Exception {
        // MalayParentActivity takes the fragment's simple name, whereas PartTimeSuperActivity in
        // host takes the full name.
        Intent intent = new Intent(app, MalayParentActivity.class).putExtra("clazzName", MalayCustomServiceFragment.class.getSimpleName());
        FragmentActivity host = Robolectric.buildActivity(MalayParentActivity.class, intent).setup().get();
        RecyclerView list = host.findViewById(R.id.recycler_view_custom_service);
        waitFor(() -> rowCount(list) == 2);
        layout(list);
        // Click count of channel cs1 in the backend's customer_service array, read before the tap.
        int before = channel("cs1").get("clicks").getAsInt();

        list.getChildAt(0).findViewById(R.id.btn_contact).performClick();
        // The backend counts the tap once, and WhatsApp then opens with that channel's number.
        waitFor(() -> channel("cs1").get("clicks").getAsInt() == before + 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=60123456789", chat.getDataString());
    }

    @Test
    public void jobDetailAsksForTheSignatureBeforeApplying() throws Exception {
        // An approved member (status 3) who has not signed yet, with a skill.
        UserProfile profile = new UserProfile();
        // Member status 3 with an info entry lacking a signature and one skill leaves the
        // signature as the step applying asks for.
        UserProfile.UserBean user = new UserProfile.UserBean();
        user.setMember_status(3);
        user.setInfo(new UserProfile.UserBean.InfoEntity());
        user.setSkills(Collections.singletonList(new UserProfile.UserBean.SkillsEntity()));
        profile.setData(user);
        // Cached so that the detail screen reads this profile when it decides what applying asks
        // for.
        ACache.get(app).put("cache_user_profile_v7", profile);

        Intent intent = new Intent(app, MalayPartTimeJobDetailActivity.class).putExtra("notifJobId", "501");
        FragmentActivity detail = Robolectric.buildActivity(MalayPartTimeJobDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(com.sollerex.component_parttime.R.id.tv_job_title);
        waitFor(() -> title.getText().length() > 0);
        // Malaysian job details show the job's payment terms.
        waitFor(() -> detail.findViewById(com.sollerex.component_parttime.R.id.tv_payment_terms) != null
                && ((TextView) detail.findViewById(com.sollerex.component_parttime.R.id.tv_payment_terms)).getText().toString().contains("7 days"));

        // Apply: the signature pad comes instead of the confirmation.
        detail.findViewById(com.sollerex.component_parttime.R.id.button_apply).performClick();
        // The pad is looked up among the showing dialogs because it lives in a popup, not in the
        // activity.
        waitFor(() -> shown(R.id.signature_pad_edit_additional) != null);
        // The pad spans the popup's card, which is as wide as the screen.
        assertEquals(detail.getResources().getDisplayMetrics().widthPixels, ((View) shown(R.id.signature_pad_edit_additional).getParent()).getWidth());
        // Agrees to the terms through the event bus, then idles so the popup receives it before
        // signing.
        LiveEventBus.get("event_agree_term_conditions", Boolean.class).post(true);
        idle();
        // sign draws one stroke, so the pad has content to save.
        sign(shown(R.id.signature_pad_edit_additional));
        shown(R.id.button_save).performClick();
        // The backend's signatures map grows once the saved signature is uploaded.
        waitFor(() -> data().getAsJsonObject("signatures").size() > 0);
        // the member's profile read again carries the signature
        assertFalse(TextUtils.isEmpty(new com.calderio.componentservice.mvvm.model.GlobalModel().getUserProfile("bearer"
                + SPUtils.getInstance(app).getString("user_token_v3", "")).blockingFirst().getData().getInfo().getInfo_signature()));
        // The cached profile must carry the signature as well, since the next apply reads the
        // cache.
        waitFor(() -> {
            UserProfile cached = (UserProfile) ACache.get(app).getAsObject("cache_user_profile_v7");
            return !TextUtils.isEmpty(cached.getData().getInfo().getInfo_signature());
        });

        // Signed: applying asks the Malaysian confirmation of the job (its type and date).
        tap(detail.findViewById(com.sollerex.component_parttime.R.id.button_apply));
        // The confirmation is a dialog with tv_message, whose text must name the job title and the
        // job date held in the backend's store.
        waitFor(() -> shown(com.calderio.componentservice.R.id.tv_message) != null);
        String message = ((TextView) shown(com.calderio.componentservice.R.id.tv_message)).getText().toString();
        String jobDate = StubBackend.get().store().get("parttime-job-detail").getAsJsonObject().getAsJsonObject("jobs").getAsJsonObject("501")
                .getAsJsonObject("description").get("job_date").getAsString();
        assertTrue(message, message.contains("Banquet Server") && message.contains(jobDate));
    }

    @Test
    public void skillsSavedWhenApplyingAskedForThemLetTheNextApplyGoThrough() throws Exception {
        // A signed, approved member with no skills yet.
        UserProfile profile = new UserProfile();
        UserProfile.UserBean user = new UserProfile.UserBean();
        user.setMember_status(3);
        user.setInfo(new UserProfile.UserBean.InfoEntity());
        // Any non-empty value makes the member signed; with no skills set, applying asks for
        // skills instead.
        user.getInfo().setInfo_signature("http://");
        profile.setData(user);
        ACache.get(app).put("cache_user_profile_v7", profile);
        Intent intent = new Intent(app, MalayPartTimeJobDetailActivity.class).putExtra("notifJobId", "501");
        FragmentActivity detail = Robolectric.buildActivity(MalayPartTimeJobDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(com.sollerex.component_parttime.R.id.tv_job_title);
        waitFor(() -> title.getText().length() > 0);

        // Apply now -> Yes asks for the skills; the skills page saves one
        tap(detail.findViewById(com.sollerex.component_parttime.R.id.button_apply));
        waitFor(() -> shown(com.calderio.componentservice.R.id.btn_p) != null);
        // btn_p is the dialog's positive button; with no skills, it starts the skills page rather
        // than applying.
        shown(com.calderio.componentservice.R.id.btn_p).performClick();
        idle();
        Intent skills = shadowOf(app).getNextStartedActivity();
        assertEquals(com.calderio.employeeprofilecomponent.ui.activity.EmployeeSkillsActivity.class.getName(), skills.getComponent().getClassName());
        // The skills activity is built from the started intent, and one skill is clicked and
        // submitted.
        FragmentActivity page = Robolectric.buildActivity(com.calderio.employeeprofilecomponent.ui.activity.EmployeeSkillsActivity.class, skills).setup().get();
        RecyclerView list = page.findViewById(com.calderio.employeeprofilecomponent.R.id.recycler_employee_skills);
        waitFor(() -> rowCount(list) > 0);
        layout(list);
        list.getChildAt(0).performClick();
        tap(page.findViewById(com.calderio.employeeprofilecomponent.R.id.button_employee_skills_submit));
        // Skills appear in the cached profile once the page has saved them.
        waitFor(() -> ((UserProfile) ACache.get(app).getAsObject("cache_user_profile_v7")).getData().getSkills() != null);

        // Apply now -> Yes again applies
        tap(detail.findViewById(com.sollerex.component_parttime.R.id.button_apply));
        waitFor(() -> shown(com.calderio.componentservice.R.id.btn_p) != null);
        shown(com.calderio.componentservice.R.id.btn_p).performClick();
        // Success shows a dialog titled with apply_successfully; contentEquals compares against
        // the title's text.
        waitFor(() -> shown(com.calderio.componentservice.R.id.title) != null
                && detail.getString(com.sollerex.component_parttime.R.string.apply_successfully).contentEquals(((TextView) shown(com.calderio.componentservice.R.id.title)).getText()));
        // No further activity is started, so the skills page was not asked for a second time.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** A view of the dialog (popup) shown last that has it. */
    private static View shown(int id) {
        // Dialogs are walked from the last shown back to the first, skipping dismissed ones, so
        // the newest showing popup that has the id wins; null if none has it.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    private static void sign(View pad) {
        // One down, move, up gesture across the pad, 10 ms apart, all timed from the current
        // uptime so the events arrive in order.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 35, 0));
        idle();
    }

    private FragmentActivity host(Class<?> page) {
        // Hosts the fragment by its fully qualified class name.
        Intent intent = new Intent(app, PartTimeSuperActivity.class).putExtra("clazzName", page.getName());
        FragmentActivity host = Robolectric.buildActivity(PartTimeSuperActivity.class, intent).setup().get();
        idle();
        return host;
    }

    private static JsonObject data() {
        // JSON object under the store's "malaysia-hongkong-thailand" key, which tests both read
        // and compare against.
        return StubBackend.get().store().get("malaysia-hongkong-thailand").getAsJsonObject();
    }

    private static JsonObject channel(String id) {
        return find("customer_service", id);
    }

    /**
     * Linear search of a store array by string id; fails the test if the id is absent.
     */
    private static JsonObject find(String list, String id) {
        for (JsonElement e : data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + id);
    }

    /**
     * Matches only direct TextView children, by exact text.
     */
    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The rows of a list (not its footer or empty view). */
    private static int rowCount(RecyclerView list) {
        // Returns -1 before the adapter is set, so polls for a count of 0 or more keep waiting.
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static void layout(RecyclerView list) {
        // Forces measure and layout at 1080 by at most 1920 pixels so child views exist for the
        // visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
    }

    /** A tap a user makes after the screen's one-second double-tap guard. */
    private static void tap(View view) throws InterruptedException {
        // 1100 ms clears the one-second guard with 100 ms to spare.
        Thread.sleep(1100);
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Condition {
        boolean holds();
    }

    /** Lets the main looper run the answers of background requests until the condition holds. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // Ten-second deadline on the wall clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle runs only tasks already due; unlike the Hong Kong helper, this one does not
            // advance the looper's clock.
            idle();
            // The sleep lets background threads finish their requests and post the results that
            // the next idle runs.
            Thread.sleep(20);
        }
    }
}
