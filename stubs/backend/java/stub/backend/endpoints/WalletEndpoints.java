// Stand-in backend endpoints of com.calderio.yywalletcomponent (e-wallet / salary): balance and
// transactions, payment password, GIRO and counter withdrawals, bank list, job deposit, paying a
// merchant by its QR code (promotion codes), counter payments, job reward points, salary bills and
// job issue reports, and the PDFs that the app opens (a month's earnings statement, a job's invoice,
// the WHT certificate), built from the records when they are read. Records are kept in memory,
// seeded from stubs/backend/data/wallet.json: each member has their own balance, history, jobs,
// withdrawals and reports (MemberRecords), the banks and merchants are shared; what the app posts is
// stored and shows in later reads. The payment password is the one YY Pay keeps (the member's
// payment_password of record "yypay"), since both wallets check the same password.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stub.backend.StubBackend;

public class WalletEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;

        // Balance (old and new e-wallet pages read the same path)
        backend.route("GET", API + "/payment/index", request -> {
            JsonObject data = new JsonObject();
            JsonObject salary = new JsonObject();
            for (String key : new String[]{"salary", "frozen_salary", "deposit", "current_month_tax"}) {
                salary.addProperty(key, str(data(), key));
            }
            data.add("salary", salary);
            JsonArray recent = new JsonArray();
            JsonArray all = arr("transactions");
            for (int i = 0; i < all.size() && i < 5; i++) recent.add(all.get(i));
            data.add("transaction", recent);
            // new e-wallet header
            for (String key : new String[]{"review", "joined_earned", "month_earned", "deposit"}) {
                data.addProperty(key, str(data(), key));
            }
            // "Total earned since" the member's join day, which the header reads as a time stamp
            data.addProperty("join_date", String.valueOf(epochMillis(str(data(), "join_date"))));
            data.addProperty("current", str(data(), "salary"));
            return backend.ok(data);
        });
        backend.route("GET", API + "/transaction/wallet/list", request -> {
            JsonArray list = new JsonArray();
            String type = request.params.get("type");
            // the history's search: a keyword in the title, the days from start_date to end_date
            String keyword = request.params.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
            String from = request.params.getOrDefault("start_date", "");
            String to = request.params.getOrDefault("end_date", "");
            for (JsonElement e : arr("transactions")) {
                JsonObject t = e.getAsJsonObject();
                String day = day(str(t, "created_at"));
                if ((type == null || type.isEmpty() || type.equals(str(t, "type")))
                        && str(t, "title").toLowerCase(Locale.ROOT).contains(keyword)
                        && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) list.add(t);
            }
            JsonObject data = new JsonObject();
            data.add("list", page(list, request));
            // the income of each month of the page ("yyyy-MM"), as the history's month headers show it
            JsonArray monthIncome = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("list")) {
                String month = month(str(e.getAsJsonObject(), "created_at"));
                if (find(monthIncome, "month", month) != null) continue;
                JsonObject income = new JsonObject();
                income.addProperty("month", month);
                income.addProperty("total", fmt(income(month, false)));
                monthIncome.add(income);
            }
            data.add("monthIncome", monthIncome);
            return backend.ok(data);
        });
        backend.route("GET", API + "/transaction/wallet/detail", request -> {
            JsonObject t = find(arr("transactions"), "id", request.params.get("id"));
            return t == null ? backend.envelope(404, "Transaction not found", null) : backend.ok(detail(t));
        });
        backend.route("GET", API + "/transaction/detail", request -> {
            JsonObject t = find(arr("jobs"), "id", request.params.get("id"));
            return t == null ? backend.envelope(404, "Job not found", null) : backend.ok(invoice(t));
        });

        // Payment password
        backend.route("POST", API + "/payment/password/set", request -> {
            String password = request.params.getOrDefault("payment_password", "");
            if (!password.matches("\\d{6}")) return backend.envelope(422, "The payment password must be 6 digits", null);
            yypay().addProperty("payment_password", password);
            return backend.ok(null);
        });

        // GIRO withdrawal
        backend.route("GET", API + "/e-wallet/disclaimers", request -> backend.ok(obj("giro_account")));
        backend.route("GET", API + "/giro/next-date", request -> backend.ok(str(shared(), "giro_next_date")));
        backend.route("GET", API + "/giro/lock-end-day", request -> backend.ok(str(shared(), "giro_next_date")));
        backend.route("GET", API + "/bank/list", request -> backend.ok(arr("banks")));
        backend.route("POST", API + "/giro/apply", request -> {
            String refused = withdraw(request);
            if (refused != null) return backend.envelope(422, refused, null);
            String amount = fmt(money(request.params.get("amount")));
            JsonObject giro = new JsonObject();
            giro.addProperty("id", String.valueOf(nextId("giro")));
            // the appointment list shows "Scheduled" / "Processed" in the member's language, other words as they are
            giro.addProperty("status", "Scheduled");
            giro.addProperty("request_time", now());
            giro.addProperty("salary_amount", amount);
            giro.addProperty("giro_date", str(shared(), "giro_next_date"));
            giro.addProperty("account_type", request.params.getOrDefault("account_type", "1"));
            giro.addProperty("bank_account", request.params.getOrDefault("bank_account", ""));
            giro.addProperty("receive_name", request.params.getOrDefault("bank_receive_name", ""));
            giro.addProperty("fps_number", request.params.getOrDefault("fps_number", ""));
            giro.addProperty("enquiry_status", "0");
            arr("giro").add(giro);
            if ("1".equals(giro.get("account_type").getAsString())) {
                JsonObject account = obj("giro_account");
                account.addProperty("bank_account", str(giro, "bank_account"));
                account.addProperty("bank_card_holder", str(giro, "receive_name"));
                // the bank is kept unless another one was picked
                for (String key : new String[]{"bank_id", "bank_name", "bank_sort_code"}) {
                    String value = request.params.get(key);
                    if (value != null && !value.isEmpty()) account.addProperty(key, value);
                }
            }
            addTransaction("giro", "GIRO Withdrawal", "-" + amount, giro);
            return backend.ok(giro);
        });
        backend.route("GET", API + "/giro/list", request -> backend.ok(arr("giro")));
        backend.route("POST", API + "/giro/enquiry/post", request -> {
            JsonObject giro = find(arr("giro"), "id", request.params.get("id"));
            if (giro == null) return backend.envelope(404, "GIRO record not found", null);
            String enquiry = request.params.getOrDefault("enquiry", "");
            if (enquiry.trim().isEmpty()) return backend.envelope(422, "Please describe your enquiry", null);
            giro.addProperty("enquiry_status", "1");
            giro.addProperty("enquiry_date", now());
            giro.addProperty("enquiry", enquiry);
            return backend.ok(enquiry(giro));
        });
        backend.route("GET", API + "/giro/enquiry/detail", request -> {
            JsonObject giro = find(arr("giro"), "id", request.params.get("id"));
            return giro == null ? backend.envelope(404, "GIRO record not found", null) : backend.ok(enquiry(giro));
        });

        // Counter withdrawal (appointment) and counter payment (scanned at the counter)
        backend.route("POST", API + "/counter/apply", request -> {
            String wrong = checkPassword(request);
            if (wrong != null) return backend.envelope(422, wrong, null);
            BigDecimal amount = money(request.params.get("amount"));
            if (amount.signum() <= 0) return backend.envelope(422, "Please enter an amount", null);
            if (amount.compareTo(money(str(data(), "salary"))) > 0) return backend.envelope(422, "Insufficient balance", null);
            JsonObject counter = new JsonObject();
            int queue = nextId("queue");
            counter.addProperty("id", String.valueOf(queue));
            counter.addProperty("queue_num", queue);
            counter.addProperty("salary_amount", fmt(amount));
            counter.addProperty("counter_date", request.params.getOrDefault("date", ""));
            counter.addProperty("request_time", now());
            arr("counter").add(counter);
            return backend.ok(counter);
        });
        backend.route("GET", API + "/counter/appointment", request -> {
            JsonArray list = arr("counter");
            if (list.size() == 0) return backend.ok(JsonNull.INSTANCE);
            JsonObject last = list.get(list.size() - 1).getAsJsonObject().deepCopy();
            // the app compares it as a millisecond stamp
            last.addProperty("counter_date", String.valueOf(epochMillis(str(last, "counter_date"))));
            return backend.ok(last);
        });
        backend.route("POST", API + "/counter/pay", request -> {
            String wrong = checkPassword(request);
            if (wrong != null) return backend.envelope(422, wrong, null);
            String refused = take(money(request.params.get("amount")));
            if (refused != null) return backend.envelope(422, refused, null);
            addTransaction("counter", "Cash Withdrawal", "-" + fmt(money(request.params.get("amount"))), null);
            return backend.ok(null);
        });

        // Job deposit
        backend.route("GET", API + "/deposit/record", request -> {
            // the picked range "yyyy-MM-dd - yyyy-MM-dd", both days included
            String[] range = request.params.getOrDefault("date", "").split(" - ");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("deposit_record")) {
                String day = str(e.getAsJsonObject(), "created_date");
                if (range.length < 2 || (day.compareTo(range[0].trim()) >= 0 && day.compareTo(range[1].trim()) <= 0)) list.add(e);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", list.size());
            data.add("list", page(list, request));
            return backend.ok(data);
        });
        backend.route("GET", API + "/deposit/withdraw/detail", request -> {
            // status 0: no refund asked, 1: a refund is pending
            JsonObject pending = pendingRefund();
            JsonObject data = new JsonObject();
            data.addProperty("amount", fmt(money(str(data(), "deposit"))));
            data.addProperty("status", pending == null ? "0" : "1");
            data.addProperty("created_at", pending == null ? "" : str(pending, "created_at"));
            return backend.ok(data);
        });
        backend.route("POST", API + "/deposit/withdraw/apply", request -> {
            BigDecimal amount = money(request.params.get("amount"));
            BigDecimal deposit = money(str(data(), "deposit"));
            if (pendingRefund() != null) return backend.envelope(422, "A refund of your deposit is already pending", null);
            if (amount.signum() <= 0 || amount.compareTo(deposit) > 0) return backend.envelope(422, "The amount is more than your deposit", null);
            JsonObject refund = new JsonObject();
            refund.addProperty("amount", fmt(amount));
            refund.addProperty("status", "1");
            refund.addProperty("created_at", now());
            arr("deposit_refunds").add(refund);
            depositRecord("Refund Request", "-" + fmt(amount));
            // the app reads the answer's data (a null one is an error to it)
            return backend.ok(refund);
        });
        backend.route("POST", API + "/deposit/recharge", request -> {
            String wrong = checkPassword(request);
            if (wrong != null) return backend.envelope(422, wrong, null);
            BigDecimal amount = money(request.params.get("amount"));
            String refused = take(amount);
            if (refused != null) return backend.envelope(422, refused, null);
            data().addProperty("deposit", fmt(money(str(data(), "deposit")).add(amount)));
            depositRecord("Top Up", "+" + fmt(amount));
            addTransaction("deposit", "Job Deposit Top Up", "-" + fmt(amount), null);
            JsonObject topped = new JsonObject();
            topped.addProperty("deposit", str(data(), "deposit"));
            topped.addProperty("salary", str(data(), "salary"));
            return backend.ok(topped);
        });

        // Paying a merchant by its QR code
        backend.route("POST", API + "/business/scan", request -> {
            JsonObject business = find(arr("businesses"), "code", request.params.get("code"));
            if (business == null) return raw(404, "Sorry, this QR Code is not valid.", null);
            JsonObject data = new JsonObject();
            data.addProperty("employer_id", str(business, "employer_id"));
            data.addProperty("employer_name", str(business, "employer_name"));
            data.addProperty("logo", str(business, "logo"));
            data.addProperty("balance", str(data(), "salary"));
            data.addProperty("salary", str(data(), "salary"));
            return raw(200, "success", data);
        });
        backend.route("GET", API + "/business/promotion/list", request -> {
            JsonObject business = find(arr("businesses"), "employer_id", request.params.get("employer_id"));
            return backend.ok(business == null || !business.has("promotion") ? new JsonArray() : business.get("promotion"));
        });
        backend.route("POST", API + "/business/promotion/redeem", request -> {
            JsonObject promotion = promotion(request);
            return promotion == null ? raw(422, "Invalid promotion code", null) : raw(200, "success", promotion);
        });
        backend.route("GET", API + "/business/pay/amount", request -> {
            JsonObject promotion = promotion(request);
            String code = request.params.get("promo_code");
            if (promotion == null && code != null && !code.isEmpty()) return raw(422, "Invalid promotion code", null);
            BigDecimal amount = money(request.params.get("amount"));
            BigDecimal discount = discount(promotion, amount);
            JsonObject data = new JsonObject();
            data.addProperty("amount", fmt(amount));
            data.addProperty("discount", fmt(discount));
            data.addProperty("final_amount", fmt(amount.subtract(discount)));
            return raw(200, "success", data);
        });
        backend.route("POST", API + "/business/pay", request -> {
            JsonObject business = find(arr("businesses"), "employer_id", request.params.get("employer_id"));
            if (business == null) return raw(404, "Merchant not found", null);
            String wrong = checkPassword(request);
            if (wrong != null) return raw(422, wrong, null);
            JsonObject promotion = promotion(request);
            String code = request.params.get("promo_code");
            if (promotion == null && code != null && !code.isEmpty()) return raw(422, "Invalid promotion code", null);
            BigDecimal amount = money(request.params.get("amount"));
            if (amount.signum() <= 0) return raw(422, "Please input amount", null);
            BigDecimal discount = discount(promotion, amount);
            BigDecimal pay = amount.subtract(discount);
            String refused = take(pay);
            if (refused != null) return raw(422, refused, null);
            JsonObject receipt = new JsonObject();
            receipt.addProperty("pay_no", "YP" + nextId("pay"));
            receipt.addProperty("employer_name", str(business, "employer_name"));
            receipt.addProperty("employer_logo", str(business, "logo"));
            receipt.addProperty("final_amount", fmt(pay));
            receipt.addProperty("discount_amount", fmt(discount));
            // one point per whole dollar paid
            receipt.addProperty("points", pay.setScale(0, RoundingMode.DOWN).toPlainString());
            receipt.addProperty("balance", str(data(), "salary"));
            receipt.addProperty("created_at", now());
            if (business.has("voucher")) receipt.add("voucher", business.get("voucher"));
            addTransaction("business", str(business, "employer_name"), "-" + fmt(pay), null);
            JsonObject point = new JsonObject();
            point.addProperty("id", String.valueOf(nextId("point")));
            point.addProperty("job_title", str(business, "employer_name"));
            point.addProperty("image", str(business, "logo"));
            point.addProperty("point", str(receipt, "points"));
            point.addProperty("created_at", now());
            point.addProperty("type", "1");
            prepend("job_points", point);
            return raw(200, "success", receipt);
        });

        // Job reward points: type 1 obtained, -1 exchanged
        backend.route("GET", API + "/job-point/record", request -> {
            String type = request.params.getOrDefault("type", "1");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("job_points")) {
                if (type.equals(str(e.getAsJsonObject(), "type"))) list.add(e);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", list.size());
            data.add("list", page(list, request));
            return backend.ok(data);
        });

        // Earnings: invoices and salary bills
        backend.route("GET", API + "/e-wallet/payment/invoice/count", request -> {
            JsonArray list = byYear(invoices(), request.params.get("year"));
            // a month number (1-12) narrows the list; "All" does not
            String month = request.params.getOrDefault("month", "");
            if (!month.matches("\\d{1,2}")) return backend.ok(list);
            JsonArray inMonth = new JsonArray();
            String suffix = String.format(Locale.US, "-%02d", Integer.parseInt(month));
            for (JsonElement e : list) if (str(e.getAsJsonObject(), "date").endsWith(suffix)) inMonth.add(e);
            return backend.ok(inMonth);
        });
        backend.route("GET", API + "/salary-bill", request -> backend.ok(byYear(arr("salary_bills"), request.params.get("year"))));
        backend.route("GET", API + "/salary-bill/detail", request -> {
            JsonObject bill = find(arr("salary_bill_details"), "date", request.params.get("date"));
            return bill == null ? backend.envelope(404, "No salary slip for this month", null) : backend.ok(bill);
        });

        // PDFs: the month's earnings statement and a job's invoice (their addresses), the WHT certificate
        backend.route("GET", API + "/e-wallet/payment/invoice/detail", request -> {
            String month = request.params.getOrDefault("month", "");
            if (!month.matches("\\d{4}-\\d{2}")) return backend.envelope(422, "Please choose a month", null);
            return backend.ok(file(request, "earnings-" + month + ".pdf", () -> earningsPdf(month)));
        });
        backend.route("GET", API + "/e-wallet/payment/invoice/export", request -> {
            JsonObject job = find(arr("jobs"), "id", request.params.get("id"));
            if (job == null) return backend.envelope(404, "Job not found", null);
            return backend.ok(file(request, "invoice-" + str(job, "id") + ".pdf", () -> invoicePdf(job)));
        });
        // opened in a web page with the token in the address (no Authorization header)
        backend.route("GET", "/v17/employee/payout-report/wht", request -> {
            String month = request.params.getOrDefault("month", "");
            if (request.params.getOrDefault("token", "").isEmpty()) return backend.envelope(401, "Unauthenticated", null);
            if (!month.matches("\\d{4}-\\d{2}")) return backend.envelope(422, "Please choose a month", null);
            return new StubBackend.Answer(200, whtPdf(month), "application/pdf");
        });

        // Job issue reports (help center)
        backend.route("GET", API + "/job/cash-pay/list", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("count", arr("cash_pay").size());
            data.add("list", page(arr("cash_pay"), request));
            return backend.ok(data);
        });
        backend.route("GET", API + "/issues/report/amount/calculate", request -> {
            JsonObject job = find(arr("jobs"), "id", request.params.get("id"));
            if (job == null) return backend.envelope(404, "Job not found", null);
            BigDecimal hours = money(request.params.get("hour"));
            if (hours.signum() <= 0) return backend.envelope(422, "Please enter the hours worked", null);
            JsonObject data = new JsonObject();
            BigDecimal salary = hours.multiply(money(str(job, "hour_rate")));
            data.addProperty("id", str(job, "id"));
            data.addProperty("salary", fmt(salary));
            // the tax the recalculated pay adds, at the job's own tax rate
            data.addProperty("tax_deduction", taxShortage(job, salary));
            for (String kind : new String[]{"cpf", "socso", "eis"}) data.addProperty(kind + "_shortage", shortage(job, salary, kind));
            return backend.ok(data);
        });
        backend.route("POST", API + "/issues/report", request -> {
            // the report page sends a multipart form (with an optional photo)
            multipartFields(request);
            JsonObject job = find(arr("jobs"), "id", request.params.get("id"));
            if (job == null) return raw(404, "Job not found", null);
            String desc = request.params.getOrDefault("desc", "");
            if (desc.trim().isEmpty()) return raw(422, "Please input reason", null);
            JsonObject report = new JsonObject();
            report.addProperty("id", String.valueOf(nextId("report")));
            report.addProperty("transaction_id", str(job, "id"));
            report.addProperty("report_salary", request.params.getOrDefault("report_salary", ""));
            report.addProperty("ticket_num", "T" + str(report, "id"));
            report.addProperty("report_time", now());
            report.addProperty("desc", desc);
            report.addProperty("status", "1");
            report.addProperty("appeal_type", intParam(request.params.get("appeal_type"), 1));
            report.addProperty("revised_hourly_rate", request.params.getOrDefault("hourly_rate", ""));
            report.addProperty("report_date", str(report, "report_time"));
            // the photo sent with the report (a no-show appeal's), kept and served
            String image = backend.keepUpload(request, "image", "reports");
            if (image != null) report.addProperty("image", image);
            JsonObject schedule = job.has("schedule") ? job.getAsJsonObject("schedule") : new JsonObject();
            report.addProperty("employer_name", str(job, "employer_name"));
            report.addProperty("job_date", str(schedule, "job_date"));
            report.addProperty("start_time", str(schedule, "job_start_date"));
            report.addProperty("end_time", str(schedule, "job_end_date"));
            report.addProperty("hour_rate", str(job, "hour_rate"));
            report.addProperty("job_salary", str(job, "salary_amount"));
            report.addProperty("total_hours", str(schedule, "total"));
            report.addProperty("unit", job.has("job_unit") ? str(job, "job_unit") : "hour");
            report.addProperty("cpf", "1".equals(str(schedule, "cpf")) ? "1" : "0");
            report.addProperty("cpf_deduction", fmt(money(str(job, "cpf_deduction"))));
            // Malaysia's SOCSO / EIS deducted from the job's pay, and what the reported salary adds to each
            report.addProperty("socso_deduction", fmt(money(str(schedule, "socso_deduction"))));
            report.addProperty("eis_deduction", fmt(money(str(schedule, "eis_deduction"))));
            BigDecimal reported = money(request.params.getOrDefault("report_salary", ""));
            for (String kind : new String[]{"cpf", "socso", "eis"}) report.addProperty(kind + "_shortage", shortage(job, reported, kind));
            report.addProperty("tax_deduction", fmt(money(str(schedule, "tax_deduction"))));
            report.addProperty("revised_tax_deduction", taxShortage(job, reported));
            String[] appeals = {"Salary Adjustment", "No Show", "Late"};
            int appeal = intParam(request.params.get("appeal_type"), 1);
            report.addProperty("appeal_type_text", appeals[Math.max(0, Math.min(appeals.length, appeal) - 1)]);
            arr("reports").add(report);
            job.add("report", report);
            return raw(200, "success", report);
        });
        backend.route("GET", API + "/issues/report/detail", request -> {
            JsonObject report = find(arr("reports"), "id", request.params.get("id"));
            if (report == null) return backend.envelope(404, "Report not found", null);
            // status 1: the report waits for the employer's review
            JsonObject detail = report.deepCopy();
            if ("1".equals(str(report, "status"))) detail.addProperty("status", "Pending Approval");
            return backend.ok(detail);
        });
    }

    // ---- rules ----

    /**
     * What a salary above the job's pay adds to a deduction (cpf, socso, eis): the extra at the job's own rate of
     * that deduction (its deduction over its pay), e.g. 0.33 of 66.00 and a salary of 88.00 give 0.11.
     */
    private static String shortage(JsonObject job, BigDecimal salary, String kind) {
        BigDecimal paid = money(str(job, "salary_amount"));
        JsonObject schedule = job.has("schedule") ? job.getAsJsonObject("schedule") : new JsonObject();
        BigDecimal deduction = money(kind.equals("cpf") ? str(job, "cpf_deduction") : str(schedule, kind + "_deduction"));
        if (paid.signum() <= 0 || salary.compareTo(paid) <= 0) return "0.00";
        return fmt(salary.subtract(paid).multiply(deduction).divide(paid, 2, java.math.RoundingMode.HALF_UP));
    }

    /**
     * What a salary above the job's pay before tax (its total hours at its hourly rate) adds to its tax, at the job's
     * own tax rate: 14.40 on 8 hours at 60.00 (480.00) and a salary of 540.00 give 1.80.
     */
    private static String taxShortage(JsonObject job, BigDecimal salary) {
        JsonObject schedule = job.has("schedule") ? job.getAsJsonObject("schedule") : new JsonObject();
        BigDecimal gross = money(str(schedule, "total")).multiply(money(str(schedule, "hourly_rate")));
        if (gross.signum() <= 0 || salary.compareTo(gross) <= 0) return "0.00";
        return fmt(salary.subtract(gross).multiply(money(str(schedule, "tax_deduction"))).divide(gross, 2, RoundingMode.HALF_UP));
    }

    /**
     * A job's invoice: the job record with what its e-wallet transaction holds (the job's title and when it was paid)
     * and the hours of its shift (job_start_date to job_end_date).
     */
    private JsonObject invoice(JsonObject job) {
        JsonObject d = job.deepCopy();
        JsonObject schedule = d.has("schedule") ? d.getAsJsonObject("schedule") : new JsonObject();
        d.add("schedule", schedule);
        JsonObject t = find(arr("transactions"), "id", str(job, "id"));
        if (t != null) {
            if (!schedule.has("job_title")) schedule.addProperty("job_title", str(t, "title"));
            if (!d.has("processed_time")) d.addProperty("processed_time", str(t, "processed_time"));
        }
        if (!schedule.has("hours") && !schedule.has("qty")) {
            try {
                SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.ROOT);
                long minutes = (hm.parse(str(schedule, "job_end_date")).getTime() - hm.parse(str(schedule, "job_start_date")).getTime()) / 60000;
                if (minutes < 0) minutes += 24 * 60;
                schedule.addProperty("hours", BigDecimal.valueOf(minutes).divide(BigDecimal.valueOf(60), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            } catch (java.text.ParseException e) {
                // a shift without clock times has no hours to show
            }
        }
        return d;
    }

    /** The "yyyy-MM-dd" of a record's epoch-seconds stamp. */
    private static String day(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The "yyyy-MM" of a record's epoch-seconds stamp. */
    private static String month(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The money paid into the wallet in the month (job pay alone when jobsOnly). */
    private BigDecimal income(String month, boolean jobsOnly) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject t : incomeOf(month, jobsOnly)) total = total.add(money(str(t, "salary_amount")));
        return total;
    }

    private java.util.List<JsonObject> incomeOf(String month, boolean jobsOnly) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : arr("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (month.equals(month(str(t, "created_at"))) && money(str(t, "salary_amount")).signum() > 0
                    && (!jobsOnly || "job".equals(str(t, "type")))) list.add(t);
        }
        return list;
    }

    /** The payment invoices: one a month with job pay (its amount and number of jobs), newest first. */
    private JsonArray invoices() {
        java.util.TreeMap<String, Integer> months = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonElement e : arr("transactions")) {
            String month = month(str(e.getAsJsonObject(), "created_at"));
            if (!month.isEmpty()) months.put(month, incomeOf(month, true).size());
        }
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, Integer> m : months.entrySet()) {
            if (m.getValue() == 0) continue;
            JsonObject invoice = new JsonObject();
            invoice.addProperty("date", m.getKey());
            invoice.addProperty("amount", fmt(income(m.getKey(), true)));
            invoice.addProperty("count", String.valueOf(m.getValue()));
            list.add(invoice);
        }
        return list;
    }

    /** The month's earnings statement: what was paid in, then the month's salary slip if there is one. */
    private String earningsPdf(String month) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        lines.add("Earnings statement " + month);
        lines.add("Member: " + memberName());
        lines.add("");
        for (JsonObject t : incomeOf(month, false)) {
            lines.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(str(t, "created_at")) * 1000))
                    + "  " + str(t, "title") + "  " + fmt(money(str(t, "salary_amount"))));
        }
        lines.add("Total earned: " + fmt(income(month, false)));
        JsonObject slip = find(arr("salary_bill_details"), "date", month);
        if (slip != null) {
            lines.add("");
            lines.add("Salary slip");
            for (String key : new String[]{"earning_amount", "pcb_deduction", "epf_deduction", "socso_deduction", "eis_deduction", "other_deduction", "net_pay"}) {
                lines.add(key.replace('_', ' ') + ": " + str(slip, key));
            }
        }
        return pdf(lines);
    }

    /** One job's invoice: employer, date and hours, rate, the tax withheld and the pay. */
    private String invoicePdf(JsonObject job) {
        JsonObject schedule = job.has("schedule") ? job.getAsJsonObject("schedule") : new JsonObject();
        java.util.List<String> lines = new java.util.ArrayList<>();
        lines.add("Invoice J" + str(job, "id"));
        lines.add("Member: " + memberName());
        lines.add("Employer: " + str(job, "employer_name"));
        lines.add("Job date: " + str(schedule, "job_date").split(" ")[0] + "  " + str(schedule, "job_start_date") + " - " + str(schedule, "job_end_date"));
        lines.add("Hourly rate: " + str(job, "hour_rate"));
        lines.add("Tax withheld: " + fmt(money(str(schedule, "tax_deduction"))));
        lines.add("Paid: " + fmt(money(str(job, "salary_amount"))));
        return pdf(lines);
    }

    /** The withholding-tax certificate of the month: each job paid, its gross pay, the tax withheld and the net pay. */
    private String whtPdf(String month) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        lines.add("Withholding tax certificate " + month);
        lines.add("Member: " + memberName());
        lines.add("");
        BigDecimal gross = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        for (JsonElement e : arr("jobs")) {
            JsonObject job = e.getAsJsonObject();
            JsonObject schedule = job.has("schedule") ? job.getAsJsonObject("schedule") : new JsonObject();
            if (!str(schedule, "job_date").startsWith(month)) continue;
            BigDecimal withheld = money(str(schedule, "tax_deduction"));
            BigDecimal net = money(str(job, "salary_amount"));
            lines.add(str(schedule, "job_date").split(" ")[0] + "  " + str(job, "employer_name") + "  gross " + fmt(net.add(withheld))
                    + "  tax " + fmt(withheld) + "  net " + fmt(net));
            gross = gross.add(net.add(withheld));
            tax = tax.add(withheld);
        }
        lines.add("Total gross: " + fmt(gross));
        lines.add("Total tax withheld: " + fmt(tax));
        lines.add("Total net: " + fmt(gross.subtract(tax)));
        return pdf(lines);
    }

    private String memberName() {
        return str(backend.me(), "member_name");
    }

    /**
     * Serves the PDF that pdf builds (from the records as they are when it is read) at
     * /files/wallet/name on this server; answers its address.
     */
    private String file(StubBackend.Request request, String name, java.util.function.Supplier<String> pdf) {
        String path = "/files/wallet/" + name;
        backend.route("GET", path, r -> new StubBackend.Answer(200, pdf.get(), "application/pdf"));
        return "http://" + request.headers.getOrDefault("host", "127.0.0.1") + path;
    }

    /** A one-page PDF of the lines (Helvetica, plain ASCII). */
    static String pdf(java.util.List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 15 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    /** Adds the text fields of a multipart/form-data body to the request's params. */
    private static void multipartFields(StubBackend.Request request) {
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) return;
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : request.body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || part.substring(0, head).contains("filename=")) continue;
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]+)\"").matcher(part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            request.params.put(name.group(1), value);
        }
    }

    /** null when the password (or the fingerprint's avoid_key) is accepted, else the refusal. */
    private String checkPassword(StubBackend.Request request) {
        if ("2".equals(request.params.get("verify_type")) && !request.params.getOrDefault("avoid_key", "").isEmpty()) {
            return null;
        }
        String password = request.params.get("payment_password");
        if (password == null || password.isEmpty()) return "Please enter your payment password";
        return password.equals(str(yypay(), "payment_password")) ? null : "Incorrect payment password";
    }

    private String withdraw(StubBackend.Request request) {
        String wrong = checkPassword(request);
        if (wrong != null) return wrong;
        return take(money(request.params.get("amount")));
    }

    /** Takes amount off the salary balance; the refusal when it can't. */
    private String take(BigDecimal amount) {
        if (amount.signum() <= 0) return "Please enter an amount";
        BigDecimal salary = money(str(data(), "salary"));
        if (amount.compareTo(salary) > 0) return "Insufficient balance";
        data().addProperty("salary", fmt(salary.subtract(amount)));
        return null;
    }

    private JsonObject pendingRefund() {
        for (JsonElement e : arr("deposit_refunds")) {
            if ("1".equals(str(e.getAsJsonObject(), "status"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Puts record first in the list (the newest first). */
    private void prepend(String name, JsonObject record) {
        JsonArray sorted = new JsonArray();
        sorted.add(record);
        sorted.addAll(arr(name));
        data().add(name, sorted);
    }

    private JsonObject promotion(StubBackend.Request request) {
        JsonObject business = find(arr("businesses"), "employer_id", request.params.get("employer_id"));
        String code = request.params.get("promo_code");
        if (business == null || code == null || code.isEmpty() || !business.has("promotion")) return null;
        return find(business.getAsJsonArray("promotion"), "promo_code", code);
    }

    /** type 1: amount x ratio up to the limit; type 2: the fixed amount; never more than amount. */
    private static BigDecimal discount(JsonObject promotion, BigDecimal amount) {
        if (promotion == null) return BigDecimal.ZERO;
        BigDecimal discount;
        if ("1".equals(str(promotion, "promo_type"))) {
            discount = amount.multiply(money(str(promotion, "discount_ratio"))).setScale(2, RoundingMode.HALF_UP);
            BigDecimal limit = money(str(promotion, "discount_limit"));
            if (limit.signum() > 0 && discount.compareTo(limit) > 0) discount = limit;
        } else {
            discount = money(str(promotion, "discount_amount"));
        }
        return discount.min(amount);
    }

    private void addTransaction(String type, String title, String amount, JsonObject giro) {
        JsonObject t = addTransaction(backend, data(), type, title, amount);
        if (giro != null) {
            t.addProperty("giro_id", str(giro, "id"));
            t.addProperty("giro_date", str(giro, "giro_date"));
            t.addProperty("giro_amount", str(giro, "salary_amount"));
        }
    }

    /** A new transaction listed first in those records (a member's); amount is signed ("-5.00"). */
    static JsonObject addTransaction(StubBackend backend, JsonObject records, String type, String title, String amount) {
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId(backend, "transaction"));
        t.addProperty("type", type);
        t.addProperty("title", title);
        t.addProperty("image", "");
        // the lists read these as epoch seconds
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        t.addProperty("created_at", stamp);
        t.addProperty("processed_time", stamp);
        t.addProperty("salary_amount", amount);
        t.addProperty("status", 1);
        JsonArray sorted = new JsonArray();
        sorted.add(t);
        if (records.has("transactions")) sorted.addAll(records.getAsJsonArray("transactions"));
        records.add("transactions", sorted);
        return t;
    }

    /**
     * A transaction as the detail pages read it: the amount as final_amount, an order number, and
     * created_at as a date ("yyyy-MM-dd HH:mm:ss"; the lists read it as epoch seconds).
     */
    private JsonObject detail(JsonObject t) {
        JsonObject d = t.deepCopy();
        JsonObject giro = find(arr("giro"), "id", str(t, "giro_id"));
        if (giro != null) {
            // a GIRO withdrawal's page shows its status and the account it goes to as they are stored
            d.addProperty("status", str(giro, "status"));
            d.addProperty("account_type", str(giro, "account_type"));
            d.addProperty("bank_account", str(giro, "bank_account"));
            d.addProperty("fps_number", str(giro, "fps_number"));
            d.addProperty("bank_receive_name", str(giro, "receive_name"));
        }
        if (!d.has("final_amount")) d.addProperty("final_amount", str(t, "salary_amount"));
        if (!d.has("sn")) d.addProperty("sn", "T" + str(t, "id"));
        if (!d.has("description")) d.addProperty("description", str(t, "title"));
        if (!d.has("name")) d.addProperty("name", str(t, "title"));
        if (!d.has("payment_status")) d.addProperty("payment_status", "1");
        String created = str(t, "created_at");
        if (created.matches("\\d+")) {
            d.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(Long.parseLong(created) * 1000)));
        }
        return d;
    }

    private void depositRecord(String type, String amount) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("amount", amount);
        r.addProperty("created_time", now());
        r.addProperty("created_date", now().substring(0, 10));
        r.addProperty("remark", "");
        prepend("deposit_record", r);
    }

    private static JsonObject enquiry(JsonObject giro) {
        JsonObject e = new JsonObject();
        e.addProperty("id", str(giro, "id"));
        e.addProperty("enquiry", str(giro, "enquiry"));
        e.addProperty("enquiry_date", str(giro, "enquiry_date"));
        e.addProperty("enquiry_status", str(giro, "enquiry_status"));
        return e;
    }

    private static JsonArray byYear(JsonArray list, String year) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (year == null || year.isEmpty() || str(e.getAsJsonObject(), "date").startsWith(year)) out.add(e);
        }
        return out;
    }

    // ---- records ----

    /** The status/code/message envelope that some answers use (code as a string). */
    private StubBackend.Answer raw(int code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", code == 200 ? "success" : "error");
        body.addProperty("code", String.valueOf(code));
        body.addProperty("message", message);
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return new StubBackend.Answer(200, backend.gson().toJson(body));
    }

    /** The member's own records (balance, history, jobs, withdrawals ...). */
    private JsonObject data() {
        return MemberRecords.mine(backend, "wallet");
    }

    /** What all members share: the banks, the merchants, the next GIRO date. */
    private JsonObject shared() {
        return backend.store().get("wallet").getAsJsonObject();
    }

    /** The member's own YY Pay records (its payment password). */
    private JsonObject yypay() {
        return MemberRecords.mine(backend, "yypay");
    }

    /** The list under name: the member's own, or the shared one when the member's records have none and the shared do. */
    private JsonArray arr(String name) {
        JsonObject data = data().has(name) || !shared().has(name) ? data() : shared();
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private JsonObject obj(String name) {
        JsonObject data = data().has(name) || !shared().has(name) ? data() : shared();
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    private int nextId(String kind) {
        return nextId(backend, kind);
    }

    private static synchronized int nextId(StubBackend backend, String kind) {
        JsonObject ids = backend.store().get("wallet").getAsJsonObject().getAsJsonObject("next_ids");
        int n = ids.has(kind) ? ids.get(kind).getAsInt() : 100;
        ids.addProperty(kind, n + 1);
        return n;
    }

    private static JsonArray page(JsonArray list, StubBackend.Request request) {
        int page = Math.max(1, intParam(request.params.get("cur_page"), 1));
        int size = Math.max(1, intParam(request.params.get("page_size"), 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) out.add(list.get(i));
        return out;
    }

    private static int intParam(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long epochMillis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
