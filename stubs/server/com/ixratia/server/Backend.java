package com.ixratia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ixratia.server.LocalServer.Fail;
import com.ixratia.server.LocalServer.Req;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stands in for the app's backend services: every endpoint of the Retrofit interfaces in
 * com.ixratia.api.service, worked out from data.json and from what the app sent. State (users,
 * tokens, comments, likes, collects, follows, reads, sign-ins, uploads) lives in memory.
 */
final class Backend {
    interface Handler {
        Object handle(Req r);
    }

    static final int ARTICLE = 10, FLASH = 20, INVEST = 80, THEME = 2000, TOPIC = 5000, DISCUSSION = 6000, USER = 1;

    final Map<String, Handler> routes = new HashMap<>();
    final JsonObject data;
    final long t0 = System.currentTimeMillis();
    final Map<String, JsonObject> items = new HashMap<>();
    final Map<String, Integer> kinds = new HashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> sent = new HashMap<>();          // phone -> code callback
    final Map<String, String> checkCodes = new HashMap<>();    // check code -> user id
    final Map<String, String> krCodes = new HashMap<>();       // pending WeChat id by krCode
    final Map<String, LinkedHashMap<String, Long>> marks = new HashMap<>();
    final Map<String, LinkedHashMap<String, Long>> reads = new HashMap<>();
    final Map<String, TreeSet<LocalDate>> signs = new HashMap<>();
    final Map<String, Integer> points = new HashMap<>();
    final Map<String, Long> seen = new HashMap<>();            // "list|user" -> time last listed
    final Map<String, String> state = new HashMap<>();         // identities, push ids, popups, agreements
    final Map<String, Map<String, String>> votes = new HashMap<>();
    final Map<String, Integer> searches = new HashMap<>();
    final Set<String> deleted = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> dots = new ArrayList<>();
    final Random random = new Random();
    int nextId = 900100;
    String base;
    Req req;

    Backend(JsonObject data) {
        this.data = data;
        index("articles", ARTICLE);
        index("newsflashes", FLASH);
        index("topics", TOPIC);
        index("themes", THEME);
        index("invests", INVEST);
        index("discussions", DISCUSSION);
        for (JsonObject u : list("users")) {
            users.put(str(u, "id"), u.deepCopy());
        }
        for (JsonObject c : list("comments")) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("time", time(c));
            comments.add(copy);
        }
        routes();
        OlderNewsRoutes.register(this);
        OlderArticleRoutes.register(this);
        PaidRoutes.register(this);
        OlderLoginRoutes.register(this);
    }

    void index(String key, int kind) {
        index(list(key), kind);
    }

    void index(List<JsonObject> objects, int kind) {
        for (JsonObject o : objects) {
            o.addProperty("time", time(o));
            items.put(str(o, "id"), o);
            kinds.put(str(o, "id"), kind);
        }
    }

    JsonElement call(Handler h, Req r, String base) {
        this.base = base;
        this.req = r;
        String uid = r.token == null ? null : tokens.get(r.token);
        r.userId = uid != null && users.containsKey(uid) ? uid : null;
        return j(h.handle(r));
    }

    void routes() {
        Map<String, Handler> m = routes;
        // HomeApi
        m.put("mis/dailyword", r -> dailyWord(day(0)));
        m.put("mis/nav/home/subnav/recom", this::feedBanner);
        m.put("mis/nav/home/subnav/flow", this::feedFlow);
        m.put("mis/sys/config", r -> config());
        m.put("mis/nav/home/subnav/stationList", r -> o("stationList", list("stations")));
        m.put("mis/sys/trackPoint", this::redPoint);
        m.put("mis/nav/me/recom", r -> o("banner", banners("me").stream().findFirst().orElse(null)));
        m.put("mis/sys/app/update", this::update);
        m.put("mis/sys/popup", this::popups);
        m.put("mis/sys/popup/record", this::popupRecord);
        m.put("mis/nav/home/subnav", this::feedList);
        // ContentApi, FoundApi, TopicFeedService
        m.put("mis/nav/home/theme/firstClassList", this::themeFirstClass);
        m.put("mis/nav/home/theme/secondClassList", this::themeSecondClass);
        m.put("mis/nav/copartner/flow", r -> investList(r, v -> true));
        m.put("mis/nav/copartner/del", this::investDelete);
        m.put("mis/nav/copartner/detail", r -> investOut(item(r.s("feedId"), INVEST)));
        m.put("mis/page/article", this::article);
        m.put("mis/page/article/recom", this::articleSuggest);
        m.put("mis/page/discussion", this::discussion);
        m.put("mis/page/discussion/recom", this::discussionSuggest);
        m.put("mis/page/vote", this::discussion);
        m.put("mis/page/vote/recom", this::discussionSuggest);
        m.put("mis/sns/vote/record", this::vote);
        m.put("push/stash/getui", r -> o("getuiid", put("getui|" + r.device, r.s("getuiid"))));
        m.put("mis/page/theme", this::themeDetail);
        m.put("mis/page/theme/flow", this::themeFlow);
        m.put("mis/page/newsflash", this::flashDetail);
        m.put("mis/page/newsflash/recom", this::flashSuggest);
        m.put("mis/dailyword/list", this::dailyWordList);
        m.put("mis/nav/home/topic/firstClassList", this::topicList);
        m.put("mis/page/topic/recom", this::topicRecom);
        // SearchService
        m.put("mis/nav/search/recom", this::searchRecom);
        m.put("mis/nav/search/hotword", this::hotWords);
        m.put("mis/nav/search/result", this::searchAll);
        m.put("mis/nav/search/topicList", this::searchTopics);
        m.put("mis/nav/search/resultbytype", this::searchByType);
        // SocialService, BehaviorApi
        m.put("mis/sns/praise/widget", r -> o("statPraise", toggle("praise", need(r, "praiseId"), r), "hasPraise", has("praise", r.s("praiseId"))));
        m.put("mis/sns/praise/comment", r -> o("statPraise", toggle("praise", comment(r.s("praiseId")).get("id").getAsString(), r)));
        m.put("mis/sns/collect", r -> o("statCollect", toggle("collect", need(r, "collectId"), r), "hasCollect", has("collect", r.s("collectId"))));
        m.put("mis/sns/follow", r -> o("statFollow", toggle("follow", need(r, "followId"), r), "hasFollow", has("follow", r.s("followId"))));
        m.put("mis/sns/follow/batchStatus", this::followStatus);
        m.put("mis/sns/share", this::share);
        m.put("assist/oss/upload", this::uploadFile);
        m.put("mis/page/comment/list", this::commentList);
        m.put("mis/sns/comment/widget", this::commentWidget);
        m.put("mis/sns/comment/reply", this::commentReply);
        m.put("mis/sns/comment/del", this::commentDelete);
        m.put("mis/page/comment/detail", this::commentDetail);
        m.put("mis/startup/identity/query", r -> o("identity", state.getOrDefault("identity|" + actor(), "")));
        m.put("mis/startup/theme/list", r -> o("themeClassList", themeClasses(), "themeList", themeList(t -> true)));
        m.put("mis/startup/upload", this::uploadIdentity);
        m.put("mis/me/copartner/flow", r -> investList(r, v -> str(v, "userId").equals(who(r))));
        // PersonalApi
        m.put("mis/me/message", this::messages);
        m.put("mis/me/dynamic", this::dynamics);
        m.put("mis/me/article", this::authorArticles);
        m.put("mis/me/collect", this::collectList);
        m.put("mis/me/comment/replyMe", r -> myComments(r, true));
        m.put("mis/me/comment/meSend", r -> myComments(r, false));
        m.put("mis/me/fans", this::fans);
        m.put("mis/me/browse/records", this::readRecords);
        m.put("mus/user/mod", this::updateUser);
        m.put("mis/user/info", this::userInfo);
        m.put("mis/user/getSignIn", this::signDetail);
        m.put("mis/user/signIn", this::signIn);
        m.put("pp/api/startpage/agreement", r -> o("confirm", put("agree|" + actor(), r.s("confirm"))));
        // AccountApi
        m.put("mus/verifycode/app/mobile", r -> o("verifyCodeCallback", sendCode(r.s("mobileNo"))));
        m.put("mus/verifycode/app/userid", r -> o("verifyCodeCallback", sendCode(str(user(r.s("userId")), "phone"))));
        m.put("mus/bind/checkVerify", this::checkCode);
        m.put("mus/login/byMobileCode", this::login);
        m.put("mus/bind/mobile/modify", this::modifyPhone);
        m.put("mus/bind/wechat/do", this::bindWeChat);
        m.put("mus/bind/wechat/undo", r -> {
            self(r).remove("wechat");
            return bindInfo(self(r));
        });
        m.put("mus/user/bind", r -> bindInfo(user(r.s("userId"))));
        m.put("mus/krcode/bind/byMobile", this::bindPhone);
        m.put("mus/logout", r -> {
            // the app sends its user id: it clears its own token before the request goes out
            String uid = r.userId != null ? r.userId : r.s("userId");
            tokens.values().removeIf(u -> u.equals(uid));
            return o("logout", !uid.isEmpty());
        });
        m.put("mus/login/byWechatCode", this::weChatLogin);
        m.put("mus/user/base", r -> userBase(user(r.s("userId")), null));
        // DotApi
        m.put("point/stat/v2", this::dot);
    }

    // ---- data helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], j(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonElement j(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(j(x));
            }
            return a;
        }
        return v == null ? new JsonObject() : new JsonPrimitive(String.valueOf(v));
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static int num(JsonObject o, String k) {
        return o == null || !o.has(k) ? 0 : o.get(k).getAsInt();
    }

    /** The objects of o's array under key; none when o has no such key. */
    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) {
            o.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    /** The strings of o's array under key; none when o has no such key. */
    static List<String> names(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key)) {
            o.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    List<JsonObject> list(String key) {
        return objects(data, key);
    }

    long time(JsonObject o) {
        return o.has("time") ? o.get("time").getAsLong() : t0 - num(o, "minutesAgo") * 60000L;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static LocalDate day(int back) {
        return LocalDate.now().minusDays(back);
    }

    static long dayStart(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    String need(Req r, String key) {
        if (r.s(key).isEmpty()) {
            throw fail(key + " is missing");
        }
        return r.s(key);
    }

    String put(String key, String value) {
        state.put(key, value);
        return value;
    }

    String img(String name) {
        return base + "img/" + name + ".png";
    }

    List<JsonObject> sorted(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>(in);
        out.sort(Comparator.comparingLong(this::time).reversed());
        return out;
    }

    JsonObject item(String id, int kind) {
        JsonObject o = items.get(id);
        if (o == null || kinds.get(id) != kind || deleted.contains(id)) {
            throw fail("content " + id + " not found");
        }
        return o;
    }

    int kind(String id) {
        return users.containsKey(id) ? USER : kinds.getOrDefault(id, 0);
    }

    String title(String id) {
        return users.containsKey(id) ? str(users.get(id), "nickName") : str(items.get(id), "title");
    }

    String route(String id) {
        switch (kind(id)) {
            case ARTICLE: return "detail_article?itemId=" + id;
            case FLASH: return "detail_newsflash?itemId=" + id;
            case TOPIC: return "detail_topic?itemId=" + id;
            case THEME: return "detail_theme?itemId=" + id;
            case INVEST: return "detail_conpartner?itemId=" + id;
            case USER: return "detail_author?userId=" + id;
            default: return "webview?url=" + base + "discussion.html?id=" + id;
        }
    }

    /** Paging shared by every list: pageEvent 1 continues from pageCallback, anything else starts over. */
    <T> List<T> page(Req r, List<T> all, JsonObject out) {
        int size = Math.max(1, r.i("pageSize", Math.max(1, all.size())));
        int from = 0;
        if (r.i("pageEvent", 0) == 1) {
            try {
                from = Math.min(all.size(), Math.max(0, Integer.parseInt(r.s("pageCallback"))));
            } catch (NumberFormatException e) {
                from = all.size();
            }
        }
        int to = Math.min(all.size(), from + size);
        out.addProperty("pageCallback", to < all.size() ? String.valueOf(to) : "");
        out.addProperty("hasNextPage", to < all.size() ? 1 : 0);
        return new ArrayList<>(all.subList(from, to));
    }

    JsonObject paged(Req r, String key, List<?> all) {
        JsonObject out = new JsonObject();
        out.add(key, j(page(r, all, out)));
        return out;
    }

    // ---- who is asking ----

    String actor() {
        return req.userId != null ? req.userId : "d:" + req.device;
    }

    JsonObject user(String id) {
        JsonObject u = users.get(id);
        if (u == null) {
            throw fail("user " + id + " not found");
        }
        return u;
    }

    JsonObject self(Req r) {
        if (r.userId == null) {
            // a token the server doesn't know (logged out elsewhere, or from before a restart) has expired
            throw r.token == null || r.token.isEmpty() ? fail("please log in first")
                    : new Fail(99, "login has expired, please log in again");
        }
        if (!r.s("userId").isEmpty() && !r.s("userId").equals(r.userId)) {
            throw fail("not allowed for another user");
        }
        return users.get(r.userId);
    }

    /** Whose list: the userId sent, else the caller. */
    String who(Req r) {
        return r.s("userId").isEmpty() ? actor() : r.s("userId");
    }

    String face(JsonObject u) {
        return str(u, "faceUrl").isEmpty() ? img("u" + str(u, "id")) : str(u, "faceUrl");
    }

    // ---- likes, collects, follows, reads ----

    LinkedHashMap<String, Long> marks(String kind, String who) {
        return marks.computeIfAbsent(kind + "|" + who, k -> new LinkedHashMap<>());
    }

    int has(String kind, String id) {
        return marks(kind, actor()).containsKey(id) ? 1 : 0;
    }

    int count(String kind, String id) {
        int n = 0;
        for (Map.Entry<String, LinkedHashMap<String, Long>> e : marks.entrySet()) {
            if (e.getKey().startsWith(kind + "|") && e.getValue().containsKey(id)) {
                n++;
            }
        }
        return n;
    }

    /** event 1 sets the mark, 0 clears it; answers the item's new count. */
    int toggle(String kind, String id, Req r) {
        if (kind(id) == 0 && !id.matches("\\d+")) {
            throw fail("content " + id + " not found");
        }
        LinkedHashMap<String, Long> m = marks(kind, actor());
        m.remove(id);
        if (r.i("event", 1) == 1) {
            m.put(id, now());
        }
        return count(kind, id);
    }

    void read(String id) {
        LinkedHashMap<String, Long> m = reads.computeIfAbsent(actor(), k -> new LinkedHashMap<>());
        m.remove(id);
        m.put(id, now());
    }

    int readCount(String id) {
        return (int) reads.values().stream().filter(m -> m.containsKey(id)).count();
    }

    static <T> List<T> newestFirst(Map<T, Long> m) {
        List<T> keys = new ArrayList<>(m.keySet());
        Collections.reverse(keys);
        return keys;
    }

    // ---- shapes ----

    JsonObject articleMaterial(JsonObject a, int templateType) {
        String id = str(a, "id");
        JsonObject theme = items.get(str(a, "theme"));
        return o("itemId", id, "templateType", templateType, "widgetTitle", str(a, "title"), "widgetImage", img("a" + id),
                "widgetContent", str(a, "summary"), "authorName", title(str(a, "authorId")), "publishTime", time(a),
                "statCollect", count("collect", id), "statRead", readCount(id), "statPraise", count("praise", id),
                "statComment", String.valueOf(commentCount(id)), "themeName", str(theme, "title"),
                "mark", num(a, "goodsId") > 0 ? "Members" : null, "hasBlank", 0, "title", str(a, "title"), "image", img("a" + id));
    }

    JsonObject feedItem(String id, int type, int templateType, JsonObject material) {
        return o("itemId", id, "itemType", type, "route", route(id), "templateType", String.valueOf(templateType),
                "templateMaterial", material);
    }

    JsonObject articleFeed(JsonObject a) {
        int tt = Math.max(1, num(a, "templateType"));
        return feedItem(str(a, "id"), ARTICLE, tt, articleMaterial(a, tt));
    }

    List<String> topicArticles(JsonObject t) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("articles")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    JsonObject topicMaterial(JsonObject t) {
        String id = str(t, "id");
        int n = topicArticles(t).size();
        return o("itemId", id, "templateType", 3, "widgetTitle", str(t, "title"), "widgetImage", img("t" + id),
                "widgetContent", str(t, "summary"), "categoryTitle", str(t, "title"), "categoryImage", img("t" + id),
                "publishTime", time(t), "statUpdate", n, "statUpdateFormat", n + " articles", "statRead", readCount(id),
                "statCollect", count("collect", id), "title", str(t, "title"), "image", img("t" + id));
    }

    List<JsonObject> themeArticles(String themeId) {
        return sorted(list("articles")).stream().filter(a -> str(a, "theme").equals(themeId)).collect(Collectors.toList());
    }

    JsonObject themeMaterial(JsonObject th) {
        String id = str(th, "id");
        List<JsonObject> arts = themeArticles(id);
        List<JsonObject> widgets = arts.stream().limit(2).map(a -> o("widgetId", str(a, "id"), "widgetTitle", str(a, "title"),
                "route", route(str(a, "id")), "authorName", title(str(a, "authorId")), "publishTime", time(a))).collect(Collectors.toList());
        return o("itemId", id, "templateType", 1, "categoryTitle", str(th, "title"), "categoryImage", img("th" + id),
                "widgetTitle", str(th, "title"), "widgetImage", img("th" + id), "widgetContent", str(th, "desc"),
                "statUpdate", arts.size(), "statUpdateFormat", arts.size() + " articles", "followTitle", has("follow", id) == 1 ? "Following" : "Follow",
                "widgetList", widgets, "publishTime", arts.isEmpty() ? time(th) : time(arts.get(0)));
    }

    JsonObject flashFeed(JsonObject f) {
        String id = str(f, "id");
        String art = str(f, "articleId");
        JsonObject related = art.isEmpty() ? null : o("widgetId", art, "widgetTitle", title(art), "widgetImage", img("a" + art), "route", route(art));
        return feedItem(id, FLASH, 1, o("itemId", id, "widgetTitle", str(f, "title"), "widgetContent", str(f, "content"),
                "publishTime", time(f), "sourceUrlRoute", art.isEmpty() ? null : route(art), "hasRed", now() - time(f) < 1800000L ? 1 : 0,
                "statComment", commentCount(id), "relevantArticle", related));
    }

    JsonObject themeOut(JsonObject th) {
        String id = str(th, "id");
        int followers = count("follow", id);
        int pace = (int) themeArticles(id).stream().filter(a -> now() - time(a) < 86400000L).count();
        return o("categoryId", id, "categoryTitle", str(th, "title"), "categoryImage", img("th" + id), "categoryNick", str(th, "nick"),
                "categoryType", 2, "statFollow", followers, "statFollowFormat", followers + " followers", "hasFollow", has("follow", id),
                "isChecked", has("follow", id) == 1, "latestPace", pace, "latestPaceFormat", pace + " today",
                "itemId", id, "itemType", THEME, "route", route(id), "templateMaterial", themeMaterial(th),
                "identity", state.get("identity|" + actor()));
    }

    JsonObject bannerOut(JsonObject b) {
        String id = str(b, "itemId");
        return o("itemType", num(b, "itemType"), "itemId", id, "route", route(id),
                "templateMaterial", o("itemId", id, "templateType", 3, "widgetTitle", title(id), "widgetImage", img("b" + id)));
    }

    List<JsonObject> banners(String channel) {
        return list("banners").stream().filter(b -> str(b, "channel").equals(channel) && kind(str(b, "itemId")) != 0)
                .map(this::bannerOut).collect(Collectors.toList());
    }

    JsonObject relate(String id) {
        return o("widgetImage", img("a" + id), "widgetTitle", title(id), "itemId", id, "route", route(id),
                "isRead", reads.getOrDefault(actor(), new LinkedHashMap<>()).containsKey(id), "isAd", false,
                "author", title(str(items.get(id), "authorId")));
    }

    // ---- home ----

    Object feedList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("channels")) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("subnavType", Math.max(1, num(c, "subnavType")));
            out.add(copy);
        }
        String local = r.s("localSiteId");
        list("stations").stream().filter(s -> str(s, "stationId").equals(local)).findFirst().ifPresent(s ->
                out.add(o("subnavId", local, "subnavName", r.s("localSiteName").isEmpty() ? str(s, "stationName") : r.s("localSiteName"),
                        "subnavNick", str(s, "stationNick"), "subnavType", 2, "hasRecom", 0, "route", "nav_station?subnavId=" + local)));
        return o("subnavList", out);
    }

    JsonObject channel(String id) {
        return list("channels").stream().filter(c -> str(c, "subnavId").equals(id)).findFirst().orElse(null);
    }

    Object feedBanner(Req r) {
        JsonObject ch = channel(r.s("subnavId"));
        return o("bannerList", banners(ch == null ? "59" : str(ch, "subnavId")));
    }

    /** Articles of the channel (station when subnavType is 2); the recommend channel mixes in topics; the flash channel lists news flashes. */
    Object feedFlow(Req r) {
        String id = r.s("subnavId");
        JsonObject ch = channel(id);
        List<JsonObject> all = new ArrayList<>();
        if (ch != null && (str(ch, "route").startsWith("nav_newsflash") || str(ch, "subnavNick").equals("newsflash"))) {
            sorted(list("newsflashes")).forEach(f -> all.add(flashFeed(f)));
        } else if (r.i("subnavType", 1) == 2) {
            sorted(list("articles")).stream().filter(a -> str(a, "station").equals(id)).forEach(a -> all.add(articleFeed(a)));
        } else if (ch == null || str(ch, "subnavNick").equals("recommend")) {
            List<JsonObject> topics = sorted(list("topics"));
            int t = 0;
            for (JsonObject a : sorted(list("articles"))) {
                all.add(articleFeed(a));
                if (all.size() % 6 == 5 && t < topics.size()) {
                    JsonObject topic = topics.get(t++);
                    all.add(feedItem(str(topic, "id"), TOPIC, 3, topicMaterial(topic)));
                }
            }
        } else {
            sorted(list("articles")).stream().filter(a -> str(a, "channel").equals(id)).forEach(a -> all.add(articleFeed(a)));
        }
        JsonObject out = new JsonObject();
        List<JsonObject> page = page(r, all, out);
        out.add("itemList", j(page));
        out.addProperty("refreshResult", page.size());
        return out;
    }

    JsonObject dailyWord(LocalDate d) {
        List<JsonObject> words = list("dailywords");
        int i = (int) Math.floorMod(d.toEpochDay(), (long) words.size());
        JsonObject w = words.get(i);
        return o("column", "Word of the day", "id", String.valueOf(i + 1), "title", str(w, "title"), "content", str(w, "content"),
                "backgroundUrl", img("dw" + (i + 1)), "route", "webview?url=" + base + "pages/dailyword.html?id=" + (i + 1),
                "currentTime", dayStart(d), "currentTimeFormat", d.toString());
    }

    Object dailyWordList(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (int back = 0; back < 30; back++) {
            JsonObject w = dailyWord(day(back));
            all.add(o("widgetTitle", w.get("title"), "widgetImage", w.get("backgroundUrl"), "route", w.get("route"),
                    "effectTime", w.get("currentTime"), "effectTimeFormat", w.get("currentTimeFormat")));
        }
        return paged(r, "dailywordList", all);
    }

    Object config() {
        JsonObject c = JsonParser.parseString(data.getAsJsonObject("config").toString().replace("{base}", base)).getAsJsonObject();
        c.add("opt_content_h5Resource", o("article", o("name", "article", "version", "1", "url", base + "front-webapp/neican-article.html"),
                "topic", o("name", "topic", "version", "1", "url", base + "front-webapp-prod/retail-monographic.html")));
        return c;
    }

    Object redPoint(Req r) {
        List<JsonObject> out = new ArrayList<>();
        if (r.userId != null) {
            long since = seen.getOrDefault("replyMe|" + r.userId, 0L);
            long n = comments.stream().filter(c -> live(c) && str(c, "replyUserId").equals(r.userId)
                    && !str(c, "userId").equals(r.userId) && time(c) > since).count();
            if (n > 0) {
                out.add(o("position", "me_my_comment", "content", String.valueOf(n)));
            }
        }
        return o("redPointInfos", out);
    }

    Object update(Req r) {
        String latest = str(data.getAsJsonObject("config"), "latestVersion");
        List<JsonObject> out = new ArrayList<>();
        String version = req.top.getOrDefault("partner_version", "0");
        if (compareVersions(latest, version) > 0) {
            // below the oldest version still served, the update is forced
            boolean force = compareVersions(str(data.getAsJsonObject("config"), "minVersion"), version) > 0;
            out.add(o("popupType", force ? "app_update_force" : "app_update", "popupMaterial", o("title", "Version " + latest, "content",
                    "A new version is ready.", "url", str(data.getAsJsonObject("config"), "updateUrl").replace("{base}", base))));
        }
        return o("popupList", out);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** Popups listed in the data file that this device has not recorded today and that still apply. */
    Object popups(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("popups")) {
            String type = str(p, "popupType");
            if (state.containsKey("popup|" + actor() + "|" + type + "|" + day(0))) {
                continue;
            }
            if (type.equals("daily_word")) {
                out.add(o("popupType", type, "popupMaterial", dailyWord(day(0))));
            } else if (type.equals("user_sign") && r.userId != null && !signs(r.userId).contains(day(0))) {
                out.add(o("popupType", type, "popupMaterial", signDetail(r)));
            } else if (type.equals("privacy_terms") && !state.containsKey("agree|" + actor())) {
                out.add(o("popupType", type, "popupMaterial", o("title", "Privacy terms", "content", str(p, "content"),
                        "url", base + "retail/privacy-policy")));
            } else if (!type.equals("daily_word") && !type.equals("user_sign") && !type.equals("privacy_terms")) {
                out.add(JsonParser.parseString(p.toString().replace("{base}", base)).getAsJsonObject());
            }
        }
        return o("popupList", out);
    }

    Object popupRecord(Req r) {
        List<String> types = Arrays.stream(r.s("popupTypes").split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        types.forEach(t -> state.put("popup|" + actor() + "|" + t + "|" + day(0), "1"));
        return o("recorded", types);
    }

    // ---- themes, topics ----

    List<JsonObject> themeClasses() {
        return list("themeClasses").stream().map(c -> o("categoryId", str(c, "id"), "categoryTitle", str(c, "title"),
                "categoryNick", str(c, "nick"), "categoryType", 1)).collect(Collectors.toList());
    }

    List<JsonObject> themeList(Predicate<JsonObject> filter) {
        return list("themes").stream().filter(filter).map(this::themeOut).collect(Collectors.toList());
    }

    /** Serves both ContentApi.getFocusTheme (ThemeList) and FoundApi.feedTheme (FoundInfo): each item carries both shapes. */
    Object themeFirstClass(Req r) {
        JsonObject out = o("themeClassList", themeClasses());
        out.add("themeList", j(page(r, themeList(t -> true), out)));
        return out;
    }

    Object themeSecondClass(Req r) {
        return paged(r, "themeList", themeList(t -> str(t, "classId").equals(r.s("categoryId"))
                || (!r.s("categoryNick").isEmpty() && r.s("categoryNick").equals(classNick(str(t, "classId"))))));
    }

    String classNick(String classId) {
        return list("themeClasses").stream().filter(c -> str(c, "id").equals(classId)).map(c -> str(c, "nick")).findFirst().orElse("");
    }

    Object uploadIdentity(Req r) {
        put("identity|" + actor(), r.s("identity"));
        List<String> ids = Arrays.stream(r.s("categoryIdList").split("[,\\s]+")).filter(id -> kind(id) == THEME).collect(Collectors.toList());
        ids.forEach(id -> marks("follow", actor()).put(id, now()));
        return o("identity", r.s("identity"), "followed", ids);
    }

    Object themeDetail(Req r) {
        JsonObject th = item(r.s("itemId"), THEME);
        return o("categoryImage", img("th" + str(th, "id")), "categoryTitle", str(th, "title"), "categoryDesc", str(th, "desc"),
                "hasFollow", has("follow", str(th, "id")), "statFollow", count("follow", str(th, "id")));
    }

    Object themeFlow(Req r) {
        JsonObject th = item(r.s("itemId"), THEME);
        List<JsonObject> all = themeArticles(str(th, "id")).stream().map(a -> feedItem(str(a, "id"), ARTICLE, 1, articleMaterial(a, 1)))
                .collect(Collectors.toList());
        return paged(r, "itemList", all);
    }

    Object topicList(Req r) {
        List<JsonObject> all = sorted(list("topics")).stream().map(t -> feedItem(str(t, "id"), TOPIC, 3, topicMaterial(t)))
                .collect(Collectors.toList());
        return paged(r, "topicList", all);
    }

    Object topicRecom(Req r) {
        JsonObject t = item(r.s("itemId"), TOPIC);
        read(str(t, "id"));
        List<JsonObject> arts = topicArticles(t).stream().map(id -> articleFeed(item(id, ARTICLE))).collect(Collectors.toList());
        return o("itemId", str(t, "id"), "title", str(t, "title"), "summary", str(t, "summary"), "image", img("t" + str(t, "id")),
                "publishTime", time(t), "hasCollect", has("collect", str(t, "id")), "itemList", arts);
    }

    // ---- content pages ----

    boolean paidLocked(JsonObject a) {
        return num(a, "goodsId") > 0 && (req.userId == null || !LocalServer.RIGHTS.contains(req.userId + "/" + str(a, "id")));
    }

    Object article(Req r) {
        JsonObject a = item(r.s("itemId"), ARTICLE);
        JsonObject u = users.get(str(a, "authorId"));
        read(str(a, "id"));
        boolean locked = paidLocked(a);
        return o("itemId", str(a, "id"), "author", str(u, "nickName"), "authorFace", face(u), "authorId", str(u, "id"),
                "authorLabel", str(u, "label"), "authorSummary", str(u, "briefIntro"), "authorRoute", route(str(u, "id")),
                "summary", str(a, "summary"), "widgetTitle", str(a, "title"), "publishTime", time(a),
                "widgetContent", locked ? "<p>" + str(a, "summary") + "</p><p>This report is for members.</p>" : str(a, "content"),
                "widgetImage", img("a" + str(a, "id")), "goodsId", num(a, "goodsId"), "hasRight", locked ? 0 : 1);
    }

    Object articleSuggest(Req r) {
        JsonObject a = item(r.s("itemId"), ARTICLE);
        String id = str(a, "id");
        JsonObject th = items.get(str(a, "theme"));
        List<JsonObject> related = themeArticles(str(a, "theme")).stream().filter(x -> !str(x, "id").equals(id)).limit(3)
                .map(x -> relate(str(x, "id"))).collect(Collectors.toList());
        JsonObject topic = list("topics").stream().filter(t -> topicArticles(t).contains(id)).findFirst().orElse(null);
        List<String> labels = new ArrayList<>();
        a.getAsJsonArray("tags").forEach(t -> labels.add(t.getAsString()));
        return o("statCollect", count("collect", id), "statComment", commentCount(id), "statPraise", count("praise", id),
                "hasCollect", has("collect", id), "hasPraise", has("praise", id), "labels", labels,
                "relateArticleList", related, "hasFollow", has("follow", str(a, "authorId")),
                "subject", th == null ? null : o("categoryId", str(th, "id"), "categoryTitle", str(th, "title"), "categoryImage", img("th" + str(th, "id")),
                        "statFollow", count("follow", str(th, "id")), "statFollowFormat", count("follow", str(th, "id")) + " followers",
                        "route", route(str(th, "id")), "hasFollow", has("follow", str(th, "id"))),
                "topic", topic == null ? null : o("categoryImage", img("t" + str(topic, "id")), "categoryTitle", str(topic, "title"),
                        "summary", str(topic, "summary"), "publishTime", time(topic), "route", route(str(topic, "id"))));
    }

    Object flashDetail(Req r) {
        JsonObject f = item(r.s("itemId"), FLASH);
        read(str(f, "id"));
        String art = str(f, "articleId");
        return o("hasImg", art.isEmpty() ? 0 : 1, "publishTime", time(f), "sourceUrlRoute", art.isEmpty() ? "" : route(art),
                "widgetContent", str(f, "content"), "widgetImage", art.isEmpty() ? "" : img("a" + art), "widgetTitle", str(f, "title"));
    }

    Object flashSuggest(Req r) {
        JsonObject f = item(r.s("itemId"), FLASH);
        String art = str(f, "articleId");
        return o("relateArticle", art.isEmpty() ? null : relate(art), "hasCollect", has("collect", str(f, "id")),
                "statComment", commentCount(str(f, "id")));
    }

    Object discussion(Req r) {
        JsonObject d = item(r.s("itemId"), DISCUSSION);
        JsonObject u = users.get(str(d, "userId"));
        read(str(d, "id"));
        Map<String, String> v = votes.getOrDefault(str(d, "id"), new HashMap<>());
        return o("widgetType", num(d, "widgetType"), "itemId", str(d, "id"), "widgetTitle", str(d, "title"),
                "widgetContent", str(d, "content"), "widgetStatus", 1, "widgetImage", img("d" + str(d, "id")),
                "qaUser", o("name", str(u, "nickName"), "face", face(u), "introduction", str(u, "briefIntro"), "label", str(u, "label"),
                        "summary", str(u, "briefIntro")), "hasVote", v.containsKey(actor()) ? 1 : 0, "options", d.get("options"), "results", tally(d));
    }

    JsonObject tally(JsonObject d) {
        JsonObject t = new JsonObject();
        if (d.has("options")) {
            for (JsonElement opt : d.getAsJsonArray("options")) {
                long n = votes.getOrDefault(str(d, "id"), new HashMap<>()).values().stream()
                        .filter(a -> Arrays.asList(a.split(",")).contains(opt.getAsString())).count();
                t.addProperty(opt.getAsString(), n);
            }
        }
        return t;
    }

    Object discussionSuggest(Req r) {
        JsonObject d = item(r.s("itemId"), DISCUSSION);
        String id = str(d, "id");
        Set<String> people = new HashSet<>(votes.getOrDefault(id, new HashMap<>()).keySet());
        comments.stream().filter(c -> live(c) && str(c, "itemId").equals(id)).forEach(c -> people.add(str(c, "userId")));
        return o("statPartake", people.size(), "statComment", commentCount(id), "hasCollect", has("collect", id));
    }

    Object vote(Req r) {
        JsonObject d = item(r.s("itemId"), DISCUSSION);
        List<String> options = new ArrayList<>();
        if (d.has("options")) {
            d.getAsJsonArray("options").forEach(e -> options.add(e.getAsString()));
        }
        List<String> answers = Arrays.stream(r.s("answers").split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        if (answers.isEmpty() || !options.containsAll(answers)) {
            throw fail("answer is not one of the options");
        }
        votes.computeIfAbsent(str(d, "id"), k -> new HashMap<>()).put(actor(), String.join(",", answers));
        return o("statPartake", votes.get(str(d, "id")).size(), "results", tally(d));
    }

    // ---- invest feed ----

    JsonObject investOut(JsonObject v) {
        String id = str(v, "id");
        JsonObject u = users.get(str(v, "userId"));
        String art = str(v, "articleId");
        List<JsonObject> images = new ArrayList<>();
        if (v.has("images")) {
            v.getAsJsonArray("images").forEach(e -> images.add(o("url", base + e.getAsString(), "width", 160, "height", 90)));
        }
        return o("statPraise", count("praise", id), "hasPraise", has("praise", id), "userName", str(u, "nickName"), "userFace", face(u),
                "userSummary", str(u, "briefIntro"), "userAuthSummary", str(u, "label"), "userId", str(u, "id"), "userRoute", route(str(u, "id")),
                "userAuthSign", num(u, "hasCopartner"), "statComment", commentCount(id), "hasShowDel", str(u, "id").equals(req.userId) ? 1 : 0,
                "feedContent", str(v, "content"), "feedId", id, "route", route(id), "images", images, "publishTime", time(v),
                "card", art.isEmpty() ? null : o("image", img("a" + art), "route", route(art), "title", title(art)));
    }

    Object investList(Req r, Predicate<JsonObject> filter) {
        List<JsonObject> all = sorted(list("invests")).stream().filter(v -> !deleted.contains(str(v, "id"))).filter(filter)
                .map(this::investOut).collect(Collectors.toList());
        return paged(r, "feedList", all);
    }

    Object investDelete(Req r) {
        JsonObject v = item(r.s("feedId"), INVEST);
        if (!str(v, "userId").equals(self(r).get("id").getAsString())) {
            throw fail("only the author can delete this");
        }
        deleted.add(str(v, "id"));
        return o("feedId", str(v, "id"), "deleted", true);
    }

    // ---- search ----

    boolean matches(JsonObject o, String kw) {
        String k = kw.toLowerCase(Locale.ROOT);
        String text = (str(o, "title") + " " + str(o, "summary") + " " + str(o, "content").replaceAll("<[^>]+>", " ") + " "
                + str(o, "desc") + " " + (o.has("tags") ? o.get("tags").toString() : "") + " " + str(o, "nickName") + " "
                + str(o, "label") + " " + title(str(o, "authorId"))).toLowerCase(Locale.ROOT);
        return !k.isEmpty() && text.contains(k);
    }

    /** Relevance for sortType "score": a hit in the title weighs ten hits in the rest of the text. */
    int relevance(JsonObject o, String kw) {
        String k = kw.toLowerCase(Locale.ROOT);
        String title = str(o, "title").toLowerCase(Locale.ROOT);
        String text = (str(o, "summary") + " " + str(o, "content").replaceAll("<[^>]+>", " ") + " " + str(o, "desc")).toLowerCase(Locale.ROOT);
        return k.isEmpty() ? 0 : (10 * (title.length() - title.replace(k, "").length()) + text.length() - text.replace(k, "").length()) / k.length();
    }

    List<JsonObject> searchOf(String type, String kw) {
        switch (type.toLowerCase(Locale.ROOT)) {
            case "20": case "newsflash":
                return sorted(list("newsflashes")).stream().filter(f -> matches(f, kw)).map(f -> o("itemId", str(f, "id"),
                        "route", route(str(f, "id")), "publishTime", time(f), "widgetTitle", str(f, "title"))).collect(Collectors.toList());
            case "5000": case "topic": case "monographic":
                return sorted(list("topics")).stream().filter(t -> matches(t, kw)).map(t -> o("itemId", str(t, "id"), "route", route(str(t, "id")),
                        "publishTime", time(t), "widgetTitle", str(t, "title"), "entityFlag", "monographic")).collect(Collectors.toList());
            case "2000": case "theme":
                return list("themes").stream().filter(t -> matches(t, kw)).map(t -> o("itemId", str(t, "id"), "route", route(str(t, "id")),
                        "publishTime", time(t), "widgetTitle", str(t, "title"))).collect(Collectors.toList());
            case "1": case "user": case "author":
                return users.values().stream().filter(u -> matches(u, kw)).map(u -> o("authorId", Long.parseLong(str(u, "id")),
                        "authorFace", face(u), "authorName", str(u, "nickName"), "authorTitle", str(u, "label"), "route", route(str(u, "id")),
                        "hasFollow", has("follow", str(u, "id")))).collect(Collectors.toList());
            case "vote":
                return list("discussions").stream().filter(d -> num(d, "widgetType") == 2 && matches(d, kw)).map(d -> o("itemId", str(d, "id"),
                        "route", route(str(d, "id")), "publishTime", time(d), "widgetTitle", str(d, "title"))).collect(Collectors.toList());
            case "video": case "audio":
                return new ArrayList<>();
            default:
                return sorted(list("articles")).stream().filter(a -> matches(a, kw)).map(a -> o("goodsId", num(a, "goodsId"),
                        "itemId", str(a, "id"), "author", title(str(a, "authorId")), "route", route(str(a, "id")), "publishTime", time(a),
                        "widgetTitle", str(a, "title"), "widgetContent", str(a, "summary"), "widgetImage", img("a" + str(a, "id")),
                        "hasFree", "0", "hasToVc", 0, "entityFlag", "post")).collect(Collectors.toList());
        }
    }

    List<JsonObject> recommendArticles() {
        return sorted(list("articles")).stream().sorted(Comparator.comparingInt((JsonObject a) -> -readCount(str(a, "id"))))
                .limit(5).map(a -> o("itemId", str(a, "id"), "route", route(str(a, "id")), "templateMaterial", articleMaterial(a, 1)))
                .collect(Collectors.toList());
    }

    void countSearch(Req r, boolean found) {
        if (found && r.i("pageEvent", 0) != 1) {
            searches.merge(r.s("searchWord").toLowerCase(Locale.ROOT), 1, Integer::sum);
        }
    }

    Object searchAll(Req r) {
        String kw = r.s("searchWord");
        JsonObject out = new JsonObject();
        boolean empty = true;
        for (String[] t : new String[][] {{"article", "10"}, {"newsflash", "20"}, {"topic", "5000"}, {"theme", "2000"}, {"author", "1"}, {"vote", "vote"}}) {
            List<JsonObject> found = searchOf(t[1], kw);
            empty &= found.isEmpty();
            out.add(t[0], o("itemList", found.subList(0, Math.min(3, found.size())), "totalCount", found.size(),
                    "pageCallback", found.size() > 3 ? "3" : ""));
        }
        countSearch(r, !empty);
        if (empty) {
            out.add("recomArticleList", j(recommendArticles()));
        }
        return out;
    }

    Object searchByType(Req r) {
        List<JsonObject> found = searchOf(r.s("searchType"), r.s("searchWord"));
        // "score" ranks by relevance (the stable sort keeps newest first among equals); "date" keeps newest first
        if ("score".equals(r.s("sortType"))) {
            found.sort(Comparator.comparingInt((JsonObject o) -> -relevance(items.getOrDefault(str(o, "itemId"), o), r.s("searchWord"))));
        }
        countSearch(r, !found.isEmpty());
        JsonObject out = o("totalCount", found.size());
        out.add("itemList", j(page(r, found, out)));
        if (found.isEmpty()) {
            out.add("recomArticleList", j(recommendArticles()));
        }
        return out;
    }

    Object searchTopics(Req r) {
        List<JsonObject> all = sorted(list("topics")).stream().map(t -> o("categoryId", str(t, "id"), "categoryTitle", str(t, "title"),
                "categoryUrl", route(str(t, "id")), "categoryImage", img("t" + str(t, "id")),
                "isRead", reads.getOrDefault(actor(), new LinkedHashMap<>()).containsKey(str(t, "id")))).collect(Collectors.toList());
        return paged(r, "topicList", all);
    }

    Object hotWords(Req r) {
        List<String> words = new ArrayList<>();
        data.getAsJsonArray("hotwords").forEach(w -> words.add(w.getAsString()));
        searches.keySet().stream().filter(w -> !words.contains(w)).forEach(words::add);
        words.sort(Comparator.comparingInt((String w) -> -searches.getOrDefault(w.toLowerCase(Locale.ROOT), 0)));
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < Math.min(10, words.size()); i++) {
            out.add(o("wordName", words.get(i), "hasAd", 0, "hasHomePage", i < 3 ? 1 : 0, "hasHotSearch",
                    i < 3 || searches.containsKey(words.get(i).toLowerCase(Locale.ROOT)) ? 1 : 0));
        }
        return o("hotwordList", out);
    }

    Object searchRecom(Req r) {
        return o("topicList", recommendArticles().stream().map(a -> o("itemId", a.get("itemId"), "itemType", ARTICLE, "route", a.get("route"),
                "templateMaterial", a.get("templateMaterial"))).collect(Collectors.toList()));
    }

    // ---- social ----

    Object followStatus(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : r.s("followIds").split("[,\\s]+")) {
            if (id.matches("\\d+")) {
                out.add(o("followId", Long.parseLong(id), "status", has("follow", id)));
            }
        }
        return o("statusList", out);
    }

    Object share(Req r) {
        String id = need(r, "itemId");
        if (kind(id) == 0) {
            throw fail("content " + id + " not found");
        }
        state.merge("shares|" + id, "1", (a, b) -> String.valueOf(Integer.parseInt(a) + 1));
        JsonObject it = items.get(id);
        return o("landPage", base + "share/" + id, "title", title(id), "subTitle", str(it, "summary").isEmpty() ? str(it, "content") : str(it, "summary"),
                "imageUrl", img("a" + id), "playUrl", "");
    }

    Object uploadFile(Req r) {
        if (r.file == null) {
            throw fail("no file in the upload");
        }
        String name = r.fileName == null || r.fileName.isEmpty() ? "file" : r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "upload/" + (nextId++) + "/" + name;
        uploads.put(path, r.file);
        return o("path", path, "ossUrl", base + path, "size", r.file.length, "md5", md5(r.file));
    }

    byte[] upload(String path) {
        return uploads.get(path);
    }

    static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- comments ----

    boolean live(JsonObject c) {
        if (c.has("deleted")) {
            return false;
        }
        String parent = str(c, "parentId");
        return parent.isEmpty() || comments.stream().anyMatch(p -> str(p, "id").equals(parent) && !p.has("deleted"));
    }

    JsonObject comment(String id) {
        return comments.stream().filter(c -> str(c, "id").equals(id) && live(c)).findFirst()
                .orElseThrow(() -> fail("comment " + id + " not found"));
    }

    List<JsonObject> replies(String parentId) {
        return comments.stream().filter(c -> str(c, "parentId").equals(parentId) && live(c)).collect(Collectors.toList());
    }

    int commentCount(String itemId) {
        return (int) comments.stream().filter(c -> str(c, "itemId").equals(itemId) && live(c)).count();
    }

    JsonObject commentOut(JsonObject c, boolean withReplies) {
        String id = str(c, "id");
        boolean top = str(c, "parentId").isEmpty();
        JsonObject u = users.get(str(c, "userId"));
        JsonObject to = users.get(str(c, "replyUserId"));
        JsonObject it = items.get(str(c, "itemId"));
        JsonObject o = o("itemId", str(c, "itemId"), "itemType", num(c, "itemType"), "commentId", top ? id : str(c, "parentId"),
                "subCommentId", top ? null : id, "userId", str(u, "id"), "userNick", str(u, "nickName"), "userFace", face(u),
                "userRoute", route(str(u, "id")), "originRoute", route(str(c, "itemId")), "content", str(c, "content"),
                "hasPraise", has("praise", id), "statPraise", count("praise", id), "publishTime", time(c),
                "hasAuthor", !str(it, "authorId").isEmpty() && str(it, "authorId").equals(str(u, "id")) ? 1 : 0,
                "replyUserId", to == null ? null : str(to, "id"), "replyUserNick", to == null ? null : str(to, "nickName"),
                "replyUserRoute", to == null ? null : route(str(to, "id")), "statComment", commentCount(str(c, "itemId")));
        if (top) {
            List<JsonObject> subs = replies(id);
            o.addProperty("statSubComment", subs.size());
            o.addProperty("hasSubComment", subs.isEmpty() ? 0 : 1);
            if (withReplies) {
                o.add("subCommentList", j(subs.stream().limit(3).map(s -> commentOut(s, false)).collect(Collectors.toList())));
            }
        }
        return o;
    }

    Object commentList(Req r) {
        String itemId = need(r, "itemId");
        List<JsonObject> top = comments.stream().filter(c -> str(c, "itemId").equals(itemId) && str(c, "parentId").isEmpty() && live(c))
                .sorted(Comparator.comparingLong(this::time).reversed()).map(c -> commentOut(c, true)).collect(Collectors.toList());
        JsonObject out = o("statComment", commentCount(itemId));
        out.add("commentList", j(page(r, top, out)));
        return out;
    }

    JsonObject addComment(Req r, String itemId, String parentId, String replyUserId) {
        JsonObject u = self(r);
        String content = r.s("content");
        if (content.isEmpty()) {
            throw fail("comment is empty");
        }
        // the community rules: a comment with a blocked word is refused with the comment module's code 21001
        for (JsonElement word : data.getAsJsonArray("blockedWords")) {
            if (content.toLowerCase().contains(word.getAsString())) {
                throw new Fail(21001, "this comment breaks the community rules");
            }
        }
        int type = r.i("itemType", kind(itemId));
        JsonObject c = o("id", String.valueOf(nextId++), "itemId", itemId, "itemType", type == 0 ? kind(itemId) : type,
                "userId", str(u, "id"), "content", content, "time", now(), "parentId", parentId, "replyUserId", replyUserId);
        comments.add(c);
        return c;
    }

    Object commentWidget(Req r) {
        String itemId = need(r, "itemId");
        if (kind(itemId) == 0) {
            throw fail("content " + itemId + " not found");
        }
        return commentOut(addComment(r, itemId, null, null), true);
    }

    Object commentReply(Req r) {
        JsonObject target = comment(r.s("replyCommentId").isEmpty() ? need(r, "commentId") : r.s("replyCommentId"));
        JsonObject parent = str(target, "parentId").isEmpty() ? target : comment(str(target, "parentId"));
        JsonObject c = addComment(r, str(parent, "itemId"), str(parent, "id"), str(target, "userId"));
        return commentOut(c, false);
    }

    Object commentDelete(Req r) {
        JsonObject c = comment(r.s("replyCommentId").isEmpty() ? need(r, "commentId") : r.s("replyCommentId"));
        if (!str(c, "userId").equals(str(self(r), "id"))) {
            throw fail("only the author can delete this comment");
        }
        c.addProperty("deleted", true);
        return o("commentId", str(c, "id"), "itemId", str(c, "itemId"),
                "statComment", commentCount(str(c, "itemId")));
    }

    Object commentDetail(Req r) {
        JsonObject c = comment(need(r, "commentId"));
        if (!str(c, "parentId").isEmpty()) {
            c = comment(str(c, "parentId"));
        }
        JsonObject out = commentOut(c, false);
        out.add("subCommentList", j(page(r, replies(str(c, "id")).stream().map(s -> commentOut(s, false)).collect(Collectors.toList()), out)));
        return out;
    }

    // ---- personal ----

    Object messages(Req r) {
        String uid = who(r);
        long since = seen.getOrDefault("message|" + uid, 0L);
        List<JsonObject> all = new ArrayList<>();
        comments.stream().filter(c -> live(c) && str(c, "replyUserId").equals(uid) && !str(c, "userId").equals(uid)).forEach(c -> {
            JsonObject u = users.get(str(c, "userId"));
            all.add(o("icon", face(u), "title", str(u, "nickName") + " replied to you", "hasRead", time(c) <= since ? 1 : 0,
                    "content", str(c, "content"), "route", "detail_comment?commentId=" + str(c, "parentId"),
                    "originRoute", route(str(c, "itemId")), "publishTime", time(c), "commentStatus", 0));
        });
        list("notices").forEach(n -> all.add(o("icon", img("notice"), "title", str(n, "title"), "hasRead", t0 <= since ? 1 : 0,
                "content", str(n, "content"), "route", str(n, "route"), "publishTime", t0, "commentStatus", 0)));
        all.sort(Comparator.comparingLong((JsonObject m) -> m.get("publishTime").getAsLong()).reversed());
        seen.put("message|" + uid, now());
        return paged(r, "itemList", all);
    }

    Object dynamics(Req r) {
        String uid = who(r);
        JsonObject u = users.get(uid);
        List<JsonObject> all = comments.stream().filter(c -> live(c) && str(c, "userId").equals(uid))
                .sorted(Comparator.comparingLong(this::time).reversed()).map(c -> {
                    String item = str(c, "itemId");
                    JsonObject parent = str(c, "parentId").isEmpty() ? null : comment(str(c, "parentId"));
                    return o("route", "detail_comment?commentId=" + (parent == null ? str(c, "id") : str(parent, "id")), "itemType", kind(item),
                            "itemId", item, "templateMaterial", o("dynamicTime", time(c), "userId", uid, "userFace", face(u),
                                    "userLabel", str(u, "label"), "userNick", str(u, "nickName"), "commentStatus", 0, "commentId", str(c, "id"),
                                    "content", str(c, "content"), "label", str(u, "label"), "dynamicTitle", "commented",
                                    "parentContent", parent == null ? null : str(parent, "content"),
                                    "parentUserNick", parent == null ? null : title(str(parent, "userId")), "widgetType", kind(item),
                                    "widgetRoute", route(item), "widgetId", item, "widgetImage", img("a" + item), "widgetTitle", title(item)));
                }).collect(Collectors.toList());
        return paged(r, "itemList", all);
    }

    Object authorArticles(Req r) {
        String uid = who(r);
        List<JsonObject> all = sorted(list("articles")).stream().filter(a -> str(a, "authorId").equals(uid)).map(a -> o("itemId", str(a, "id"),
                "widgetImage", img("a" + str(a, "id")), "widgetTitle", str(a, "title"), "route", route(str(a, "id")),
                "templateType", Math.max(1, num(a, "templateType")), "publishTime", time(a))).collect(Collectors.toList());
        JsonObject out = o("statArticle", String.valueOf(all.size()));
        out.add("itemList", j(page(r, all, out)));
        return out;
    }

    Object collectList(Req r) {
        List<JsonObject> all = newestFirst(marks("collect", who(r))).stream().filter(id -> kind(id) != 0 && !deleted.contains(id))
                .map(id -> o("itemType", kind(id), "itemId", id, "route", route(id), "widgetTitle", title(id))).collect(Collectors.toList());
        return paged(r, "itemList", all);
    }

    Object myComments(Req r, boolean replyMe) {
        String uid = who(r);
        List<JsonObject> all = comments.stream().filter(c -> live(c) && (replyMe
                ? str(c, "replyUserId").equals(uid) && !str(c, "userId").equals(uid) : str(c, "userId").equals(uid)))
                .sorted(Comparator.comparingLong(this::time).reversed()).map(c -> {
                    // a received reply: the user is the one replied to, the reply user the one who wrote it
                    JsonObject u = users.get(str(c, replyMe ? "replyUserId" : "userId"));
                    JsonObject to = users.get(str(c, replyMe ? "userId" : "replyUserId"));
                    String item = str(c, "itemId");
                    String root = str(c, "parentId").isEmpty() ? str(c, "id") : str(c, "parentId");
                    return o("id", str(c, "id"), "userId", str(u, "id"), "userFace", face(u), "userNick", str(u, "nickName"),
                            "route", "detail_comment?commentId=" + root, "replyUserId", to == null ? null : str(to, "id"),
                            "replyUserNick", to == null ? null : str(to, "nickName"), "replyUserFace", to == null ? null : face(to),
                            "widgetId", item, "widgetTitle", title(item), "widgetType", kind(item), "widgetImage", img("a" + item),
                            "widgetRoute", route(item), "rootId", root, "content", str(c, "content"), "createTime", time(c),
                            "hasAuthor", str(items.get(item), "authorId").equals(str(c, "userId")) ? 1 : 0, "commentStatus", 0);
                }).collect(Collectors.toList());
        if (replyMe) {
            seen.put("replyMe|" + uid, now());
        }
        return paged(r, "itemList", all);
    }

    Object fans(Req r) {
        String uid = who(r);
        List<JsonObject> all = users.values().stream().filter(u -> marks("follow", str(u, "id")).containsKey(uid)).map(u -> o(
                "hasAuthor", num(u, "hasAuthor"), "hasFollow", has("follow", str(u, "id")), "label", str(u, "label"),
                "route", route(str(u, "id")), "userFace", face(u), "userId", str(u, "id"), "userNick", str(u, "nickName")))
                .collect(Collectors.toList());
        return paged(r, "itemList", all);
    }

    Object readRecords(Req r) {
        LinkedHashMap<String, Long> m = reads.getOrDefault(who(r), new LinkedHashMap<>());
        JsonObject out = new JsonObject();
        List<String> ids = page(r, newestFirst(m).stream().filter(id -> kind(id) != 0).collect(Collectors.toList()), out);
        LinkedHashMap<Long, List<JsonObject>> days = new LinkedHashMap<>();
        for (String id : ids) {
            long t = m.get(id);
            long d = dayStart(java.time.Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate());
            days.computeIfAbsent(d, k -> new ArrayList<>()).add(o("itemId", Long.parseLong(id), "route", route(id),
                    "widgetTitle", title(id), "itemType", kind(id), "time", t));
        }
        out.add("recordList", j(days.entrySet().stream().map(e -> o("browseTime", e.getKey(), "itemList", e.getValue()))
                .collect(Collectors.toList())));
        return out;
    }

    JsonObject userBase(JsonObject u, String token) {
        return o("krtoken", token, "id", str(u, "id"), "krCode", "", "bindType", 1, "nickName", str(u, "nickName"), "faceUrl", face(u),
                "sex", str(u, "sex"), "birth", str(u, "birth"), "job", str(u, "job"), "briefIntro", str(u, "briefIntro"),
                "industry", str(u, "industry"), "hasAuthor", String.valueOf(num(u, "hasAuthor")), "title", str(u, "label"));
    }

    Object updateUser(Req r) {
        JsonObject u = self(r);
        for (String[] f : new String[][] {{"nickName", "nickName"}, {"faceUrl", "faceUrl"}, {"sex", "sex"}, {"job", "job"},
                {"birthday", "birth"}, {"briefIntro", "briefIntro"}, {"industry", "industry"}}) {
            if (r.p.containsKey(f[0])) {
                if (f[0].equals("nickName") && r.s(f[0]).isEmpty()) {
                    throw fail("nickname is empty");
                }
                u.addProperty(f[1], r.s(f[0]));
            }
        }
        return userBase(u, null);
    }

    Object userInfo(Req r) {
        JsonObject u = user(who(r));
        long n = list("articles").stream().filter(a -> str(a, "authorId").equals(str(u, "id"))).count();
        return o("userFace", face(u), "userNick", str(u, "nickName"), "articleNumber", String.valueOf(n), "summary", str(u, "briefIntro"),
                "label", str(u, "label"), "hasArticle", n > 0 ? 1 : 0, "hasCopartner", num(u, "hasCopartner"),
                "hasFollow", has("follow", str(u, "id")), "statFans", (int) users.keySet().stream().filter(x -> marks("follow", x).containsKey(str(u, "id"))).count());
    }

    TreeSet<LocalDate> signs(String uid) {
        return signs.computeIfAbsent(uid, k -> new TreeSet<>());
    }

    /** Days signed in a row up to today (or yesterday when today is not signed yet). */
    int streak(String uid) {
        TreeSet<LocalDate> s = signs(uid);
        LocalDate d = s.contains(day(0)) ? day(0) : day(1);
        int n = 0;
        while (s.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    static int score(int dayOfStreak) {
        return 5 * (((dayOfStreak - 1) % 7) + 1);
    }

    JsonObject signDetail(Req r) {
        if (r.userId == null) {
            return o("hasLogin", 0, "noLoginImg", img("sign"), "continueList", new ArrayList<>());
        }
        int streak = streak(r.userId);
        boolean today = signs(r.userId).contains(day(0));
        int done = streak == 0 ? 0 : ((streak - 1) % 7) + 1;
        List<JsonObject> cycle = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            cycle.add(o("score", score(i), "hasGift", i == 7 ? 1 : 0, "hasSigned", i <= done ? 1 : 0));
        }
        return o("hasLogin", 1, "continueDay", streak, "totalDay", signs(r.userId).size(), "hasSignToday", today ? 1 : 0,
                "hasCycleNode", done == 7 ? 1 : 0, "hasBreakSign", streak == 0 && !signs(r.userId).isEmpty() ? 1 : 0, "continueList", cycle,
                "userIntegrals", points.getOrDefault(r.userId, 0), "tomorrowScore", score(today ? streak + 1 : streak + 2),
                "content", streak + " days in a row");
    }

    Object signIn(Req r) {
        String uid = str(self(r), "id");
        if (!signs(uid).add(day(0))) {
            throw fail("already signed in today");
        }
        int score = score(streak(uid));
        points.merge(uid, score, Integer::sum);
        return o("score", score);
    }

    // ---- account ----

    String sendCode(String phone) {
        if (!phone.matches("\\d{5,15}")) {
            throw fail("invalid phone number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String callback = UUID.randomUUID().toString();
        LocalServer.CODES.put(phone, code);
        // Unlike a real verification-code service, which texts the code to the phone, no message
        // goes out here: the six-digit code is only printed to standard output and kept in
        // LocalServer.CODES and in sent, which checkSms compares against.
        System.out.println("LocalServer: SMS code " + code + " for " + phone);
        sent.put(phone, callback + "|" + code);
        return callback;
    }

    void checkSms(String phone, String code, String callback) {
        String expect = sent.get(phone);
        if (expect == null || code.isEmpty() || !expect.equals(callback + "|" + code)) {
            throw fail("verification code is wrong");
        }
        sent.remove(phone);
    }

    JsonObject byPhone(String phone, String country) {
        JsonObject u = users.values().stream().filter(x -> str(x, "phone").equals(phone)).findFirst().orElse(null);
        if (u == null) {
            String id = String.valueOf(500 + users.size() + 1);
            u = o("id", id, "nickName", "Reader " + phone.substring(Math.max(0, phone.length() - 4)), "phone", phone, "countryCode", country);
            users.put(id, u);
        }
        return u;
    }

    JsonObject loginAs(Req r, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "id"));
        r.setCookie = token;
        return userBase(u, token);
    }

    Object login(Req r) {
        String phone = need(r, "mobileNo");
        checkSms(phone, r.s("verifyCode"), r.s("verifyCodeCallback"));
        return loginAs(r, byPhone(phone, r.s("countryCode")));
    }

    Object checkCode(Req r) {
        JsonObject u = user(need(r, "userId"));
        checkSms(str(u, "phone"), r.s("verifyCode"), r.s("verifyCodeCallback"));
        String check = UUID.randomUUID().toString();
        checkCodes.put(check, str(u, "id"));
        return o("checkCode", check, "verifyCodeCallback", r.s("verifyCodeCallback"));
    }

    Object modifyPhone(Req r) {
        JsonObject u = self(r);
        if (!str(u, "id").equals(checkCodes.get(r.s("checkCode")))) {
            throw fail("please verify the old phone number first");
        }
        String phone = need(r, "mobileNo");
        if (users.values().stream().anyMatch(x -> x != u && str(x, "phone").equals(phone))) {
            throw fail("this phone number is bound to another account");
        }
        checkSms(phone, r.s("verifyCode"), r.s("verifyCodeCallback"));
        checkCodes.remove(r.s("checkCode"));
        u.addProperty("phone", phone);
        u.addProperty("countryCode", r.s("countryCode"));
        return bindInfo(u);
    }

    JsonObject bindInfo(JsonObject u) {
        String phone = str(u, "phone");
        return o("bindMobile", phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone,
                "bindWechat", str(u, "wechat").isEmpty() ? "" : str(u, "nickName"), "bindMail", "", "bindQQ", "", "bindWeibo", "");
    }

    Object bindWeChat(Req r) {
        JsonObject u = self(r);
        // As in weChatLogin, the code is not exchanged with WeChat's servers: wx- plus the code
        // itself is stored as the bound identity.
        String wx = "wx-" + need(r, "wechatCode");
        if (users.values().stream().anyMatch(x -> x != u && str(x, "wechat").equals(wx))) {
            throw fail("this WeChat account is bound to another account");
        }
        u.addProperty("wechat", wx);
        return bindInfo(u);
    }

    Object weChatLogin(Req r) {
        // A real WeChat login trades the code with WeChat's servers for the account's identity.
        // Here the code itself, prefixed with wx-, is taken as that identity, so the same code
        // always reaches the same account.
        String wx = "wx-" + need(r, "wechatCode");
        JsonObject u = users.values().stream().filter(x -> str(x, "wechat").equals(wx)).findFirst().orElse(null);
        if (u != null) {
            return loginAs(r, u);
        }
        String krCode = UUID.randomUUID().toString();
        krCodes.put(krCode, wx);
        return o("bindType", 0, "krCode", krCode, "nickName", "WeChat reader", "faceUrl", img("wx"));
    }

    Object bindPhone(Req r) {
        String wx = krCodes.get(r.s("krCode"));
        if (wx == null) {
            throw fail("WeChat authorisation has expired");
        }
        String phone = need(r, "mobileNo");
        checkSms(phone, r.s("verifyCode"), r.s("verifyCodeCallback"));
        krCodes.remove(r.s("krCode"));
        JsonObject u = byPhone(phone, r.s("countryCode"));
        u.addProperty("wechat", wx);
        return loginAs(r, u);
    }

    /** A batch of dot actions: a JSON array of event objects; each is stored for the tests to read. */
    Object dot(Req r) {
        if (LocalServer.REFUSE_DOTS.getAndSet(false)) {
            throw new Fail(10, "dot store unavailable");
        }
        JsonArray actions;
        try {
            actions = JsonParser.parseString(r.s("actions")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(1, "actions must be a JSON array");
        }
        for (JsonElement e : actions) {
            if (!e.isJsonObject()) {
                throw new Fail(1, "each action must be an object");
            }
        }
        for (JsonElement e : actions) {
            LocalServer.DOTS.add(e.toString());
        }
        dots.add(r.s("actions"));
        return o("received", actions.size(), "batches", dots.size());
    }

    // ---- web pages ----

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** Runs the page's function with the bridge once the app has put it into the page. */
    private static final String BRIDGE_READY = "function connect(use) {\n"
            + "  if (window.WebViewJavascriptBridge) { use(window.WebViewJavascriptBridge); return; }\n"
            + "  document.addEventListener('WebViewJavascriptBridgeReady', function () { use(window.WebViewJavascriptBridge); }, false);\n"
            + "}\n";

    /**
     * The page bundle the config names (opt_content_h5Resource), fetched without id and kept on the device. The
     * article page shows the article the app hands it (articleData: the detail answer), then tells the app its height
     * and that it is done; the topic page asks the app (request8) for the topic its ?id= names and lists its articles,
     * a tap opening one in the app.
     */
    private static final Map<String, String> BUNDLE_PAGES = Map.of(
            "/front-webapp/neican-article.html", html("Article", "<p id=\"author\"></p><div id=\"content\"></div><script>\n"
                    + BRIDGE_READY
                    + "connect(function (bridge) {\n"
                    + "  bridge.registerHandler('articleData', function (json) {\n"
                    + "    var article = JSON.parse(json).data || {};\n"
                    + "    document.title = document.querySelector('h1').textContent = article.widgetTitle || '';\n"
                    + "    document.getElementById('author').textContent = article.author || '';\n"
                    + "    document.getElementById('content').innerHTML = article.widgetContent || '';\n"
                    + "    bridge.callHandler('changeHeight', JSON.stringify({value: document.body.scrollHeight}));\n"
                    + "    bridge.callHandler('loadingFinish');\n"
                    + "  });\n"
                    + "});\n</script>"),
            "/front-webapp-prod/retail-monographic.html", html("Topic", "<p id=\"summary\"></p><ul id=\"articles\"></ul><script>\n"
                    + BRIDGE_READY
                    + "connect(function (bridge) {\n"
                    + "  var list = document.getElementById('articles');\n"
                    + "  list.onclick = function (e) {\n"
                    + "    if (e.target.getAttribute('data-id')) { bridge.callHandler('article', e.target.getAttribute('data-id')); }\n"
                    + "  };\n"
                    + "  var id = new URLSearchParams(location.search).get('id') || '';\n"
                    + "  var ask = {url: '/mis/page/topic/recom', params: {siteId: 1001, platformId: 1, itemId: id}};\n"
                    + "  bridge.callHandler('request8', JSON.stringify(ask), function (body) {\n"
                    + "    var answer = {};\n"
                    + "    try { answer = JSON.parse(body); } catch (e) {}\n"
                    + "    if (answer.code !== 0 || !answer.data) {\n"
                    + "      bridge.callHandler('react', JSON.stringify({action: 'loadingFail'}));\n"
                    + "      return;\n"
                    + "    }\n"
                    + "    document.title = document.querySelector('h1').textContent = answer.data.title;\n"
                    + "    document.getElementById('summary').textContent = answer.data.summary;\n"
                    + "    (answer.data.itemList || []).forEach(function (item) {\n"
                    + "      var row = document.createElement('li');\n"
                    + "      row.setAttribute('data-id', item.itemId);\n"
                    + "      row.textContent = item.templateMaterial.widgetTitle;\n"
                    + "      list.appendChild(row);\n"
                    + "    });\n"
                    + "    bridge.callHandler('react', JSON.stringify({action: 'loadingFinish'}));\n"
                    + "  });\n"
                    + "});\n</script>"));

    /** Plain pages for the web hosts the app opens: item pages by id, the fixed pages of the data file. */
    String page(Req r, String base) {
        this.base = base;
        this.req = r;
        String path = "/" + r.path;
        String id = r.p.containsKey("id") ? r.s("id") : path.startsWith("/share/") ? path.substring(7) : "";
        String uid = r.token == null ? null : tokens.get(r.token);
        r.userId = uid;
        if (!id.isEmpty() && items.containsKey(id) && (path.endsWith(".html") || path.startsWith("/share/"))) {
            JsonObject it = items.get(id);
            StringBuilder b = new StringBuilder();
            if (kind(id) == ARTICLE) {
                b.append("<p class=\"author\">").append(esc(title(str(it, "authorId")))).append("</p>")
                        .append(paidLocked(it) ? "<p>" + esc(str(it, "summary")) + "</p><p>This report is for members.</p>" : str(it, "content"))
                        // the article screen keeps its loading frame up until the page says it is done
                        .append("<script>\n").append(BRIDGE_READY).append("connect(function (bridge) {\n"
                                + "  bridge.callHandler('changeHeight', JSON.stringify({value: document.body.scrollHeight}));\n"
                                + "  bridge.callHandler('loadingFinish');\n});\n</script>");
            } else if (kind(id) == TOPIC) {
                b.append("<p>").append(esc(str(it, "summary"))).append("</p><ul>");
                topicArticles(it).forEach(a -> b.append("<li><a href=\"").append(base).append("front-webapp-prod/article.html?id=")
                        .append(a).append("\">").append(esc(title(a))).append("</a></li>"));
                b.append("</ul>");
            } else {
                b.append("<p>").append(esc(str(it, "content").isEmpty() ? str(it, "summary") + str(it, "desc") : str(it, "content"))).append("</p>");
            }
            return html(title(id), b.toString());
        }
        List<JsonObject> words = list("dailywords");
        if (path.endsWith("/dailyword.html") && id.matches("\\d+") && Integer.parseInt(id) >= 1 && Integer.parseInt(id) <= words.size()) {
            JsonObject w = words.get(Integer.parseInt(id) - 1);
            return html(str(w, "title"), "<p>" + esc(str(w, "content")) + "</p>");
        }
        JsonObject pages = data.getAsJsonObject("pages");
        if (pages.has(path)) {
            return html(pages.get(path).getAsString(), "<p>" + esc(pages.get(path).getAsString()) + " of the sample news service.</p>");
        }
        if (id.isEmpty() && BUNDLE_PAGES.containsKey(path)) {
            return BUNDLE_PAGES.get(path);
        }
        if (path.endsWith(".html") || path.equals("/")) {
            String name = path.equals("/") ? "Sample news service" : path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            return html(name, id.isEmpty() ? "<p>Nothing selected.</p>" : "<p>No content with id " + esc(id) + ".</p>");
        }
        return null;
    }
}
