/*
 * Runs the wallet's screens end to end under Robolectric against the backend that signIn starts,
 * covering scan-and-pay, counter withdrawal, payment password change, GIRO withdrawal and enquiry,
 * deposits, reward points, issue reports and bank confirmation. Each test builds
 * EWalletParentActivity (or JobRewardPointActivity) from an intent whose "clazzName" extra names
 * the page, then drives views and dialogs. It checks the outcome on screen and again through the
 * app's own models and API caches, passing "bearer" + token. The helpers at the end share one
 * pattern: waitFor idles the main looper and polls, fragment idles and searches the host's
 * fragments, and shows walks the view tree. Money tests read balance() before and after and
 * compare with BigDecimal.compareTo, so 20 and 20.00 count as equal.
 */
package com.calderio.yywalletcomponent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.engine.ImageFileCompressEngine;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.calderio.router.bean.UserProfile;
import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.yywalletcomponent.bean.response.PayAmountResponseBean;
import com.calderio.yywalletcomponent.mvp.model.BalanceModel;
import com.calderio.yywalletcomponent.mvp.model.PasswordModel;
import com.calderio.yywalletcomponent.mvp.model.YYPayModel;
import com.calderio.yywalletcomponent.router.YYWalletComponentService;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.activity.JobRewardPointActivity;
import com.calderio.yywalletcomponent.ui.fragment.PartJobHelpCenterFragment;
import com.calderio.yywalletcomponent.widget.HelpCenterSubmitSuccessDialog;
import com.calderio.yywalletcomponent.widget.PaymentDiaglog;
import com.calderio.yywalletcomponent.ui.fragment.payment.CounterPaymentFragment;
import com.calderio.yywalletcomponent.ui.fragment.payment.PaymentSuccessFragment;
import com.calderio.yywalletcomponent.mvp.presenter.SubmitIssueViewModel;
import com.calderio.yywalletcomponent.ui.fragment.QRCodeScanFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobIssueDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobSubmitIssueFragment;
import com.calderio.yywalletcomponent.ui.fragment.SalaryBalanceFragment;
import com.calderio.yywalletcomponent.ui.fragment.SetPaymentPsdFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.GiroWithdrawFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.SubmitEnquiryGiroStatusFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.ConfirmPayBusinessFragment;
import com.calderio.yywalletcomponent.ui.fragment.payment.BusinessPaymentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.king.zxing.util.CodeUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.math.BigDecimal;
import java.util.Collections;

import stub.backend.StubBackend;

/**
 * The e-wallet's scan-and-pay job as the program runs it: the router opens the scanner in the
 * e-wallet host, a scanned merchant code opens the pay screen, the payment is confirmed with the
 * payment password and the receipt shows, against the stand-in backend (stubs/backend/data/wallet.json).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Payload the scanner is handed as a merchant's code; its id=2001 query is the same merchant
     * id the promotion test passes to getPayAmount.
     */
    private static final String MERCHANT = "https://pay.example/4d23b0cd45412b5a07c6bff889024659?id=2001";
    /**
     * Set anew before each test from System.nanoTime, so no two runs share a token; every direct
     * backend call below sends it as "bearer" + token.
     */
    private String token;

    @Before
    public void signIn() {
        // The base URL must be assigned before any screen or model builds a request, which is why
        // it happens in the @Before step and not inside a test.
        YYConstants.API_BASE_URL = StubBackend.start();
        token = "wallet-" + System.nanoTime();
        // Puts the token where the app's screens read the signed-in user from; the tests' direct
        // model calls do not read it from here and add the "bearer" prefix themselves.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", token);
    }

    @Test
    public void routerOpensTheScannerInTheEWalletHost() {
        // Started from the application context; Robolectric records the intent instead of
        // launching anything, so the next line can read it back.
        new YYWalletComponentService().startSalaryScanActivity(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EWalletParentActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the recorded intent lets it choose its first page from the
        // same extras the router put in.
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, started).setup().get();
        assertNotNull(fragment(host, QRCodeScanFragment.class));
    }

    @Test
    public void anAlbumPictureOfTheMerchantCodeUnder100KbIsHandedOnInTheAppsFolder() throws Exception {
        // The JPEG is written to the cache directory so that the compress engine gets a real file
        // path, as the album picker would hand on.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "merchant.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            CodeUtils.createQRCode(MERCHANT, 300).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the picked picture goes through the album's compress engine, which Luban leaves as it is (under 100 KB)
        String[] compressed = {null};
        new ImageFileCompressEngine().onStartSanboxCompress(RuntimeEnvironment.getApplication(),
                Collections.singletonList(picture.getAbsolutePath()), (source, path) -> compressed[0] = path);
        // The engine reports through a callback on its own schedule, so the path is polled for
        // rather than read right away.
        waitFor(() -> compressed[0] != null);
        // the picker keeps a compressed path only inside the app's folders (Android Q and up), and the scanner reads that
        assertTrue(compressed[0], compressed[0].startsWith(BitmapUtils.getInstance(RuntimeEnvironment.getApplication()).getSDPATH()));
        // Round trip: the bytes at the handed-on path are decoded and parsed again, which fails if
        // compression made the code unreadable.
        byte[] bytes = Files.readAllBytes(new File(compressed[0]).toPath());
        assertEquals(MERCHANT, CodeUtils.parseQRCode(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
    }

    @Test
    public void aMerchantCodeReadFromTheAlbumWhileTheScannerIsStoppedOpensThePayPage() throws Exception {
        // The scanner host is set up fully (created, started, resumed) before its lifecycle is
        // walked back.
        ActivityController<EWalletParentActivity> controller = Robolectric.buildActivity(EWalletParentActivity.class, scanner()).setup();
        QRCodeScanFragment scan = fragment(controller.get(), QRCodeScanFragment.class);
        // the album picker covers the scanner, whose page is stopped when the picture's code has been read
        controller.pause().stop();
        // The scan result arrives while the host is stopped; any navigation it triggers must
        // survive until restart, which is only checked after resume.
        scan.onScanQRCodeSuccess(MERCHANT);
        controller.restart().resume();
        // The merchant's name appearing anywhere in the window is taken as proof that the pay page
        // has loaded its merchant data.
        waitFor(() -> shows(controller.get().getWindow().getDecorView(), "Kopi Corner Cafe"));
        // Null here means the scanner page was replaced, not merely covered.
        assertNull(fragment(controller.get(), QRCodeScanFragment.class));
    }

    @Test
    public void scannedMerchantIsPaidWithThePaymentPasswordAndTheReceiptShows() throws Exception {
        // Read before paying so the final check can expect exactly 20.00 less.
        BigDecimal before = balance();
        FragmentActivity host = scanMerchant();

        // the confirm screen shows the total, the password dialog pays
        ConfirmPayBusinessFragment confirm = confirm(host, "20");
        // The typed "20" is shown back formatted with a currency sign and two decimals before
        // paying is allowed.
        waitFor(() -> shows(confirm.getView(), "$20.00"));
        confirm.getView().findViewById(R.id.tv_pay_business_confirm_payment).performClick();
        // Opens nothing itself; it waits for the password dialog the confirm click raised, fills
        // it and presses pay.
        enterPassword("123456");

        // The receipt page opens only after the backend accepted the payment.
        waitFor(() -> fragment(host, BusinessPaymentFragment.class) != null);
        View receipt = fragment(host, BusinessPaymentFragment.class).getView();
        assertEquals("Kopi Corner Cafe", text(receipt, R.id.iv_business_payment_employer_name));
        assertTrue(text(receipt, R.id.tv_business_payment_order_number).startsWith("YP"));
        // compareTo returning 0 tolerates scale: 80 minus 20.00 equals 60.00 even if the backend
        // returns 60.
        assertEquals(0, before.subtract(new BigDecimal("20.00")).compareTo(balance()));
        // the merchant's voucher pops up over the receipt, its title in a window wide enough to read it
        Fragment voucher = fragment(host, BusinessPaymentFragment.class).getChildFragmentManager().findFragmentByTag("voucher_dialog");
        TextView title = voucher.getView().findViewById(R.id.tv_dialog_voucher_title);
        // getLayout stays null until the text view has been measured and laid out, and the width
        // check below needs that.
        waitFor(() -> title.getLayout() != null);
        assertEquals("Free coffee on your next visit", title.getText().toString());
        // The view's width must be at least the painted width of the whole title, so the title is
        // not cut off on one line.
        assertTrue("title " + title.getWidth() + " px wide", title.getWidth() >= title.getPaint().measureText(title.getText().toString()));
    }

    @Test
    public void aWrongPaymentPasswordIsRefusedAndNothingIsPaid() throws Exception {
        BigDecimal before = balance();
        FragmentActivity host = scanMerchant();
        ConfirmPayBusinessFragment confirm = confirm(host, "15");
        waitFor(() -> shows(confirm.getView(), "$15.00"));
        confirm.getView().findViewById(R.id.tv_pay_business_confirm_payment).performClick();
        // Any password other than the one the backend holds is refused.
        enterPassword("000000");

        // The refusal shows as a dialog carrying the app's own incorrect-password string, looked
        // up from resources so the check follows the locale.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(R.string.incorrect_payment_password)));
        // No receipt page means the flow stopped at the refusal.
        assertEquals(null, fragment(host, BusinessPaymentFragment.class));
        // Unchanged balance: the refused attempt debited nothing.
        assertEquals(0, before.compareTo(balance()));
    }

    @Test
    public void aPromotionCodeLowersTheAmountUpToItsLimit() {
        YYPayModel model = new YYPayModel();
        // 10% of 80 is 8, capped at the code's limit of 5
        PayAmountResponseBean ratio = model.getPayAmount("2001", "80", "KOPI10", "bearer" + token).blockingFirst();
        // Discount and final amount come back as two-decimal strings; 80 minus the capped 5.00
        // gives 75.00.
        assertEquals("5.00", ratio.data.discount);
        assertEquals("75.00", ratio.data.final_amount);
        // a fixed discount never exceeds the amount
        PayAmountResponseBean fixed = model.getPayAmount("2001", "2", "SAVE3", "bearer" + token).blockingFirst();
        // The final amount bottoms out at 0.00 and is never negative.
        assertEquals("0.00", fixed.data.final_amount);
        // an unknown code is refused with the server's message
        PayAmountResponseBean unknown = model.getPayAmount("2001", "10", "NOPE", "bearer" + token).blockingFirst();
        // A refusal still arrives as a normal response, not an error, with its code as the string
        // "422" and the server's message.
        assertEquals("422", unknown.code);
        assertEquals("Invalid promotion code", unknown.message);
    }

    @Test
    public void theEWalletHostOpensOnTheBalanceFromTheBackend() throws Exception {
        // Formatted with the app's own money formatter so the text matches what the balance view
        // shows.
        String available = com.calderio.componentservice.utils.NumberUtils.formatMoney(balance().toPlainString());
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EWalletParentActivity.class)).setup().get();
        // Waits until the host's balance view shows the backend's figure, which arrives after the
        // page's own request.
        waitFor(() -> available.equals(text(host.getWindow().getDecorView(), R.id.tv_available)));
    }

    @Test
    public void thePaymentPasswordIsChangedAfterTheCurrentOneIsChecked() throws Exception {
        // Kept outside the try so the finally block can restore the password even when the flow
        // fails midway.
        PasswordModel passwords = new PasswordModel();
        try {
            // The mode value 1 is passed as it stands; the page it opens is checked through the
            // fragment that appears.
            new YYWalletComponentService().startPaymentPSDActivity(1);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, started).setup().get();
            View page = fragment(host, SetPaymentPsdFragment.class).getView();
            // The six digits go into one hidden EditText; setting its text is what typing all six
            // does.
            EditText digits = page.findViewById(R.id.edit_text_hidden);

            // a wrong current password is refused with the server's message
            digits.setText("999999");
            // Waits for the backend's refusal message shown as a toast.
            waitFor(() -> "Incorrect payment password".equals(ShadowToast.getTextOfLatestToast()));
            // the right one, then the new one twice
            digits.setText("123456");
            // The field is cleared once the current password is accepted, which marks the step
            // where the new password is asked for.
            waitFor(() -> digits.getText().length() == 0);
            // Entered twice: the first entry is the new password, the second its confirmation.
            digits.setText("654321");
            digits.setText("654321");
            // The backend is polled until the new password validates with code 200, which shows
            // the change was saved.
            waitFor(() -> passwords.validPassword("bearer" + token, "654321").blockingFirst().getCode() == 200);
            // The old password is now refused with 422.
            assertEquals(422, passwords.validPassword("bearer" + token, "123456").blockingFirst().getCode());
        } finally {
            // Restores 123456 because the payment and withdrawal tests enter that password and
            // would fail after a changed one.
            passwords.setPassword("bearer" + token, "123456").blockingFirst();
        }
    }

    @Test
    public void aGiroWithdrawalIsBookedToTheSavedBankAccount() throws Exception {
        BigDecimal before = balance();
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EWalletParentActivity.class)).setup().get();
        // what the withdrawal page opens once the amount and the payment password are given
        fragment(host, SalaryBalanceFragment.class).start(GiroWithdrawFragment.newInstance("50", "123456", ""));
        // Both the fragment and its view are awaited, because the view is read next.
        waitFor(() -> fragment(host, GiroWithdrawFragment.class) != null && fragment(host, GiroWithdrawFragment.class).getView() != null);
        View page = fragment(host, GiroWithdrawFragment.class).getView();
        // the saved account is filled in from the backend
        String saved = com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().getGrioDateOffset(
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().data.bank_account;
        waitFor(() -> saved.equals(text(page, R.id.et_giro_withdraw_bank_account)));

        // an emptied account number is refused with the app's message
        ((EditText) page.findViewById(R.id.et_giro_withdraw_bank_account)).setText("");
        // The empty account is caught on the page itself, so the toast is already there without
        // waiting.
        page.findViewById(R.id.tv_withdraw_appoint_now).performClick();
        assertEquals(host.getString(com.calderio.componentservice.R.string.please_input_bank_account), ShadowToast.getTextOfLatestToast());
        // The refused attempt left the balance unchanged.
        assertEquals(0, before.compareTo(balance()));

        ((EditText) page.findViewById(R.id.et_giro_withdraw_bank_account)).setText("5550001111");
        page.findViewById(R.id.tv_withdraw_appoint_now).performClick();
        // The balance drops by 50 once the booking is accepted; polled because the request runs in
        // the background.
        waitFor(() -> before.subtract(new BigDecimal("50")).compareTo(balance()) == 0);
        // The newest booking is taken as the last entry of the history list.
        com.calderio.yywalletcomponent.bean.response.GiroAppointmentResponseData booked = last(
                com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().getGiroHistoryList(
                        "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().data);
        assertEquals("5550001111", booked.bank_account);
        // The amount entered as "50" is stored with two decimals.
        assertEquals("50.00", booked.salary_amount);
        assertEquals("Scheduled", booked.status);
    }

    private static <T> T last(java.util.List<T> list) {
        // An empty list makes get(-1) throw IndexOutOfBoundsException, which fails the test.
        return list.get(list.size() - 1);
    }

    @Test
    public void jobRewardPointsListObtainedAndExchangedPoints() throws Exception {
        // The points total is passed in the intent, not fetched.
        JobRewardPointActivity.startInstance(RuntimeEnvironment.getApplication(), "120");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity points = Robolectric.buildActivity(JobRewardPointActivity.class, started).setup().get();
        // The header shows the passed total "120" unchanged.
        assertEquals("120", text(points.getWindow().getDecorView(), R.id.tv_job_reward_point));
        // "+20" is an earning row from the backend's points list, so it appears only after
        // loading.
        waitFor(() -> shows(points.getWindow().getDecorView(), "+20"));
        // Switching to the exchange record lists spent points, such as the "-50" row.
        points.findViewById(R.id.tv_job_reward_point_exchange_record).performClick();
        waitFor(() -> shows(points.getWindow().getDecorView(), "-50"));
    }

    @Test
    public void aNoShowAppealIsReportedWithItsPhotoAndItsDetailShowsIt() throws Exception {
        // The detail page reads the transaction id from a bundle passed in the intent's "bundle"
        // extra.
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", "14");
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EWalletParentActivity.class).putExtra("clazzName", "PartJobInvoiceDetailFragment").putExtra("bundle", bundle)).setup().get();
        View report = host.findViewById(R.id.tv_job_detail_report);
        // The report button is shown only once the job detail has loaded.
        waitFor(() -> report.getVisibility() == View.VISIBLE);
        report.performClick();
        waitFor(() -> fragment(host, PartTimeJobSubmitIssueFragment.class) != null && fragment(host, PartTimeJobSubmitIssueFragment.class).getView() != null);
        PartTimeJobSubmitIssueFragment form = fragment(host, PartTimeJobSubmitIssueFragment.class);
        // the no-show appeal asks for a photo: the picker hands on the picture's path
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.fl_issue_img_box).getVisibility());
        // A few fixed bytes stand in for the picture's content; they are compared byte for byte
        // after upload, so they need not form a valid image.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xFF, 0, '\r', '\n'};
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mc.png");
        Files.write(photo.toPath(), picture);
        // The presenter is a private field of the base fragment class, so it is reached by
        // reflection; setting its path LiveData does what the picker's result does.
        java.lang.reflect.Field presenter = com.calderio.componentservice.base.BasicSupportFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((SubmitIssueViewModel) presenter.get(form)).mPathLiveData.setValue(photo.getPath());
        ((EditText) form.getView().findViewById(R.id.et_submit_issue_des)).setText("I was on MC that day");
        form.getView().findViewById(R.id.tv_submit_issue_submit).performClick();

        // After submitting, the app moves on to the issue's detail page.
        waitFor(() -> fragment(host, PartTimeJobIssueDetailFragment.class) != null);
        View detail = fragment(host, PartTimeJobIssueDetailFragment.class).getView();
        // The detail's photo box becomes visible once the report with its image has loaded.
        waitFor(() -> detail.findViewById(R.id.fl_issue_img_box).getVisibility() == View.VISIBLE);
        // The new report's id comes from the detail page's arguments and is used to ask the
        // backend for the stored image's URL.
        String id = fragment(host, PartTimeJobIssueDetailFragment.class).getArguments().getString("report_id");
        String image = com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().getIssueDetail(id,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().data.image;
        // Downloading the stored image and matching it to the written bytes shows the photo was
        // uploaded unchanged.
        try (java.io.InputStream in = new java.net.URL(image).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void theNoShowAppealOfAJobWithoutASalaryAmountOpens() throws Exception {
        // The job is fetched from the backend and then altered locally before the form is opened
        // with it.
        JobDetailResponseData job = com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().getJobDetail("14",
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().data;
        // Blanking the salary amount checks the form still opens and still picks the no-show
        // appeal.
        job.salary_amount = "";
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EWalletParentActivity.class)).setup().get();
        fragment(host, SalaryBalanceFragment.class).start(PartTimeJobSubmitIssueFragment.newInstance(job));
        waitFor(() -> fragment(host, PartTimeJobSubmitIssueFragment.class) != null && fragment(host, PartTimeJobSubmitIssueFragment.class).getView() != null);
        // the no-show appeal (it asks for a photo) is chosen
        assertEquals(View.VISIBLE, fragment(host, PartTimeJobSubmitIssueFragment.class).getView().findViewById(R.id.fl_issue_img_box).getVisibility());
    }

    @Test
    public void aJobPayIssueIsReportedFromTheHelpCenter() throws Exception {
        JobDetailResponseData job = com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().getJobDetail("11",
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().data;
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EWalletParentActivity.class)).setup().get();
        // Read before reporting, so the check at the end can expect exactly one more.
        int pending = pendingReports();
        fragment(host, SalaryBalanceFragment.class).start(PartJobHelpCenterFragment.newInstance(job));
        waitFor(() -> fragment(host, PartJobHelpCenterFragment.class) != null && fragment(host, PartJobHelpCenterFragment.class).getView() != null);
        View page = fragment(host, PartJobHelpCenterFragment.class).getView();

        // a blank reason is refused before anything is sent
        ((EditText) page.findViewById(R.id.et_help_center_reason)).setText("   ");
        page.findViewById(R.id.tv_help_center_submit).performClick();
        assertEquals("Please input reason", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_help_center_reason)).setText("Worked one hour more than paid");
        page.findViewById(R.id.tv_help_center_submit).performClick();
        // The success dialog appears only after the backend accepted the report.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelpCenterSubmitSuccessDialog);
        JobDetailResponseData reported = com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().getJobDetail("11",
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().data;
        // The report is read back from the job detail: its text, and status "1" for a report still
        // being processed.
        assertEquals("Worked one hour more than paid", reported.report.desc);
        assertEquals("1", reported.report.status);
        // the salary balance's alert counts the report still being processed
        assertEquals(pending + 1, pendingReports());
    }

    @Test
    public void theJobDepositShowsItsAmountAndARefundCannotExceedIt() throws Exception {
        // Opens the deposit page directly through the "clazzName" extra.
        FragmentActivity host = open("PartTimeJobDepositFragment");
        String deposit = com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().getDepositDetail(
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().data.amount;
        // The frozen amount on screen must equal the backend's deposit amount exactly as text.
        waitFor(() -> deposit.equals(text(host.getWindow().getDecorView(), R.id.tv_part_time_job_deposit_frozen_amount)));

        // Asks to refund one more than the deposit. onErrorReturnItem turns a failed request into
        // an empty BaseBean, so a refusal can come as an error or as a non-200 code.
        com.android.basiclib.entity.BaseBean<Object> tooMuch = com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get()
                .applyRefundDeposit(new BigDecimal(deposit).add(BigDecimal.ONE).toPlainString(),
                        "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token)
                .onErrorReturnItem(new com.android.basiclib.entity.BaseBean<>()).blockingFirst();
        assertTrue(tooMuch.getCode() != 200);
    }

    @Test
    public void theDepositHistoryListsTheDaysOfThePickedRangeOnly() throws Exception {
        // the seeded top-up of 2026-11-02; both days of a range are in it
        com.calderio.yywalletcomponent.mvp.model.BalanceModel model = new com.calderio.yywalletcomponent.mvp.model.BalanceModel();
        // The range is one string, start and end joined by " - "; a range of the seeded record's
        // day alone returns one entry.
        assertEquals(1, model.getDepositHistory("bearer" + token, "2026-11-02 - 2026-11-02", 1).blockingFirst().data.list.size());
        // A range starting after that day returns an empty list, not an error.
        assertEquals(0, model.getDepositHistory("bearer" + token, "2026-11-03 - 2026-12-31", 1).blockingFirst().data.list.size());
    }

    @Test
    public void aBankConfirmedOnceIsNotAskedForAgain() throws Exception {
        // The bank info is saved first, so the check has a bank to ask about.
        new com.calderio.employeeprofilecomponent.mvp.model.OtherModel().saveBankInfo("bearer" + token, "1", "123456789", "Alex Tan").blockingFirst();
        FragmentActivity host = open("PartTimeJobDepositFragment");
        Boolean[] answer = {null};
        // The check is given the host twice and reports its answer through the callback; null
        // means no answer yet.
        new com.calderio.componentservice.usecase.CheckBankInfoUserCase().invoke(host, host, ok -> answer[0] = ok);
        // Waits until the popup is both showing and carries the confirm button, since another
        // dialog could be the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.calderio.componentservice.R.id.tv_bank_info_confirm) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(com.calderio.componentservice.R.id.tv_bank_info_confirm).performClick();
        // Confirming in the popup makes the check answer true.
        waitFor(() -> Boolean.TRUE.equals(answer[0]));

        // the next check (the e-wallet shown again, the next refund) answers from the confirmation kept, with no popup
        answer[0] = null;
        // A second check right after must answer true on its own.
        new com.calderio.componentservice.usecase.CheckBankInfoUserCase().invoke(host, host, ok -> answer[0] = ok);
        waitFor(() -> Boolean.TRUE.equals(answer[0]));
        // Passes only if the first popup is closed and no new popup with a confirm button was
        // raised.
        assertTrue(!popup.isShowing() && (ShadowDialog.getLatestDialog() == popup || ShadowDialog.getLatestDialog().findViewById(
                com.calderio.componentservice.R.id.tv_bank_info_confirm) == null));
    }

    @Test
    public void theBankPromptsEditIsTheMembersBankFromThen() throws Exception {
        new com.calderio.employeeprofilecomponent.mvp.model.OtherModel().saveBankInfo("bearer" + token, "1", "0123456789", "Alex Tan").blockingFirst();
        // the prompt's Edit page confirms the bank and account as corrected (BankInfoConfirmEditViewModel's call)
        com.calderio.componentservice.mvvm.model.GlobalModel global = new com.calderio.componentservice.mvvm.model.GlobalModel();
        // Confirms a corrected bank and account, bank "2" replacing the "1" saved before.
        global.confirmBankInfo("bearer" + token, "2", "0123456780").blockingFirst();
        com.calderio.router.bean.UserProfile.UserBean me = global.getUserProfile("bearer" + token).blockingFirst().getData();
        // The profile now carries the corrected account number.
        assertEquals("0123456780", me.getInfo().getInfo_bank_statement());
        // The bank name shown follows the newly confirmed bank id.
        assertEquals("OCBC Bank", me.getInfo().info_bank_name);
    }

    private FragmentActivity open(String page) {
        // The page named here is read from the "clazzName" extra by the host.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EWalletParentActivity.class).putExtra("clazzName", page);
        return Robolectric.buildActivity(EWalletParentActivity.class, intent).setup().get();
    }

    @Test
    public void aScannedCounterCodeWithdrawsCashWithThePaymentPassword() throws Exception {
        BigDecimal before = balance();
        FragmentActivity host = open("QRCodeScanFragment");
        // This fixed code text is what the scanner treats as a counter code, opening the cash
        // withdrawal page.
        fragment(host, QRCodeScanFragment.class).onScanQRCodeSuccess("yyparttimejobs");
        waitFor(() -> fragment(host, CounterPaymentFragment.class) != null && fragment(host, CounterPaymentFragment.class).getView() != null);
        View page = fragment(host, CounterPaymentFragment.class).getView();
        ((EditText) page.findViewById(R.id.et_money)).setText("30");
        // Submitting the amount raises the password dialog.
        page.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDiaglog);
        ((PaymentDiaglog) ShadowDialog.getLatestDialog()).hiddenEt.setText("123456");
        waitFor(() -> fragment(host, PaymentSuccessFragment.class) != null && fragment(host, PaymentSuccessFragment.class).getView() != null);
        // The success page shows the amount with two decimals.
        assertEquals("30.00", text(fragment(host, PaymentSuccessFragment.class).getView(), R.id.tv_money));
        // The balance dropped by exactly the 30 withdrawn.
        assertEquals(0, before.subtract(new BigDecimal("30")).compareTo(balance()));
    }

    @Test
    public void aDeclarationCodeGetsTheMembersNameAndMobileOnlyOnTheAppsOwnServer() throws Exception {
        UserProfile profile = new UserProfile();
        profile.setData(GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().getData());
        // The profile is cached under the key the scanner reads the member's details from.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_user_profile_v7", profile);
        // Same path and query on two hosts: the app's own API host and another one.
        String[] codes = {YYConstants.API_BASE_URL + "/ncov/place?id=5", "https://checkin.other.example/ncov/place?id=5"};
        String[] opened = new String[2];
        for (int i = 0; i < 2; i++) {
            // A fresh scanner host is built for each code, because the first scan navigates away.
            FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, scanner()).setup().get();
            fragment(host, QRCodeScanFragment.class).onScanQRCodeSuccess(codes[i]);
            // A declaration code opens a web page, and the URL it loads travels in the "weburl"
            // extra.
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened[i] = web.getStringExtra("weburl");
        }
        // Only the code on the app's own host gets the member's name and mobile appended,
        // URL-encoded.
        assertEquals(codes[0] + "&name=Alex%20Tan&mobilecode=+65&mobile=91234567", opened[0]);
        // The other host's code opens unchanged, with nothing added.
        assertEquals(codes[1], opened[1]);
    }

    @Test
    public void aVoucherCodeWithoutItsKeyIsNotIdentifiedAndTheScannerGoesOn() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, scanner()).setup().get();
        // A voucher code without its key is not taken up; the scanner page stays and the host
        // keeps running.
        fragment(host, QRCodeScanFragment.class).onScanQRCodeSuccess("KOPI01&type=voucher");
        assertNotNull(fragment(host, QRCodeScanFragment.class));
        assertTrue(!host.isFinishing());
    }

    @Test
    public void theNewEWalletShowsEarningsUnderReviewJoinedAndThisMonth() throws Exception {
        FragmentActivity host = open("");
        // Both flags are passed as true.
        Fragment eWallet = new YYWalletComponentService().obtainNewEWallet(true, true);
        // hosted as the part-time main screen hosts it, as a page of its own
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, eWallet).commitNow();
        // The joined amount is the last value to arrive from the backend, so waiting for it waits
        // for the page's data.
        waitFor(() -> eWallet.getView() != null && "5420.00".equals(text(eWallet.getView(), R.id.tv_salary_joined_amount)));
        assertEquals("86.00", text(eWallet.getView(), R.id.tv_salary_review_amount));
        assertEquals("640.00", text(eWallet.getView(), R.id.tv_salary_month_amount));
        // The joined date is shown as day, short month and year inside the label.
        assertEquals("Total earned since 02 Mar 2024", text(eWallet.getView(), R.id.text_salary_joined));
    }

    @Test
    public void aTapOnTheNewEWalletsFirstTabAfterASwipeShowsItsPageAgain() throws Exception {
        FragmentActivity host = open("");
        Fragment eWallet = new YYWalletComponentService().obtainNewEWallet(true, true);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, eWallet).commitNow();
        // All three tabs must exist before the tab and pager are touched.
        waitFor(() -> eWallet.getView() != null
                && ((com.google.android.material.tabs.TabLayout) eWallet.getView().findViewById(R.id.tabLayout)).getTabCount() == 3);
        androidx.viewpager.widget.ViewPager pager = eWallet.getView().findViewById(R.id.view_pager);
        com.google.android.material.tabs.TabLayout tabs = eWallet.getView().findViewById(R.id.tabLayout);
        // Moves the pager to the second page, as a swipe would.
        pager.setCurrentItem(1);   // the member swipes to the second page
        // Tapping the first tab must bring its page back, showing the tab and pager stay linked
        // after a swipe.
        tabs.getTabAt(0).view.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void anEnquiryAboutAGiroTransferIsSubmittedAndShowsInItsStatus() throws Exception {
        // Books a withdrawal directly through the API to get an id to enquire about.
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("amount", "5");
        params.put("verify_type", "1");
        params.put("payment_password", "123456");
        params.put("account_type", "1");
        params.put("bank_account", "0123456789");
        params.put("bank_receive_name", "Alex Tan");
        // This call sends the v13 API header, like the enquiry calls below.
        String id = com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().applyGiroWithdraw(params,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + token).blockingFirst().data.id;

        FragmentActivity host = open("");
        // The enquiry page is opened for the booked withdrawal's id.
        fragment(host, SalaryBalanceFragment.class).start(SubmitEnquiryGiroStatusFragment.newInstance(id));
        waitFor(() -> fragment(host, SubmitEnquiryGiroStatusFragment.class) != null && fragment(host, SubmitEnquiryGiroStatusFragment.class).getView() != null);
        View page = fragment(host, SubmitEnquiryGiroStatusFragment.class).getView();
        // Submitting with empty content is refused with a toast, with no request sent.
        page.findViewById(R.id.tv_submit_enquiry_giro_status_submit).performClick();
        assertEquals("Please input content", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1100);   // the submit button takes one tap a second
        ((EditText) page.findViewById(R.id.et_submit_enquiry_giro_status)).setText("Not received yet");
        page.findViewById(R.id.tv_submit_enquiry_giro_status_submit).performClick();
        // The backend's enquiry detail for that id must carry the submitted text; polled since
        // submission runs in the background.
        waitFor(() -> "Not received yet".equals(com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().getGiroEnquiryDetail(id,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + token).blockingFirst().data.enquiry));
    }

    // ---- steps ----

    private static Intent scanner() {
        // Opens the host on the scanner page; the page's arguments travel in the "bundle" extra.
        Bundle bundle = new Bundle();
        bundle.putString("voucher_id", "");
        return new Intent(RuntimeEnvironment.getApplication(), EWalletParentActivity.class)
                .putExtra("clazzName", "QRCodeScanFragment").putExtra("bundle", bundle);
    }

    /**
     * Opens the scanner host and feeds it the merchant code as if it had been read.
     */
    private FragmentActivity scanMerchant() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, scanner()).setup().get();
        // what the scanner hands on when it reads a code
        fragment(host, QRCodeScanFragment.class).onScanQRCodeSuccess(MERCHANT);
        // The merchant's name on screen shows the pay page has loaded; the returned host is used
        // for the following steps.
        waitFor(() -> shows(host.getWindow().getDecorView(), "Kopi Corner Cafe"));
        return host;
    }

    private ConfirmPayBusinessFragment confirm(FragmentActivity host, String amount) throws Exception {
        // The pay page is found by type, and the amount is typed into it before confirming.
        Fragment pay = fragment(host, com.calderio.yywalletcomponent.ui.fragment.payment.PayBusinessFragment.class);
        ((EditText) pay.getView().findViewById(R.id.et_pay_business_pay_amount)).setText(amount);
        pay.getView().findViewById(R.id.tv_pay_business_confirm_payment).performClick();
        // Waits for the confirm page and its view, since the caller reads the view right away.
        waitFor(() -> fragment(host, ConfirmPayBusinessFragment.class) != null
                && fragment(host, ConfirmPayBusinessFragment.class).getView() != null);
        return fragment(host, ConfirmPayBusinessFragment.class);
    }

    private static void enterPassword(String password) throws Exception {
        // The confirm click raises the dialog later, so it is waited for before its hidden field
        // is filled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentPasswordV8Dialog);
        PaymentPasswordV8Dialog dialog = (PaymentPasswordV8Dialog) ShadowDialog.getLatestDialog();
        dialog.hiddenEt.setText(password);
        // Here the password is sent only by pressing pay.
        dialog.findViewById(com.calderio.componentservice.R.id.tv_dialog_payment_pay).performClick();
    }

    /** The pay issue reports still being processed that the salary balance's alert tells of (none: no data). */
    private int pendingReports() {
        com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData alert = com.calderio.componentservice.http.GlobalApiServiceCache.get()
                .getPartTimeJobReportIssueAlert("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token).blockingFirst().data;
        // No alert data counts as zero pending; a non-numeric pending_count makes parseInt throw
        // NumberFormatException.
        return alert == null ? 0 : Integer.parseInt(alert.pending_count);
    }

    private BigDecimal balance() {
        // The salary balance comes back as a string and is turned into a BigDecimal, keeping its
        // exact decimal value.
        return new BigDecimal(new BalanceModel().getBalance("bearer" + token).blockingFirst().getData().getSalary().getSalary());
    }

    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        // Idling first runs pending transactions, so a fragment just started is found.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the activity's top-level fragments are searched, not children, and the first of the
        // asked type wins.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Null means no such fragment right now; callers poll for it rather than treating null as
        // an error.
        return null;
    }

    /**
     * Condition to poll; holds() declares no exceptions, so lambdas that call backend models must
     * not throw checked ones.
     */
    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Up to 20 seconds; with 20 ms sleeps that is roughly a thousand checks.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Running queued main-thread work each pass lets posted UI updates and background
            // results that land on the main thread take effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            // The sleep gives background threads such as network calls time to finish.
            Thread.sleep(20);
        }
        // A condition never met fails the test instead of hanging it.
        throw new AssertionError("condition not met in time");
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Null when the view is missing, so a missing view simply never matches the awaited text.
        return view == null ? null : view.getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; "$20.00" does
     * not match "Total $20.00".
     */
    private static boolean shows(View root, String text) {
        // A null root, such as the view of a fragment not yet created, counts as not showing the
        // text.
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
