/*
 * Plain bean for the paid column page: each field is set and read through its matching accessor,
 * with no checks or conversion. The nested ContentItem bean holds one content entry's title and
 * time.
 */
package com.ixratia.boss.biz.subscribe.special;

/**
 * What the paid column page shows, taken from the goods detail: texts, colour, price and whether
 * the user has bought it, plus the newest contents.
 */
public class ColumnDetail {
    /**
     * Stays 0 until setId is called.
     */
    private int id;
    /**
     * Read through hasRights rather than a get or is accessor.
     */
    private boolean rights;
    /**
     * Start and end are plain strings; nothing here parses or compares them.
     */
    private String startTime;
    private String endTime;
    private String title;
    private String category;
    private String description;
    /**
     * An int, unlike the other display fields; no conversion is done here.
     */
    private int color;
    private String cover;
    /**
     * intro, author, scope and notice are free texts stored as given, and may be null until set.
     */
    private String intro;
    private String author;
    private String scope;
    private String notice;
    /**
     * priceId is a number while both prices are strings; displayPrice is set on its own and is not
     * derived from rawPrice.
     */
    private int priceId;
    private String rawPrice;
    private String displayPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * false until setRights is called, since a boolean field starts false.
     */
    public boolean hasRights() {
        return rights;
    }

    public void setRights(boolean rights) {
        this.rights = rights;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public String getRawPrice() {
        return rawPrice;
    }

    public void setRawPrice(String rawPrice) {
        this.rawPrice = rawPrice;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    /**
     * One of the column's newest contents: its title and display time.
     */
    public static class ContentItem {
        private String title;
        private String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
