/*
 * Registers handlers in Backend's routes map, each a lambda that turns a request into a JSON reply
 * built with o and j. Tag ids are worked out anew from the sorted set of all article tags whenever
 * one is needed, so a tag's id shifts when a tag that sorts before it appears or vanishes, and
 * follow marks hold those ids. Lists page either by a page number counted from 1 through slice, or
 * from the row after lastId through startAfter. Almanac ids are epoch days within the last
 * ALMANAC_DAYS days, and each day's texts are picked by the day modulo the number of texts. The
 * tag follow and almanac like handlers put an event flag into the request, based on the current
 * mark, before toggling it.
 */
package com.ixratia.server;

import static com.ixratia.server.Backend.ARTICLE;
import static com.ixratia.server.Backend.THEME;
import static com.ixratia.server.Backend.j;
import static com.ixratia.server.Backend.names;
import static com.ixratia.server.Backend.num;
import static com.ixratia.server.Backend.o;
import static com.ixratia.server.Backend.objects;
import static com.ixratia.server.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixratia.server.LocalServer.Req;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The paths of the older API (ApiClient.newsApi(), getLoginNetAPI(), getUserProfileAPI()) that the
 * older news, tag, focus, almanac and project screens call, worked out from data.json and what the
 * app sent, as Backend does for the live ones.
 * Tags are the tags of the articles (ids from 7001 in name order), columns are the themes, writers
 * are the users; early companies, project tags, the home list's label rows and the almanac texts
 * come from the "olderNews" key. Follows of tags (a logged-in user's), column pushes and almanac likes
 * are marks per caller (user, else device).
 */
final class OlderNewsRoutes {
    static final String TAG = "tag", COLUMN = "oldcolumn", ALMANAC = "oldalmanac";
    /** A tag's id is FIRST_TAG plus its place among the tag names (OlderArticleRoutes takes it from tagId too). */
    static final int FIRST_TAG = 7001;
    /** How far back the almanac goes. */
    static final int ALMANAC_DAYS = 30;

    private final Backend b;

    private OlderNewsRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new OlderNewsRoutes(b).routes();
    }

    private void routes() {
        b.routes.put("old/tag/news", r -> searchList(r, articles(a -> tags(a).contains(r.s("name"))), null));
        b.routes.put("old/tag/info", r -> tagOut(tagName(r.s("name"))));
        b.routes.put("old/tag/follow", this::follow);
        b.routes.put("old/tag/followed", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : Backend.newestFirst(b.marks(TAG, b.actor()))) {
                out.add(o("id", out.size() + 1, "favoritable_id", Integer.parseInt(id), "favoritable_type", "Tag",
                        "tag", tagOut(tagNames(b).get(Integer.parseInt(id) - FIRST_TAG))));
            }
            return out;
        });
        b.routes.put("old/tag/recommend", r -> cfgStrings("recommendTags").stream().map(this::tagOut).collect(Collectors.toList()));
        b.routes.put("old/tag/focus/news", r -> {
            Set<String> followed = followedNames();
            return searchList(r, articles(a -> tags(a).stream().anyMatch(followed::contains)), followed);
        });
        b.routes.put("old/column/news", r -> {
            String id = column(r);
            return columnList(r, articles(a -> str(a, "theme").equals(id)));
        });
        b.routes.put("old/column/subscribe/status", r -> o("is_subscribe", b.has(COLUMN, column(r)) == 1));
        b.routes.put("old/column/subscribe", r -> {
            String id = column(r);
            b.toggle(COLUMN, id, r);
            return o("is_subscribe", b.has(COLUMN, id) == 1);
        });
        b.routes.put("old/writer/info", r -> {
            JsonObject u = b.user(b.need(r, "userId"));
            return o("id", num(u, "id"), "name", str(u, "nickName"), "avatar_url", b.face(u),
                    "introduction", str(u, "briefIntro"), "role", o("name", str(u, "job"), "description", str(u, "label")));
        });
        b.routes.put("old/writer/news", r -> {
            String id = b.user(b.need(r, "userId")).get("id").getAsString();
            return columnList(r, articles(a -> str(a, "authorId").equals(id)));
        });
        b.routes.put("old/project/list", r -> {
            List<JsonObject> all = projects(p -> true);
            int from = startAfter(all, r.s("lastId"));
            List<JsonObject> page = all.subList(from, Math.min(all.size(), from + Math.max(1, r.i("pageSize", 20))));
            return o("items", page, "total_count", all.size(), "limit", r.i("pageSize", 20));
        });
        b.routes.put("old/project/tags", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : cfg("projectTags")) {
                List<JsonObject> subs = names(t, "subTags").stream()
                        .map(s -> o("name", s, "cover", b.img("pt" + s.hashCode()))).collect(Collectors.toList());
                out.add(o("name", str(t, "name"), "cover", b.img("pt" + str(t, "name").hashCode()), "sub_tags", subs));
            }
            return out;
        });
        b.routes.put("old/project/tag/list", r -> {
            Set<String> wanted = new LinkedHashSet<>(Arrays.asList(b.need(r, "tags").split("\\s*,\\s*")));
            List<JsonObject> all = projects(p -> p.getAsJsonArray("tags_hit").size() > 0, wanted);
            JsonObject out = o("total_count", all.size(), "page", Math.max(1, r.i("page", 1)), "limit", pageSize(r));
            out.add("items", j(slice(r, all)));
            return out;
        });
        b.routes.put("old/almanac/list", r -> {
            LocalDate from = r.s("date").isEmpty() ? Backend.day(0) : LocalDate.parse(r.s("date"));
            List<JsonObject> out = new ArrayList<>();
            for (LocalDate d = from; out.size() < pageSize(r) && !d.isBefore(Backend.day(ALMANAC_DAYS - 1)); d = d.minusDays(1)) {
                if (!d.isAfter(Backend.day(0))) {
                    out.add(almanac(d));
                }
            }
            return o("items", out, "limit", pageSize(r), "total_items", ALMANAC_DAYS);
        });
        b.routes.put("old/almanac/like", r -> {
            String id = b.need(r, "id");
            almanac(almanacDay(id));
            r.p.put("event", b.has(ALMANAC, id) == 1 ? "0" : "1");
            int count = b.toggle(ALMANAC, id, r);
            return o("is_like", b.has(ALMANAC, id) == 1, "like_count", String.valueOf(count));
        });
        b.routes.put("old/home/list", this::homeList);
        b.routes.put("old/home/pagers", r -> b.list("banners").stream().filter(x -> str(x, "channel").equals("59") && b.kind(str(x, "itemId")) != 0)
                .map(x -> {
                    String id = str(x, "itemId");
                    boolean article = b.kind(id) == ARTICLE;
                    return o("id", article ? Integer.parseInt(id) : 0, "title", b.title(id), "imgUrl", b.img("b" + id),
                            "url", article ? null : b.base + "topic.html?id=" + id);
                }).collect(Collectors.toList()));
    }

    // ---- data ----

    /** A list under the "olderNews" key of data.json. */
    private List<JsonObject> cfg(String key) {
        return objects(b.data.getAsJsonObject("olderNews"), key);
    }

    private List<String> cfgStrings(String key) {
        return names(b.data.getAsJsonObject("olderNews"), key);
    }

    static List<String> tags(JsonObject article) {
        return names(article, "tags");
    }

    /** Every tag of the articles, in name order; a tag's id is FIRST_TAG plus its place here. */
    static List<String> tagNames(Backend b) {
        Set<String> names = new TreeSet<>();
        b.list("articles").forEach(a -> names.addAll(tags(a)));
        return new ArrayList<>(names);
    }

    private String tagName(String name) {
        if (!tagNames(b).contains(name)) {
            throw Backend.fail("tag " + name + " not found");
        }
        return name;
    }

    static String tagId(Backend b, String name) {
        return String.valueOf(FIRST_TAG + tagNames(b).indexOf(name));
    }

    private JsonObject tagOut(String name) {
        String id = tagId(b, name);
        return o("id", Integer.parseInt(id), "name", name, "slug", name.replace(' ', '-'),
                "description", articles(a -> tags(a).contains(name)).size() + " articles", "level", 1,
                "cover", b.img("tag" + id), "is_favorite", b.has(TAG, id) == 1);
    }

    private Set<String> followedNames() {
        List<String> names = tagNames(b);
        return b.marks(TAG, b.actor()).keySet().stream().map(id -> names.get(Integer.parseInt(id) - FIRST_TAG))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /** Follows the tag, or unfollows it when the user follows it; only a logged-in user follows. */
    private Object follow(Req r) {
        b.self(r);
        String id = b.need(r, "id");
        List<String> names = tagNames(b);
        if (!id.matches("\\d+") || Integer.parseInt(id) < FIRST_TAG || Integer.parseInt(id) - FIRST_TAG >= names.size()) {
            throw Backend.fail("tag " + id + " not found");
        }
        r.p.put("event", b.has(TAG, id) == 1 ? "0" : "1");
        b.toggle(TAG, id, r);
        return o("id", Integer.parseInt(id), "is_favorite", b.has(TAG, id) == 1);
    }

    private String column(Req r) {
        String id = b.need(r, "columnId");
        b.item(id, THEME);
        return id;
    }

    private List<JsonObject> articles(Predicate<JsonObject> filter) {
        return b.sorted(b.list("articles")).stream().filter(filter).collect(Collectors.toList());
    }

    static String published(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** An article as the older lists read it (SearchInfo); tags_hit are its tags among hits. */
    private JsonObject searchInfo(JsonObject a, Set<String> hits) {
        String id = str(a, "id");
        JsonObject theme = b.items.get(str(a, "theme"));
        List<String> hit = hits == null ? null : tags(a).stream().filter(hits::contains).collect(Collectors.toList());
        return o("id", Integer.parseInt(id), "title", str(a, "title"), "summary", str(a, "summary"), "cover", b.img("a" + id),
                "published_at", published(b.time(a)), "user_id", num(a, "authorId"), "column_id", num(a, "theme"),
                "column", o("name", str(theme, "title")), "extraction_tags", j(tags(a)).toString(), "tags_hit", hit);
    }

    /** Where a page after the row lastId starts: after that row, or at the first for an unknown (or empty) lastId. */
    private static int startAfter(List<JsonObject> rows, String lastId) {
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (str(rows.get(i), "id").equals(lastId)) {
                from = i + 1;
            }
        }
        return from;
    }

    private int pageSize(Req r) {
        return Math.max(1, r.i("pageSize", 20));
    }

    /** Page numbers count from 1. */
    private <T> List<T> slice(Req r, List<T> all) {
        int from = Math.min(all.size(), (Math.max(1, r.i("page", 1)) - 1) * pageSize(r));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize(r))));
    }

    private Object searchList(Req r, List<JsonObject> all, Set<String> hits) {
        JsonObject out = o("total_count", all.size(), "page", Math.max(1, r.i("page", 1)), "page_size", pageSize(r),
                "ts", Backend.now());
        out.add("items", j(slice(r, all).stream().map(a -> searchInfo(a, hits)).collect(Collectors.toList())));
        return out;
    }

    private Object columnList(Req r, List<JsonObject> all) {
        int pages = (all.size() + pageSize(r) - 1) / pageSize(r);
        JsonObject out = o("current", Math.max(1, r.i("page", 1)), "limit", pageSize(r), "total_items", all.size(),
                "total_pages", pages);
        out.add("items", j(slice(r, all).stream().map(a -> searchInfo(a, null)).collect(Collectors.toList())));
        return out;
    }

    /** Early companies: the articles "olderNews.projects" names, newest first, tagged by their theme and own tags. */
    private List<JsonObject> projects(Predicate<JsonObject> filter, Set<String> wanted) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> listed = cfg("projects");
        for (JsonObject p : b.sorted(listed.stream().map(x -> b.items.get(str(x, "articleId"))).collect(Collectors.toList()))) {
            String id = str(p, "id");
            String phase = listed.stream().filter(x -> str(x, "articleId").equals(id)).findFirst().map(x -> str(x, "phase")).orElse("");
            List<String> tags = new ArrayList<>();
            tags.add(str(b.items.get(str(p, "theme")), "title"));
            tags.addAll(tags(p).stream().filter(t -> !t.equals("seed round")).collect(Collectors.toList()));
            JsonArray extraction = new JsonArray();
            extraction.add(j(tags));
            JsonObject company = o("id", Integer.parseInt(id), "title", str(p, "title"), "cover", b.img("a" + id),
                    "published_at", published(b.time(p)), "extraction_tags", extraction.toString(), "related_funds_phase", phase,
                    "tags_hit", wanted == null ? new ArrayList<>() : tags.stream().filter(wanted::contains).collect(Collectors.toList()));
            if (filter.test(company)) {
                out.add(company);
            }
        }
        return out;
    }

    private List<JsonObject> projects(Predicate<JsonObject> filter) {
        return projects(filter, null);
    }

    /** The almanac day an id stands for (its epoch day), when it is within the days served. */
    private LocalDate almanacDay(String id) {
        if (!id.matches("\\d+")) {
            throw Backend.fail("almanac " + id + " not found");
        }
        LocalDate d = LocalDate.ofEpochDay(Long.parseLong(id));
        if (d.isAfter(Backend.day(0)) || d.isBefore(Backend.day(ALMANAC_DAYS - 1))) {
            throw Backend.fail("almanac " + id + " not found");
        }
        return d;
    }

    private JsonObject almanac(LocalDate d) {
        List<JsonObject> texts = cfg("almanac");
        JsonObject t = texts.get((int) Math.floorMod(d.toEpochDay(), (long) texts.size()));
        String id = String.valueOf(d.toEpochDay());
        return o("id", (int) d.toEpochDay(), "date", d.toString(), "suitable", str(t, "suitable"), "taboos", str(t, "taboos"),
                "tips", str(t, "tips"), "history_today", str(t, "history"), "like_count", b.count(ALMANAC, id),
                "is_like", b.has(ALMANAC, id) == 1);
    }

    /**
     * The older home list: the articles, newest first, as large-picture rows, with a label row (a
     * tag of "olderNews.homeLabels" and its articles) after every fourth; paged after the row lastId.
     */
    private Object homeList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        List<String> labels = cfgStrings("homeLabels");
        int label = 0;
        for (JsonObject a : articles(x -> true)) {
            JsonObject theme = b.items.get(str(a, "theme"));
            rows.add(o("id", str(a, "id"), "type", "big", "title", str(a, "title"), "summary", str(a, "summary"),
                    "cover", b.img("a" + str(a, "id")), "published_at", published(b.time(a)), "column", o("name", str(theme, "title")),
                    "participantCount", String.valueOf(b.commentCount(str(a, "id")))));
            if (rows.size() % 5 == 4 && label < labels.size()) {
                String name = labels.get(label++);
                List<JsonObject> items = articles(x -> tags(x).contains(name)).stream().map(x -> o("id", num(x, "id"),
                        "title", str(x, "title"), "cover", b.img("a" + str(x, "id")))).collect(Collectors.toList());
                rows.add(o("id", tagId(b, name), "type", "column", "name", name, "cover", b.img("tag" + tagId(b, name)),
                        "is_favorite", b.has(TAG, tagId(b, name)) == 1, "collectionActionName", "More", "collectionMoreAction", "tag",
                        "column", o("name", "Tag"), "items", items));
            }
        }
        int from = startAfter(rows, r.s("lastId"));
        List<JsonObject> page = rows.subList(from, Math.min(rows.size(), from + pageSize(r)));
        for (int i = 0; i < page.size(); i++) {
            page.get(i).addProperty("index_number", from + i);
        }
        return o("items", page, "total_items", rows.size(), "limit", pageSize(r),
                "total_items_ptime", articles(x -> true).size(), "refresh_text", "");
    }
}
