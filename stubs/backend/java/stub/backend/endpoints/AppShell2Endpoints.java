// Stand-in backend endpoints of the app shell's second part: the counts of the "my activities" hub, the Hong
// Kong related intermediaries / hotels lists, and the Singapore batch certificate upload (the recognition step
// reads each uploaded file's type from its file name, as the stand-in has no text recognition; the member then
// completes the rows and saves them). Seed: data/appshell2.json; uploads and saved certificates are kept per
// member (Authorization header) under "members".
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

public class AppShell2Endpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    @Override
    public void register(StubBackend backend) {
        backend.route("GET", API + "/activity/count", r -> backend.ok(data(backend).get("active_counts")));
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

    private static boolean signedIn(StubBackend.Request r) {
        return r.headers.getOrDefault("authorization", "").length() > "bearer".length();
    }

    /** The member's records (under "members" of the appshell2 record, by Authorization header). */
    private static synchronized JsonObject member(StubBackend backend, StubBackend.Request r) {
        JsonObject all = data(backend).getAsJsonObject("members");
        String key = r.headers.getOrDefault("authorization", "");
        if (!all.has(key)) {
            JsonObject m = new JsonObject();
            m.add("recognised", new JsonArray());
            m.add("saved", new JsonObject());
            all.add(key, m);
        }
        return all.getAsJsonObject(key);
    }

    private static JsonObject data(StubBackend backend) {
        return backend.store().get("appshell2").getAsJsonObject();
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
