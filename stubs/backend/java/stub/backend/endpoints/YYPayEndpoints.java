// Stand-in backend endpoints of com.sollerex.component_yypay (YY Pay wallet): balance, payment
// cards, top ups, transactions and invoices, transfers and receive codes, red packets (e-angbao),
// nearby merchants and vouchers. Records are kept in memory, seeded from stubs/backend/data/yypay.json:
// each member has their own balance, password, cards, history, transfers and vouchers (MemberRecords),
// red packets and receive codes are shared; what the app posts is stored and shows in later reads. Card charges go to CardService, a plain
// stand-in for the card payment service, which declines.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stub.backend.StubBackend;

public class YYPayEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";
    private static final String MEMBER_API = "/index.php/api/member";

    /**
     * Stand-in for the card payment service (the app's server charges cards through it). It can't
     * be reached from here, so every charge and card hold is declined: the answer is unpaid.
     */
    public static final class CardService {
        /** Whether charges go through; false (declined) unless a test sets it. */
        public static volatile boolean paid = false;

        private CardService() {
        }

        /** The decline message, or null when the charge is paid. */
        static String charge(String amount, JsonObject card) {
            // Both arguments are ignored here: the answer depends only on paid, so the amount and
            // the card never change it, unlike a real card payment service, which charges the
            // given amount to the given card and can accept or decline each one separately.
            return paid ? null : "Your card was declined.";
        }
    }

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;

        // Balance page
        backend.route("GET", API + "/balance/index", request -> {
            JsonObject data = obj("balance").deepCopy();
            data.addProperty("member_id", str(backend.me(), "member_id"));
            // the e-wallet's balance (WalletEndpoints), which a top up from the e-wallet takes
            data.addProperty("salary_total", str(MemberRecords.mine(backend, "wallet"), "salary"));
            // the points are the rewards' (MoneyEndpoints keeps them in record "money"), which the rewards pages spend
            data.addProperty("reward_points", MemberRecords.mine(backend, "money").getAsJsonObject("member").get("points").getAsString());
            data.add("employer", nearest(arr("employers"), 3));
            JsonArray recent = new JsonArray();
            JsonArray all = arr("transactions");
            for (int i = 0; i < all.size() && i < 3; i++) recent.add(all.get(i));
            data.add("yypay_transaction", recent);
            return backend.ok(data);
        });
        backend.route("POST", API + "/payment/password/valid", request -> {
            String wrong = checkPassword(request);
            return wrong == null ? backend.ok(null) : backend.envelope(422, wrong, null);
        });

        // Payment cards
        backend.route("GET", API + "/yypay/bankcard/list", request -> {
            // the default card first
            JsonArray list = new JsonArray();
            for (JsonElement card : arr("cards")) if ("1".equals(str(card.getAsJsonObject(), "status"))) list.add(card);
            for (JsonElement card : arr("cards")) if (!"1".equals(str(card.getAsJsonObject(), "status"))) list.add(card);
            return backend.ok(list);
        });
        backend.route("POST", API + "/yypay/bankcard/binding", request -> {
            String invalid = invalidCard(request.params.get("number"), request.params.get("cvv"));
            if (invalid != null) return backend.envelope(422, invalid, null);
            JsonObject card = new JsonObject();
            card.addProperty("id", nextId("card"));
            card.addProperty("number", request.params.get("number"));
            card.addProperty("month", request.params.getOrDefault("month", ""));
            card.addProperty("cvv", request.params.get("cvv"));
            card.addProperty("card_name", request.params.getOrDefault("type", ""));
            card.addProperty("status", arr("cards").size() == 0 ? "1" : "0");
            card.addProperty("save_card", 1);
            arr("cards").add(card);
            return backend.ok(card);
        });
        backend.route("POST", API + "/yypay/bankcard/edit", request -> {
            JsonObject card = find(arr("cards"), "id", request.params.get("id"));
            if (card == null) return backend.envelope(404, "Card not found", null);
            String invalid = invalidCard(request.params.get("number"), request.params.get("cvv"));
            if (invalid != null) return backend.envelope(422, invalid, null);
            card.addProperty("number", request.params.get("number"));
            card.addProperty("month", request.params.getOrDefault("month", ""));
            card.addProperty("cvv", request.params.get("cvv"));
            card.addProperty("card_name", request.params.getOrDefault("type", ""));
            return backend.ok(card);
        });
        backend.route("POST", API + "/yypay/bankcard/delete", request -> {
            JsonObject card = find(arr("cards"), "id", request.params.get("id"));
            if (card == null) return backend.envelope(404, "Card not found", null);
            arr("cards").remove(card);
            if ("1".equals(str(card, "status")) && arr("cards").size() > 0) {
                arr("cards").get(0).getAsJsonObject().addProperty("status", "1");
            }
            return backend.ok(null);
        });
        backend.route("POST", API + "/yypay/bankcard/default", request -> {
            JsonObject card = find(arr("cards"), "id", request.params.get("id"));
            if (card == null) return backend.envelope(404, "Card not found", null);
            boolean makeDefault = !"0".equals(request.params.getOrDefault("status", "1"));
            for (JsonElement other : arr("cards")) other.getAsJsonObject().addProperty("status", "0");
            card.addProperty("status", makeDefault ? "1" : "0");
            return backend.ok(null);
        });
        // Card hold before binding a card (the card service answers it, a 3-D Secure card too)
        backend.route("POST", API + "/stripe/card/placeAHold", request -> {
            JsonObject card = postedCard(request);
            String invalid = invalidCard(str(card, "number"), str(card, "cvv"));
            if (invalid != null) return backend.envelope(422, invalid, null);
            return bindAnswer(card);
        });

        // Top ups
        backend.route("POST", API + "/transaction/stripe/create/charge", request -> {
            // A charge by saved card id is confirmed with the password; the card service answers every
            // charge, a 3-D Secure card's too (it has no check to hand the app's Stripe screens).
            String wrong = request.params.containsKey("verify_type") ? checkPassword(request) : null;
            if (wrong != null) return backend.envelope(422, wrong, null);
            JsonObject card = request.params.containsKey("token")
                    ? find(arr("cards"), "id", request.params.get("token")) : postedCard(request);
            if (card == null) return backend.envelope(404, "Card not found", null);
            String amount = request.params.getOrDefault("amount", "0");
            if (money(amount).compareTo(BigDecimal.TEN) < 0) return backend.envelope(422, "Enter at least 10", null);
            return chargeAnswer(card, amount, "1".equals(request.params.get("save_card")));
        });
        backend.route("POST", API + "/yypay/yyapyRecharge", request -> {
            String wrong = checkPassword(request);
            if (wrong != null) return backend.envelope(422, wrong, null);
            BigDecimal amount = money(request.params.getOrDefault("amount", "0"));
            if (amount.signum() <= 0) return backend.envelope(422, "Enter an amount", null);
            JsonObject wallet = MemberRecords.mine(backend, "wallet");
            BigDecimal salary = money(str(wallet, "salary"));
            if (salary.compareTo(amount) < 0) return backend.envelope(422, "Insufficient e-wallet balance", null);
            wallet.addProperty("salary", fmt(salary.subtract(amount)));
            WalletEndpoints.addTransaction(backend, wallet, "yypay", "Top up YY Pay", "-" + fmt(amount));
            addYYPay(amount);
            JsonObject t = transaction("chargeFromWallet", "Top up from e-wallet", amount);
            JsonObject data = new JsonObject();
            data.addProperty("transaction_id", str(t, "id"));
            data.addProperty("final_amount", str(t, "final_amount"));
            data.addProperty("transaction_type", "chargeFromWallet");
            data.addProperty("created_at", str(t, "created_at"));
            data.addProperty("gross_amount", fmt(amount));
            return backend.ok(data);
        });

        // Transactions and invoices
        backend.route("GET", API + "/transaction/yypay/list", request -> {
            // by=day filters from start_date to end_date (yyyy-MM-dd); any other by keeps the
            // month given in start_date (yyyy-MM)
            JsonArray list = new JsonArray();
            String by = request.params.getOrDefault("by", "");
            String start = request.params.getOrDefault("start_date", "");
            String end = request.params.getOrDefault("end_date", "");
            for (JsonElement e : arr("transactions")) {
                String created = str(e.getAsJsonObject(), "created_at");
                String day = created.length() >= 10 ? created.substring(0, 10) : created;
                if ("day".equals(by)) {
                    if (!start.isEmpty() && day.compareTo(start) < 0) continue;
                    if (!end.isEmpty() && day.compareTo(end) > 0) continue;
                } else if (!by.isEmpty() && !day.startsWith(start)) {
                    continue;
                }
                // the list gives the time as epoch seconds; the detail as a date text
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("created_at", String.valueOf(epochSeconds(created)));
                list.add(item);
            }
            return backend.ok(page(list, request, "list"));
        });
        backend.route("GET", API + "/transaction/yypay/detail", request -> {
            JsonObject t = find(arr("transactions"), "id", request.params.get("id"));
            return t == null ? backend.envelope(404, "Transaction not found", null) : backend.ok(t);
        });
        backend.route("GET", API + "/home-cook/activity/my/purchase/detail", request -> invoice("home_cook", request.params.get("id")));
        backend.route("GET", API + "/queue/request/customer/detail", request -> invoice("queue", request.params.get("request_id")));
        backend.route("GET", API + "/runner/request/detail", request -> invoice("runner", request.params.get("runner_id")));

        // Transfers
        backend.route("GET", API + "/chat/groups", request -> backend.ok(arr("groups")));
        backend.route("GET", API + "/transfer/chat/preview", request -> {
            JsonObject member = member(request.params.get("identifier"));
            if (member == null) return backend.envelope(404, "Member not found", null);
            JsonObject info = new JsonObject();
            info.add("receiver", receiver(member));
            info.add("payer", payer());
            return backend.ok(info);
        });
        backend.route("POST", API + "/transfer/chat/pay", request -> {
            JsonObject member = member(request.params.get("identifier"));
            if (member == null) return backend.envelope(404, "Member not found", null);
            return transfer(request, member, 0);
        });
        backend.route("GET", API + "/transfer/code", request -> {
            JsonObject code = new JsonObject();
            int n = nextId("code");
            code.addProperty("encode", "YYPAY-" + n);
            code.addProperty("iv", "iv" + n);
            code.addProperty("tag", "tag" + n);
            JsonObject saved = code.deepCopy();
            saved.addProperty("amount", request.params.getOrDefault("amount", ""));
            saved.addProperty("remark", request.params.getOrDefault("remark", ""));
            saved.addProperty("member_id", str(backend.me(), "member_id"));
            arr("codes").add(saved);
            return backend.ok(code);
        });
        backend.route("GET", API + "/transfer/code/info", request -> {
            JsonObject code = find(arr("codes"), "encode", request.params.get("code"));
            if (code == null) return backend.envelope(404, "Invalid code", null);
            JsonObject info = new JsonObject();
            info.addProperty("amount", str(code, "amount"));
            info.addProperty("remark", str(code, "remark"));
            info.add("receiver", receiver(member(str(code, "member_id"))));
            info.add("payer", payer());
            return backend.ok(info);
        });
        backend.route("POST", API + "/transfer/code/pay", request -> {
            JsonObject code = find(arr("codes"), "encode", request.params.get("code"));
            if (code == null) return backend.envelope(404, "Invalid code", null);
            return transfer(request, member(str(code, "member_id")), 1);
        });
        backend.route("GET", API + "/transfer/detail", request -> {
            JsonObject t = find(arr("transfers"), "id", request.params.get("transfer_id"));
            return t == null ? backend.envelope(404, "Transfer not found", null) : backend.ok(t);
        });
        backend.route("GET", API + "/transfer/code/receive/history", request -> {
            String month = request.params.getOrDefault("month", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("received_transfers")) {
                if (month.isEmpty() || str(e.getAsJsonObject(), "created_at").startsWith(month)) list.add(e);
            }
            return backend.ok(page(list, request, "list"));
        });

        // Red packets (e-angbao)
        backend.route("GET", API + "/eangbao/gongxifacai", request -> backend.ok(obj("gongxifacai")));
        backend.route("GET", API + "/eangbao/cover-index", request -> {
            boolean recommend = "1".equals(request.params.get("recommend"));
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("covers")) {
                if (!recommend || e.getAsJsonObject().get("recommend").getAsInt() == 1) list.add(e);
            }
            return backend.ok(list);
        });
        backend.route("POST", API + "/eangbao/send", this::sendRedpack);
        // The packets of one chat (type 1: with a member, id without "m"; type 2: a group) and their status.
        backend.route("GET", API + "/eangbao/chat-status", request -> {
            String type = request.params.getOrDefault("type", "1");
            String id = request.params.getOrDefault("id", "");
            String me = str(backend.me(), "member_id");
            JsonArray list = new JsonArray();
            for (JsonElement el : arr("eangbao")) {
                JsonObject e = el.getAsJsonObject();
                if (!type.equals(str(e, "target_type"))) continue;
                boolean inChat = "2".equals(type) ? id.equals(str(e, "target_id"))
                        : (id.equals(str(e, "target_id")) && me.equals(str(e, "send_member_id")))
                        || (id.equals(str(e, "send_member_id")) && me.equals(str(e, "target_id")));
                if (!inChat) continue;
                JsonObject status = new JsonObject();
                status.addProperty("eangbao_id", str(e, "id"));
                status.addProperty("status", statusFor(e));
                list.add(status);
            }
            return backend.ok(list);
        });
        backend.route("GET", API + "/eangbao/status", request -> {
            JsonObject e = find(arr("eangbao"), "id", request.params.get("eangbao_id"));
            if (e == null) return backend.envelope(404, "e-Angbao not found", null);
            JsonObject status = sender(e);
            status.addProperty("status", statusFor(e));
            status.addProperty("target_type", e.get("target_type").getAsInt());
            status.addProperty("eangbao_id", str(e, "id"));
            status.addProperty("remark", str(e, "remark"));
            status.add("cover", e.get("cover"));
            return backend.ok(status);
        });
        backend.route("POST", API + "/eangbao/receive", request -> {
            JsonObject e = find(arr("eangbao"), "id", request.params.get("eangbao_id"));
            if (e == null) return backend.envelope(404, "e-Angbao not found", null);
            JsonObject answer = new JsonObject();
            answer.addProperty("e_id", str(e, "id"));
            int status = statusFor(e);
            if (status == 1) {
                BigDecimal money = share(e);
                JsonObject me = backend.me();
                JsonObject r = new JsonObject();
                r.addProperty("member_id", str(me, "member_id"));
                r.addProperty("member_name", str(me, "member_name"));
                r.addProperty("nick_name", str(me, "nick_name"));
                r.addProperty("member_avatar", str(me, "avatar"));
                r.addProperty("news_feed_avatar", str(me, "avatar"));
                r.addProperty("receive_money", fmt(money));
                r.addProperty("created_at", now());
                e.getAsJsonArray("receive").add(r);
                addYYPay(money);
                JsonObject rec = new JsonObject();
                rec.addProperty("id", str(e, "id"));
                rec.addProperty("receive_money", fmt(money));
                rec.addProperty("eangbao_type", e.get("eangbao_type").getAsInt());
                rec.addProperty("target_type", str(e, "target_type"));
                rec.addProperty("send_member_member_name", str(e, "send_member_member_name"));
                rec.addProperty("send_member_nick_name", str(e, "send_member_nick_name"));
                rec.addProperty("created_at", now());
                arr("received_eangbao").add(rec);
                answer.addProperty("receive_money", fmt(money));
                answer.addProperty("status", 2);
            } else {
                answer.addProperty("status", status);
            }
            return backend.ok(answer);
        });
        backend.route("GET", API + "/eangbao/receive-list", request -> {
            JsonObject e = find(arr("eangbao"), "id", request.params.get("eangbao_id"));
            if (e == null) return backend.envelope(404, "e-Angbao not found", null);
            JsonObject d = e.deepCopy();
            BigDecimal got = BigDecimal.ZERO;
            for (JsonElement r : e.getAsJsonArray("receive")) got = got.add(money(str(r.getAsJsonObject(), "receive_money")));
            d.addProperty("receive_money_count", String.valueOf(e.getAsJsonArray("receive").size()));
            d.addProperty("receive_money", fmt(got));
            d.addProperty("opened", e.getAsJsonArray("receive").size());
            d.addProperty("status", statusFor(e) == 1 ? (e.getAsJsonArray("receive").size() > 0 ? 5 : 1) : statusFor(e));
            return backend.ok(d);
        });
        backend.route("GET", API + "/eangbao/sent-record", request -> {
            String year = request.params.getOrDefault("year", "");
            JsonArray list = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            String me = str(backend.me(), "member_id");
            for (JsonElement el : arr("eangbao")) {
                JsonObject e = el.getAsJsonObject();
                if (!me.equals(str(e, "send_member_id")) || !str(e, "created_at").startsWith(year)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", str(e, "id"));
                item.addProperty("money", str(e, "amount"));
                item.addProperty("refund_amount", "0.00");
                item.addProperty("eangbao_type", e.get("eangbao_type").getAsInt());
                item.addProperty("target_type", str(e, "target_type"));
                item.addProperty("send_member_member_name", str(e, "send_member_member_name"));
                item.addProperty("send_member_nick_name", str(e, "send_member_nick_name"));
                item.addProperty("quantity", e.get("quantity").getAsInt());
                item.addProperty("receive", e.getAsJsonArray("receive").size());
                item.addProperty("created_at", str(e, "created_at"));
                list.add(item);
                total = total.add(money(str(e, "amount")));
            }
            JsonObject result = page(list, request, "list");
            JsonObject member = backend.me();
            result.addProperty("member_name", str(member, "member_name"));
            result.addProperty("nick_name", str(member, "nick_name"));
            result.addProperty("member_avatar", str(member, "avatar"));
            result.addProperty("news_feed_avatar", str(member, "avatar"));
            result.addProperty("total_send", String.valueOf(list.size()));
            result.addProperty("total_amount", fmt(total));
            result.addProperty("refund_amount", "0.00");
            return backend.ok(result);
        });
        backend.route("GET", API + "/eangbao/received-record", request -> {
            String year = request.params.getOrDefault("year", "");
            JsonArray list = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement el : arr("received_eangbao")) {
                if (!str(el.getAsJsonObject(), "created_at").startsWith(year)) continue;
                list.add(el);
                total = total.add(money(str(el.getAsJsonObject(), "receive_money")));
            }
            JsonObject result = page(list, request, "list");
            JsonObject me = backend.me();
            result.addProperty("member_name", str(me, "member_name"));
            result.addProperty("member_nick_name", str(me, "nick_name"));
            result.addProperty("member_avatar", str(me, "avatar"));
            result.addProperty("news_feed_avatar", str(me, "avatar"));
            result.addProperty("total_send", String.valueOf(list.size()));
            result.addProperty("total_amount", fmt(total));
            result.addProperty("luckiest_count", "0");
            return backend.ok(result);
        });

        // Nearby merchants
        backend.route("GET", API + "/yypay/employer/index", request -> {
            JsonObject index = new JsonObject();
            index.add("banner", arr("banners"));
            index.add("employer", nearest(arr("employers"), 5));
            index.add("industry", arr("industries"));
            return backend.ok(index);
        });
        backend.route("GET", API + "/yypay/yypay-employer/list", request -> {
            String keyword = request.params.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
            String industry = request.params.getOrDefault("industry_id", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("employers")) {
                JsonObject m = e.getAsJsonObject();
                if (!industry.isEmpty() && !industry.equals(str(m, "industry_id"))) continue;
                if (!str(m, "employer_name").toLowerCase(Locale.ROOT).contains(keyword)) continue;
                list.add(m);
            }
            return backend.ok(page(list, request, "list"));
        });
        backend.route("GET", API + "/yypay/yypay-employer/subset", request -> {
            JsonArray list = new JsonArray();
            String parent = request.params.getOrDefault("employer_id", "");
            for (JsonElement e : arr("employers")) {
                if (parent.equals(str(e.getAsJsonObject(), "parent_id"))) list.add(e);
            }
            return backend.ok(list);
        });
        backend.route("GET", API + "/yypay/yypay-employer/detail", request -> {
            JsonObject m = find(arr("employers"), "employer_id", request.params.get("employer_id"));
            if (m == null) return backend.envelope(404, "Merchant not found", null);
            JsonObject d = m.deepCopy();
            d.addProperty("logo", str(m, "employer_logo"));
            d.addProperty("address", str(m, "employer_address"));
            d.add("yypay_promotion", m.get("promotion"));
            d.add("promotion", new JsonArray());
            return backend.ok(d);
        });

        // Vouchers
        backend.route("GET", MEMBER_API + "/voucher/gain", request -> {
            String status = request.params.getOrDefault("status", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("vouchers")) {
                if (status.isEmpty() || status.equals(str(e.getAsJsonObject(), "use_status"))) list.add(e);
            }
            return backend.ok(page(list, request, "data"));
        });
        backend.route("GET", MEMBER_API + "/voucher/info", request -> {
            JsonObject v = find(arr("vouchers"), "member_voucher_id", request.params.get("member_voucher_id"));
            return v == null ? backend.envelope(404, "Voucher not found", null) : backend.ok(v);
        });
        backend.route("GET", MEMBER_API + "/voucher/more-location", request -> {
            JsonObject v = find(arr("vouchers"), "member_voucher_id", request.params.get("member_voucher_id"));
            if (v == null) return backend.envelope(404, "Voucher not found", null);
            JsonArray list = new JsonArray();
            for (JsonElement l : arr("voucher_locations")) {
                if (str(v, "supplier_id").equals(str(l.getAsJsonObject(), "supplier_id"))) list.add(l);
            }
            return backend.ok(list);
        });
        backend.route("GET", MEMBER_API + "/voucher/scan", request -> {
            String supplier = request.params.getOrDefault("supplier_id", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("vouchers")) {
                JsonObject v = e.getAsJsonObject();
                if (supplier.equals(str(v, "supplier_id")) && "0".equals(str(v, "use_status"))) list.add(v);
            }
            return backend.ok(list);
        });
        backend.route("GET", MEMBER_API + "/voucher/conversion", request -> {
            JsonObject v = find(arr("vouchers"), "member_voucher_id", request.params.get("member_voucher_id"));
            if (v == null || !str(v, "supplier_id").equals(request.params.getOrDefault("supplier_id", ""))) {
                return backend.envelope(404, "This voucher can't be redeemed here", null);
            }
            if (!"0".equals(str(v, "use_status"))) return backend.envelope(422, "This voucher has been used", null);
            v.addProperty("use_status", "1");
            v.addProperty("redeem_at", now());
            return backend.ok(v);
        });
    }

    // ---- records

    /** The member's own records (balance, password, cards, history ...). */
    private JsonObject data() {
        return MemberRecords.mine(backend, "yypay");
    }

    /** What all members share: red packets, receive codes, covers, merchants. */
    private JsonObject shared() {
        return backend.store().get("yypay").getAsJsonObject();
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
        JsonObject ids = obj("next_ids");
        int n = ids.has(kind) ? ids.get(kind).getAsInt() : 100;
        ids.addProperty(kind, n + 1);
        return n;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.replace(",", "").trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long epochSeconds(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** One page of list in the app's paging fields; cur_page and page_size come from the request. */
    private static JsonObject page(JsonArray list, StubBackend.Request request, String listKey) {
        int cur = Math.max(1, parse(request.params.get("cur_page"), 1));
        int size = Math.max(1, parse(request.params.get("page_size"), 20));
        JsonArray slice = new JsonArray();
        for (int i = (cur - 1) * size; i < list.size() && i < cur * size; i++) slice.add(list.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("count", list.size());
        page.addProperty("pageSize", size);
        page.addProperty("curPage", cur);
        page.addProperty("countPage", (list.size() + size - 1) / size);
        page.add(listKey, slice);
        return page;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonArray nearest(JsonArray employers, int max) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < employers.size() && list.size() < max; i++) {
            if (str(employers.get(i).getAsJsonObject(), "parent_id").isEmpty()) list.add(employers.get(i));
        }
        return list;
    }

    // ---- payments

    /** Null when the posted payment password is right (or a device key confirmed it), else the message. */
    private String checkPassword(StubBackend.Request request) {
        if ("2".equals(request.params.get("verify_type")) && !request.params.getOrDefault("avoid_key", "").isEmpty()) {
            return null;
        }
        String password = request.params.get("payment_password");
        if (password == null || password.isEmpty()) return "Please enter your payment password";
        return password.equals(str(data(), "payment_password")) ? null : "Incorrect payment password";
    }

    /**
     * Another module's purchase paid with YY Pay (a promotion): checks the payment password (or device key), takes the
     * amount off the YY Pay balance and lists it in the YY Pay history. Null when paid, else why not.
     */
    static String payFor(StubBackend backend, StubBackend.Request request, BigDecimal amount, String title) {
        // YY Pay's records are the store's, so a view of them made here is the wallet its own pages read
        YYPayEndpoints yypay = new YYPayEndpoints();
        yypay.backend = backend;
        String wrong = yypay.checkPassword(request);
        if (wrong != null) return wrong;
        if (!yypay.pay(amount)) return "Insufficient YY Pay balance";
        yypay.transaction("yyPayment", title, amount.negate());
        return null;
    }

    private void addYYPay(BigDecimal amount) {
        addYYPay(data(), amount);
    }

    /** Adds amount to the YY Pay balance of those records (a member's). */
    private static void addYYPay(JsonObject records, BigDecimal amount) {
        JsonObject balance = records.getAsJsonObject("balance");
        balance.addProperty("yypay_total", fmt(money(str(balance, "yypay_total")).add(amount)));
    }

    /** Takes amount off the YY Pay balance; false when the balance is too low. */
    private boolean pay(BigDecimal amount) {
        JsonObject balance = obj("balance");
        BigDecimal total = money(str(balance, "yypay_total"));
        if (total.compareTo(amount) < 0) return false;
        balance.addProperty("yypay_total", fmt(total.subtract(amount)));
        return true;
    }

    /** A new transaction, listed first; amount is positive for money in and negative for money out. */
    private JsonObject transaction(String type, String title, BigDecimal amount) {
        return transaction(data(), type, title, amount);
    }

    /** A new transaction in those records (a member's), listed first. */
    private JsonObject transaction(JsonObject records, String type, String title, BigDecimal amount) {
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(nextId("transaction")));
        t.addProperty("transaction_id", "T" + t.get("id").getAsString());
        t.addProperty("type", type);
        t.addProperty("title", title);
        t.addProperty("name", title);
        t.addProperty("created_at", now());
        t.addProperty("salary_amount", fmt(amount));
        t.addProperty("final_amount", fmt(amount.abs()));
        t.addProperty("image", "");
        t.addProperty("employer", "");
        JsonArray list = new JsonArray();
        list.add(t);
        list.addAll(records.getAsJsonArray("transactions"));
        records.add("transactions", list);
        return t;
    }

    private static JsonObject postedCard(StubBackend.Request request) {
        JsonObject card = new JsonObject();
        card.addProperty("number", request.params.getOrDefault("number", ""));
        card.addProperty("month", request.params.getOrDefault("exp_month", "") + "/" + request.params.getOrDefault("exp_year", ""));
        card.addProperty("cvv", request.params.getOrDefault("cvv", ""));
        card.addProperty("card_name", request.params.getOrDefault("type", ""));
        card.addProperty("status", "1".equals(request.params.get("status")) ? "1" : "0");
        return card;
    }

    private static String invalidCard(String number, String cvv) {
        if (number == null || !number.replace(" ", "").matches("\\d{13,19}")) return "Invalid card number";
        if (cvv == null || !cvv.matches("\\d{3,4}")) return "Invalid CVV";
        return null;
    }

    private StubBackend.Answer chargeAnswer(JsonObject card, String amount, boolean saveCard) {
        JsonObject answer = new JsonObject();
        String declined = CardService.charge(amount, card);
        if (declined != null) {
            answer.addProperty("status", "requires_payment_method");
            answer.addProperty("error", declined);
            return backend.ok(answer);
        }
        BigDecimal value = money(amount);
        addYYPay(value);
        String number = str(card, "number");
        String last4 = number.length() >= 4 ? number.substring(number.length() - 4) : number;
        JsonObject t = transaction("chargeFromStripe", "Top up from card", value);
        t.addProperty("card_brand", str(card, "card_name"));
        t.addProperty("last4", last4);
        if (saveCard && find(arr("cards"), "number", number) == null) {
            JsonObject saved = card.deepCopy();
            saved.addProperty("id", String.valueOf(nextId("card")));
            saved.addProperty("status", arr("cards").size() == 0 ? "1" : "0");
            saved.addProperty("save_card", 1);
            arr("cards").add(saved);
        }
        JsonObject details = new JsonObject();
        JsonObject c = new JsonObject();
        c.addProperty("brand", str(card, "card_name"));
        c.addProperty("last4", last4);
        details.add("card", c);
        answer.addProperty("status", "succeeded");
        answer.addProperty("id", str(t, "id"));
        answer.addProperty("created_at", str(t, "created_at"));
        // the card service counts in cents
        answer.addProperty("amount", value.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString());
        answer.add("payment_method_details", details);
        return backend.ok(answer);
    }

    /** Binding answer (a flat bean): the card is saved only when the card service accepts its hold. */
    private StubBackend.Answer bindAnswer(JsonObject card) {
        JsonObject answer = new JsonObject();
        String declined = CardService.charge("0.00", card);
        if (declined != null) {
            answer.addProperty("status", "requires_payment_method");
            answer.addProperty("error", declined);
            return flat(answer);
        }
        JsonObject saved = find(arr("cards"), "number", str(card, "number"));
        if (saved == null) {
            saved = card.deepCopy();
            saved.addProperty("id", String.valueOf(nextId("card")));
            saved.addProperty("save_card", 1);
            arr("cards").add(saved);
        }
        if (arr("cards").size() == 1 || "1".equals(str(card, "status"))) {
            for (JsonElement other : arr("cards")) other.getAsJsonObject().addProperty("status", "0");
            saved.addProperty("status", "1");
        }
        answer.addProperty("status", "succeeded");
        return flat(answer);
    }

    /** The answer for calls whose bean is the envelope itself: code, message and the fields side by side. */
    private StubBackend.Answer flat(JsonObject fields) {
        JsonObject body = fields.deepCopy();
        body.addProperty("code", 200);
        body.addProperty("message", "success");
        return new StubBackend.Answer(200, backend.gson().toJson(body));
    }

    // ---- invoices

    private StubBackend.Answer invoice(String kind, String id) {
        JsonObject inv = find(arr("invoices"), "id", id);
        if (inv == null || !kind.equals(str(inv, "kind"))) return backend.envelope(404, "Order not found", null);
        return backend.ok(inv);
    }

    // ---- transfers

    private JsonObject member(String id) {
        if (id == null) return null;
        // a chat's transfer names the peer by its chat identifier, "m" + member id
        if (id.startsWith("m")) id = id.substring(1);
        if (id.equals(str(backend.me(), "member_id"))) return backend.me();
        return find(backend.members(), "member_id", id);
    }

    private static JsonObject receiver(JsonObject member) {
        JsonObject r = new JsonObject();
        if (member == null) return r;
        r.addProperty("member_id", parse(str(member, "member_id"), 0));
        r.addProperty("nick_name", str(member, "nick_name"));
        r.addProperty("name", str(member, "member_name"));
        r.addProperty("avatar", str(member, "avatar"));
        r.addProperty("mobile", str(member, "member_mobile"));
        return r;
    }

    private JsonObject payer() {
        JsonObject p = new JsonObject();
        p.addProperty("member_id", parse(str(backend.me(), "member_id"), 0));
        p.addProperty("yypay", str(obj("balance"), "yypay_total"));
        return p;
    }

    private StubBackend.Answer transfer(StubBackend.Request request, JsonObject receiver, int source) {
        String wrong = checkPassword(request);
        if (wrong != null) return backend.envelope(422, wrong, null);
        if (receiver == null) return backend.envelope(404, "Member not found", null);
        BigDecimal amount = money(request.params.getOrDefault("amount", "0"));
        if (amount.signum() <= 0) return backend.envelope(422, "Enter an amount", null);
        if (!pay(amount)) return backend.envelope(422, "Insufficient YY Pay balance", null);
        JsonObject me = backend.me();
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(nextId("transfer")));
        t.addProperty("amount", fmt(amount));
        t.addProperty("remark", request.params.getOrDefault("remark", ""));
        t.addProperty("created_at", now());
        t.addProperty("member_name", str(me, "member_name"));
        t.addProperty("nick_name", str(me, "nick_name"));
        t.addProperty("news_feed_avatar", str(me, "avatar"));
        t.addProperty("receiver_member_id", str(receiver, "member_id"));
        t.addProperty("receiver_member_name", str(receiver, "member_name"));
        t.addProperty("receiver_nick_name", str(receiver, "nick_name"));
        t.addProperty("receiver_member_mobile", str(receiver, "member_mobile"));
        arr("transfers").add(t);
        transaction("transfer", "Transfer to " + str(receiver, "member_name"), amount.negate());
        // the money goes into the receiver's YY Pay and shows in the receiver's history and receive history
        JsonObject theirs = MemberRecords.of(backend, "yypay", str(receiver, "member_id"));
        addYYPay(theirs, amount);
        transaction(theirs, "transfer", "Transfer from " + str(me, "member_name"), amount);
        JsonObject received = new JsonObject();
        received.addProperty("id", str(t, "id"));
        received.addProperty("payer_member_id", str(me, "member_id"));
        received.addProperty("created_at", str(t, "created_at"));
        received.addProperty("amount", fmt(amount));
        received.addProperty("payer_avatar", str(me, "avatar"));
        received.addProperty("payer_member_name", str(me, "member_name"));
        theirs.getAsJsonArray("received_transfers").add(received);
        JsonObject result = new JsonObject();
        result.addProperty("id", str(t, "id"));
        result.addProperty("amount", fmt(amount));
        result.addProperty("remark", str(t, "remark"));
        result.addProperty("receiver_member_name", str(receiver, "member_name"));
        result.addProperty("receiver_nick_name", str(receiver, "nick_name"));
        result.addProperty("source", source);
        return backend.ok(result);
    }

    // ---- red packets

    private StubBackend.Answer sendRedpack(StubBackend.Request request) {
        String wrong = checkPassword(request);
        if (wrong != null) return backend.envelope(422, wrong, null);
        BigDecimal amount = money(request.params.getOrDefault("amount", "0"));
        int quantity = parse(request.params.get("quantity"), 0);
        if (amount.signum() <= 0 || quantity <= 0) return backend.envelope(422, "Enter the amount and quantity", null);
        if (amount.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(quantity))) < 0) {
            return backend.envelope(422, "Each e-Angbao needs at least 0.01", null);
        }
        JsonObject cover = find(arr("covers"), "id", request.params.get("cover_id"));
        if (!pay(amount)) return backend.envelope(422, "Insufficient YY Pay balance", null);
        JsonObject me = backend.me();
        JsonObject e = new JsonObject();
        e.addProperty("id", String.valueOf(nextId("eangbao")));
        e.addProperty("send_member_id", str(me, "member_id"));
        e.addProperty("send_member_member_name", str(me, "member_name"));
        e.addProperty("send_member_nick_name", str(me, "nick_name"));
        e.addProperty("send_member_member_avatar", str(me, "avatar"));
        e.addProperty("send_member_news_feed_avatar", str(me, "avatar"));
        e.addProperty("remark", request.params.getOrDefault("remark", ""));
        e.addProperty("amount", fmt(amount));
        e.addProperty("quantity", quantity);
        e.addProperty("eangbao_type", parse(request.params.get("eangbao_type"), 1));
        e.addProperty("target_type", parse(request.params.get("target_type"), 1));
        e.addProperty("target_id", request.params.getOrDefault("target_id", ""));
        e.addProperty("created_at", now());
        JsonObject c = new JsonObject();
        c.addProperty("cover", cover == null ? "" : str(cover, "cover"));
        c.addProperty("opened", cover == null ? "" : str(cover, "opened"));
        e.add("cover", c);
        e.add("receive", new JsonArray());
        arr("eangbao").add(e);
        transaction("eangbaoSend", "e-Angbao", amount.negate());
        JsonObject sent = new JsonObject();
        sent.addProperty("id", str(e, "id"));
        sent.addProperty("remark", str(e, "remark"));
        sent.add("cover", c);
        return backend.ok(sent);
    }

    private static JsonObject sender(JsonObject e) {
        JsonObject s = new JsonObject();
        for (String k : new String[]{"send_member_member_name", "send_member_nick_name", "send_member_member_avatar", "send_member_news_feed_avatar"}) {
            s.addProperty(k, str(e, k));
        }
        return s;
    }

    /** 1 can open, 2 this member opened it, 3 expired, 4 all taken by others. */
    private int statusFor(JsonObject e) {
        String me = str(backend.me(), "member_id");
        JsonArray receive = e.getAsJsonArray("receive");
        for (JsonElement r : receive) {
            if (me.equals(str(r.getAsJsonObject(), "member_id"))) return 2;
        }
        if (e.has("expired") && e.get("expired").getAsBoolean()) return 3;
        if (me.equals(str(e, "send_member_id")) && e.get("target_type").getAsInt() == 1) return 4;
        return receive.size() >= e.get("quantity").getAsInt() ? 4 : 1;
    }

    /** The next share: identical packets split evenly; random ones take a varying part of what is left. */
    private static BigDecimal share(JsonObject e) {
        BigDecimal total = money(str(e, "amount"));
        int quantity = e.get("quantity").getAsInt();
        JsonArray receive = e.getAsJsonArray("receive");
        BigDecimal taken = BigDecimal.ZERO;
        for (JsonElement r : receive) taken = taken.add(money(str(r.getAsJsonObject(), "receive_money")));
        BigDecimal left = total.subtract(taken);
        int remaining = quantity - receive.size();
        if (remaining <= 1) return left;
        if (e.get("eangbao_type").getAsInt() != 2) {
            return total.divide(BigDecimal.valueOf(quantity), 2, RoundingMode.DOWN);
        }
        // random: between 0.01 and twice the average of what is left, from the packet id and position
        BigDecimal average = left.divide(BigDecimal.valueOf(remaining), 2, RoundingMode.DOWN);
        long seed = (str(e, "id") + ":" + receive.size()).hashCode() & 0xffff;
        BigDecimal part = average.multiply(BigDecimal.valueOf(2 * (seed % 100) + 1)).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN);
        BigDecimal max = left.subtract(new BigDecimal("0.01").multiply(BigDecimal.valueOf(remaining - 1)));
        if (part.compareTo(new BigDecimal("0.01")) < 0) part = new BigDecimal("0.01");
        return part.min(max);
    }
}
