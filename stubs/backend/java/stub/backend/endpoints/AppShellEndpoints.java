// Stand-in backend endpoints of the app shell's jobs (com.fenridor.yyjobs): job-seeker login and
// sign-up (and its "how do you know our app" choices), employer sign-up, the industry and school lists,
// the part-time job list, its keyword search and suggestions and its new jobs, the main screen's pop-up
// advertisement, "will you come" answers,
// job tips and the member's job history (filtered as the history filter asks). Jobs and history come from data/appshell.json;
// accounts are the members of data/members.json, and those that sign up are kept and can log in afterwards.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend;

public class AppShellEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    @Override
    public void register(StubBackend backend) {
        backend.route("POST", API + "/auth/login", request -> {
            JsonObject member = backend.findMember(trim(request.params.get("nric_no")));
            if (member == null || !member.has("password") || !member.get("password").getAsString().equals(request.params.get("password"))) {
                return backend.envelope(422, "The account or password is incorrect", null);
            }
            if (!member.get("active").getAsBoolean()) {
                return backend.envelope(5001, "This account is not activated yet", null);
            }
            // a deactivated or closed account (GlobalEndpoints' /my/deactivation, /cancel/account) cannot log in
            if (member.has("account_status")) {
                return backend.envelope(422, "This account has been " + member.get("account_status").getAsString(), null);
            }
            return backend.ok(token(backend, member));
        });
        backend.route("POST", API + "/auth/validate", request -> {
            String mobile = trim(request.params.get("member_mobile"));
            String email = trim(request.params.get("email"));
            if (!mobile.isEmpty() && backend.findMember(mobile) != null) {
                return backend.envelope(422, "The mobile number has already been taken", null);
            }
            if (!email.isEmpty() && backend.findMember(email) != null) {
                return backend.envelope(422, "The email has already been taken", null);
            }
            return backend.envelope(200, "success", null);
        });
        backend.route("POST", API + "/auth/register", request -> {
            String mobile = trim(request.params.get("member_mobile"));
            String email = trim(request.params.get("email"));
            String password = request.params.get("password");
            if (password == null || password.length() < 6) {
                return backend.envelope(422, "The password must be at least 6 characters", null);
            }
            if ((!mobile.isEmpty() && backend.findMember(mobile) != null) || (!email.isEmpty() && backend.findMember(email) != null)) {
                return backend.envelope(422, "The account has already been taken", null);
            }
            // the mobile number is the member's once the code sent to it by SMS was checked (AppEndpoints) or is sent here
            JsonObject sent = AppEndpoints.record(backend, "sent_codes").getAsJsonObject(AppEndpoints.account(mobile));
            if (!mobile.isEmpty() && (sent == null || !(sent.get("checked").getAsBoolean()
                    || sent.get("code").getAsString().equals(request.params.get("verification_code"))))) {
                return backend.envelope(422, "Please verify your mobile number with the code sent to it", null);
            }
            JsonArray members = backend.members();
            JsonObject member = new JsonObject();
            member.addProperty("member_id", String.valueOf(2000 + members.size()));
            String name = trim(request.params.get("nick_name"));
            member.addProperty("member_name", name);
            member.addProperty("nick_name", name);
            // the name parts of the countries that ask for them (first / middle name and surname, a forename)
            for (String part : new String[]{"first_name", "middle_name", "surname"}) member.addProperty(part, trim(request.params.get(part)));
            member.addProperty("member_surname", trim(request.params.get("surname")));
            member.addProperty("member_forename", trim(request.params.get("forename")));
            member.addProperty("member_mobile", mobile);
            member.addProperty("member_email", email);
            member.addProperty("password", password);
            member.addProperty("active", true);
            // a new member's profile is not approved yet
            member.addProperty("member_status", 1);
            // joined now, with no points earned yet
            member.addProperty("member_add_time", String.valueOf(System.currentTimeMillis() / 1000));
            member.addProperty("reward_point", "0");
            // how the member came to know the app counts for that choice
            countSource(backend, trim(request.params.get("source_id")));
            members.add(member);
            return backend.ok(token(backend, member));
        });
        // "Will you come to the job": type 1 comes, type 2 does not (with the reason); kept per job.
        backend.route("POST", API + "/part-time/jobs/confirm", request -> {
            String jobId = trim(request.params.get("job_id"));
            String type = trim(request.params.get("type"));
            if (jobId.isEmpty() || !(type.equals("1") || type.equals("2"))) {
                return backend.envelope(422, "Missing job or answer", null);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("job_id", jobId);
            answer.addProperty("member_id", backend.memberId(request));
            answer.addProperty("type", type);
            answer.addProperty("remark", trim(request.params.get("remark")));
            answer.addProperty("hour", trim(request.params.get("hour")));
            data(backend).getAsJsonArray("job_confirms").add(answer);
            return backend.envelope(200, type.equals("1") ? "See you at the job" : "Your response has been sent", null);
        });
        // Sign-up's "how do you know our app" choices, and how often each was chosen.
        backend.route("GET", API + "/know/app/source", request -> backend.ok(data(backend).get("app_sources")));
        backend.route("GET", API + "/know/app/source/count", request -> countSource(backend, trim(request.params.get("source_id")))
                ? backend.envelope(200, "success", null) : backend.envelope(404, "No such source", null));
        // The pop-up advertisement of the main screen: the campaign of the app's language (1, Malay 2) running today.
        backend.route("GET", API + "/advertise/index", request -> {
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
            JsonObject ad = new JsonObject();
            for (JsonElement e : data(backend).getAsJsonArray("ads")) {
                JsonObject campaign = e.getAsJsonObject();
                if (campaign.get("language").getAsString().equals(request.params.getOrDefault("language", "1"))
                        && campaign.get("start_date").getAsString().compareTo(today) <= 0 && campaign.get("end_date").getAsString().compareTo(today) >= 0) {
                    JsonObject frame = new JsonObject();
                    frame.add("papers_url", campaign.get("papers_url"));
                    frame.add("url", campaign.get("url"));
                    ad.add("bullet_frame", frame);
                    break;
                }
            }
            return backend.ok(ad);
        });
        // The schools of the additional-info forms (a student's school).
        backend.route("GET", API + "/extra/school", request -> backend.ok(data(backend).get("schools")));
        // The job list's search suggestions: the employers of the open jobs.
        backend.route("GET", API + "/job/search/keyword", request -> {
            JsonArray keywords = new JsonArray();
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (JsonElement e : data(backend).getAsJsonArray("jobs")) {
                String company = e.getAsJsonObject().get("job_employer_company_name").getAsString();
                if (seen.add(company)) {
                    JsonObject keyword = new JsonObject();
                    keyword.addProperty("job_employer_company_name", company);
                    keywords.add(keyword);
                }
            }
            return backend.ok(keywords);
        });
        // New jobs (the job list's "New jobs" row): the jobs not started yet, newest posted (highest id) first.
        backend.route("GET", API + "/job/news/list", request -> {
            java.util.List<JsonObject> jobs = new java.util.ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : data(backend).getAsJsonArray("jobs")) {
                if (e.getAsJsonObject().get("job_start_date").getAsLong() > now) jobs.add(e.getAsJsonObject());
            }
            jobs.sort((a, b) -> Integer.compare(b.get("job_id").getAsInt(), a.get("job_id").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject job : jobs.subList(0, Math.min(5, jobs.size()))) {
                JsonObject row = job.deepCopy();
                row.add("job_estimated_salary", job.get("estimated_salary"));
                list.add(row);
            }
            return backend.ok(list);
        });
        backend.route("GET", API + "/extra/industry/list", request -> {
            String accept = request.headers.getOrDefault("accept", "");
            if (!accept.contains("api.v4+json") && !accept.contains("api.v16+json")) return backend.ok(data(backend).get("industries"));
            // Britain's and Perth's pickers (v4, v16) choose among the groups' children: each industry is a group of itself.
            JsonArray groups = new JsonArray();
            for (JsonElement e : data(backend).getAsJsonArray("industries")) {
                JsonObject child = new JsonObject();
                child.addProperty("id", e.getAsJsonObject().get("industry_id").getAsString());
                child.addProperty("name", e.getAsJsonObject().get("industry_name").getAsString());
                child.addProperty("german", e.getAsJsonObject().get("industry_name").getAsString());
                JsonObject group = child.deepCopy();
                group.remove("german");
                JsonArray children = new JsonArray();
                children.add(child);
                group.add("children", children);
                groups.add(group);
            }
            return backend.ok(groups);
        });
        // Employer sign-up (multipart form with the logo). Refusals name the field, as the app reads them.
        backend.route("POST", "/index.php/api/employer/auth/register", request -> {
            Map<String, String> form = multipart(request);
            String email = trim(form.get("email"));
            String password = form.getOrDefault("password", "");
            JsonObject message = new JsonObject();
            JsonArray emailErrors = new JsonArray();
            JsonArray passwordErrors = new JsonArray();
            message.add("email", emailErrors);
            message.add("password", passwordErrors);
            JsonArray employers = data(backend).getAsJsonArray("employers");
            for (JsonElement e : employers) {
                if (email.equalsIgnoreCase(e.getAsJsonObject().get("email").getAsString())) {
                    emailErrors.add("The email has already been taken.");
                }
            }
            if (password.length() < 6) {
                passwordErrors.add("The password must be at least 6 characters.");
            } else if (!password.equals(form.get("password_confirmation"))) {
                passwordErrors.add("The password confirmation does not match.");
            }
            int code = emailErrors.size() + passwordErrors.size() == 0 ? 200 : 422;
            if (code == 200) {
                JsonObject employer = new JsonObject();
                for (String field : new String[]{"name", "email", "contact_no", "industry_id", "uen_no", "contact_person", "company_description"}) {
                    employer.addProperty(field, trim(form.get(field)));
                }
                employer.addProperty("has_logo", form.containsKey("logo"));
                employers.add(employer);
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.add("message", message);
            return new StubBackend.Answer(200, backend.gson().toJson(body));
        });
        // The job areas of the country (the Britain feed's and search's area picker).
        backend.route("GET", API + "/job/area", request -> {
            JsonObject answer = new JsonObject();
            answer.add("areas", data(backend).get("areas"));
            return backend.ok(answer);
        });
        // Job tips (career articles): categories, list by category / keyword, detail, like, share, comment.
        backend.route("GET", API + "/tip-articles/categories", request -> backend.ok(data(backend).get("tip_categories")));
        backend.route("GET", API + "/tip-articles", request -> {
            String category = trim(request.params.get("category_id"));
            String keyword = trim(request.params.get("keyword")).toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonElement e : data(backend).getAsJsonArray("tips")) {
                JsonObject tip = e.getAsJsonObject();
                String text = (tip.get("title").getAsString() + " " + tip.get("description").getAsString()).toLowerCase(Locale.ROOT);
                if ((category.isEmpty() || category.equals(tip.get("category_id").getAsString()))
                        && (keyword.isEmpty() || text.contains(keyword))) {
                    found.add(shown(tip, backend.memberId(request)));
                }
            }
            return backend.ok(page(found, request, "list", 10));
        });
        // An article's page (its url, /tips/ID.html): its title and text; its comments page (/tips/ID-comments.html).
        backend.route("GET", "/tips/*", request -> {
            for (JsonElement e : data(backend).getAsJsonArray("tips")) {
                JsonObject tip = e.getAsJsonObject();
                if (request.path.equals("/tips/" + tip.get("id").getAsString() + ".html")) return page(tip);
                if (request.path.equals("/tips/" + tip.get("id").getAsString() + "-comments.html")) return comments(tip);
            }
            return backend.envelope(404, "The article does not exist", null);
        });
        backend.route("GET", API + "/tip-articles/detail", request -> {
            JsonObject tip = tip(backend, request);
            return tip == null ? backend.envelope(404, "The article does not exist", null) : backend.ok(shown(tip, backend.memberId(request)));
        });
        backend.route("POST", API + "/tip-articles/like/click", request -> {
            JsonObject tip = tip(backend, request);
            if (tip == null) {
                return backend.envelope(404, "The article does not exist", null);
            }
            // a like is the member's: the members who like the article are kept with it
            if (!tip.has("likers")) tip.add("likers", new JsonArray());
            com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(backend.memberId(request));
            boolean liked = !tip.getAsJsonArray("likers").remove(me);
            if (liked) tip.getAsJsonArray("likers").add(me);
            tip.addProperty("likes_count", tip.get("likes_count").getAsInt() + (liked ? 1 : -1));
            return backend.ok(action(shown(tip, backend.memberId(request))));
        });
        backend.route("GET", API + "/tip-articles/share", request -> {
            JsonObject tip = tip(backend, request);
            if (tip == null) {
                return backend.envelope(404, "The article does not exist", null);
            }
            tip.addProperty("shares_count", tip.get("shares_count").getAsInt() + 1);
            JsonObject action = action(shown(tip, backend.memberId(request)));
            action.addProperty("share_content", tip.get("title").getAsString() + " " + tip.get("url").getAsString());
            return backend.ok(action);
        });
        backend.route("POST", API + "/tip-articles/comment/create", request -> {
            JsonObject tip = tip(backend, request);
            String body = trim(request.params.get("body"));
            if (tip == null || body.isEmpty()) {
                return backend.envelope(422, tip == null ? "The article does not exist" : "Please write a comment", null);
            }
            if (!tip.has("comments")) {
                tip.add("comments", new JsonArray());
            }
            tip.getAsJsonArray("comments").add(body);
            tip.addProperty("comments_count", tip.get("comments_count").getAsInt() + 1);
            return backend.ok(action(shown(tip, backend.memberId(request))));
        });
        backend.route("GET", API + "/job/list", request -> {
            String keyword = trim(request.params.get("keyword")).toLowerCase(Locale.ROOT);
            // The industry filter sends ids ("1,3"); a job names its industry.
            String industryIds = "," + trim(request.params.get("industry_id")) + ",";
            java.util.Set<String> industries = new java.util.HashSet<>();
            for (JsonElement e : data(backend).getAsJsonArray("industries")) {
                if (industryIds.contains("," + e.getAsJsonObject().get("industry_id").getAsString() + ",")) {
                    industries.add(e.getAsJsonObject().get("industry_name").getAsString());
                }
            }
            java.util.List<JsonObject> jobs = new java.util.ArrayList<>();
            for (JsonElement e : data(backend).getAsJsonArray("jobs")) {
                JsonObject job = e.getAsJsonObject();
                if (!industryIds.equals(",,") && !industries.contains(job.get("job_industry_name").getAsString())) {
                    continue;
                }
                String text = (job.get("job_title").getAsString() + " " + job.get("job_employer_company_name").getAsString()
                        + " " + job.get("job_industry_name").getAsString()).toLowerCase(Locale.ROOT);
                String city = trim(request.params.get("job_city_id"));
                if ((keyword.isEmpty() || text.contains(keyword))
                        && (city.isEmpty() || city.equals(job.has("job_city_id") ? job.get("job_city_id").getAsString() : ""))) {
                    jobs.add(job);
                }
            }
            // The Sort chosen: the hourly rate "high" first, the job date or the publish date (the newest posted has the
            // highest id) "farthest" (latest) first, else the lowest or soonest first.
            for (String[] sort : new String[][]{{"hourly_rate_sort", "job_hour_rate", "high"},
                    {"job_date_sort", "job_start_date", "farthest"}, {"publish_date_sort", "job_id", "farthest"}}) {
                String way = trim(request.params.get(sort[0]));
                java.util.Comparator<JsonObject> order = java.util.Comparator.comparingDouble(job -> job.get(sort[1]).getAsDouble());
                if (!way.isEmpty()) jobs.sort(way.equals(sort[2]) ? order.reversed() : order);
            }
            JsonArray result = new JsonArray();
            jobs.forEach(result::add);
            return backend.ok(page(result, request, "result", 12));
        });
        backend.route("GET", API + "/history/completed", request -> {
            JsonArray done = history(backend, request);
            double earned = 0;
            for (JsonElement e : done) {
                earned += Double.parseDouble(e.getAsJsonObject().get("estimated_salary").getAsString());
            }
            JsonObject answer = page(done, request, "data", 10);
            answer.addProperty("completeTotal", done.size());
            answer.addProperty("earned", earned);
            return backend.ok(answer);
        });
    }

    /** Counts one more choice of the "how do you know our app" source; false when there is no such source. */
    private static boolean countSource(StubBackend backend, String sourceId) {
        for (JsonElement e : data(backend).getAsJsonArray("app_sources")) {
            JsonObject source = e.getAsJsonObject();
            if (source.get("id").getAsString().equals(sourceId)) {
                source.addProperty("count", source.get("count").getAsInt() + 1);
                return true;
            }
        }
        return false;
    }

    /** The history filter's statuses (FilterStatusActivity: 1 completed, 2 cancelled, 3 no show) as the rows' work_status. */
    private static final Map<String, String> HISTORY_STATUS = Map.of("1", "3", "2", "4", "3", "9");

    /**
     * The member's job history rows that the history filter keeps: work_status (the filter's statuses), industry_id
     * (industry ids, a row names its industry), employer_id (the employers of the rows' jobs) and the day range start_time..end_time (seconds; the end day whole).
     */
    static JsonArray history(StubBackend backend, StubBackend.Request request) {
        String statuses = "," + trim(request.params.get("work_status")) + ",";
        String industryIds = "," + trim(request.params.get("industry_id")) + ",";
        String employerIds = "," + trim(request.params.get("employer_id")) + ",";
        java.util.Set<String> industries = new java.util.HashSet<>();
        for (JsonElement e : data(backend).getAsJsonArray("industries")) {
            if (industryIds.contains("," + e.getAsJsonObject().get("industry_id").getAsString() + ",")) {
                industries.add(e.getAsJsonObject().get("industry_name").getAsString());
            }
        }
        long from = parse(request.params.get("start_time"), 0);
        long to = request.params.containsKey("end_time") ? parse(request.params.get("end_time"), 0) + 86400L : Long.MAX_VALUE;
        JsonArray rows = new JsonArray();
        for (JsonElement e : data(backend).getAsJsonArray("history_completed")) {
            JsonObject job = e.getAsJsonObject();
            if (!backend.memberId(request).equals(job.get("member_id").getAsString())) continue;
            boolean status = statuses.equals(",,") || HISTORY_STATUS.entrySet().stream().anyMatch(s ->
                    statuses.contains("," + s.getKey() + ",") && s.getValue().equals(job.get("work_status").getAsString()));
            boolean industry = industryIds.equals(",,") || industries.contains(job.get("job_industry_name").getAsString());
            JsonObject posted = PartTimeJobDetailRoutes.job(backend, job.get("job_id").getAsString());
            boolean employer = employerIds.equals(",,") || posted != null && employerIds.contains("," + posted.get("employer_id").getAsString() + ",");
            long start = job.get("job_start_date").getAsLong();
            if (status && industry && employer && start >= from && start < to) rows.add(job);
        }
        return rows;
    }

    private static JsonObject tip(StubBackend backend, StubBackend.Request request) {
        String id = trim(request.params.get("article_id"));
        for (JsonElement e : data(backend).getAsJsonArray("tips")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The article as a member sees it: liked when the member likes it. */
    private static JsonObject shown(JsonObject tip, String memberId) {
        JsonObject shown = tip.deepCopy();
        JsonElement likers = shown.remove("likers");
        shown.addProperty("liked", likers != null && likers.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(memberId)));
        return shown;
    }

    private static JsonObject action(JsonObject tip) {
        JsonObject action = new JsonObject();
        for (String field : new String[]{"id", "liked", "likes_count", "comments_count"}) {
            action.add(field, tip.get(field));
        }
        return action;
    }

    /** The fields of a multipart/form-data body (a file part gives its file name). */
    private static Map<String, String> multipart(StubBackend.Request request) {
        Map<String, String> fields = new HashMap<>(request.params);
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        for (String part : request.body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                continue;
            }
            String value = name.group(3) != null ? name.group(3) : part.substring(headEnd + 4).replaceAll("\r\n$", "");
            fields.put(name.group(1), value);
        }
        return fields;
    }

    private static JsonObject page(JsonArray all, StubBackend.Request request, String listName, int defaultSize) {
        int page = parse(request.params.get("cur_page"), 1);
        int size = parse(request.params.get("page_size"), defaultSize);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add(listName, list);
        answer.addProperty("total", all.size());
        return answer;
    }

    private static int parse(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The page of an article: its title and its text (the description). */
    public static StubBackend.Answer page(JsonObject tip) {
        return new StubBackend.Answer(200, "<html><body><h1>" + tip.get("title").getAsString() + "</h1><p>"
                + tip.get("description").getAsString() + "</p></body></html>", "text/html; charset=utf-8");
    }

    /** An article's comments page (its comment_url): its title and the comments kept with it. */
    public static StubBackend.Answer comments(JsonObject tip) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + tip.get("title").getAsString() + "</h1>");
        for (JsonElement c : tip.has("comments") ? tip.getAsJsonArray("comments") : new JsonArray()) html.append("<p>").append(c.getAsString()).append("</p>");
        return new StubBackend.Answer(200, html.append("</body></html>").toString(), "text/html; charset=utf-8");
    }

    private static JsonObject data(StubBackend backend) {
        return backend.store().get("appshell").getAsJsonObject();
    }

    private static JsonObject token(StubBackend backend, JsonObject member) {
        JsonObject token = new JsonObject();
        token.addProperty("token", backend.login(member));
        token.addProperty("member_id", member.get("member_id").getAsInt());
        token.addProperty("identifier", "m" + member.get("member_id").getAsInt());
        token.addProperty("signature", UUID.randomUUID().toString().replace("-", ""));
        return token;
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
