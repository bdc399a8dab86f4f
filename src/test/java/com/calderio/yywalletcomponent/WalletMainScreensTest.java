/*
 * Drives the wallet screens under Robolectric, from a country's main activity through the host
 * activity EWalletParentActivity, against the backend whose address StubBackend.start() returns
 * before each test. A test usually picks a country, builds a main activity and taps into its
 * wallet tab. It then takes the intent that tap started from the shadow application's queue and
 * builds that activity itself, since Robolectric records started intents without launching them.
 * Documents the app opens are fetched over HTTP from the address the app handed on, and their PDF
 * text is checked against figures worked out again from the member's records. Every wait goes
 * through waitFor, which idles the main looper until a condition holds or 20 seconds pass.
 */
package com.calderio.yywalletcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.fragment.details.PartJobInvoiceDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobIssueDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobSubmitIssueFragment;
import com.calderio.yywalletcomponent.ui.fragment.earning.EarningPaymentInvoiceFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.SalaryHistoryFragment;
import com.calderio.yywalletcomponent.ui.fragment.tax.WHTCerificateFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.yywalletcomponent.ui.fragment.QRCodeScanFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.ConfirmPayBusinessFragment;
import com.calderio.yywalletcomponent.ui.fragment.payment.BusinessPaymentFragment;
import com.calderio.yywalletcomponent.ui.fragment.payment.PayBusinessFragment;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.app_thailand.ui.main.ThailandMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import stub.backend.StubBackend;

/**
 * The wallet from the country main screens' wallet tabs: a month's earnings statement (from the
 * history's month header and from the payment invoices), a job's invoice, reporting a pay issue on a
 * job, Thailand's withholding-tax certificate (each PDF read back from the stand-in backend, which
 * builds it from its records), and paying a merchant by its QR code with a promotion code.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletMainScreensTest {

    /**
     * The Robolectric application. Each test reads its started-activity queue through shadowOf and
     * uses it for SPUtils.
     */
    private Application app;

    /**
     * Runs before each test and pairs the app with a freshly started backend. The app's requests
     * go to the address written into YYConstants.API_BASE_URL. The preferences then hold a member
     * token.
     */
    @Before
    public void signIn() {
        // This must come before any activity is built, because screens read the base URL when they
        // make requests.
        YYConstants.API_BASE_URL = StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        BaseApplication.isTourist = false;
        // System.nanoTime makes the token string differ on each run of signIn. A test that needs a
        // real member session, such as the pay-issue one, overwrites it with a login token.
        SPUtils.getInstance(app).putString("user_token_v3", "wallet-docs-" + System.nanoTime());
    }

    @Test
    public void theMonthHeaderOfTheHistoryOpensThatMonthsEarningsStatement() throws Exception {
        // The Britain main screen is already on the tab that holds the history entry;
        // britainWalletTab waited for that entry to be shown.
        UKMainActivity main = britainWalletTab();
        main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_history).performClick();
        // The history opens in its own activity. started() asserts the queued intent names
        // EWalletParentActivity before building it.
        FragmentActivity host = started(EWalletParentActivity.class);
        assertNotNull(fragment(host, SalaryHistoryFragment.class));
        RecyclerView list = host.findViewById(R.id.recycler_transaction_history);
        // At least two adapter items are needed before tapping the header, so the list holds more
        // than an empty state.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        // the month header (drawn over the list) is tapped on its income
        idle();
        // The list is drawn once into an offscreen bitmap so whatever draws over it has run before
        // the tap. Math.max(1, ...) keeps the bitmap at least 1×1 while the list is still
        // unmeasured, since Bitmap.createBitmap rejects zero sizes.
        list.draw(new Canvas(Bitmap.createBitmap(Math.max(1, list.getWidth()), Math.max(1, list.getHeight()), Bitmap.Config.ARGB_8888)));
        // The tap lands 24 dp in from the right edge and 10 px down, where the header's income
        // sits. For example, with a list 320 px wide at density 2.0, x = 320 - 48 = 272 and y =
        // 10.
        tap(list, list.getWidth() - (int) (24 * host.getResources().getDisplayMetrics().density), 10);
        String pdf = pdf(openedDocument());
        assertTrue(pdf, pdf.contains("Earnings statement "));
        // The month is cut from the PDF text between the title and the next closing parenthesis.
        // It is then looked up in the history list, so the total is checked against the backend's
        // own figure and not against a fixed number.
        String month = between(pdf, "Earnings statement ", ")");
        assertTrue(pdf, pdf.contains("Total earned: " + monthIncome(month)));
    }

    @Test
    public void thailandsHistoryOpensTheMonthsStatementInTheBrowserWithoutTheMembersToken() throws Exception {
        // Country 3 is stored both in BaseApplication and in the preferences before the Thailand
        // main activity is built, because the screens may read either.
        country(3);
        FragmentActivity main = Robolectric.buildActivity(ThailandMainActivity.class, new Intent().putExtra("position", 0)).setup().get();
        // Anything the main screen started while setting up is thrown away, so the next queued
        // intent is the one the wallet tap started.
        drainStarted();
        main.findViewById(com.sollerex.app_thailand.R.id.group_tab_wallet).performClick();
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_history) != null
                && main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_history).isShown());
        main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_history).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        RecyclerView list = host.findViewById(R.id.recycler_transaction_history);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        idle();
        list.draw(new Canvas(Bitmap.createBitmap(Math.max(1, list.getWidth()), Math.max(1, list.getHeight()), Bitmap.Config.ARGB_8888)));
        tap(list, list.getWidth() - (int) (24 * host.getResources().getDisplayMetrics().density), 10);

        // A one-element array lets the lambda store the intent it pulled from the queue. A local
        // variable captured by a lambda must be effectively final.
        Intent[] browser = new Intent[1];
        waitFor(() -> (browser[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Here the statement goes to an outside viewer through ACTION_VIEW with the PDF address as
        // the intent data. The other countries use the in-app document viewer instead.
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        String url = browser[0].getDataString();
        // The address must carry no token at all, yet it must still serve the PDF on the next
        // line.
        assertTrue(url, !url.contains("token"));
        assertTrue(pdf(url).contains("Earnings statement "));
    }

    @Test
    public void aKeywordNarrowsTheTransactionHistoryToTheMatchingTitles() throws Exception {
        UKMainActivity main = britainWalletTab();
        main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_history).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        RecyclerView list = host.findViewById(R.id.recycler_transaction_history);
        // Three items are awaited so the keyword search below has rows to remove.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // a row's processed time is a date, not the seconds the backend sends
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        String time = ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_item_transaction_history_time)).getText().toString();
        // The row must show a date such as 03/11/2020, two digits each for day and month and four
        // for the year, not the raw seconds string.
        assertTrue(time, time.matches("\\d\\d/\\d\\d/\\d{4}"));

        ((EditText) host.findViewById(R.id.et_search_content)).setText("marina");
        host.findViewById(R.id.iv_title_search).performClick();
        // After the search the adapter's data must shrink to exactly one title matching the
        // keyword. BaseQuickAdapter.getData() is read because it holds the filtered records, not
        // the displayed item count.
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
    }

    @Test
    public void theHistoryByDateShowsTodaysTransactions() throws Exception {
        JsonObject today = new JsonObject();
        // The id is 700 plus nanoTime % 90, so each run adds a job with a fresh id in a small
        // band.
        today.addProperty("id", 700 + (int) (System.nanoTime() % 90));
        today.addProperty("type", "job");
        today.addProperty("title", "Flyer Drop - High Street");
        // Both timestamps are Unix seconds taken from the current time, as the backend keeps them.
        // This row is therefore dated today in the default time zone.
        today.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        today.addProperty("processed_time", String.valueOf(System.currentTimeMillis() / 1000));
        today.addProperty("salary_amount", "+30.00");
        wallet().getAsJsonArray("transactions").add(today);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
        int todays = 0;
        // Today's rows are counted from the member's records, including the one just added, so
        // expected is at least 1. SimpleDateFormat uses the default time zone both here and for
        // `day`, so a stamp near midnight is judged on the same calendar.
        for (com.google.gson.JsonElement e : wallet().getAsJsonArray("transactions")) {
            String stamp = e.getAsJsonObject().get("created_at").getAsString();
            if (day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date(Long.parseLong(stamp) * 1000)))) todays++;
        }
        int expected = todays;

        UKMainActivity main = britainWalletTab();
        main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_history).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        RecyclerView list = host.findViewById(R.id.recycler_transaction_history);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // the calendar opens the date choice on today; Done applies it
        host.findViewById(R.id.iv_transaction_history_calendar).performClick();
        // The date picker opens inside the host. The Done button must be shown before it is
        // tapped.
        waitFor(() -> fragment(host, com.calderio.yywalletcomponent.ui.fragment.history.ByDateFragment.class) != null
                && host.findViewById(R.id.tv_by_date_finish) != null && host.findViewById(R.id.tv_by_date_finish).isShown());
        // The picker must open with today's date as its start date, in yyyy-MM-dd form.
        assertEquals(day, ((TextView) host.findViewById(R.id.tv_by_date_start_date)).getText().toString());
        host.findViewById(R.id.tv_by_date_finish).performClick();
        // The picker must be gone and the list must hold exactly today's transactions. For
        // example, one seeded job today plus the one added above gives 2.
        waitFor(() -> fragment(host, com.calderio.yywalletcomponent.ui.fragment.history.ByDateFragment.class) == null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == expected);
    }

    @Test
    public void aPaymentInvoiceOpensItsMonthsStatement() throws Exception {
        // a job paid this month (the seed's jobs are of a fixed month)
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new java.util.Date());
        // This job is stamped now, with status 1, so it belongs to the current month's statement.
        // Its 40.00 must appear in the PDF line checked below.
        JsonObject paid = new JsonObject();
        paid.addProperty("id", 900 + (int) (System.nanoTime() % 90));
        paid.addProperty("type", "job");
        paid.addProperty("title", "Stock Count - Riverside");
        paid.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        paid.addProperty("processed_time", String.valueOf(System.currentTimeMillis() / 1000));
        paid.addProperty("salary_amount", "+40.00");
        paid.addProperty("status", 1);
        wallet().getAsJsonArray("transactions").add(paid);

        UKMainActivity main = britainWalletTab();
        main.findViewById(com.sollerex.app_malay.R.id.ll_payment_invoice).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        assertNotNull(fragment(host, EarningPaymentInvoiceFragment.class));
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition(0) is non-null only once the first row is bound, so the
        // click below hits a real row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        String pdf = pdf(openedDocument());
        assertTrue(pdf, pdf.contains("Earnings statement " + month));
        // The PDF line format is the title, two spaces and the amount without its plus sign.
        assertTrue(pdf, pdf.contains("Stock Count - Riverside  40.00"));
        assertTrue(pdf, pdf.contains("Total earned: " + monthIncome(month)));
    }

    @Test
    public void aPayIssueIsReportedFromAJobsInvoiceOnTheWalletTab() throws Exception {
        // Oliver Brown, the UK member, and his seeded job
        SPUtils.getInstance(app).putString("user_token_v3", StubBackend.get().login(StubBackend.get().findMember("+44 7700900123")));
        UKMainActivity main = britainWalletTab();
        // withText ignores views that are not shown, so this waits until the job row is actually
        // visible on the tab.
        waitFor(() -> withText(main.getWindow().getDecorView(), "Event Crew - ExCeL London") != null);
        // The matching view is the title TextView. rowOf climbs from it to the first ancestor with
        // a click listener, which is the row that opens the invoice.
        rowOf(withText(main.getWindow().getDecorView(), "Event Crew - ExCeL London")).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        PartJobInvoiceDetailFragment invoice = fragment(host, PartJobInvoiceDetailFragment.class);
        assertNotNull(invoice);
        TextView report = host.findViewById(R.id.tv_job_detail_report);
        // The report action is used only once the invoice has loaded, which is signalled by the
        // employer name arriving from the backend.
        waitFor(() -> report.getVisibility() == View.VISIBLE && "ExCeL London".contentEquals(
                ((TextView) host.findViewById(R.id.tv_job_detail_employer_name)).getText()));
        report.performClick();

        waitFor(() -> fragment(host, PartTimeJobSubmitIssueFragment.class) != null && fragment(host, PartTimeJobSubmitIssueFragment.class).getView() != null);
        View form = fragment(host, PartTimeJobSubmitIssueFragment.class).getView();
        // 11 hours worked instead of 10: the backend works out the pay at the job's rate
        ((EditText) form.findViewById(R.id.et_hourly_rate)).setText("11");
        // idleFor moves the main looper's clock one second forward and runs tasks that fall due
        // within it. A delayed task posted by the text change can then run before the total is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "352.00".equals(((com.calderio.componentservice.widget.view.LoadRetryTextView) form.findViewById(R.id.loadview_total_amount)).getText()));
        // laid out on the screen, the form scrolls and shows the total it worked out
        form.getRootView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        form.getRootView().layout(0, 0, 720, 1280);
        assertTrue(form.findViewById(R.id.loadview_total_amount).getHeight() > 0 && form.findViewById(R.id.tv_submit_issue_submit).getHeight() > 0);
        ((EditText) form.findViewById(R.id.et_submit_issue_des)).setText("I stayed one hour longer");
        // The pause is in real time, not on the looper's clock, so it also counts for any code
        // that reads the system clock.
        Thread.sleep(1100);
        form.findViewById(R.id.tv_submit_issue_submit).performClick();

        waitFor(() -> fragment(host, PartTimeJobIssueDetailFragment.class) != null && fragment(host, PartTimeJobIssueDetailFragment.class).getView() != null);
        // The issue detail page must show the description that was just submitted, which proves it
        // went through the backend and back.
        waitFor(() -> withText(fragment(host, PartTimeJobIssueDetailFragment.class).getView(), "I stayed one hour longer") != null);
    }

    @Test
    public void aJobsInvoicePdfOpensFromItsPageInTheNetherlands() throws Exception {
        // The page as the e-wallet host opens it (WalletTabPagesTest goes from the Netherlands' wallet
        // tab to the pages it starts).
        country(19);
        android.os.Bundle bundle = new android.os.Bundle();
        // The host is built directly with two extras: clazzName naming the invoice fragment, and a
        // bundle carrying transaction_id "12".
        bundle.putString("transaction_id", "12");
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, new Intent(app, EWalletParentActivity.class)
                .putExtra("clazzName", "PartJobInvoiceDetailFragment").putExtra("bundle", bundle)).setup().get();
        // The invoice button is found by its string resource text, read from the host so it
        // matches the active locale.
        String invoice = host.getString(com.calderio.componentservice.R.string.invoice);
        waitFor(() -> withText(host.getWindow().getDecorView(), invoice) != null);
        withText(host.getWindow().getDecorView(), invoice).performClick();

        String pdf = pdf(openedDocument());
        assertTrue(pdf, pdf.contains("Invoice J12"));
        assertTrue(pdf, pdf.contains("Employer: Marina Hotel"));
        // Transaction 12 is checked by its invoice number, employer line and paid amount.
        assertTrue(pdf, pdf.contains("Paid: 96.00"));
    }

    @Test
    public void aJobsInvoiceAnsweredWithoutItsScheduleStillShowsWhatWasPaid() throws Exception {
        country(17);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("transaction_id", "12");
        FragmentActivity host = Robolectric.buildActivity(EWalletParentActivity.class, new Intent(app, EWalletParentActivity.class)
                .putExtra("clazzName", "PartJobInvoiceDetailFragment").putExtra("bundle", bundle)).setup().get();
        TextView employer = host.findViewById(R.id.tv_job_detail_employer_name);
        // The first load must finish before the reply is replaced. Otherwise it could arrive after
        // the manual call below and overwrite its result.
        waitFor(() -> "Marina Hotel".contentEquals(employer.getText()));
        // the same invoice as a backend may answer it, without the job's schedule
        JobDetailResponseData paid = com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache.get().getJobDetail("12", "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", "bearer" + SPUtils.getInstance(app).getString("user_token_v3", "")).blockingFirst().data;
        // With the schedule cleared, the success callback is fed the reply by hand. The employer
        // field must end up empty while the earned amount still shows 96.00.
        paid.schedule = null;
        fragment(host, PartJobInvoiceDetailFragment.class).onGetJobDetailsSuccess(paid);
        assertEquals("", employer.getText().toString());
        assertEquals("96.00", ((TextView) host.findViewById(R.id.tv_job_detail_earned)).getText().toString());
    }

    @Test
    public void thailandsWalletTabShowsLastMonthsWithholdingTaxCertificate() throws Exception {
        // a job of last month, as the backend keeps it (the seed's jobs are of a fixed month)
        Calendar last = Calendar.getInstance();
        // Calendar.add(MONTH, -1) rolls the year back as well, so January gives December of the
        // previous year.
        last.add(Calendar.MONTH, -1);
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(last.getTime());
        // The job is dated the 3rd of last month and withholds 3.00 tax on 97.00 paid. The
        // certificate is expected to show gross 100.00, which is 97.00 + 3.00.
        JsonObject job = JsonParser.parseString("{\"id\":\"" + (800 + System.nanoTime() % 90) + "\",\"salary_amount\":\"97.00\","
                + "\"employer_name\":\"Siam Catering\",\"schedule\":{\"job_date\":\"" + month + "-03 00:00:00\",\"tax_deduction\":\"3.00\"}}").getAsJsonObject();
        wallet().getAsJsonArray("jobs").add(job);

        country(3);
        FragmentActivity main = Robolectric.buildActivity(ThailandMainActivity.class, new Intent().putExtra("position", 0)).setup().get();
        drainStarted();
        main.findViewById(com.sollerex.app_thailand.R.id.group_tab_wallet).performClick();
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.ll_wht_cerificate) != null
                && main.findViewById(com.sollerex.app_malay.R.id.ll_wht_cerificate).isShown());
        main.findViewById(com.sollerex.app_malay.R.id.ll_wht_cerificate).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        assertNotNull(fragment(host, WHTCerificateFragment.class));
        // The certificate page must open on last month, as yyyy-MM.
        assertEquals(month, ((TextView) host.findViewById(R.id.tv_date_month)).getText().toString());
        ViewGroup container = host.findViewById(R.id.fl_container);
        // The certificate is shown in a WebView added to the container. The shadow reports the
        // last address it was asked to load.
        waitFor(() -> container.getChildCount() == 1);
        String url = shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();

        String pdf = pdf(url);
        assertTrue(pdf, pdf.contains("Withholding tax certificate " + month));
        assertTrue(pdf, pdf.contains("Siam Catering  gross 100.00  tax 3.00  net 97.00"));
        // Tax is summed in whole cents to avoid float drift. For example, "3.00" becomes 300, and
        // 300 / 100 = 3 with 300 % 100 = 0, formatted as "3.00". Every job of the month in the
        // records counts, not only the one added.
        int tax = 0;
        for (com.google.gson.JsonElement e : wallet().getAsJsonArray("jobs")) {
            JsonObject s = e.getAsJsonObject().getAsJsonObject("schedule");
            if (s.get("job_date").getAsString().startsWith(month)) tax += Math.round(Float.parseFloat(s.get("tax_deduction").getAsString()) * 100);
        }
        assertTrue(pdf, pdf.contains(String.format(Locale.US, "Total tax withheld: %d.%02d", tax / 100, tax % 100)));
        // without the member's token nothing is handed out
        assertTrue(read(url.replaceAll("&token=[^&]*", "")).contains("Unauthenticated"));
    }

    @Test
    public void aMerchantIsPaidFromTheWalletTabsPayWithAPromotionCodeAndThePin() throws Exception {
        country(19);
        // The balance is read through the app's own balance model before paying, to compare it
        // after.
        BigDecimal before = balance();
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        drainStarted();
        main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_e_wallet).performClick();
        waitFor(() -> main.findViewById(R.id.ll_pay) != null && main.findViewById(R.id.ll_pay).isShown());
        main.findViewById(R.id.ll_pay).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        // what the camera's scanner hands on when it reads the merchant's code
        fragment(host, QRCodeScanFragment.class).onScanQRCodeSuccess("https://pay.example/4d23b0cd45412b5a07c6bff889024659?id=2001");
        waitFor(() -> fragment(host, PayBusinessFragment.class) != null && withText(host.getWindow().getDecorView(), "Kopi Corner Cafe") != null);
        View pay = fragment(host, PayBusinessFragment.class).getView();
        ((EditText) pay.findViewById(R.id.et_pay_business_pay_amount)).setText("80");

        // the merchant's promotions are offered; the member enters one of their codes
        pay.findViewById(R.id.ll_pay_business_promotion).performClick();
        // The promotion dialog may appear after a request, so this waits for the newest dialog to
        // be showing and to contain the code field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.calderio.componentservice.R.id.et_promotion_code) != null);
        Dialog offers = ShadowDialog.getLatestDialog();
        assertNotNull(withText(offers.getWindow().getDecorView(), "10% off your bill"));
        ((EditText) offers.findViewById(com.calderio.componentservice.R.id.et_promotion_code)).setText("KOPI10");
        offers.findViewById(com.calderio.componentservice.R.id.tv_popup_go).performClick();
        // After the code is applied, the promotion label on the pay page reads "10% Off".
        waitFor(() -> "10% Off".contentEquals(((TextView) pay.findViewById(R.id.tv_pay_business_promotion_money)).getText()));

        // 10% of 80 is capped at the code's 5.00: 75.00 is paid with the PIN
        pay.findViewById(R.id.tv_pay_business_confirm_payment).performClick();
        // 10% of 80.00 is 8.00. The code caps it at 5.00, so 80.00 - 5.00 = 75.00 must be the
        // amount on the confirm page.
        waitFor(() -> fragment(host, ConfirmPayBusinessFragment.class) != null
                && withText(fragment(host, ConfirmPayBusinessFragment.class).getView(), "$75.00") != null);
        fragment(host, ConfirmPayBusinessFragment.class).getView().findViewById(R.id.tv_pay_business_confirm_payment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentPasswordV8Dialog);
        PaymentPasswordV8Dialog pin = (PaymentPasswordV8Dialog) ShadowDialog.getLatestDialog();
        // The PIN is typed into the dialog's hidden field, which takes the digits that the visible
        // boxes display.
        pin.hiddenEt.setText("123456");
        pin.findViewById(com.calderio.componentservice.R.id.tv_dialog_payment_pay).performClick();

        waitFor(() -> fragment(host, BusinessPaymentFragment.class) != null && fragment(host, BusinessPaymentFragment.class).getView() != null);
        // BigDecimal.compareTo ignores scale, unlike equals, so 75.00 and 75.0 compare as equal.
        // The balance must have dropped by exactly the discounted amount.
        assertEquals(0, before.subtract(new BigDecimal("75.00")).compareTo(balance()));
    }

    @Test
    public void aMerchantCodeTheBackendDoesNotKnowIsNotPaid() throws Exception {
        country(19);
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        drainStarted();
        main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_e_wallet).performClick();
        waitFor(() -> main.findViewById(R.id.ll_pay) != null && main.findViewById(R.id.ll_pay).isShown());
        main.findViewById(R.id.ll_pay).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        // Merchant id 2999 is one the backend does not know. The pay page still opens but shows
        // the invalid-code toast.
        fragment(host, QRCodeScanFragment.class).onScanQRCodeSuccess("https://pay.example/4d23b0cd45412b5a07c6bff889024659?id=2999");
        waitFor(() -> fragment(host, PayBusinessFragment.class) != null
                && "Sorry, this QR Code is not valid.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        View pay = fragment(host, PayBusinessFragment.class).getView();
        ((EditText) pay.findViewById(R.id.et_pay_business_pay_amount)).setText("20");
        pay.findViewById(R.id.tv_pay_business_confirm_payment).performClick();
        // With no valid merchant, the confirm tap must not open the confirm page.
        assertEquals(null, fragment(host, ConfirmPayBusinessFragment.class));
    }

    @Test
    public void theJobDepositAndItsHistoryOpenFromTheNetherlandsWalletTab() throws Exception {
        country(19);
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        drainStarted();
        main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_e_wallet).performClick();
        waitFor(() -> main.findViewById(R.id.ll_e_wallet_deposit) != null && main.findViewById(R.id.ll_e_wallet_deposit).isShown());
        main.findViewById(R.id.ll_e_wallet_deposit).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        String deposit = wallet().get("deposit").getAsString();
        // The frozen amount shown must be the deposit string exactly as held in the member's
        // records.
        waitFor(() -> deposit.contentEquals(((TextView) host.findViewById(R.id.tv_part_time_job_deposit_frozen_amount)).getText()));

        host.findViewById(R.id.ll_deposit_hisotry).performClick();
        int records = wallet().getAsJsonArray("deposit_record").size();
        waitFor(() -> fragment(host, com.calderio.yywalletcomponent.ui.fragment.deposit.PartTimeJobDepositHistoryFragment.class) != null
                && host.findViewById(R.id.recycler_view) != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) host.findViewById(R.id.recycler_view)).getAdapter()).getData().size() == Math.min(records, 10));
    }

    @Test
    public void theNetherlandsWalletTabShowsTheDepositInEuros() throws Exception {
        country(19);
        OtherPartTimeMainActivity main = Robolectric.buildActivity(OtherPartTimeMainActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        drainStarted();
        main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_e_wallet).performClick();
        // The tab must prefix the records' deposit with the euro sign, U+20AC.
        String deposit = "\u20ac" + wallet().get("deposit").getAsString();
        waitFor(() -> main.findViewById(R.id.tv_part_time_job_deposit) != null
                && deposit.contentEquals(((TextView) main.findViewById(R.id.tv_part_time_job_deposit)).getText()));
    }

    @Test
    public void singaporesWalletTabShowsTheEarningsAndItsSalaryBillOpensAsAPdf() throws Exception {
        // this month's salary slip, as the backend keeps it (the seed's slips are of a fixed month)
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new java.util.Date());
        JsonArray bills = new JsonArray();
        // A new array is built with this month's bill first, followed by the earlier ones, and put
        // back under "salary_bills". The first row clicked below is then this month's bill.
        bills.add(JsonParser.parseString("{\"date\":\"" + month + "\",\"amount\":\"500.00\",\"count\":\"4\"}"));
        bills.addAll(wallet().getAsJsonArray("salary_bills"));
        wallet().add("salary_bills", bills);
        // The bill's detail pairs the month with 500.00 earned, 55.00 deducted and 445.00 net. The
        // PDF check looks for that 445.00.
        wallet().getAsJsonArray("salary_bill_details").add(JsonParser.parseString("{\"date\":\"" + month
                + "\",\"earning_amount\":\"500.00\",\"epf_deduction\":\"55.00\",\"net_pay\":\"445.00\"}"));

        country(0);
        FragmentActivity main = Robolectric.buildActivity(com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        drainStarted();
        main.findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_e_wallet).performClick();
        // The joined earnings figure is compared with the exact text shown on the tab.
        waitFor(() -> main.findViewById(R.id.tv_salary_joined_amount) != null
                && "5420.00".contentEquals(((TextView) main.findViewById(R.id.tv_salary_joined_amount)).getText()));
        main.findViewById(R.id.ll_salary_bill).performClick();
        FragmentActivity host = started(EWalletParentActivity.class);
        RecyclerView list = host.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        String pdf = pdf(openedDocument());
        assertTrue(pdf, pdf.contains("Earnings statement " + month));
        assertTrue(pdf, pdf.contains("net pay: 445.00"));
    }

    // ---- steps ----

    private BigDecimal balance() {
        // The balance model's request is run synchronously with the current token. The salary
        // string it returns is parsed into a BigDecimal so sums keep their cents.
        return new BigDecimal(new com.calderio.yywalletcomponent.mvp.model.BalanceModel()
                .getBalance("bearer" + SPUtils.getInstance(app).getString("user_token_v3", "")).blockingFirst().getData().getSalary().getSalary());
    }

    /**
     * The country is written to both the static field and the preferences as a decimal string, so
     * code reading either agrees.
     */
    private void country(int country) {
        BaseApplication.APP_COUNTRY = country;
        SPUtils.getInstance(app).putString(BaseApplication.SP_APP_COUNTRY, String.valueOf(country));
    }

    /**
     * Builds the Britain main screen under country 17 and opens the tab that holds the wallet
     * entries. It returns only once the history entry is shown.
     */
    private UKMainActivity britainWalletTab() throws Exception {
        country(17);
        UKMainActivity main = Robolectric.buildActivity(UKMainActivity.class).setup().get();
        drainStarted();
        main.findViewById(com.sollerex.app_britain.R.id.group_tab_newsfeed).performClick();
        waitFor(() -> main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_history) != null
                && main.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_history).isShown());
        return main;
    }

    /**
     * Runs pending main-looper work, then empties the started-activity queue, so later reads from
     * it see only intents started by the test's own taps.
     */
    private void drainStarted() {
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened itself is not part of this path
        }
    }

    /**
     * Waits for the next started intent and asserts that it targets the expected activity. It then
     * builds that activity with the same intent, so its extras reach it.
     */
    private FragmentActivity started(Class<? extends FragmentActivity> type) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** The address of the document the app opened in its document viewer. */
    private String openedDocument() throws Exception {
        // The in-app viewer receives the document address in the "weburl" extra.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(GoogleDocumentWebActivity.class.getName(), intent[0].getComponent().getClassName());
        return intent[0].getStringExtra("weburl");
    }

    /**
     * The member records of member 1001 under "wallet", read from the running backend. Tests add
     * to its arrays before opening screens that list them.
     */
    private static JsonObject wallet() {
        return stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "wallet", "1001");
    }

    /** The month's income as the history list reports it. */
    private String monthIncome(String month) {
        // page_size=1000 asks for every row in one page, so the "monthIncome" summary covers each
        // month. If the month is missing, an AssertionError names it.
        JsonObject list = JsonParser.parseString(read(YYConstants.API_BASE_URL + "/index.php/api/employee/transaction/wallet/list?page_size=1000"))
                .getAsJsonObject().getAsJsonObject("data");
        JsonArray months = list.getAsJsonArray("monthIncome");
        for (int i = 0; i < months.size(); i++) {
            JsonObject m = months.get(i).getAsJsonObject();
            if (m.get("month").getAsString().equals(month)) return m.get("total").getAsString();
        }
        throw new AssertionError("no income for " + month);
    }

    /**
     * Reads the address and asserts the body starts with the PDF 1.4 header and ends, after
     * trimming, with the end-of-file marker. The whole text is returned for content checks.
     */
    private static String pdf(String url) {
        String body = read(url);
        assertTrue(url, body.startsWith("%PDF-1.4") && body.trim().endsWith("%%EOF"));
        return body;
    }

    /**
     * Status codes below 400 read the normal stream and others the error stream, so a refusal
     * returns its body instead of throwing. The stream is closed by try-with-resources, and the
     * bytes are decoded as UTF-8.
     */
    private static String read(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) out.write(chunk, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // Any I/O failure fails the test, with the address as its message.
            throw new AssertionError(address, e);
        }
    }

    /**
     * Returns the text after the first `start` up to the next `end`. For example, "Earnings
     * statement X) more" with start "Earnings statement " and end ")" gives "X".
     */
    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    /**
     * Sends a down and an up event at the same point, 50 ms apart, so the view treats them as a
     * tap. The looper is idled afterwards so work the tap posted runs.
     */
    private static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        idle();
    }

    /** The clickable row that holds the view. */
    private static View rowOf(View view) {
        View row = view;
        while (row != null && !row.hasOnClickListeners()) row = (View) row.getParent();
        assertNotNull(row);
        return row;
    }

    /**
     * Idles first so pending fragment transactions are committed before the search.
     */
    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        idle();
        return find(host.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * A depth-first search through each fragment and its child fragments, returning the first
     * instance of the type, or null if none matches.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * A depth-first search for a shown TextView whose text equals `text` exactly. A hidden view
     * ends the search of its whole subtree.
     */
    private static View withText(View root, String text) {
        if (root == null || !root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs every task currently due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The check waitFor repeats. It is a functional interface, so tests pass lambdas.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Polls every 20 ms of real time for up to 20 seconds, idling the main looper before each
     * check so posted callbacks and responses are handled. It fails with an AssertionError if the
     * condition never holds.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
