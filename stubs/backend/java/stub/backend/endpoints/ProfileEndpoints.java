// Stand-in backend endpoints of com.calderio.employeeprofilecomponent (profile and account): the
// skills list and the member's chosen skills, recruiters and rating them, the credit ledger, the
// certificate list and the food hygiene certificate, customer support messages, bank info, referrals,
// additional info (and the files it holds) and personal bio (red packets are PartTimeEndpoints', trial shift is
// GlobalEndpoints'). Records are kept per member (the member of the login token), seeded
// from stubs/backend/data/profile.json; the skills, bank and bio go into the member's record (the profile
// read shows them). What the app posts is stored and shows in the later reads.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.StubBackend;

public class ProfileEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    /** Per member (StubBackend.memberKey): the member's own records (skills, evaluations, messages, bank, certs...). */
    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;

        // Skills: every skill, with the member's chosen ones ticked; saving replaces the choice
        backend.route("GET", API + "/skills/index", r -> {
            JsonElement mine = backend.member(r).get("skills");
            JsonArray chosen = mine != null && mine.isJsonArray() ? mine.getAsJsonArray() : new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonElement e : seed("skills")) {
                JsonObject skill = e.getAsJsonObject().deepCopy();
                skill.addProperty("isSelected", chosen.contains(skill.get("id")));
                list.add(skill);
            }
            return backend.ok(list);
        });
        backend.route("GET", API + "/skills/list", r -> backend.ok(seed("skill_groups")));
        backend.route("POST", API + "/profile/skills/set", r -> {
            JsonArray chosen = new JsonArray();
            for (int i = 0; r.params.containsKey("skills[" + i + "]"); i++) {
                String id = r.params.get("skills[" + i + "]");
                if (find(seed("skills"), "id", id) == null) return backend.envelope(422, "Unknown skill " + id, null);
                chosen.add(id);
            }
            if (chosen.size() == 0) return backend.envelope(422, "Please choose at least one skill", null);
            backend.member(r).add("skills", chosen);
            return backend.ok(null);
        });

        // Recruiters and rating them
        backend.route("GET", API + "/recruiter/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed("recruiters")) {
                JsonObject rec = e.getAsJsonObject().deepCopy();
                rec.remove("employers");
                list.add(rec);
            }
            return backend.ok(list);
        });
        backend.route("GET", API + "/recruiter/employers", r -> {
            JsonObject rec = find(seed("recruiters"), "id", r.params.get("recruiter_id"));
            return rec == null ? backend.envelope(404, "Recruiter not found", null) : backend.ok(rec.get("employers"));
        });
        backend.route("POST", API + "/evaluate/rate", r -> {
            JsonObject rec = find(seed("recruiters"), "id", r.params.get("recruiter_id"));
            if (rec == null) return backend.envelope(404, "Recruiter not found", null);
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("recruiter_id", r.params.get("recruiter_id"));
            JsonArray rates = new JsonArray();
            for (int i = 0; i < 6; i++) {
                int rate = parse(r.params.get("rate[" + i + "]"));
                if (rate < 1 || rate > 5) return backend.envelope(422, "Each rating must be 1 to 5 stars", null);
                rates.add(rate);
            }
            evaluation.add("rates", rates);
            evaluation.addProperty("recommend", r.params.getOrDefault("recommend", ""));
            evaluation.addProperty("message", r.params.getOrDefault("message", ""));
            member(r).getAsJsonArray("evaluations").add(evaluation);
            return backend.ok(null);
        });

        // Credit ledger
        backend.route("GET", API + "/member/credit", r -> {
            JsonObject data = new JsonObject();
            data.add("list", member(r).getAsJsonArray("credits"));
            return backend.ok(data);
        });

        // Certificates: the types with the member's status; the food hygiene certificate form
        backend.route("GET", API + "/cert/list", r -> {
            JsonArray list = new JsonArray();
            JsonObject certs = member(r).getAsJsonObject("certs");
            for (JsonElement e : seed("certs")) {
                JsonObject cert = e.getAsJsonObject().deepCopy();
                JsonObject mine = certs.getAsJsonObject(cert.get("type").getAsString());
                cert.addProperty("status", mine == null ? "" : "1");
                list.add(cert);
            }
            return backend.ok(list);
        });
        backend.route("POST", API + "/profile/food-hygiene", r -> {
            String code = r.params.getOrDefault("validity_code", "");
            String number = r.params.getOrDefault("cert_number", "");
            String date = r.params.getOrDefault("issue_date", "");
            if (code.isEmpty() || number.isEmpty() || date.isEmpty()) {
                return backend.envelope(422, "Validity code, certificate number and issue date are required", null);
            }
            JsonObject cert = new JsonObject();
            r.params.forEach(cert::addProperty);
            member(r).getAsJsonObject("certs").add("food_hygiene", cert);
            return backend.ok(cert);
        });

        // Customer support
        backend.route("POST", API + "/support/send", r -> {
            String subject = r.params.getOrDefault("subject", "").trim();
            String message = r.params.getOrDefault("message", "").trim();
            if (subject.isEmpty() || message.isEmpty()) return backend.envelope(422, "Subject and message are required", null);
            JsonObject m = new JsonObject();
            m.addProperty("subject", subject);
            m.addProperty("message", message);
            member(r).getAsJsonArray("support").add(m);
            return backend.ok(null);
        });

        // Bank info for withdrawals
        backend.route("POST", API + "/info/save/bank", r -> {
            if (r.params.getOrDefault("bank_id", "").isEmpty() || r.params.getOrDefault("bank_account", "").isEmpty()) {
                return backend.envelope(422, "Bank and account are required", null);
            }
            JsonObject bank = new JsonObject();
            r.params.forEach(bank::addProperty);
            // the member's bank (its name from the bank list) shows in the profile's info (the account as info_bank_statement, as the profile pages read it)
            JsonObject info = info(backend.member(r));
            info.addProperty("info_bank_id", r.params.get("bank_id"));
            info.addProperty("info_bank_statement", r.params.get("bank_account"));
            info.addProperty("info_bank_account_name", r.params.get("bank_card_holder"));
            for (JsonElement b : backend.store().get("wallet").getAsJsonObject().getAsJsonArray("banks")) {
                if (r.params.get("bank_id").equals(b.getAsJsonObject().get("id").getAsString())) info.add("info_bank_name", b.getAsJsonObject().get("bank_name"));
            }
            return backend.ok(bank);
        });

        // The pictures a member's additional info holds (ID card sides, signature; data/members.json): each a plain
        // picture in place of the photo taken (those the forms send are served as sent, StubBackend.keepUpload)
        backend.route("GET", "/uploads/additional/*", r -> {
            for (JsonElement member : backend.members()) {
                JsonObject info = member.getAsJsonObject().getAsJsonObject("info");
                // (the work avatar, jobs_avatar / member_adhoc_job_avatar, is the record's own field)
                if (info != null && java.util.stream.Stream.concat(info.entrySet().stream(), member.getAsJsonObject().entrySet().stream())
                        .anyMatch(e -> new com.google.gson.JsonPrimitive(r.path).equals(e.getValue()))) {
                    return new StubBackend.Answer(200, picture(), "image/png");
                }
            }
            return backend.envelope(404, "No such file", null);
        });

        // The terms and conditions page that the agreement pages show (each site's /terms/TermsAndConditions.html or
        // /terms.html; the web view asks the stand-in for every page)
        for (String page : new String[]{"/terms/TermsAndConditions.html", "/terms.html"}) {
            backend.route("GET", page, r -> new StubBackend.Answer(200,
                    backend.store().get("profile").getAsJsonObject().get("terms_page").getAsString(), "text/html; charset=utf-8"));
        }
        // the data privacy policy that the additional-info agreement shows (each site's /privacy.html)
        backend.route("GET", "/privacy.html", r -> new StubBackend.Answer(200,
                backend.store().get("profile").getAsJsonObject().get("privacy_page").getAsString(), "text/html; charset=utf-8"));

        // Referrals (YY Pay referrals and the first-job incentive list)
        backend.route("GET", API + "/invites", r -> backend.ok(page(r, member(r).getAsJsonArray("invites"))));
        backend.route("GET", API + "/invites/incentive", r -> backend.ok(page(r, member(r).getAsJsonArray("invites"))));

        // The countries to choose from as another nationality (Britain's right to work)
        backend.route("GET", API + "/nationalities", r -> backend.ok(seed("nationalities")));

        // Additional info (the answer is the member's updated profile) and personal bio
        backend.route("POST", API + "/profile/edit_additional", r -> {
            JsonObject profile = member(r).getAsJsonObject("additional");
            r.params.forEach(profile::addProperty);
            // each file sent is kept under /uploads/additional/, its address where the profile reads it back
            for (String[] field : FILE_FIELDS) {
                String sent = backend.keepUpload(r, field[0], "additional");
                if (sent == null) continue;
                JsonObject into = field[1].startsWith("info.") ? info(backend.member(r)) : backend.member(r);
                into.addProperty(field[1].replaceFirst("^info\\.", ""), sent);
            }
            JsonObject data = new JsonObject();
            data.addProperty("member_name", r.params.get("member_name"));
            data.addProperty("member_nric", r.params.get("member_nric"));
            data.addProperty("member_birthday", r.params.get("birthdate"));
            data.addProperty("member_sex", parse(r.params.get("gender")));
            return backend.ok(data);
        });
        // the personal info the back office found missing (the Singapore, Hong Kong and Thailand forms): the PLOC /
        // LTVP letters sent are kept in the member's info (plocs), with their expiry date
        backend.route("POST", API + "/profile/supplement/info", r -> {
            JsonArray plocs = new JsonArray();
            for (int i = 0; r.params.containsKey("plocs[" + i + "]"); i++) {
                String sent = backend.keepUpload(r, "plocs[" + i + "]", "additional");
                plocs.add(sent != null ? sent : r.params.get("plocs[" + i + "]"));
            }
            info(backend.member(r)).add("plocs", plocs);
            info(backend.member(r)).addProperty("ploc_expiry_date", r.params.getOrDefault("ploc_expiry_date", ""));
            return backend.ok(null);
        });
        // the freelancer agreement signed again (the signature kept as the profile's): Me no longer asks for it (cpf_alert)
        backend.route("POST", API + "/freelancers/consent/agreement", r -> {
            String signature = backend.keepUpload(r, "info_signature", "additional");
            if (signature == null) return backend.envelope(422, "Please sign first.", null);
            info(backend.member(r)).addProperty("info_signature", signature);
            backend.member(r).addProperty("cpf_alert", 0);
            return backend.ok(null);
        });
        // the bio is the member's (its news-feed page shows it too; the profile's info carries it), the places worked
        // at, when sent ("place - post code" a line, as the UK form sends them), show in the profile's info
        backend.route("POST", API + "/profile/introduction", r -> {
            JsonObject info = info(backend.member(r));
            backend.member(r).addProperty("introduction", r.params.getOrDefault("introduction", ""));
            if (r.params.containsKey("favorite_place")) {
                info.add("favorite_place", AdditionalInfoFormsEndpoints.places(r.params.get("favorite_place")));
            }
            JsonObject data = new JsonObject();
            data.addProperty("introduction", backend.member(r).get("introduction").getAsString());
            return backend.ok(data);
        });
    }

    /** A file part the additional-info forms send, and the profile field ("info." for the profile's info) that reads it back. */
    private static final String[][] FILE_FIELDS = {{"ic_front", "info.info_nric_zheng"}, {"ic_back", "info.info_nric_fan"},
            {"signature", "info.info_signature"}, {"bank_account_img", "info.info_bank_statement_img"},
            {"document", "info.info_document"}, {"info_cv", "info.info_cv"}, {"resume", "info.resume"},
            {"police_certificate", "info.police_certificate"}, {"offer_letter_from_school", "info.offer_letter_from_school"},
            {"school_ez_link_card", "info.school_ez_link_card"}, {"criminal_record_file", "criminal_record_file"},
            {"member_avatar", "jobs_avatar"}, {"member_avatar", "member_adhoc_job_avatar"}};

    /** The "info" part of a member's record (the profile's info), made on first use. */
    static JsonObject info(JsonObject member) {
        if (!member.has("info")) member.add("info", new JsonObject());
        return member.getAsJsonObject("info");
    }

    /** Whether the member's additional info is complete: the ID number, date of birth and address that every form asks for. */
    static boolean additionalInfoComplete(JsonObject member) {
        for (JsonElement field : new JsonElement[]{member.get("member_nric"), member.get("member_birthday"), info(member).get("info_address")}) {
            if (field == null || field.isJsonNull() || field.getAsString().trim().isEmpty()) return false;
        }
        return true;
    }

    /** The member's records (made on first use), for tests that look at what the app posted. */
    public JsonObject member(StubBackend.Request r) {
        return members.computeIfAbsent(backend.memberKey(r), t -> {
            JsonObject m = new JsonObject();
            m.add("evaluations", new JsonArray());
            m.add("credits", seed("credits").deepCopy());
            m.add("certs", new JsonObject());
            m.add("support", new JsonArray());
            m.add("invites", seed("invites").deepCopy());
            m.add("additional", new JsonObject());
            return m;
        });
    }

    /** A plain grey PNG picture. */
    private static byte[] picture() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D pen = image.createGraphics();
        pen.setColor(new java.awt.Color(0xB0BEC5));
        pen.fillRect(0, 0, 320, 200);
        pen.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private JsonArray seed(String name) {
        return backend.store().get("profile").getAsJsonObject().getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static JsonObject page(StubBackend.Request r, JsonArray rows) {
        int page = Math.max(1, parse(r.params.getOrDefault("cur_page", "1")));
        int size = Math.max(1, parse(r.params.getOrDefault("page_size", "10")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("count", rows.size());
        out.add("list", list);
        return out;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
