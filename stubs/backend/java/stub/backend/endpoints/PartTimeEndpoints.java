// Stand-in backend endpoints of com.sollerex.component_parttime (part-time jobs): the main shell's
// training status, UTR tip and VIP-job alert; my availability (days, detail, save, delete and the
// employers to be interested in); the incentive programme and its history, referrals and reviews;
// clothing size, typhoid vaccine and Thailand experience (also added to the member's profile read);
// employer subscriptions; scanning a job's QR
// code to sign in/out; e-angbao red packets (and the banner of those members received). Seeded from stubs/backend/data/parttime.json; what the
// app posts (availability, sizes, certificates, experiences, subscriptions, signs) is kept and shows
// in the later reads.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.StubBackend;

public class PartTimeEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    /** What one member (StubBackend.memberKey) has saved. */
    static class State {
        /** Availability records by date ("yyyy-MM-dd"). */
        final Map<String, JsonObject> availability = new TreeMap<>();
        /** Clothing size, typhoid vaccine, experiences, sign times. */
        final JsonObject profile = new JsonObject();
        /** Subscribed employer ids. */
        final JsonArray subscribed = new JsonArray();
        /** Signed-in job ids (a second sign of the same job signs out). */
        final JsonArray signedIn = new JsonArray();
        /** Jobs applied for (job id -> schedule), waiting-list entries (job id -> waiting id). */
        final Map<String, JsonObject> applied = new TreeMap<>();
        final Map<String, String> waiting = new TreeMap<>();
        /** Attendance sign times and check-out hours (s_id -> {checkin_time, checkout_time, ...}). */
        final Map<String, JsonObject> attendance = new TreeMap<>();
    }

    private final Map<String, State> states = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(7000);

    private StubBackend backend;

    private State st(StubBackend.Request r) {
        return states.computeIfAbsent(backend.memberKey(r), t -> new State());
    }

    @Override
    public void register(StubBackend b) {
        backend = b;
        new PartTimeJobDetailRoutes(this).register(b);
        b.route("GET", API + "/member/train/verification", r -> {
            // the member's own status (members.json: 1 new, 3 approved ...); the main screens ask for the profile until approved
            JsonObject status = seed(b, "train_status").getAsJsonObject().deepCopy();
            status.addProperty("member_status", b.member(r).get("member_status").getAsString());
            // a Korean member (calling code 82) is asked for a guardian's consent until one is stored
            boolean korean = b.member(r).get("member_mobile").getAsString().startsWith("+82");
            status.addProperty("agreement_protocol", korean && !st(r).profile.has("guardian_agreement") ? "1" : "0");
            return b.ok(status);
        });
        b.route("GET", API + "/utr/tip", r -> b.ok(seed(b, "utr_tip")));
        b.route("GET", API + "/job/vip/alert", r -> {
            JsonElement vip = seed(b, "vip_alert");
            return vip == null || vip.isJsonNull() ? b.envelope(404, "No VIP job for you now", null) : b.ok(vip);
        });

        // My availability
        b.route("GET", API + "/availability/date/list", r -> {
            JsonArray days = new JsonArray();
            st(r).availability.forEach((date, record) -> {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.add("type", record.get("type"));
                days.add(day);
            });
            return b.ok(days);
        });
        b.route("GET", API + "/availability/detail", r -> b.ok(detail(b, r, r.params.getOrDefault("date", ""))));
        b.route("POST", API + "/availability/save", r -> {
            String date = r.params.get("date");
            if (date == null || date.isEmpty()) return b.envelope(422, "The date is required", null);
            JsonObject record = new JsonObject();
            JsonObject old = st(r).availability.get(date);
            record.addProperty("id", old != null ? old.get("id").getAsString() : String.valueOf(ids.incrementAndGet()));
            int type = "2".equals(r.params.get("type")) ? 2 : 1;
            record.addProperty("type", type);
            JsonArray ranges = new JsonArray();
            for (int i = 0; r.params.containsKey("date_value[" + i + "]"); i++) {
                String[] range = r.params.get("date_value[" + i + "]").split(",", -1);
                if (range.length != 2 || range[0].isEmpty() || range[1].isEmpty()) {
                    return b.envelope(422, "Please choose the start and end time", null);
                }
                JsonObject item = new JsonObject();
                item.addProperty("start_time", range[0]);
                item.addProperty("end_time", range[1]);
                ranges.add(item);
            }
            if (type == 1 && ranges.size() == 0) return b.envelope(422, "Please add at least one time", null);
            record.add("date_value", ranges);
            JsonArray employers = new JsonArray();
            String employerIds = r.params.getOrDefault("employer_id", "");
            for (JsonElement e : seed(b, "availability_employers").getAsJsonArray()) {
                for (String id : employerIds.split(",")) {
                    if (id.equals(str(e, "id"))) employers.add(e);
                }
            }
            record.add("employer", employers);
            st(r).availability.put(date, record);
            return b.envelope(200, "Saved", null);
        });
        b.route("POST", API + "/availability/date/delete", r -> {
            String id = r.params.getOrDefault("id", "");
            boolean removed = st(r).availability.entrySet().removeIf(e -> id.equals(str(e.getValue(), "id")) || id.equals(e.getKey()));
            return removed ? b.envelope(200, "Deleted", null) : b.envelope(404, "The availability does not exist", null);
        });
        b.route("GET", API + "/availability/employer", r -> b.ok(seed(b, "availability_employers")));
        b.route("GET", API + "/availability/alert", r -> b.ok(st(r).availability.isEmpty() ? 1 : 0));

        // Incentive programme
        b.route("GET", API + "/part-time/job/incentive/program", r -> {
            JsonObject data = new JsonObject();
            data.add("program", seed(b, "incentive_program"));
            return b.ok(data);
        });
        b.route("GET", API + "/part-time/job/incentive/date", r -> {
            JsonObject data = new JsonObject();
            data.add("day", seed(b, "incentive_days"));
            return b.ok(data);
        });
        b.route("GET", API + "/part-time/job/incentive/week-complete", r -> b.ok(seed(b, "week_complete")));
        b.route("GET", API + "/part-time/job/incentive/history", r -> b.ok(page(r, filterDays(seed(b, "incentive_history").getAsJsonArray(), r), null)));
        b.route("GET", API + "/part-time/job/incentive/referal", r -> b.ok(page(r, seed(b, "referrals").getAsJsonArray(), "count")));
        b.route("GET", API + "/part-time/job/incentive/review", r -> b.ok(page(r, seed(b, "reviews").getAsJsonArray(), "count")));
        // A page when a page is asked for; Singapore's e-angbao history asks for all at once (a plain list).
        b.route("GET", API + "/red-packet/list", r -> r.params.containsKey("cur_page")
                ? b.ok(page(r, seed(b, "red_packets").getAsJsonArray(), "count")) : b.ok(seed(b, "red_packets")));

        // The job list's banner: the e-angbao members received (a red packet names its member).
        b.route("GET", API + "/red-packet/alert", r -> {
            JsonArray won = new JsonArray();
            for (JsonElement packet : seed(b, "red_packets").getAsJsonArray()) {
                for (JsonElement member : b.members()) {
                    if ("1".equals(str(packet, "received")) && str(member, "member_id").equals(str(packet, "member_id"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("member_name", str(member, "member_name"));
                        row.addProperty("face_value", str(packet, "face_value"));
                        won.add(row);
                    }
                }
            }
            return b.ok(won);
        });
        b.route("GET", API + "/red-packet/prize/detail", r -> {
            JsonElement detail = seed(b, "red_packet_details").getAsJsonObject().get(r.params.getOrDefault("id", ""));
            return detail == null ? b.envelope(404, "The red packet does not exist", null) : b.ok(detail);
        });

        // Review after a job: the questions of a schedule, and the answers (kept per schedule).
        b.route("GET", API + "/review-system/questionnaire", r -> {
            String sId = r.params.getOrDefault("s_id", "");
            JsonElement questions = seed(b, "questionnaires").getAsJsonObject().get(sId);
            if (questions == null) return b.envelope(404, "There is nothing to review", null);
            if (st(r).profile.has("review_" + sId)) return b.envelope(422, "You have reviewed this job", null);
            return b.ok(questions);
        });
        b.route("POST", API + "/review-system/questionnaire", r -> {
            String sId = r.params.getOrDefault("s_id", "");
            JsonElement questions = seed(b, "questionnaires").getAsJsonObject().get(sId);
            if (questions == null) return b.envelope(404, "There is nothing to review", null);
            JsonObject answers = new JsonObject();
            for (int i = 0; r.params.containsKey("answers[" + i + "][question_id]"); i++) {
                answers.addProperty(r.params.get("answers[" + i + "][question_id]"), r.params.getOrDefault("answers[" + i + "][answer]", ""));
            }
            for (JsonElement part : questions.getAsJsonArray()) {
                for (JsonElement q : part.getAsJsonObject().getAsJsonArray("questions")) {
                    if ("1".equals(str(q, "required")) && str(answers, str(q, "id")).isEmpty()) {
                        return b.envelope(422, "Please answer: " + str(q, "title"), null);
                    }
                }
            }
            st(r).profile.add("review_" + sId, answers);
            return b.envelope(200, "Thank you for your review", null);
        });

        // Australia Perth (YYCP) documents the user agreed to.
        b.route("POST", API + "/document/employee", r -> {
            String id = r.params.getOrDefault("id", "");
            boolean known = false;
            for (JsonElement doc : seed(b, "documents").getAsJsonArray()) known |= id.equals(str(doc, "id"));
            if (!known) return b.envelope(404, "The document does not exist", null);
            st(r).profile.addProperty("document_" + id, "agreed");
            return b.envelope(200, "Success", null);
        });

        // Cancelling a booked job: what it costs, and the cancel itself (reason and proof photo).
        b.route("GET", API + "/my/activity/job/cancel/detail", r -> {
            String jobId = r.params.getOrDefault("job_id", "");
            JsonElement detail = cancelDetail(b, r, jobId);
            if (detail == null) return b.envelope(404, "You have not booked this job", null);
            JsonObject out = detail.getAsJsonObject().deepCopy();
            JsonElement cancelled = st(r).profile.get("cancel_" + jobId);
            if (cancelled != null) {
                out.addProperty("work_status", "4");
                out.add("cancel_reason", cancelled.getAsJsonObject().get("reason"));
                out.add("cancel_image", cancelled.getAsJsonObject().get("image"));
            }
            return b.ok(out);
        });
        b.route("POST", API + "/job/cancel", r -> {
            Map<String, String> form = multipart(r);
            String jobId = form.getOrDefault("job_id", "");
            if (cancelDetail(b, r, jobId) == null) return b.envelope(404, "You have not booked this job", null);
            if (form.getOrDefault("reason", "").isEmpty()) return b.envelope(422, "Please add a reason", null);
            JsonObject cancel = new JsonObject();
            cancel.addProperty("reason", form.get("reason"));
            cancel.addProperty("image", form.containsKey("file") ? b.keepUpload(r, "file", "cancel") : "");
            // a booking cancelled frees its place (a waiting member is then offered it)
            if (st(r).applied.containsKey(jobId) && !st(r).profile.has("cancel_" + jobId)) {
                PartTimeJobDetailRoutes.places(PartTimeJobDetailRoutes.job(b, jobId), -1);
            }
            st(r).profile.add("cancel_" + jobId, cancel);
            return b.envelope(200, "The job is cancelled", null);
        });

        // Job detail tabs: the frequently asked questions, and the employer's other open jobs (PartTimeJobDetailRoutes' jobs).
        b.route("GET", API + "/job/frequently-asked-questions", r -> b.ok(seed(b, "faq")));
        b.route("GET", API + "/job/employer/available/work", r -> {
            JsonArray others = new JsonArray();
            for (JsonElement job : b.store().get("parttime-job-detail").getAsJsonObject().getAsJsonObject("jobs").asMap().values()) {
                if (str(job, "employer_id").equals(r.params.getOrDefault("employer_id", ""))
                        && !str(job, "job_id").equals(r.params.getOrDefault("job_id", ""))) {
                    JsonObject description = job.getAsJsonObject().getAsJsonObject("description"), slot = new JsonObject();
                    slot.add("job_id", job.getAsJsonObject().get("job_id"));
                    slot.add("job_title", job.getAsJsonObject().get("job_title"));
                    slot.add("job_start_date", description.get("job_start"));
                    slot.add("job_end_date", description.get("job_end"));
                    slot.add("job_hour_rate", description.get("hourly_rate"));
                    others.add(slot);
                }
            }
            return b.ok(page(r, others, "count"));
        });

        // Profile items of the part-time Me tab
        b.route("POST", API + "/clothing/update", r -> clothing(b, r, r.params.get("clothing")));
        b.route("POST", API + "/clothing-size", r -> clothing(b, r, r.params.get("clothing_size")));
        b.route("POST", API + "/typhoid/vaccine", r -> {
            Map<String, String> form = multipart(r);
            JsonObject profile = st(r).profile;
            if (form.containsKey("image")) {
                profile.addProperty("typhoid_vaccine", b.keepUpload(r, "image", "typhoid"));
            } else if (!profile.has("typhoid_vaccine")) {
                return b.envelope(422, "Please upload the typhoid vaccine certificate", null);
            }
            profile.addProperty("vaccine_expiration_date", form.getOrDefault("vaccine_expiration_date", ""));
            return b.envelope(200, "Success", profile);
        });
        b.route("GET", API + "/experience", r -> {
            JsonArray list = seed(b, "experiences").getAsJsonArray().deepCopy();
            String chosen = "," + str(st(r).profile, "experiences") + ",";
            for (JsonElement e : list) e.getAsJsonObject().addProperty("isSelected", chosen.contains("," + str(e, "id") + ","));
            return b.ok(list);
        });
        b.route("POST", API + "/profile/experience", r -> {
            st(r).profile.addProperty("experiences", r.params.getOrDefault("experiences", ""));
            return b.envelope(200, "Success", st(r).profile);
        });

        // Employer subscriptions
        b.route("GET", API + "/subscribe/employer", r -> {
            String keyword = r.params.getOrDefault("keyword", "").toLowerCase(Locale.ENGLISH);
            JsonArray employers = new JsonArray();
            JsonArray mine = new JsonArray();
            for (JsonElement e : seed(b, "employers").getAsJsonArray()) {
                if (!str(e, "name").toLowerCase(Locale.ENGLISH).contains(keyword)) continue;
                (st(r).subscribed.contains(e.getAsJsonObject().get("employer_id")) ? mine : employers).add(e);
            }
            JsonObject list = new JsonObject();
            list.add("employer", page(r, employers, null).get("list"));
            list.add("subscribe_employer", "1".equals(r.params.getOrDefault("cur_page", "1")) ? mine : new JsonArray());
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("max", seed(b, "subscribe_max"));
            return b.ok(data);
        });
        b.route("POST", API + "/subscribe/employer/save", r -> {
            JsonElement id = new com.google.gson.JsonPrimitive(r.params.getOrDefault("employer_id", ""));
            if ("1".equals(r.params.get("type"))) {
                if (st(r).subscribed.size() >= seed(b, "subscribe_max").getAsInt()) {
                    return b.envelope(422, "You can subscribe to at most " + seed(b, "subscribe_max").getAsInt() + " employers", null);
                }
                if (!st(r).subscribed.contains(id)) st(r).subscribed.add(id);
            } else {
                st(r).subscribed.remove(id);
            }
            return b.ok(true);
        });
        b.route("GET", API + "/my/subscribe/employer", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : seed(b, "employers").getAsJsonArray()) {
                if (st(r).subscribed.contains(e.getAsJsonObject().get("employer_id"))) mine.add(e);
            }
            return b.ok(mine);
        });

        // Scan a job's QR code: without job_id the jobs of the code, with it the sign in/out.
        b.route("POST", API + "/job/check-in-out/scan", r -> {
            JsonElement jobs = seed(b, "scan_codes").getAsJsonObject().get(r.params.getOrDefault("code", ""));
            if (jobs == null) return b.envelope(404, "This QR code is not recognized", null);
            String jobId = r.params.get("job_id");
            String now = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date());
            if (jobId == null) {
                JsonArray infos = new JsonArray();
                for (JsonElement job : jobs.getAsJsonArray()) {
                    JsonObject info = job.getAsJsonObject().deepCopy();
                    boolean in = st(r).signedIn.contains(job.getAsJsonObject().get("job_id"));
                    JsonObject button = new JsonObject();
                    button.addProperty("text", in ? "Check out" : "Check in");
                    button.addProperty("click", true);
                    button.addProperty("message", in ? "You checked in at " + str(st(r).profile, "sign_time_" + str(job, "job_id")) : "");
                    info.add("button", button);
                    info.addProperty("time", in ? str(st(r).profile, "sign_time_" + str(job, "job_id")) : "");
                    infos.add(info);
                }
                return b.ok(infos);
            }
            JsonElement id = new com.google.gson.JsonPrimitive(jobId);
            boolean known = false;
            for (JsonElement job : jobs.getAsJsonArray()) known |= jobId.equals(str(job, "job_id"));
            if (!known) return b.envelope(404, "This job is not at this place", null);
            JsonObject success = new JsonObject();
            if (st(r).signedIn.contains(id)) {
                st(r).signedIn.remove(id);
                st(r).profile.addProperty("sign_out_time_" + jobId, now);
                success.addProperty("type", "2");
            } else {
                st(r).signedIn.add(id);
                st(r).profile.addProperty("sign_time_" + jobId, now);
                success.addProperty("type", "1");
            }
            success.addProperty("time", now);
            return b.ok(success);
        });

        // The member's profile also carries the Thai work experiences chosen (pending review once sent),
        StubBackend.Handler profile = b.route("GET", "/index.php/api/employee/info");
        if (profile != null) {
            b.route("GET", "/index.php/api/employee/info", r -> {
                StubBackend.Answer answer = profile.handle(r);
                JsonObject body = JsonParser.parseString(answer.body).getAsJsonObject();
                if (!body.has("data") || !body.get("data").isJsonObject()) return answer;
                // and the typhoid vaccine certificate and its expiry date uploaded on the Me tab
                for (String key : new String[]{"typhoid_vaccine", "vaccine_expiration_date"}) {
                    if (st(r).profile.has(key)) body.getAsJsonObject("data").add(key, st(r).profile.get(key));
                }
                // the German certificates sent (PartTimeJobDetailRoutes), as the profile's certificates, and whether a student
                JsonObject certificates = new JsonObject();
                String[][] kinds = {{"certificate_1", "health_certificate"}, {"certificate_2", "work_permit"},
                        {"certificate_4", "registration_certificate"}, {"drivers_licence", "drivers_licence"}, {"student_certificate", "student_certificate"}};
                for (String[] kind : kinds) {
                    if (st(r).profile.has(kind[0])) certificates.add(kind[1], st(r).profile.get(kind[0]));
                }
                if (certificates.size() > 0) body.getAsJsonObject("data").add("certificates", certificates);
                if (st(r).profile.has("is_student")) body.getAsJsonObject("data").add("is_student", st(r).profile.get("is_student"));
                if (body.getAsJsonObject("data").has("experiences")) return new StubBackend.Answer(answer.status, b.gson().toJson(body));
                String chosen = "," + str(st(r).profile, "experiences") + ",";
                JsonArray data = new JsonArray();
                for (JsonElement e : seed(b, "experiences").getAsJsonArray()) {
                    if (chosen.contains("," + str(e, "id") + ",")) data.add(e);
                }
                JsonObject experiences = new JsonObject();
                // none sent yet: nothing in review, so no status
                if (st(r).profile.has("experiences")) experiences.addProperty("status", "0");
                experiences.addProperty("reject_reason", "");
                experiences.add("data", data);
                body.getAsJsonObject("data").add("experiences", experiences);
                return new StubBackend.Answer(answer.status, b.gson().toJson(body));
            });
        }
    }

    /** What cancelling a seeded booking costs, or a job booked through job/apply (its VIP deduction). */
    private JsonElement cancelDetail(StubBackend b, StubBackend.Request r, String jobId) {
        JsonElement seeded = seed(b, "cancel_details").getAsJsonObject().get(jobId);
        if (seeded != null || !st(r).applied.containsKey(jobId)) return seeded;
        return PartTimeJobDetailRoutes.cancelDetail(b, jobId);
    }

    State state(StubBackend.Request r) {
        return st(r);
    }

    int nextId() {
        return ids.incrementAndGet();
    }

    static Map<String, String> form(StubBackend.Request r) {
        return multipart(r);
    }

    private StubBackend.Answer clothing(StubBackend b, StubBackend.Request r, String size) {
        JsonObject profile = st(r).profile;
        if (size == null || !size.matches("[1-5]")) return b.envelope(422, "Please choose a size", null);
        profile.addProperty("clothing_size", size);
        return b.envelope(200, "Success", profile);
    }

    private JsonObject detail(StubBackend b, StubBackend.Request r, String date) {
        JsonObject record = st(r).availability.get(date);
        JsonObject detail = record != null ? record.deepCopy() : new JsonObject();
        if (record == null) {
            detail.addProperty("id", "");
            detail.addProperty("type", 0);
            detail.add("employer", new JsonArray());
        }
        JsonArray jobs = new JsonArray();
        for (JsonElement job : seed(b, "booked_jobs").getAsJsonArray()) {
            if (date.equals(str(job, "date"))) jobs.add(job);
        }
        detail.add("jobs", jobs);
        return detail;
    }

    /** The fields of a form or multipart body; a file part is listed under its name with its file name. */
    private static Map<String, String> multipart(StubBackend.Request r) {
        Map<String, String> form = new TreeMap<>(r.params);
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?[^\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)")
                .matcher(r.body == null ? "" : r.body);
        while (m.find()) form.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        return form;
    }

    /** Rows between start_time and end_time (by created_day) when both are given. */
    private static JsonArray filterDays(JsonArray rows, StubBackend.Request r) {
        String start = r.params.get("start_time"), end = r.params.get("end_time");
        if (start == null || end == null) return rows;
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            String day = str(row, "created_day");
            if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) out.add(row);
        }
        return out;
    }

    /** The page cur_page/page_size of rows as {count, list}. */
    private static JsonObject page(StubBackend.Request r, JsonArray rows, String countName) {
        int page = Math.max(1, parse(r.params.get("cur_page"), 1));
        int size = Math.max(1, parse(r.params.get("page_size"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.addProperty(countName == null ? "count" : countName, rows.size());
        out.add("list", list);
        return out;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String str(JsonElement o, String name) {
        JsonElement e = o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonElement seed(StubBackend b, String name) {
        JsonElement all = b.store().get("parttime");
        JsonElement e = all != null && all.isJsonObject() ? all.getAsJsonObject().get(name) : null;
        return e == null ? JsonNull.INSTANCE : e;
    }
}
