// Stand-in backend endpoints of the old full-time module (com.calderio.component_fulltime): the
// job list with filters and saved filters, banners, job detail, saving, hiding and applying for
// jobs, company profiles (news, reviews, follow, available jobs), interviews (accept, reject), and
// the full-time resume (personal info, education, work, skills, languages, certificates, file
// resumes, publicity). Jobs, companies and lists are seeded from stubs/backend/data/old-fulltime.json;
// each member (of the login token) gets an own resume, interviews and lists, and what the
// member posts is kept and shows in later reads. Three paths are shared with the new full-time
// module (FullTimeEndpoints): job detail, apply and the applied list are answered here only for
// the old module's requests (job_id / resume_type / API v9) and handed on otherwise.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.StubBackend;

public class OldFullTimeEndpoints implements StubBackend.Endpoints {

    private static final String EMP = "/index.php/api/employee";
    private static final String FT = EMP + "/full-time";

    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(60000);

    @Override
    public void register(StubBackend b) {
        // lists
        b.route("GET", FT + "/categories", r -> legacy(b, byKeyword(seed(b, "categories"), r.params.get("keyword"))));
        b.route("GET", EMP + "/full_time/stations", r -> legacy(b, seed(b, "stations")));
        b.route("GET", FT + "/banner", r -> legacy(b, seed(b, "banners")));
        b.route("GET", FT + "/resume/education/level", r -> b.ok(seed(b, "education_levels")));

        // jobs
        b.route("GET", FT + "/jobs", r -> legacy(b, FullTimeEndpoints.page(r, jobList(b, r))));
        StubBackend.Handler newDetail = b.route("GET", FT + "/job/detail");
        b.route("GET", FT + "/job/detail", r -> r.params.containsKey("job_id") || newDetail == null ? jobDetail(b, r) : newDetail.handle(r));
        b.route("POST", FT + "/save/job/store", r -> {
            JsonObject job = job(b, r.params.get("job_id"));
            if (job == null) return legacyError(b, "The job does not exist");
            JsonArray saved = member(b, r).getAsJsonArray("saved_jobs");
            if (!has(saved, str(job, "id"))) saved.add(str(job, "id"));
            return legacy(b, null);
        });
        b.route("GET", FT + "/job/saved", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : member(b, r).getAsJsonArray("saved_jobs")) list.add(jobItem(b, r, job(b, id.getAsString())));
            return legacy(b, FullTimeEndpoints.page(r, list));
        });
        b.route("POST", FT + "/job/not/interested", r -> {
            JsonObject job = job(b, r.params.get("job_id"));
            if (job == null) return legacyError(b, "The job does not exist");
            JsonArray hidden = member(b, r).getAsJsonArray("not_interested");
            if (!has(hidden, str(job, "id"))) hidden.add(str(job, "id"));
            return b.envelope(200, "You will no longer see this job", null);
        });
        b.route("GET", EMP + "/not/interested/jobs", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : member(b, r).getAsJsonArray("not_interested")) list.add(jobItem(b, r, job(b, id.getAsString())));
            return b.ok(FullTimeEndpoints.page(r, list));
        });
        b.route("POST", EMP + "/not/interested/jobs/recover", r -> {
            removeValue(member(b, r).getAsJsonArray("not_interested"), r.params.get("job_id"));
            return b.ok(new JsonObject());
        });
        StubBackend.Handler newApply = b.route("POST", FT + "/job/apply");
        b.route("POST", FT + "/job/apply", r -> r.params.containsKey("resume_type") || newApply == null ? apply(b, r) : newApply.handle(r));
        StubBackend.Handler newApplies = b.route("GET", FT + "/job/applies");
        b.route("GET", FT + "/job/applies", r -> r.headers.getOrDefault("accept", "").contains("v9") || newApplies == null
                ? legacy(b, FullTimeEndpoints.page(r, applied(b, r))) : newApplies.handle(r));

        // saved filters
        b.route("GET", FT + "/filter/index", r -> b.ok(filters(b, member(b, r))));
        b.route("POST", FT + "/filter/store", r -> {
            JsonObject f = member(b, r).getAsJsonObject("filter");
            for (String k : new String[]{"job_type", "category_id", "station_id", "work_time", "start_date", "end_date"}) {
                f.addProperty(k, r.params.getOrDefault(k, ""));
            }
            String[] range = r.params.getOrDefault("salary_range", "").split("-");
            f.addProperty("min_salary", range.length == 2 ? parse(range[0]) : 0);
            f.addProperty("max_salary", range.length == 2 ? parse(range[1]) : 0);
            f.addProperty("status", parse(r.params.getOrDefault("status", "1")));
            return b.ok(filters(b, member(b, r)));
        });
        b.route("POST", FT + "/filter/reset", r -> {
            JsonObject m = member(b, r);
            m.add("filter", emptyFilter());
            m.getAsJsonObject("filter").addProperty("status", parse(r.params.getOrDefault("status", "0")));
            return b.ok(new JsonObject());
        });

        // companies
        b.route("GET", EMP + "/company/detail", r -> {
            JsonObject c = company(b, r.params.get("employer_admin_id"));
            return c == null ? b.envelope(404, "The company does not exist", null) : b.ok(companyProfile(b, r, c));
        });
        b.route("GET", EMP + "/company/news", r -> {
            JsonObject c = company(b, r.params.get("employer_admin_id"));
            if (c == null) return b.envelope(404, "The company does not exist", null);
            String keyword = r.params.getOrDefault("keywords", "").toLowerCase(Locale.ROOT);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("news")) {
                JsonObject n = news(b, r, e.getAsJsonObject());
                if (keyword.isEmpty() || (str(n, "title") + " " + str(n, "content")).toLowerCase(Locale.ROOT).contains(keyword)) list.add(n);
            }
            return b.ok(countData(r, list));
        });
        b.route("POST", EMP + "/company/news/support", r -> {
            JsonObject c = company(b, r.params.get("employer_admin_id"));
            JsonObject n = c == null ? null : FullTimeEndpoints.find(c.getAsJsonArray("news"), "id", r.params.get("news_id"));
            if (n == null) return b.envelope(404, "The news does not exist", null);
            JsonObject votes = member(b, r).getAsJsonObject("news_votes");
            int old = votes.has(str(n, "id")) ? votes.get(str(n, "id")).getAsInt() : 0;
            int type = parse(r.params.get("operate_type"));
            if (old != 0) n.addProperty(old == 1 ? "support_num" : "not_support_num", n.get(old == 1 ? "support_num" : "not_support_num").getAsInt() - 1);
            int now = old == type ? 0 : type;
            if (now != 0) n.addProperty(now == 1 ? "support_num" : "not_support_num", n.get(now == 1 ? "support_num" : "not_support_num").getAsInt() + 1);
            votes.addProperty(str(n, "id"), now);
            return b.ok(news(b, r, n));
        });
        b.route("GET", EMP + "/company/reviews/index", r -> {
            JsonObject c = company(b, r.params.get("employer_admin_id"));
            if (c == null) return b.envelope(404, "The company does not exist", null);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("reviews")) list.add(e.getAsJsonObject());
            JsonObject out = countData(r, list);
            out.addProperty("is_review", has(member(b, r).getAsJsonArray("reviewed"), str(c, "id")));
            return b.ok(out);
        });
        b.route("POST", EMP + "/company/reviews/store", r -> {
            JsonObject c = company(b, r.params.get("company_admin_id"));
            if (c == null) return b.envelope(404, "The company does not exist", null);
            JsonArray reviewed = member(b, r).getAsJsonArray("reviewed");
            if (has(reviewed, str(c, "id"))) return b.envelope(422, "You have reviewed this company", null);
            JsonObject review = new JsonObject();
            review.addProperty("id", String.valueOf(ids.incrementAndGet()));
            review.addProperty("overall_score", r.params.getOrDefault("overall_score", ""));
            review.addProperty("outline", r.params.getOrDefault("outline", ""));
            review.addProperty("pro_content", r.params.getOrDefault("pro_content", ""));
            review.addProperty("con_content", r.params.getOrDefault("con_content", ""));
            review.addProperty("created_at", today());
            JsonArray reviews = c.getAsJsonArray("reviews");
            JsonArray newest = new JsonArray();
            newest.add(review);
            newest.addAll(reviews);
            c.add("reviews", newest);
            reviewed.add(str(c, "id"));
            return b.ok(new JsonObject());
        });
        b.route("GET", EMP + "/company/available/jobs", r -> {
            JsonObject c = company(b, r.params.get("employer_admin_id"));
            if (c == null) return b.envelope(404, "The company does not exist", null);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject job : jobList(b, r)) if (str(c, "id").equals(str(job(b, str(job, "id")), "company_id"))) list.add(job);
            return b.ok(countData(r, list));
        });
        b.route("POST", EMP + "/company/follow", r -> {
            JsonObject c = company(b, r.params.get("company_id"));
            if (c == null) return b.envelope(404, "The company does not exist", null);
            JsonArray followed = member(b, r).getAsJsonArray("followed");
            boolean follow = !has(followed, str(c, "id"));
            if (follow) followed.add(str(c, "id"));
            else removeValue(followed, str(c, "id"));
            c.addProperty("follow_count", c.get("follow_count").getAsInt() + (follow ? 1 : -1));
            JsonObject out = new JsonObject();
            out.addProperty("is_follow", follow);
            out.addProperty("showFollowCount", c.get("follow_count").getAsInt());
            return b.ok(out);
        });

        // interviews
        b.route("GET", FT + "/interview/list", r -> {
            int type = parse(r.params.get("type"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : member(b, r).getAsJsonArray("interviews")) {
                JsonObject i = e.getAsJsonObject();
                if (interviewType(i.get("status").getAsInt()) == type) list.add(interview(b, i));
            }
            return b.ok(countData(r, list));
        });
        b.route("GET", FT + "/interview/detail", r -> {
            JsonObject i = FullTimeEndpoints.find(member(b, r).getAsJsonArray("interviews"), "id", r.params.get("id"));
            return i == null ? b.envelope(404, "The interview does not exist", null) : b.ok(interview(b, i));
        });
        b.route("POST", FT + "/interview/accept", r -> {
            JsonObject i = FullTimeEndpoints.find(member(b, r).getAsJsonArray("interviews"), "id", r.params.get("id"));
            if (i == null) return b.envelope(404, "The interview does not exist", null);
            if (interviewType(i.get("status").getAsInt()) != 1) return b.envelope(422, "This interview has been answered", null);
            String date = r.params.getOrDefault("interview_date", "");
            if (!has(i.getAsJsonArray("interview_date_options"), date)) return b.envelope(422, "Please choose one of the offered times", null);
            i.addProperty("status", 3);
            i.addProperty("interview_date", date);
            return b.ok(new JsonObject());
        });
        b.route("POST", FT + "/interview/reject", r -> {
            JsonObject i = FullTimeEndpoints.find(member(b, r).getAsJsonArray("interviews"), "id", r.params.get("id"));
            if (i == null) return b.envelope(404, "The interview does not exist", null);
            if (interviewType(i.get("status").getAsInt()) != 1) return b.envelope(422, "This interview has been answered", null);
            i.addProperty("status", 4);
            i.addProperty("status_text", "Declined");
            i.addProperty("failed_time", today());
            i.addProperty("interview_reject_reason", r.params.getOrDefault("message", ""));
            return b.ok(new JsonObject());
        });

        // resume
        b.route("GET", FT + "/resume", r -> b.ok(resumeInfo(b, r)));
        b.route("GET", FT + "/resume/fragmentary", r -> b.ok(FullTimeEndpoints.str(resume(b, r), "name").isEmpty()));
        b.route("POST", FT + "/resume/save", r -> {
            JsonObject resume = resume(b, r);
            for (String k : new String[]{"name", "phone", "gender", "employment", "highest_education_id", "graduation_date", "dob",
                    "zip_code", "bio", "fav_job_type", "expected_salary_type", "expected_salary", "availability", "marital_status"}) {
                if (r.params.containsKey(k)) resume.addProperty(k, r.params.get(k));
            }
            if (r.params.containsKey("avatar")) resume.addProperty("avatar", b.keepUpload(r, "avatar", "resume"));
            if (r.params.containsKey("resume_file")) resume.addProperty("resume_file", b.keepUpload(r, "resume_file", "resume"));
            return b.ok(new JsonObject());
        });
        // the member's resume as a PDF the stand-in writes from it (served here; the app downloads it to mail)
        b.route("GET", FT + "/resume/pdf", r -> {
            JsonObject info = resumeInfo(b, r);
            List<String> lines = new ArrayList<>();
            for (String k : new String[]{"name", "email", "phone", "highest_education_name", "fav_job_type_name", "expected_salary", "bio"}) {
                lines.add(k.replace('_', ' ') + ": " + str(info, k));
            }
            for (JsonElement e : info.getAsJsonArray("work_exps")) lines.add("work: " + str(e.getAsJsonObject(), "position") + ", " + str(e.getAsJsonObject(), "company") + " " + str(e.getAsJsonObject(), "date"));
            for (JsonElement e : info.getAsJsonArray("edu_exps")) lines.add("education: " + str(e.getAsJsonObject(), "school") + " " + str(e.getAsJsonObject(), "date"));
            String pdf = WalletEndpoints.pdf(lines);
            String path = "/files/resume-" + b.memberId(r) + ".pdf";
            b.route("GET", path, p -> new StubBackend.Answer(200, pdf, "application/pdf"));
            return b.ok(b.baseUrl() + path);
        });
        b.route("POST", FT + "/resume/publicity", r -> {
            resume(b, r).addProperty("publicity", parse(r.params.get("is_public")));
            return b.ok(r.params.getOrDefault("is_public", "0"));
        });
        b.route("POST", FT + "/resume/skill/store", r -> {
            resume(b, r).addProperty("skill_ids", r.params.getOrDefault("skill_ids", ""));
            return b.ok(new JsonObject());
        });
        b.route("GET", FT + "/resume/language", r -> b.ok(member(b, r).getAsJsonArray("languages")));
        b.route("POST", FT + "/resume/language/store", r -> {
            JsonArray list = new JsonArray();
            for (Map<String, String> row : FullTimeEndpoints.indexed(r.params, "data").values()) {
                if (row.getOrDefault("lang", "").trim().isEmpty()) continue;
                JsonObject l = new JsonObject();
                l.addProperty("lang", row.get("lang").trim());
                l.addProperty("spoken", parse(row.get("spoken")));
                l.addProperty("written", parse(row.get("written")));
                list.add(l);
            }
            member(b, r).add("languages", list);
            return b.ok(new JsonObject());
        });
        b.route("GET", FT + "/resume/education/list", r -> b.ok(educations(b, r)));
        b.route("POST", FT + "/resume/education/store", r -> saveEntry(b, r, "educations", false));
        b.route("POST", FT + "/resume/education/update", r -> saveEntry(b, r, "educations", true));
        b.route("POST", FT + "/resume/education/destroy", r -> deleteEntry(b, r, "educations"));
        b.route("GET", FT + "/workExperience/index", r -> b.ok(member(b, r).getAsJsonArray("works")));
        b.route("POST", FT + "/workExperience/create", r -> saveEntry(b, r, "works", false));
        b.route("POST", FT + "/workExperience/update", r -> saveEntry(b, r, "works", true));
        b.route("POST", FT + "/workExperience/destroy", r -> deleteEntry(b, r, "works"));
        b.route("GET", FT + "/resume/certificate/index", r -> b.ok(member(b, r).getAsJsonArray("certificates")));
        b.route("GET", FT + "/resume/certificate/detail", r -> {
            JsonObject c = FullTimeEndpoints.find(member(b, r).getAsJsonArray("certificates"), "id", r.params.get("id"));
            return c == null ? b.envelope(404, "The certificate does not exist", null) : b.ok(c);
        });
        b.route("POST", FT + "/resume/certificate/store", r -> {
            if (r.params.getOrDefault("name", "").trim().isEmpty()) return b.envelope(422, "Please enter the certificate name", null);
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(ids.incrementAndGet()));
            c.addProperty("resume_id", r.params.getOrDefault("resume_id", ""));
            c.addProperty("name", r.params.get("name").trim());
            c.addProperty("images", r.params.containsKey("images") ? b.keepUpload(r, "images", "certificate") : "");
            member(b, r).getAsJsonArray("certificates").add(c);
            return b.ok(new JsonObject());
        });
        b.route("POST", FT + "/resume/certificate/update", r -> {
            JsonObject c = FullTimeEndpoints.find(member(b, r).getAsJsonArray("certificates"), "id", r.params.get("certificate_id"));
            if (c == null) return b.envelope(404, "The certificate does not exist", null);
            if (r.params.getOrDefault("name", "").trim().isEmpty()) return b.envelope(422, "Please enter the certificate name", null);
            c.addProperty("name", r.params.get("name").trim());
            c.addProperty("images", r.params.containsKey("images") ? b.keepUpload(r, "images", "certificate") : r.params.getOrDefault("images_url", ""));
            return b.ok(new JsonObject());
        });
        b.route("POST", FT + "/resume/certificate/destroy", r -> deleteEntry(b, r, "certificates"));
        b.route("GET", FT + "/file-resumes", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : member(b, r).getAsJsonArray("file_resumes")) list.add(e.getAsJsonObject());
            return b.ok(FullTimeEndpoints.page(r, list));
        });
        b.route("POST", FT + "/file-resume/upload", r -> {
            String name = r.params.getOrDefault("file", "");
            if (name.isEmpty()) return b.envelope(422, "Please choose a file", null);
            JsonObject f = new JsonObject();
            f.addProperty("id", String.valueOf(ids.incrementAndGet()));
            f.addProperty("name", name);
            f.addProperty("url", b.keepUpload(r, "file", "file-resume"));
            f.addProperty("size", "1 KB");
            f.addProperty("mime_type", name.matches("(?i).*\\.(png|jpe?g|gif)$") ? "image/*" : "application/octet-stream");
            f.addProperty("created_at", today());
            member(b, r).getAsJsonArray("file_resumes").add(f);
            return b.ok(new JsonObject());
        });
        b.route("POST", FT + "/file-resume/rename", r -> {
            JsonObject f = FullTimeEndpoints.find(member(b, r).getAsJsonArray("file_resumes"), "id", r.params.get("file_resume_id"));
            if (f == null) return b.envelope(404, "The resume does not exist", null);
            String name = r.params.getOrDefault("original_name", "").trim();
            if (name.isEmpty()) return b.envelope(422, "Please enter a name", null);
            f.addProperty("name", name);
            return b.ok(f);
        });
        b.route("POST", FT + "/file-resume/destroy", r -> {
            boolean gone = remove(member(b, r).getAsJsonArray("file_resumes"), r.params.get("file_resume_id"));
            return gone ? b.ok(new JsonObject()) : b.envelope(404, "The resume does not exist", null);
        });
        b.route("GET", EMP + "/resume/logs", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed(b, "resume_logs")) list.add(e.getAsJsonObject());
            return b.ok(FullTimeEndpoints.page(r, list));
        });
    }

    // ---- members

    private JsonObject member(StubBackend b, StubBackend.Request r) {
        return members.computeIfAbsent(b.memberKey(r), t -> {
            JsonObject m = new JsonObject();
            JsonObject resume = root(b).getAsJsonObject("resume").deepCopy();
            resume.addProperty("id", String.valueOf(ids.incrementAndGet()));
            m.add("resume", resume);
            m.add("interviews", root(b).getAsJsonArray("interviews").deepCopy());
            m.add("file_resumes", root(b).getAsJsonArray("file_resumes").deepCopy());
            m.add("filter", emptyFilter());
            m.add("news_votes", new JsonObject());
            for (String list : new String[]{"saved_jobs", "not_interested", "applied", "followed", "reviewed", "languages",
                    "educations", "works", "certificates"}) {
                m.add(list, new JsonArray());
            }
            return m;
        });
    }

    private JsonObject resume(StubBackend b, StubBackend.Request r) {
        return member(b, r).getAsJsonObject("resume");
    }

    private static JsonObject root(StubBackend b) {
        return b.store().get("old-fulltime").getAsJsonObject();
    }

    private static JsonArray seed(StubBackend b, String name) {
        return root(b).getAsJsonArray(name);
    }

    private static JsonObject job(StubBackend b, String id) {
        return FullTimeEndpoints.find(seed(b, "jobs"), "id", id);
    }

    private static JsonObject company(StubBackend b, String id) {
        return FullTimeEndpoints.find(seed(b, "companies"), "id", id);
    }

    // ---- answers

    /** The old module's own envelope: the same fields, read there with code as a string. */
    private static StubBackend.Answer legacy(StubBackend b, Object data) {
        return b.envelope(200, "success", data);
    }

    private static StubBackend.Answer legacyError(StubBackend b, String message) {
        return b.envelope(422, message, null);
    }

    private static JsonObject countData(StubBackend.Request r, List<JsonObject> all) {
        JsonObject page = FullTimeEndpoints.page(r, all);
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        out.add("data", page.get("list"));
        return out;
    }

    private static JsonArray byKeyword(JsonArray all, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return all;
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT))) out.add(e);
        }
        return out;
    }

    /**
     * The open jobs for the member, newest first, without the hidden ones, narrowed by keyword,
     * industries, stations, job types, salary range and posting dates, and ordered by salary when
     * asked.
     */
    private List<JsonObject> jobList(StubBackend b, StubBackend.Request r) {
        Map<String, String> p = r.params;
        JsonArray hidden = member(b, r).getAsJsonArray("not_interested");
        String keyword = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<String> categories = list(p.get("category_id"));
        List<String> stations = list(p.get("station_id"));
        List<String> types = list(p.get("job_type"));
        String[] range = p.getOrDefault("salary_range", "").split("-");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed(b, "jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (has(hidden, str(job, "id"))) continue;
            if (!keyword.isEmpty() && !(str(job, "title") + " " + str(company(b, str(job, "company_id")), "name")).toLowerCase(Locale.ROOT).contains(keyword)) continue;
            if (!categories.isEmpty() && !categories.contains(str(job, "category_id"))) continue;
            if (!stations.isEmpty() && !stations.contains(str(job, "station_id"))) continue;
            if (!types.isEmpty() && !types.contains(str(job, "job_type"))) continue;
            if (range.length == 2 && (parse(str(job, "max_salary")) < parse(range[0]) || parse(str(job, "min_salary")) > parse(range[1]))) continue;
            if (p.containsKey("start_date") && p.containsKey("end_date")
                    && (str(job, "created_at").compareTo(p.get("start_date")) < 0 || str(job, "created_at").compareTo(p.get("end_date")) > 0)) continue;
            out.add(jobItem(b, r, job));
        }
        out.sort((x, y) -> str(y, "created_at").compareTo(str(x, "created_at")));
        String order = p.getOrDefault("salary_order", "");
        if (order.equals("desc")) out.sort((x, y) -> parse(str(y, "max_salary")) - parse(str(x, "max_salary")));
        if (order.equals("asc")) out.sort((x, y) -> parse(str(x, "max_salary")) - parse(str(y, "max_salary")));
        return out;
    }

    private JsonObject jobItem(StubBackend b, StubBackend.Request r, JsonObject job) {
        JsonObject c = company(b, str(job, "company_id"));
        JsonObject item = new JsonObject();
        for (String k : new String[]{"id", "title", "nearest", "created_at", "max_salary", "min_salary", "salary_type"}) item.add(k, job.get(k));
        item.addProperty("employer_name", str(c, "name"));
        item.addProperty("logo", str(c, "logo"));
        item.addProperty("advertise", 0);
        item.addProperty("saved", has(member(b, r).getAsJsonArray("saved_jobs"), str(job, "id")));
        return item;
    }

    private StubBackend.Answer jobDetail(StubBackend b, StubBackend.Request r) {
        JsonObject job = job(b, r.params.get("job_id"));
        if (job == null) return legacyError(b, "The job does not exist");
        JsonObject m = member(b, r);
        JsonObject d = job.deepCopy();
        JsonObject c = company(b, str(job, "company_id"));
        JsonObject employer = new JsonObject();
        employer.add("employer_admin_id", c.get("id"));
        employer.add("name", c.get("name"));
        employer.add("logo", c.get("logo"));
        for (String k : new String[]{"industry_name", "follow_count", "web_site", "facebook", "contact_no", "contact_email", "company_size"}) {
            employer.add(k, c.get(k));
        }
        employer.addProperty("is_follow", has(m.getAsJsonArray("followed"), str(c, "id")));
        d.add("employer", employer);
        d.addProperty("is_apply", FullTimeEndpoints.find(m.getAsJsonArray("applied"), "job_id", str(job, "id")) != null);
        d.addProperty("is_save", has(m.getAsJsonArray("saved_jobs"), str(job, "id")));
        // 1: the resume has no name yet, so the app asks to complete the profile first
        d.addProperty("resume_type", str(m.getAsJsonObject("resume"), "name").isEmpty() ? 1 : 2);
        return legacy(b, d);
    }

    private StubBackend.Answer apply(StubBackend b, StubBackend.Request r) {
        JsonObject job = job(b, r.params.get("job_id"));
        if (job == null) return legacyError(b, "The job does not exist");
        JsonObject m = member(b, r);
        if (str(m.getAsJsonObject("resume"), "name").isEmpty()) return legacyError(b, "Please complete your resume before applying");
        if ("2".equals(r.params.get("resume_type"))
                && FullTimeEndpoints.find(m.getAsJsonArray("file_resumes"), "id", r.params.get("file_resumes_id")) == null) {
            return legacyError(b, "Please choose one of your resumes");
        }
        if (FullTimeEndpoints.find(m.getAsJsonArray("applied"), "job_id", str(job, "id")) != null) {
            return legacyError(b, "You have applied for this job");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(ids.incrementAndGet()));
        a.add("job_id", job.get("id"));
        a.addProperty("status", "1");
        a.addProperty("resume_type", r.params.get("resume_type"));
        a.addProperty("file_resumes_id", r.params.getOrDefault("file_resumes_id", "0"));
        a.addProperty("self_intro", r.params.getOrDefault("self_intro", ""));
        a.addProperty("apply_at", today());
        m.getAsJsonArray("applied").add(a);
        return b.envelope(200, "Applied successfully", null);
    }

    private List<JsonObject> applied(StubBackend b, StubBackend.Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : member(b, r).getAsJsonArray("applied")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject job = job(b, str(a, "job_id"));
            JsonObject item = jobItem(b, r, job);
            item.add("id", a.get("id"));
            item.add("job_id", a.get("job_id"));
            item.addProperty("employer_logo", str(item, "logo"));
            item.add("apply_at", a.get("apply_at"));
            item.add("created_at", a.get("apply_at"));
            item.add("status", a.get("status"));
            item.addProperty("notice", "");
            item.addProperty("reject_reason", "");
            out.add(0, item);
        }
        return out;
    }

    private static JsonObject emptyFilter() {
        JsonObject f = new JsonObject();
        f.addProperty("id", "1");
        f.addProperty("status", 0);
        for (String k : new String[]{"job_type", "category_id", "station_id", "work_time", "start_date", "end_date"}) f.addProperty(k, "");
        f.addProperty("min_salary", 0);
        f.addProperty("max_salary", 0);
        return f;
    }

    /** The saved filter with the names of its industries and stations, and how many filters are set. */
    private JsonObject filters(StubBackend b, JsonObject m) {
        JsonObject f = m.getAsJsonObject("filter").deepCopy();
        f.addProperty("category_name", names(seed(b, "categories"), str(f, "category_id")));
        f.addProperty("station_name", names(seed(b, "stations"), str(f, "station_id")));
        f.addProperty("work", str(f, "work_time"));
        int count = 0;
        for (String k : new String[]{"job_type", "category_id", "station_id", "work_time", "start_date"}) if (!str(f, k).isEmpty()) count++;
        if (f.get("max_salary").getAsInt() > 0) count++;
        JsonObject out = new JsonObject();
        out.addProperty("count", count);
        out.add("filter", f);
        return out;
    }

    private static String names(JsonArray all, String ids) {
        StringBuilder out = new StringBuilder();
        for (String id : list(ids)) {
            JsonObject o = FullTimeEndpoints.find(all, "id", id);
            if (o != null) out.append(out.length() == 0 ? "" : ",").append(str(o, "name"));
        }
        return out.toString();
    }

    private JsonObject companyProfile(StubBackend b, StubBackend.Request r, JsonObject c) {
        JsonObject p = new JsonObject();
        p.add("id", c.get("id"));
        p.add("e_company_name", c.get("name"));
        p.add("e_company_logo", c.get("logo"));
        for (String k : new String[]{"industry_name", "follow_count", "web_site", "facebook", "contact_no", "contact_email",
                "company_size", "company_overview", "video_link", "working_images"}) {
            p.add(k, c.get(k));
        }
        p.addProperty("is_follow", has(member(b, r).getAsJsonArray("followed"), str(c, "id")));
        JsonArray news = c.getAsJsonArray("news");
        if (news.size() > 0) p.add("recent_news", news(b, r, news.get(0).getAsJsonObject()));
        JsonArray reviews = c.getAsJsonArray("reviews");
        JsonArray recent = new JsonArray();
        for (int i = 0; i < Math.min(2, reviews.size()); i++) recent.add(reviews.get(i));
        p.add("recent_review", recent);
        p.addProperty("reviews_count", reviews.size());
        return p;
    }

    private JsonObject news(StubBackend b, StubBackend.Request r, JsonObject n) {
        JsonObject out = n.deepCopy();
        JsonObject votes = member(b, r).getAsJsonObject("news_votes");
        out.addProperty("is_support", votes.has(str(n, "id")) ? votes.get(str(n, "id")).getAsInt() : 0);
        return out;
    }

    /** Interview list types: 1 waiting for an answer (status 1, 6), 2 scheduled (3), 3 the rest. */
    static int interviewType(int status) {
        return status == 1 || status == 6 ? 1 : status == 3 ? 2 : 3;
    }

    private static JsonObject interview(StubBackend b, JsonObject i) {
        JsonObject out = i.deepCopy();
        JsonObject job = job(b, str(i, "job_id"));
        JsonObject c = company(b, str(job, "company_id"));
        out.add("title", job.get("title"));
        out.add("employer_name", c.get("name"));
        out.add("logo", c.get("logo"));
        out.add("nearest", job.get("nearest"));
        out.add("job_address", job.get("location"));
        for (String k : new String[]{"max_salary", "min_salary", "salary_type"}) out.add(k, job.get(k));
        return out;
    }

    private JsonObject resumeInfo(StubBackend b, StubBackend.Request r) {
        JsonObject m = member(b, r);
        JsonObject info = m.getAsJsonObject("resume").deepCopy();
        JsonObject level = FullTimeEndpoints.find(seed(b, "education_levels"), "id", str(info, "highest_education_id"));
        info.addProperty("highest_education_name", level == null ? "" : str(level, "name"));
        String[] jobTypes = {"", "Full time", "Ad hoc", "Contract", "Internship"};
        int fav = parse(str(info, "fav_job_type"));
        info.addProperty("fav_job_type_name", fav > 0 && fav < jobTypes.length ? jobTypes[fav] : "");
        String[] salaryTypes = {"", "Hour", "Day", "Week", "Month", "Year", "Shift"};
        int st = parse(str(info, "expected_salary_type"));
        info.addProperty("expected_salary_type_name", st > 0 && st < salaryTypes.length ? salaryTypes[st] : "");
        JsonArray works = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("works")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "company", "position", "responsibility"}) o.add(k, w.get(k));
            o.addProperty("date", str(w, "from") + " - " + ("1".equals(str(w, "working")) ? "Present" : str(w, "to")));
            works.add(o);
        }
        info.add("work_exps", works);
        JsonArray edus = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("educations")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "school", "cert", "activities"}) o.add(k, w.get(k));
            o.addProperty("date", str(w, "from") + " - " + ("1".equals(str(w, "studying")) ? "Present" : str(w, "to")));
            edus.add(o);
        }
        info.add("edu_exps", edus);
        JsonArray skills = new JsonArray();
        for (String id : list(str(info, "skill_ids"))) {
            JsonObject s = FullTimeEndpoints.find(seed(b, "categories"), "id", id);
            if (s != null) skills.add(s);
        }
        info.add("skills", skills);
        info.add("lang_exps", m.getAsJsonArray("languages"));
        info.add("certificate", m.getAsJsonArray("certificates"));
        return info;
    }

    private JsonArray educations(StubBackend b, StubBackend.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : member(b, r).getAsJsonArray("educations")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("studying", parse(str(o, "studying")));
            JsonObject level = FullTimeEndpoints.find(seed(b, "education_levels"), "id", str(o, "level_id"));
            if (level != null) o.add("level", level);
            out.add(o);
        }
        return out;
    }

    /** Adds (resume_id) or changes (id) an education or work entry from the posted fields. */
    private StubBackend.Answer saveEntry(StubBackend b, StubBackend.Request r, String listName, boolean update) {
        JsonArray list = member(b, r).getAsJsonArray(listName);
        boolean education = listName.equals("educations");
        String required = education ? "school" : "company";
        if (r.params.getOrDefault(required, "").trim().isEmpty()) {
            return b.envelope(422, education ? "Please enter the school" : "Please enter the company", null);
        }
        JsonObject entry;
        if (update) {
            entry = FullTimeEndpoints.find(list, "id", r.params.get("id"));
            if (entry == null) return b.envelope(404, "The entry does not exist", null);
        } else {
            entry = new JsonObject();
            entry.addProperty("id", String.valueOf(ids.incrementAndGet()));
            list.add(entry);
        }
        String[] keys = education ? new String[]{"level_id", "school", "cert", "from", "to", "studying", "activities"}
                : new String[]{"position", "company", "from", "to", "working", "responsibility"};
        for (String k : keys) entry.addProperty(k, r.params.getOrDefault(k, ""));
        return b.ok(new JsonObject());
    }

    private StubBackend.Answer deleteEntry(StubBackend b, StubBackend.Request r, String listName) {
        return remove(member(b, r).getAsJsonArray(listName), r.params.get("id")) ? b.ok(new JsonObject()) : b.envelope(404, "The entry does not exist", null);
    }

    // ---- small helpers

    private static String str(JsonObject o, String key) {
        return o == null ? "" : FullTimeEndpoints.str(o, key);
    }

    private static List<String> list(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList == null) return out;
        for (String s : commaList.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static int parse(String value) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        return false;
    }

    private static void removeValue(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) if (array.get(i).isJsonPrimitive() && array.get(i).getAsString().equals(value)) array.remove(i);
    }

    private static boolean remove(JsonArray array, String id) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).isJsonObject() && str(array.get(i).getAsJsonObject(), "id").equals(id)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
