// Stand-in backend endpoints of com.sollerex.yyrewards (points and rewards): the member's level and
// points, the daily check-in, the points history (earned / spent), the rewards home, categories,
// search and list, a reward's detail and where to redeem it, redeeming it with points and the
// member's rewards (active / used / expired) with their transaction detail. Records are kept in
// memory, seeded from stubs/backend/data/money.json; each member has their own points, check-ins,
// history and rewards (MemberRecords). A check-in or a redemption changes the member's points, adds
// a history line and (for a redemption) a reward of the member, which later reads show. A redeemed
// reward is then used with its code through the promotions endpoints (PromotionsEndpoints reads the
// members' list "my" of record "money").
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import stub.backend.StubBackend;

public class MoneyEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;

        // Level, points and today's point tasks (also read by the news feed for browse_news_feed)
        backend.route("GET", API + "/reward-point/level", r -> backend.ok(level()));
        backend.route("GET", API + "/reward-point/has-checkin", r -> {
            String day = r.params.getOrDefault("day", "");
            return backend.envelope(200, "success", checkins().contains(new com.google.gson.JsonPrimitive(day)));
        });
        backend.route("POST", API + "/reward-point/checkin", r -> checkIn());
        backend.route("GET", API + "/reward-point/list", r -> {
            // status 1: earned, -1: spent, none: all
            String status = r.params.getOrDefault("status", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("history")) {
                int type = e.getAsJsonObject().get("type").getAsInt();
                if ("1".equals(status) && type != 0 || "-1".equals(status) && type == 0) continue;
                list.add(e);
            }
            return backend.ok(page(list, r, "list"));
        });

        // Rewards home, categories, search and list
        backend.route("GET", API + "/new-rewards/index", r -> {
            JsonObject data = new JsonObject();
            data.add("categories", arr("categories"));
            data.add("rewards", items(null, null, null));
            data.add("recommend", items("6", null, null));
            data.add("hottest", items("7", null, null));
            data.add("food", items("8", null, null));
            data.add("best", items("9", null, null));
            data.addProperty("level", level().get("level").getAsInt());
            data.add("level_list", arr("level_list"));
            return backend.ok(data);
        });
        backend.route("GET", API + "/new-rewards/category", r -> backend.ok(arr("categories")));
        backend.route("GET", API + "/new-rewards/search/keyword", r -> {
            JsonObject data = new JsonObject();
            JsonArray hot = new JsonArray();
            for (JsonElement e : arr("hot")) {
                JsonObject k = new JsonObject();
                k.add("keyword", e);
                hot.add(k);
            }
            data.add("hot", hot);
            data.add("promotion", items("6", null, null));
            return backend.ok(data);
        });
        backend.route("GET", API + "/new-rewards/list", r -> {
            JsonArray list = items(blank(r.params.get("tag")), blank(r.params.get("category_id")), blank(r.params.get("keyword")));
            JsonArray within = new JsonArray();
            int min = intParam(r.params.get("min_point"), 0);
            int max = intParam(r.params.get("max_point"), Integer.MAX_VALUE);
            for (JsonElement e : list) {
                int point = intParam(str(e.getAsJsonObject(), "point"), 0);
                if (point >= min && point <= max) within.add(e);
            }
            if ("point".equals(r.params.get("sort_by")) || r.params.containsKey("sort")) {
                java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
                within.forEach(sorted::add);
                boolean desc = "desc".equalsIgnoreCase(r.params.get("sort")) || "2".equals(r.params.get("sort"));
                sorted.sort((a, b) -> Integer.compare(intParam(str(a.getAsJsonObject(), "point"), 0), intParam(str(b.getAsJsonObject(), "point"), 0)) * (desc ? -1 : 1));
                within = new JsonArray();
                for (JsonElement e : sorted) within.add(e);
            }
            JsonObject page = page(within, r, "data");
            page.addProperty("curPage", intParam(r.params.get("cur_page"), 1));
            page.addProperty("countPage", Math.max(1, (within.size() + pageSize(r) - 1) / pageSize(r)));
            return backend.ok(page);
        });

        // A reward's detail and where to redeem it
        backend.route("GET", API + "/new-rewards/detail", r -> {
            JsonObject reward = reward(r.params.get("promotion_id"));
            return reward == null ? backend.envelope(404, "This reward does not exist", null) : backend.ok(detail(reward));
        });

        // Redeeming with points
        backend.route("POST", API + "/new-rewards/pay", this::pay);
        backend.route("GET", API + "/new-rewards/my", r -> {
            String status = r.params.getOrDefault("status", "1");
            String today = day(new Date());
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("my")) {
                JsonObject m = e.getAsJsonObject();
                boolean used = !str(m, "used_at").isEmpty();
                boolean expired = !used && str(m, "end_date").compareTo(today) < 0;
                String state = used ? "2" : expired ? "3" : "1";
                if (state.equals(status)) list.add(m);
            }
            return backend.ok(page(list, r, "list"));
        });
        backend.route("GET", API + "/new-rewards/transaction/detail", r -> {
            JsonObject m = find(arr("my"), "member_exchange_id", r.params.get("member_promotion_id"));
            if (m == null) return backend.envelope(404, "This reward does not exist", null);
            JsonObject d = new JsonObject();
            for (String k : new String[]{"title", "point", "total_point", "order_no", "created_at", "start_date", "end_date",
                    "code", "quantity", "original_point", "purchase_date", "wogi_id", "wogi_card_url"}) {
                d.addProperty(k, str(m, k));
            }
            d.addProperty("id", str(m, "member_exchange_id"));
            d.addProperty("promotion_id", str(m, "exchange_id"));
            d.addProperty("cover_image", str(m, "image"));
            // the points paid for the order, and its state in the words the page compares ("Expired")
            d.addProperty("amount", str(m, "total_point"));
            boolean used = !str(m, "used_at").isEmpty();
            d.addProperty("status", used ? "Used" : str(m, "end_date").compareTo(time(new Date())) < 0 ? "Expired" : "Active");
            return backend.ok(d);
        });
    }

    private StubBackend.Answer checkIn() {
        String today = day(new Date());
        JsonArray checkins = checkins();
        if (checkins.contains(new com.google.gson.JsonPrimitive(today))) {
            return backend.envelope(422, "You have already checked in today", null);
        }
        checkins.add(today);
        int days = streak();
        // 2 points a day; the 7th, 14th and 30th day of a streak open a chest (+10, +20, +50)
        int point = 2 + (days == 7 ? 10 : days == 14 ? 20 : days == 30 ? 50 : 0);
        addPoints(0, point, "Daily check-in");
        JsonObject data = new JsonObject();
        data.addProperty("point", String.valueOf(point));
        data.addProperty("total_point", String.valueOf(member().get("points").getAsInt()));
        return backend.ok(data);
    }

    private StubBackend.Answer pay(StubBackend.Request r) {
        JsonObject reward = reward(r.params.get("promotion_id"));
        if (reward == null) return backend.envelope(404, "This reward does not exist", null);
        int num = intParam(r.params.get("num"), 0);
        if (num < 1) return backend.envelope(422, "Please choose how many to redeem", null);
        int limit = intParam(str(reward, "purchase_limit"), 0);
        int owned = 0;
        for (JsonElement e : arr("my")) {
            if (str(e.getAsJsonObject(), "exchange_id").equals(str(reward, "id"))) owned++;
        }
        if (limit > 0 && owned + num > limit) {
            return backend.envelope(422, "You can redeem this reward at most " + limit + " times", null);
        }
        int total = num * intParam(str(reward, "point"), 0);
        if (member().get("points").getAsInt() < total) {
            return backend.envelope(422, "Insufficient points", null);
        }
        addPoints(1, -total, "Redeemed: " + str(reward, "title"));
        String now = time(new Date());
        String orderNo = "RP" + System.currentTimeMillis();
        Calendar until = Calendar.getInstance();
        until.add(Calendar.DATE, intParam(str(reward, "validity"), 30));
        for (int i = 0; i < num; i++) {
            JsonObject m = new JsonObject();
            String id = String.valueOf(7000 + arr("my").size() + 1);
            m.addProperty("id", id);
            m.addProperty("member_exchange_id", id);
            m.addProperty("exchange_id", str(reward, "id"));
            m.addProperty("type", 1);
            m.addProperty("title", str(reward, "title"));
            m.addProperty("point", str(reward, "point"));
            m.addProperty("original_point", str(reward, "original_point"));
            m.addProperty("total_point", String.valueOf(total));
            m.addProperty("quantity", String.valueOf(num));
            m.addProperty("image", str(reward, "cover_image"));
            m.addProperty("employer_name", str(reward, "employer_name"));
            m.addProperty("order_no", orderNo);
            m.addProperty("created_at", now);
            m.addProperty("purchase_date", now);
            m.addProperty("start_date", now);
            m.addProperty("end_date", time(until.getTime()));
            m.addProperty("code", String.valueOf(100000 + (Math.abs(orderNo.hashCode()) + i) % 900000));
            m.addProperty("used_at", "");
            // a partner platform's gift card (wogi_*) is used on its card page
            m.addProperty("wogi_id", str(reward, "wogi_id"));
            m.addProperty("wogi_card_url", str(reward, "wogi_card_url"));
            arr("my").add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("promotion_id", str(reward, "id"));
        data.addProperty("title", str(reward, "title"));
        data.addProperty("cover_image", str(reward, "cover_image"));
        data.addProperty("total_point", String.valueOf(total));
        data.addProperty("start_date", now);
        data.addProperty("end_date", time(until.getTime()));
        data.addProperty("created_at", now);
        data.addProperty("order_no", orderNo);
        // as the detail counts it: the reward's own locations
        data.addProperty("redeemable_count", String.valueOf(Math.max(1, reward.getAsJsonArray("locations").size())));
        return backend.ok(data);
    }

    private void addPoints(int type, int points, String explain) {
        JsonObject m = member();
        m.addProperty("points", m.get("points").getAsInt() + points);
        JsonObject line = new JsonObject();
        line.addProperty("type", type);
        line.addProperty("point", String.valueOf(points));
        line.addProperty("explain", explain);
        line.addProperty("date", time(new Date()));
        JsonArray history = arr("history");
        JsonArray newest = new JsonArray();
        newest.add(line);
        newest.addAll(history);
        mine().add("history", newest);
    }

    private JsonObject level() {
        JsonObject m = member();
        int points = m.get("points").getAsInt();
        int level = 1;
        JsonArray levels = arr("level_list");
        for (int i = 0; i < levels.size(); i++) {
            if (points >= levels.get(i).getAsJsonObject().get("min").getAsInt()) level = i + 1;
        }
        JsonObject l = new JsonObject();
        l.addProperty("level", level);
        l.addProperty("points", points);
        l.addProperty("total", points);
        l.addProperty("available", String.valueOf(points));
        l.addProperty("continuous_days", streak());
        l.addProperty("daily_check_in", checkins().contains(new com.google.gson.JsonPrimitive(day(new Date()))));
        for (String task : new String[]{"browse_news_feed", "news_feed_post", "post_video"}) {
            l.addProperty(task, m.get(task).getAsBoolean());
        }
        l.addProperty("give_likes", m.get("give_likes").getAsInt());
        l.addProperty("get_likes", m.get("get_likes").getAsInt());
        l.add("level_list", levels);
        return l;
    }

    /** Days in a row checked in, up to today (or up to yesterday when today is not yet). */
    private int streak() {
        JsonArray checkins = checkins();
        Calendar day = Calendar.getInstance();
        if (!checkins.contains(new com.google.gson.JsonPrimitive(day(day.getTime())))) day.add(Calendar.DATE, -1);
        int days = 0;
        while (checkins.contains(new com.google.gson.JsonPrimitive(day(day.getTime())))) {
            days++;
            day.add(Calendar.DATE, -1);
        }
        return days;
    }

    private JsonArray items(String tag, String category, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("rewards")) {
            JsonObject reward = e.getAsJsonObject();
            if (tag != null && !reward.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))) continue;
            if (category != null && !category.equals(str(reward, "category_id"))) continue;
            if (keyword != null && !(str(reward, "title") + " " + str(reward, "employer_name")).toLowerCase(Locale.ROOT)
                    .contains(keyword.toLowerCase(Locale.ROOT))) continue;
            JsonObject item = new JsonObject();
            for (String k : new String[]{"id", "title", "cover_image", "point", "original_point", "employer_name", "employer_logo", "category_name"}) {
                item.addProperty(k, str(reward, k));
            }
            list.add(item);
        }
        return list;
    }

    private JsonObject detail(JsonObject reward) {
        JsonObject d = reward.deepCopy();
        d.remove("tags");
        JsonArray locations = d.getAsJsonArray("locations");
        d.remove("locations");
        d.addProperty("packageStr", str(reward, "package"));
        d.addProperty("redeemable_count", String.valueOf(Math.max(1, locations.size())));
        if (locations.size() > 0) d.add("redeem_at", locations.get(0));
        d.add("resource", new JsonArray());
        d.add("coupon", new JsonArray());
        d.add("latest_reviews", new JsonArray());
        d.addProperty("avg_rate", "0");
        d.addProperty("reviews_count", "0");
        return d;
    }

    private JsonObject reward(String id) {
        return find(arr("rewards"), "id", id);
    }

    private JsonArray checkins() {
        return member().getAsJsonArray("checkins");
    }

    private JsonObject member() {
        return mine().getAsJsonObject("member");
    }

    /** The member's own points, check-ins, history and rewards (per member id, MemberRecords). */
    private JsonObject mine() {
        return MemberRecords.mine(backend, "money");
    }

    private JsonObject data() {
        return backend.store().get("money").getAsJsonObject();
    }

    /** The member's own list (history, my), else the catalogue's shared one. */
    private JsonArray arr(String name) {
        return (mine().has(name) ? mine() : data()).getAsJsonArray(name);
    }

    private static JsonObject page(JsonArray list, StubBackend.Request r, String listName) {
        int size = pageSize(r);
        int from = (intParam(r.params.get("cur_page"), 1) - 1) * size;
        JsonArray part = new JsonArray();
        for (int i = Math.max(0, from); i < list.size() && i < from + size; i++) part.add(list.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("count", list.size());
        page.addProperty("curPage", intParam(r.params.get("cur_page"), 1));
        page.addProperty("countPage", Math.max(1, (list.size() + size - 1) / size));
        page.add(listName, part);
        return page;
    }

    private static int pageSize(StubBackend.Request r) {
        return Math.max(1, intParam(r.params.get("page_size"), 10));
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String blank(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static int intParam(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(date);
    }
}
