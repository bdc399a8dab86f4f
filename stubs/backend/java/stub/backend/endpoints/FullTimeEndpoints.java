// Stand-in backend endpoints of the full-time job module (com.calderio.component_fulltime_new):
// job lists and filters, job and company detail, applying, saving jobs and companies, the online
// resume (personal info, expected jobs, work experience, education, bio, attachment), resume
// privacy (publicity, blocked companies), messages with recruiters and interview invitations.
// Jobs, companies and the lists to choose from are seeded from stubs/backend/data/fulltime.json;
// each member (the member of the login token) gets an own copy of the resume, messages and
// interviews there, and what the member posts is kept and shows in the later reads.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend;

public class FullTimeEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee/full-time";
    /** At most this many expected jobs per resume. */
    static final int MAX_EXPECTED_JOBS = 3;

    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(20000);
    /** Job types, industries or places that members reported as missing. */
    public final List<String> reports = new ArrayList<>();

    @Override
    public void register(StubBackend b) {
        // lists to choose from
        b.route("GET", API + "/category/list", r -> b.ok(seed(b, "categories")));
        b.route("GET", API + "/industry/list", r -> b.ok(seed(b, "industries")));
        b.route("GET", API + "/address/list", r -> b.ok(seed(b, "addresses")));
        b.route("GET", API + "/education/levels", r -> b.ok(seed(b, "education_levels")));
        b.route("GET", API + "/language", r -> b.ok(seed(b, "languages")));
        b.route("GET", API + "/nationality/list", r -> b.ok(seed(b, "nationalities")));
        b.route("POST", API + "/category/feedback", r -> {
            String name = r.params.getOrDefault("name", "").trim();
            if (name.isEmpty()) return b.envelope(422, "Please enter what you are looking for", null);
            synchronized (reports) {
                reports.add(name);
            }
            return b.ok(new JsonObject());
        });

        // jobs
        b.route("GET", API + "/job/list", r -> b.ok(jobList(b, r)));
        b.route("GET", API + "/job/detail", r -> {
            JsonObject job = job(b, r.params.get("id"));
            if (job == null) return b.envelope(404, "The job does not exist", null);
            JsonObject m = member(b, r);
            JsonArray viewed = m.getAsJsonArray("viewed");
            remove(viewed, "job_id", job.get("id").getAsString());
            JsonObject view = new JsonObject();
            view.add("job_id", job.get("id"));
            view.addProperty("at", now());
            viewed.add(view);
            return b.ok(jobDetail(b, m, job));
        });
        b.route("POST", API + "/job/apply", r -> {
            JsonObject job = job(b, r.params.get("job_id"));
            if (job == null) return b.envelope(404, "The job does not exist", null);
            JsonObject m = member(b, r);
            JsonObject resume = m.getAsJsonObject("resume");
            if (str(resume, "name").isEmpty()) return b.envelope(422, "Please complete your resume before applying", null);
            if (find(m.getAsJsonArray("applied"), "job_id", str(job, "id")) != null) {
                return b.envelope(422, "You have applied for this job", null);
            }
            JsonObject applied = new JsonObject();
            applied.add("job_id", job.get("id"));
            applied.addProperty("status", 1);
            applied.addProperty("at", now());
            m.getAsJsonArray("applied").add(applied);
            JsonObject tip = new JsonObject();
            tip.addProperty("id", String.valueOf(ids.incrementAndGet()));
            tip.add("recruiter_id", job.get("recruiter_id"));
            tip.add("job_id", job.get("id"));
            tip.addProperty("type", 2);
            tip.addProperty("content", "You applied for " + str(job, "title") + ".");
            tip.addProperty("created_at", now());
            tip.addProperty("read", true);
            m.getAsJsonArray("messages").add(tip);
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/job/saved", r -> {
            JsonObject job = job(b, r.params.get("job_id"));
            if (job == null) return b.envelope(404, "The job does not exist", null);
            JsonArray saved = member(b, r).getAsJsonArray("saved_jobs");
            remove(saved, "job_id", str(job, "id"));
            if ("1".equals(r.params.get("type"))) {
                JsonObject s = new JsonObject();
                s.add("job_id", job.get("id"));
                s.addProperty("at", now());
                saved.add(s);
            }
            return b.ok(true);
        });
        b.route("GET", API + "/job/saved/list", r -> {
            JsonObject m = member(b, r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : newestFirst(m.getAsJsonArray("saved_jobs"))) {
                JsonObject item = jobItem(b, m, job(b, str(s, "job_id")));
                item.addProperty("saved_at", str(s, "at").substring(0, 16));
                list.add(item);
            }
            return b.ok(page(r, list));
        });
        b.route("GET", API + "/viewed/job/list", r -> {
            JsonObject m = member(b, r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : newestFirst(m.getAsJsonArray("viewed"))) list.add(jobItem(b, m, job(b, str(v, "job_id"))));
            return b.ok(page(r, list));
        });
        b.route("GET", API + "/job/applies", r -> {
            JsonObject m = member(b, r);
            String status = r.params.getOrDefault("status", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : newestFirst(m.getAsJsonArray("applied"))) {
                if (!status.isEmpty() && !status.equals(str(a, "status"))) continue;
                list.add(jobItem(b, m, job(b, str(a, "job_id"))));
            }
            return b.ok(page(r, list));
        });

        // companies
        b.route("GET", API + "/company/detail", r -> {
            JsonObject company = company(b, r.params.get("id"));
            if (company == null) return b.envelope(404, "The company does not exist", null);
            JsonObject m = member(b, r);
            JsonObject detail = companyBrief(company);
            for (String key : new String[]{"summary", "address", "website", "photo", "video"}) detail.add(key, company.get(key));
            JsonArray recruiters = new JsonArray();
            for (JsonElement id : company.getAsJsonArray("recruiters")) recruiters.add(recruiter(b, id.getAsString()));
            detail.add("recruiters", recruiters);
            JsonArray jobs = new JsonArray();
            for (JsonElement e : seed(b, "jobs")) {
                if (str(e.getAsJsonObject(), "company_id").equals(str(company, "id"))) jobs.add(jobItem(b, m, e.getAsJsonObject()));
            }
            detail.add("job", jobs);
            detail.addProperty("saved", has(m.getAsJsonArray("saved_companies"), str(company, "id")) ? "1" : "0");
            return b.ok(detail);
        });
        b.route("POST", API + "/company/saved", r -> {
            JsonObject company = company(b, r.params.get("company_id"));
            if (company == null) return b.envelope(404, "The company does not exist", null);
            JsonArray saved = member(b, r).getAsJsonArray("saved_companies");
            removeValue(saved, str(company, "id"));
            if ("1".equals(r.params.get("type"))) saved.add(str(company, "id"));
            return b.ok(true);
        });
        b.route("GET", API + "/company/saved/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : member(b, r).getAsJsonArray("saved_companies")) list.add(companyBrief(company(b, id.getAsString())));
            return b.ok(page(r, list));
        });
        b.route("GET", API + "/company/search", r -> {
            JsonObject m = member(b, r);
            String keyword = r.params.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed(b, "companies")) {
                JsonObject c = e.getAsJsonObject();
                if (!keyword.isEmpty() && !(str(c, "full_name") + " " + str(c, "short_name")).toLowerCase(Locale.ROOT).contains(keyword)) continue;
                list.add(shieldRow(c, has(m.getAsJsonArray("shielded"), str(c, "id"))));
            }
            return b.ok(page(r, list));
        });
        b.route("GET", API + "/shielding/company", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : member(b, r).getAsJsonArray("shielded")) list.add(shieldRow(company(b, id.getAsString()), true));
            return b.ok(page(r, list));
        });
        b.route("POST", API + "/shielding/company/status", r -> {
            JsonObject company = company(b, r.params.get("id"));
            if (company == null) return b.envelope(404, "The company does not exist", null);
            JsonArray shielded = member(b, r).getAsJsonArray("shielded");
            removeValue(shielded, str(company, "id"));
            if ("1".equals(r.params.get("status"))) shielded.add(str(company, "id"));
            return b.ok(new JsonObject());
        });

        // resume
        b.route("GET", API + "/resumes/detail", r -> b.ok(resume(b, member(b, r))));
        b.route("GET", API + "/resumes/verification", r -> {
            JsonObject resume = member(b, r).getAsJsonObject("resume");
            JsonObject v = new JsonObject();
            v.addProperty("resume", str(resume, "name").isEmpty() ? "1" : "0");
            v.addProperty("expected", resume.getAsJsonArray("expected_job").size() > 0 ? "1" : "0");
            return b.ok(v);
        });
        b.route("POST", API + "/resumes/update", r -> updateResume(b, r));
        b.route("POST", API + "/resumes/bio", r -> {
            member(b, r).getAsJsonObject("resume").addProperty("bio", r.params.getOrDefault("bio", ""));
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/job-status", r -> {
            String status = r.params.getOrDefault("job_status", "");
            if (status.isEmpty()) return b.envelope(422, "Please choose your job status", null);
            member(b, r).getAsJsonObject("resume").addProperty("job_status", status);
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/publicity", r -> {
            member(b, r).getAsJsonObject("resume").addProperty("publicity", "1".equals(r.params.get("publicity")) ? "1" : "0");
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/expected/job/create", r -> {
            JsonArray expected = member(b, r).getAsJsonObject("resume").getAsJsonArray("expected_job");
            if (expected.size() >= MAX_EXPECTED_JOBS) return b.envelope(422, "You can add up to 3 expected jobs", null);
            JsonObject e = new JsonObject();
            e.addProperty("id", String.valueOf(ids.incrementAndGet()));
            fillExpected(b, e, r.params);
            expected.add(e);
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/expected/job/update", r -> {
            JsonObject e = find(member(b, r).getAsJsonObject("resume").getAsJsonArray("expected_job"), "id", r.params.get("id"));
            if (e == null) return b.envelope(404, "The expected job does not exist", null);
            fillExpected(b, e, r.params);
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/expected/job/delete", r -> deleteById(b, r, "expected_job"));
        b.route("POST", API + "/resumes/work/experience/create", r -> {
            JsonArray list = member(b, r).getAsJsonObject("resume").getAsJsonArray("work_experience");
            for (Map<String, String> fields : indexed(r.params, "experience").values()) {
                JsonObject w = new JsonObject();
                w.addProperty("id", String.valueOf(ids.incrementAndGet()));
                fillWork(b, w, fields);
                list.add(w);
            }
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/work/experience/update", r -> {
            JsonObject w = find(member(b, r).getAsJsonObject("resume").getAsJsonArray("work_experience"), "id", r.params.get("id"));
            if (w == null) return b.envelope(404, "The work experience does not exist", null);
            fillWork(b, w, r.params);
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/work/experience/delete", r -> deleteById(b, r, "work_experience"));
        b.route("POST", API + "/resumes/education/create", r -> {
            JsonArray list = member(b, r).getAsJsonObject("resume").getAsJsonArray("education");
            for (Map<String, String> fields : indexed(r.params, "education").values()) {
                JsonObject e = new JsonObject();
                e.addProperty("id", String.valueOf(ids.incrementAndGet()));
                // a field left empty (the app leaves it out) is stored empty
                for (String key : new String[]{"major", "from", "to", "education_summary"}) e.addProperty(key, "");
                fillEducation(b, e, fields);
                list.add(e);
            }
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/education/update", r -> {
            JsonObject e = find(member(b, r).getAsJsonObject("resume").getAsJsonArray("education"), "id", r.params.get("id"));
            if (e == null) return b.envelope(404, "The education does not exist", null);
            fillEducation(b, e, r.params);
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/education/delete", r -> deleteById(b, r, "education"));
        b.route("POST", API + "/resumes/upload", r -> {
            Multipart part = Multipart.parse(r);
            if (part.fileName == null) return b.envelope(422, "Please choose a file", null);
            JsonObject resume = member(b, r).getAsJsonObject("resume");
            String name = part.fileName;
            resume.addProperty("resume_file", b.keepUpload(r, "resume_file", "resumes"));
            int dot = name.lastIndexOf('.');
            resume.addProperty("resume_file_name", dot > 0 ? name.substring(0, dot) : name);
            resume.addProperty("resume_upload_at", now().substring(0, 10));
            JsonObject data = new JsonObject();
            for (String key : new String[]{"resume_file", "resume_file_name", "resume_upload_at"}) data.add(key, resume.get(key));
            return b.ok(data);
        });
        b.route("POST", API + "/resumes/file/rename", r -> {
            String name = r.params.getOrDefault("name", "").trim();
            if (name.isEmpty()) return b.envelope(422, "Please enter the resume name", null);
            JsonObject resume = member(b, r).getAsJsonObject("resume");
            if (str(resume, "resume_file").isEmpty()) return b.envelope(404, "There is no attachment resume", null);
            resume.addProperty("resume_file_name", name);
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/resumes/file/delete", r -> {
            JsonObject resume = member(b, r).getAsJsonObject("resume");
            for (String key : new String[]{"resume_file", "resume_file_name", "resume_upload_at"}) resume.addProperty(key, "");
            return b.ok(new JsonObject());
        });

        // messages and interviews
        b.route("GET", API + "/message/unread", r -> {
            int unread = 0;
            for (JsonElement e : member(b, r).getAsJsonArray("messages")) {
                if (!e.getAsJsonObject().get("read").getAsBoolean()) unread++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("unread_count", unread);
            return b.ok(data);
        });
        b.route("GET", API + "/message", r -> b.ok(page(r, conversations(b, member(b, r)))));
        b.route("GET", API + "/message/dialog", r -> dialog(b, r));
        b.route("POST", API + "/interviews/status", r -> {
            JsonObject m = member(b, r);
            JsonObject message = find(m.getAsJsonArray("messages"), "id", r.params.get("id"));
            if (message == null || !message.has("interview_id")) return b.envelope(404, "The interview does not exist", null);
            JsonObject interview = find(m.getAsJsonArray("interviews"), "id", str(message, "interview_id"));
            String status = r.params.getOrDefault("status", "");
            if (!"2".equals(status) && !"3".equals(status)) return b.envelope(422, "Unknown interview answer", null);
            if (interview.get("status").getAsInt() != 1) return b.envelope(422, "You have answered this interview", null);
            interview.addProperty("status", Integer.parseInt(status));
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/demand/resumes", r -> {
            JsonObject message = find(member(b, r).getAsJsonArray("messages"), "id", r.params.get("id"));
            if (message == null || !message.has("data")) return b.envelope(404, "The invitation does not exist", null);
            JsonObject data = message.getAsJsonObject("data");
            if (data.get("status").getAsInt() != 1) return b.envelope(422, "You have answered this invitation", null);
            data.addProperty("status", "1".equals(r.params.get("status")) ? 2 : 3);
            return b.ok(new JsonObject());
        });
        b.route("GET", API + "/interviews", r -> {
            JsonObject m = member(b, r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("interviews")) list.add(interview(b, e.getAsJsonObject()));
            return b.ok(page(r, list));
        });
        b.route("GET", API + "/interviews/detail", r -> {
            JsonObject interview = find(member(b, r).getAsJsonArray("interviews"), "id", r.params.get("id"));
            if (interview == null) return b.envelope(404, "The interview does not exist", null);
            return b.ok(interview(b, interview));
        });
    }

    // ---- members

    /** The member's own records, made from the seed on first use. */
    private JsonObject member(StubBackend b, StubBackend.Request r) {
        return members.computeIfAbsent(b.memberKey(r), t -> {
            JsonObject m = new JsonObject();
            JsonObject resume = seedRoot(b).getAsJsonObject("resume").deepCopy();
            resume.addProperty("id", String.valueOf(ids.incrementAndGet()));
            m.add("resume", resume);
            m.add("messages", seedRoot(b).getAsJsonArray("messages").deepCopy());
            m.add("interviews", seedRoot(b).getAsJsonArray("interviews").deepCopy());
            m.add("applied", seedRoot(b).getAsJsonArray("applied").deepCopy());
            for (String list : new String[]{"saved_jobs", "saved_companies", "viewed", "shielded"}) m.add(list, new JsonArray());
            return m;
        });
    }

    private static JsonObject seedRoot(StubBackend b) {
        return b.store().get("fulltime").getAsJsonObject();
    }

    private static JsonArray seed(StubBackend b, String name) {
        return seedRoot(b).getAsJsonArray(name);
    }

    // ---- jobs and companies

    private static JsonObject job(StubBackend b, String id) {
        return find(seed(b, "jobs"), "id", id);
    }

    private static JsonObject company(StubBackend b, String id) {
        return find(seed(b, "companies"), "id", id);
    }

    private static JsonObject recruiter(StubBackend b, String id) {
        JsonObject recruiter = find(seed(b, "recruiters"), "id", id);
        return recruiter == null ? null : recruiter.deepCopy();
    }

    private static JsonObject companyBrief(JsonObject c) {
        JsonObject brief = new JsonObject();
        for (String key : new String[]{"id", "logo", "full_name", "short_name", "staff_size_min", "staff_size_max", "industry"}) {
            brief.add(key, c.get(key));
        }
        return brief;
    }

    private static JsonObject shieldRow(JsonObject c, boolean shielded) {
        JsonObject row = new JsonObject();
        row.add("id", c.get("id"));
        row.add("logo", c.get("logo"));
        row.add("short_name", c.get("short_name"));
        row.addProperty("status", shielded ? 1 : 0);
        return row;
    }

    /** A row of a job list; status is the member's application status (0 not applied). */
    private static JsonObject jobItem(StubBackend b, JsonObject m, JsonObject job) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "salary_type", "salary", "experience", "district", "keywords", "job_status"}) {
            item.add(key, job.get(key));
        }
        item.add("company", companyBrief(company(b, str(job, "company_id"))));
        item.add("recruiter", recruiter(b, str(job, "recruiter_id")));
        JsonObject applied = find(m.getAsJsonArray("applied"), "job_id", str(job, "id"));
        item.addProperty("status", applied == null ? 0 : applied.get("status").getAsInt());
        return item;
    }

    private static JsonObject jobDetail(StubBackend b, JsonObject m, JsonObject job) {
        JsonObject detail = jobItem(b, m, job);
        for (String key : new String[]{"education", "address", "description", "updated_at", "highlights"}) detail.add(key, job.get(key));
        detail.add("districts", job.get("district"));
        JsonObject company = companyBrief(company(b, str(job, "company_id")));
        detail.add("company", company);
        detail.addProperty("apply", find(m.getAsJsonArray("applied"), "job_id", str(job, "id")) == null ? "0" : "1");
        detail.addProperty("collect", find(m.getAsJsonArray("saved_jobs"), "job_id", str(job, "id")) == null ? "0" : "1");
        return detail;
    }

    /**
     * Jobs filtered as the list screen asks: keyword, salary range "min-max", experience and
     * education codes, districts, and the category of one of the member's expected jobs. Jobs of
     * companies the member blocked are left out.
     */
    private JsonObject jobList(StubBackend b, StubBackend.Request r) {
        JsonObject m = member(b, r);
        Map<String, String> p = r.params;
        String keyword = p.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        Set<String> experience = set(p.get("experience"));
        Set<String> education = set(p.get("education_id"));
        Set<String> districts = set(p.get("district"));
        int salaryMin = 0, salaryMax = 0;
        String salary = p.getOrDefault("salary", "");
        if (salary.contains("-")) {
            salaryMin = parseInt(salary.substring(0, salary.indexOf('-')), 0);
            salaryMax = parseInt(salary.substring(salary.indexOf('-') + 1), 0);
        }
        String category = null;
        if (p.containsKey("expected_job_id")) {
            JsonObject expected = find(m.getAsJsonObject("resume").getAsJsonArray("expected_job"), "id", p.get("expected_job_id"));
            category = expected == null || !expected.has("category") ? "-" : str(expected.getAsJsonObject("category"), "id");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed(b, "jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (has(m.getAsJsonArray("shielded"), str(job, "company_id"))) continue;
            if (!keyword.isEmpty() && !str(job, "title").toLowerCase(Locale.ROOT).contains(keyword)) continue;
            if (!experience.isEmpty() && !experience.contains(str(job, "experience_code"))) continue;
            if (!education.isEmpty() && !education.contains(str(job.getAsJsonObject("education"), "id"))) continue;
            if (!districts.isEmpty() && !districts.contains(str(job, "district_id"))) continue;
            if (category != null && !category.equals(str(job, "category_id"))) continue;
            if (salaryMin > 0 && job.get("salary_max").getAsInt() < salaryMin) continue;
            if (salaryMax > 0 && job.get("salary_min").getAsInt() > salaryMax) continue;
            list.add(jobItem(b, m, job));
        }
        JsonObject out = page(r, list);
        out.addProperty("expected_job_tips", m.getAsJsonObject("resume").getAsJsonArray("expected_job").size() == 0
                ? "You have not set an expected job yet. Here are jobs for you." : "");
        return out;
    }

    /** The non-empty values of a comma list ("1,2," gives 1 and 2). */
    private static Set<String> set(String commaList) {
        Set<String> values = new HashSet<>();
        if (commaList == null) return values;
        for (String v : commaList.split(",")) if (!v.trim().isEmpty()) values.add(v.trim());
        return values;
    }

    // ---- resume

    private JsonObject resume(StubBackend b, JsonObject m) {
        JsonObject resume = m.getAsJsonObject("resume").deepCopy();
        resume.add("work_experiences", resume.get("work_experience"));
        resume.addProperty("apply_count", String.valueOf(m.getAsJsonArray("applied").size()));
        resume.addProperty("interviews_count", String.valueOf(m.getAsJsonArray("interviews").size()));
        resume.addProperty("saved_jobs_count", String.valueOf(m.getAsJsonArray("saved_jobs").size()));
        return resume;
    }

    private StubBackend.Answer updateResume(StubBackend b, StubBackend.Request r) {
        Map<String, String> fields = new LinkedHashMap<>(r.params);
        Multipart part = Multipart.parse(r);
        fields.putAll(part.fields);
        JsonObject resume = member(b, r).getAsJsonObject("resume");
        if (!str(resume, "id").equals(fields.get("id"))) return b.envelope(404, "The resume does not exist", null);
        for (String key : new String[]{"name", "phone", "dob", "nationality", "email", "whats_app", "employment"}) {
            if (fields.containsKey(key)) resume.addProperty(key, fields.get(key));
        }
        // the stored avatar's address is absolute (the app uploads any avatar path that is not a web address as a file)
        if ("avatar".equals(part.fileField)) resume.addProperty("avatar", b.keepUpload(r, "avatar", "avatars"));
        if (fields.containsKey("first_work_date")) resume.addProperty("first_work_date", month(fields.get("first_work_date")));
        if (fields.containsKey("gender")) {
            int code = "1".equals(fields.get("gender")) ? 1 : 2;
            resume.addProperty("gender_code", code);
            resume.addProperty("gender", code == 1 ? "Male" : "Female");
        }
        if (fields.containsKey("highest_education_id")) {
            JsonObject level = find(seed(b, "education_levels"), "id", fields.get("highest_education_id"));
            if (level == null) return b.envelope(422, "Unknown education level", null);
            resume.addProperty("highest_education_id", str(level, "id"));
            resume.addProperty("highest_education", str(level, "name"));
        }
        if (fields.containsKey("language")) {
            JsonArray languages = new JsonArray();
            for (String id : fields.get("language").split(",")) {
                JsonObject language = find(seed(b, "languages"), "id", id.trim());
                if (language != null) languages.add(language.deepCopy());
            }
            resume.add("language", languages);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "success");
        answer.add("data", resume(b, member(b, r)));
        return new StubBackend.Answer(200, b.gson().toJson(answer));
    }

    private static void fillExpected(StubBackend b, JsonObject e, Map<String, String> p) {
        if (p.containsKey("location")) {
            String[] location = p.get("location").split(",");
            JsonObject country = find(seed(b, "addresses"), "id", location[0]);
            if (country != null) {
                e.add("country", idName(country));
                JsonObject area = location.length > 1 ? find(country.getAsJsonArray("child"), "id", location[1]) : null;
                if (area != null) e.add("area", idName(area));
            }
        }
        if (p.containsKey("category_id")) {
            JsonObject category = findInTree(seed(b, "categories"), p.get("category_id").split(",")[0]);
            if (category != null) e.add("category", idName(category));
        }
        if (p.containsKey("industry_id")) {
            JsonArray industries = new JsonArray();
            String value = p.get("industry_id");
            for (String id : value == null ? new String[0] : value.split(",")) {
                JsonObject industry = findInTree(seed(b, "industries"), id.trim());
                if (industry != null) industries.add(idName(industry));
            }
            e.add("industry", industries);
        }
        if (p.containsKey("min_salary")) e.addProperty("min_salary", p.get("min_salary"));
        if (p.containsKey("max_salary")) e.addProperty("max_salary", p.get("max_salary"));
    }

    private static void fillWork(StubBackend b, JsonObject w, Map<String, String> p) {
        if (p.containsKey("company")) w.addProperty("company", p.get("company"));
        if (p.containsKey("industry_id")) {
            JsonObject industry = findInTree(seed(b, "industries"), p.get("industry_id"));
            if (industry != null) w.add("industry", idName(industry));
        }
        if (p.containsKey("category_id")) {
            JsonObject category = findInTree(seed(b, "categories"), p.get("category_id"));
            if (category != null) w.add("category", idName(category));
        }
        if (p.containsKey("from")) w.addProperty("from", p.get("from"));
        if (p.containsKey("to")) w.addProperty("to", p.get("to"));
        if (p.containsKey("responsibility")) w.addProperty("responsibility", p.get("responsibility"));
    }

    private static void fillEducation(StubBackend b, JsonObject e, Map<String, String> p) {
        if (p.containsKey("school")) e.addProperty("school", p.get("school"));
        if (p.containsKey("level_id")) {
            JsonObject level = find(seed(b, "education_levels"), "id", p.get("level_id"));
            if (level != null) {
                e.addProperty("level_id", str(level, "id"));
                e.addProperty("level", str(level, "name"));
            }
        }
        for (String key : new String[]{"major", "from", "to", "education_summary"}) {
            if (p.containsKey(key)) e.addProperty(key, p.get(key));
        }
    }

    private StubBackend.Answer deleteById(StubBackend b, StubBackend.Request r, String list) {
        JsonArray array = member(b, r).getAsJsonObject("resume").getAsJsonArray(list);
        if (!remove(array, "id", r.params.get("id"))) return b.envelope(404, "The record does not exist", null);
        return b.ok(new JsonObject());
    }

    /** "education[1][school]" style fields grouped by their index, in index order. */
    static Map<Integer, Map<String, String>> indexed(Map<String, String> params, String name) {
        Pattern pattern = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)]\\[(\\w+)]");
        Map<Integer, Map<String, String>> groups = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            Matcher matcher = pattern.matcher(e.getKey());
            if (matcher.matches()) {
                groups.computeIfAbsent(Integer.parseInt(matcher.group(1)), i -> new LinkedHashMap<>()).put(matcher.group(2), e.getValue());
            }
        }
        return groups;
    }

    // ---- messages

    private static JsonObject message(StubBackend b, JsonObject m, JsonObject msg) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "type", "content", "created_at"}) out.add(key, msg.get(key));
        out.add("recruiter", recruiter(b, str(msg, "recruiter_id")));
        JsonObject job = job(b, str(msg, "job_id"));
        if (msg.has("interview_id")) {
            JsonObject interview = find(m.getAsJsonArray("interviews"), "id", str(msg, "interview_id"));
            JsonObject company = company(b, str(job, "company_id"));
            JsonObject data = new JsonObject();
            JsonObject c = new JsonObject();
            c.add("logo", company.get("logo"));
            c.add("full_name", company.get("full_name"));
            c.addProperty("staff_size", str(company, "staff_size_min") + "-" + str(company, "staff_size_max"));
            data.add("company", c);
            JsonObject i = new JsonObject();
            i.add("job_title", job.get("title"));
            i.add("salary", job.get("salary"));
            i.add("time", interview.get("interview_time"));
            i.add("interview_type", interview.get("type"));
            for (String key : new String[]{"online_link", "address", "contact_number", "status"}) i.add(key, interview.get(key));
            data.add("interview", i);
            data.add("status", interview.get("status"));
            out.add("data", data);
        } else if (msg.has("data")) {
            out.add("data", msg.get("data"));
        }
        return out;
    }

    private static List<JsonObject> conversations(StubBackend b, JsonObject m) {
        Map<String, JsonObject> byRecruiter = new LinkedHashMap<>();
        for (JsonElement e : m.getAsJsonArray("messages")) {
            JsonObject msg = e.getAsJsonObject();
            String recruiterId = str(msg, "recruiter_id");
            JsonObject recruiter = recruiter(b, recruiterId);
            JsonObject job = job(b, str(msg, "job_id"));
            JsonObject c = byRecruiter.computeIfAbsent(recruiterId, id -> {
                JsonObject conversation = new JsonObject();
                conversation.addProperty("id", id);
                conversation.addProperty("recruiter_id", id);
                conversation.add("recruiter_avatar", recruiter.get("avatar"));
                conversation.add("recruiter_name", recruiter.get("name"));
                conversation.add("company_name", recruiter.get("company"));
                conversation.addProperty("unread", 0);
                return conversation;
            });
            c.add("job_id", job.get("id"));
            c.add("position", job.get("title"));
            c.add("content", msg.get("content"));
            c.add("created_at", msg.get("created_at"));
            if (!msg.get("read").getAsBoolean()) c.addProperty("unread", c.get("unread").getAsInt() + 1);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : byRecruiter.values()) {
            c.addProperty("unread_count", String.valueOf(c.remove("unread").getAsInt()));
            list.add(c);
        }
        list.sort((x, y) -> str(y, "created_at").compareTo(str(x, "created_at")));
        return list;
    }

    /** One conversation, newest first and paged; reading it marks its messages read. */
    private StubBackend.Answer dialog(StubBackend b, StubBackend.Request r) {
        JsonObject m = member(b, r);
        String recruiterId = r.params.getOrDefault("recruiter_id", "");
        if (recruiter(b, recruiterId) == null) return b.envelope(404, "The recruiter does not exist", null);
        List<JsonObject> list = new ArrayList<>();
        String jobId = r.params.get("job_id");
        for (JsonElement e : m.getAsJsonArray("messages")) {
            JsonObject msg = e.getAsJsonObject();
            if (!str(msg, "recruiter_id").equals(recruiterId)) continue;
            msg.addProperty("read", true);
            list.add(message(b, m, msg));
            if (jobId == null || jobId.isEmpty()) jobId = str(msg, "job_id");
        }
        list.sort((x, y) -> str(y, "created_at").compareTo(str(x, "created_at")));
        JsonObject data = new JsonObject();
        JsonObject job = job(b, jobId);
        if (job != null) {
            JsonObject top = new JsonObject();
            for (String key : new String[]{"id", "title", "salary_type", "salary", "experience"}) top.add(key, job.get(key));
            top.addProperty("status", str(job, "job_status"));
            top.add("education", job.getAsJsonObject("education").get("name"));
            top.add("company", company(b, str(job, "company_id")).get("short_name"));
            JsonObject district = new JsonObject();
            district.add("id", job.get("district_id"));
            district.add("name", job.get("district"));
            top.add("district", district);
            top.add("recruiter", recruiter(b, recruiterId));
            data.add("job", top);
        }
        data.add("list", page(r, list).get("list"));
        return b.ok(data);
    }

    private static JsonObject interview(StubBackend b, JsonObject interview) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "interview_time", "type", "address", "contact_number", "online_link", "status"}) {
            out.add(key, interview.get(key));
        }
        JsonObject job = job(b, str(interview, "job_id"));
        JsonObject brief = new JsonObject();
        brief.add("id", job.get("id"));
        brief.add("title", job.get("title"));
        brief.add("salary", job.get("salary"));
        out.add("job", brief);
        out.add("company", companyBrief(company(b, str(job, "company_id"))));
        out.add("inviter", recruiter(b, str(interview, "recruiter_id")));
        return out;
    }

    // ---- helpers

    /** {"count": n, "list": [...]} of the page asked by cur_page/page_size (10 by default). */
    static JsonObject page(StubBackend.Request r, List<JsonObject> all) {
        int page = Math.max(1, parseInt(r.params.get("cur_page"), 1));
        int size = Math.max(1, parseInt(r.params.get("page_size"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        out.add("list", list);
        return out;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static List<JsonObject> newestFirst(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(0, e.getAsJsonObject());
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject find(JsonArray array, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject findInTree(JsonArray array, String id) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "id").equals(id)) return o;
            if (o.has("child")) {
                JsonObject found = findInTree(o.getAsJsonArray("child"), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JsonObject idName(JsonObject o) {
        JsonObject out = new JsonObject();
        out.add("id", o.get("id"));
        out.add("name", o.get("name"));
        return out;
    }

    private static boolean remove(JsonArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (str(array.get(i).getAsJsonObject(), key).equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static void removeValue(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) if (array.get(i).getAsString().equals(value)) array.remove(i);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    //"2019-05-01" -> "2019-05"
    private static String month(String date) {
        return date != null && date.length() > 7 ? date.substring(0, 7) : date;
    }

    /** The text fields and the first file name of a multipart/form-data body. */
    static class Multipart {
        final Map<String, String> fields = new LinkedHashMap<>();
        String fileName;
        String fileField;

        static Multipart parse(StubBackend.Request r) {
            Multipart part = new Multipart();
            String type = r.headers.getOrDefault("content-type", "");
            int at = type.indexOf("boundary=");
            if (!type.startsWith("multipart/") || at < 0) return part;
            String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
            for (String section : r.body.split(Pattern.quote(boundary))) {
                int split = section.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = section.substring(0, split);
                String value = section.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    if (part.fileName == null) {
                        part.fileName = decode(file.group(1));
                        part.fileField = name.find() ? name.group(1) : null;
                    }
                } else if (name.find()) {
                    part.fields.put(name.group(1), value);
                }
            }
            return part;
        }

        private static String decode(String name) {
            try {
                return java.net.URLDecoder.decode(name, StandardCharsets.UTF_8.name());
            } catch (java.io.UnsupportedEncodingException e) {
                return name;
            }
        }
    }
}
