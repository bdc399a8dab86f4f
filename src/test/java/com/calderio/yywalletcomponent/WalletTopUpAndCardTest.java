/*
 * Tests the wallet's deposit top-up and the salary-card page under Robolectric, against the
 * backend from StubBackend.start(). The @Before step points the API there and saves a fresh token.
 * balance() reads the member's salary figures through BalanceModel with that token, so each test
 * compares server-side balances before and after its UI steps. topUpPage opens the top-up host
 * through the router and picks the e-wallet method, and pay then confirms and fills in the
 * password dialog. waitFor and fragment both idle the main looper so that fragment transactions
 * and network callbacks settle before assertions. money maps null or empty amounts to zero so that
 * sums stay defined.
 */
package com.calderio.yywalletcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.router.bean.UserProfile;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.widget.dialog.CheckPasswordDialog;
import com.calderio.router.YYRouterService;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;
import com.calderio.yywalletcomponent.mvp.model.BalanceModel;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.activity.SalaryCardActivity;
import com.calderio.yywalletcomponent.ui.fragment.SalaryCardFragment;
import com.calderio.yywalletcomponent.ui.fragment.topup.EWalletTopUpFragment;
import com.calderio.yywalletcomponent.ui.fragment.topup.EWalletTopUpMethodFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stub.backend.StubBackend;

/**
 * Topping up the job deposit from the e-wallet (what a part-time job's detail opens through
 * salaryCardComponentService.startEWalletTopUpActivity) and the salary card of the profile page,
 * against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTopUpAndCardTest {

    /**
     * Saved by signIn; balance() and the direct model calls prefix it with "bearer" to build the
     * authorization value.
     */
    private String token;

    @Before
    public void signIn() {
        YYConstants.API_BASE_URL = StubBackend.start();
        // The nanoTime suffix makes the token differ on every run.
        token = "wallet-topup-" + System.nanoTime();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
    }

    @Test
    public void theDepositIsToppedUpFromTheEWalletWithThePaymentPassword() throws Exception {
        // Figures are read before the UI steps so the test can later check the exact amount that
        // moved.
        BalanceBean.SalaryBean before = balance();
        FragmentActivity host = topUpPage();
        // The test expects the backend to accept this password.
        pay(host, "123456");
        // the page closes once the server took the top-up
        waitFor(host::isFinishing);
        BalanceBean.SalaryBean after = balance();
        // compareTo is used instead of equals because BigDecimal.equals also compares scale. For
        // example, 100.00 minus 25 gives 75.00, which matches 75 under compareTo but not under
        // equals. Here salary must fall by exactly 25.
        assertEquals(0, money(before.getSalary()).subtract(new BigDecimal("25")).compareTo(money(after.getSalary())));
        // The deposit must rise by the same 25, so the money moves from salary to deposit.
        assertEquals(0, money(before.deposit).add(new BigDecimal("25")).compareTo(money(after.deposit)));

        // the top-up is the newest transaction; its row opens the common transaction detail
        BalanceBean.ItemBean newest = new BalanceModel().getBalance("bearer" + token).blockingFirst().getData().getTransaction().get(0);
        // The transaction id is passed as a string under transaction_id, so the numeric id is
        // turned into text by concatenation.
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", "" + newest.getId());
        // The detail page is opened directly in the host by naming its fragment in clazzName; the
        // wait expects the amount with two decimals, 25.00.
        FragmentActivity detail = Robolectric.buildActivity(EWalletParentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EWalletParentActivity.class).putExtra("clazzName", "EWalletCommonTransactionDetailFragment").putExtra("bundle", bundle)).setup().get();
        waitFor(() -> "25.00".equals(((TextView) detail.findViewById(R.id.tv_common_transaction_money)).getText().toString()));
    }

    @Test
    public void aWrongPasswordTopsNothingUp() throws Exception {
        BalanceBean.SalaryBean before = balance();
        FragmentActivity host = topUpPage();
        pay(host, "111111");
        // The toast is the only immediate sign of refusal, so the test waits for it before
        // rereading the balance.
        waitFor(() -> "Incorrect payment password".equals(ShadowToast.getTextOfLatestToast()));
        // The deposit is reread from the server to show that nothing moved.
        assertEquals(0, money(before.deposit).compareTo(money(balance().deposit)));
        // The top-up fragment is still attached, which means the page stayed open after the
        // refusal.
        assertNotNull(fragment(host, EWalletTopUpFragment.class));
    }

    @Test
    public void theSalaryCardAddsSalaryFrozenSalaryAndDeposit() throws Exception {
        // The profile is fetched with this test's token, so the card is started for the signed-in
        // member.
        UserProfile.UserBean profile = GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().getData();
        BalanceBean.SalaryBean wallet = balance();
        // The router call only records an intent under Robolectric; the test reads it back and
        // builds the activity from it.
        YYRouterService.salaryCardComponentService.startSalaryCardActivity(RuntimeEnvironment.getApplication(), profile);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SalaryCardActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity card = Robolectric.buildActivity(SalaryCardActivity.class, intent).setup().get();
        assertNotNull(fragment(card, SalaryCardFragment.class));
        // The expected total is salary plus frozen salary plus deposit, turned into a double
        // string and formatted the same way as on the screen. For example, 100 + 20 + 25 gives 145
        // before formatting.
        String total = NumberUtils.formatMoney(money(wallet.getSalary()).add(money(wallet.getFrozen_salary()))
                .add(money(wallet.deposit)).doubleValue() + "");
        waitFor(() -> total.equals(((TextView) card.findViewById(R.id.tv_money)).getText().toString()));
    }

    @Test
    public void theSalaryCardOfAMemberWithoutADepositAddsSalaryAndFrozenSalary() throws Exception {
        // This member's wallet record is taken from the backend's store and edited in place, so
        // the next balance read sees the change.
        com.google.gson.JsonObject wallet = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "wallet", "1001");
        com.google.gson.JsonElement deposit = wallet.get("deposit");
        // An empty deposit is what money() turns into zero.
        wallet.addProperty("deposit", "");
        // The original deposit element is restored in finally, so the shared store is left as it
        // was even if the wait below times out.
        try {
            BalanceBean.SalaryBean balance = balance();
            FragmentActivity card = Robolectric.buildActivity(SalaryCardActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SalaryCardActivity.class)).setup().get();
            // Deposit is left out of this total. For example, 100 + 20 gives 120 before
            // formatting.
            String total = NumberUtils.formatMoney(money(balance.getSalary()).add(money(balance.getFrozen_salary())).doubleValue() + "");
            waitFor(() -> total.equals(((TextView) card.findViewById(R.id.tv_money)).getText().toString()));
        } finally {
            wallet.add("deposit", deposit);
        }
    }

    // ---- steps ----

    private FragmentActivity topUpPage() throws Exception {
        // Under Robolectric the router call only records the intent, which is read back and
        // launched by hand.
        YYRouterService.salaryCardComponentService.startEWalletTopUpActivity("11");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EWalletParentActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, intent).setup().get();
        EWalletTopUpFragment topUp = fragment(host, EWalletTopUpFragment.class);
        // no method chosen yet
        topUp.getView().findViewById(R.id.tv_top_up_confirm).performClick();
        // This is asserted without idling the looper, so the toast has to be shown inside the
        // click handler itself.
        assertEquals("Select Payment Method", ShadowToast.getTextOfLatestToast());
        // the e-wallet is chosen on the methods page
        topUp.getView().findViewById(R.id.ll_top_up_select_list).performClick();
        // The wait also requires the methods page's view, because findViewById on a null view
        // would throw.
        waitFor(() -> fragment(host, EWalletTopUpMethodFragment.class) != null
                && fragment(host, EWalletTopUpMethodFragment.class).getView() != null);
        fragment(host, EWalletTopUpMethodFragment.class).getView().findViewById(R.id.ll_payment_methods_wallet).performClick();
        // Choosing the wallet is expected to remove the methods page and return to the top-up
        // fragment with the method set.
        waitFor(() -> fragment(host, EWalletTopUpMethodFragment.class) == null);
        return host;
    }

    /**
     * Sleeps past the confirm button's throttle, taps confirm, waits for the password dialog,
     * fills in its hidden field and submits. It does not wait for the outcome; callers wait for
     * the page to finish or for a toast.
     */
    private static void pay(FragmentActivity host, String password) throws Exception {
        Thread.sleep(1100);   // the confirm button takes one tap a second
        fragment(host, EWalletTopUpFragment.class).getView().findViewById(R.id.tv_top_up_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckPasswordDialog);
        CheckPasswordDialog dialog = (CheckPasswordDialog) ShadowDialog.getLatestDialog();
        // The digits are written straight into hiddenEt rather than typed key by key.
        dialog.hiddenEt.setText(password);
        dialog.findViewById(com.calderio.componentservice.R.id.tv_dialog_password_submit).performClick();
    }

    /**
     * Blocks on the first emission on the test thread, not through the main looper, so it returns
     * fresh server figures.
     */
    private BalanceBean.SalaryBean balance() {
        return new BalanceModel().getBalance("bearer" + token).blockingFirst().getData().getSalary();
    }

    /**
     * Null and empty become zero; any other text must be a valid decimal, or BigDecimal throws
     * NumberFormatException.
     */
    private static BigDecimal money(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /**
     * Idles the main looper first so that pending fragment commits are applied. Then it returns
     * the first fragment of the class, or null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 seconds. Each pass runs the queued main-looper tasks and then tests the
     * condition, with a 20 ms sleep so background threads can post results. A timeout throws
     * AssertionError.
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
