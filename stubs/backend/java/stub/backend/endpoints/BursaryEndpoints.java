// Stand-in backend endpoints of com.sollerex.bursary (BursaryApiService and BursaryModel's upload):
// the options of the form from stubs/backend/data/bursary.json; per member (the member of the login token) the drafts and applications it posts, and the uploaded files' names.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend;

public class BursaryEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Per member: draft id to draft form, and application id to application form (in order). */
    private final Map<String, Map<String, JsonObject>> drafts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> applications = new ConcurrentHashMap<>();
    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;
        backend.route("GET", API + "/bursary/option", r -> backend.ok(seed().get("options")));
        backend.route("POST", API + "/profile/nric-validation", r -> isValidNric(r.params.get("nric"))
                ? backend.ok("valid") : backend.envelope(422, "The NRIC/FIN is invalid.", null));

        backend.route("POST", API + "/bursary/draft/save", r -> {
            JsonObject form = nest(r.params);
            String id = has(form, "draft_id") ? form.get("draft_id").getAsString() : String.valueOf(ids.incrementAndGet());
            form.addProperty("draft_id", id);
            form.addProperty("updated_at", now());
            memberMap(drafts, r).put(id, form);
            return backend.ok(entity(id, form.get("updated_at").getAsString()));
        });
        backend.route("GET", API + "/bursary/draft", r -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : memberMap(drafts, r).entrySet()) {
                list.add(entity(e.getKey(), e.getValue().get("updated_at").getAsString()));
            }
            return backend.ok(list);
        });
        backend.route("GET", API + "/bursary/draft/detail", r -> found(memberMap(drafts, r).get(r.params.get("draft_id")), "No such draft"));
        backend.route("POST", API + "/bursary/draft/delete", r -> memberMap(drafts, r).remove(r.params.get("draft_id")) == null
                ? backend.envelope(422, "No such draft", null) : backend.ok("deleted"));

        backend.route("POST", API + "/bursary/apply/save", r -> {
            JsonObject form = nest(r.params);
            String missing = missing(form);
            if (missing != null) {
                return backend.envelope(422, "The " + missing + " field is required.", null);
            }
            Map<String, JsonObject> mine = memberMap(applications, r);
            String id = has(form, "apply_id") ? form.get("apply_id").getAsString() : String.valueOf(ids.incrementAndGet());
            if (has(form, "apply_id") && !mine.containsKey(id)) {
                return backend.envelope(422, "No such application", null);
            }
            form.addProperty("apply_id", id);
            form.addProperty("created_at", now());
            form.addProperty("year_semester", seed().get("current_semester").getAsString());
            form.addProperty("status", 1);
            form.addProperty("status_text", "Processing");
            form.addProperty("messages", "Your application is being reviewed.");
            mine.remove(id);
            mine.put(id, form);
            return backend.ok(entity(id, form.get("created_at").getAsString()));
        });
        backend.route("GET", API + "/bursary/apply/applied", r -> {
            String semester = seed().get("current_semester").getAsString();
            boolean applied = memberMap(applications, r).values().stream()
                    .anyMatch(a -> semester.equals(a.get("year_semester").getAsString()));
            return backend.ok(applied);
        });
        backend.route("GET", API + "/bursary/apply", r -> {
            List<JsonObject> all = new ArrayList<>(memberMap(applications, r).values());
            java.util.Collections.reverse(all);
            int page = number(r.params.get("cur_page"), 1);
            int size = number(r.params.get("page_size"), 10);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                JsonObject a = all.get(i);
                JsonObject row = new JsonObject();
                row.add("id", a.get("apply_id"));
                for (String k : new String[]{"year_semester", "status", "status_text", "messages", "created_at"}) {
                    row.add(k, a.get(k));
                }
                list.add(row);
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("count", all.size());
            pageInfo.add("list", list);
            return backend.ok(pageInfo);
        });
        backend.route("GET", API + "/bursary/apply/detail", r -> found(memberMap(applications, r).get(r.params.get("apply_id")), "No such application"));
        backend.route("GET", API + "/bursary/apply/last-applied", r -> {
            List<JsonObject> all = new ArrayList<>(memberMap(applications, r).values());
            return found(all.isEmpty() ? null : all.get(all.size() - 1), "No application has been submitted yet");
        });

        // The upload answers the uploaded file (url, name, size) as data.
        backend.route("POST", API + "/bursary/file/upload", r -> {
            Matcher file = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(r.body);
            if (!file.find()) {
                return backend.envelope(422, "The file field is required.", null);
            }
            String name = java.net.URLDecoder.decode(file.group(1), java.nio.charset.StandardCharsets.UTF_8);
            JsonObject uploaded = new JsonObject();
            uploaded.addProperty("url", backend.keepUpload(r, "file", "bursary"));
            uploaded.addProperty("name", name);
            uploaded.addProperty("size", String.valueOf(r.body.length()));
            return backend.ok(uploaded);
        });
    }

    private JsonObject seed() {
        return backend.store().get("bursary").getAsJsonObject();
    }

    private StubBackend.Answer found(JsonObject record, String message) {
        return record == null ? backend.envelope(422, message, null) : backend.ok(record);
    }

    private static JsonObject entity(String id, String time) {
        JsonObject entity = new JsonObject();
        entity.addProperty("id", id);
        entity.addProperty("updated_at", time);
        return entity;
    }

    /** The first required field of a submitted application that is empty, or null. */
    private static String missing(JsonObject form) {
        for (String k : new String[]{"email", "school_type", "household_monthly_income", "household_members", "declaration", "signature"}) {
            JsonElement v = form.get(k);
            if (v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().trim().isEmpty())
                    || (v.isJsonArray() && v.getAsJsonArray().size() == 0)) {
                return k.replace('_', ' ');
            }
        }
        return null;
    }

    /**
     * Singapore NRIC/FIN: S/T/F/G/M, seven digits and a check letter computed from the digits
     * (weights 2,7,6,5,4,3,2; offset 4 for T and G, 3 for M).
     */
    static boolean isValidNric(String nric) {
        if (nric == null) return false;
        String n = nric.trim().toUpperCase();
        if (!n.matches("[STFGM]\\d{7}[A-Z]")) return false;
        int[] weights = {2, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < 7; i++) sum += (n.charAt(i + 1) - '0') * weights[i];
        char prefix = n.charAt(0);
        if (prefix == 'T' || prefix == 'G') sum += 4;
        if (prefix == 'M') sum += 3;
        int r = sum % 11;
        String letters;
        if (prefix == 'S' || prefix == 'T') letters = "JZIHGFEDCBA";
        else if (prefix == 'M') letters = "KLJNPQRTUWX";
        else letters = "XWUTRQPNMLK";
        char check = prefix == 'M' ? letters.charAt(10 - r) : letters.charAt(r);
        return n.charAt(8) == check;
    }

    /** The posted form with bracket names (a[0][b]) read back into objects and arrays. */
    static JsonObject nest(Map<String, String> params) {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            List<String> path = new ArrayList<>();
            Matcher m = Pattern.compile("^([^\\[]+)|\\[([^\\]]*)\\]").matcher(e.getKey().trim());
            while (m.find()) path.add(m.group(1) != null ? m.group(1) : m.group(2));
            JsonElement node = root;
            for (int i = 0; i < path.size(); i++) {
                boolean last = i == path.size() - 1;
                String key = path.get(i);
                boolean nextIsIndex = !last && path.get(i + 1).matches("\\d+");
                JsonElement child = last ? new JsonPrimitive(e.getValue()) : nextIsIndex ? new JsonArray() : new JsonObject();
                if (node.isJsonObject()) {
                    JsonObject o = node.getAsJsonObject();
                    if (last || !o.has(key)) o.add(key, child);
                    node = o.get(key);
                } else {
                    JsonArray a = node.getAsJsonArray();
                    int index = Integer.parseInt(key);
                    while (a.size() <= index) a.add(nextIsIndex ? new JsonArray() : last ? new JsonPrimitive("") : new JsonObject());
                    if (last) a.set(index, child);
                    node = a.get(index);
                }
            }
        }
        return root;
    }

    private static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).getAsString().isEmpty();
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("dd MMM yyyy HH:mm").format(new Date());
    }

    private Map<String, JsonObject> memberMap(Map<String, Map<String, JsonObject>> all, StubBackend.Request r) {
        return all.computeIfAbsent(backend.memberKey(r), t -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }
}
