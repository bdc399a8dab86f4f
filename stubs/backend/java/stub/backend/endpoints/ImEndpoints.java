// Stand-in backend endpoints of com.calderio.imcomponent (chat): friends (mutual follows), fans and
// follows, recommended and searched members, people nearby, chat groups with their members, admins,
// names and mute setting, and who a promotion or red packet can be shared with. Records are kept in
// memory, seeded from stubs/backend/data/im.json; what the app posts is stored and shows in later reads.
// "Me" is the member of the login token; members are data/members.json's, and who follows whom is kept
// per member. Also the stand-in chat server that the IM SDK stand-in sends messages to and fetches them
// from, and that knows the chat users' profiles and the groups' names.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stub.backend.StubBackend;

public class ImEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;

        // Friends, fans, follows
        backend.route("GET", API + "/chat/friend/index", request -> {
            JsonArray list = new JsonArray();
            String keyword = keyword(request);
            for (JsonElement e : backend.members()) {
                JsonObject m = e.getAsJsonObject();
                String id = str(m, "member_id");
                if (!isFriend(id) || !matches(m, keyword)) continue;
                JsonObject f = new JsonObject();
                f.addProperty("id", Integer.parseInt(id));
                f.addProperty("friend_id", id);
                f.addProperty("friend_name", str(m, "member_name"));
                f.addProperty("friend_nick_name", str(m, "nick_name"));
                f.addProperty("friend_avatar", str(m, "avatar"));
                f.addProperty("friend_follows", followersOf(id));
                list.add(f);
            }
            return backend.ok(page(list, request));
        });
        backend.route("GET", API + "/fans/index", request -> {
            JsonArray list = new JsonArray();
            String keyword = keyword(request);
            for (JsonElement e : followers(backend, me())) {
                JsonObject m = member(e.getAsString());
                if (m == null || !matches(m, keyword)) continue;
                JsonObject fan = new JsonObject();
                fan.addProperty("fans_id", str(m, "member_id"));
                fan.addProperty("fans_follows", followersOf(str(m, "member_id")));
                fan.addProperty("friend", contains(following(backend, me()), str(m, "member_id")) ? "1" : "");
                JsonObject detail = new JsonObject();
                detail.addProperty("member_name", str(m, "member_name"));
                detail.addProperty("nick_name", str(m, "nick_name"));
                detail.addProperty("member_avatar", str(m, "avatar"));
                fan.add("fans_detail", detail);
                list.add(fan);
            }
            JsonObject page = page(list, request);
            JsonObject relation = new JsonObject();
            relation.addProperty("follows", following(backend, me()).size());
            relation.addProperty("fans", followers(backend, me()).size());
            page.add("relationCount", relation);
            return backend.ok(page);
        });
        backend.route("POST", API + "/follow", request -> {
            String id = request.params.getOrDefault("member_id", "");
            if (member(id) == null || id.equals(me())) return error("This member does not exist");
            JsonArray following = following(backend, me());
            if (contains(following, id)) {
                remove(following, id);
                return backend.envelope(200, "Unfollowed", null);
            }
            following.add(id);
            return backend.envelope(200, "Followed", null);
        });
        backend.route("GET", API + "/chat/friend/recommend", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : backend.members()) {
                JsonObject m = e.getAsJsonObject();
                String id = str(m, "member_id");
                if (id.equals(me()) || contains(following(backend, me()), id)) continue;
                JsonObject r = new JsonObject();
                r.addProperty("id", Integer.parseInt(id));
                r.addProperty("member_id", id);
                // 1: follows me (following makes friends), 2: no relation.
                r.addProperty("status", contains(followers(backend, me()), id) ? 1 : 2);
                JsonObject info = new JsonObject();
                info.addProperty("member_id", id);
                info.addProperty("member_name", str(m, "member_name"));
                info.addProperty("nick_name", str(m, "nick_name"));
                info.addProperty("news_feed_avatar", str(m, "avatar"));
                r.add("member_info", info);
                list.add(r);
            }
            return backend.ok(list);
        });
        backend.route("GET", API + "/chat/search/member", request -> {
            String keyword = keyword(request);
            if (keyword.isEmpty()) return error("Enter a name, ID or phone number");
            for (JsonElement e : backend.members()) {
                JsonObject m = e.getAsJsonObject();
                String id = str(m, "member_id");
                if (id.equals(me())) continue;
                if (id.equals(keyword) || str(m, "member_mobile").replace(" ", "").endsWith(keyword)
                        || str(m, "member_name").toLowerCase(Locale.ROOT).equals(keyword)
                        || str(m, "nick_name").toLowerCase(Locale.ROOT).equals(keyword)) {
                    boolean iFollow = contains(following(backend, me()), id);
                    boolean followsMe = contains(followers(backend, me()), id);
                    JsonObject s = new JsonObject();
                    s.addProperty("member_id", id);
                    s.addProperty("member_name", str(m, "member_name"));
                    s.addProperty("member_avatar", str(m, "avatar"));
                    s.addProperty("follow_num", followersOf(id));
                    // 0: none, 1: I follow (relation_text), 2: follows me, 3: friends.
                    int relation = iFollow && followsMe ? 3 : iFollow ? 1 : followsMe ? 2 : 0;
                    s.addProperty("relation", relation);
                    s.addProperty("relation_text", relation == 1 ? "Following" : "");
                    return backend.ok(s);
                }
            }
            return backend.ok(null);
        });
        backend.route("GET", API + "/chat/index/search", request -> {
            String keyword = keyword(request);
            JsonArray list = new JsonArray();
            for (JsonElement e : backend.members()) {
                JsonObject m = e.getAsJsonObject();
                if (!isFriend(str(m, "member_id")) || !matches(m, keyword)) continue;
                JsonObject s = new JsonObject();
                s.addProperty("type", 1);
                s.addProperty("id", str(m, "member_id"));
                s.addProperty("name", str(m, "nick_name").isEmpty() ? str(m, "member_name") : str(m, "nick_name"));
                s.addProperty("avatar", str(m, "avatar"));
                list.add(s);
            }
            for (JsonElement e : arr("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (role(g, me()) < 0 || !str(g, "group_name").toLowerCase(Locale.ROOT).contains(keyword)) continue;
                JsonObject s = new JsonObject();
                s.addProperty("type", 2);
                s.addProperty("id", str(g, "group_id"));
                s.addProperty("name", str(g, "group_name"));
                s.addProperty("avatar", "");
                list.add(s);
            }
            return backend.ok(list);
        });
        backend.route("GET", API + "/chat/index/count", request -> backend.ok(obj("counts")));
        backend.route("GET", API + "/chat/index/count/read", request -> {
            String type = request.params.getOrDefault("type", "");
            obj("counts").addProperty("1".equals(type) ? "fans" : "likes", 0);
            return backend.ok(true);
        });
        backend.route("GET", API + "/chat/relation", request -> {
            String identify = request.params.getOrDefault("identify", "");
            if (!identify.isEmpty()) {
                return backend.ok(isFriend(identify.startsWith("m") ? identify.substring(1) : identify));
            }
            JsonObject g = group(request.params.getOrDefault("group_id", ""));
            return backend.ok(g != null && role(g, me()) >= 0);
        });

        // People nearby
        backend.route("POST", API + "/position/upload", request -> {
            Double lat = number(request.params.get("lat"));
            Double lng = number(request.params.get("long"));
            if (lat == null || lng == null) return error("Location is missing");
            JsonObject p = new JsonObject();
            p.addProperty("lat", lat);
            p.addProperty("long", lng);
            obj("positions").add(me(), p);
            return done();
        });
        backend.route("POST", API + "/nearby/destroy", request -> {
            obj("positions").remove(me());
            return done();
        });
        backend.route("GET", API + "/nearby/list", request -> {
            // Around the position the app sends, else around the one it shared last.
            JsonObject mine = obj("positions").getAsJsonObject(me());
            Double lat = number(request.params.get("lat"));
            Double lng = number(request.params.get("long"));
            if ((lat == null || lng == null) && mine == null) return error("Share your location to see people nearby");
            double myLat = lat != null && lng != null ? lat : mine.get("lat").getAsDouble();
            double myLng = lat != null && lng != null ? lng : mine.get("long").getAsDouble();
            int gender = (int) orZero(number(request.params.get("gender")));
            List<JsonObject> found = new ArrayList<>();
            for (java.util.Map.Entry<String, JsonElement> e : obj("positions").entrySet()) {
                JsonObject m = member(e.getKey());
                if (m == null || e.getKey().equals(me())) continue;
                if (gender != 0 && m.get("gender").getAsInt() != gender) continue;
                JsonObject p = e.getValue().getAsJsonObject();
                double km = distanceKm(myLat, myLng, p.get("lat").getAsDouble(), p.get("long").getAsDouble());
                JsonObject n = new JsonObject();
                n.addProperty("id", Integer.parseInt(e.getKey()));
                n.addProperty("member_id", e.getKey());
                n.addProperty("name", str(m, "member_name"));
                n.addProperty("gender", m.get("gender").getAsInt());
                n.addProperty("introduction", str(m, "introduction"));
                n.addProperty("avatar", str(m, "avatar"));
                n.addProperty("km", km);
                n.addProperty("distant", km < 1 ? Math.max(100, Math.round(km * 10) * 100) + "m" : String.format(Locale.ROOT, "%.1fkm", km));
                found.add(n);
            }
            found.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
            JsonArray list = new JsonArray();
            for (JsonObject n : found) {
                n.remove("km");
                list.add(n);
            }
            return backend.ok(page(list, request));
        });

        // Groups
        backend.route("POST", API + "/chat/create/group", request -> {
            List<String> ids = memberIds(request);
            ids.remove(me());
            if (ids.isEmpty()) return error("Choose at least one friend");
            JsonObject data = data();
            int n = data.get("next_group").getAsInt();
            data.addProperty("next_group", n + 1);
            JsonObject g = new JsonObject();
            g.addProperty("group_id", "group_" + n);
            JsonArray members = new JsonArray();
            members.add(groupMember(me(), 2));
            StringBuilder name = new StringBuilder(str(backend.me(), "nick_name"));
            for (String id : ids) {
                if (member(id) == null) return error("This member does not exist");
                members.add(groupMember(id, 0));
                if (members.size() <= 3) name.append(", ").append(str(member(id), "nick_name"));
            }
            g.addProperty("group_name", name.toString());
            g.add("members", members);
            g.add("muted", new JsonArray());
            arr("groups").add(g);
            JsonObject answer = new JsonObject();
            answer.addProperty("group_id", str(g, "group_id"));
            answer.addProperty("group_name", str(g, "group_name"));
            return backend.ok(answer);
        });
        backend.route("GET", API + "/chat/group/member", request -> {
            JsonObject g = group(request.params.getOrDefault("group_id", ""));
            if (g == null) return error("This group no longer exists");
            if (role(g, me()) < 0) return error("You are not a member of this group");
            JsonArray all = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("members")) {
                JsonObject gm = e.getAsJsonObject();
                JsonObject m = member(str(gm, "member_id"));
                JsonObject b = new JsonObject();
                b.addProperty("id", Integer.parseInt(str(gm, "member_id")));
                b.addProperty("member_id", str(gm, "member_id"));
                b.addProperty("member_name", str(m, "member_name"));
                b.addProperty("news_feed_avatar", str(m, "avatar"));
                b.addProperty("follows", followersOf(str(gm, "member_id")));
                b.addProperty("role", gm.get("role").getAsInt());
                all.add(b);
            }
            JsonObject page = page(all, request);
            JsonObject detail = new JsonObject();
            detail.addProperty("count", all.size());
            JsonObject info = new JsonObject();
            info.addProperty("group_id", str(g, "group_id"));
            info.addProperty("group_name", str(g, "group_name"));
            info.addProperty("member_id", me());
            info.addProperty("is_mute", contains(g.getAsJsonArray("muted"), me()) ? 1 : 0);
            info.addProperty("role", role(g, me()));
            detail.add("info", info);
            detail.add("data", page.get("list"));
            return backend.ok(detail);
        });
        backend.route("POST", API + "/chat/group/member/add", request -> {
            JsonObject g = group(request.params.getOrDefault("group_id", ""));
            if (g == null) return error("This group no longer exists");
            List<String> ids = memberIds(request);
            if (ids.isEmpty()) return error("Choose at least one member");
            for (String id : ids) {
                if (member(id) == null) return error("This member does not exist");
                if (role(g, id) < 0) g.getAsJsonArray("members").add(groupMember(id, 0));
            }
            return done();
        });
        backend.route("POST", API + "/chat/group/member/reduce", request -> {
            JsonObject g = group(request.params.getOrDefault("group_id", ""));
            if (g == null) return error("This group no longer exists");
            int myRole = role(g, me());
            List<String> ids = memberIds(request);
            if (ids.isEmpty()) return error("Choose at least one member");
            for (String id : ids) {
                if (role(g, id) >= myRole) return error("You can only remove members below your role");
            }
            for (String id : ids) removeMember(g, id);
            return done();
        });
        backend.route("POST", API + "/chat/group/set/admin", request -> {
            JsonObject g = group(request.params.getOrDefault("group_id", ""));
            if (g == null) return error("This group no longer exists");
            if (role(g, me()) != 2) return error("Only the group owner can set admins");
            String id = request.params.getOrDefault("member_id", "");
            JsonObject gm = groupMemberOf(g, id);
            if (gm == null) return error("This member is not in the group");
            gm.addProperty("role", 1);
            return done();
        });
        backend.route("POST", API + "/chat/group/modify/name", request -> {
            JsonObject g = group(request.params.getOrDefault("group_id", ""));
            if (g == null) return error("This group no longer exists");
            if (role(g, me()) != 2) return error("Only the group owner can rename the group");
            String name = request.params.getOrDefault("group_name", "").trim();
            if (name.isEmpty()) return error("Enter a group name");
            g.addProperty("group_name", name);
            return done();
        });
        backend.route("POST", API + "/chat/group/member/notification", request -> {
            JsonObject g = group(request.params.getOrDefault("group_id", ""));
            if (g == null || role(g, me()) < 0) return error("You are not a member of this group");
            JsonArray muted = g.getAsJsonArray("muted");
            if (contains(muted, me())) remove(muted, me()); else muted.add(me());
            return done();
        });
        backend.route("POST", API + "/chat/group/member/quit", request -> {
            JsonObject g = group(request.params.getOrDefault("group_id", ""));
            if (g == null || role(g, me()) < 0) return error("You are not a member of this group");
            if (role(g, me()) == 2) return error("The owner dismisses the group instead of leaving it");
            removeMember(g, me());
            return done();
        });
        backend.route("POST", API + "/chat/group/dissolve", request -> {
            JsonObject g = group(request.params.getOrDefault("group_id", ""));
            if (g == null) return error("This group no longer exists");
            if (role(g, me()) != 2) return error("Only the group owner can dismiss the group");
            arr("groups").remove(g);
            return done();
        });

        // Who a promotion or a red packet can be shared with: my groups (type 1, their ids) and my friends
        // (type 2, their chat ids "m" + member id), by name, each with the letter it is listed under.
        backend.route("GET", API + "/chat/group/member/share", request -> {
            java.util.List<JsonObject> targets = new java.util.ArrayList<>();
            for (JsonElement e : arr("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (role(g, me()) >= 0) targets.add(shareTarget(str(g, "group_id"), str(g, "group_name"), "", 1));
            }
            for (JsonElement e : backend.members()) {
                JsonObject m = e.getAsJsonObject();
                if (isFriend(str(m, "member_id"))) targets.add(shareTarget("m" + str(m, "member_id"), str(m, "member_name"), str(m, "avatar"), 2));
            }
            targets.sort(java.util.Comparator.comparing(t -> str(t, "name")));
            return backend.ok(targets);
        });

        // The stand-in chat server of the IM SDK stand-in (com.tencent.imsdk.TIMServerLink): users are
        // "m" + member id (or "member_" + id), groups are the chat groups above. It keeps every
        // message with a sequence number and hands each user the messages of their chats and the names
        // of their groups, and keeps the users' chat profiles.
        backend.route("POST", "/imserver/message/send", request -> {
            String from = imMember(request.params.get("from"));
            String to = request.params.getOrDefault("to", "");
            boolean group = "Group".equals(request.params.get("type"));
            if (from == null) return backend.envelope(6014, "Not logged in to the chat server", null);
            if (group) {
                JsonObject g = group(to);
                if (g == null) return backend.envelope(10010, "This group no longer exists", null);
                if (role(g, from) < 0) return backend.envelope(10007, "You are not a member of this group", null);
            } else {
                String peer = imMember(to);
                if (peer == null) return backend.envelope(20003, "This member does not exist", null);
                to = "m" + peer;
            }
            JsonArray elems;
            try {
                elems = com.google.gson.JsonParser.parseString(request.params.getOrDefault("elems", "[]")).getAsJsonArray();
            } catch (RuntimeException e) {
                return backend.envelope(6004, "The message cannot be read", null);
            }
            if (elems.size() == 0) return backend.envelope(6004, "The message has no content", null);
            long seq = data().has("next_seq") ? data().get("next_seq").getAsLong() : 1;
            data().addProperty("next_seq", seq + 1);
            JsonObject msg = new JsonObject();
            msg.addProperty("seq", seq);
            msg.addProperty("from", "m" + from);
            msg.addProperty("to", to);
            msg.addProperty("type", group ? "Group" : "C2C");
            msg.addProperty("time", System.currentTimeMillis() / 1000);
            msg.add("elems", elems);
            if (!data().has("messages")) data().add("messages", new JsonArray());
            arr("messages").add(msg);
            JsonObject answer = new JsonObject();
            answer.addProperty("seq", seq);
            answer.addProperty("time", msg.get("time").getAsLong());
            return backend.ok(answer);
        });
        backend.route("GET", "/imserver/message/sync", request -> {
            String user = imMember(request.params.get("user"));
            if (user == null) return backend.envelope(6014, "Not logged in to the chat server", null);
            long after = (long) orZero(number(request.params.get("after")));
            JsonArray list = new JsonArray();
            for (JsonElement e : data().has("messages") ? arr("messages") : new JsonArray()) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("seq").getAsLong() <= after) continue;
                String to = str(m, "to");
                JsonObject g = "Group".equals(str(m, "type")) ? group(to) : null;
                boolean mine = g != null ? role(g, user) >= 0
                        : to.equals("m" + user) || str(m, "from").equals("m" + user);
                if (!mine) continue;
                JsonObject out = m.deepCopy();
                out.addProperty("nick", str(member(str(m, "from").substring(1)), "nick_name"));
                if (g != null) out.addProperty("group_name", str(g, "group_name"));
                list.add(out);
            }
            // the names of the user's groups, for the chats opened before any message arrives
            JsonArray groups = new JsonArray();
            for (JsonElement e : arr("groups")) {
                if (role(e.getAsJsonObject(), user) < 0) continue;
                JsonObject g = new JsonObject();
                g.add("id", e.getAsJsonObject().get("group_id"));
                g.add("name", e.getAsJsonObject().get("group_name"));
                groups.add(g);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("user", "m" + user);
            answer.add("messages", list);
            answer.add("groups", groups);
            return backend.ok(answer);
        });
        // Chat users' profiles (ids "m" + member id): the nickname and avatar a user set, else the member's.
        backend.route("GET", "/imserver/profile", request -> {
            if (imMember(request.params.get("user")) == null) return backend.envelope(6014, "Not logged in to the chat server", null);
            JsonArray profiles = new JsonArray();
            for (String id : request.params.getOrDefault("ids", "").split(",")) {
                String memberId = imMember(id);
                if (memberId == null) continue;
                JsonElement set = data().has("im_profiles") ? obj("im_profiles").get("m" + memberId) : null;
                JsonObject profile = set != null ? set.getAsJsonObject().deepCopy() : new JsonObject();
                profile.addProperty("id", id);
                if (!profile.has("nick")) profile.addProperty("nick", str(member(memberId), "nick_name"));
                if (!profile.has("face")) profile.addProperty("face", str(member(memberId), "avatar"));
                profiles.add(profile);
            }
            JsonObject answer = new JsonObject();
            answer.add("profiles", profiles);
            return backend.ok(answer);
        });
        backend.route("POST", "/imserver/profile", request -> {
            String user = imMember(request.params.get("user"));
            if (user == null) return backend.envelope(6014, "Not logged in to the chat server", null);
            if (!data().has("im_profiles")) data().add("im_profiles", new JsonObject());
            JsonObject profile = new JsonObject();
            profile.addProperty("nick", request.params.getOrDefault("nick", ""));
            profile.addProperty("face", request.params.getOrDefault("face", ""));
            obj("im_profiles").add("m" + user, profile);
            return done();
        });
    }

    private static JsonObject shareTarget(String id, String name, String avatar, int type) {
        JsonObject target = new JsonObject();
        target.addProperty("id", id);
        target.addProperty("name", name);
        target.addProperty("avatar", avatar);
        target.addProperty("type", type);
        String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(java.util.Locale.ROOT);
        target.addProperty("word", letter);
        target.addProperty("groupWord", letter);
        return target;
    }

    /** The member id of a chat user id ("m1002" or "member_1002"), or null when there is no such member. */
    private String imMember(String imId) {
        if (imId == null) return null;
        String id = imId.replaceFirst("^(member_|m)", "");
        return member(id) == null ? null : id;
    }

    private JsonObject data() {
        return backend.store().get("im").getAsJsonObject();
    }

    private JsonArray arr(String name) {
        return data().getAsJsonArray(name);
    }

    private JsonObject obj(String name) {
        return data().getAsJsonObject(name);
    }

    /** The member of the login token of the request being answered. */
    private String me() {
        return backend.me().get("member_id").getAsString();
    }

    /** The ids that a member follows (im.json "following", per member). */
    static JsonArray following(StubBackend backend, String memberId) {
        JsonObject all = backend.store().get("im").getAsJsonObject().getAsJsonObject("following");
        synchronized (all) {
            if (!all.has(memberId)) all.add(memberId, new JsonArray());
            return all.getAsJsonArray(memberId);
        }
    }

    /** The ids of the members who follow a member. */
    static JsonArray followers(StubBackend backend, String memberId) {
        JsonArray ids = new JsonArray();
        JsonObject all = backend.store().get("im").getAsJsonObject().getAsJsonObject("following");
        synchronized (all) {
            for (java.util.Map.Entry<String, JsonElement> e : all.entrySet()) {
                if (e.getValue().getAsJsonArray().contains(new com.google.gson.JsonPrimitive(memberId))) ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** Success without a record to show: an empty object (the app's Rx chain refuses a null data). */
    private StubBackend.Answer done() {
        return backend.ok(new JsonObject());
    }

    private StubBackend.Answer error(String message) {
        return backend.envelope(422, message, null);
    }

    private JsonObject member(String id) {
        for (JsonElement e : backend.members()) {
            if (str(e.getAsJsonObject(), "member_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean isFriend(String id) {
        return contains(following(backend, me()), id) && contains(followers(backend, me()), id);
    }

    private int followersOf(String id) {
        return followers(backend, id).size();
    }

    private JsonObject group(String id) {
        for (JsonElement e : arr("groups")) {
            if (str(e.getAsJsonObject(), "group_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject groupMemberOf(JsonObject g, String id) {
        for (JsonElement e : g.getAsJsonArray("members")) {
            if (str(e.getAsJsonObject(), "member_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** 2 owner, 1 admin, 0 member, -1 not in the group. */
    private static int role(JsonObject g, String id) {
        JsonObject gm = groupMemberOf(g, id);
        return gm == null ? -1 : gm.get("role").getAsInt();
    }

    private static void removeMember(JsonObject g, String id) {
        JsonObject gm = groupMemberOf(g, id);
        if (gm != null) g.getAsJsonArray("members").remove(gm);
    }

    private static JsonObject groupMember(String id, int role) {
        JsonObject gm = new JsonObject();
        gm.addProperty("member_id", id);
        gm.addProperty("role", role);
        return gm;
    }

    private static List<String> memberIds(StubBackend.Request request) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; request.params.containsKey("member_id[" + i + "]"); i++) {
            String id = request.params.get("member_id[" + i + "]");
            if (id.startsWith("m")) id = id.substring(1);
            if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    private static String keyword(StubBackend.Request request) {
        return request.params.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
    }

    private static boolean matches(JsonObject m, String keyword) {
        return keyword.isEmpty() || str(m, "member_name").toLowerCase(Locale.ROOT).contains(keyword)
                || str(m, "nick_name").toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static void remove(JsonArray array, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
                return;
            }
        }
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double orZero(Double d) {
        return d == null ? 0 : d;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject page(JsonArray list, StubBackend.Request request) {
        int cur = Math.max(1, (int) orZero(number(request.params.get("cur_page"))));
        int size = Math.max(1, number(request.params.get("page_size")) == null ? 20 : (int) (double) number(request.params.get("page_size")));
        JsonArray slice = new JsonArray();
        for (int i = (cur - 1) * size; i < list.size() && i < cur * size; i++) slice.add(list.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("count", list.size());
        page.add("list", slice);
        return page;
    }
}
