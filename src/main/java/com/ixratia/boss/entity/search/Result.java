/*
 * Holds search hits split by category, each category wrapped in an EntityList that pairs a total
 * count with its items. The category getters and most item getters swap a missing value for an
 * empty one, so display code can read fields without null checks. Item classes flatten nested
 * Highlight and TemplateInfo data into single strings, and pass dates, content and the post type
 * through SearchContentHelper. Header and Footer are not read from fields but built directly from
 * non-null strings.
 */
package com.ixratia.boss.entity.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixratia.boss.module.common.SearchContentHelper;

import java.util.ArrayList;
import java.util.List;

public class Result {

    private EntityList<Post> post;

    private EntityList<NewsFlash> newsflash;

    private EntityList<Video> video;

    private EntityList<Audio> audio;

    private EntityList<Monographic> monographic;

    private EntityList<Theme> theme;

    private EntityList<Vote> vote;

    private EntityList<User> user;

    /**
     * A missing category yields a new empty EntityList with count 0 and no items; it is not stored
     * back, so each call returns a different object and changes to it are lost. The other category
     * getters below follow the same rule.
     */
    public EntityList<Post> getPost() {
        return post == null ? new EntityList<>() : post;
    }

    public EntityList<NewsFlash> getNewsflash() {
        return newsflash == null ? new EntityList<>() : newsflash;
    }

    public EntityList<Video> getVideo() {
        return video == null ? new EntityList<>() : video;
    }

    public EntityList<Audio> getAudio() {
        return audio == null ? new EntityList<>() : audio;
    }

    public EntityList<Monographic> getMonographic() {
        return monographic == null ? new EntityList<>() : monographic;
    }

    public EntityList<Theme> getTheme() {
        return theme == null ? new EntityList<>() : theme;
    }

    public EntityList<Vote> getVote() {
        return vote == null ? new EntityList<>() : vote;
    }

    public EntityList<User> getUser() {
        return user == null ? new EntityList<>() : user;
    }

    /**
     * One category of hits: total_count is kept apart from items and is never computed from the
     * list size, so the two can differ.
     */
    public static class EntityList<T> {
        private int total_count;
        private List<T> items;

        public int getTotalCount() {
            return total_count;
        }

        /**
         * Null items become a fresh empty list that is not kept in the field.
         */
        public List<T> getItems() {
            return items == null ? new ArrayList<>() : items;
        }
    }

    /**
     * A post hit; only entity_flag is public, and the getters default nulls to empty strings
     * except getId and getCover.
     */
    public static class Post {
        public String entity_flag;
        private String id;
        private String title;
        private String content;
        private String cover;
        private String column_name;
        private String published_at;
        private Highlight highlight;
        private int goods_id;
        private int is_free;//0：否 1：是
        private int is_tovc;

        /**
         * Widens the int goods_id to the long that SearchContentHelper.getType receives.
         */
        private long goodsId() {
            return goods_id;
        }

        /**
         * Only 1 counts as free; 0, 2 or any other value gives false.
         */
        private boolean isFree() {
            return is_free == 1;
        }

        private int isToVC() {
            return is_tovc;
        }

        /**
         * Passes the fixed kind "post" with the three derived values to
         * SearchContentHelper.getType, which decides the returned string.
         */
        public String getType() {
            return SearchContentHelper.getType("post", goodsId(), isFree(), isToVC());
        }

        /**
         * Returns id unchanged, so it can be null; no empty-string default is applied.
         */
        public String getId() {
            return id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        /**
         * First entry of the highlighted title list; with no highlight, or an empty list, the
         * result is "".
         */
        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        /**
         * Reads only the highlight, not the content field: Highlight.getContent picks a text and
         * filterSpecial processes it; with no highlight the helper is skipped and "" is returned.
         */
        public String getContent() {
            return highlight == null ? "" : SearchContentHelper.filterSpecial(highlight.getContent());
        }

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        /**
         * A null date returns "" without calling convertTimeForSearch, so in this class that
         * helper only receives non-null strings.
         */
        public String getPublishedAt() {
            return published_at == null ? "" : SearchContentHelper.convertTimeForSearch(published_at);
        }

        /**
         * Unlike the other getters this returns cover unchanged, so it can be null.
         */
        public String getCover() {
            return cover;
        }
    }

    /**
     * A flash hit with only id, title, highlight and date; its getters use the same null rules as
     * Post.
     */
    public static class NewsFlash {
        private String id;
        private String title;
        private String published_at;
        private Highlight highlight;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        public String getPublishedAt() {
            return published_at == null ? "" : SearchContentHelper.convertTimeForSearch(published_at);
        }
    }

    /**
     * A video hit whose cover comes from template_info rather than from a direct field.
     */
    public static class Video {
        private String id;
        private String title;
        private String column_name;
        private String published_at;
        private String vtype;
        private Highlight highlight;
        private TemplateInfo template_info;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : SearchContentHelper.convertTimeForSearch(published_at);
        }

        /**
         * Takes the first template cover, or "" when template_info or its list is missing or
         * empty.
         */
        public String getCover() {
            return template_info == null ? "" : template_info.getCover();
        }

        /**
         * Case-sensitive exact match: a vtype of "Vertical" or null gives false, and null is safe
         * because the constant is the receiver.
         */
        public boolean isVerticalVideo() {
            return "vertical".equals(vtype);
        }
    }

    /**
     * Same shape as Video without vtype, so there is no orientation check.
     */
    public static class Audio {
        private String id;
        private String title;
        private String column_name;
        private String published_at;
        private Highlight highlight;
        private TemplateInfo template_info;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : SearchContentHelper.convertTimeForSearch(published_at);
        }

        public String getCover() {
            return template_info == null ? "" : template_info.getCover();
        }
    }

    /**
     * Has a public entity_flag like Post, but no column name or cover.
     */
    public static class Monographic {
        private String id;
        private String title;
        private String published_at;
        private Highlight highlight;
        public String entity_flag;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        public String getPublishedAt() {
            return published_at == null ? "" : SearchContentHelper.convertTimeForSearch(published_at);
        }
    }

    /**
     * Theme and Vote carry the same fields and apply the same null defaults.
     */
    public static class Theme {
        private String id;
        private String title;
        private String column_name;
        private String published_at;
        private Highlight highlight;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : SearchContentHelper.convertTimeForSearch(published_at);
        }
    }

    public static class Vote {
        private String id;
        private String title;
        private String column_name;
        private String published_at;
        private Highlight highlight;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getTitleHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        public String getColumnName() {
            return column_name == null ? "" : column_name;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : SearchContentHelper.convertTimeForSearch(published_at);
        }
    }

    /**
     * A user hit: it has a name and avatar instead of a date, plus a follow flag that can change
     * after loading.
     */
    public static class User {
        private String id;
        private String avatar_url;
        private String name;
        private String title;
        private Highlight highlight;
        private boolean isFollow;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar_url == null ? "" : avatar_url;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        /**
         * There is no separate name highlight; the first highlighted title entry serves as the
         * highlighted name, or "" without a highlight.
         */
        public String getNameHigh() {
            return highlight == null ? "" : highlight.getTitleLight();
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public boolean isFollow() {
            return isFollow;
        }

        /**
         * Changes only this object's flag; nothing else is updated here.
         */
        public void setFollow(boolean follow) {
            isFollow = follow;
        }
    }

    /**
     * Private helper read through Video.getCover and Audio.getCover; for example template_cover
     * ["a.jpg", "b.jpg"] gives "a.jpg".
     */
    private static class TemplateInfo {
        private List<String> template_cover;

        public String getCover() {
            return template_cover != null && !template_cover.isEmpty() ? template_cover.get(0) : "";
        }
    }

    /**
     * Private holder of highlighted fragments; only the first entry of each list is ever read.
     */
    private static class Highlight {
        private List<String> title;
        private List<String> content;
        private List<String> content_light;

        public String getTitleLight() {
            return title != null && !title.isEmpty() ? title.get(0) : "";
        }

        private String getContentLight() {
            return content_light != null && !content_light.isEmpty() ? content_light.get(0) : "";
        }

        /**
         * Prefers the first content_light entry and falls back to the first content entry.
         * Example: content_light [""] with content ["x"] gives "x", because TextUtils.isEmpty
         * treats "" like a missing value; with both lists null or empty the result is "".
         */
        public String getContent() {
            String light = getContentLight();
            if (!TextUtils.isEmpty(light)) {
                return light;
            }
            return content != null && !content.isEmpty() ? content.get(0) : "";
        }
    }

    public static class Header {
        private String title;

        public Header(@NonNull String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Pairs a keyword with a type string, both set once at construction and never changed.
     */
    public static class Footer {
        private String keyword;
        private String type;

        public Footer(@NonNull String keyword, @NonNull String type) {
            this.keyword = keyword;
            this.type = type;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getType() {
            return type;
        }
    }
}
