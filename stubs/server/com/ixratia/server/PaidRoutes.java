package com.ixratia.server;

import static com.ixratia.server.Backend.names;
import static com.ixratia.server.Backend.objects;

import com.google.gson.JsonObject;
import com.ixratia.server.LocalServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The paths of the older API (ApiClient.newsApi(), getLoginNetAPI(), getUserProfileAPI()) that
 * paid columns, articles, references, subscriptions, trades and rights call, worked out from
 * data.json and what the app sent, as Backend does for the live ones.
 * <p>
 * The paid columns (goods), their articles, banners, daily sentences, reference domains and
 * references are under "paid" in data.json; a column's articles are its "posts" there and the
 * "articles" whose goodsId names it. A user has bought a column only once a test granted it
 * (LocalServer.grantRight(userId, goodsId)): every rights check answers "not bought" before, an
 * order stays waiting (or cancelled) and no payment ever pays it. Push subscriptions and favourite
 * references are Backend's marks of the asking user or device.
 */
final class PaidRoutes {
    static final int WAITING = 1, PAID = 3, CANCELLED = 8;
    /** The answer to a new order while the user has a waiting one for the goods (PayOrders in the app). */
    static final int UNFINISHED_ORDER = 21402;

    private PaidRoutes() {
    }

    static void register(Backend b) {
        JsonObject paid = paid(b);
        // the older article page opens a column's posts as articles
        b.index(objects(paid, "posts"), Backend.ARTICLE);
        List<JsonObject> trades = new ArrayList<>();
        for (JsonObject x : objects(paid, "references")) {
            if (x.has("contact")) {
                // the business plan the company gave, a one-page PDF
                b.uploads.put("upload/bp/" + Backend.str(x, "id") + ".pdf", pdf(Backend.str(x, "company") + " business plan"));
            }
        }
        b.routes.put("old/paid/goods/detail", r -> detail(b, goods(b, r.i("id", 0))));
        b.routes.put("old/paid/goods/posts", r -> {
            List<JsonObject> posts = posts(b, goods(b, r.i("goods_id", 0)), p -> true, false);
            return Backend.o("items", posts.stream().limit(Math.max(1, r.i("limit", 3))).map(p -> post(b, p)).collect(Collectors.toList()));
        });
        b.routes.put("old/paid/goods/free", r -> {
            JsonObject g = goods(b, r.i("goods_id", 0));
            List<JsonObject> all = posts(b, g, p -> r.i("is_free", 1) != 1 || names(paid, "free").contains(Backend.str(p, "id")), false);
            return Backend.o("items", after(all, r.s("last_id"), 10).stream().map(p -> post(b, p)).collect(Collectors.toList()));
        });
        b.routes.put("old/paid/goods/rights", r -> Backend.o("has_rights", rights(b, goods(b, r.i("goods_id", 0)))));
        b.routes.put("old/paid/goods/articles", r -> {
            JsonObject g = goods(b, r.i("goods_id", 0));
            List<JsonObject> all = posts(b, g, p -> true, "asc".equals(r.s("sort")));
            int limit = Math.max(1, r.i("limit", 20));
            List<JsonObject> items = after(all, r.s("last_id"), limit).stream()
                    .map(p -> Backend.o("id", Backend.num(p, "id"), "title", Backend.str(p, "title"), "summary", Backend.str(p, "summary"),
                            "cover", b.img("a" + Backend.str(p, "id")), "published_at", date(b.time(p))))
                    .collect(Collectors.toList());
            return Backend.o("items", items, "limit", limit, "total_items", all.size());
        });
        b.routes.put("old/paid/goods/push", r -> push(b, goods(b, r.i("goods_id", 0))));
        b.routes.put("old/paid/goods/push/on", r -> {
            JsonObject g = goods(b, r.i("goods_id", 0));
            b.marks("column_push", b.actor()).put(Backend.str(g, "id"), Backend.now());
            return push(b, g);
        });
        b.routes.put("old/paid/goods/push/off", r -> {
            JsonObject g = goods(b, r.i("goods_id", 0));
            b.marks("column_push", b.actor()).remove(Backend.str(g, "id"));
            return push(b, g);
        });
        b.routes.put("old/paid/banners", r -> objects(paid, "banners").stream().map(x -> {
            String to = x.has("column") ? "g" + Backend.str(x, "column") : x.has("post") ? "a" + Backend.str(x, "post") : Backend.str(x, "page");
            return Backend.o("id", x.has("post") ? Backend.num(x, "post") : 0, "type", Backend.str(x, "type"),
                    "column_id", x.has("column") ? goods(b, Backend.num(x, "column")).get("id") : 0,
                    "url", x.has("page") ? b.base + Backend.str(x, "page") : "", "img", b.img("banner-" + to.replace('/', '-')));
        }).collect(Collectors.toList()));
        b.routes.put("old/paid/sentence", r -> {
            List<JsonObject> all = objects(paid, "sentences");
            if (all.isEmpty()) {
                throw Backend.fail("no sentence today");
            }
            int i = Backend.day(0).getDayOfYear() % all.size();
            JsonObject s = all.get(i);
            JsonObject g = goods(b, Backend.num(s, "goods"));
            return Backend.o("id", i + 1, "date", Backend.day(0).toString(), "tips", Backend.str(s, "tips"), "taboos", Backend.str(s, "author"),
                    "goods_name", Backend.str(g, "name"), "suitable", Backend.num(g, "id"));
        });
        b.routes.put("old/paid/goods/list", r -> objects(paid, "goods").stream().map(g -> detail(b, g)).collect(Collectors.toList()));
        b.routes.put("old/paid/subscriptions", r -> {
            b.self(r);
            List<JsonObject> mine = objects(paid, "goods").stream().filter(g -> rights(b, g)).collect(Collectors.toList());
            int limit = Math.max(1, r.i("limit", 20));
            int page = Math.max(1, r.i("page", 1));
            List<JsonObject> items = mine.stream().skip((long) (page - 1) * limit).limit(limit)
                    .map(g -> Backend.o("goods", detail(b, g))).collect(Collectors.toList());
            return Backend.o("items", items, "limit", limit, "current", page, "total_items", mine.size());
        });
        b.routes.put("old/paid/trades", r -> {
            String uid = Backend.str(b.self(r), "id");
            List<JsonObject> mine = new ArrayList<>(trades);
            mine.removeIf(t -> !Backend.str(t, "userId").equals(uid));
            mine.sort(Comparator.comparingInt((JsonObject t) -> Backend.num(t, "id")).reversed());
            return Backend.o("items", after(mine, r.s("last_id"), Math.max(1, r.i("limit", 20))).stream()
                    .map(t -> trade(b, t)).collect(Collectors.toList()));
        });
        b.routes.put("old/paid/trade/create", r -> {
            String uid = Backend.str(b.self(r), "id");
            JsonObject g = goods(b, r.i("goods_id", 0));
            JsonObject price = g.getAsJsonObject("price");
            if (Backend.num(price, "id") != r.i("price_id", 0)) {
                throw Backend.fail("this price is not on sale");
            }
            if (rights(b, g)) {
                throw Backend.fail("you have already bought " + Backend.str(g, "name"));
            }
            for (JsonObject t : trades) {
                if (Backend.str(t, "userId").equals(uid) && Backend.num(t, "goodsId") == Backend.num(g, "id") && status(b, t) == WAITING) {
                    throw new LocalServer.Fail(UNFINISHED_ORDER, "you have an unfinished order for " + Backend.str(g, "name"));
                }
            }
            JsonObject t = Backend.o("id", b.nextId++, "userId", uid, "goodsId", Backend.num(g, "id"), "priceId", Backend.num(price, "id"),
                    "amount", Backend.str(price, "amount"), "time", Backend.now());
            trades.add(t);
            return Backend.o("id", Backend.str(t, "id"));
        });
        b.routes.put("old/paid/trade/cancel", r -> {
            JsonObject t = waiting(b, trade(b, trades, r));
            t.addProperty("cancelled", true);
            return Backend.o("id", Backend.num(t, "id"), "status", CANCELLED);
        });
        b.routes.put("old/paid/trade/alipay", r -> {
            JsonObject t = waiting(b, trade(b, trades, r));
            JsonObject g = goods(b, Backend.num(t, "goodsId"));
            String no = orderNumber(t);
            // The sign here is only the hex of a Java string hash of the order number and amount,
            // even though sign_type says RSA; Alipay's mobile pay expects an RSA signature of the
            // request parameters made with the merchant's private key, so Alipay would reject
            // these parameters.
            return Backend.o("_input_charset", "utf-8", "body", Backend.str(g, "name"), "notify_url", b.base + "old/paid/trade/notify",
                    "out_trade_no", no, "partner", "2088000000000000", "payment_type", "1", "return_url", b.base + "pages/download",
                    "seller_email", "pay@example.com", "seller_id", "2088000000000000", "service", "mobile.securitypay.pay",
                    "subject", Backend.str(g, "name"), "total_fee", Backend.str(t, "amount"),
                    "sign", Integer.toHexString((no + Backend.str(t, "amount")).hashCode()), "sign_type", "RSA");
        });
        b.routes.put("old/paid/trade/wxpay", r -> {
            JsonObject t = waiting(b, trade(b, trades, r));
            String no = orderNumber(t);
            String nonce = Long.toHexString(b.random.nextLong());
            // The sign here is only the upper-case hex of a Java string hash of the order number
            // and nonce, and prepayid is built from the order number; WeChat Pay's APP payment
            // expects a sign over the sorted parameters made with the merchant key, and a prepayid
            // issued by its unified order call.
            return Backend.o("trade_type", "APP", "parameters", Backend.o("appid", "wx_local_app", "partnerid", "1900000109",
                    "prepayid", "wx" + no, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(Backend.now() / 1000),
                    "sign", Integer.toHexString((no + nonce).hashCode()).toUpperCase()));
        });
        b.routes.put("old/paid/trade/status", r -> trade(b, trade(b, trades, r)));
        b.routes.put("old/paid/domains", r -> Backend.o("items", objects(paid, "domains").stream().limit(Math.max(1, r.i("limit", 20)))
                .map(d -> domain(b, d)).collect(Collectors.toList())));
        b.routes.put("old/paid/domain/subscribe", r -> {
            JsonObject d = domain(b, paid, r.i("id", 0));
            b.marks("domain_push", b.actor()).put(Backend.str(d, "id"), Backend.now());
            return domain(b, d);
        });
        b.routes.put("old/paid/domain/unsubscribe", r -> {
            JsonObject d = domain(b, paid, r.i("id", 0));
            b.marks("domain_push", b.actor()).remove(Backend.str(d, "id"));
            return domain(b, d);
        });
        b.routes.put("old/paid/references", r -> {
            int domain = domain(b, paid, r.i("domain_id", 0)).get("id").getAsInt();
            List<JsonObject> all = references(b).stream().filter(x -> Backend.num(x, "domain") == domain).collect(Collectors.toList());
            return Backend.o("items", after(all, r.s("last_id"), Math.max(1, r.i("limit", 20))).stream()
                    .map(x -> reference(b, x)).collect(Collectors.toList()));
        });
        b.routes.put("old/paid/reference/notice", r -> {
            List<JsonObject> all = references(b);
            // the references the app has not counted yet (newest first); the most favourited of them is the hottest
            List<JsonObject> fresh = all.subList(0, Math.max(0, Math.min(all.size(), all.size() - Math.max(0, r.i("total", 0)))));
            JsonObject hot = fresh.stream().max(Comparator.comparingInt(x -> b.count("reference_fav", Backend.str(x, "id")))).orElse(null);
            return Backend.o("published_post_tovc_total", all.size(), "hotest_company_name", Backend.str(hot, "company"),
                    "hotest_company_id", Backend.num(hot, "id"), "contact_num", hot == null ? 0 : b.count("reference_fav", Backend.str(hot, "id")));
        });
        b.routes.put("old/paid/reference/favorites", r -> {
            b.self(r);
            LinkedHashMap<String, Long> favs = b.marks("reference_fav", b.actor());
            List<JsonObject> mine = references(b).stream().filter(x -> favs.containsKey(Backend.str(x, "id")))
                    .sorted(Comparator.comparingLong((JsonObject x) -> favs.get(Backend.str(x, "id"))).reversed())
                    .collect(Collectors.toList());
            return Backend.o("items", after(mine, r.s("last_id"), Math.max(1, r.i("limit", 20))).stream()
                    .map(x -> Backend.o("id", Backend.num(x, "id"), "favoritable_id", Backend.num(x, "id"), "favoritable_type", "post_tovc",
                            "created_at", date(favs.get(Backend.str(x, "id"))), "post_tovc", reference(b, x)))
                    .collect(Collectors.toList()));
        });
        b.routes.put("old/paid/reference/favorite", r -> {
            b.self(r);
            String id = Backend.str(reference(b, r.s("id")), "id");
            LinkedHashMap<String, Long> favs = b.marks("reference_fav", b.actor());
            if (favs.remove(id) == null) {
                favs.put(id, Backend.now());
            }
            return Backend.o("id", Integer.parseInt(id), "favorites_count", b.count("reference_fav", id), "is_favorite", favs.containsKey(id));
        });
        b.routes.put("old/paid/reference/favorite/status", r -> {
            String id = Backend.str(reference(b, r.s("id")), "id");
            return Backend.o("id", Integer.parseInt(id), "favorites_count", b.count("reference_fav", id),
                    "is_favorite", b.marks("reference_fav", b.actor()).containsKey(id));
        });
        b.routes.put("old/paid/reference/detail", r -> referenceDetail(b, reference(b, r.s("id"))));
        b.routes.put("old/paid/reference/bp/email", r -> {
            b.self(r);
            JsonObject x = reference(b, r.s("id"));
            if (!rights(b, x) || !x.has("contact")) {
                throw Backend.fail("this business plan is for members");
            }
            b.marks("reference_bp_mail", b.actor()).put(Backend.str(x, "id"), Backend.now());
            return Backend.o("id", Backend.num(x, "id"));
        });
        // the reader's record of the reference service under "readers" (institution, role and its assistant);
        // has_tovc_rights is a paid right, set only by a test's grant of "tovc"
        b.routes.put("old/paid/user/current", r -> {
            String id = Backend.str(b.self(r), "id");
            JsonObject x = objects(paid, "readers").stream().filter(p -> Backend.str(p, "userId").equals(id)).findFirst()
                    .orElse(new JsonObject()).deepCopy();
            x.remove("userId");
            x.addProperty("has_tovc_rights", rights(b, Backend.o("id", "tovc")));
            if (x.has("role")) {
                JsonObject server = x.getAsJsonObject("role").getAsJsonObject("server");
                server.addProperty("avatar_url", b.img("u" + Backend.str(server, "id")));
            }
            return x;
        });
    }

    static JsonObject paid(Backend b) {
        return b.data.has("paid") ? b.data.getAsJsonObject("paid") : new JsonObject();
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** The items after the one whose id is lastId (all of them for an empty lastId), at most limit. */
    static List<JsonObject> after(List<JsonObject> all, String lastId, int limit) {
        int from = 0;
        if (!lastId.isEmpty()) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (Backend.str(all.get(i), "id").equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static JsonObject goods(Backend b, int id) {
        return objects(paid(b), "goods").stream().filter(g -> Backend.num(g, "id") == id).findFirst()
                .orElseThrow(() -> Backend.fail("column " + id + " not found"));
    }

    /**
     * Whether the asking user has bought the column, or may read the reference in full: only a
     * test's grant of its id makes it so.
     */
    static boolean rights(Backend b, JsonObject g) {
        return b.req.userId != null && LocalServer.RIGHTS.contains(b.req.userId + "/" + Backend.str(g, "id"));
    }

    /** The column's articles, newest first (oldest first when asc). */
    static List<JsonObject> posts(Backend b, JsonObject g, Predicate<JsonObject> keep, boolean asc) {
        int id = Backend.num(g, "id");
        List<JsonObject> all = new ArrayList<>();
        b.list("articles").stream().filter(a -> Backend.num(a, "goodsId") == id).forEach(all::add);
        objects(paid(b), "posts").stream().filter(p -> Backend.num(p, "goodsId") == id).forEach(all::add);
        all.removeIf(keep.negate());
        Comparator<JsonObject> byTime = Comparator.comparingLong(b::time);
        all.sort(asc ? byTime : byTime.reversed());
        return all;
    }

    static JsonObject post(Backend b, JsonObject p) {
        String id = Backend.str(p, "id");
        return Backend.o("id", Integer.parseInt(id), "goods_id", Backend.num(p, "goodsId"), "title", Backend.str(p, "title"),
                "summary", Backend.str(p, "summary"), "cover", b.img("a" + id), "published_at", date(b.time(p)));
    }

    static JsonObject price(JsonObject g) {
        JsonObject p = g.getAsJsonObject("price");
        return Backend.o("id", Backend.num(p, "id"), "goods_id", Backend.num(g, "id"), "amount", Backend.str(p, "amount"),
                "description", Backend.str(p, "description"));
    }

    /**
     * The column as the app reads it, both as a goods detail and as a goods of a list: its texts,
     * covers, validity, price, whether the user bought it, its article count and newest article.
     */
    static JsonObject detail(Backend b, JsonObject g) {
        String id = Backend.str(g, "id");
        List<JsonObject> posts = posts(b, g, p -> true, false);
        boolean bought = rights(b, g);
        return Backend.o("id", Backend.num(g, "id"), "name", Backend.str(g, "name"), "name_mobile", Backend.str(g, "name"),
                "type", Backend.str(g, "type"), "type_value", Backend.str(g, "typeValue"), "description", Backend.str(g, "description"),
                "brief_intro", Backend.str(g, "brief"), "producer_intro", Backend.str(g, "producer"),
                "detail_cover", b.img("g" + id), "list_cover", b.img("gl" + id),
                "valid_at", Backend.str(g, "validAt"), "unvalid_at", Backend.str(g, "unvalidAt"),
                "has_rights", bought, "is_subscribe", bought,
                "goods_config", Backend.o("goods_detail_bg", Backend.str(g, "bg"), "goods_intro", Backend.str(g, "intro"),
                        "author_intro", Backend.str(g, "authorIntro"), "suit_for", Backend.str(g, "suitFor"),
                        "subscription_notice", Backend.str(g, "notice")),
                "prices_current", List.of(price(g)),
                "counters", Backend.o("published_post_total", posts.size()),
                "posts", posts.stream().limit(1).map(p -> post(b, p)).collect(Collectors.toList()));
    }

    static JsonObject push(Backend b, JsonObject g) {
        return Backend.o("is_subscribe", b.marks("column_push", b.actor()).containsKey(Backend.str(g, "id")));
    }

    /** The asking user's order the request names. */
    static JsonObject trade(Backend b, List<JsonObject> trades, Req r) {
        String uid = Backend.str(b.self(r), "id");
        return trades.stream().filter(t -> Backend.str(t, "id").equals(r.s("id")) && Backend.str(t, "userId").equals(uid)).findFirst()
                .orElseThrow(() -> Backend.fail("order " + r.s("id") + " not found"));
    }

    static JsonObject waiting(Backend b, JsonObject t) {
        if (status(b, t) != WAITING) {
            throw Backend.fail("order " + Backend.str(t, "id") + " is not waiting for payment");
        }
        return t;
    }

    /** Cancelled, paid once the user has the column (a test's grant), else waiting: no payment here pays it. */
    static int status(Backend b, JsonObject t) {
        if (t.has("cancelled")) {
            return CANCELLED;
        }
        return LocalServer.RIGHTS.contains(Backend.str(t, "userId") + "/" + Backend.num(t, "goodsId")) ? PAID : WAITING;
    }

    static String orderNumber(JsonObject t) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(t.get("time").getAsLong())) + Backend.str(t, "id");
    }

    static JsonObject trade(Backend b, JsonObject t) {
        JsonObject g = goods(b, Backend.num(t, "goodsId"));
        int status = status(b, t);
        return Backend.o("id", Backend.num(t, "id"), "goods_id", Backend.num(g, "id"), "goods_price_id", Backend.num(t, "priceId"),
                "business_id", orderNumber(t), "created_at", date(t.get("time").getAsLong()), "amount", Backend.str(t, "amount"),
                "status", status, "status_value", status == PAID ? "Paid" : status == CANCELLED ? "Cancelled" : "Waiting for payment",
                "goods", Backend.o("id", Backend.num(g, "id"), "name", Backend.str(g, "name"), "detail_cover", b.img("g" + Backend.str(g, "id")),
                        "valid_at", Backend.str(g, "validAt"), "unvalid_at", Backend.str(g, "unvalidAt"),
                        "type_value", Backend.str(g, "typeValue"), "description", Backend.str(g, "description")));
    }

    static JsonObject domain(Backend b, JsonObject paid, int id) {
        return objects(paid, "domains").stream().filter(d -> Backend.num(d, "id") == id).findFirst()
                .orElseThrow(() -> Backend.fail("domain " + id + " not found"));
    }

    static JsonObject domain(Backend b, JsonObject d) {
        return Backend.o("id", Backend.num(d, "id"), "name", Backend.str(d, "name"),
                "is_subscribe", b.marks("domain_push", b.actor()).containsKey(Backend.str(d, "id")));
    }

    /** The references, newest first. */
    static List<JsonObject> references(Backend b) {
        List<JsonObject> all = objects(paid(b), "references");
        all.sort(Comparator.comparingLong(b::time).reversed());
        return all;
    }

    static JsonObject reference(Backend b, String id) {
        return references(b).stream().filter(x -> Backend.str(x, "id").equals(id)).findFirst()
                .orElseThrow(() -> Backend.fail("reference " + id + " not found"));
    }

    static JsonObject reference(Backend b, JsonObject x) {
        String id = Backend.str(x, "id");
        return Backend.o("id", Backend.num(x, "id"), "post_id", id, "secret_days_num", Backend.num(x, "secretDays"),
                "published_at", date(b.time(x)), "state", "published",
                "post", Backend.o("id", Backend.num(x, "id"), "title", Backend.str(x, "title"), "summary", Backend.str(x, "summary"),
                        "cover", b.img("r" + id), "company_info", Backend.o("name", Backend.str(x, "company"), "brief", Backend.str(x, "brief"),
                                "fund_status", Backend.str(x, "fundStatus"), "logo", b.img("c" + id))));
    }

    /**
     * The reference as its page reads it: header, author, the company with its links; the full
     * text, the company's contact and its business plan only to a reader with the right, the
     * summary to the others.
     */
    static JsonObject referenceDetail(Backend b, JsonObject x) {
        String id = Backend.str(x, "id");
        boolean right = rights(b, x);
        boolean bp = right && x.has("contact");
        JsonObject u = b.users.get(Backend.str(x, "authorId"));
        JsonObject contact = x.has("contact") ? x.getAsJsonObject("contact") : null;
        return Backend.o("id", id, "post_id", id, "state", "published", "published_at", date(b.time(x)),
                "content", right ? Backend.str(x, "content") : "<p>" + Backend.str(x, "summary") + "</p><p>This report is for members.</p>",
                "bp", bp ? b.base + "upload/bp/" + id + ".pdf" : null,
                "post", Backend.o("id", Backend.num(x, "id"), "title", Backend.str(x, "title"), "summary", Backend.str(x, "summary"),
                        "cover", b.img("r" + id),
                        "user", u == null ? null : Backend.o("id", Backend.num(u, "id"), "name", Backend.str(u, "nickName"),
                                "introduction", Backend.str(u, "briefIntro"), "avatar_url", b.face(u), "tovc_avatar_url", b.face(u),
                                "tovc_title", Backend.str(u, "label"), "tovc_brief_intro", Backend.str(u, "briefIntro"),
                                "tovc_intro", Backend.str(u, "briefIntro")),
                        "company_contact_info", right ? contact : null),
                "company_info", Backend.o("id", "c" + id, "name", Backend.str(x, "company"), "intro", Backend.str(x, "brief"),
                        "logo", b.img("c" + id), "hasRightCompany", bp ? 1 : 0,
                        "open_ct_url", "investor://company/r" + id, "download_ct_url", b.base + "pages/download?reference=" + id),
                "audios", x.has("audio") ? List.of(Backend.o("id", Backend.num(x, "id"), "title", Backend.str(x, "audio"),
                        "url", b.base + "audio/r" + id + ".wav", "url_64", b.base + "audio/r" + id + ".wav",
                        "duration", LocalServer.AUDIO_SECONDS, "filesize", 44 + LocalServer.AUDIO_SECONDS * 8000 * 2)) : null);
    }

    /** A one-page PDF showing the text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 40 760 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        offsets.forEach(o -> out.append(String.format("%010d 00000 n \n", o)));
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }
}
