// Stand-in backend endpoints of com.calderio.componentservice's GlobalApiService: the member's own
// profile and drafts, invite code, payment settings, contacts and the other shared calls. Records are
// kept per member (the member of the login token), seeded from stubs/backend/data/global.json;
// what the app posts is stored and shows in the later reads.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.StubBackend;

public class GlobalEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    /** Per member (StubBackend.memberKey): record name to the member's copy of that record. */
    private final Map<String, Map<String, JsonElement>> members = new ConcurrentHashMap<>();

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;
        // Own records: read back what was stored, seeded from global.json.
        // The profile is the member's record (data/members.json) over the fields a new profile has (global.json "profile");
        // its salary, frozen salary and deposit are the member's e-wallet's (WalletEndpoints keeps them in record "wallet"),
        // and it says whether a payment password is set
        backend.route("GET", API + "/info", request -> backend.ok(withWallet(backend, profile(request))));
        backend.route("GET", API + "/invite/code", request -> {
            JsonObject invite = record(backend, request, "invite").getAsJsonObject();
            JsonObject member = backend.member(request);
            invite.addProperty("invite_code", (member.get("nick_name").getAsString().replaceAll("[^A-Za-z]", "")
                    + member.get("member_id").getAsString()).toUpperCase());
            return backend.ok(invite);
        });
        get(backend, "/member/turn-up-rate", "turn_up_rate");
        get(backend, "/payment/config", "payment_config");
        get(backend, "/profile/drafts_info", "draft_australia");
        get(backend, "/profile/drafts/info", "draft_britain");
        get(backend, "/nationality", "nationalities");
        get(backend, "/expected/industry", "industry_skills");
        backend.route("GET", API + "/extra/android/code", request -> backend.ok(seed(backend, "android_code")));
        backend.route("GET", API + "/notice-alert", request -> backend.ok(alert(false)));
        backend.route("GET", API + "/news-feed/sg-talent-sing", request -> {
            JsonObject talent = new JsonObject();
            talent.addProperty("alert", 0);
            return backend.ok(talent);
        });
        backend.route("GET", API + "/news-feed/activity/count", request -> backend.ok(0));

        // Posted forms go into the member's records.
        backend.route("POST", API + "/profile/update", request -> {
            request.params.forEach(backend.member(request)::addProperty);
            return backend.ok(profile(request));
        });
        // the Perth onboarding pages (1 basic, 2 contact, 4 criminal record, 5 tax and bank): kept as the draft and in the
        // member's profile under the names its read answers (PERTH_FIELDS), where the pages read them back
        for (String page : new String[]{"/basic/info", "/contact/info", "/criminal/info", "/bank/info"}) {
            backend.route("POST", API + page, request -> {
                JsonObject member = backend.member(request);
                for (String[] field : PERTH_FIELDS) {
                    String value = request.params.get(field[0]);
                    JsonObject into = field[1].startsWith("info.") ? ProfileEndpoints.info(member) : member;
                    if (value != null) into.addProperty(field[1].replace("info.", ""), value);
                }
                if (request.params.containsKey("line_1")) {
                    JsonObject address = new JsonObject();
                    for (String part : new String[]{"line_1", "line_2", "suburb", "city"}) address.addProperty(part, request.params.get(part));
                    address.addProperty("postcode", request.params.get("post_code"));
                    ProfileEndpoints.info(member).add("info_address_info", address);
                }
                JsonObject draft = record(backend, request, "draft_australia").getAsJsonObject();
                request.params.forEach(draft::addProperty);
                return backend.ok(draft);
            });
        }
        merge(backend, "/unavailable-date", "unavailable_date");
        // the member confirms the bank on file: when, in the profile's info (info_bank_confirmed_at), and the bank and account
        // as confirmed (edited on the confirm page) become the member's bank (its name from the bank list)
        backend.route("POST", API + "/profile/bank-card/confirm", request -> {
            JsonObject info = ProfileEndpoints.info(backend.member(request));
            info.addProperty("info_bank_confirmed_at",
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date()));
            if (!request.params.getOrDefault("bank_account", "").isEmpty()) info.addProperty("info_bank_statement", request.params.get("bank_account"));
            for (JsonElement bank : backend.store().get("wallet").getAsJsonObject().getAsJsonArray("banks")) {
                if (bank.getAsJsonObject().get("id").getAsString().equals(request.params.get("bank_id"))) {
                    info.addProperty("info_bank_id", request.params.get("bank_id"));
                    info.add("info_bank_name", bank.getAsJsonObject().get("bank_name"));
                }
            }
            return backend.ok(profile(request).get("info"));
        });
        merge(backend, "/trial-shift", "trial_shift");
        merge(backend, "/availability/show", "accepted_job");
        backend.route("POST", API + "/payment/setting", request -> {
            JsonObject config = record(backend, request, "payment_config").getAsJsonObject();
            if (request.params.containsKey("avoid_on")) {
                config.addProperty("avoid_on", Integer.parseInt(request.params.get("avoid_on")));
            }
            long now = System.currentTimeMillis();
            if (request.params.containsKey("limit_once")) {
                config.addProperty("limit_once", request.params.get("limit_once"));
                config.addProperty("last_set_once", now);
            }
            if (request.params.containsKey("limit_day")) {
                config.addProperty("limit_day", request.params.get("limit_day"));
                config.addProperty("last_set_day", now);
            }
            config.addProperty("is_set", 1);
            return backend.ok(config);
        });
        backend.route("POST", API + "/member/urgent", request -> {
            backend.member(request).addProperty("urgent", 1);
            return backend.ok(profile(request));
        });
        backend.route("POST", API + "/banner/click", request -> {
            JsonObject clicks = record(backend, request, "banner_clicks").getAsJsonObject();
            String banner = request.params.getOrDefault("banner_id", "");
            clicks.addProperty(banner, (clicks.has(banner) ? clicks.get(banner).getAsInt() : 0) + 1);
            return backend.ok(clicks);
        });
        backend.route("POST", API + "/my/deactivation", request -> status(backend, request, "deactivated"));
        backend.route("POST", API + "/cancel/account", request -> status(backend, request, "unregistered"));
        backend.route("POST", API + "/auth/logout", request -> {
            backend.logout(request);
            return backend.ok(new JsonObject());
        });

        // Contacts: the synced phone book, and which of its numbers belong to members.
        backend.route("POST", API + "/contact/sync", request -> {
            JsonArray contacts = new JsonArray();
            for (int i = 0; request.params.containsKey("data[" + i + "][name]"); i++) {
                JsonObject contact = new JsonObject();
                contact.addProperty("name", request.params.get("data[" + i + "][name]"));
                contact.addProperty("phone", request.params.get("data[" + i + "][phone]"));
                contacts.add(contact);
            }
            memberRecords(request).put("contacts", contacts);
            return backend.ok(true);
        });
        backend.route("GET", API + "/contacts", request -> {
            JsonArray list = new JsonArray();
            String keyword = request.params.getOrDefault("keyword", "").toLowerCase();
            for (JsonElement contact : record(backend, request, "contacts").getAsJsonArray()) {
                if (contact.getAsJsonObject().get("name").getAsString().toLowerCase().contains(keyword)) {
                    list.add(markMember(backend, contact.getAsJsonObject()));
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("count", list.size());
            page.add("list", list);
            return backend.ok(page);
        });
        backend.route("POST", API + "/contact/match", request -> {
            JsonArray matched = new JsonArray();
            // The app's callers post the page's numbers joined with "|" ("a|b|c").
            if (!request.params.getOrDefault("contacts", "[]").trim().startsWith("[")) {
                JsonArray phones = new JsonArray();
                for (String phone : request.params.get("contacts").split("\\|")) {
                    JsonObject contact = new JsonObject();
                    contact.addProperty("phone", phone);
                    if (!phone.isEmpty()) phones.add(contact);
                }
                request.params.put("contacts", phones.toString());
            }
            JsonElement posted = JsonParser.parseString(request.params.getOrDefault("contacts", "[]"));
            for (JsonElement contact : posted.getAsJsonArray()) {
                JsonObject marked = markMember(backend, contact.getAsJsonObject());
                if (marked.get("app_member").getAsBoolean()) matched.add(marked);
            }
            return backend.ok(matched);
        });

        // Geocoding (the app's GOOGLE_MAPS_BASE_URL points here): the seeded place nearest to a
        // position, or the places whose postal code or address contains the searched text.
        backend.route("GET", "/maps/api/geocode/json", request -> {
            JsonArray results = new JsonArray();
            JsonElement places = seed(backend, "places");
            if (places != null && request.params.containsKey("latlng")) {
                String[] position = request.params.get("latlng").split(",");
                double lat = Double.parseDouble(position[0].trim());
                double lng = Double.parseDouble(position[1].trim());
                JsonObject nearest = null;
                double best = Double.MAX_VALUE;
                for (JsonElement place : places.getAsJsonArray()) {
                    JsonObject p = place.getAsJsonObject();
                    double dLat = p.get("lat").getAsDouble() - lat;
                    double dLng = p.get("lng").getAsDouble() - lng;
                    if (dLat * dLat + dLng * dLng < best) {
                        best = dLat * dLat + dLng * dLng;
                        nearest = p;
                    }
                }
                if (nearest != null) results.add(geocodeResult(nearest));
            } else if (places != null) {
                String address = request.params.getOrDefault("address", "").trim().toLowerCase();
                for (JsonElement place : places.getAsJsonArray()) {
                    JsonObject p = place.getAsJsonObject();
                    if (!address.isEmpty() && (p.get("postal_code").getAsString().toLowerCase().replace(" ", "").equals(address.replace(" ", ""))
                            || p.get("formatted_address").getAsString().toLowerCase().contains(address))) {
                        results.add(geocodeResult(p));
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
            reply.add("results", results);
            return new StubBackend.Answer(200, backend.gson().toJson(reply));
        });

        // Other members, by id.
        backend.route("GET", API + "/chat/member/info", request -> backend.ok(member(backend, request.params.get("account_id"))));
        backend.route("GET", API + "/news-feed/member/info", request -> backend.ok(member(backend, request.params.get("account_id"))));
    }

    /** A field of a Perth onboarding page and the profile field ("info." for the profile's info) that reads it back. */
    private static final String[][] PERTH_FIELDS = {{"title", "title"}, {"first_name", "first_name"}, {"middle_name", "middle_name"},
            {"surname", "surname"}, {"preferred_name", "preferred_name"}, {"gender", "member_sex"}, {"birthdate", "member_birthday"},
            {"email", "member_email"}, {"member_nric", "member_nric"}, {"post_code", "post_code"},
            {"nationality", "info.info_nationality"}, {"nationality_others", "info.info_nationality_other"},
            {"current_state_residing_in", "info.info_belonging_place"}, {"emergency_name", "info.info_emergency_name"},
            {"emergency_contact_no", "info.info_emergency_phone"}, {"emergency_relationship", "info.info_emergency_relationship"},
            {"emergency_address", "info.info_emergency_address"}, {"criminal_record", "info.info_criminal_record"},
            {"medication", "info.info_medication"}, {"info_tax_file_number", "info.info_tax_file_number"},
            {"info_tax_resident", "info.info_tax_resident"}, {"info_tax_free", "info.info_tax_free"},
            {"info_loan_debt", "info.info_loan_debt"}, {"info_supplment_debt", "info.info_supplment_debt"},
            {"bank_name", "info.info_bank_name"}, {"bank_bsb", "info.info_bsb"}, {"bank_account", "info.info_bank_statement"}};

    private void get(StubBackend backend, String path, String name) {
        backend.route("GET", API + path, request -> backend.ok(record(backend, request, name)));
    }

    private void merge(StubBackend backend, String path, String name) {
        backend.route("POST", API + path, request -> {
            JsonObject record = record(backend, request, name).getAsJsonObject();
            request.params.forEach(record::addProperty);
            return backend.ok(record);
        });
    }

    private StubBackend.Answer status(StubBackend backend, StubBackend.Request request, String status) {
        backend.member(request).addProperty("account_status", status);
        return backend.ok(profile(request));
    }

    /** The member's profile: the record's fields (but its login fields) over those of a new profile. */
    private JsonObject profile(StubBackend.Request request) {
        JsonObject profile = seed(backend, "profile").getAsJsonObject().deepCopy();
        for (Map.Entry<String, JsonElement> field : StubBackend.shown(backend.member(request)).entrySet()) {
            if (field.getKey().equals("info") && field.getValue().isJsonObject()) {
                field.getValue().getAsJsonObject().entrySet().forEach(e -> profile.getAsJsonObject("info").add(e.getKey(), e.getValue()));
            } else {
                profile.add(field.getKey(), field.getValue());
            }
        }
        // the pictures of the member's info (and its work avatar) that the stand-in serves (ProfileEndpoints), at its address
        for (JsonObject fields : new JsonObject[]{profile.getAsJsonObject("info"), profile})
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("/uploads/")) {
                e.setValue(new com.google.gson.JsonPrimitive(backend.baseUrl() + e.getValue().getAsString()));
            }
        }
        // the member's gender (1 male, 2 female) is the profile's sex until a form saves one
        if (!backend.member(request).has("member_sex") && profile.has("gender")) profile.add("member_sex", profile.get("gender"));
        // the member's bio, as the profile pages read it
        if (profile.has("introduction")) profile.getAsJsonObject("info").add("introduction", profile.get("introduction"));
        // the chosen skills and (Hong Kong) wanted work are kept as ids of the skills list (ProfileEndpoints' seed)
        JsonArray skills = backend.store().get("profile").getAsJsonObject().getAsJsonArray("skills");
        profile.add("skills", chosen(skills, profile.get("skills")));
        profile.add("desireSkills", chosen(skills, profile.remove("desire_skills")));
        // the news feed's counts: the member's posts, follows and fans
        String id = profile.get("member_id").getAsString();
        int posts = 0;
        for (JsonElement post : backend.store().get("newsfeed").getAsJsonObject().getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("member_id").getAsString().equals(id)) posts++;
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("news_feed", String.valueOf(posts));
        feed.addProperty("follows", String.valueOf(ImEndpoints.following(backend, id).size()));
        feed.addProperty("fans", String.valueOf(ImEndpoints.followers(backend, id).size()));
        profile.add("news_feed", feed);
        // the member's jobs: booked and not cancelled (PartTimeJobDetailRoutes' count), and completed (the job history)
        StubBackend.Handler counts = backend.route("GET", API + "/my/activity/count");
        if (counts != null) {
            JsonObject count = JsonParser.parseString(counts.handle(request).body).getAsJsonObject().getAsJsonObject("data");
            profile.addProperty("pending", count.get("pending_count").getAsString());
        }
        profile.addProperty("completeTotal", String.valueOf(AppShellEndpoints.history(backend, request).size()));
        return profile;
    }

    /** The entries of the skills list whose ids are in ids. */
    private static JsonArray chosen(JsonArray skills, JsonElement ids) {
        JsonArray chosen = new JsonArray();
        for (JsonElement skill : skills) {
            if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().contains(skill.getAsJsonObject().get("id"))) chosen.add(skill);
        }
        return chosen;
    }

    private Map<String, JsonElement> memberRecords(StubBackend.Request request) {
        return members.computeIfAbsent(backend.memberKey(request), t -> new ConcurrentHashMap<>());
    }

    /** The member's copy of a record, made from its seed (an empty object or list when none). */
    private JsonElement record(StubBackend backend, StubBackend.Request request, String name) {
        return memberRecords(request).computeIfAbsent(name, n -> {
            JsonElement seed = seed(backend, n);
            if (seed != null) return seed.deepCopy();
            return "contacts".equals(n) ? new JsonArray() : new JsonObject();
        });
    }

    private static JsonObject withWallet(StubBackend backend, JsonObject profile) {
        JsonElement wallet = MemberRecords.mine(backend, "wallet");
        if (wallet != null && wallet.isJsonObject()) {
            for (String key : new String[]{"salary", "frozen_salary", "deposit"}) {
                JsonElement value = wallet.getAsJsonObject().get(key);
                if (value != null && !value.isJsonNull()) profile.add(key, value);
            }
        }
        // whether a payment password is set (YYPayEndpoints keeps it in record "yypay"); the app only tests for empty
        JsonElement yypay = MemberRecords.mine(backend, "yypay");
        JsonElement password = yypay != null && yypay.isJsonObject() ? yypay.getAsJsonObject().get("payment_password") : null;
        profile.addProperty("member_payment_password", password == null || password.isJsonNull() || password.getAsString().isEmpty() ? "" : "******");
        return profile;
    }

    private static JsonElement seed(StubBackend backend, String name) {
        JsonElement global = backend.store().get("global");
        if (global == null || !global.isJsonObject()) return null;
        return global.getAsJsonObject().get(name);
    }

    private static JsonObject alert(boolean alert) {
        JsonObject entity = new JsonObject();
        entity.addProperty("alert", alert);
        return entity;
    }

    /** A place in the geocoding reply's shape: address, its parts and the position. */
    private static JsonObject geocodeResult(JsonObject place) {
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", place.get("formatted_address").getAsString());
        JsonArray components = new JsonArray();
        for (String part : new String[]{place.get("postal_code").getAsString(), place.get("country").getAsString()}) {
            JsonObject component = new JsonObject();
            component.addProperty("long_name", part);
            component.addProperty("short_name", part);
            components.add(component);
        }
        result.add("address_components", components);
        JsonObject location = new JsonObject();
        location.addProperty("lat", place.get("lat").getAsString());
        location.addProperty("lng", place.get("lng").getAsString());
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        result.add("geometry", geometry);
        return result;
    }

    private static JsonObject member(StubBackend backend, String id) {
        for (JsonElement member : backend.members()) {
            if (member.getAsJsonObject().get("member_id").getAsString().equals(id)) {
                JsonObject shown = StubBackend.shown(member.getAsJsonObject());
                shown.addProperty("name", shown.get("member_name").getAsString());
                shown.addProperty("follow", ImEndpoints.following(backend, backend.me().get("member_id").getAsString()).contains(member.getAsJsonObject().get("member_id")) ? 1 : 0);
                return shown;
            }
        }
        return new JsonObject();
    }

    /** A copy of the contact with app_member and the member's id and names when its phone is a member's. */
    private static JsonObject markMember(StubBackend backend, JsonObject contact) {
        JsonObject marked = contact.deepCopy();
        marked.addProperty("app_member", false);
        String phone = contact.has("phone") ? contact.get("phone").getAsString().replace(" ", "") : "";
        for (JsonElement element : backend.members()) {
            JsonObject member = element.getAsJsonObject();
            String memberPhone = member.get("member_mobile").getAsString();
            if (!phone.isEmpty() && (memberPhone.endsWith(phone) || phone.endsWith(memberPhone))) {
                marked.addProperty("app_member", true);
                marked.addProperty("member_id", member.get("member_id").getAsString());
                marked.addProperty("member_name", member.get("member_name").getAsString());
                marked.addProperty("nick_name", member.get("nick_name").getAsString());
                marked.addProperty("avatar", member.get("avatar").getAsString());
            }
        }
        return marked;
    }
}
