// Stand-in backend endpoints of the app shell's member pages: the forgotten-password reset, the push registration
// id (logout), the earned tab of the job history, the member's notifications, the counts of the "my activities"
// hub, the Hong Kong related intermediaries / hotels lists, and the Singapore batch certificate upload (the
// recognition step reads each uploaded file's type from its file name, as the stand-in has no text recognition;
// the member then completes the rows and saves them). Seed: data/appshell-member.json; notifications, uploads and saved
// certificates are kept per member (of the login token) under "members"; a reset password is written to the
// member's record (data/members.json).
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend;

public class AppShellMemberEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    @Override
    public void register(StubBackend backend) {
        backend.route("GET", API + "/activity/count", r -> backend.ok(data(backend).get("active_counts")));
        // Job history, earned tab: the completed jobs (data/appshell.json) with what each paid, and the total.
        backend.route("GET", API + "/history/earned", r -> {
            JsonArray done = AppShellEndpoints.history(backend, r);
            JsonArray rows = new JsonArray();
            double earned = 0;
            for (JsonElement e : done) {
                JsonObject job = e.getAsJsonObject().deepCopy();
                String salary = job.get("estimated_salary").getAsString();
                earned += Double.parseDouble(salary);
                job.addProperty("s_id", job.get("job_id").getAsInt());
                job.addProperty("job_estimated_salary", salary);
                rows.add(job);
            }
            int page = Math.max(1, number(r.params.get("cur_page"), 1));
            int size = Math.max(1, number(r.params.get("page_size"), 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
            JsonObject answer = new JsonObject();
            answer.add("data", list);
            answer.addProperty("completeTotal", rows.size());
            answer.addProperty("count", rows.size());
            answer.addProperty("curPage", page);
            answer.addProperty("pageSize", size);
            answer.addProperty("countPage", (rows.size() + size - 1) / size);
            answer.addProperty("earned", earned);
            return backend.ok(answer);
        });
        // Forgotten password: with the code sent to the account (mobile or e-mail; AppEndpoints), the account gets
        // the new password, so the next login needs it.
        backend.route("POST", API + "/auth/password/forget", r -> {
            String account = r.params.getOrDefault("member_mobile", r.params.getOrDefault("email", "")).trim();
            String password = r.params.getOrDefault("password", "");
            if (AppEndpoints.sentCode(backend, account, r.params.get("verification_code")) == null) {
                return AppEndpoints.wrongCode(backend);
            }
            if (password.length() < 6 || !password.equals(r.params.get("password_confirmation"))) {
                return backend.envelope(422, "The password confirmation does not match", null);
            }
            JsonObject member = backend.findMember(account);
            if (member != null) {
                member.addProperty("password", password);
                return backend.envelope(200, "success", null);
            }
            return backend.envelope(422, "No account with this mobile number or e-mail", null);
        });
        // The member's push registration id (an empty one detaches the device: the settings page's logout).
        backend.route("POST", API + "/auth/registration", r -> {
            if (!signedIn(r)) return backend.envelope(401, "Unauthenticated.", null);
            member(backend, r).addProperty("registration_id", r.params.getOrDefault("registration_id", ""));
            return backend.envelope(200, "success", null);
        });
        // Notifications: the member's copy of the seeded list; reading marks one (msg_id) or all ("0"), removing drops one.
        backend.route("GET", API + "/notification/list", r -> {
            JsonArray all = notifications(backend, r);
            int page = Math.max(1, number(r.params.get("cur_page"), 1));
            int size = Math.max(1, number(r.params.get("page_size"), 15));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return backend.ok(answer);
        });
        backend.route("POST", API + "/notification/read", r -> {
            for (JsonElement e : notifications(backend, r)) {
                String id = r.params.getOrDefault("msg_id", "0");
                if (id.equals("0") || e.getAsJsonObject().get("id").getAsString().equals(id)) e.getAsJsonObject().addProperty("is_read", "1");
            }
            return backend.envelope(200, "success", null);
        });
        backend.route("POST", API + "/notification/batch/read", r -> {
            for (JsonElement e : notifications(backend, r)) e.getAsJsonObject().addProperty("is_read", "1");
            return backend.envelope(200, "success", null);
        });
        backend.route("POST", API + "/notification/remove", r -> {
            JsonArray all = notifications(backend, r);
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("id").getAsString().equals(r.params.get("msg_id"))) all.remove(i);
            }
            return backend.envelope(200, "success", null);
        });
        backend.route("GET", API + "/related/intermediaries", r -> backend.ok(named(data(backend).getAsJsonArray("intermediaries"), r)));
        backend.route("GET", API + "/related/hotels", r -> backend.ok(named(data(backend).getAsJsonArray("hotels"), r)));

        // Batch certificates: the files are "recognised" into rows to complete, listed, then saved.
        backend.route("POST", "/api/employee/cert/to-text", r -> {
            if (!signedIn(r)) return backend.envelope(401, "Unauthenticated.", null);
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, String> field : new TreeMap<>(multipart(r)).entrySet()) {
                if (field.getKey().startsWith("resources[")) rows.add(recognise(backend, r, field.getValue()));
            }
            if (rows.size() == 0) return backend.envelope(422, "Please select at least one certificate", null);
            member(backend, r).add("recognised", rows);
            return backend.ok(rows);
        });
        backend.route("GET", API + "/cert/to-text/list", r -> {
            if (!signedIn(r)) return backend.envelope(401, "Unauthenticated.", null);
            return backend.ok(member(backend, r).getAsJsonArray("recognised"));
        });
        // The single-certificate form of the same path (type + resources[0]) is PartTimeJobDetailRoutes'.
        StubBackend.Handler singleCert = backend.route("POST", "/api/employee/cert/update");
        backend.route("POST", "/api/employee/cert/update", r -> {
            if (!signedIn(r)) return backend.envelope(401, "Unauthenticated.", null);
            Map<Integer, JsonObject> certs = new TreeMap<>();
            Matcher key = Pattern.compile("certs\\[(\\d+)]\\[(\\w+)]").matcher("");
            for (Map.Entry<String, String> field : multipart(r).entrySet()) {
                if (key.reset(field.getKey()).matches()) {
                    certs.computeIfAbsent(Integer.parseInt(key.group(1)), i -> new JsonObject())
                            .addProperty(key.group(2), field.getValue());
                }
            }
            if (certs.isEmpty() && singleCert != null) return singleCert.handle(r);
            for (JsonObject cert : certs.values()) {
                if (!cert.has("type") || !cert.has("number") || !cert.has("issue_date")) {
                    return backend.envelope(422, "Certificate type, number and issue date are required", null);
                }
            }
            JsonObject saved = member(backend, r).getAsJsonObject("saved");
            for (JsonObject cert : certs.values()) saved.add(cert.get("type").getAsString(), cert);
            member(backend, r).add("recognised", new JsonArray());
            return backend.ok(saved);
        });
    }

    /** One row per uploaded file (the file kept under /uploads/certs/): the type whose keywords the file name holds ("" when none: the app asks to delete it). */
    private static JsonObject recognise(StubBackend backend, StubBackend.Request r, String fileName) {
        JsonObject row = new JsonObject();
        String name = fileName.toLowerCase(Locale.ROOT);
        row.addProperty("type", "");
        row.addProperty("title", "");
        for (JsonElement e : data(backend).getAsJsonArray("cert_types")) {
            JsonObject type = e.getAsJsonObject();
            for (JsonElement word : type.getAsJsonArray("keywords")) {
                if (name.contains(word.getAsString()) && row.get("type").getAsString().isEmpty()) {
                    row.addProperty("type", type.get("type").getAsString());
                    row.addProperty("title", type.get("title").getAsString());
                }
            }
        }
        for (String field : new String[]{"number", "course_code", "issue_date", "years"}) row.addProperty(field, "");
        // The stored file, as the address the app shows and sends back.
        row.addProperty("resource", "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/uploads/certs/" + fileName);
        row.addProperty("status", "2");
        return row;
    }

    /** The rows whose name holds the "search" text (all of them when it is empty). */
    private static JsonArray named(JsonArray all, StubBackend.Request r) {
        String search = r.params.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)) list.add(e);
        }
        return list;
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean signedIn(StubBackend.Request r) {
        return r.headers.getOrDefault("authorization", "").length() > "bearer".length();
    }

    /** The member's records (under "members" of the appshell-member record, by StubBackend.memberKey). */
    private static synchronized JsonObject member(StubBackend backend, StubBackend.Request r) {
        JsonObject all = data(backend).getAsJsonObject("members");
        String key = backend.memberKey(r);
        if (!all.has(key)) {
            JsonObject m = new JsonObject();
            m.add("recognised", new JsonArray());
            m.add("saved", new JsonObject());
            all.add(key, m);
        }
        return all.getAsJsonObject(key);
    }

    private static JsonArray notifications(StubBackend backend, StubBackend.Request r) {
        JsonObject member = member(backend, r);
        if (!member.has("notifications")) {
            // the seeded notifications for everyone, and those for this member
            JsonArray mine = new JsonArray();
            for (JsonElement e : data(backend).getAsJsonArray("notifications")) {
                JsonElement to = e.getAsJsonObject().get("member_id");
                if (to == null || to.getAsString().equals(backend.memberId(r))) mine.add(e.deepCopy());
            }
            member.add("notifications", mine);
        }
        return member.getAsJsonArray("notifications");
    }

    private static JsonObject data(StubBackend backend) {
        return backend.store().get("appshell-member").getAsJsonObject();
    }

    /** Form fields, or a multipart body's parts (a file part gives its file name). */
    private static Map<String, String> multipart(StubBackend.Request request) {
        Map<String, String> fields = new HashMap<>(request.params);
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) return fields;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        for (String part : request.body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) continue;
            String value = name.group(3) != null ? name.group(3) : part.substring(headEnd + 4).replaceAll("\r\n$", "");
            fields.put(name.group(1), value);
        }
        return fields;
    }
}
