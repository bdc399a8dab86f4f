// Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 for the runs and tests
// under Robolectric. It answers the app's "/index.php/api/..." calls in the envelope the app parses
// ({"code":200,"message":"...","data":...}) from records kept in memory (seeded from the JSON files
// in stubs/backend/data/); what the app posts is stored, so later reads show it.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.endpoints.AppEndpoints;
import stub.backend.endpoints.GlobalEndpoints;
import stub.backend.endpoints.PromotionsEndpoints;

/**
 * The endpoints of each area of the app are in a class of their own under stub.backend.endpoints, listed
 * in ENDPOINTS. A route is "METHOD path" (path without the query), or "METHOD folder/*" for every file of a folder;
 * its handler gets the request and returns the whole answer.
 */
public class StubBackend {

    /** System property that the app's YYConstants.API_BASE_URL reads. */
    public static final String BASE_URL_PROPERTY = "yyjobs.api.base.url";

    /** The endpoint classes, one per area of the app. */
    private static final List<Endpoints> ENDPOINTS = Arrays.asList(
            new AppEndpoints(),
            new stub.backend.endpoints.MalaysiaHongKongThailandEndpoints(),
            new stub.backend.endpoints.ImEndpoints(),
            new GlobalEndpoints(),
            new PromotionsEndpoints(),
            new stub.backend.endpoints.YYPayEndpoints(),
            new stub.backend.endpoints.NewsFeedEndpoints(),
            new stub.backend.endpoints.MoneyEndpoints(),
            new stub.backend.endpoints.RewardsEndpoints(),
            new stub.backend.endpoints.FullTimeEndpoints(),
            // after FullTime: answers the old full-time module on the job detail, apply and applied-list routes
            new stub.backend.endpoints.OldFullTimeEndpoints(),
            new stub.backend.endpoints.BursaryEndpoints(),
            new stub.backend.endpoints.ResumeEndpoints(),
            new stub.backend.endpoints.FreelancerEndpoints(),
            new stub.backend.endpoints.WalletEndpoints(),
            new stub.backend.endpoints.PartTimeEndpoints(),
            new stub.backend.endpoints.AppShellEndpoints(),
            new stub.backend.endpoints.ProfileEndpoints(),
            // after Global and Profile: extends their profile read and additional-info save
            new stub.backend.endpoints.AdditionalInfoFormsEndpoints(),
            new stub.backend.endpoints.AppShellMemberEndpoints(),
            // after AdditionalInfoForms and PartTime: extends their /certificate and /document/employee routes
            new stub.backend.endpoints.AustraliaUaeEndpoints()
    );

    public interface Endpoints {
        void register(StubBackend backend);
    }

    public interface Handler {
        Answer handle(Request request);
    }

    private static StubBackend instance;

    private final Gson gson = new Gson();
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    /** Login token to the record of its member. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** The request being answered on this thread. */
    private final ThreadLocal<Request> serving = new ThreadLocal<>();
    private HttpServer server;
    private String baseUrl;
    private final java.util.concurrent.atomic.AtomicInteger uploads = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * Starts the backend once (later calls return the same address), points the app at it through
     * the system property and returns its base address, "http://127.0.0.1:port".
     */
    public static synchronized String start() {
        if (instance == null) {
            StubBackend backend = new StubBackend();
            for (Endpoints endpoints : ENDPOINTS) {
                endpoints.register(backend);
            }
            backend.listen();
            instance = backend;
        }
        System.setProperty(BASE_URL_PROPERTY, instance.baseUrl);
        // The app may have read the setting already (its Application starts the chat SDK, which loads YYConstants).
        com.calderio.componentservice.YYConstants.API_BASE_URL = instance.baseUrl;
        return instance.baseUrl;
    }

    /** The running backend, for tests that look at what the app posted. */
    public static synchronized StubBackend get() {
        start();
        return instance;
    }

    public Store store() {
        return store;
    }

    /** The backend's address, "http://127.0.0.1:port" (of the files it serves). */
    public String baseUrl() {
        return baseUrl;
    }

    public Gson gson() {
        return gson;
    }

    /** The members, one record each (data/members.json): login fields (password, active) and the profile's fields. */
    public JsonArray members() {
        return store.get("members").getAsJsonArray();
    }

    /** The member whose e-mail or mobile number (its digits, so "+65 9123 4567" is "+6591234567") is account, or null. */
    public JsonObject findMember(String account) {
        String digits = digits(account);
        for (JsonElement e : members()) {
            JsonObject member = e.getAsJsonObject();
            String email = member.has("member_email") ? member.get("member_email").getAsString() : "";
            if (!account.trim().isEmpty() && (account.trim().equalsIgnoreCase(email)
                    || (!digits.isEmpty() && digits.equals(digits(member.get("member_mobile").getAsString()))))) {
                return member;
            }
        }
        return null;
    }

    /** Only the digits of a phone number. */
    public static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    /** Hands out a login token: the later requests that carry it are the member's. */
    public String login(JsonObject member) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, member);
        return token;
    }

    /** Ends the session of the request's token (the member's records stay). */
    public void logout(Request request) {
        sessions.remove(token(request));
    }

    /**
     * The record of the member of the request's login token. A token that no login handed out (one a test sets, or
     * none before a login) gets its own copy of the first member, so that what it saves stays its own.
     */
    public JsonObject member(Request request) {
        return sessions.computeIfAbsent(token(request), t -> members().get(0).getAsJsonObject().deepCopy());
    }

    /** The member of the request being answered (for the helper methods of an endpoint class that are not handed the request). */
    public JsonObject me() {
        return member(serving.get());
    }

    /** What other members may see of a member: the record without its login fields. */
    public static JsonObject shown(JsonObject member) {
        JsonObject shown = member.deepCopy();
        shown.remove("password");
        shown.remove("active");
        return shown;
    }

    /** The id of the member of the request's login token. */
    public String memberId(Request request) {
        return member(request).get("member_id").getAsString();
    }

    /** A key for the member's own records in an endpoint class's maps: one per member that logged in, else one per token. */
    public String memberKey(Request request) {
        JsonObject member = member(request);
        for (JsonElement e : members()) {
            if (e == member) return "member " + memberId(request);
        }
        return "token " + token(request);
    }

    /** The login token of a request: its Authorization header without "bearer". */
    public static String token(Request request) {
        return request == null ? "" : request.headers.getOrDefault("authorization", "").replaceFirst("(?i)^bearer", "").trim();
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The handler registered so far for "METHOD path", or null: an endpoint class can extend another's route. */
    public Handler route(String method, String path) {
        return routes.get(method + " " + path);
    }

    /**
     * Keeps the file that the multipart request sent in {@code field} and serves it on this server at
     * /uploads/FOLDER/N-NAME: answers its address, or null when the request sent no file there.
     */
    public String keepUpload(Request request, String field, String folder) {
        String body = new String(request.bytes, StandardCharsets.ISO_8859_1);   // one char a byte
        java.util.regex.Matcher file = java.util.regex.Pattern.compile("name=\"" + java.util.regex.Pattern.quote(field)
                + "\"; filename=\"([^\"]*)\"").matcher(body);
        int start = file.find() ? body.indexOf("\r\n\r\n", file.end()) : -1;
        if (start < 0) {
            return null;
        }
        // the file's bytes: from the end of its part's headers to the next boundary (the body's first line)
        int end = body.indexOf("\r\n" + body.substring(0, body.indexOf("\r\n")), start + 4);
        byte[] bytes = body.substring(start + 4, end < 0 ? body.length() : end).getBytes(StandardCharsets.ISO_8859_1);
        String path = "/uploads/" + folder + "/" + uploads.incrementAndGet() + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        route("GET", path, r -> new Answer(200, bytes, type != null ? type : "application/octet-stream"));
        return baseUrl + path;
    }

    /** The answer {"code":200,"message":"success","data":data}. */
    public Answer ok(Object data) {
        return envelope(200, "success", data);
    }

    public Answer envelope(int code, String message, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return new Answer(200, gson.toJson(body));
    }

    private void listen() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend cannot listen", e);
        }
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = Request.read(exchange);
        Handler handler = routes.get(request.method + " " + request.path);
        if (handler == null) handler = routes.get(request.method + " " + request.path.replaceFirst("[^/]*$", "*"));
        serving.set(request);
        Answer answer;
        try {
            answer = handler == null
                    ? envelope(404, "No endpoint " + request.method + " " + request.path, null)
                    : handler.handle(request);
        } finally {
            serving.remove();
        }
        byte[] bytes = answer.bytes;
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One HTTP answer: status and JSON body (or a body of another content type, or a file's bytes). */
    public static class Answer {
        public final int status;
        public final String body;
        public final String contentType;
        final byte[] bytes;

        public Answer(int status, String body) {
            this(status, body, "application/json; charset=utf-8");
        }

        public Answer(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
            this.bytes = body.getBytes(StandardCharsets.UTF_8);
        }

        public Answer(int status, byte[] bytes, String contentType) {
            this.status = status;
            this.body = "";
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: method, path, headers, and the query and form fields merged into params. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        /** The body as sent (a file's bytes that body, read as UTF-8, does not keep). */
        final byte[] bytes;

        private Request(String method, String path, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
        }

        static Request read(HttpExchange exchange) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), buffer.toByteArray());
            String body = request.body;
            exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            String type = request.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, request.params);
            }
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, request.params);
            }
            return request;
        }

        /** The fields of a multipart/form-data body; a file part gives its file name. */
        private static void parseMultipart(String body, String type, Map<String, String> into) {
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
            java.util.regex.Pattern header = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = header.matcher(part);
                if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                    continue;
                }
                into.put(name.group(1), name.group(3) != null ? name.group(3) : part.substring(headEnd + 4).replaceAll("\r\n$", ""));
            }
        }

        private static void parseForm(String form, Map<String, String> into) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }
}
