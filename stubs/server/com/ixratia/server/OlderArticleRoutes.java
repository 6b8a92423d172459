package com.ixratia.server;

import static com.ixratia.server.Backend.names;
import static com.ixratia.server.Backend.objects;

import com.google.gson.JsonObject;
import com.ixratia.server.LocalServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The paths of the older API (ApiClient.newsApi(), getLoginNetAPI(), getUserProfileAPI()) that the
 * older article page and its comments call, worked out from data.json and what the app sent, as
 * Backend does for the live ones. Favourites are Backend's collects, comments its comment list; a
 * tag's id and follow state are OlderNewsRoutes' (which serves old/tag/follow); the audios,
 * companies, ads and free-reading articles are under "olderArticle" in data.json.
 */
final class OlderArticleRoutes {
    private OlderArticleRoutes() {
    }

    static void register(Backend b) {
        JsonObject thread = older(b).getAsJsonObject("comments");
        for (JsonObject c : objects(thread, "list")) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("itemId", Backend.str(thread, "itemId"));
            copy.addProperty("itemType", Backend.ARTICLE);
            copy.addProperty("time", b.time(c));
            b.comments.add(copy);
        }
        b.routes.put("old/article/detail", r -> detail(b, article(b, r.s("id")), false));
        b.routes.put("old/article/free", r -> {
            // the free list decides; the goods id the app sends is its column's, or 0 from a banner
            JsonObject a = article(b, r.s("id"));
            if (!names(PaidRoutes.paid(b), "free").contains(Backend.str(a, "id"))) {
                throw Backend.fail("this article is not free to read");
            }
            return detail(b, a, true);
        });
        b.routes.put("old/article/company", r -> {
            JsonObject c = company(b, r.s("companyId"));
            if (c == null) {
                throw Backend.fail("company " + r.s("companyId") + " not found");
            }
            return Backend.o("company", Backend.o("id", Backend.num(c, "id"), "name", Backend.str(c, "name"), "brief", Backend.str(c, "brief"),
                    "industry", Backend.str(c, "industry"), "logo", b.img("c" + Backend.str(c, "id"))),
                    "funds", Backend.o("fundsId", Backend.num(c, "fundsId"), "phase", Backend.str(c, "phase")));
        });
        b.routes.put("old/article/ad", r -> {
            String id = Backend.str(article(b, r.s("id")), "id");
            JsonObject ad = objects(older(b), "ads").stream().filter(x -> names(x, "articles").contains(id)).findFirst().orElseThrow(() -> Backend.fail("no ad for article " + id));
            return Backend.o("title", Backend.str(ad, "title"), "imgUrl", b.img("ad" + Backend.str(ad, "id")), "adUrl", b.base + Backend.str(ad, "page"));
        });
        b.routes.put("old/article/favorite", r -> {
            b.self(r);
            String id = Backend.str(article(b, r.s("id")), "id");
            r.p.put("event", b.has("collect", id) == 1 ? "0" : "1");
            return favorite(b, id, b.toggle("collect", id, r));
        });
        b.routes.put("old/article/favorite/status", r -> {
            String id = Backend.str(article(b, r.s("id")), "id");
            return favorite(b, id, b.count("collect", id));
        });
        b.routes.put("old/comment/list", r -> {
            String itemId = Backend.str(article(b, r.s("id")), "id");
            List<JsonObject> all = b.comments.stream().filter(c -> Backend.str(c, "itemId").equals(itemId) && b.live(c))
                    .sorted(Comparator.comparingLong(b::time).reversed()).collect(Collectors.toList());
            int limit = Math.max(1, r.i("limit", 20));
            List<JsonObject> items = PaidRoutes.after(all, r.s("lastId"), limit).stream()
                    .map(c -> comment(b, c)).collect(Collectors.toList());
            return Backend.o("items", items, "limit", limit, "total_items", all.size());
        });
        b.routes.put("old/comment/send", r -> {
            String itemId = Backend.str(article(b, r.s("id")), "id");
            JsonObject c;
            if (r.s("parentId").isEmpty()) {
                c = b.addComment(r, itemId, null, null);
            } else {
                JsonObject target = b.comment(r.s("parentId"));
                JsonObject parent = Backend.str(target, "parentId").isEmpty() ? target : b.comment(Backend.str(target, "parentId"));
                c = b.addComment(r, itemId, Backend.str(parent, "id"), Backend.str(target, "userId"));
            }
            JsonObject u = b.users.get(Backend.str(c, "userId"));
            return Backend.o("id", Backend.str(c, "id"), "commentable_id", itemId, "content", Backend.str(c, "content"),
                    "user_id", Backend.num(u, "id"), "created_at", PaidRoutes.date(b.time(c)),
                    "user", Backend.o("id", Backend.num(u, "id"), "name", Backend.str(u, "nickName"), "avatar_url", b.face(u)));
        });
    }

    static JsonObject older(Backend b) {
        return b.data.getAsJsonObject("olderArticle");
    }

    /** An article of the data, or a post of a paid column (PaidRoutes indexes those as articles). */
    static JsonObject article(Backend b, String id) {
        return b.item(id, Backend.ARTICLE);
    }

    static JsonObject company(Backend b, String id) {
        return objects(older(b), "companies").stream().filter(c -> Backend.str(c, "id").equals(id)).findFirst().orElse(null);
    }

    static JsonObject favorite(Backend b, String id, int count) {
        return Backend.o("id", Integer.parseInt(id), "favorites_count", count, "is_favorite", b.has("collect", id) == 1);
    }

    static JsonObject comment(Backend b, JsonObject c) {
        JsonObject u = b.users.get(Backend.str(c, "userId"));
        JsonObject to = b.users.get(Backend.str(c, "replyUserId"));
        return Backend.o("id", Integer.parseInt(Backend.str(c, "id")), "commentable_id", Backend.num(c, "itemId"),
                "content", Backend.str(c, "content"), "created_at", PaidRoutes.date(b.time(c)), "user_id", Backend.num(u, "id"),
                "user", Backend.o("id", Backend.num(u, "id"), "name", Backend.str(u, "nickName"), "avatar_url", b.face(u)),
                "parent", to == null ? null : Backend.o("user", Backend.o("id", Backend.num(to, "id"), "name", Backend.str(to, "nickName"))));
    }

    /**
     * The article as the older page reads it, with its column (goods) when it is paid; a paid one
     * holds its summary only unless the reader bought the column or reads it free.
     */
    static JsonObject detail(Backend b, JsonObject a, boolean free) {
        String id = Backend.str(a, "id");
        JsonObject u = b.users.get(Backend.str(a, "authorId"));
        b.read(id);
        int goodsId = Backend.num(a, "goodsId");
        JsonObject goods = goodsId > 0 ? PaidRoutes.goods(b, goodsId) : null;
        boolean locked = !free && goods != null && !PaidRoutes.rights(b, goods);
        List<List<String>> tagIds = new ArrayList<>();
        JsonObject tags = new JsonObject();
        a.getAsJsonArray("tags").forEach(t -> {
            String tagId = OlderNewsRoutes.tagId(b, t.getAsString());
            tagIds.add(List.of(tagId, t.getAsString()));
            tags.add(tagId, Backend.o("id", Integer.parseInt(tagId), "name", t.getAsString(), "is_favorite", b.has(OlderNewsRoutes.TAG, tagId) == 1));
        });
        JsonObject th = b.items.get(Backend.str(a, "theme"));
        List<JsonObject> related = b.themeArticles(Backend.str(a, "theme")).stream().filter(x -> !Backend.str(x, "id").equals(id)).limit(3)
                .map(x -> Backend.o("id", Backend.num(x, "id"), "title", Backend.str(x, "title"), "cover", b.img("a" + Backend.str(x, "id")),
                        "published_at", PaidRoutes.date(b.time(x)), "column", Backend.o("name", Backend.str(th, "title"))))
                .collect(Collectors.toList());
        JsonObject topic = b.list("topics").stream().filter(t -> b.topicArticles(t).contains(id)).findFirst().orElse(null);
        JsonObject company = objects(older(b), "companies").stream().filter(c -> names(c, "articles").contains(id)).findFirst().orElse(null);
        // the server's audio files are 8 kHz mono 16-bit WAV of LocalServer.AUDIO_SECONDS
        List<JsonObject> audios = objects(older(b), "audios").stream().filter(x -> Backend.str(x, "article").equals(id))
                .map(x -> Backend.o("id", Backend.num(x, "id"), "title", Backend.str(x, "title"), "url", b.base + "audio/" + Backend.str(x, "id") + ".wav",
                        "url_64", b.base + "audio/" + Backend.str(x, "id") + ".wav", "duration", LocalServer.AUDIO_SECONDS,
                        "filesize", 44 + LocalServer.AUDIO_SECONDS * 8000 * 2))
                .collect(Collectors.toList());
        return Backend.o("id", Integer.parseInt(id), "title", Backend.str(a, "title"), "summary", Backend.str(a, "summary"),
                "content", locked ? "<p>" + Backend.str(a, "summary") + "</p><p>This report is for members.</p>" : Backend.str(a, "content"),
                "cover", b.img("a" + id), "published_at", PaidRoutes.date(b.time(a)), "user_id", Backend.num(u, "id"),
                "user", Backend.o("id", Backend.num(u, "id"), "name", Backend.str(u, "nickName"), "introduction", Backend.str(u, "briefIntro"),
                        "avatar_url", b.face(u), "role", Backend.o("description", Backend.str(u, "label"))),
                "counters", Backend.o("comment", b.commentCount(id), "favorite", b.count("collect", id)),
                "extraction_tags", Backend.j(tagIds).toString(), "extraction_tags_extend", tags.toString(),
                "related_posts", related, "audios", audios,
                "monographic", topic == null ? null : Backend.o("id", Backend.num(topic, "id"), "title", Backend.str(topic, "title"),
                        "summary", Backend.str(topic, "summary"), "cover", b.img("t" + Backend.str(topic, "id"))),
                "related_company_id", company == null ? null : Backend.str(company, "id"),
                "download_ct_url", company == null ? null : b.base + "pages/download?company=" + Backend.str(company, "id"),
                "open_ct_url", company == null ? null : "investor://company/" + Backend.str(company, "id"),
                "has_rights_goods", goods != null && !locked,
                "goods", goods == null ? null : PaidRoutes.detail(b, goods));
    }
}
