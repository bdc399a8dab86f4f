// Stand-in backend endpoints of com.calderio.promotionscomponent (merchant promotions / deals):
// home, lists and search, promotion and merchant details, buying with the YY Pay PIN, my
// promotions, the redemption code and its scan, refunds and reviews. Records are seeded from
// stubs/backend/data/promotions.json; purchases, refunds and reviews that the app posts are kept
// (purchases per member, paid from the member's own YY Pay balance) and show in the later reads.
// Card payments (Stripe) are not available here and are refused. POST
// /index.php/api/employer/promotion/redeem stands in for the merchant's scanner: it marks the
// purchase with that code as used.
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.StubBackend;

public class PromotionsEndpoints implements StubBackend.Endpoints {

    private static final String API = "/index.php/api/employee";

    /** member_promotions status: bought and usable, refund applied, expired, used; 5 = refunded. */
    static final int ACTIVE = 1, REFUND_PROCESSING = 3, USED = 4;

    /** Per member (StubBackend.memberKey): the member's purchases and pay method. */
    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(9100);
    private final AtomicInteger memberNumbers = new AtomicInteger();

    @Override
    public void register(StubBackend backend) {
        backend.route("GET", API + "/new-promotion/index", r -> backend.envelope(200, "success", home(backend, r)));
        backend.route("GET", API + "/new-promotion/promotions", r -> backend.envelope(200, "success", promotionList(backend, r)));
        backend.route("GET", API + "/promotionsCate/cate_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement c : seed(backend, "categories")) {
                JsonObject cate = new JsonObject();
                cate.add("id", c.getAsJsonObject().get("id"));
                cate.addProperty("parent_id", "0");
                cate.add("title", c.getAsJsonObject().get("name"));
                cate.add("icon", c.getAsJsonObject().get("image"));
                cate.add("sort", c.getAsJsonObject().get("sort"));
                list.add(cate);
            }
            return backend.envelope(200, "success", list);
        });
        backend.route("POST", API + "/promotionsBanner/banner_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement b : seed(backend, "banners")) {
                JsonObject banner = new JsonObject();
                banner.add("id", b.getAsJsonObject().get("id"));
                banner.add("promotions_id", b.getAsJsonObject().get("data"));
                banner.add("type", b.getAsJsonObject().get("type"));
                banner.add("image", b.getAsJsonObject().get("image"));
                banner.add("title", b.getAsJsonObject().get("title"));
                banner.addProperty("url", "");
                list.add(banner);
            }
            return backend.envelope(200, "success", list);
        });
        backend.route("GET", API + "/new-promotion/hot-searchs", r -> backend.envelope(200, "success", seed(backend, "hot_searches")));
        backend.route("GET", API + "/new-promotion/features", r -> backend.envelope(200, "success", page(r, seed(backend, "features"))));
        backend.route("GET", API + "/new-promotion/promotion/detail", r -> {
            JsonObject promotion = promotion(backend, r.params.get("promotion_id"));
            if (promotion == null) return backend.envelope(404, "The promotion does not exist", null);
            return backend.envelope(200, "success", detail(backend, r, promotion));
        });
        backend.route("GET", API + "/new-promotion/promotion/detail/redeemable", r -> {
            JsonObject promotion = promotion(backend, r.params.get("promotion_id"));
            JsonArray places = new JsonArray();
            if (promotion != null) {
                for (JsonElement outlet : promotion.getAsJsonArray("outlets")) {
                    places.add(redeemAt(merchant(backend, outlet.getAsString())));
                }
            } else {
                // the rewards screens ask the same for a reward of the points catalogue (record "money")
                JsonObject reward = catalogueReward(backend, r.params.get("promotion_id"));
                if (reward == null) return backend.envelope(404, "The promotion does not exist", null);
                for (JsonElement location : reward.getAsJsonArray("locations")) {
                    JsonObject place = location.getAsJsonObject().deepCopy();
                    place.add("id", place.get("e_admin_id"));
                    places.add(place);
                }
            }
            JsonObject page = page(r, places);
            // the promotions screens read the places as "data", the rewards screens (PageInfo) as "list"
            page.add("data", page.get("list"));
            return backend.envelope(200, "success", page);
        });
        backend.route("GET", API + "/new-promotion/promotion/detail/reviews", r -> {
            String promotionId = r.params.get("promotion_id");
            JsonArray reviews = reviews(backend, promotionId);
            JsonObject page = page(r, reviews);
            page.add("data", page.remove("list"));
            page.addProperty("reviews_count", String.valueOf(reviews.size()));
            page.addProperty("avg_rate", averageRate(reviews));
            int canReview = unreviewedUsed(member(backend, r), promotionId).size() + unreviewedUsedRewards(backend, promotionId).size();
            page.addProperty("can_reviews", String.valueOf(canReview));
            page.addProperty("can_reviews_explain", canReview > 0 ? "" : "You can review a promotion after using it.");
            return backend.envelope(200, "success", page);
        });
        backend.route("POST", API + "/new-promotion/promotion/reviews/store", r -> storeReview(backend, r));
        backend.route("GET", API + "/new-promotion/member/promotion/reviews/detail", r -> {
            JsonObject bought = bought(backend, r, r.params.get("member_promotion_id"));
            if (bought == null) return backend.envelope(404, "The promotion does not exist", null);
            JsonObject review = reviewOf(backend, bought.get("id").getAsString());
            JsonObject promotion = promotion(backend, bought.get("promotion_id").getAsString());
            JsonObject data = new JsonObject();
            data.add("promotion_id", bought.get("promotion_id"));
            data.add("promotion_name", promotion.get("title"));
            data.add("cover_image", promotion.get("cover_image"));
            JsonObject me = me(backend);
            data.add("member_name", me.get("member_name"));
            data.add("member_avatar", me.get("member_avatar"));
            data.add("news_feed_avatar", me.get("member_avatar"));
            data.addProperty("comment", review == null ? "" : review.get("comment").getAsString());
            data.addProperty("rate", review == null ? "0" : review.get("rate").getAsString());
            return backend.envelope(200, "success", data);
        });

        backend.route("GET", API + "/promortion/merchant/list", r -> {
            String keyword = lower(r.params.get("keyword"));
            JsonArray list = new JsonArray();
            for (JsonElement m : seed(backend, "merchants")) {
                JsonObject merchant = m.getAsJsonObject();
                if (!keyword.isEmpty() && !lower(merchant.get("merchant_name").getAsString()).contains(keyword)
                        && !lower(merchant.get("industry").getAsString()).contains(keyword)) continue;
                list.add(outlet(merchant, r));
            }
            return backend.ok(page(r, list));
        });
        backend.route("GET", API + "/promortion/merchant/detail", r -> {
            JsonObject merchant = merchant(backend, r.params.get("employer_admin_id"));
            if (merchant == null) return backend.envelope(404, "The merchant does not exist", null);
            JsonObject data = outlet(merchant, r);
            data.add("merchant_image", merchant.get("merchant_image"));
            data.add("about", merchant.get("about"));
            JsonArray outlets = new JsonArray();
            for (JsonElement id : merchant.getAsJsonArray("outlets")) outlets.add(outlet(merchant(backend, id.getAsString()), r));
            data.addProperty("outlets_count", String.valueOf(outlets.size()));
            data.add("outlets_list", outlets);
            JsonArray images = new JsonArray();
            for (JsonObject p : promotionsOf(backend, merchant.get("employer_admin_id").getAsString())) {
                JsonObject image = new JsonObject();
                image.add("employer_admin_id", p.get("employer_admin_id"));
                image.add("id", p.get("id"));
                image.add("cover_image", p.get("cover_image"));
                images.add(image);
            }
            data.add("promotion", images);
            return backend.ok(data);
        });
        backend.route("GET", API + "/promortion/merchant/promotion/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : promotionsOf(backend, r.params.get("employer_admin_id"))) list.add(listItem(backend, p));
            // the merchant's Offers tab counts its pages from 0
            return backend.ok(page(r, list, 0));
        });

        backend.route("POST", API + "/new-promotion/promotion/detail/pay", r -> pay(backend, r));
        backend.route("POST", API + "/new-promotion/promotion/stripe/pay", r -> cardRefused(backend));
        backend.route("POST", API + "/new-promotion/promotion/stripe/3d/success", r -> cardRefused(backend));

        backend.route("GET", API + "/new-promotion/member/promotion", r -> backend.ok(myPromotions(backend, r)));
        backend.route("GET", API + "/new-promotion/member/promotion/detail", r -> {
            JsonObject bought = bought(backend, r, r.params.get("id"));
            if (bought == null) return backend.envelope(404, "The promotion does not exist", null);
            return backend.ok(myDetail(backend, r, bought));
        });
        backend.route("GET", API + "/new-promotion/member/promotion/code", r -> {
            JsonObject bought = bought(backend, r, r.params.get("member_promotion_id"));
            JsonObject reward = bought == null ? reward(backend, r.params.get("member_promotion_id")) : null;
            if (reward != null) {
                // a reward redeemed with points (MoneyEndpoints) is used with its code the same way
                if (!reward.get("used_at").getAsString().isEmpty() || reward.get("end_date").getAsString().compareTo(now()) < 0) {
                    return backend.envelope(422, "This promotion can no longer be used", null);
                }
                JsonObject code = new JsonObject();
                code.addProperty("code_type", "1");
                code.add("code", reward.get("code"));
                code.addProperty("url", "");
                return backend.ok(code);
            }
            if (bought == null) return backend.envelope(404, "The promotion does not exist", null);
            if (bought.get("status").getAsInt() != ACTIVE) return backend.envelope(422, "This promotion can no longer be used", null);
            JsonObject code = new JsonObject();
            code.addProperty("code_type", "1");
            code.add("code", bought.get("code"));
            code.addProperty("url", "");
            return backend.ok(code);
        });
        backend.route("GET", API + "/new-promotion/member/promotion/scan/result", r -> {
            JsonObject bought = bought(backend, r, r.params.get("member_promotion_id"));
            JsonObject reward = bought == null ? reward(backend, r.params.get("member_promotion_id")) : null;
            if (reward != null) {
                if (reward.get("used_at").getAsString().isEmpty()) return backend.ok(JsonNull.INSTANCE);
                JsonObject scan = new JsonObject();
                scan.add("redeem_at", reward.get("redeem_at"));
                scan.add("title", reward.get("title"));
                scan.add("cover_image", reward.get("image"));
                scan.add("time", reward.get("used_at"));
                scan.add("price", reward.get("point"));
                scan.add("original_price", reward.get("original_point"));
                return backend.ok(scan);
            }
            if (bought == null) return backend.envelope(404, "The promotion does not exist", null);
            if (bought.get("status").getAsInt() != USED) return backend.ok(JsonNull.INSTANCE);
            JsonObject promotion = promotion(backend, bought.get("promotion_id").getAsString());
            JsonObject scan = new JsonObject();
            scan.add("redeem_at", bought.get("redeem_at"));
            scan.add("title", promotion.get("title"));
            scan.add("cover_image", promotion.get("cover_image"));
            scan.add("time", bought.get("used_at"));
            scan.add("price", bought.get("price"));
            scan.add("original_price", promotion.get("original_price"));
            return backend.ok(scan);
        });
        backend.route("POST", "/index.php/api/employer/promotion/redeem", r -> redeem(backend, r));
        backend.route("POST", API + "/usersPromotions/get_promotions", r -> {
            // The member claims a promotion by its id: the same record as a purchase, paid nothing.
            JsonObject promotion = promotion(backend, r.params.get("id"));
            if (promotion == null) return backend.envelope(404, "The promotion does not exist", null);
            addPurchase(backend, r, promotion, 1, "0.00", "Free");
            return backend.envelope(200, "success", null);
        });

        backend.route("GET", API + "/new-promotion/refund/view", r -> {
            JsonObject bought = bought(backend, r, r.params.get("member_promotion_id"));
            if (bought == null) return backend.envelope(404, "The promotion does not exist", null);
            JsonObject promotion = promotion(backend, bought.get("promotion_id").getAsString());
            JsonObject view = new JsonObject();
            view.addProperty("id", bought.get("id").getAsInt());
            view.addProperty("promotion_id", promotion.get("id").getAsInt());
            view.add("title", promotion.get("title"));
            view.add("pay_method", bought.get("pay_method"));
            view.add("cover_image", promotion.get("cover_image"));
            view.add("price", bought.get("price"));
            view.add("code", bought.get("code"));
            view.add("original_price", promotion.get("original_price"));
            view.addProperty("more_redeem_num", promotion.getAsJsonArray("outlets").size());
            view.addProperty("more_redeem_text", redeemText(backend, promotion));
            view.add("quantity", bought.get("quantity"));
            view.addProperty("time", promotion.get("start_date").getAsString() + " until " + promotion.get("end_date").getAsString());
            view.add("reason_list", seed(backend, "refund_reasons"));
            return backend.ok(view);
        });
        backend.route("POST", API + "/new-promotion/refund/apply", r -> refund(backend, r));
    }

    // ---- home and lists ----

    private JsonObject home(StubBackend backend, StubBackend.Request r) {
        JsonObject home = new JsonObject();
        home.add("banners", seed(backend, "banners"));
        home.add("categories", seed(backend, "categories"));
        home.add("features", seed(backend, "features"));
        JsonArray brands = new JsonArray();
        JsonArray settled = new JsonArray();
        for (JsonElement m : seed(backend, "merchants")) {
            JsonObject merchant = m.getAsJsonObject();
            if (merchant.get("featured").getAsBoolean()) {
                JsonObject brand = new JsonObject();
                brand.add("employer_name", merchant.get("merchant_name"));
                brand.add("employer_admin_id", merchant.get("employer_admin_id"));
                brand.add("employer_logo", merchant.get("merchant_logo"));
                brands.add(brand);
            }
            JsonObject near = new JsonObject();
            near.add("employer_name", merchant.get("merchant_name"));
            near.add("employer_admin_id", merchant.get("employer_admin_id"));
            near.add("industry", merchant.get("industry"));
            near.addProperty("distant", distance(merchant, r));
            near.add("employer_logo", merchant.get("merchant_logo"));
            settled.add(near);
        }
        home.add("featureBrands", brands);
        home.add("brandSettled", settled);
        JsonArray dealsDay = new JsonArray();
        JsonArray oneForOne = new JsonArray();
        for (JsonElement p : seed(backend, "promotions")) {
            JsonObject promotion = p.getAsJsonObject();
            if (promotion.get("deals_of_day").getAsBoolean()) dealsDay.add(homeItem(backend, promotion));
            if (promotion.get("one_for_one").getAsBoolean()) oneForOne.add(homeItem(backend, promotion));
        }
        home.add("dealsDay", dealsDay);
        home.add("oneForOne", oneForOne);
        return home;
    }

    private JsonObject homeItem(StubBackend backend, JsonObject p) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "original_price", "price", "price_reduction", "cover_image"}) item.add(key, p.get(key));
        item.addProperty("category_name", categoryName(backend, p));
        item.add("employer_name", merchant(backend, p.get("employer_admin_id").getAsString()).get("merchant_name"));
        return item;
    }

    /** /new-promotion/promotions: by ids, merchant, keyword or category, sorted, one page. */
    private JsonObject promotionList(StubBackend backend, StubBackend.Request r) {
        String ids = r.params.getOrDefault("ids", "");
        String employer = r.params.getOrDefault("employer_admin_id", "");
        String keyword = lower(r.params.get("keyword"));
        String category = r.params.getOrDefault("category_id", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed(backend, "promotions")) {
            JsonObject p = e.getAsJsonObject();
            String id = p.get("id").getAsString();
            if (!ids.isEmpty() && !("," + ids + ",").contains("," + id + ",")) continue;
            if (!employer.isEmpty() && !p.getAsJsonArray("outlets").contains(new com.google.gson.JsonPrimitive(employer))) continue;
            if (!category.isEmpty() && !category.equals(p.get("category_id").getAsString())) continue;
            if (!keyword.isEmpty() && !lower(p.get("title").getAsString()).contains(keyword)
                    && !lower(p.get("description").getAsString()).contains(keyword)
                    && !lower(merchant(backend, p.get("employer_admin_id").getAsString()).get("merchant_name").getAsString()).contains(keyword)) continue;
            found.add(p);
        }
        String sortBy = r.params.getOrDefault("sort_by", "");
        if ("2".equals(r.params.get("sort"))) {
            found.sort(Comparator.comparing((JsonObject p) -> p.get("publish_at").getAsString()).reversed());
        } else if ("2".equals(sortBy)) {
            found.sort(Comparator.comparingInt((JsonObject p) -> p.get("sold").getAsInt()).reversed());
        } else if ("3".equals(sortBy)) {
            found.sort(Comparator.comparingDouble(p -> km(merchant(backend, p.get("employer_admin_id").getAsString()), r)));
        } else if ("4".equals(sortBy)) {
            found.sort(Comparator.comparing(p -> new BigDecimal(p.get("price").getAsString())));
        }
        if (!ids.isEmpty()) {
            // Recently viewed ids come newest first; keep that order.
            List<String> order = java.util.Arrays.asList(ids.split(","));
            found.sort(Comparator.comparingInt(p -> order.indexOf(p.get("id").getAsString())));
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : found) list.add(listItem(backend, p));
        return page(r, list);
    }

    private JsonObject listItem(StubBackend backend, JsonObject p) {
        JsonObject item = homeItem(backend, p);
        JsonObject merchant = merchant(backend, p.get("employer_admin_id").getAsString());
        JsonObject address = new JsonObject();
        address.add("address", merchant.get("merchant_address"));
        address.add("zip_code", merchant.get("zip_code"));
        item.add("employer_address", address);
        item.add("tags", p.get("tags"));
        return item;
    }

    private JsonObject detail(StubBackend backend, StubBackend.Request r, JsonObject p) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"id", "employer_admin_id", "title", "notice", "validity", "start_date", "end_date",
                "redemption_type", "description", "price", "price_reduction", "refundable", "refundable_explain",
                "redeemable_on", "reservation", "reservation_explain", "publish_at", "package"}) {
            d.add(key, p.get(key));
        }
        d.addProperty("category_name", categoryName(backend, p));
        d.add("origin_price", p.get("original_price"));
        d.addProperty("status", "1");
        d.addProperty("status_explain", "");
        JsonArray reviews = reviews(backend, p.get("id").getAsString());
        d.addProperty("avg_rate", averageRate(reviews));
        d.addProperty("reviews_count", String.valueOf(reviews.size()));
        JsonArray latest = new JsonArray();
        for (int i = 0; i < Math.min(3, reviews.size()); i++) latest.add(reviews.get(i));
        d.add("latest_reviews", latest);
        JsonObject merchant = merchant(backend, p.get("employer_admin_id").getAsString());
        d.add("redeem_at", redeemAt(merchant));
        d.add("merchant_contact_no", merchant.get("contact_no"));
        JsonArray resource = new JsonArray();
        int n = 1;
        for (JsonElement image : p.getAsJsonArray("images")) {
            JsonObject res = new JsonObject();
            res.addProperty("id", String.valueOf(n++));
            res.add("promotion_id", p.get("id"));
            res.add("href", image);
            resource.add(res);
        }
        d.add("resource", resource);
        d.add("coupon", new JsonArray());
        JsonArray deals = new JsonArray();
        for (JsonObject other : promotionsOf(backend, p.get("employer_admin_id").getAsString())) {
            if (other.get("id").equals(p.get("id"))) continue;
            JsonObject deal = homeItem(backend, other);
            deal.add("employer_admin_id", other.get("employer_admin_id"));
            deals.add(deal);
        }
        d.add("deals", deals);
        d.addProperty("more_redeem_num", String.valueOf(p.getAsJsonArray("outlets").size()));
        d.addProperty("more_redeem_text", redeemText(backend, p));
        // a partner platform's gift card (wogi_*): its own detail page and card page
        for (String key : new String[]{"wogi_id", "wogi_card_url", "wogi_description", "wogi_redemption_online", "wogi_redemption_store"}) {
            d.addProperty(key, p.has(key) ? p.get(key).getAsString() : "");
        }
        return d;
    }

    // ---- buying ----

    /** Pays with the YY Pay balance that the YY Pay pages show, checked by the payment PIN (verify_type 1) or fingerprint key (2). */
    private StubBackend.Answer pay(StubBackend backend, StubBackend.Request r) {
        JsonObject promotion = promotion(backend, r.params.get("promotion_id"));
        if (promotion == null) return backend.envelope(404, "The promotion does not exist", null);
        int num;
        try {
            num = Integer.parseInt(r.params.getOrDefault("num", ""));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) return backend.envelope(422, "Please choose how many to buy", null);
        JsonObject wallet = member(backend, r).getAsJsonObject("wallet");
        String verifyType = r.params.getOrDefault("verify_type", "");
        if (!"1".equals(verifyType) && (!"2".equals(verifyType) || r.params.getOrDefault("avoid_key", "").isEmpty())) {
            return backend.envelope(422, "Payment not verified", null);
        }
        BigDecimal total = new BigDecimal(promotion.get("price").getAsString()).multiply(BigDecimal.valueOf(num)).setScale(2, RoundingMode.HALF_UP);
        String refused = YYPayEndpoints.payFor(backend, r, total, promotion.get("title").getAsString());
        if (refused != null) return backend.envelope(422, refused, null);
        JsonObject bought = addPurchase(backend, r, promotion, num, total.toPlainString(), wallet.get("pay_method").getAsString());
        promotion.addProperty("sold", promotion.get("sold").getAsInt() + num);

        JsonObject data = new JsonObject();
        data.add("promotion_id", promotion.get("id"));
        data.addProperty("points", String.valueOf(total.intValue()));
        data.addProperty("total", total.toPlainString());
        data.add("transition_id", bought.get("code"));
        data.add("pay_method", wallet.get("pay_method"));
        data.add("start_date", promotion.get("start_date"));
        data.add("end_date", promotion.get("end_date"));
        data.add("title", promotion.get("title"));
        data.add("cover_image", promotion.get("cover_image"));
        data.add("paid_time", bought.get("created_at"));
        data.addProperty("is_yypay", "1");
        data.addProperty("more_redeem_num", String.valueOf(promotion.getAsJsonArray("outlets").size()));
        data.addProperty("more_redeem_text", redeemText(backend, promotion));
        return backend.envelope(200, "success", data);
    }

    private StubBackend.Answer cardRefused(StubBackend backend) {
        return backend.envelope(422, "Card payments are not available on this server", null);
    }

    private JsonObject addPurchase(StubBackend backend, StubBackend.Request r, JsonObject promotion, int num, String price, String payMethod) {
        int id = ids.incrementAndGet();
        JsonObject bought = new JsonObject();
        bought.addProperty("id", String.valueOf(id));
        bought.add("promotion_id", promotion.get("id"));
        bought.addProperty("quantity", num);
        bought.addProperty("status", ACTIVE);
        bought.addProperty("price", price);
        bought.addProperty("created_at", now());
        bought.addProperty("used_at", "");
        bought.addProperty("refund_at", "");
        bought.addProperty("refund_reason", "");
        bought.addProperty("code", "YY" + id + Integer.toHexString(promotion.get("id").getAsInt() * 31 + id).toUpperCase(Locale.ROOT));
        bought.addProperty("pay_method", payMethod);
        bought.addProperty("is_reviews", false);
        member(backend, r).getAsJsonArray("member_promotions").add(bought);
        return bought;
    }

    // ---- my promotions ----

    private JsonObject myPromotions(StubBackend backend, StubBackend.Request r) {
        String status = r.params.getOrDefault("status", "");
        String keyword = lower(r.params.get("keyword"));
        String only = r.params.getOrDefault("member_promotion_id", "");
        String start = r.params.getOrDefault("start_date", "");
        String end = r.params.getOrDefault("end_date", "");
        String by = r.params.getOrDefault("by", "");
        JsonArray list = new JsonArray();
        JsonArray all = member(backend, r).getAsJsonArray("member_promotions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject bought = all.get(i).getAsJsonObject();
            JsonObject p = promotion(backend, bought.get("promotion_id").getAsString());
            int s = shownStatus(bought, p);
            boolean refund = s == REFUND_PROCESSING || s == 5;
            if ("1".equals(status) && s != ACTIVE) continue;
            if ("2".equals(status) && !refund) continue;
            if ("3".equals(status) && s != 2) continue;
            if ("4".equals(status) && s != USED) continue;
            if (!only.isEmpty() && !only.equals(bought.get("id").getAsString())) continue;
            if (!keyword.isEmpty() && !lower(p.get("title").getAsString()).contains(keyword)) continue;
            String day = bought.get("created_at").getAsString().substring(0, 10);
            if ("day".equals(by) && (day.compareTo(start) < 0 || day.compareTo(end) > 0)) continue;
            if ("month".equals(by) && !start.isEmpty() && !day.startsWith(start.length() >= 7 ? start.substring(0, 7) : start)) continue;
            JsonObject item = new JsonObject();
            item.add("id", bought.get("id"));
            item.add("price", bought.get("price"));
            item.add("original_price", p.get("original_price"));
            item.add("created_at", bought.get("created_at"));
            item.add("used_at", bought.get("used_at"));
            item.add("cover_image", p.get("cover_image"));
            item.add("title", p.get("title"));
            item.add("promotion_id", p.get("id"));
            item.addProperty("status", s);
            item.add("refund_at", bought.get("refund_at"));
            item.add("refund_reason", bought.get("refund_reason"));
            item.addProperty("refund_explain", refund ? "The refund goes back to your YY Pay within 48 hours." : "");
            item.addProperty("time", p.get("start_date").getAsString() + " until " + p.get("end_date").getAsString());
            item.addProperty("refundable", "1".equals(p.get("refundable").getAsString()) ? 1 : 0);
            item.add("refundable_explain", p.get("refundable_explain"));
            item.addProperty("wogi_id", p.has("wogi_id") ? p.get("wogi_id").getAsString() : "");
            item.addProperty("wogi_card_url", p.has("wogi_card_url") ? p.get("wogi_card_url").getAsString() : "");
            item.add("is_reviews", bought.get("is_reviews"));
            list.add(item);
        }
        return page(r, list);
    }

    /** The stored status, or 2 (expired) for an unused purchase whose promotion has ended. */
    private static int shownStatus(JsonObject bought, JsonObject promotion) {
        int status = bought.get("status").getAsInt();
        if (status == ACTIVE && promotion.get("end_date").getAsString().compareTo(today()) < 0) return 2;
        return status;
    }

    private JsonObject myDetail(StubBackend backend, StubBackend.Request r, JsonObject bought) {
        JsonObject p = promotion(backend, bought.get("promotion_id").getAsString());
        JsonObject d = new JsonObject();
        d.add("id", bought.get("id"));
        d.add("purchase_date", bought.get("created_at"));
        d.add("purchase_mobile_no", me(backend).get("mobile"));
        d.add("promotion_id", p.get("id"));
        d.add("title", p.get("title"));
        d.addProperty("wogi_card_url", p.has("wogi_card_url") ? p.get("wogi_card_url").getAsString() : "");
        d.addProperty("wogi_id", p.has("wogi_id") ? p.get("wogi_id").getAsString() : "");
        d.add("notice", p.get("notice"));
        d.add("redeemable_on", p.get("redeemable_on"));
        d.add("cover_image", p.get("cover_image"));
        d.add("vaild_till", p.get("end_date"));
        d.add("price", bought.get("price"));
        d.add("original_price", p.get("original_price"));
        d.add("price_reduction", p.get("price_reduction"));
        d.add("pay_method", bought.get("pay_method"));
        d.add("quantity", bought.get("quantity"));
        d.add("package", p.get("package"));
        d.add("code", bought.get("code"));
        d.addProperty("refundable", "1".equals(p.get("refundable").getAsString()) && shownStatus(bought, p) == ACTIVE ? 1 : 0);
        d.add("refundable_explain", p.get("refundable_explain"));
        d.add("reservation", p.get("reservation"));
        d.add("refunded_at", bought.get("refund_at"));
        d.add("used_at", bought.get("used_at"));
        d.add("is_reviews", bought.get("is_reviews"));
        return d;
    }

    /** The merchant's scan: the purchase with that code is used now, at that merchant. */
    private StubBackend.Answer redeem(StubBackend backend, StubBackend.Request r) {
        String code = r.params.getOrDefault("code", "");
        for (JsonObject member : members.values()) {
            for (JsonElement e : member.getAsJsonArray("member_promotions")) {
                JsonObject bought = e.getAsJsonObject();
                if (!bought.get("code").getAsString().equals(code)) continue;
                JsonObject p = promotion(backend, bought.get("promotion_id").getAsString());
                if (shownStatus(bought, p) != ACTIVE) return backend.envelope(422, "This code can no longer be used", null);
                String at = r.params.getOrDefault("employer_admin_id", p.get("employer_admin_id").getAsString());
                if (!p.getAsJsonArray("outlets").contains(new com.google.gson.JsonPrimitive(at))) {
                    return backend.envelope(422, "This promotion is not redeemable at this outlet", null);
                }
                bought.addProperty("status", USED);
                bought.addProperty("used_at", now());
                bought.add("redeem_at", merchant(backend, at).get("merchant_name"));
                return backend.envelope(200, "success", null);
            }
        }
        for (Map.Entry<String, JsonElement> owner : MemberRecords.all(backend, "money").entrySet()) {
            for (JsonElement e : owner.getValue().getAsJsonObject().getAsJsonArray("my")) {
                JsonObject reward = e.getAsJsonObject();
                if (!reward.get("code").getAsString().equals(code)) continue;
                if (!reward.get("used_at").getAsString().isEmpty()) return backend.envelope(422, "This code can no longer be used", null);
                reward.addProperty("used_at", now());
                reward.add("redeem_at", reward.get("employer_name"));
                return backend.envelope(200, "success", null);
            }
        }
        return backend.envelope(404, "No promotion has this code", null);
    }

    /** A used reward (redeemed with points, MoneyEndpoints) is reviewed like a used promotion. */
    private StubBackend.Answer storeRewardReview(StubBackend backend, StubBackend.Request r, String rewardId) {
        int rate;
        try {
            rate = Integer.parseInt(r.params.getOrDefault("rate", ""));
        } catch (NumberFormatException e) {
            rate = 0;
        }
        if (rate < 1 || rate > 5) return backend.envelope(422, "Please rate the promotion from 1 to 5 stars", null);
        String comment = r.params.getOrDefault("comment", "").trim();
        if (comment.isEmpty()) return backend.envelope(422, "Please write your review", null);
        JsonObject used = unreviewedUsedRewards(backend, rewardId).get(0);
        JsonObject review = new JsonObject();
        review.addProperty("id", String.valueOf(ids.incrementAndGet()));
        review.addProperty("promotion_id", rewardId);
        review.add("member_promotion_id", used.get("member_exchange_id"));
        JsonObject me = me(backend);
        review.add("member_name", me.get("member_name"));
        review.add("member_avatar", me.get("member_avatar"));
        review.add("news_feed_avatar", me.get("member_avatar"));
        review.addProperty("comment", comment);
        review.addProperty("rate", String.valueOf(rate));
        review.addProperty("created_time", now());
        seed(backend, "reviews").add(review);
        used.addProperty("is_reviews", true);
        return backend.envelope(200, "success", null);
    }

    private static List<JsonObject> unreviewedUsedRewards(StubBackend backend, String rewardId) {
        List<JsonObject> open = new ArrayList<>();
        if (rewardId == null) return open;
        for (JsonElement e : MemberRecords.mine(backend, "money").getAsJsonArray("my")) {
            JsonObject reward = e.getAsJsonObject();
            if (reward.get("exchange_id").getAsString().equals(rewardId) && !reward.get("used_at").getAsString().isEmpty()
                    && !(reward.has("is_reviews") && reward.get("is_reviews").getAsBoolean())) {
                open.add(reward);
            }
        }
        return open;
    }

    /** A reward of the points catalogue (MoneyEndpoints keeps them in record "money", list "rewards"), or null. */
    private static JsonObject catalogueReward(StubBackend backend, String id) {
        JsonElement rewards = backend.store().get("money");
        if (rewards == null || !rewards.isJsonObject() || id == null) return null;
        for (JsonElement e : rewards.getAsJsonObject().getAsJsonArray("rewards")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A reward the member redeemed with points (MoneyEndpoints keeps them in the member's list "my" of record "money"), or null. */
    private static JsonObject reward(StubBackend backend, String memberExchangeId) {
        if (memberExchangeId == null) return null;
        for (JsonElement e : MemberRecords.mine(backend, "money").getAsJsonArray("my")) {
            if (e.getAsJsonObject().get("member_exchange_id").getAsString().equals(memberExchangeId)) return e.getAsJsonObject();
        }
        return null;
    }

    private StubBackend.Answer refund(StubBackend backend, StubBackend.Request r) {
        JsonObject bought = bought(backend, r, r.params.get("member_promotion_id"));
        if (bought == null) return backend.envelope(404, "The promotion does not exist", null);
        JsonObject p = promotion(backend, bought.get("promotion_id").getAsString());
        if (!"1".equals(p.get("refundable").getAsString())) return backend.envelope(422, "This promotion is not refundable", null);
        if (shownStatus(bought, p) != ACTIVE) return backend.envelope(422, "Only unused promotions can be refunded", null);
        String reason = null;
        for (JsonElement e : seed(backend, "refund_reasons")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(r.params.get("reason_type"))) {
                reason = e.getAsJsonObject().get("explain").getAsString();
            }
        }
        if (reason == null) return backend.envelope(422, "Please select a reason for refund.", null);
        bought.addProperty("status", REFUND_PROCESSING);
        bought.addProperty("refund_at", now());
        bought.addProperty("refund_reason", reason);
        return backend.envelope(200, "success", null);
    }

    // ---- reviews ----

    private StubBackend.Answer storeReview(StubBackend backend, StubBackend.Request r) {
        String promotionId = r.params.getOrDefault("promotion_id", "");
        if (promotion(backend, promotionId) == null && !unreviewedUsedRewards(backend, promotionId).isEmpty()) {
            return storeRewardReview(backend, r, promotionId);
        }
        if (promotion(backend, promotionId) == null) return backend.envelope(404, "The promotion does not exist", null);
        int rate;
        try {
            rate = Integer.parseInt(r.params.getOrDefault("rate", ""));
        } catch (NumberFormatException e) {
            rate = 0;
        }
        if (rate < 1 || rate > 5) return backend.envelope(422, "Please rate the promotion from 1 to 5 stars", null);
        String comment = r.params.getOrDefault("comment", "").trim();
        if (comment.isEmpty()) return backend.envelope(422, "Please write your review", null);
        JsonObject member = member(backend, r);
        JsonObject bought = null;
        String id = r.params.getOrDefault("id", "");
        if (!id.isEmpty()) {
            bought = bought(backend, r, id);
            if (bought == null || !bought.get("promotion_id").getAsString().equals(promotionId)
                    || bought.get("status").getAsInt() != USED) {
                return backend.envelope(422, "You can review a promotion after using it.", null);
            }
        } else {
            List<JsonObject> open = unreviewedUsed(member, promotionId);
            if (open.isEmpty()) return backend.envelope(422, "You can review a promotion after using it.", null);
            bought = open.get(0);
        }
        JsonObject review = reviewOf(backend, bought.get("id").getAsString());
        if (review == null) {
            review = new JsonObject();
            review.addProperty("id", String.valueOf(ids.incrementAndGet()));
            review.addProperty("promotion_id", promotionId);
            review.add("member_promotion_id", bought.get("id"));
            JsonObject me = me(backend);
            review.add("member_name", me.get("member_name"));
            review.add("member_avatar", me.get("member_avatar"));
            review.add("news_feed_avatar", me.get("member_avatar"));
            seed(backend, "reviews").add(review);
        }
        review.addProperty("comment", comment);
        review.addProperty("rate", String.valueOf(rate));
        review.addProperty("created_time", now());
        bought.addProperty("is_reviews", true);
        return backend.envelope(200, "success", null);
    }

    private static List<JsonObject> unreviewedUsed(JsonObject member, String promotionId) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : member.getAsJsonArray("member_promotions")) {
            JsonObject bought = e.getAsJsonObject();
            if (bought.get("promotion_id").getAsString().equals(promotionId) && bought.get("status").getAsInt() == USED
                    && !bought.get("is_reviews").getAsBoolean()) {
                open.add(bought);
            }
        }
        return open;
    }

    /** Newest first. */
    private JsonArray reviews(StubBackend backend, String promotionId) {
        JsonArray list = new JsonArray();
        JsonArray all = seed(backend, "reviews");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("promotion_id").getAsString().equals(promotionId)) list.add(all.get(i));
        }
        return list;
    }

    private JsonObject reviewOf(StubBackend backend, String memberPromotionId) {
        for (JsonElement e : seed(backend, "reviews")) {
            JsonObject review = e.getAsJsonObject();
            if (review.has("member_promotion_id") && review.get("member_promotion_id").getAsString().equals(memberPromotionId)) return review;
        }
        return null;
    }

    private static String averageRate(JsonArray reviews) {
        if (reviews.size() == 0) return "";
        double sum = 0;
        for (JsonElement e : reviews) sum += Double.parseDouble(e.getAsJsonObject().get("rate").getAsString());
        return BigDecimal.valueOf(sum / reviews.size()).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- records ----

    private JsonObject member(StubBackend backend, StubBackend.Request r) {
        return members.computeIfAbsent(backend.memberKey(r), t -> {
            JsonObject member = new JsonObject();
            member.add("wallet", seedObject(backend, "wallet").deepCopy());
            JsonArray bought = seed(backend, "member_promotions").deepCopy();
            // A redemption code is unique over all members: the seeded ones get the member's number.
            int number = memberNumbers.incrementAndGet();
            for (JsonElement e : bought) {
                e.getAsJsonObject().addProperty("code", e.getAsJsonObject().get("code").getAsString() + number);
            }
            member.add("member_promotions", bought);
            return member;
        });
    }

    private JsonObject bought(StubBackend backend, StubBackend.Request r, String id) {
        for (JsonElement e : member(backend, r).getAsJsonArray("member_promotions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray seed(StubBackend backend, String name) {
        return backend.store().get("promotions").getAsJsonObject().getAsJsonArray(name);
    }

    /** The name, avatar and mobile number of the member of the request being answered. */
    private static JsonObject me(StubBackend backend) {
        JsonObject member = backend.me();
        JsonObject me = new JsonObject();
        me.add("member_name", member.get("member_name"));
        me.add("member_avatar", member.get("avatar"));
        me.add("mobile", member.get("member_mobile"));
        return me;
    }

    private static JsonObject seedObject(StubBackend backend, String name) {
        return backend.store().get("promotions").getAsJsonObject().getAsJsonObject(name);
    }

    private static JsonObject promotion(StubBackend backend, String id) {
        for (JsonElement e : seed(backend, "promotions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> promotionsOf(StubBackend backend, String employerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed(backend, "promotions")) {
            if (e.getAsJsonObject().get("employer_admin_id").getAsString().equals(employerId)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject merchant(StubBackend backend, String id) {
        for (JsonElement e : seed(backend, "merchants")) {
            if (e.getAsJsonObject().get("employer_admin_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String categoryName(StubBackend backend, JsonObject promotion) {
        for (JsonElement e : seed(backend, "categories")) {
            if (e.getAsJsonObject().get("id").equals(promotion.get("category_id"))) return e.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    private static String redeemText(StubBackend backend, JsonObject promotion) {
        int outlets = promotion.getAsJsonArray("outlets").size();
        String name = merchant(backend, promotion.get("employer_admin_id").getAsString()).get("merchant_name").getAsString();
        return outlets > 1 ? name + " and " + (outlets - 1) + " more location(s)" : name;
    }

    private static JsonObject redeemAt(JsonObject merchant) {
        JsonObject at = new JsonObject();
        at.add("e_admin_id", merchant.get("employer_admin_id"));
        at.add("e_company_logo", merchant.get("merchant_logo"));
        at.add("e_company_name", merchant.get("merchant_name"));
        at.add("e_address", merchant.get("merchant_address"));
        at.add("e_zip_code", merchant.get("zip_code"));
        at.add("e_contact_no", merchant.get("contact_no"));
        return at;
    }

    private static JsonObject outlet(JsonObject merchant, StubBackend.Request r) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"employer_admin_id", "merchant_name", "merchant_address", "merchant_logo", "long", "lat", "point_name", "industry"}) {
            o.add(key, merchant.get(key));
        }
        o.addProperty("distance", distance(merchant, r));
        return o;
    }

    /** Kilometres from the caller's lat/long to the merchant; unknown (very far) without them. */
    private static double km(JsonObject merchant, StubBackend.Request r) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(r.params.get("lat")));
            double lon1 = Math.toRadians(Double.parseDouble(r.params.get("long")));
            double lat2 = Math.toRadians(merchant.get("lat").getAsDouble());
            double lon2 = Math.toRadians(merchant.get("long").getAsDouble());
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    private static String distance(JsonObject merchant, StubBackend.Request r) {
        double km = km(merchant, r);
        return km == Double.MAX_VALUE ? "" : BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    /** One page (cur_page, page_size) of list, in the app's paging fields. */
    private static JsonObject page(StubBackend.Request r, JsonArray all) {
        return page(r, all, 1);
    }

    /** The page cur_page of the rows, counting pages from firstPage. */
    private static JsonObject page(StubBackend.Request r, JsonArray all, int firstPage) {
        int cur = number(r.params.get("cur_page"), firstPage);
        int size = number(r.params.get("page_size"), 10);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (cur - firstPage) * size); i < Math.min(all.size(), (cur - firstPage + 1) * size); i++) list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("curPage", cur);
        page.addProperty("countPage", (all.size() + size - 1) / size);
        page.addProperty("pageSize", size);
        page.addProperty("count", all.size());
        page.add("list", list);
        return page;
    }

    private static int number(String value, int otherwise) {
        try {
            int n = Integer.parseInt(value);
            return n > 0 ? n : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
