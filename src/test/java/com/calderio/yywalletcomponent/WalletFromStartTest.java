/*
 * Walks the e-wallet from the main screen under Robolectric against the data StubBackend serves.
 * @Before sets the API base URL and APP_COUNTRY 17, saves a fresh token, and then fetches the
 * member's profile with that token and caches it in ACache. The token must therefore be stored
 * before the fetch. Each test opens the wallet tab with walletTab, clicks an entry, builds the
 * queued EWalletParentActivity with started, and finds its fragments, nested ones included, with
 * fragment. Dialogs are followed through ShadowDialog's latest dialog, and expected amounts and
 * bookings are read back from the backend with the same token.
 */
package com.calderio.yywalletcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.router.bean.UserProfile;
import com.calderio.yywalletcomponent.mvp.model.BalanceModel;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.BalanceWithdrawalFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.GiroAppointmentFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.GiroWithdrawFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.MyAppointmentFragment;
import com.calderio.yywalletcomponent.bean.response.CounterAppointmentResponseData;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.CounterWithdrawalFragment;
import com.calderio.yywalletcomponent.widget.CounterSuccessDialog;
import com.calderio.yywalletcomponent.widget.DisclaimersDialog;
import com.calderio.yywalletcomponent.widget.PaymentDiaglog;
import com.sollerex.app_britain.ui.UKMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.backend.StubBackend;

/**
 * The e-wallet as the running program reaches it: the UK main screen's wallet tab shows the balance
 * from the stand-in backend, and its entries open the withdrawal (amount, disclaimer, payment
 * password, GIRO page) and the appointments in the e-wallet host.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletFromStartTest {

    private Application app;

    @Before
    public void signInToBritain() {
        YYConstants.API_BASE_URL = StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        BaseApplication.APP_COUNTRY = 17;
        BaseApplication.isTourist = false;
        // The country is also written to preferences, as a string, alongside the static field set
        // above.
        SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, "17");
        SPUtils.getInstance(app).putString("user_token_v3", "wallet-start-" + System.nanoTime());
        // the member's profile, as the app keeps it after signing in
        UserProfile profile = new UserProfile();
        // token() reads the token saved just above, so the fetch must come after it. blockingFirst
        // waits for the profile on the test thread.
        profile.setData(GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", token()).blockingFirst().getData());
        ACache.get(app).put("cache_user_profile_v7", profile);
    }

    @Test
    public void theWalletTabWithdrawsToGiroAfterTheDisclaimerAndThePaymentPassword() throws Exception {
        UKMainActivity main = walletTab();
        // The expected balance is read from the backend with the same token, so the check follows
        // the served salary rather than a fixed figure.
        String salary = new BalanceModel().getBalance(token()).blockingFirst().getData().getSalary().getSalary();
        // text() returns "" until the label exists, so the wait polls until the label shows the
        // formatted salary.
        waitFor(() -> NumberUtils.formatMoney(salary).equals(text(main, com.sollerex.app_malay.R.id.tv_available)));

        main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_withdraw).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        // fragment idles the looper first so the host's pending fragment commits have run, then
        // also searches nested managers.
        BalanceWithdrawalFragment withdraw = fragment(host, BalanceWithdrawalFragment.class);
        assertNotNull(withdraw);
        EditText amount = withdraw.getView().findViewById(R.id.et_withdrawal_value);

        // more than the balance is cut back to the balance
        amount.setText("999999");
        // Two seconds of looper time let delayed work on the amount field run before the field is
        // read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(salary, amount.getText().toString());

        amount.setText("40");
        withdraw.getView().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DisclaimersDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDiaglog);
        ((PaymentDiaglog) ShadowDialog.getLatestDialog()).hiddenEt.setText("123456");
        waitFor(() -> fragment(host, GiroWithdrawFragment.class) != null && fragment(host, GiroWithdrawFragment.class).getView() != null);
        // the Giro page reads its next date and the member's bank account
        waitFor(() -> !text(host, R.id.tv_next_giro_date).isEmpty() && !text(host, R.id.et_giro_withdraw_bank_account).isEmpty());
    }

    @Test
    public void aWrongPaymentPasswordKeepsTheWithdrawalOnItsPage() throws Exception {
        UKMainActivity main = walletTab();
        waitFor(() -> !text(main, com.sollerex.app_malay.R.id.tv_available).isEmpty());
        main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_withdraw).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        BalanceWithdrawalFragment withdraw = fragment(host, BalanceWithdrawalFragment.class);
        ((EditText) withdraw.getView().findViewById(R.id.et_withdrawal_value)).setText("10");
        withdraw.getView().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DisclaimersDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDiaglog);
        ((PaymentDiaglog) ShadowDialog.getLatestDialog()).hiddenEt.setText("000000");

        String incorrect = host.getString(com.calderio.componentservice.R.string.incorrect_payment_password);
        // Waits for a dialog other than the payment dialog whose window shows the
        // incorrect_payment_password string anywhere in its views.
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && !(latest instanceof PaymentDiaglog) && shows(latest.getWindow().getDecorView(), incorrect);
        });
        // fragment returns null when no GiroWithdrawFragment exists, which shows the withdrawal
        // did not move on.
        assertEquals(null, fragment(host, GiroWithdrawFragment.class));
    }

    @Test
    public void cashIsBookedForCollectionAtTheCounterOnADayTheMemberPicks() throws Exception {
        UKMainActivity main = walletTab();
        waitFor(() -> !text(main, com.sollerex.app_malay.R.id.tv_available).isEmpty());
        main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_withdraw).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        android.view.View withdraw = fragment(host, BalanceWithdrawalFragment.class).getView();
        ((EditText) withdraw.findViewById(R.id.et_withdrawal_value)).setText("25");
        // Picking cash before submitting makes the submit lead to CounterWithdrawalFragment
        // instead of the disclaimer.
        withdraw.findViewById(R.id.rl_select_cash).performClick();
        withdraw.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> fragment(host, CounterWithdrawalFragment.class) != null && fragment(host, CounterWithdrawalFragment.class).getView() != null);
        android.view.View counter = fragment(host, CounterWithdrawalFragment.class).getView();

        // Wednesday of next week, then the payment password
        counter.findViewById(R.id.iv_right_icon).performClick();
        counter.findViewById(R.id.tv_wed_num).performClick();
        // Over a second of real time passes before booking, and the paused looper clock does not
        // follow Thread.sleep.
        Thread.sleep(1100);
        counter.findViewById(R.id.btn_appoint_now).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDiaglog);
        ((PaymentDiaglog) ShadowDialog.getLatestDialog()).hiddenEt.setText("123456");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CounterSuccessDialog);

        // The booking is read back from the backend with the same token, so what was stored is
        // checked, not only what the screen showed.
        CounterAppointmentResponseData booked = SalaryCardApiServiceCache.get().getCounterAppointment(
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token()).blockingFirst().data;
        // The typed 25 must be stored as "25.00".
        assertEquals("25.00", booked.salary_amount);
        java.util.Calendar day = java.util.Calendar.getInstance();
        // counter_date is parsed as epoch milliseconds, and the day of the week is taken in the
        // JVM's default time zone.
        day.setTimeInMillis(Long.parseLong(booked.counter_date));
        assertEquals(java.util.Calendar.WEDNESDAY, day.get(java.util.Calendar.DAY_OF_WEEK));
    }

    @Test
    public void theWalletTabOpensTheGiroAppointments() throws Exception {
        // a GIRO withdrawal booked before is listed as scheduled
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("amount", "5");
        params.put("verify_type", "1");
        params.put("payment_password", "123456");
        params.put("account_type", "1");
        params.put("bank_account", "0123456789");
        params.put("bank_receive_name", "Alex Tan");
        com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().applyGiroWithdraw(params,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token()).blockingFirst();
        UKMainActivity main = walletTab();
        main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_appiontments).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        assertNotNull(fragment(host, MyAppointmentFragment.class));
        // The GIRO list can sit in a child manager of MyAppointmentFragment, which fragment's
        // recursive search covers.
        waitFor(() -> fragment(host, GiroAppointmentFragment.class) != null && fragment(host, GiroAppointmentFragment.class).getView() != null);
        androidx.recyclerview.widget.RecyclerView list = fragment(host, GiroAppointmentFragment.class).getView().findViewById(R.id.recyclerView);
        // the booked row and the footer
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Measuring 1080 wide and at most 1920 high, then laying out, binds rows as views so that
        // shows can find the scheduled text in them.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertTrue(shows(list, host.getString(com.calderio.componentservice.R.string.scheduled)));
    }

    // ---- steps ----

    private UKMainActivity walletTab() throws Exception {
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call pops one queued intent, so looping until null empties the queue and the next
        // started() reads only the clicked entry's intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened itself is not part of this path
        }
        // The wait needs the withdraw entry both present and shown before the tab counts as open.
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_newsfeed).performClick();
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_withdraw) != null
                && main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_withdraw).isShown());
        return main;
    }

    private String token() {
        // The stored token is appended to "bearer" directly, and an unset token gives just
        // "bearer".
        return "bearer" + SPUtils.getInstance(app).getString("user_token_v3", "");
    }

    private FragmentActivity started(Class<? extends FragmentActivity> type) throws Exception {
        // A condition that always holds makes waitFor idle the main looper once and return, so a
        // posted start is in the queue.
        waitFor(() -> true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent must name the expected class; Robolectric does not launch it, so the activity
        // is built and set up here.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(host.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first: each fragment is checked before its children, and the first match in that order
     * is returned, or null when there is none.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 s, idling the main looper each round and sleeping 20 ms of real time so
     * background responses can land.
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

    private static String text(android.app.Activity host, int id) {
        TextView view = host.findViewById(id);
        // Returns "" for a missing view, so isEmpty checks keep polling rather than throwing.
        return view == null ? "" : view.getText().toString();
    }

    /**
     * True when any TextView at or under root shows exactly this text; ViewGroups are searched
     * recursively, child by child.
     */
    private static boolean shows(android.view.View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
