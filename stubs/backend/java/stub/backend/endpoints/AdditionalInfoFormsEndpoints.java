// Stand-in backend endpoints of the country modules (Indonesia, Korea, Vietnam,
// Netherlands, America, Canada, France, Germany, Italy, Japan, Spain, Cambodia, Philippines): the
// certificate files their additional-info forms send with the form, the phone-number change, the
// Netherlands real-name (Datachecker) ID check, and a saved additional-info form showing in the member's
// profile (it extends ProfileEndpoints' save, so it is listed after it), also from the path Germany's form posts
// to. The phone number, password and form go into the member's record (data/members.json); certificates and the
// check are kept per member (the token in the Authorization header) under "members" of the record seeded from
// stubs/backend/data/additional-info-forms.json.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend;

public class AdditionalInfoFormsEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";
    private static final Pattern EMERGENCY_CONTACT = Pattern.compile("emergency_contact\\[(\\d+)]\\[(\\w+)]");
    private static final Pattern INDEXED = Pattern.compile("(rsa|food_handler|food_hygiene)\\[(\\d+)]");

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;

        // The certificates sent with an additional-info form (URLs kept, files by name): each posted
        // list replaces the member's list of that kind.
        // A form with one certificate "type" (Germany's) goes on to the route registered before.
        StubBackend.Handler singleCertificate = backend.route("POST", API + "/certificate");
        backend.route("POST", API + "/certificate", r -> {
            if (singleCertificate != null && r.params.containsKey("type")) return singleCertificate.handle(r);
            JsonObject certs = member(r).getAsJsonObject("certificates");
            Map<String, JsonArray> posted = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                Matcher m = INDEXED.matcher(e.getKey());
                if (m.matches()) posted.computeIfAbsent(m.group(1), k -> new JsonArray()).add(e.getValue());
            }
            posted.forEach(certs::add);
            // Britain's right to work: the nationality, its documents (each pending review; its pictures kept) and the other
            // country chosen (named from the list), as the profile reads them; the answer is the document
            if (r.params.containsKey("nationality")) {
                JsonObject document = new JsonObject(), documents = new JsonObject(), info = ProfileEndpoints.info(backend.member(r));
                document.addProperty("nationality", r.params.get("nationality"));
                for (int i = 0; r.params.containsKey("certificate[" + i + "][type]"); i++) {
                    JsonObject cert = new JsonObject();
                    String type = r.params.get("certificate[" + i + "][type]"), at = "certificate[" + i + "]";
                    cert.addProperty("id", type);
                    cert.addProperty("type", type);
                    cert.addProperty("number", r.params.getOrDefault(at + "[number]", ""));
                    cert.addProperty("expiry_at", r.params.getOrDefault(at + "[expiry_at]", ""));
                    cert.addProperty("status", "0");
                    JsonArray file = new JsonArray();
                    for (int j = 0; j < 9; j++) {
                        String kept = backend.keepUpload(r, at + "[certificate][" + j + "]", "certificate");
                        if (kept != null || r.params.containsKey(at + "[certificate][" + j + "]")) file.add(kept != null ? kept : r.params.get(at + "[certificate][" + j + "]"));
                    }
                    cert.add("file", file);
                    documents.add(BRITAIN_DOCUMENTS[Integer.parseInt(type)], cert);
                }
                document.add("certificates", documents);
                backend.member(r).add("document", document);
                info.addProperty("info_other_nationality_id", r.params.getOrDefault("other_nationality_id", ""));
                info.addProperty("other_nationality", "");
                for (JsonElement n : backend.store().get("profile").getAsJsonObject().getAsJsonArray("nationalities")) {
                    if (str(n.getAsJsonObject(), "id").equals(r.params.get("other_nationality_id"))) info.add("other_nationality", n.getAsJsonObject().get("title"));
                }
                return backend.ok(document);
            }
            return backend.ok(null);
        });

        // Changing the phone number (the number is required; a verification code, when sent, is the one sent to that
        // number: AppEndpoints) and the password (the old one must be the member's, the new one confirmed): both go
        // into the member's record.
        backend.route("POST", API + "/profile/edit", r -> {
            String mobile = r.params.getOrDefault("mobile_no", "").trim();
            String code = r.params.getOrDefault("verification_code", "");
            if (mobile.isEmpty()) return backend.envelope(422, "The mobile number is required", null);
            if (!code.isEmpty() && AppEndpoints.sentCode(backend, mobile, code) == null) return AppEndpoints.wrongCode(backend);
            JsonObject member = backend.member(r);
            if (r.params.containsKey("password")) {
                String password = r.params.get("password");
                if (!r.params.getOrDefault("old_password", "").equals(member.get("password").getAsString())) {
                    return backend.envelope(422, "The old password is incorrect", null);
                }
                if (password.length() < 6 || !password.equals(r.params.get("password_confirmation"))) {
                    return backend.envelope(422, "The password confirmation does not match", null);
                }
                member.addProperty("password", password);
            }
            member.addProperty("member_mobile", mobile);
            JsonObject saved = new JsonObject();
            saved.addProperty("error", 0);
            saved.addProperty("msg", "Your profile has been updated");
            return backend.ok(saved);
        });

        // The member's real-name check; a secure id is made for the member on the first read.
        backend.route("GET", API + "/checker/info", r -> backend.ok(member(r).getAsJsonObject("checker")));

        // A saved additional-info form (answered by ProfileEndpoints) also goes into the member's record: the
        // next read of the profile shows the saved values.
        StubBackend.Handler saveForm = backend.route("POST", API + "/profile/edit_additional");
        if (saveForm != null) {
            backend.route("POST", API + "/profile/edit_additional", r -> {
                StubBackend.Answer answer = saveForm.handle(r);
                JsonObject body = JsonParser.parseString(answer.body).getAsJsonObject();
                if (body.get("code").getAsInt() == 200) {
                    JsonObject saved = backend.member(r);
                    for (String[] field : PROFILE_FIELDS) copy(r, field[0], saved, field[1]);
                    // the profile pages read the birthday as epoch seconds
                    if (r.params.containsKey("birthdate")) saved.addProperty("member_birthday", seconds(r.params.get("birthdate")));
                    if (r.params.containsKey("gender")) saved.addProperty("member_sex", "2".equals(r.params.get("gender")) ? 2 : 1);
                    // Hong Kong's education id: the profile's education is its row of the list (MalaysiaHongKongThailandEndpoints')
                    for (JsonElement e : backend.store().get("malaysia-hongkong-thailand").getAsJsonObject().getAsJsonArray("educations")) {
                        if (str(e.getAsJsonObject(), "id").equals(r.params.get("education"))) saved.add("education", e);
                    }
                    JsonObject info = ProfileEndpoints.info(saved);
                    for (String[] field : INFO_FIELDS) copy(r, field[0], info, field[1]);
                    // the UK form's emergency contacts (emergency_contact[i][field], two numbers joined by a comma) and
                    // previous places (a "place - post code" a line), in the profile's emergencyContact and favorite_place
                    JsonArray contacts = new JsonArray();
                    Matcher contact = EMERGENCY_CONTACT.matcher("");
                    for (Map.Entry<String, String> field : r.params.entrySet()) {
                        if (!contact.reset(field.getKey()).matches()) continue;
                        int i = Integer.parseInt(contact.group(1));
                        while (contacts.size() <= i) contacts.add(new JsonObject());
                        JsonObject into = contacts.get(i).getAsJsonObject();
                        if (contact.group(2).equals("phone")) {
                            JsonArray phones = new JsonArray();
                            for (String phone : field.getValue().split(",")) phones.add(phone.trim());
                            into.add("phone", phones);
                        } else {
                            into.addProperty(contact.group(2), field.getValue());
                        }
                    }
                    if (contacts.size() > 0) saved.add("emergencyContact", contacts);
                    if (r.params.containsKey("favorite_place")) info.add("favorite_place", places(r.params.get("favorite_place")));
                    // the bank's name from its id (the bank list's), as the profile's info reads it
                    for (JsonElement bank : backend.store().get("wallet").getAsJsonObject().getAsJsonArray("banks")) {
                        if (str(bank.getAsJsonObject(), "id").equals(r.params.get("bank_id"))) info.add("info_bank_name", bank.getAsJsonObject().get("bank_name"));
                    }
                    // the answer's profile too (the forms keep it)
                    if (r.params.containsKey("birthdate") && body.get("data").isJsonObject()) {
                        body.getAsJsonObject("data").add("member_birthday", saved.get("member_birthday"));
                        return new StubBackend.Answer(answer.status, backend.gson().toJson(body));
                    }
                }
                return answer;
            });
        }

        // Germany's form posts to its own path: saved as the other forms are, and what only it sends kept where it reads
        // it back: the gender as the position in its list (0 not specified, 1 male, 2 female, 3 diverse), the name in
        // parts, the address and the emergency contact's address in parts (street, line 2, postcode, city).
        StubBackend.Handler saveAnyForm = backend.route("POST", API + "/profile/edit_additional");
        backend.route("POST", API + "/edit_additional", r -> {
            StubBackend.Answer answer = saveAnyForm.handle(r);
            if (JsonParser.parseString(answer.body).getAsJsonObject().get("code").getAsInt() != 200) return answer;
            JsonObject saved = backend.member(r);
            JsonObject info = ProfileEndpoints.info(saved);
            if (r.params.getOrDefault("gender", "").matches("[0-3]")) saved.addProperty("member_sex", Integer.parseInt(r.params.get("gender")));
            saved.addProperty("member_name", joined(" ", r.params.get("member_firstname"), r.params.get("member_surname")));
            info.addProperty("info_emergency_name", joined(" ", r.params.get("emergency_firstname"), r.params.get("emergency_surname")));
            for (String[] field : GERMANY_INFO_FIELDS) copy(r, field[0], info, field[1]);
            copy(r, "clothing_size", saved, "clothing_size");
            for (String who : new String[]{"", "emergency_"}) {
                JsonObject address = new JsonObject();
                for (String part : new String[]{"street_address", "address_line2", "postcode", "city"}) {
                    address.addProperty(part, r.params.getOrDefault(who + part, ""));
                }
                info.add("info_" + who + "address_info", address);
                info.addProperty("info_" + who + "address", joined(", ", str(address, "street_address"), str(address, "address_line2"),
                        joined(" ", str(address, "postcode"), str(address, "city"))));
            }
            return answer;
        });
    }

    private static final String[][] GERMANY_INFO_FIELDS = {{"emergency_firstname", "info_emergency_firstname"},
            {"emergency_surname", "info_emergency_surname"}, {"tax_file_number", "info_tax_file_number"},
            {"superannuation_fund_name", "superannuation_fund_name"},
            {"superannuation_membership_number", "superannuation_membership_number"}};

    /** The parts that are not empty, joined by the separator. */
    private static String joined(String separator, String... parts) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.trim().isEmpty()) continue;
            if (out.length() > 0) out.append(separator);
            out.append(part.trim());
        }
        return out.toString();
    }

    private static String str(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    /** Britain's document types (1 passport, 2 share code, 3 birth certificate, 4, 10 and 11 HMRC, 5 to 7 a work permit). */
    private static final String[] BRITAIN_DOCUMENTS = {"", "passport", "share_code", "birth_certificate", "hmrc", "other", "other",
            "other", "", "", "hmrc", "hmrc"};

    /** Posted form field to the profile field that carries it. */
    private static final String[][] PROFILE_FIELDS = {{"member_name", "member_name"}, {"member_nric", "member_nric"},
            {"email", "member_email"}, {"member_firstname", "member_firstname"},
            {"member_surname", "member_surname"}, {"member_kvk", "member_kvk"}, {"member_vat", "member_vat"},
            {"member_cpf", "member_cpf"}, {"introduction", "introduction"}};
    private static final String[][] INFO_FIELDS = {{"address", "info_address"}, {"language", "info_language"},
            {"emergency_name", "info_emergency_name"}, {"emergency_contact_no", "info_emergency_phone"},
            {"emergency_relationship", "info_emergency_relationship"}, {"emergency_address", "info_emergency_address"},
            {"contact_method", "info_contact_method"}, {"criminal_record", "info_criminal_record"},
            {"medication", "info_medication"}, {"nationality", "info_nationality"}, {"religion", "info_religion"},
            {"employement_status", "employement_status"}, {"country_of_birth", "country_of_birth"},
            {"bank_id", "info_bank_id"}, {"bank_account", "info_bank_statement"}, {"bank_account_name", "info_bank_account_name"},
            {"info_tax_file_number", "info_tax_file_number"}, {"social_security_number", "info_social_security_number"}};

    /**
     * A posted birthday as epoch seconds: a date ("yyyy-MM-dd", "yyyy/MM/dd", "dd/MM/yyyy" or "dd-MM-yyyy") at the
     * start of that day, a stamp in milliseconds divided down; seconds (and what is no date) stay as they are.
     */
    /** The places worked at as the forms send them, "place - post code" a line. */
    static JsonArray places(String lines) {
        JsonArray places = new JsonArray();
        for (String line : lines.split("\n")) {
            if (line.trim().isEmpty()) continue;
            int cut = line.lastIndexOf(" - ");
            JsonObject place = new JsonObject();
            place.addProperty("place", (cut < 0 ? line : line.substring(0, cut)).trim());
            place.addProperty("post_code", cut < 0 ? "" : line.substring(cut + 3).trim());
            places.add(place);
        }
        return places;
    }

    static String seconds(String date) {
        String d = date.trim();
        if (d.matches("-?\\d{12,}")) return String.valueOf(Long.parseLong(d) / 1000);
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyy/MM/dd", "dd/MM/yyyy", "dd-MM-yyyy"}) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.ROOT);
            format.setLenient(false);
            java.text.ParsePosition at = new java.text.ParsePosition(0);
            java.util.Date parsed = format.parse(d, at);
            if (parsed != null && at.getIndex() == d.length()) return String.valueOf(parsed.getTime() / 1000);
        }
        return d;
    }

    private static void copy(StubBackend.Request r, String param, JsonObject into, String field) {
        if (r.params.containsKey(param)) into.addProperty(field, r.params.get(param));
    }

    private JsonObject member(StubBackend.Request r) {
        String auth = r.headers.getOrDefault("authorization", "");
        String token = auth.toLowerCase().startsWith("bearer") ? auth.substring(6).trim() : auth;
        JsonObject record = backend.store().get("additional-info-forms").getAsJsonObject();
        synchronized (record) {
            if (!record.has("members")) record.add("members", new JsonObject());
            JsonObject members = record.getAsJsonObject("members");
            if (!members.has(token)) {
                JsonObject m = new JsonObject();
                m.add("certificates", new JsonObject());
                JsonObject checker = record.getAsJsonObject("checker").deepCopy();
                checker.addProperty("secureld", UUID.randomUUID().toString());
                m.add("checker", checker);
                members.add(token, m);
            }
            return members.getAsJsonObject(token);
        }
    }
}
