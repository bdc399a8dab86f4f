// Stand-in backend endpoints of the country modules (Malaysia, Hong Kong,
// Thailand): the country home page data, Malaysia's clock in / out with the goods count of a shift,
// the e-signature, the improved additional info, the weekly complete-job rewards, the monthly tax list and customer service; Hong Kong's
// cooperating merchants, the training videos and the skills it saves (in the member's record, so the profile
// shows them); Thailand's no-criminal-record papers. Records come from stubs/backend/data/malaysia-hongkong-thailand.json;
// what the app posts is stored there and shows in the later reads.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend;

public class MalaysiaHongKongThailandEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";
    private static final Pattern GOODS = Pattern.compile("goods\\[(\\d+)]\\[(\\w+)]");
    private static final Pattern INDEXED = Pattern.compile("(\\w+)\\[(\\d+)]");

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;

        // The home page of the country modules (banners, job lists, merchants, tips). The category tiles are the
        // theme of the member's country (by the calling code of the member's mobile number), else of the home that
        // asks (Hong Kong's asks in version 16), else the full list: each home reads its tiles by position, in its
        // own order.
        routeOnce("GET", API + "/home/index", r -> {
            JsonObject home = data().getAsJsonObject("home").deepCopy();
            JsonObject themes = data().getAsJsonObject("themes");
            String mobile = backend.member(r).get("member_mobile").getAsString();
            String country = r.headers.getOrDefault("accept", "").contains("v16+json") ? "852" : "default";
            for (String code : themes.keySet()) {
                if (mobile.startsWith("+" + code)) country = code;
            }
            home.add("theme", themes.get(country));
            // the job rows (seeded as job ids) are the job records: their title, employer, day, rate and estimate
            for (Map.Entry<String, JsonElement> list : home.getAsJsonObject("ad_hoc_job").entrySet()) {
                JsonArray rows = new JsonArray();
                for (JsonElement id : list.getValue().getAsJsonArray()) rows.add(jobRow(PartTimeJobDetailRoutes.job(backend, id.getAsString())));
                list.setValue(rows);
            }
            return backend.ok(home);
        });

        // The page of a home's job tip (its url, /job-tips/ID.html) and its comments page, as the articles' pages.
        backend.route("GET", "/job-tips/*", r -> {
            for (JsonElement e : data().getAsJsonObject("home").getAsJsonArray("job_tips")) {
                JsonObject tip = e.getAsJsonObject();
                if (r.path.equals("/job-tips/" + tip.get("id").getAsString() + ".html")) return AppShellEndpoints.page(tip);
                if (r.path.equals("/job-tips/" + tip.get("id").getAsString() + "-comments.html")) return AppShellEndpoints.comments(tip);
            }
            return backend.envelope(404, "The article does not exist", null);
        });

        // Goods of a shift: every good, and those counted at clock in.
        backend.route("GET", API + "/schedule/goods", r -> {
            JsonObject schedule = schedule(r.params.get("s_id"));
            if (schedule == null) {
                return backend.envelope(404, "No such shift", null);
            }
            return backend.ok(schedule);
        });
        // Clock in (type 1) or out (type 2) with the face photo, the shelf photos and the count of
        // each good; the counted goods become the shift's "checked" list.
        backend.route("POST", API + "/schedule/check", r -> {
            JsonObject schedule = schedule(r.params.get("s_id"));
            String type = r.params.getOrDefault("type", "");
            if (schedule == null) {
                return backend.envelope(404, "No such shift", null);
            }
            if (!type.equals("1") && !type.equals("2")) {
                return backend.envelope(422, "Unknown clock type", null);
            }
            if (type.equals("2") && !schedule.has("clock_in")) {
                return backend.envelope(422, "Please clock in first", null);
            }
            JsonArray checked = new JsonArray();
            for (Map.Entry<Integer, Map<String, String>> row : indexedRows(r.params).entrySet()) {
                JsonObject good = find(schedule.getAsJsonArray("goods"), "goods_id", row.getValue().get("goods_id"));
                if (good == null) {
                    return backend.envelope(422, "Unknown goods", null);
                }
                JsonObject count = good.deepCopy();
                count.addProperty("quantity", row.getValue().get("quantity"));
                if (row.getValue().containsKey("replenish_quantity")) {
                    count.addProperty("quantity_replenishment", row.getValue().get("replenish_quantity"));
                }
                checked.add(count);
            }
            schedule.add("checked", checked);
            schedule.addProperty(type.equals("1") ? "clock_in" : "clock_out", r.params.getOrDefault("face_image_url", ""));
            // the time the member's schedule shows on its clock in / out button
            java.util.Date now = new java.util.Date();
            schedule.addProperty(type.equals("1") ? "clock_in_time" : "clock_out_time",
                    new java.text.SimpleDateFormat("HH:mm", java.util.Locale.ENGLISH).format(now));
            // and the day and time its attendance record shows
            schedule.addProperty(type.equals("1") ? "clock_in_at" : "clock_out_at",
                    new java.text.SimpleDateFormat("dd MMM yyyy HH:mm", java.util.Locale.ENGLISH).format(now));
            return backend.envelope(200, type.equals("1") ? "Clocked in" : "Clocked out", null);
        });

        // Malaysia's e-signature (a picture file "signature"), kept per member; the profile's info shows it.
        backend.route("POST", API + "/info/signature", r -> {
            String file = r.params.getOrDefault("signature", "");
            if (file.isEmpty()) {
                return backend.envelope(422, "Please sign first", null);
            }
            data().getAsJsonObject("signatures").addProperty(member(r), "/signatures/" + file);
            ProfileEndpoints.info(backend.member(r)).addProperty("info_signature", "/signatures/" + file);
            return backend.envelope(200, "success", null);
        });

        // Malaysia's "improve additional info" (e-mail, birthday, NRIC pictures, signature): kept in the
        // member's profile as /profile/update does, answered with the profile as GET /info gives it.
        backend.route("POST", API + "/additional/info", r -> {
            if (r.params.getOrDefault("member_email", "").isEmpty() || r.params.getOrDefault("member_birthday", "").isEmpty()) {
                return backend.envelope(422, "Please fill in your e-mail and birthday", null);
            }
            StubBackend.Answer updated = backend.route("POST", API + "/profile/update").handle(r);
            if (updated.status != 200) {
                return updated;
            }
            return backend.route("GET", API + "/info").handle(r);
        });

        // Weekly complete-job rewards, page by page, and receiving one (the member's copy of the weeks).
        backend.route("GET", API + "/payment/week-complete-reward", r -> backend.ok(page(weeks(r), r)));
        backend.route("POST", API + "/payment/week-complete-reward/receive", r -> {
            JsonObject week = find(weeks(r), "id", r.params.get("id"));
            if (week == null) {
                return backend.envelope(404, "No such reward", null);
            }
            if (week.get("received").getAsBoolean()) {
                return backend.envelope(422, "This reward has been received", null);
            }
            week.addProperty("received", true);
            return backend.ok(new JsonObject());
        });

        // Monthly tax (this path has no /index.php prefix in the app).
        backend.route("GET", "/api/employee/e-wallet/payment/tax", r ->
                backend.ok(page(data().getAsJsonArray("tax"), r)));

        // Customer service channels, and a tap on one of them (counted).
        backend.route("GET", API + "/customer-service/index", r -> backend.ok(data().getAsJsonArray("customer_service")));
        backend.route("POST", API + "/customer-service/click", r -> {
            JsonObject channel = find(data().getAsJsonArray("customer_service"), "id", r.params.get("type_id"));
            if (channel == null) {
                return backend.envelope(404, "No such service", null);
            }
            channel.addProperty("clicks", channel.get("clicks").getAsInt() + 1);
            return backend.ok(new JsonObject());
        });

        // Hong Kong cooperating merchants: the list, one advertisement, and "interested" (1 WhatsApp,
        // 2 phone) kept per advertisement.
        backend.route("GET", API + "/cooperative/merchants", r ->
                backend.ok(page(data().getAsJsonObject("home").getAsJsonArray("cooperating_merchant"), r)));
        backend.route("GET", API + "/advertise/detail", r -> {
            JsonObject ad = find(data().getAsJsonObject("home").getAsJsonArray("cooperating_merchant"), "id", r.params.get("id"));
            return ad == null ? backend.envelope(404, "No such advertisement", null) : backend.ok(ad);
        });
        backend.route("POST", API + "/advertise/interested", r -> {
            if (find(data().getAsJsonObject("home").getAsJsonArray("cooperating_merchant"), "id", r.params.get("id")) == null) {
                return backend.envelope(404, "No such advertisement", null);
            }
            JsonObject interest = new JsonObject();
            interest.addProperty("id", r.params.get("id"));
            interest.addProperty("type", r.params.getOrDefault("type", ""));
            data().getAsJsonArray("advertise_interested").add(interest);
            return backend.envelope(200, "success", null);
        });

        // A contact with a cooperating merchant from its job's page (source 1 WhatsApp, 2 phone).
        backend.route("POST", API + "/cooperative/merchants/interested", r -> {
            String employer = r.params.getOrDefault("employer_admin_id", "");
            String job = r.params.getOrDefault("job_id", "");
            if (employer.isEmpty() || job.isEmpty()) {
                return backend.envelope(422, "Unknown merchant or job", null);
            }
            JsonObject contact = new JsonObject();
            contact.addProperty("employer_admin_id", employer);
            contact.addProperty("job_id", job);
            contact.addProperty("source", r.params.getOrDefault("source", ""));
            data().getAsJsonArray("merchant_contacts").add(contact);
            return backend.ok(new JsonObject());
        });

        // Training videos: the categories, and a category's videos page by page.
        routeOnce("GET", API + "/train/category", r -> backend.ok(data().getAsJsonArray("train_categories")));
        routeOnce("GET", API + "/train/video", r -> {
            JsonArray videos = new JsonArray();
            for (JsonElement v : data().getAsJsonArray("train_videos")) {
                if (v.getAsJsonObject().get("category_id").getAsString().equals(r.params.getOrDefault("category_id", ""))) {
                    videos.add(v);
                }
            }
            return backend.ok(page(videos, r));
        });

        // Hong Kong skills: the skills and the wanted work types of the member (skills[i],
        // desire_skills[i]); at least one of each.
        backend.route("POST", API + "/skills/store", r -> {
            JsonArray skills = indexed(r.params, "skills");
            JsonArray desire = indexed(r.params, "desire_skills");
            if (skills.size() == 0 || desire.size() == 0) {
                return backend.envelope(422, "Please select your skills and the work you are looking for", null);
            }
            backend.member(r).add("skills", skills);
            backend.member(r).add("desire_skills", desire);
            return backend.envelope(200, "success", null);
        });

        // Hong Kong additional info: the education levels its picker offers (the saved one is the profile's education)
        backend.route("GET", API + "/education/list", r -> backend.ok(data().getAsJsonArray("educations")));

        // Thailand no-criminal-record papers (image[i]): kept per member, waiting for review.
        backend.route("POST", API + "/no-criminal-record", r -> {
            JsonArray papers = indexed(r.params, "image");
            if (papers.size() == 0) {
                return backend.envelope(422, "Please upload your no-criminal record", null);
            }
            JsonObject record = new JsonObject();
            record.add("papers", papers);
            record.addProperty("reject_reason", "");
            record.addProperty("status", 1);
            data().getAsJsonObject("no_criminal_records").add(member(r), record);
            return backend.ok(record);
        });
    }

    /** A home page's row of a job record. */
    private static JsonObject jobRow(JsonObject job) {
        JsonObject d = job.getAsJsonObject("description");
        JsonObject row = new JsonObject();
        row.addProperty("job_id", job.get("job_id").getAsString());
        row.add("job_title", job.get("job_title"));
        row.add("job_image", d.get("job_image"));
        row.add("job_date", job.get("job_date"));
        row.add("job_hour_rate", d.get("hourly_rate"));
        row.add("job_unit", d.get("job_unit"));
        row.add("estimated_salary", d.get("estimated_salary"));
        row.add("client", job.get("company_name"));
        row.addProperty("is_full", job.get("is_full").getAsString());
        row.add("tag", d.get("job_industry_name"));
        return row;
    }

    /** The member's weekly rewards, copied from the seeded weeks on first use. */
    private synchronized JsonArray weeks(StubBackend.Request r) {
        JsonObject all = data().has("member_weeks") ? data().getAsJsonObject("member_weeks") : new JsonObject();
        data().add("member_weeks", all);
        if (!all.has(member(r))) all.add(member(r), data().getAsJsonArray("weekly_rewards").deepCopy());
        return all.getAsJsonArray(member(r));
    }

    /** Registers the route unless another endpoint class already answers it. */
    private void routeOnce(String method, String path, StubBackend.Handler handler) {
        if (backend.route(method, path) == null) {
            backend.route(method, path, handler);
        }
    }

    private JsonObject data() {
        return backend.store().get("malaysia-hongkong-thailand").getAsJsonObject();
    }

    private JsonObject schedule(String sId) {
        JsonObject schedules = data().getAsJsonObject("schedules");
        return sId != null && schedules.has(sId) ? schedules.getAsJsonObject(sId) : null;
    }

    /** The member's key (StubBackend.memberKey). */
    private String member(StubBackend.Request r) {
        return backend.memberKey(r);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** {"count":n,"list":[...]} of page cur_page (from 1) with page_size items (10 by default). */
    private static JsonObject page(JsonArray all, StubBackend.Request r) {
        int cur = parse(r.params.get("cur_page"), 1);
        int size = parse(r.params.get("page_size"), 10);
        JsonArray list = new JsonArray();
        for (int i = (cur - 1) * size; i < all.size() && i < cur * size; i++) {
            if (i >= 0) {
                list.add(all.get(i));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", all.size());
        page.add("list", list);
        return page;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The rows goods[i][field] of a form, by index. */
    private static Map<Integer, Map<String, String>> indexedRows(Map<String, String> params) {
        Map<Integer, Map<String, String>> rows = new TreeMap<>();
        for (Map.Entry<String, String> p : params.entrySet()) {
            Matcher m = GOODS.matcher(p.getKey());
            if (m.matches()) {
                rows.computeIfAbsent(Integer.parseInt(m.group(1)), k -> new TreeMap<>()).put(m.group(2), p.getValue());
            }
        }
        return rows;
    }

    /** The values name[i] of a form, in index order. */
    private static JsonArray indexed(Map<String, String> params, String name) {
        Map<Integer, String> values = new TreeMap<>();
        for (Map.Entry<String, String> p : params.entrySet()) {
            Matcher m = INDEXED.matcher(p.getKey());
            if (m.matches() && m.group(1).equals(name)) {
                values.put(Integer.parseInt(m.group(2)), p.getValue());
            }
        }
        JsonArray out = new JsonArray();
        values.values().forEach(out::add);
        return out;
    }
}
