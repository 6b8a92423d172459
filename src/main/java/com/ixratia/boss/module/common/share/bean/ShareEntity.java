/*
 * Carries the data for one share action (text, link, image location and flags) and moves it
 * between Android components as a Parcelable. Instances are made with ShareEntityBuilder or
 * rebuilt from a Parcel by CREATOR. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. A few setters change the title, rawTitle, url, imgUrl, description,
 * content and mediaUrl of an existing instance in place.
 */
package com.ixratia.boss.module.common.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ShareEntity implements Parcelable {
    /**
     * Android rebuilds instances through this static field when reading a Parcel: createFromParcel
     * uses the private Parcel constructor, and newArray only allocates an empty typed array of the
     * requested size.
     */
    public static final Parcelable.Creator<ShareEntity> CREATOR = new Parcelable.Creator<ShareEntity>() {

        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };
    /**
     * Both constructors assign every field, so these initial values are always replaced by what
     * the builder or the parcel supplies.
     */
    private String title = "";
    private String rawTitle = "";
    private String description = "";
    private String content = "";
    private String url = "";
    private String imgPath = "";
    private String imgUrl = "";
    private String imgDefault = "";
    private String type = "";
    private String mediaUrl = "";
    private String id = "";
    private String entityType = "";
    /**
     * Boxed, but both constructors store a primitive-derived value: the builder's boolean, or the
     * parcel byte compared with zero.
     */
    private Boolean img;
    private int from;
    /**
     * Kept as an int flag, which the builder sets to 1 or 0 and isTop compares with 1.
     */
    private int top;

    /**
     * Reads values in exactly the order writeToParcel writes them, because a Parcel has no field
     * names; a new field has to go into both methods at the same position, or every later value
     * would be read into the wrong field.
     */
    private ShareEntity(Parcel in) {
        title = in.readString();
        rawTitle = in.readString();
        description = in.readString();
        content = in.readString();
        url = in.readString();
        imgPath = in.readString();
        imgUrl = in.readString();
        imgDefault = in.readString();
        // The flag travels as a single byte: 1 is written for true, and any nonzero byte reads
        // back as true.
        img = in.readByte() != 0;
        type = in.readString();
        from = in.readInt();
        mediaUrl = in.readString();
        id = in.readString();
        entityType = in.readString();
        top = in.readInt();
    }

    /**
     * Copies every builder value, so changing the builder after build() does not affect an entity
     * that already exists.
     */
    private ShareEntity(ShareEntityBuilder builder) {
        title = builder.title;
        rawTitle = builder.rawTitle;
        description = builder.description;
        content = builder.content;
        url = builder.url;
        imgPath = builder.imgPath;
        imgUrl = builder.imgUrl;
        imgDefault = builder.imgDefault;
        img = builder.img;
        type = builder.type;
        from = builder.from;
        mediaUrl = builder.mediaUrl;
        id = builder.id;
        entityType = builder.entityType;
        top = builder.top;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getRawTitle() {
        return rawTitle;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    @NonNull
    public String getContent() {
        return content;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public String getImgPath() {
        return imgPath;
    }

    @NonNull
    public String getImgUrl() {
        return imgUrl;
    }

    @NonNull
    public String getImgDefault() {
        return imgDefault;
    }

    /**
     * Unboxes the stored Boolean.
     */
    public boolean isImg() {
        return img;
    }

    /**
     * Only the exact value 1 counts as true; a top of 0, or any other number carried through a
     * parcel, gives false.
     */
    public boolean isTop() {
        return top == 1;
    }

    @Deprecated
    @NonNull
    public String getType() {
        // Returns the builder's type, which is "webpage" unless the builder's type() was called.
        return type;
    }

    public int getFrom() {
        return from;
    }

    @NonNull
    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getId() {
        return id;
    }

    public String getEntityType() {
        return entityType;
    }

    /**
     * set title
     *
     * @param title title
     */
    public ShareEntity setTitle(final String title) {
        // Changes this instance in place and returns it for chaining, so every holder of the same
        // object sees the new title.
        this.title = title;
        return this;
    }

    /**
     * set rawTitle
     *
     * @param rawTitle rawTitle
     */
    public ShareEntity setRawTitle(final String rawTitle) {
        this.rawTitle = rawTitle;
        return this;
    }

    /**
     * 设置url
     * @param url url
     * */
    public ShareEntity setUrl(final String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置imgUrl
     *
     * @param imgUrl imgUrl
     */
    public ShareEntity setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    /**
     * 设置description
     *
     * @param description description
     */
    public ShareEntity setDescription(final String description) {
        this.description = description;
        return this;
    }

    /**
     * set content
     *
     * @param content content
     */
    public ShareEntity setContent(final String content) {
        this.content = content;
        return this;
    }

    /**
     * set mediaUrl
     *
     * @param mediaUrl mediaUrl
     */
    public ShareEntity setMediaUrl(final String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the entity writes only strings and numbers into the parcel, with no
        // file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; img goes out as a 1 or 0
     * byte and top as its raw int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(rawTitle);
        dest.writeString(description);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imgPath);
        dest.writeString(imgUrl);
        dest.writeString(imgDefault);
        dest.writeByte((byte) (img ? 1 : 0));
        dest.writeString(type);
        dest.writeInt(from);
        dest.writeString(mediaUrl);
        dest.writeString(id);
        dest.writeString(entityType);
        dest.writeInt(top);
    }

    /**
     * Collects values for one ShareEntity; fields left unset keep these defaults, so type starts
     * as "webpage", top as 0 and mediaUrl as null.
     */
    public static class ShareEntityBuilder {
        String title = "";
        String rawTitle = "";
        String description = "";
        String content = "";
        String url = "";
        String imgPath = "";
        String imgUrl = "";
        String imgDefault = "";
        boolean img;
        String type = "webpage";
        int from;
        String mediaUrl;
        String id = "";
        String entityType = "";
        int top;

        public ShareEntityBuilder title(final @NonNull String title) {
            this.title = title;
            return this;
        }

        public ShareEntityBuilder rawTitle(final @NonNull String rawTitle) {
            this.rawTitle = rawTitle;
            return this;
        }

        public ShareEntityBuilder description(final @NonNull String description) {
            this.description = description;
            return this;
        }

        public ShareEntityBuilder content(final @NonNull String content) {
            this.content = content;
            return this;
        }

        public ShareEntityBuilder url(final @NonNull String url) {
            this.url = url;
            return this;
        }

        public ShareEntityBuilder imgPath(final @NonNull String imgPath) {
            this.imgPath = imgPath;
            return this;
        }

        public ShareEntityBuilder imgUrl(final @NonNull String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public ShareEntityBuilder imgDefault(final @NonNull String imgDefault) {
            this.imgDefault = imgDefault;
            return this;
        }

        public ShareEntityBuilder isImg(boolean isImg) {
            this.img = isImg;
            return this;
        }

        public ShareEntityBuilder type(String type) {
            this.type = type;
            return this;
        }

        public ShareEntityBuilder from(int from) {
            this.from = from;
            return this;
        }

        public ShareEntityBuilder mediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public ShareEntityBuilder id(final @NonNull String id) {
            this.id = id;
            return this;
        }

        public ShareEntityBuilder entityType(final @NonNull String entityType) {
            this.entityType = entityType;
            return this;
        }

        /**
         * Turns the boolean into the 1 or 0 flag that ShareEntity keeps in its int field top; for
         * example, true is stored as 1, which isTop later reports as true.
         */
        public ShareEntityBuilder isTop(final @NonNull boolean top) {
            this.top = top ? 1 : 0;
            return this;
        }

        public ShareEntity build() {
            // Each call makes a new entity from the current values, so one builder can produce
            // several entities.
            return new ShareEntity(this);
        }
    }
}
