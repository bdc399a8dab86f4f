// Stand-in backend endpoints of com.sollerex.component_resume (ResumeApiService and ResumeModel's
// photo upload): the templates and languages from stubs/backend/data/resume.json; per member
// (StubBackend.memberKey) the resume's sections as posted (starting from the member's own summary and
// education of that file's "members", else its "new_member"), the designs (templates the member has
// used) and the rendered resume: a PNG (java.awt) and a one-page text PDF, served by a small file
// server of their own on 127.0.0.1; and the profile's resume file (/employee/profile/upload/resume)
// and the UK additional-info draft that carries one (/employee/profile/drafts), kept in the member's
// record, the files served there too.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

import javax.imageio.ImageIO;

import stub.backend.StubBackend;

public class ResumeEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee/resume";
    private final Map<String, Member> members = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger fileIds = new AtomicInteger();
    private StubBackend backend;
    private String filesUrl;

    /** A member's resume: its sections in order, and the designs (template id to design). */
    private static final class Member {
        final List<JsonObject> sections = new ArrayList<>();
        final Map<String, JsonObject> designs = new LinkedHashMap<>();
        /** The UK additional-info form's draft, or null. */
        JsonObject draft;
    }

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;
        serveFiles();
        backend.route("GET", API + "/template/list", r -> {
            JsonArray templates = new JsonArray();
            for (JsonElement t : seed().getAsJsonArray("templates")) {
                JsonObject template = t.getAsJsonObject().deepCopy();
                if (template.get("template_id").getAsString().equals(r.params.get("present_id"))) continue;
                template.addProperty("image", picture(template.get("title").getAsString() + " template", null));
                templates.add(template);
            }
            return backend.ok(page(templates, r));
        });
        backend.route("GET", API + "/list", r -> {
            JsonArray designs = new JsonArray();
            member(r).designs.values().forEach(designs::add);
            return backend.ok(page(designs, r));
        });
        backend.route("GET", API + "/detail", r -> {
            Member member = member(r);
            JsonObject detail = new JsonObject();
            detail.addProperty("template_id", r.params.get("template_id"));
            JsonArray list = new JsonArray();
            member.sections.forEach(list::add);
            detail.add("list", list);
            JsonArray add = new JsonArray();
            for (JsonObject s : allSections()) {
                if (find(member, s.get("key").getAsString()) == null) add.add(s);
            }
            detail.add("add_section", add);
            return backend.ok(detail);
        });
        backend.route("POST", API + "/submit", r -> {
            Member member = member(r);
            String templateId = r.params.get("template_id");
            if (templateId == null || templateId.isEmpty()) return backend.envelope(422, "The template id field is required.", null);
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (e.getKey().equals("template_id") || e.getKey().equals("title")) continue;
                save(member, e.getKey(), JsonParser.parseString(e.getValue()));
            }
            design(member, templateId);
            return backend.ok(new JsonObject());
        });
        backend.route("GET", API + "/preview", r -> {
            Member member = member(r);
            String templateId = r.params.get("template_id");
            String newId = r.params.get("new_template_id");
            if (newId != null && !newId.isEmpty()) {
                // the design moves to the new template
                member.designs.remove(templateId);
                templateId = newId;
                design(member, templateId);
            }
            JsonObject preview = new JsonObject();
            preview.addProperty("template_id", templateId);
            preview.addProperty("image", picture(title(templateId), member));
            return backend.ok(preview);
        });
        backend.route("POST", API + "/create/pdf", r -> {
            Member member = member(r);
            String templateId = r.params.get("template_id");
            if ("1".equals(r.params.get("is_create"))) design(member, templateId);
            JsonObject export = new JsonObject();
            export.addProperty("pdf", pdf(title(templateId), member));
            export.addProperty("image", picture(title(templateId), member));
            return backend.ok(export);
        });
        backend.route("GET", API + "/language", r -> backend.ok(seed().get("languages")));
        backend.route("POST", API + "/upload/file", r -> {
            Matcher file = Pattern.compile("name=\"image\"; filename=\"([^\"]*)\"").matcher(r.body);
            if (!file.find()) return backend.envelope(422, "The image field is required.", null);
            String name = fileIds.incrementAndGet() + "-" + file.group(1);
            files.put(name, r.body.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject uploaded = new JsonObject();
            uploaded.addProperty("url", filesUrl + name);
            return backend.ok(uploaded);
        });

        // The profile's resume file (Me pages, additional info): a file sent is kept and served here, an address is
        // kept as it is, an empty field removes it; the member's profile (info.resume) then shows it.
        backend.route("POST", "/index.php/api/employee/profile/upload/resume", r -> {
            String resume = resumeFile(r);
            ProfileEndpoints.info(backend.member(r)).addProperty("resume", resume);
            JsonObject saved = new JsonObject();
            saved.addProperty("resume", resume);
            return backend.envelope(200, resume.isEmpty() ? "Your resume has been removed" : "Your resume has been uploaded", saved);
        });

        // The UK additional-info form's draft (its resume file among its fields): kept for the member, and
        // read back over the profile's values for what it left out; null while the member has saved none.
        backend.route("POST", "/index.php/api/employee/profile/drafts", r -> {
            JsonObject draft = new JsonObject();
            JsonArray contacts = new JsonArray();
            Matcher contact = Pattern.compile("emergency_contact\\[(\\d+)]\\[(\\w+)]").matcher("");
            for (Map.Entry<String, String> field : r.params.entrySet()) {
                if (contact.reset(field.getKey()).matches()) {
                    int i = Integer.parseInt(contact.group(1));
                    while (contacts.size() <= i) contacts.add(new JsonObject());
                    contacts.get(i).getAsJsonObject().addProperty(contact.group(2), field.getValue());
                } else {
                    draft.addProperty(field.getKey(), field.getValue());
                }
            }
            draft.add("emergency_contact", contacts);
            draft.addProperty("resume", resumeFile(r));
            member(r).draft = draft;
            return backend.envelope(200, "Your draft has been saved", null);
        });
        backend.route("GET", "/index.php/api/employee/profile/drafts/info", r -> {
            if (member(r).draft == null) return backend.ok(com.google.gson.JsonNull.INSTANCE);
            JsonObject draft = member(r).draft.deepCopy();
            JsonObject member = backend.member(r);
            JsonObject info = ProfileEndpoints.info(member);
            String[][] fromProfile = {{"forename", "member_forename"}, {"surname", "member_surname"}, {"email", "member_email"},
                    {"member_mobile", "member_mobile"}, {"nric", "member_nric"}};
            String[][] fromInfo = {{"address", "info_address"}, {"post_code", "info_post_code"}, {"info_nationality", "info_nationality"},
                    {"tax_number", "info_tax_file_number"}, {"bank_name", "info_bank_name"}, {"bank_account_name", "info_bank_account_name"},
                    {"bank_statement", "info_bank_statement"}, {"bank_sort_code", "info_bank_sort_code"}};
            for (String[] f : fromProfile) if (!draft.has(f[0]) && member.has(f[1])) draft.add(f[0], member.get(f[1]));
            for (String[] f : fromInfo) if (!draft.has(f[0]) && info.has(f[1])) draft.add(f[0], info.get(f[1]));
            return backend.ok(draft);
        });
    }

    /** The resume field of a profile form: a file sent is kept and served here (its address), else the field as sent. */
    private String resumeFile(StubBackend.Request r) {
        Matcher file = Pattern.compile("name=\"resume\"; filename=\"([^\"]*)\"").matcher(r.body);
        if (!file.find()) return r.params.getOrDefault("resume", "");
        // the file's bytes: from the end of its part's headers to the next boundary
        String boundary = r.body.substring(0, r.body.indexOf("\r\n"));
        int start = r.body.indexOf("\r\n\r\n", file.end()) + 4;
        int end = r.body.indexOf("\r\n" + boundary, start);
        String name = fileIds.incrementAndGet() + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, r.body.substring(start, end < 0 ? r.body.length() : end).getBytes(StandardCharsets.UTF_8));
        return filesUrl + name;
    }

    /** A section posted under key: the whole section (an object), or just its entries (an array). */
    private void save(Member member, String key, JsonElement posted) {
        JsonObject section = find(member, key);
        JsonObject incoming;
        if (posted.isJsonArray()) {
            incoming = section != null ? section.deepCopy() : template(key);
            incoming.add("data", posted);
        } else {
            incoming = posted.getAsJsonObject();
            incoming.addProperty("key", key);
        }
        JsonArray data = incoming.has("data") && incoming.get("data").isJsonArray() ? incoming.getAsJsonArray("data") : new JsonArray();
        for (JsonElement entry : data) {
            if (entry.isJsonObject()) {
                for (String k : new String[]{"itemType", "key", "model_name", "model_name_back", "isSelected"}) entry.getAsJsonObject().remove(k);
            }
        }
        int index = section == null ? -1 : member.sections.indexOf(section);
        if (data.size() == 0) {
            // an emptied section is removed and can be added again
            if (index >= 0) member.sections.remove(index);
        } else if (index >= 0) {
            member.sections.set(index, incoming);
        } else {
            member.sections.add(incoming);
        }
    }

    /** Every section a resume can hold (without entries): the first ones, then the others. */
    private List<JsonObject> allSections() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement s : seed().getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject().deepCopy();
            section.remove("data");
            all.add(section);
        }
        for (JsonElement s : seed().getAsJsonArray("add_sections")) all.add(s.getAsJsonObject().deepCopy());
        return all;
    }

    private JsonObject template(String key) {
        for (JsonObject s : allSections()) {
            if (s.get("key").getAsString().equals(key)) return s;
        }
        JsonObject section = new JsonObject();
        section.addProperty("key", key);
        section.addProperty("model_name", key);
        section.addProperty("model_name_back", key);
        section.addProperty("add", "1");
        return section;
    }

    private void design(Member member, String templateId) {
        JsonObject design = new JsonObject();
        design.addProperty("template_id", templateId);
        design.addProperty("title", title(templateId));
        design.addProperty("image", picture(title(templateId), member));
        design.addProperty("updated_at", new SimpleDateFormat("dd MMM yyyy HH:mm").format(new Date()));
        member.designs.put(templateId, design);
    }

    private static JsonObject find(Member member, String key) {
        for (JsonObject s : member.sections) {
            if (key.equals(s.get("key").getAsString())) return s;
        }
        return null;
    }

    private String title(String templateId) {
        for (JsonElement t : seed().getAsJsonArray("templates")) {
            if (t.getAsJsonObject().get("template_id").getAsString().equals(templateId)) return t.getAsJsonObject().get("title").getAsString();
        }
        return "Template " + templateId;
    }

    private Member member(StubBackend.Request r) {
        return members.computeIfAbsent(backend.memberKey(r), t -> {
            Member m = new Member();
            // the sections' entries that are the member's own (summary, education: MemberRecords of data/resume.json)
            JsonObject mine = MemberRecords.of(backend, "resume", backend.memberId(r));
            for (JsonElement s : seed().getAsJsonArray("sections")) {
                JsonObject section = s.getAsJsonObject().deepCopy();
                JsonElement entries = mine.get(section.get("key").getAsString());
                if (entries != null) section.add("data", entries.deepCopy());
                m.sections.add(section);
            }
            // the profile section starts from the member's own profile
            JsonObject own = find(m, "profile").getAsJsonArray("data").get(0).getAsJsonObject(), me = backend.member(r);
            String[][] fields = {{"full_name", "member_name"}, {"email", "member_email"}, {"phone", "member_mobile"}};
            for (String[] f : fields) own.addProperty(f[0], me.has(f[1]) ? me.get(f[1]).getAsString() : "");
            JsonElement address = ProfileEndpoints.info(me).get("info_address");
            own.addProperty("address", address == null ? "" : address.getAsString());
            return m;
        });
    }

    private JsonObject seed() {
        return backend.store().get("resume").getAsJsonObject();
    }

    private static JsonObject page(JsonArray all, StubBackend.Request r) {
        int page = number(r.params.get("cur_page"), 1);
        int size = number(r.params.get("page_size"), 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject result = new JsonObject();
        result.addProperty("count", all.size());
        result.add("list", list);
        return result;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** The resume as text lines: each section's name, then its entries' values. */
    private static List<String> lines(String title, Member member) {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        if (member == null) return lines;
        for (JsonObject section : member.sections) {
            lines.add("");
            lines.add(section.get("model_name").getAsString().toUpperCase());
            for (JsonElement entry : section.getAsJsonArray("data")) {
                StringBuilder line = new StringBuilder();
                for (Map.Entry<String, JsonElement> field : entry.getAsJsonObject().entrySet()) {
                    String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "";
                    if (!value.isEmpty() && !field.getKey().equals("avatar") && !field.getKey().equals("pursuing")) {
                        if (line.length() > 0) line.append(" | ");
                        line.append(value);
                    }
                }
                lines.add(line.toString());
            }
        }
        return lines;
    }

    /** Renders the resume (or a template's sample) as a PNG and answers its address. */
    private String picture(String title, Member member) {
        List<String> lines = lines(title, member);
        BufferedImage image = new BufferedImage(600, 80 + 22 * lines.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x23, 0x9F, 0xF2));
        g.fillRect(0, 0, image.getWidth(), 12);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        for (int i = 0; i < lines.size(); i++) g.drawString(lines.get(i), 24, 50 + 22 * i);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String name = fileIds.incrementAndGet() + "-resume.png";
        files.put(name, png.toByteArray());
        return filesUrl + name;
    }

    /** Writes the resume as a one-page PDF (Helvetica text) and answers its address. */
    private String pdf(String title, Member member) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String line : lines(title, member)) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                    .replaceAll("[^\\x20-\\x7E]", "?")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        String name = fileIds.incrementAndGet() + "-resume.pdf";
        files.put(name, pdf.toString().getBytes(StandardCharsets.US_ASCII));
        return filesUrl + name;
    }

    /** The files these endpoints hand out (rendered resumes, uploaded photos), on a port of their own. */
    private void serveFiles() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/files/", exchange -> {
                byte[] bytes = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
                if (bytes == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    String type = exchange.getRequestURI().getPath().endsWith(".pdf") ? "application/pdf" : "image/png";
                    exchange.getResponseHeaders().set("Content-Type", type);
                    exchange.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                }
                exchange.close();
            });
            server.start();
            filesUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        } catch (IOException e) {
            throw new IllegalStateException("resume files cannot be served", e);
        }
    }
}
