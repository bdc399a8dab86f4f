// Stand-in backend endpoints of com.calderio.newsfeedcomponent (the social news feed): the feeds
// (for you, following, latest, hot, videos, a group's, a member's own), post detail, comments,
// likes with emoticons, shares, poll votes, posting (form or multipart), deleting, reporting,
// profiles, follows and blocks, topics and people search, and circle groups (browse, explore,
// join with password, members and admins, create and edit). Records are seeded from
// stubs/backend/data/newsfeed.json; members are data/members.json's and who follows whom is the chat
// stand-in's (im.json), so both components see the same relations. What the app posts is kept and shows in
// later reads. The viewer is the member of the login token. Uploaded files are not stored: a post keeps a made-up
// address per file.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend;

public class NewsFeedEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";
    private static final String FEED = API + "/news-feed";

    private StubBackend backend;

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;
        // feeds
        backend.route("GET", FEED + "/all", r -> ok(listOf(feed(r.params))));
        backend.route("GET", FEED + "/news-list", r -> ok(listOf(feed(r.params))));
        backend.route("GET", FEED + "/hot", r -> {
            Map<String, String> p = new LinkedHashMap<>(r.params);
            p.put("sort", "2");
            return ok(listOf(feed(p)));
        });
        backend.route("GET", FEED + "/news-video", r -> {
            Map<String, String> p = new LinkedHashMap<>(r.params);
            p.put("sort", "3");
            p.put("resources_type", "2");
            return ok(listOf(feed(p)));
        });
        backend.route("GET", FEED + "/mine", r -> ok(mine(r)));
        backend.route("GET", FEED + "/news-detail", r -> {
            JsonObject post = post(r.params.get("id"));
            return post == null ? error("This post does not exist") : ok(detail(post));
        });
        // comments, likes, shares, votes
        backend.route("GET", FEED + "/comment-list", r -> ok(page(comments(r.params.get("id")), r)));
        backend.route("POST", FEED + "/comment/create", this::comment);
        backend.route("POST", FEED + "/like/click", this::like);
        backend.route("GET", FEED + "/likes", r -> ok(page(likers(r.params.get("id")), r)));
        backend.route("POST", FEED + "/share", r -> {
            JsonObject post = post(r.params.get("id"));
            if (post == null) return error("This post does not exist");
            post.addProperty("share_count", post.get("share_count").getAsInt() + 1);
            JsonObject counts = counts(post);
            counts.addProperty("share_content", "Look at this post on YY Jobs: " + r.params.get("id"));
            return ok(counts);
        });
        backend.route("POST", FEED + "/vote/click", this::vote);
        // posting and removing
        backend.route("POST", FEED + "/create", this::create);
        backend.route("POST", FEED + "/destroy", r -> {
            JsonObject post = post(r.params.get("id"));
            if (post == null) return error("This post does not exist");
            if (!str(post, "member_id").equals(me())) return error("You can only delete your own posts");
            remove(posts(), post);
            return ok(new JsonObject());
        });
        backend.route("POST", FEED + "/disable", r -> {
            JsonObject post = post(r.params.get("id"));
            if (post == null) return error("This post does not exist");
            post.addProperty("disabled", true);
            return ok(new JsonObject());
        });
        backend.route("POST", FEED + "/report", r -> {
            if (blank(r.params.get("reason"))) return error("Please select a report reason");
            JsonObject report = new JsonObject();
            report.addProperty("id", r.params.get("id"));
            report.addProperty("reason", r.params.get("reason"));
            report.addProperty("member_id", me());
            arr("reports").add(report);
            return ok(new JsonObject());
        });
        backend.route("POST", FEED + "/stay", r -> ok(new JsonObject()));
        backend.route("GET", API + "/reward-point/level", r -> {
            JsonObject level = new JsonObject();
            level.addProperty("browse_news_feed", false);
            return ok(level);
        });
        backend.route("GET", FEED + "/activity/index", r -> ok(page(activities(), r)));
        // members, follows and blocks
        backend.route("GET", FEED + "/member/info", r -> {
            String id = r.params.containsKey("member_id") ? r.params.get("member_id") : r.params.get("account_id");
            JsonObject m = member(id);
            return m == null ? error("This member does not exist") : ok(profile(m));
        });
        backend.route("POST", FEED + "/member/edit", this::editProfile);
        backend.route("GET", FEED + "/member/list", r -> {
            String keyword = lower(r.params.get("keyword"));
            JsonArray list = new JsonArray();
            for (JsonElement e : backend.members()) {
                JsonObject m = e.getAsJsonObject();
                if (str(m, "member_id").equals(me()) || isBlocked(str(m, "member_id"))) continue;
                if (!keyword.isEmpty() && !lower(str(m, "member_name")).contains(keyword) && !lower(str(m, "nick_name")).contains(keyword)) continue;
                list.add(searchMember(m));
            }
            return ok(page(list, r));
        });
        backend.route("GET", FEED + "/member/recommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : backend.members()) {
                String id = str(e.getAsJsonObject(), "member_id");
                if (id.equals(me()) || contains(following(), id) || isBlocked(id)) continue;
                if (list.size() < size(r.params, 10)) list.add(searchMember(e.getAsJsonObject()));
            }
            return ok(list);
        });
        backend.route("POST", API + "/follow", r -> {
            String id = r.params.containsKey("member_id") ? r.params.get("member_id") : r.params.getOrDefault("because_id", "");
            if (member(id) == null || id.equals(me())) return error("This member does not exist");
            JsonArray following = following();
            if (contains(following, id)) {
                remove(following, id);
                return backend.envelope(200, "Unfollowed", null);
            }
            following.add(id);
            return backend.envelope(200, "Followed", null);
        });
        backend.route("GET", API + "/follows/index", r -> {
            String keyword = lower(r.params.get("keyword"));
            JsonArray list = new JsonArray();
            for (JsonElement e : following()) {
                JsonObject m = member(e.getAsString());
                if (m == null || (!keyword.isEmpty() && !lower(str(m, "member_name")).contains(keyword))) continue;
                JsonObject follow = new JsonObject();
                follow.addProperty("fans_id", me());
                follow.addProperty("fans_to_id", str(m, "member_id"));
                follow.addProperty("friend", contains(ImEndpoints.followers(backend, me()), str(m, "member_id")) ? "1" : "");
                JsonObject detail = new JsonObject();
                detail.addProperty("member_name", str(m, "member_name"));
                detail.addProperty("nick_name", str(m, "nick_name"));
                detail.addProperty("member_avatar", str(m, "avatar"));
                follow.add("follow_detail", detail);
                list.add(follow);
            }
            JsonObject page = page(list, r);
            JsonObject relation = new JsonObject();
            relation.addProperty("follows", following().size());
            relation.addProperty("fans", ImEndpoints.followers(backend, me()).size());
            page.add("relationCount", relation);
            return ok(page);
        });
        backend.route("POST", API + "/black", r -> {
            String id = r.params.getOrDefault("because_id", "");
            if (member(id) == null || id.equals(me())) return error("This member does not exist");
            JsonArray blocked = arr("blocked");
            if (contains(blocked, id)) {
                remove(blocked, id);
                return ok("Unblocked");
            }
            blocked.add(id);
            remove(following(), id);
            return ok("Blocked");
        });
        backend.route("GET", API + "/black", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("blocked")) {
                JsonObject m = member(e.getAsString());
                if (m == null) continue;
                JsonObject user = new JsonObject();
                user.addProperty("member_id", str(m, "member_id"));
                user.addProperty("member_name", str(m, "member_name"));
                user.addProperty("news_feed_avatar", str(m, "avatar"));
                list.add(user);
            }
            return ok(page(list, r));
        });
        // topics
        backend.route("GET", FEED + "/topics", r -> {
            String keyword = lower(r.params.get("keyword"));
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("topics")) {
                if (lower(str(e.getAsJsonObject(), "name")).contains(keyword)) list.add(e);
            }
            return ok(list);
        });
        backend.route("GET", FEED + "/topics/recommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("topics")) {
                if (list.size() < size(r.params, 10)) list.add(e);
            }
            return ok(list);
        });
        // groups
        backend.route("GET", FEED + "/groups/index", r -> {
            JsonObject index = new JsonObject();
            index.add("group_category", arr("categories"));
            JsonArray popular = new JsonArray();
            List<JsonObject> groups = groups(null, null, null);
            groups.sort(Comparator.comparingInt((JsonObject g) -> -g.getAsJsonObject("members").size()));
            for (JsonObject g : groups) {
                JsonObject item = groupItem(g);
                item.addProperty("category_name", categoryName(str(g, "category_id")));
                item.addProperty("news_count", groupPosts(str(g, "id")));
                popular.add(item);
            }
            index.add("group", popular);
            return ok(index);
        });
        backend.route("GET", FEED + "/groups/category", r -> ok(arr("categories")));
        backend.route("GET", FEED + "/groups/location", r -> ok(arr("locations")));
        backend.route("GET", FEED + "/groups/explore", r -> ok(page(groupItems(groups(r.params.get("keyword"), r.params.get("category_id"), null)), r)));
        backend.route("GET", FEED + "/member/groups", r -> ok(page(groupItems(groups(r.params.get("keyword"), r.params.get("category_id"), r.params.get("member_id"))), r)));
        backend.route("GET", FEED + "/groups/detail", r -> {
            JsonObject g = group(r.params.get("group_id"));
            if (g == null) return error("This group does not exist");
            JsonObject detail = new JsonObject();
            detail.add("group", groupDetail(g));
            return ok(detail);
        });
        backend.route("POST", FEED + "/groups/join", r -> {
            JsonObject g = group(r.params.get("group_id"));
            if (g == null) return error("This group does not exist");
            if (!"0".equals(str(g, "publicity")) && !str(g, "password").equals(r.params.getOrDefault("password", ""))) {
                return error("The password is incorrect");
            }
            g.getAsJsonObject("members").addProperty(me(), "1");
            return ok(new JsonObject());
        });
        backend.route("POST", FEED + "/groups/quit", r -> {
            JsonObject g = group(r.params.get("group_id"));
            if (g == null) return error("This group does not exist");
            if ("3".equals(role(g, me()))) {
                remove(arr("groups"), g);
                return ok(new JsonObject());
            }
            g.getAsJsonObject("members").remove(me());
            return ok(new JsonObject());
        });
        backend.route("POST", FEED + "/groups/appoint", r -> {
            JsonObject g = group(r.params.get("group_id"));
            if (g == null) return error("This group does not exist");
            if (!"3".equals(role(g, me()))) return error("Only the group founder can appoint admins");
            String member = r.params.getOrDefault("member_id", "");
            if ("0".equals(role(g, member)) || "3".equals(role(g, member))) return error("This member cannot be changed");
            g.getAsJsonObject("members").addProperty(member, "2".equals(r.params.get("role")) ? "2" : "1");
            return ok(true);
        });
        backend.route("POST", FEED + "/groups/out", r -> {
            JsonObject g = group(r.params.get("group_id"));
            if (g == null) return error("This group does not exist");
            String member = r.params.getOrDefault("member_id", "");
            String mine = role(g, me());
            String theirs = role(g, member);
            boolean allowed = "3".equals(mine) ? !"3".equals(theirs) : "2".equals(mine) && "1".equals(theirs);
            if (!allowed) return error("You cannot remove this member");
            g.getAsJsonObject("members").remove(member);
            return ok(true);
        });
        backend.route("GET", FEED + "/groups/group-member", r -> {
            JsonObject g = group(r.params.get("group_id"));
            if (g == null) return error("This group does not exist");
            String keyword = lower(r.params.get("keyword"));
            List<JsonObject> members = new ArrayList<>();
            for (Entry<String, JsonElement> e : g.getAsJsonObject("members").entrySet()) {
                JsonObject m = member(e.getKey());
                if (m == null || (!keyword.isEmpty() && !lower(str(m, "member_name")).contains(keyword))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("member_id", e.getKey());
                item.addProperty("member_name", str(m, "member_name"));
                item.addProperty("news_feed_avatar", str(m, "avatar"));
                item.addProperty("role", e.getValue().getAsString());
                item.addProperty("follow", contains(following(), e.getKey()) ? "1" : "0");
                members.add(item);
            }
            members.sort(Comparator.comparing((JsonObject m) -> -Integer.parseInt(str(m, "role"))));
            JsonArray list = new JsonArray();
            members.forEach(list::add);
            return ok(list);
        });
        backend.route("POST", FEED + "/groups/create", r -> saveGroup(r, null));
        backend.route("POST", FEED + "/groups/edit", r -> {
            JsonObject g = group(fields(r).get("group_id"));
            if (g == null) return error("This group does not exist");
            if (!"3".equals(role(g, me())) && !"2".equals(role(g, me()))) return error("Only the group admins can edit it");
            return saveGroup(r, g);
        });
    }

    // ---- feeds ----

    /**
     * The posts the feed query selects: sort "4" the followed members', "3" newest first, "2" most
     * liked and commented, otherwise ("5", for you) newest first; narrowed by keyword (text or
     * topic), group, member and resources_type; without the excluded ids, size at most.
     */
    private List<JsonObject> feed(Map<String, String> p) {
        String sort = p.getOrDefault("sort", "5");
        String keyword = lower(p.get("keyword"));
        String groupId = p.get("group_id");
        String memberId = p.get("member_id");
        String type = p.get("resources_type");
        List<String> excluded = Arrays.asList(p.getOrDefault("exclude_id", "").split(","));
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : posts()) {
            JsonObject post = e.getAsJsonObject();
            String author = str(post, "member_id");
            if (post.has("disabled") || isBlocked(author) || excluded.contains(str(post, "id"))) continue;
            if ("4".equals(sort) && !contains(following(), author)) continue;
            if (!blank(groupId) && !groupId.equals(str(post, "group_id"))) continue;
            if (!blank(memberId) && !memberId.equals(author)) continue;
            if ("2".equals(type) && post.get("resource_type").getAsInt() != 2) continue;
            if (!keyword.isEmpty() && !lower(str(post, "description")).contains(keyword) && !hasTopic(post, keyword)) continue;
            result.add(post);
        }
        if ("2".equals(sort)) {
            result.sort(Comparator.comparingInt((JsonObject post) -> -(post.getAsJsonObject("likes").size() + comments(str(post, "id")).size()))
                    .thenComparing(post -> -post.get("created_at").getAsLong()));
        } else {
            result.sort(Comparator.comparingLong((JsonObject post) -> -post.get("created_at").getAsLong()));
        }
        int size = size(p, 10);
        return result.size() > size ? result.subList(0, size) : result;
    }

    private JsonObject listOf(List<JsonObject> posts) {
        JsonArray list = new JsonArray();
        for (JsonObject post : posts) list.add(feedItem(post));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A post as the feed lists show it (NewsFeedAdatperBean). */
    private JsonObject feedItem(JsonObject post) {
        JsonObject author = member(str(post, "member_id"));
        JsonObject item = new JsonObject();
        item.addProperty("id", str(post, "id"));
        boolean poll = post.has("options");
        item.addProperty("type", poll ? "poll" : post.getAsJsonArray("resources").size() > 0 ? "image" : "text");
        item.addProperty("resource_type", post.get("resource_type").getAsInt());
        item.addProperty("member_id", str(post, "member_id"));
        item.addProperty("username", author == null ? "" : str(author, "member_name"));
        item.addProperty("avatar", author == null ? "" : str(author, "avatar"));
        item.addProperty("follow", contains(following(), str(post, "member_id")) ? "1" : "0");
        item.addProperty("group_id", str(post, "group_id"));
        JsonObject g = group(str(post, "group_id"));
        item.addProperty("group_name", g == null ? "" : str(g, "name"));
        item.addProperty("publishDate", String.valueOf(post.get("created_at").getAsLong()));
        item.addProperty("contentDesc", str(post, "description"));
        if (poll) {
            item.addProperty("ballotQuestion", str(post, "description"));
            item.addProperty("ballotOptionType", str(post, "ballotOptionType"));
        }
        item.addProperty("likeNum", post.getAsJsonObject("likes").size());
        item.addProperty("commentNum", comments(str(post, "id")).size());
        item.addProperty("share_count", post.get("share_count").getAsInt());
        item.addProperty("publish_fans_count", followers(str(post, "member_id")));
        JsonArray likes = new JsonArray();
        JsonElement mine = post.getAsJsonObject("likes").get(me());
        if (mine != null) {
            JsonObject like = new JsonObject();
            like.addProperty("emoticon_id", mine.getAsInt());
            likes.add(like);
        }
        item.add("likes", likes);
        JsonArray resources = new JsonArray();
        if (poll) {
            for (JsonElement o : post.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("optionId", str(option, "optionId"));
                r.addProperty("textContent", str(option, "textContent"));
                r.addProperty("imgurl", str(option, "imgurl"));
                JsonArray votes = new JsonArray();
                if (contains(option.getAsJsonArray("votes"), me())) votes.add(me());
                r.add("votes", votes);
                resources.add(r);
            }
        } else {
            int i = 0;
            for (JsonElement url : post.getAsJsonArray("resources")) {
                JsonObject r = new JsonObject();
                r.addProperty("optionId", str(post, "id") + "-" + i++);
                r.addProperty("imgurl", url.getAsString());
                resources.add(r);
            }
        }
        item.add("resources", resources);
        item.add("topics", topics(post));
        return item;
    }

    /** A post's detail page (NewsFeedDetail). */
    private JsonObject detail(JsonObject post) {
        JsonObject item = feedItem(post);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", str(post, "id"));
        detail.addProperty("member_id", str(post, "member_id"));
        detail.add("name", item.get("username"));
        detail.add("avatar", item.get("avatar"));
        detail.addProperty("follow", contains(following(), str(post, "member_id")));
        detail.addProperty("description", str(post, "description"));
        detail.addProperty("created_at", String.valueOf(post.get("created_at").getAsLong()));
        detail.addProperty("resource_type", post.get("resource_type").getAsInt());
        JsonArray resources = new JsonArray();
        for (JsonElement url : post.getAsJsonArray("resources")) {
            JsonObject r = new JsonObject();
            r.add("image", url);
            resources.add(r);
        }
        detail.add("resources", resources);
        detail.add("topics", item.get("topics"));
        detail.add("group_id", item.get("group_id"));
        detail.add("group_name", item.get("group_name"));
        detail.add("likes", item.get("likes"));
        detail.add("likes_count", item.get("likeNum"));
        detail.add("comments_count", item.get("commentNum"));
        detail.add("share_count", item.get("share_count"));
        return detail;
    }

    /** The viewer's (or member_id's) own posts, newest first (MyNewsFeedBean). */
    private JsonObject mine(StubBackend.Request r) {
        String memberId = blank(r.params.get("member_id")) ? me() : r.params.get("member_id");
        JsonArray list = new JsonArray();
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement e : posts()) {
            if (str(e.getAsJsonObject(), "member_id").equals(memberId)) own.add(e.getAsJsonObject());
        }
        own.sort(Comparator.comparingLong((JsonObject post) -> -post.get("created_at").getAsLong()));
        for (JsonObject post : own) {
            JsonObject item = new JsonObject();
            item.addProperty("newsfeedId", str(post, "id"));
            item.addProperty("content", str(post, "description"));
            item.addProperty("resource_type", post.get("resource_type").getAsInt());
            item.addProperty("timeMilles", String.valueOf(post.get("created_at").getAsLong()));
            JsonArray images = new JsonArray();
            for (JsonElement url : post.getAsJsonArray("resources")) {
                JsonObject image = new JsonObject();
                image.add("image", url);
                images.add(image);
            }
            item.add("imgUrls", images);
            list.add(item);
        }
        return page(list, r);
    }

    // ---- comments, likes, votes, posting ----

    private JsonArray comments(String postId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "news_feed_id").equals(postId) || isBlocked(str(c, "member_id"))) continue;
            list.add(commentItem(c));
        }
        return list;
    }

    private JsonObject commentItem(JsonObject c) {
        JsonObject author = member(str(c, "member_id"));
        JsonObject to = member(str(c, "to_member_id"));
        JsonObject item = new JsonObject();
        item.addProperty("id", str(c, "id"));
        item.addProperty("member_id", str(c, "member_id"));
        item.addProperty("member_name", author == null ? "" : str(author, "member_name"));
        item.addProperty("news_feed_avatar", author == null ? "" : str(author, "avatar"));
        item.addProperty("body", str(c, "body"));
        item.addProperty("to_member_name", to == null ? "" : str(to, "member_name"));
        item.addProperty("created_at", String.valueOf(c.get("created_at").getAsLong()));
        return item;
    }

    private StubBackend.Answer comment(StubBackend.Request r) {
        JsonObject post = post(r.params.get("news_feed_id"));
        if (post == null) return error("This post does not exist");
        String body = r.params.getOrDefault("body", "").trim();
        if (body.isEmpty()) return error("Please enter a comment");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId());
        c.addProperty("news_feed_id", str(post, "id"));
        c.addProperty("member_id", me());
        c.addProperty("body", body);
        String to = r.params.getOrDefault("to_member_id", "");
        c.addProperty("to_member_id", "0".equals(to) ? "" : to);
        c.addProperty("created_at", now());
        arr("comments").add(c);
        activity("comment", str(post, "member_id"), str(post, "id"), body, 0);
        return ok(commentItem(c));
    }

    /**
     * A like with emoticon_id (1 like .. 6 angry) sets that reaction; a plain like (none) takes the
     * viewer's reaction back when there is one, else gives a like.
     */
    private StubBackend.Answer like(StubBackend.Request r) {
        JsonObject post = post(r.params.get("id"));
        if (post == null) return error("This post does not exist");
        JsonObject likes = post.getAsJsonObject("likes");
        String emoticon = r.params.get("emoticon_id");
        if (blank(emoticon) || "0".equals(emoticon)) {
            if (likes.has(me())) likes.remove(me());
            else likes.addProperty(me(), 1);
        } else {
            int id = Integer.parseInt(emoticon);
            if (id < 1 || id > 6) return error("Unknown reaction");
            likes.addProperty(me(), id);
        }
        if (likes.has(me())) activity("like", str(post, "member_id"), str(post, "id"), "", likes.get(me()).getAsInt());
        return ok(counts(post));
    }

    private JsonObject counts(JsonObject post) {
        JsonObject likes = post.getAsJsonObject("likes");
        JsonObject counts = new JsonObject();
        counts.addProperty("is_like", likes.has(me()) ? 1 : 0);
        counts.addProperty("emoticon_id", likes.has(me()) ? likes.get(me()).getAsInt() : 0);
        counts.addProperty("likes_count", likes.size());
        counts.addProperty("comments_count", comments(str(post, "id")).size());
        counts.addProperty("share_count", post.get("share_count").getAsInt());
        return counts;
    }

    private JsonArray likers(String postId) {
        JsonArray list = new JsonArray();
        JsonObject post = post(postId);
        if (post == null) return list;
        for (Entry<String, JsonElement> e : post.getAsJsonObject("likes").entrySet()) {
            JsonObject m = member(e.getKey());
            if (m == null) continue;
            JsonObject liker = new JsonObject();
            liker.addProperty("member_id", e.getKey());
            liker.addProperty("emoticon_id", e.getValue().getAsInt());
            liker.addProperty("follow", contains(following(), e.getKey()) ? "1" : "");
            JsonObject info = new JsonObject();
            info.addProperty("member_name", str(m, "member_name"));
            info.addProperty("news_feed_avatar", str(m, "avatar"));
            liker.add("member", info);
            list.add(liker);
        }
        return list;
    }

    /** One vote per poll: choosing an option of a poll already voted on is refused. */
    private StubBackend.Answer vote(StubBackend.Request r) {
        String optionId = r.params.getOrDefault("vote_option_id", "");
        for (JsonElement e : posts()) {
            JsonObject post = e.getAsJsonObject();
            if (!post.has("options")) continue;
            JsonObject chosen = null;
            boolean voted = false;
            for (JsonElement o : post.getAsJsonArray("options")) {
                if (str(o.getAsJsonObject(), "optionId").equals(optionId)) chosen = o.getAsJsonObject();
                if (contains(o.getAsJsonObject().getAsJsonArray("votes"), me())) voted = true;
            }
            if (chosen == null) continue;
            if (voted) return error("You have already voted in this poll");
            chosen.getAsJsonArray("votes").add(me());
            return backend.envelope(200, "Voted", null);
        }
        return error("This option does not exist");
    }

    /**
     * A new post from the form (text only) or multipart form (with files): description, topics[i],
     * resource_type ("2" video: resource[0] is its first frame and "video" its address), group_id.
     */
    private StubBackend.Answer create(StubBackend.Request r) {
        Map<String, String> f = fields(r);
        String description = f.getOrDefault("description", "").trim();
        List<String> files = new ArrayList<>();
        for (Entry<String, String> e : f.entrySet()) {
            if (e.getKey().startsWith("resource[") && e.getKey().endsWith(".filename")) files.add(backend.keepUpload(r, e.getKey().replace(".filename", ""), "news-feed"));
        }
        if (description.isEmpty() && files.isEmpty()) return error("Please enter something to post");
        String groupId = f.get("group_id");
        if (!blank(groupId)) {
            JsonObject g = group(groupId);
            if (g == null) return error("This group does not exist");
            String role = role(g, me());
            if ("0".equals(role)) return error("Join the group to post in it");
            if (g.get("only_admin").getAsInt() == 1 && !"3".equals(role) && !"2".equals(role)) return error("Only admins can post in this group");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", nextId());
        post.addProperty("member_id", me());
        boolean video = "2".equals(f.get("resource_type"));
        post.addProperty("resource_type", video ? 2 : files.isEmpty() ? 0 : 1);
        post.addProperty("description", description);
        JsonArray resources = new JsonArray();
        files.forEach(resources::add);
        if (video && !blank(f.get("video"))) resources.add(f.get("video"));
        post.add("resources", resources);
        JsonArray topics = new JsonArray();
        for (int i = 0; f.containsKey("topics[" + i + "]"); i++) {
            String topic = f.get("topics[" + i + "]");
            topics.add(topic);
            if (!hasTopicNamed(topic)) {
                JsonObject t = new JsonObject();
                t.addProperty("id", nextId());
                t.addProperty("name", topic);
                arr("topics").add(t);
            }
        }
        post.add("topics", topics);
        post.addProperty("group_id", blank(groupId) ? "" : groupId);
        post.addProperty("created_at", now());
        post.add("likes", new JsonObject());
        post.addProperty("share_count", 0);
        posts().add(post);
        JsonObject created = new JsonObject();
        created.addProperty("id", str(post, "id"));
        return ok(created);
    }

    private StubBackend.Answer editProfile(StubBackend.Request r) {
        Map<String, String> f = fields(r);
        String nick = f.getOrDefault("nick_name", "").trim();
        if (nick.isEmpty()) return error("Please enter your nick name");
        JsonObject m = backend.me();
        m.addProperty("nick_name", nick);
        m.addProperty("member_name", nick);
        m.addProperty("introduction", f.getOrDefault("introduction", ""));
        if (!blank(f.get("member_sex"))) m.addProperty("gender", Integer.parseInt(f.get("member_sex")));
        m.addProperty("birthday", f.getOrDefault("member_birthday", ""));
        if (f.containsKey("news_feed_avatar.filename")) m.addProperty("avatar", backend.keepUpload(r, "news_feed_avatar", "news-feed"));
        return backend.envelope(200, "Saved", null);
    }

    // ---- profiles and members ----

    /** A member's page (PersonalProfile). */
    private JsonObject profile(JsonObject m) {
        String id = str(m, "member_id");
        JsonObject p = new JsonObject();
        p.addProperty("member_id", id);
        p.addProperty("name", blank(str(m, "nick_name")) ? str(m, "member_name") : str(m, "nick_name"));
        p.addProperty("member_avatar", str(m, "avatar"));
        p.addProperty("introduction", str(m, "introduction"));
        p.addProperty("member_sex", m.has("gender") ? m.get("gender").getAsInt() : 0);
        String birthday = birthDate(m);
        p.addProperty("member_birthday_date", birthday);
        // the app shows this field as the age ("29 years old")
        p.addProperty("member_birthday", birthday.isEmpty() ? "" : String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now(ZoneOffset.UTC)).getYears()));
        p.addProperty("follow", contains(following(), id) ? 1 : 0);
        p.addProperty("blacked", isBlocked(id));
        int posts = 0;
        for (JsonElement e : posts()) if (str(e.getAsJsonObject(), "member_id").equals(id)) posts++;
        p.addProperty("post_count", String.valueOf(posts));
        p.addProperty("follow_count", String.valueOf(ImEndpoints.following(backend, id).size()));
        p.addProperty("follower_count", String.valueOf(followers(id)));
        p.addProperty("groups_count", String.valueOf(groups(null, null, id).size()));
        return p;
    }

    /** The member's birth date, yyyy-MM-dd: the one set on the news feed's edit page, else the account's (seconds since 1970), else "". */
    private static String birthDate(JsonObject m) {
        String date = str(m, "birthday");
        if (date.matches("\\d{4}-\\d{2}-\\d{2}")) return date;
        String account = str(m, "member_birthday");
        if (account.matches("-?\\d+")) return Instant.ofEpochSecond(Long.parseLong(account)).atZone(ZoneOffset.UTC).toLocalDate().toString();
        return account.matches("\\d{4}-\\d{2}-\\d{2}.*") ? account.substring(0, 10) : "";
    }

    private JsonObject searchMember(JsonObject m) {
        String id = str(m, "member_id");
        JsonObject item = new JsonObject();
        item.addProperty("member_id", id);
        item.addProperty("name", blank(str(m, "nick_name")) ? str(m, "member_name") : str(m, "nick_name"));
        item.addProperty("member_avatar", str(m, "avatar"));
        item.addProperty("fans_count", followers(id));
        item.addProperty("follow", contains(following(), id) ? 1 : 0);
        return item;
    }

    private int followers(String id) {
        return ImEndpoints.followers(backend, id).size();
    }

    private JsonArray activities() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("for") || str(a, "for").equals(me())) list.add(a);
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> -a.get("created_at").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            JsonObject m = member(str(a, "member_id"));
            JsonObject item = a.deepCopy();
            item.remove("for");
            item.addProperty("member_name", m == null ? "" : str(m, "member_name"));
            item.addProperty("news_feed_avatar", m == null ? "" : str(m, "avatar"));
            JsonObject post = post(str(a, "news_feed_id"));
            item.addProperty("news_feed_description", post == null ? "" : str(post, "description"));
            item.addProperty("news_feed_image", post == null || post.getAsJsonArray("resources").size() == 0 ? "" : post.getAsJsonArray("resources").get(0).getAsString());
            item.addProperty("created_at", String.valueOf(a.get("created_at").getAsLong()));
            out.add(item);
        }
        return out;
    }

    /** Records what the viewer did to another member's post, for that member's activity list. */
    private void activity(String type, String forMember, String postId, String content, int emoticon) {
        if (forMember.equals(me())) return;
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId());
        a.addProperty("for", forMember);
        a.addProperty("type", type);
        a.addProperty("member_id", me());
        a.addProperty("news_feed_id", postId);
        a.addProperty("content", content);
        a.addProperty("emoticon_id", emoticon);
        a.addProperty("created_at", now());
        arr("activities").add(a);
    }

    // ---- groups ----

    private List<JsonObject> groups(String keyword, String categoryId, String memberId) {
        List<JsonObject> list = new ArrayList<>();
        String k = lower(keyword);
        for (JsonElement e : arr("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (!k.isEmpty() && !lower(str(g, "name")).contains(k)) continue;
            if (!blank(categoryId) && !"0".equals(categoryId) && !categoryId.equals(str(g, "category_id"))) continue;
            if (!blank(memberId) && !g.getAsJsonObject("members").has(memberId)) continue;
            list.add(g);
        }
        return list;
    }

    private JsonArray groupItems(List<JsonObject> groups) {
        JsonArray list = new JsonArray();
        for (JsonObject g : groups) list.add(groupItem(g));
        return list;
    }

    /** A group in the lists (GroupResponseData): role "3" founder, "2" admin, "1" member, "0" not in it. */
    private JsonObject groupItem(JsonObject g) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(g, "id"));
        item.addProperty("name", str(g, "name"));
        item.addProperty("description", str(g, "description"));
        JsonArray images = g.getAsJsonArray("images");
        item.addProperty("cover", images.size() > 0 ? images.get(0).getAsString() : "");
        item.addProperty("member_count", String.valueOf(g.getAsJsonObject("members").size()));
        item.addProperty("publicity", str(g, "publicity"));
        item.addProperty("role", role(g, me()));
        return item;
    }

    private JsonObject groupDetail(JsonObject g) {
        JsonObject detail = groupItem(g);
        detail.remove("cover");
        detail.addProperty("category", categoryName(str(g, "category_id")));
        detail.addProperty("location_id", str(g, "location_id"));
        detail.addProperty("location", locationName(str(g, "location_id")));
        detail.addProperty("created", str(g, "created"));
        for (Entry<String, JsonElement> e : g.getAsJsonObject("members").entrySet()) {
            if ("3".equals(e.getValue().getAsString())) {
                JsonObject founder = member(e.getKey());
                detail.addProperty("founder_name", founder == null ? "" : str(founder, "member_name"));
                detail.addProperty("founder_news_feed_avatar", founder == null ? "" : str(founder, "avatar"));
            }
        }
        detail.addProperty("only_admin", g.get("only_admin").getAsInt());
        JsonArray resources = new JsonArray();
        int i = 0;
        for (JsonElement url : g.getAsJsonArray("images")) {
            JsonObject r = new JsonObject();
            r.addProperty("id", imageId(g, i++));
            r.add("image", url);
            resources.add(r);
        }
        detail.add("resources", resources);
        return detail;
    }

    /** Creates (group null) or edits a group from the posted form; the founder is the viewer. */
    private StubBackend.Answer saveGroup(StubBackend.Request r, JsonObject g) {
        Map<String, String> f = fields(r);
        String name = f.getOrDefault("name", "").trim();
        if (name.isEmpty()) return error("Please enter your group name");
        if (f.getOrDefault("description", "").trim().isEmpty()) return error("Please enter your group description");
        if ("1".equals(f.get("publicity")) && blank(f.get("password"))) return error("Please set the group password");
        boolean created = g == null;
        if (created) {
            g = new JsonObject();
            g.addProperty("id", nextId());
            g.addProperty("created", "2026-12-17");
            g.add("images", new JsonArray());
            JsonObject members = new JsonObject();
            members.addProperty(me(), "3");
            g.add("members", members);
            arr("groups").add(g);
        }
        g.addProperty("name", name);
        g.addProperty("description", f.get("description").trim());
        g.addProperty("category_id", f.getOrDefault("category_id", ""));
        g.addProperty("location_id", f.getOrDefault("location_id", ""));
        g.addProperty("publicity", "1".equals(f.get("publicity")) ? "1" : "0");
        g.addProperty("password", "1".equals(f.get("publicity")) ? f.get("password") : "");
        g.addProperty("only_admin", "1".equals(f.get("only_admin")) ? 1 : 0);
        if (!blank(f.get("del_img_ids"))) {
            List<String> removed = Arrays.asList(f.get("del_img_ids").split(","));
            JsonArray kept = new JsonArray();
            int i = 0;
            for (JsonElement url : g.getAsJsonArray("images")) {
                if (!removed.contains(imageId(g, i++))) kept.add(url);
            }
            g.add("images", kept);
        }
        for (Entry<String, String> e : f.entrySet()) {
            if (e.getKey().startsWith("resource[") && e.getKey().endsWith(".filename")) {
                g.getAsJsonArray("images").add(backend.keepUpload(r, e.getKey().replace(".filename", ""), "group"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", created ? "Group created" : "Group saved");
        JsonObject data = new JsonObject();
        data.addProperty("group_id", str(g, "id"));
        answer.add("data", data);
        return new StubBackend.Answer(200, backend.gson().toJson(answer));
    }

    /** A group picture's id: the group id times 100 plus its place (the app keeps it as a number). */
    private static String imageId(JsonObject g, int index) {
        return String.valueOf(Long.parseLong(str(g, "id")) * 100 + index);
    }

    private String role(JsonObject g, String memberId) {
        JsonElement role = g.getAsJsonObject("members").get(memberId);
        return role == null ? "0" : role.getAsString();
    }

    private int groupPosts(String groupId) {
        int n = 0;
        for (JsonElement e : posts()) if (groupId.equals(str(e.getAsJsonObject(), "group_id"))) n++;
        return n;
    }

    private String categoryName(String id) {
        for (JsonElement e : arr("categories")) if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "name");
        return "";
    }

    private String locationName(String id) {
        for (JsonElement e : arr("locations")) if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "name");
        return "";
    }

    // ---- records ----

    private JsonObject data() {
        return backend.store().get("newsfeed").getAsJsonObject();
    }

    private JsonArray arr(String name) {
        if (!data().has(name)) data().add(name, new JsonArray());
        return data().getAsJsonArray(name);
    }

    private JsonArray posts() {
        return arr("posts");
    }

    private JsonArray following() {
        return ImEndpoints.following(backend, me());
    }

    /** The member of the login token of the request being answered. */
    private String me() {
        return backend.me().get("member_id").getAsString();
    }

    private JsonObject member(String id) {
        if (id == null) return null;
        for (JsonElement e : backend.members()) {
            if (str(e.getAsJsonObject(), "member_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject post(String id) {
        for (JsonElement e : posts()) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject group(String id) {
        if (blank(id)) return null;
        for (JsonElement e : arr("groups")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private boolean isBlocked(String memberId) {
        return contains(arr("blocked"), memberId);
    }

    private JsonArray topics(JsonObject post) {
        JsonArray list = new JsonArray();
        for (JsonElement t : post.getAsJsonArray("topics")) {
            JsonObject topic = new JsonObject();
            topic.addProperty("topic_name", "#" + t.getAsString());
            list.add(topic);
        }
        return list;
    }

    private boolean hasTopic(JsonObject post, String keyword) {
        String k = keyword.startsWith("#") ? keyword.substring(1) : keyword;
        for (JsonElement t : post.getAsJsonArray("topics")) if (lower(t.getAsString()).equals(k)) return true;
        return false;
    }

    private boolean hasTopicNamed(String name) {
        for (JsonElement t : arr("topics")) if (str(t.getAsJsonObject(), "name").equalsIgnoreCase(name)) return true;
        return false;
    }

    private String nextId() {
        int id = data().get("next_id").getAsInt() + 1;
        data().addProperty("next_id", id);
        return String.valueOf(id);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The page cur_page of page_size (defaults 1 and 10) with the total count. */
    private static JsonObject page(JsonArray all, StubBackend.Request r) {
        int page = Math.max(1, parse(r.params.get("cur_page"), 1));
        int size = Math.max(1, parse(r.params.get("page_size"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("count", all.size());
        data.add("list", list);
        return data;
    }

    private static int size(Map<String, String> p, int fallback) {
        return Math.max(1, parse(p.get("size"), fallback));
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The posted fields: the form fields, or for a multipart body its text parts, with a file
     * part's file name under "name.filename".
     */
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

    private StubBackend.Answer ok(Object data) {
        return backend.ok(data);
    }

    private StubBackend.Answer error(String message) {
        return backend.envelope(422, message, null);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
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

    private static void remove(JsonArray array, JsonObject record) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == record) {
                array.remove(i);
                return;
            }
        }
    }
}
