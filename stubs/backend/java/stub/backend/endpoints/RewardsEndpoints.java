// Stand-in backend endpoints of the legacy rewards catalogue of com.sollerex.yyrewards (the
// RewardsMain / Browse / MyRewards / Redeem screens): the catalogue sorted and narrowed to a point
// range, a reward's detail, exchanging points for it, the member's rewards and receiving one with
// the merchant's 4-digit code. The catalogue is seeded from stubs/backend/data/rewards.json, each
// member's rewards kept apart (MemberRecords); the points are the member's points of the rewards
// (record "money" of MoneyEndpoints), so an exchange takes them and adds a spent line to the history.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stub.backend.StubBackend;

public class RewardsEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;
        backend.route("GET", API + "/rewards/rewardsList", this::list);
        backend.route("GET", API + "/rewards/detail", r -> {
            JsonObject reward = reward(r.params.get("id"));
            return reward == null ? backend.envelope(404, "This reward does not exist", null) : backend.ok(detail(reward));
        });
        backend.route("POST", API + "/memberRewards/convert_rewards", this::convert);
        backend.route("GET", API + "/memberRewards/my_rewards", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("mine")) {
                if (e.getAsJsonObject().get("status").getAsInt() == 1) list.add(e);
            }
            return backend.ok(list);
        });
        backend.route("POST", API + "/memberRewards/receive_rewards", this::receive);
    }

    /** sort: 1 latest, 2 popularity, 3 points low to high, 4 high to low; start_point / end_point bound the points. */
    private StubBackend.Answer list(StubBackend.Request r) {
        int from = number(r.params.get("start_point"), 0);
        int to = number(r.params.get("end_point"), Integer.MAX_VALUE);
        List<JsonObject> rewards = new ArrayList<>();
        for (JsonElement e : arr("catalogue")) {
            int points = number(str(e.getAsJsonObject(), "points"), 0);
            if (points >= from && points <= to) rewards.add(e.getAsJsonObject());
        }
        String sort = r.params.getOrDefault("sort", "");
        Comparator<JsonObject> byPoints = Comparator.comparingInt(o -> number(str(o, "points"), 0));
        if ("1".equals(sort)) rewards.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed());
        else if ("2".equals(sort)) rewards.sort(Comparator.comparingInt((JsonObject o) -> o.get("convert_num").getAsInt()).reversed());
        else if ("3".equals(sort)) rewards.sort(byPoints);
        else if ("4".equals(sort)) rewards.sort(byPoints.reversed());
        int size = Math.max(1, number(r.params.get("page_size"), 10));
        int start = (Math.max(1, number(r.params.get("cur_page"), 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = start; i < rewards.size() && i < start + size; i++) {
            JsonObject o = rewards.get(i), item = new JsonObject();
            for (String k : new String[]{"id", "title", "image", "icon", "points"}) item.add(k, o.get(k));
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        return backend.ok(data);
    }

    private JsonObject detail(JsonObject reward) {
        JsonObject d = reward.deepCopy();
        d.remove("code");
        d.remove("created_at");
        int mine = 0;
        for (JsonElement e : arr("mine")) {
            if (e.getAsJsonObject().get("reward_id").getAsInt() == reward.get("id").getAsInt()) mine++;
        }
        d.addProperty("has_convert", mine);
        return d;
    }

    private StubBackend.Answer convert(StubBackend.Request r) {
        JsonObject reward = reward(r.params.get("id"));
        if (reward == null) return backend.envelope(404, "This reward does not exist", null);
        int num = number(r.params.get("num"), 0);
        if (num < 1) return backend.envelope(422, "Please choose how many to redeem", null);
        int left = reward.get("stock_num").getAsInt() - reward.get("convert_num").getAsInt();
        if (num > left) return backend.envelope(422, "Only " + left + " left", null);
        int total = num * number(str(reward, "points"), 0);
        JsonObject member = money().getAsJsonObject("member");
        if (member.get("points").getAsInt() < total) return backend.envelope(422, "Insufficient points", null);

        member.addProperty("points", member.get("points").getAsInt() - total);
        JsonObject line = new JsonObject();
        line.addProperty("type", 1);
        line.addProperty("point", String.valueOf(-total));
        line.addProperty("explain", "Redeemed: " + str(reward, "title"));
        line.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        JsonArray history = new JsonArray();
        history.add(line);
        history.addAll(money().getAsJsonArray("history"));
        money().add("history", history);

        reward.addProperty("convert_num", reward.get("convert_num").getAsInt() + num);
        for (int i = 0; i < num; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", 800 + arr("mine").size() + 1);
            m.add("reward_id", reward.get("id"));
            for (String k : new String[]{"title", "image", "icon", "end_time"}) m.add(k, reward.get(k));
            m.addProperty("status", 1);
            arr("mine").add(m);
        }
        return backend.ok(null);
    }

    /** The member shows the reward at the merchant, who gives the 4-digit code that receives it (once). */
    private StubBackend.Answer receive(StubBackend.Request r) {
        JsonObject mine = null;
        for (JsonElement e : arr("mine")) {
            if (str(e.getAsJsonObject(), "id").equals(r.params.get("id"))) mine = e.getAsJsonObject();
        }
        if (mine == null) return backend.envelope(404, "This reward does not exist", null);
        if (mine.get("status").getAsInt() != 1) return backend.envelope(422, "This reward has been used", null);
        if (!str(reward(str(mine, "reward_id")), "code").equals(r.params.get("code"))) {
            return backend.envelope(422, "Incorrect redemption code", null);
        }
        mine.addProperty("status", 2);
        return backend.ok(null);
    }

    private JsonObject reward(String id) {
        for (JsonElement e : arr("catalogue")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The member's own rewards ("mine"), else the shared catalogue. */
    private JsonArray arr(String name) {
        JsonObject mine = MemberRecords.mine(backend, "rewards");
        return (mine.has(name) ? mine : backend.store().get("rewards").getAsJsonObject()).getAsJsonArray(name);
    }

    /** The member's own points and history (MoneyEndpoints' record "money"). */
    private JsonObject money() {
        return MemberRecords.mine(backend, "money");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String s, int fallback) {
        try {
            return s == null || s.trim().isEmpty() ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
