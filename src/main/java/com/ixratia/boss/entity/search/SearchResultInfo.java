/*
 * Holds a second form of search results with camelCase fields: eight category lists, each an
 * EntityList with items, a total count, a page callback and its own recommended articles, plus a
 * top-level recommended article list. Getters replace missing lists with fresh empty ones that are
 * not stored. Item classes are mostly public fields; Article derives a type through
 * SearchContentHelper, Video an orientation flag and Author a follow flag. Header and Footer are
 * built from non-null strings.
 */
package com.ixratia.boss.entity.search;

import androidx.annotation.NonNull;

import com.ixratia.boss.entity.TemplateMaterialInfo;
import com.ixratia.boss.module.common.SearchContentHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchResultInfo {

    private EntityList<Article> article;

    private EntityList<Newsflash> newsflash;

    private EntityList<Audio> audio;

    private EntityList<Author> author;

    private EntityList<Video> video;

    private EntityList<Vote> vote;

    private EntityList<Theme> theme;

    private EntityList<Topic> topic;

    private List<RecomArticle> recomArticleList;

    /**
     * A missing category gives a new empty EntityList on each call, and changes to it are not
     * kept; the other getters here follow the same rule.
     */
    public EntityList<Article> getArticle() {
        return article == null ? new EntityList<>() : article;
    }

    public EntityList<Newsflash> getNewsflash() {
        return newsflash == null ? new EntityList<>() : newsflash;
    }

    public EntityList<Audio> getAudio() {
        return audio == null ? new EntityList<>() : audio;
    }

    public EntityList<Author> getAuthor() {
        return author == null ? new EntityList<>() : author;
    }

    public EntityList<Video> getVideo() {
        return video == null ? new EntityList<>() : video;
    }

    public EntityList<Vote> getVote() {
        return vote == null ? new EntityList<>() : vote;
    }

    public EntityList<Theme> getTheme() {
        return theme == null ? new EntityList<>() : theme;
    }

    public EntityList<Topic> getTopic() {
        return topic == null ? new EntityList<>() : topic;
    }

    public List<RecomArticle> getRecomArticleList() {
        return recomArticleList == null ? new ArrayList<>() : recomArticleList;
    }

    /**
     * Unlike Result.EntityList this is an inner, non-static class; totalCount, pageCallback and
     * recomArticleList are public fields, and only itemList has a null-safe getter.
     */
    public class EntityList<T> {
        private List<T> itemList;
        public int totalCount;
        public String pageCallback;
        public List<RecomArticle> recomArticleList;

        public List<T> getItemList() {
            return itemList == null ? new ArrayList<>() : itemList;
        }
    }

    public class Article {
        public long goodsId;
        public String itemId;
        public String author;
        public String route;
        public long publishTime;
        public String widgetTitle;
        public String widgetContent;
        public String widgetImage;
        public String hasFree;
        public int hasToVc;
        public String entityFlag;

        /**
         * hasFree is a string, so only exactly "1" counts as free, while "0", "true" or null give
         * false. Example: goodsId 5, hasFree "1" and hasToVc 0 pass ("post", 5, true, 0) to
         * SearchContentHelper.getType.
         */
        public String getType() {
            return SearchContentHelper.getType("post", goodsId, "1".equals(hasFree), hasToVc);
        }

        @Override
        public String toString() {
            // Lists only six fields; publishTime is a number but is printed inside quotes, and
            // null strings print as null.
            return "Article{"
                    + "itemId='"
                    + itemId
                    + '\''
                    + ", widgetTitle='"
                    + widgetTitle
                    + '\''
                    + ", author='"
                    + author
                    + '\''
                    + ", publishTime='"
                    + publishTime
                    + '\''
                    + ", widgetContent='"
                    + widgetContent
                    + '\''
                    + ", route='"
                    + route
                    + '\''
                    + '}';
        }
    }

    public class Audio {
        public String itemId;
        public long publishTime;
        public String widgetTitle;
        public String widgetImage;
        public String column;
        public String route;
        public String author;
    }

    public class Video {
        public String itemId;
        public String route;
        public long publishTime;
        public String vtype;
        public String widgetTitle;
        public String widgetImage;
        public String author;

        /**
         * Case-sensitive exact match on "vertical"; a null vtype gives false.
         */
        public boolean isVerticalVideo() {
            return "vertical".equals(vtype);
        }
    }

    public class Vote {
        public String itemId;
        public String route;
        public long publishTime;
        public String widgetTitle;
    }


    public class Author {
        public long authorId;
        public String authorFace;
        public String authorName;
        public String authorTitle;
        public String route;
        /**
         * Stored as an int; getHasFollow treats only 1 as followed.
         */
        private int hasFollow; //关注作者0:否1:是

        public boolean getHasFollow() {
            return this.hasFollow == 1;
        }

        /**
         * Takes the raw int, so a caller must pass 1 to mark the author as followed; 0 or 2 would
         * both read as not followed.
         */
        public void setHasFollow(int hasFollow) {
            this.hasFollow = hasFollow;
        }
    }

    public class Newsflash {
        public String itemId;
        public String route;
        public long publishTime;
        public String widgetTitle;
    }

    public class Theme {
        public String itemId;
        public String route;
        public long publishTime;
        public String widgetTitle;
    }

    public class Topic {
        public String itemId;
        public String route;
        public long publishTime;
        public String widgetTitle;
        public String entityFlag;
    }

    public class RecomArticle {
        public String itemId;
        public String route;
        public TemplateMaterialInfo templateMaterial;
    }

    @Override
    public String toString() {
        // Covers only article, newsflash, audio, author and video, leaving out vote, theme, topic
        // and the recommended articles. It reads the raw fields rather than the getters, so a
        // missing category prints null, and EntityList has no toString of its own here, so a
        // present one prints in the default object form.
        return "SearchResult{"
                + "article="
                + article
                + ", newsflash="
                + newsflash
                + ", audio="
                + audio
                + ", author="
                + author
                + ", video="
                + video
                + '}';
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
     * Pairs a keyword with a type string, both fixed at construction.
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
