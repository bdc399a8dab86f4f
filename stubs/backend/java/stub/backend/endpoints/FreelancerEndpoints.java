// Stand-in backend endpoints of com.calderio.component_freelancer (FreelancerApiService and
// ProfileModel's forms): freelancers, projects, categories, skills and reviews seeded from
// stubs/backend/data/freelancer.json. The member (StubBackend.memberKey) becomes a
// freelancer on the first call; what it posts (profile, categories, skills, certificates, projects,
// likes, reviews, searches) is kept and shows in later reads.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend;

public class FreelancerEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee/freelancers";
    private final AtomicInteger ids = new AtomicInteger(100);
    private StubBackend backend;
    private final Map<String, JsonObject> freelancers = new LinkedHashMap<>();
    private final Map<String, JsonObject> projects = new LinkedHashMap<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    /** StubBackend.memberKey to the member's freelancer id. */
    private final Map<String, String> memberIds = new ConcurrentHashMap<>();
    /** Liker id to the "user:id" / "project:id" keys it likes. */
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> searches = new ConcurrentHashMap<>();

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;
        backend.route("GET", API + "/index", r -> {
            synchronized (this) {
                String me = me(r);
                JsonObject mine = freelancers.get(me);
                JsonObject index = new JsonObject();
                JsonObject user = new JsonObject();
                user.addProperty("user_id", me);
                index.add("user", user);
                index.addProperty("first", mine.get("visited").getAsBoolean() ? "0" : "1");
                mine.addProperty("visited", true);
                index.addProperty("fill_up", str(mine, "name").isEmpty() ? "1" : "0");
                JsonArray categories = new JsonArray();
                for (JsonElement c : seed().getAsJsonArray("categories")) {
                    JsonObject category = new JsonObject();
                    category.add("id", c.getAsJsonObject().get("id"));
                    category.add("name", c.getAsJsonObject().get("name"));
                    category.addProperty("icon", "");
                    categories.add(category);
                }
                index.add("category", categories);
                index.add("newly", freelancerList(me, "", null, "1", false));
                index.add("popular", freelancerList(me, "", null, "2", false));
                index.add("project", projectList(me, "", null, false));
                return backend.ok(index);
            }
        });
        backend.route("GET", API + "/list", r -> {
            synchronized (this) {
                String me = me(r);
                String keyword = r.params.getOrDefault("keyword", "");
                String category = r.params.get("category_id");
                if (!keyword.isEmpty()) remember(me, "1", keyword, keyword);
                if (category != null && !category.isEmpty()) remember(me, "2", category, categoryName(category));
                return backend.ok(page(freelancerList(me, keyword, category, r.params.get("sort"), "saved".equals(r.params.get("saved"))), r));
            }
        });
        backend.route("GET", API + "/search", r -> {
            synchronized (this) {
                JsonObject search = new JsonObject();
                JsonArray recent = new JsonArray();
                searches.getOrDefault(me(r), new ArrayList<>()).forEach(recent::add);
                search.add("userSearch", recent);
                search.add("categoryArr", seed().get("categories"));
                return backend.ok(search);
            }
        });
        backend.route("POST", API + "/search/clear", r -> {
            synchronized (this) {
                searches.remove(me(r));
                return backend.ok("cleared");
            }
        });
        backend.route("GET", API + "/project/list", r -> {
            synchronized (this) {
                String me = me(r);
                return backend.ok(page(projectList(me, r.params.getOrDefault("keyword", ""), r.params.get("user_id"),
                        "saved".equals(r.params.get("saved"))), r));
            }
        });
        backend.route("GET", API + "/project/detail", r -> {
            synchronized (this) {
                JsonObject project = projects.get(r.params.get("project_id"));
                return project == null ? backend.envelope(422, "No such project", null) : backend.ok(projectDetail(me(r), project));
            }
        });
        backend.route("POST", API + "/like", r -> {
            synchronized (this) {
                String type = r.params.get("likeable_type");
                String id = r.params.get("likeable_id");
                String me = me(r);
                if (!("user".equals(type) ? freelancers : projects).containsKey(id)) return backend.envelope(422, "Nothing to like", null);
                Set<String> mine = likes.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
                String key = type + ":" + id;
                if (!mine.remove(key)) {
                    mine.add(key);
                    likedAt.put(me + "|" + key, now());
                }
                return backend.ok(mine.contains(key) ? "liked" : "unliked");
            }
        });
        backend.route("GET", API + "/profile/like", r -> {
            synchronized (this) {
                String me = me(r);
                JsonArray likers = new JsonArray();
                for (Map.Entry<String, Set<String>> e : likes.entrySet()) {
                    String liker = e.getKey();
                    if (e.getValue().contains("user:" + me)) {
                        JsonObject f = freelancers.get(liker);
                        JsonObject row = new JsonObject();
                        row.addProperty("user_id", liker);
                        row.addProperty("name", str(f, "name"));
                        row.addProperty("avatar", str(f, "avatar"));
                        row.addProperty("review_rating", rating(liker));
                        row.addProperty("like_at", likedAt.getOrDefault(e.getKey() + "|user:" + me, ""));
                        likers.add(row);
                    }
                }
                return backend.ok(likers);
            }
        });
        backend.route("GET", API + "/profile/basic", r -> {
            synchronized (this) {
                String me = me(r);
                String id = blankOr(r.params.get("user_id"), me);
                JsonObject f = freelancers.get(id);
                return f == null ? backend.envelope(422, "No such freelancer", null) : backend.ok(basic(me, f));
            }
        });
        backend.route("POST", API + "/profile/basic", r -> {
            synchronized (this) {
                Map<String, String> form = fields(r);
                JsonObject f = freelancers.get(me(r));
                for (String k : new String[]{"name", "address", "signature", "summary"}) {
                    if (form.containsKey(k)) f.addProperty(k, form.get(k));
                }
                if (form.containsKey("avatar.filename")) f.addProperty("avatar", backend.keepUpload(r, "avatar", "freelancer"));
                if (form.containsKey("photo[0].filename")) f.addProperty("photo", backend.keepUpload(r, "photo[0]", "freelancer"));
                return backend.ok(new JsonObject());
            }
        });
        backend.route("GET", API + "/profile/about", r -> {
            synchronized (this) {
                String me = me(r);
                JsonObject f = freelancers.get(blankOr(r.params.get("user_id"), me));
                return f == null ? backend.envelope(422, "No such freelancer", null) : backend.ok(about(me, f));
            }
        });
        backend.route("GET", API + "/category", r -> backend.ok(seed().get("categories")));
        backend.route("POST", API + "/profile/category/edit", r -> {
            synchronized (this) {
                freelancers.get(me(r)).add("category", idList(r.params.get("category_id")));
                return backend.ok(new JsonObject());
            }
        });
        backend.route("GET", API + "/skill", r -> backend.ok(seed().get("skills")));
        backend.route("POST", API + "/profile/skill/edit", r -> {
            synchronized (this) {
                freelancers.get(me(r)).add("skill", idList(r.params.get("skill_id")));
                return backend.ok(new JsonObject());
            }
        });
        backend.route("GET", API + "/profile/reviews", r -> {
            synchronized (this) {
                String me = me(r);
                String id = blankOr(r.params.get("user_id"), me);
                JsonArray list = new JsonArray();
                for (JsonObject review : reviews) {
                    if (!review.get("user_id").getAsString().equals(id) || review.has("main_review_id")) continue;
                    JsonObject row = reviewRow(review);
                    JsonArray subs = new JsonArray();
                    for (JsonObject reply : reviews) {
                        if (review.get("id").getAsString().equals(str(reply, "main_review_id"))) subs.add(reviewRow(reply));
                    }
                    row.add("sub_reviews", subs);
                    list.add(row);
                }
                JsonObject result = page(list, r);
                result.addProperty("rating", rating(id));
                result.addProperty("self", id.equals(me) ? 1 : 0);
                return backend.ok(result);
            }
        });
        backend.route("POST", API + "/review", r -> {
            synchronized (this) {
                String me = me(r);
                String content = r.params.getOrDefault("content", "").trim();
                String userId = r.params.get("user_id");
                if (content.isEmpty()) return backend.envelope(422, "The content field is required.", null);
                JsonObject review = new JsonObject();
                review.addProperty("id", "r" + ids.incrementAndGet());
                review.addProperty("reviewer_user_id", me);
                review.addProperty("reviewer_name", str(backend.member(r), "member_name"));
                review.addProperty("reviews", content);
                review.addProperty("created_at", now());
                if (r.params.containsKey("main_review_id")) {
                    JsonObject to = findReview(r.params.get("to_review_id"));
                    JsonObject main = findReview(r.params.get("main_review_id"));
                    if (main == null || to == null) return backend.envelope(422, "No such review", null);
                    review.add("user_id", main.get("user_id"));
                    review.addProperty("main_review_id", r.params.get("main_review_id"));
                    review.addProperty("to_review_name", str(freelancers.get(to.get("reviewer_user_id").getAsString()), "name"));
                } else {
                    if (!freelancers.containsKey(userId) || userId.equals(me)) return backend.envelope(422, "You cannot review this freelancer", null);
                    int stars = number(r.params.get("rating"), 0);
                    if (stars < 1 || stars > 5) return backend.envelope(422, "Please give a rating", null);
                    review.addProperty("user_id", userId);
                    review.addProperty("rating", stars);
                }
                reviews.add(review);
                return backend.ok(new JsonObject());
            }
        });
        backend.route("GET", API + "/profile/certification/list", r -> {
            synchronized (this) {
                JsonObject f = freelancers.get(me(r));
                return backend.ok(f.has("certification") ? f.get("certification") : new JsonArray());
            }
        });
        backend.route("POST", API + "/profile/certification/save", r -> {
            synchronized (this) {
                Map<String, String> form = fields(r);
                JsonArray certificates = new JsonArray();
                for (int i = 0; form.containsKey("name[" + i + "]"); i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", String.valueOf(i + 1));
                    c.addProperty("name", form.get("name[" + i + "]"));
                    c.addProperty("picture_front_url", picture(r, form, "picture_front_url[" + i + "]"));
                    String back = picture(r, form, "picture_back_url[" + i + "]");
                    if (back != null) c.addProperty("picture_back_url", back);
                    certificates.add(c);
                }
                freelancers.get(me(r)).add("certification", certificates);
                return backend.ok(new JsonObject());
            }
        });
        backend.route("POST", API + "/project/create", r -> saveProject(r, null));
        backend.route("POST", API + "/project/edit", r -> saveProject(r, fields(r).get("project_id")));
        backend.route("POST", API + "/project/delete", r -> {
            synchronized (this) {
                JsonObject project = projects.get(r.params.get("project_id"));
                if (project == null || !project.get("user_id").getAsString().equals(me(r))) return backend.envelope(422, "No such project", null);
                projects.remove(r.params.get("project_id"));
                return backend.ok(new JsonObject());
            }
        });
    }

    private final Map<String, String> likedAt = new ConcurrentHashMap<>();

    private synchronized StubBackend.Answer saveProject(StubBackend.Request r, String projectId) {
        Map<String, String> form = fields(r);
        String me = me(r);
        if (blankOr(form.get("name"), "").trim().isEmpty()) return backend.envelope(422, "The name field is required.", null);
        JsonObject project = projectId == null ? new JsonObject() : projects.get(projectId);
        if (project == null || (projectId != null && !project.get("user_id").getAsString().equals(me))) return backend.envelope(422, "No such project", null);
        if (projectId == null) {
            projectId = "p" + ids.incrementAndGet();
            project.addProperty("project_id", projectId);
            project.addProperty("user_id", me);
        }
        project.addProperty("name", form.get("name"));
        project.addProperty("description", blankOr(form.get("description"), ""));
        project.addProperty("category_id", blankOr(form.get("category_id"), ""));
        project.add("skill", idList(form.get("skill_id")));
        JsonArray images = new JsonArray();
        for (int i = 0; form.containsKey("photo[" + i + "]") || form.containsKey("photo[" + i + "].filename"); i++) {
            images.add(picture(r, form, "photo[" + i + "]"));
        }
        project.add("images", images);
        projects.put(projectId, project);
        return backend.ok(new JsonObject());
    }

    // ---- reads ----

    private JsonArray freelancerList(String me, String keyword, String category, String sort, boolean saved) {
        List<JsonObject> all = new ArrayList<>(freelancers.values());
        if ("1".equals(sort)) all.sort((a, b) -> number(str(b, "joined"), 0) - number(str(a, "joined"), 0));
        if ("2".equals(sort)) all.sort((a, b) -> Float.compare(rating(b.get("user_id").getAsString()), rating(a.get("user_id").getAsString())));
        JsonArray list = new JsonArray();
        Set<String> mine = likes.getOrDefault(me, ConcurrentHashMap.newKeySet());
        for (JsonObject f : all) {
            String id = f.get("user_id").getAsString();
            if (id.equals(me) || str(f, "name").isEmpty()) continue;
            if (saved && !mine.contains("user:" + id)) continue;
            if (!keyword.isEmpty() && !(str(f, "name") + " " + str(f, "signature")).toLowerCase().contains(keyword.toLowerCase())) continue;
            if (category != null && !category.isEmpty() && !inCategory(f.getAsJsonArray("category"), category)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            for (String k : new String[]{"name", "avatar", "photo", "signature"}) row.addProperty(k, str(f, k));
            row.addProperty("is_like", mine.contains("user:" + id) ? "1" : "0");
            row.addProperty("likes_count", String.valueOf(likeCount("user:" + id)));
            row.addProperty("review_count", reviewCount(id));
            row.addProperty("review_rating", rating(id));
            row.add("category", names(f.getAsJsonArray("category")));
            list.add(row);
        }
        return list;
    }

    private JsonArray projectList(String me, String keyword, String userId, boolean saved) {
        JsonArray list = new JsonArray();
        Set<String> mine = likes.getOrDefault(me, ConcurrentHashMap.newKeySet());
        for (JsonObject p : projects.values()) {
            String id = p.get("project_id").getAsString();
            if (userId != null && !userId.isEmpty() && !userId.equals(p.get("user_id").getAsString())) continue;
            if (saved && !mine.contains("project:" + id)) continue;
            if (!keyword.isEmpty() && !str(p, "name").toLowerCase().contains(keyword.toLowerCase())) continue;
            JsonObject owner = freelancers.get(p.get("user_id").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.add("name", p.get("name"));
            row.add("description", p.get("description"));
            row.add("user_id", p.get("user_id"));
            row.addProperty("user_name", str(owner, "name"));
            row.addProperty("avatar", str(owner, "avatar"));
            row.add("images", p.get("images"));
            row.addProperty("is_like", mine.contains("project:" + id) ? "1" : "0");
            row.addProperty("likes_count", String.valueOf(likeCount("project:" + id)));
            list.add(row);
        }
        return list;
    }

    private JsonObject projectDetail(String me, JsonObject p) {
        String id = p.get("project_id").getAsString();
        String owner = p.get("user_id").getAsString();
        JsonObject f = freelancers.get(owner);
        JsonObject detail = new JsonObject();
        detail.addProperty("project_id", id);
        detail.addProperty("user_id", owner);
        JsonObject user = new JsonObject();
        user.addProperty("name", str(f, "name"));
        user.addProperty("avatar", str(f, "avatar"));
        user.addProperty("review_count", reviewCount(owner));
        user.addProperty("review_rating", rating(owner));
        detail.add("user", user);
        detail.add("name", p.get("name"));
        detail.add("description", p.get("description"));
        detail.add("category_id", p.get("category_id"));
        JsonObject category = new JsonObject();
        JsonArray main = new JsonArray();
        JsonArray sub = new JsonArray();
        for (JsonElement c : seed().getAsJsonArray("categories")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("son")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(str(p, "category_id"))) {
                    main.add(idName(c.getAsJsonObject()));
                    sub.add(idName(s.getAsJsonObject()));
                }
            }
        }
        category.add("main", main);
        category.add("sub", sub);
        detail.add("category", category);
        JsonArray photos = new JsonArray();
        int n = 0;
        for (JsonElement url : p.getAsJsonArray("images")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", String.valueOf(++n));
            photo.add("url", url);
            photos.add(photo);
        }
        detail.add("photo", photos);
        detail.add("images", p.get("images"));
        detail.add("skill", skills(p.getAsJsonArray("skill")));
        detail.addProperty("likes_count", String.valueOf(likeCount("project:" + id)));
        detail.addProperty("is_like", likes.getOrDefault(me, ConcurrentHashMap.newKeySet()).contains("project:" + id) ? "1" : "0");
        return detail;
    }

    private JsonObject basic(String me, JsonObject f) {
        String id = f.get("user_id").getAsString();
        JsonObject basic = new JsonObject();
        basic.addProperty("user_id", id);
        basic.addProperty("self", id.equals(me) ? 1 : 0);
        for (String k : new String[]{"name", "email", "avatar", "address", "signature", "summary"}) basic.addProperty(k, str(f, k));
        JsonArray photo = new JsonArray();
        if (!str(f, "photo").isEmpty()) {
            JsonObject p = new JsonObject();
            p.addProperty("id", "1");
            p.addProperty("url", str(f, "photo"));
            photo.add(p);
        }
        basic.add("photo", photo);
        basic.addProperty("is_like", likes.getOrDefault(me, ConcurrentHashMap.newKeySet()).contains("user:" + id) ? 1 : 0);
        basic.addProperty("like_count", likeCount("user:" + id));
        basic.addProperty("review_count", reviewCount(id));
        basic.addProperty("review_rating", rating(id));
        return basic;
    }

    private JsonObject about(String me, JsonObject f) {
        String id = f.get("user_id").getAsString();
        JsonObject about = new JsonObject();
        about.addProperty("user_id", id);
        about.addProperty("self", id.equals(me) ? 1 : 0);
        about.addProperty("summary", str(f, "summary"));
        about.add("category", names(f.getAsJsonArray("category")));
        about.add("skill", skills(f.getAsJsonArray("skill")));
        JsonArray project = new JsonArray();
        for (JsonObject p : projects.values()) {
            if (!p.get("user_id").getAsString().equals(id)) continue;
            JsonObject row = new JsonObject();
            row.add("id", p.get("project_id"));
            row.add("name", p.get("name"));
            JsonArray images = p.getAsJsonArray("images");
            row.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
            project.add(row);
        }
        about.add("project", project);
        about.add("certification", f.has("certification") ? f.get("certification") : new JsonArray());
        return about;
    }

    private JsonObject reviewRow(JsonObject review) {
        JsonObject row = review.deepCopy();
        JsonObject reviewer = freelancers.get(review.get("reviewer_user_id").getAsString());
        // a member who has not filled a freelancer profile reviews under the member's own name
        row.addProperty("name", str(reviewer, "name").isEmpty() ? str(review, "reviewer_name") : str(reviewer, "name"));
        row.addProperty("avatar", str(reviewer, "avatar"));
        row.addProperty("address", str(reviewer, "address"));
        return row;
    }

    // ---- helpers ----

    /** The member's freelancer id; the member becomes an (unfilled) freelancer on the first call. */
    private synchronized String me(StubBackend.Request r) {
        if (freelancers.isEmpty()) seedRecords();
        return memberIds.computeIfAbsent(backend.memberKey(r), token -> {
            String id = "m" + ids.incrementAndGet();
            JsonObject f = new JsonObject();
            f.addProperty("user_id", id);
            f.addProperty("joined", ids.get());
            f.addProperty("visited", false);
            f.add("category", new JsonArray());
            f.add("skill", new JsonArray());
            freelancers.put(id, f);
            return id;
        });
    }

    private void seedRecords() {
        for (JsonElement f : seed().getAsJsonArray("freelancers")) {
            JsonObject copy = f.getAsJsonObject().deepCopy();
            copy.addProperty("visited", true);
            freelancers.put(copy.get("user_id").getAsString(), copy);
        }
        for (JsonElement p : seed().getAsJsonArray("projects")) {
            projects.put(p.getAsJsonObject().get("project_id").getAsString(), p.getAsJsonObject().deepCopy());
        }
        for (JsonElement r : seed().getAsJsonArray("reviews")) reviews.add(r.getAsJsonObject().deepCopy());
    }

    private void remember(String me, String type, String searchId, String name) {
        List<JsonObject> mine = searches.computeIfAbsent(me, k -> new ArrayList<>());
        mine.removeIf(s -> s.get("type").getAsString().equals(type) && s.get("search_id").getAsString().equals(searchId));
        JsonObject search = new JsonObject();
        search.addProperty("search_id", searchId);
        search.addProperty("name", name);
        search.addProperty("type", type);
        mine.add(0, search);
    }

    private JsonObject findReview(String id) {
        for (JsonObject review : reviews) if (review.get("id").getAsString().equals(id)) return review;
        return null;
    }

    private int reviewCount(String userId) {
        int n = 0;
        for (JsonObject r : reviews) if (r.get("user_id").getAsString().equals(userId) && r.has("rating")) n++;
        return n;
    }

    /** The mean of the ratings a freelancer got, to one decimal, or 0. */
    private float rating(String userId) {
        int n = 0;
        int sum = 0;
        for (JsonObject r : reviews) {
            if (r.get("user_id").getAsString().equals(userId) && r.has("rating")) {
                n++;
                sum += r.get("rating").getAsInt();
            }
        }
        return n == 0 ? 0 : Math.round(sum * 10f / n) / 10f;
    }

    private int likeCount(String key) {
        int n = 0;
        for (Set<String> s : likes.values()) if (s.contains(key)) n++;
        return n;
    }

    private boolean inCategory(JsonArray categories, String category) {
        for (JsonElement c : categories) {
            String id = c.getAsString();
            if (id.equals(category)) return true;
            for (JsonElement parent : seed().getAsJsonArray("categories")) {
                if (parent.getAsJsonObject().get("id").getAsString().equals(category)) {
                    for (JsonElement s : parent.getAsJsonObject().getAsJsonArray("son")) {
                        if (s.getAsJsonObject().get("id").getAsString().equals(id)) return true;
                    }
                }
            }
        }
        return false;
    }

    private String categoryName(String id) {
        for (JsonElement c : seed().getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject().get("name").getAsString();
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("son")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject().get("name").getAsString();
            }
        }
        return id;
    }

    private JsonArray names(JsonArray categoryIds) {
        JsonArray list = new JsonArray();
        for (JsonElement id : categoryIds) {
            JsonObject row = new JsonObject();
            row.add("id", id);
            row.addProperty("name", categoryName(id.getAsString()));
            list.add(row);
        }
        return list;
    }

    private JsonArray skills(JsonArray skillIds) {
        JsonArray list = new JsonArray();
        for (JsonElement id : skillIds) {
            for (JsonElement s : seed().getAsJsonArray("skills")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) list.add(idName(s.getAsJsonObject()));
            }
        }
        return list;
    }

    private static JsonObject idName(JsonObject o) {
        JsonObject row = new JsonObject();
        row.add("id", o.get("id"));
        row.add("name", o.get("name"));
        return row;
    }

    private static JsonArray idList(String commaIds) {
        JsonArray list = new JsonArray();
        if (commaIds != null) {
            for (String id : commaIds.split(",")) if (!id.trim().isEmpty()) list.add(new JsonPrimitive(id.trim()));
        }
        return list;
    }

    /** A posted picture: an address as text, or an uploaded file's new address. */
    private String picture(StubBackend.Request r, Map<String, String> form, String name) {
        if (form.containsKey(name + ".filename")) return backend.keepUpload(r, name, "freelancer");
        return form.get(name);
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

    /** The posted fields: form fields, or a multipart body's text parts, a file part as "name.filename". */
    private static Map<String, String> fields(StubBackend.Request r) {
        Map<String, String> fields = new LinkedHashMap<>(r.params);
        String type = r.headers.getOrDefault("content-type", "");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !boundary.find()) return fields;
        for (String part : r.body.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                fields.put(name.group(1) + ".filename", file.group(1));
            } else {
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                fields.put(name.group(1), value);
            }
        }
        return fields;
    }

    private JsonObject seed() {
        return backend.store().get("freelancer").getAsJsonObject();
    }

    private static String str(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String blankOr(String s, String fallback) {
        return s == null || s.isEmpty() ? fallback : s;
    }

    /** A whole number the app sends; the review screen sends its star mark as a float's text ("4.0"). */
    private static int number(String s, int fallback) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("dd MMM yyyy HH:mm").format(new Date());
    }
}
