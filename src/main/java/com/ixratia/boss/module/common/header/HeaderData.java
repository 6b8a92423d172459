/*
 * Holds the values a page header shows of a user and which content tabs it has, filled in through
 * the nested Builder. Each Builder call sets one field on a single HeaderData and returns the
 * builder, so the calls can be chained. build() ends the chain. HeaderView extends this class, and
 * UserHomeHeader reads it through the getters.
 */
package com.ixratia.boss.module.common.header;

/**
 * What a page header shows of a user: name, avatar, title, intro, the line about their content,
 * and which content tabs the page has. Built with HeaderData.Builder.
 */
public class HeaderData {
    protected boolean isMe;
    /**
     * Shown by UserHomeHeader under the intro, and hidden there when null or empty.
     */
    protected String titleItem;
    protected String name;
    protected String avatar;
    protected String intro;
    protected String title;
    /**
     * Kept as text rather than a number, so the page shows whatever the caller passed.
     */
    protected String articleNum;
    protected boolean hasArticle;
    protected boolean hasCopartner;

    /**
     * true on the logged-in user's own page.
     */
    public boolean isMe() {
        return isMe;
    }

    public String getTitleItem() {
        return titleItem;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public String getTitle() {
        return title;
    }

    public String getArticleNum() {
        return articleNum;
    }

    public boolean isHasArticle() {
        return hasArticle;
    }

    public boolean isHasCopartner() {
        return hasCopartner;
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, and build() returns it without copying.
         * Setter calls made on the builder after build() therefore still change the object already
         * handed out.
         */
        private final HeaderData data = new HeaderData();

        public Builder isMe(boolean isMe) {
            data.isMe = isMe;
            return this;
        }

        public Builder showTitleItem(String titleItem) {
            data.titleItem = titleItem;
            return this;
        }

        public Builder name(String name) {
            data.name = name;
            return this;
        }

        public Builder avatar(String avatar) {
            data.avatar = avatar;
            return this;
        }

        public Builder intro(String intro) {
            data.intro = intro;
            return this;
        }

        public Builder title(String title) {
            data.title = title;
            return this;
        }

        public Builder articleNum(String articleNum) {
            data.articleNum = articleNum;
            return this;
        }

        public Builder isHasArticle(boolean hasArticle) {
            data.hasArticle = hasArticle;
            return this;
        }

        public Builder isHasCopartner(boolean hasCopartner) {
            data.hasCopartner = hasCopartner;
            return this;
        }

        public HeaderData build() {
            return data;
        }
    }
}
