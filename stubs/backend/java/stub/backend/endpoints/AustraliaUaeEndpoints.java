// Stand-in backend endpoints of the country modules (Australia / Perth and UAE):
// the Perth right-to-work documents and super fund, the onboarding pages the other endpoint classes do not keep
// (resume and signature), the YYCP documents to sign, the skill certificates of the profile, each job's casual
// agreement, and the UAE work experiences, papers (appendix) and job areas.
// Records are kept per member (the member of the login token), seeded from
// stubs/backend/data/australia-uae.json; what the app posts is stored and shows in the later reads.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend;

public class AustraliaUaeEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";
    private static final Pattern INDEXED = Pattern.compile("(\\w+)\\[(\\d+)]");

    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;

        // The Perth right-to-work documents share /certificate with the other countries' certificates:
        // a form with right_to_work is Perth's, anything else goes on to the route registered before.
        StubBackend.Handler otherCertificates = backend.route("POST", API + "/certificate");
        backend.route("POST", API + "/certificate", r -> {
            if (!r.params.containsKey("right_to_work")) {
                return otherCertificates != null ? otherCertificates.handle(r)
                        : backend.envelope(404, "No endpoint POST " + r.path, null);
            }
            return perthCertificate(r);
        });

        // Super fund: the default fund's details, and the member's choice (default fund with a
        // signature, or an existing fund with its details and letter of compliance).
        backend.route("GET", API + "/superconfig", r -> backend.ok(seed("superconfig")));
        backend.route("POST", API + "/superannuation", this::superannuation);

        // Onboarding pages three (experience, referee, resume) and six (signature).
        backend.route("POST", API + "/resume/info", r -> {
            JsonObject resume = new JsonObject();
            r.params.forEach(resume::addProperty);
            member(r).add("resume_info", resume);
            return backend.ok(resume);
        });
        backend.route("POST", API + "/signature/info", r -> {
            String signature = r.params.get("signature");
            if (signature == null || signature.isEmpty()) return backend.envelope(422, "Please sign the agreement", null);
            member(r).addProperty("signature", signature);
            return backend.ok(null);
        });

        // YYCP documents: PartTimeEndpoints' documents (their agreement endpoint checks the same
        // ids), each marked signed ("2") once the member agreed to it.
        backend.route("GET", API + "/document/index", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement doc : documents()) all.add(document(r, doc.getAsJsonObject()));
            int page = intParam(r, "cur_page", 1);
            int size = intParam(r, "page_size", 10);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("list", list);
            return backend.ok(data);
        });
        backend.route("GET", API + "/document/detail", r -> {
            for (JsonElement doc : documents()) {
                if (doc.getAsJsonObject().get("id").getAsString().equals(r.params.get("id"))) {
                    return backend.ok(document(r, doc.getAsJsonObject()));
                }
            }
            return backend.envelope(404, "The document does not exist", null);
        });
        StubBackend.Handler agree = backend.route("POST", API + "/document/employee");
        if (agree != null) {
            backend.route("POST", API + "/document/employee", r -> {
                StubBackend.Answer answer = agree.handle(r);
                if (answer.body.contains("\"code\":200")) {
                    member(r).getAsJsonObject("agreed").addProperty(r.params.getOrDefault("id", ""), true);
                }
                return answer;
            });
        }
        for (JsonElement doc : documents()) {
            JsonObject d = doc.getAsJsonObject();
            backend.route("GET", "/yycp/document/" + d.get("id").getAsString(), r -> new StubBackend.Answer(200,
                    "<html><body><h1>" + d.get("title").getAsString() + "</h1></body></html>"));
        }

        // UAE work experiences of the additional-info form.
        backend.route("GET", API + "/work/experiences/detail", r -> {
            JsonObject found = experience(r, r.params.get("id"));
            return found == null ? backend.envelope(404, "The work experience does not exist", null) : backend.ok(found);
        });
        backend.route("POST", API + "/work/experiences/create", r -> {
            StubBackend.Answer invalid = checkExperience(r);
            if (invalid != null) return invalid;
            JsonArray list = member(r).getAsJsonArray("work_experiences");
            int next = 1;
            for (JsonElement e : list) next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject experience = new JsonObject();
            experience.addProperty("id", String.valueOf(next));
            experience.addProperty("type", "1");
            experience.addProperty("status", "1");
            fill(experience, r);
            list.add(experience);
            return backend.ok(experience);
        });
        backend.route("POST", API + "/work/experiences/update", r -> {
            JsonObject experience = experience(r, r.params.get("id"));
            if (experience == null) return backend.envelope(404, "The work experience does not exist", null);
            StubBackend.Answer invalid = checkExperience(r);
            if (invalid != null) return invalid;
            fill(experience, r);
            return backend.ok(experience);
        });
        backend.route("POST", API + "/work/experiences/delete", r -> {
            JsonObject experience = experience(r, r.params.get("id"));
            if (experience == null) return backend.envelope(404, "The work experience does not exist", null);
            member(r).getAsJsonArray("work_experiences").remove(experience);
            return backend.ok(null);
        });

        // The member's profile (kept by GlobalEndpoints) also shows what was stored here.
        StubBackend.Handler profile = backend.route("GET", API + "/info");
        if (profile != null) {
            backend.route("GET", API + "/info", r -> {
                StubBackend.Answer answer = profile.handle(r);
                JsonObject body = JsonParser.parseString(answer.body).getAsJsonObject();
                if (!body.has("data") || !body.get("data").isJsonObject()) return answer;
                JsonObject data = body.getAsJsonObject("data");
                JsonObject member = member(r);
                data.add("workExperiences", member.get("work_experiences").deepCopy());
                for (String field : new String[]{"aus_perth_certificate", "super_fund"}) {
                    if (member.has(field)) data.add(field, member.get(field).deepCopy());
                }
                // Perth onboarding: page three's referee and experience highlights, and the right to work, as the pages read them
                JsonObject resume = member.has("resume_info") ? member.getAsJsonObject("resume_info") : new JsonObject(), referee = new JsonObject();
                for (String field : new String[]{"name", "position", "business", "email", "contact_number"}) {
                    if (resume.has("reference[" + field + "]")) referee.add(field, resume.get("reference[" + field + "]"));
                }
                if (referee.size() > 0) data.add("referee", referee);
                // page three's experience rows: each industry, with the years and months the member sent for it
                JsonArray expectations = new JsonArray();
                for (JsonElement industry : backend.store().get("global").getAsJsonObject().getAsJsonArray("industry_skills")) {
                    JsonObject row = industry.getAsJsonObject().deepCopy();
                    for (Map.Entry<String, JsonElement> e : resume.entrySet()) {
                        String at = e.getKey().replace("[industry_id]", "");
                        if (!at.equals(e.getKey()) && e.getValue().getAsString().equals(row.get("id").getAsString())) {
                            if (resume.has(at + "[years]")) row.add("years", resume.get(at + "[years]"));
                            if (resume.has(at + "[month]")) row.add("months", resume.get(at + "[month]"));
                        }
                    }
                    expectations.add(row);
                }
                data.add("work_expectations", expectations);
                if (data.has("info") && data.get("info").isJsonObject()) {
                    if (resume.has("info[experience_hightlights]")) data.getAsJsonObject("info").add("experience_hightlights", resume.get("info[experience_hightlights]"));
                    if (member.has("right_to_work")) data.getAsJsonObject("info").add("right_to_work", member.get("right_to_work"));
                }
                appendix(r, data);
                certificates(r, data);
                return new StubBackend.Answer(answer.status, backend.gson().toJson(body));
            });
        }

        // The job list's areas (when no other endpoint class serves them).
        if (backend.route("GET", API + "/area") == null) {
            backend.route("GET", API + "/area", r -> backend.ok(seed("uae_areas")));
        }

        // UAE papers (appendix types 1 CV, 2 residence proof, 3 / 4 ID front / back, 5 passport, 6 food handler and
        // 7 experience certificates, 8 full shape photo): each upload is kept; the ID sides are the profile's
        // info_nric_zheng / info_nric_fan (what the forms' ic_front / ic_back set), the others kept here.
        backend.route("POST", API + "/appendix/upload", r -> {
            String type = r.params.getOrDefault("type", "");
            String url = backend.keepUpload(r, "file", "appendix");
            if (url == null || !type.matches("[1-8]")) return backend.envelope(422, "Please choose a file", null);
            if (type.equals("3") || type.equals("4")) {
                ProfileEndpoints.info(backend.member(r)).addProperty(type.equals("3") ? "info_nric_zheng" : "info_nric_fan", url);
            } else {
                member(r).getAsJsonObject("appendix").addProperty(type, url);
            }
            return backend.envelope(200, "Uploaded", null);
        });

        // Skill certificates: the profile carries each kind that the member's site asks for (by the calling code of
        // the member's mobile), as uploaded (the part-time /skill/certificate keeps the files; named here) or
        // still to upload (status "0").
        StubBackend.Handler upload = backend.route("POST", API + "/skill/certificate");
        backend.route("POST", API + "/skill/certificate", r -> {
            StubBackend.Answer answer = upload.handle(r);
            JsonObject body = JsonParser.parseString(answer.body).getAsJsonObject();
            JsonElement cert = body.get("data");
            JsonObject kind = cert != null && cert.isJsonObject() ? certificateKind(r, cert.getAsJsonObject().get("type").getAsString()) : null;
            if (kind == null) return answer;
            cert.getAsJsonObject().add("name", kind.get("name"));
            member(r).add("skill_certificate_" + kind.get("key").getAsString(), cert);
            return new StubBackend.Answer(answer.status, backend.gson().toJson(body));
        });

        // A job's casual agreement (Perth asks the member to agree to it before applying): a page made from the job.
        StubBackend.Handler detail = backend.route("GET", API + "/job/detail");
        backend.route("GET", API + "/job/detail", r -> {
            StubBackend.Answer answer = detail.handle(r);
            JsonObject body = JsonParser.parseString(answer.body).getAsJsonObject();
            if (!body.has("data") || !body.get("data").isJsonObject() || !body.getAsJsonObject("data").has("job")) return answer;
            body.getAsJsonObject("data").getAsJsonObject("job").addProperty("agreement",
                    backend.baseUrl() + "/casual-agreement.html?job_id=" + r.params.getOrDefault("job_id", ""));
            return new StubBackend.Answer(answer.status, backend.gson().toJson(body));
        });
        backend.route("GET", "/casual-agreement.html", r -> {
            JsonObject job = PartTimeJobDetailRoutes.job(backend, r.params.getOrDefault("job_id", ""));
            if (job == null) return new StubBackend.Answer(404, "<html><body>No such job</body></html>", "text/html; charset=utf-8");
            JsonObject description = job.getAsJsonObject("description");
            String page = seed("casual_agreement").getAsString()
                    .replace("{company_name}", job.get("company_name").getAsString())
                    .replace("{job_title}", job.get("job_title").getAsString())
                    .replace("{job_date}", description.get("job_date").getAsString())
                    .replace("{location}", job.get("location").getAsString())
                    .replace("{hourly_rate}", description.get("hourly_rate").getAsString());
            return new StubBackend.Answer(200, page, "text/html; charset=utf-8");
        });
    }

    /** The profile's papers (appendix): the uploads kept here and the ID sides of the member's info. */
    private void appendix(StubBackend.Request r, JsonObject data) {
        JsonObject papers = member(r).getAsJsonObject("appendix").deepCopy();
        JsonObject info = data.getAsJsonObject("info");
        for (String[] side : new String[][]{{"3", "info_nric_zheng"}, {"4", "info_nric_fan"}}) {
            if (info.has(side[1]) && info.get(side[1]).isJsonPrimitive() && !info.get(side[1]).getAsString().isEmpty()) papers.add(side[0], info.get(side[1]));
        }
        JsonArray appendix = new JsonArray();
        for (Map.Entry<String, JsonElement> paper : papers.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", paper.getKey());
            row.addProperty("type", paper.getKey());
            row.addProperty("status", "0");
            row.add("url", paper.getValue());
            row.addProperty("reject_reason", "");
            appendix.add(row);
        }
        data.add("appendix", appendix);
    }

    /** The skill certificates of the member's site, as uploaded or still to upload. */
    private void certificates(StubBackend.Request r, JsonObject data) {
        JsonArray kinds = certificateKinds(r);
        if (kinds == null) return;
        JsonObject certificates = new JsonObject();
        for (JsonElement e : kinds) {
            JsonObject kind = e.getAsJsonObject(), cert = new JsonObject();
            cert.add("type", kind.get("type"));
            cert.add("name", kind.get("name"));
            cert.addProperty("status", "0");
            cert.add("url", new JsonArray());
            JsonElement kept = member(r).get("skill_certificate_" + kind.get("key").getAsString());
            certificates.add(kind.get("key").getAsString(), kept != null ? kept : cert);
        }
        data.add("skill_certificates", certificates);
    }

    /** The skill certificate kinds that the member's site asks for (data/australia-uae.json), or null. */
    private JsonArray certificateKinds(StubBackend.Request r) {
        String mobile = backend.member(r).get("member_mobile").getAsString();
        JsonObject sites = seed("skill_certificates").getAsJsonObject();
        for (String code : sites.keySet()) {
            if (mobile.startsWith("+" + code)) return sites.getAsJsonArray(code);
        }
        return null;
    }

    /** The kind of that type that the member's site asks for, or null. */
    private JsonObject certificateKind(StubBackend.Request r, String type) {
        JsonArray kinds = certificateKinds(r);
        for (JsonElement kind : kinds != null ? kinds : new JsonArray()) {
            if (kind.getAsJsonObject().get("type").getAsString().equals(type)) return kind.getAsJsonObject();
        }
        return null;
    }

    private StubBackend.Answer perthCertificate(StubBackend.Request r) {
        boolean visa = r.params.containsKey("passport_no");
        JsonObject cert = new JsonObject();
        cert.addProperty("member_certificate_type", r.params.getOrDefault("member_certificate_type", "0"));
        for (String field : new String[]{"passport_no", "visa_grant_no", "visa_class", "hours_per_fortnight",
                "employer_restrictions", "validity_dates"}) {
            if (r.params.containsKey(field)) cert.addProperty(field, r.params.get(field));
        }
        Map<String, JsonArray> lists = indexed(r.params);
        JsonArray first = lists.getOrDefault("certificate_1", new JsonArray());
        JsonArray second = lists.getOrDefault("certificate_2", new JsonArray());
        if (first.size() == 0) return backend.envelope(422, "Please upload your ID", null);
        JsonObject picture = new JsonObject();
        picture.add(visa ? "passport_photo_page" : "birth_certificate", first);
        picture.add(visa ? "visa_entitlement_page" : "other", second);
        if (r.params.containsKey("upload_visa_restrictions")) picture.addProperty("visa_restrictions_page", r.params.get("upload_visa_restrictions"));
        if (r.params.containsKey("upload_vevo_check")) picture.addProperty("vevo_check", r.params.get("upload_vevo_check"));
        cert.add("picture", picture);
        JsonObject member = member(r);
        member.addProperty("right_to_work", r.params.get("right_to_work"));
        member.add("aus_perth_certificate", cert);
        return backend.ok(cert);
    }

    private StubBackend.Answer superannuation(StubBackend.Request r) {
        String type = r.params.getOrDefault("member_super_fund", "");
        JsonObject fund = new JsonObject();
        fund.addProperty("member_super_fund_type", type);
        if ("1".equals(type)) {
            String signature = r.params.get("perth_super_fund_signature");
            if (signature == null || signature.isEmpty()) return backend.envelope(422, "Please sign for the default super fund", null);
            fund.addProperty("signature", signature);
            JsonObject config = seed("superconfig").getAsJsonObject();
            fund.addProperty("name", config.get("super_fund_name").getAsString());
            fund.addProperty("abn", config.get("super_fund_abn").getAsString());
            fund.addProperty("usi", config.get("usi").getAsString());
        } else if ("2".equals(type) || "3".equals(type)) {
            String name = r.params.getOrDefault("super_fund_name", "");
            if (name.isEmpty()) return backend.envelope(422, "Please enter the super fund name", null);
            fund.addProperty("name", name);
            fund.addProperty("abn", r.params.getOrDefault("super_fund_abn", ""));
            fund.addProperty("usi", r.params.getOrDefault("usi", ""));
            fund.addProperty("member_no", r.params.getOrDefault("member_no", ""));
            fund.addProperty("member_name", r.params.getOrDefault("super_fund_member_name", ""));
            fund.add("letter_of_compliance", indexed(r.params).getOrDefault("letter_of_compliance", new JsonArray()));
        } else {
            return backend.envelope(422, "Please select a superannuation option", null);
        }
        member(r).add("super_fund", fund);
        return backend.envelope(200, "Saved", fund);
    }

    private JsonObject document(StubBackend.Request r, JsonObject doc) {
        JsonObject out = new JsonObject();
        String id = doc.get("id").getAsString();
        out.addProperty("id", id);
        out.addProperty("title", doc.get("title").getAsString());
        out.addProperty("url", "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/yycp/document/" + id);
        out.addProperty("agreement_protocol", member(r).getAsJsonObject("agreed").has(id) ? "2" : "1");
        return out;
    }

    private JsonArray documents() {
        JsonElement partTime = backend.store().get("parttime");
        if (partTime == null || !partTime.isJsonObject() || !partTime.getAsJsonObject().has("documents")) return new JsonArray();
        return partTime.getAsJsonObject().getAsJsonArray("documents");
    }

    private StubBackend.Answer checkExperience(StubBackend.Request r) {
        if (r.params.getOrDefault("position", "").isEmpty()) return backend.envelope(422, "Please enter the job position", null);
        if (r.params.getOrDefault("company", "").isEmpty()) return backend.envelope(422, "Please enter the employer", null);
        return null;
    }

    private static void fill(JsonObject experience, StubBackend.Request r) {
        for (String field : new String[]{"position", "company", "start_date", "end_date"}) {
            experience.addProperty(field, r.params.getOrDefault(field, ""));
        }
    }

    private JsonObject experience(StubBackend.Request r, String id) {
        for (JsonElement e : member(r).getAsJsonArray("work_experiences")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** "name[i]" fields, by name, in index order; a file part gives its file name. */
    private static Map<String, JsonArray> indexed(Map<String, String> params) {
        Map<String, TreeMap<Integer, String>> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            Matcher m = INDEXED.matcher(e.getKey());
            if (m.matches()) sorted.computeIfAbsent(m.group(1), k -> new TreeMap<>()).put(Integer.parseInt(m.group(2)), e.getValue());
        }
        Map<String, JsonArray> out = new TreeMap<>();
        sorted.forEach((name, values) -> {
            JsonArray list = new JsonArray();
            values.values().forEach(list::add);
            out.put(name, list);
        });
        return out;
    }

    private static int intParam(StubBackend.Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private JsonElement seed(String name) {
        return backend.store().get("australia-uae").getAsJsonObject().get(name).deepCopy();
    }

    private JsonObject member(StubBackend.Request r) {
        return members.computeIfAbsent(backend.memberKey(r), t -> {
            JsonObject m = new JsonObject();
            m.add("work_experiences", seed("work_experiences"));
            m.add("agreed", new JsonObject());
            m.add("appendix", new JsonObject());
            return m;
        });
    }
}
