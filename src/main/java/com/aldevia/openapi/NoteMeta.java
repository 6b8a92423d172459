/*
 * Read-only summary of one note, filled from a database row by fromCursor and then exposed through
 * getters. Id, title, the encryption flag and both times come straight from columns. Summary,
 * thumbnail and attachment flags come from a JSON string in the props column, and only for
 * unencrypted notes, so a fresh instance read from an encrypted row keeps an empty summary and
 * false flags.
 */
package com.aldevia.openapi;

import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Note的元信息，包括笔记的生成信息，以及笔记的摘要信息(是否加密、摘要文本、是否有附件等)。<br>
 * 
 *
 */
public class NoteMeta {
    /** 笔记本的数据库实体字段名和JSON 名 */
    private static final String ID_KEY = "_id";

    private static final String CREATE_TIME_KEY = "create_time";

    private static final String MODIFY_TIME_KEY = "modify_time";

    private static final String TITLE_KEY = "title";

    private static final String PROPS_KEY = "props";

    private static final String ENCRYPTED_KEY = "is_encrypted";

    /**
     * This key and the next two are looked up inside the props JSON, not as cursor columns.
     */
    private static final String SUMMARY_KEY = "dg";

    private static final String TYPE_KEY = "tp";

    private static final String THUMB_URL_KEY = "thmurl";

    private String noteId;

    private long createTime;

    private long modifyTime;

    private String title;

    private String summary = "";

    /** 这个笔记是否有缩略图链接 */
    private boolean snippetFlag = false;

    /** 这个笔记是否加密 */
    private boolean encrypted = false;

    /** 这个笔记是否有附件 */
    private boolean attachmentFlag = false;

    /**
     * Bit tested in the numeric tp value to set attachmentFlag.
     */
    private static final int ATTACHMENT_FLAG_MASK = 0x2;

    /**
     * 从数据库查询结果中获取笔记信息。
     * @param cursor 数据库查询的Cursor
     */
    public void fromCursor(Cursor cursor) {
        noteId = cursor.getString(cursor.getColumnIndex(ID_KEY));
        title = cursor.getString(cursor.getColumnIndex(TITLE_KEY));
        // Any nonzero integer in the column counts as encrypted.
        encrypted = cursor.getInt(cursor.getColumnIndex(ENCRYPTED_KEY)) != 0;
        createTime = cursor.getLong(cursor.getColumnIndex(CREATE_TIME_KEY));
        modifyTime = cursor.getLong(cursor.getColumnIndex(MODIFY_TIME_KEY));
        if (!encrypted) {
            String props = cursor.getString(cursor.getColumnIndex(PROPS_KEY));
            if (!TextUtils.isEmpty(props)) {
                // A failure anywhere in this block keeps the fields set before it; for example, if
                // "dg" is absent, summary and both flags keep their earlier
                // values.
                try {
                    JSONObject obj = new JSONObject(props);
                    summary = obj.getString(SUMMARY_KEY);
                    if (TextUtils.isEmpty(summary)) {
                        summary = "";
                    }
                    // optString returns an empty string when thmurl is missing, so the flag is
                    // true only for a non-empty URL.
                    snippetFlag = !TextUtils.isEmpty(obj.optString(THUMB_URL_KEY));
                    int flags;
                    // Example: tp "3" parses to 3, and 3 & 0x2 = 2, so the note has an attachment;
                    // tp "4" gives 4 & 0x2 = 0, so it has none; with no tp key flags is 0 and the
                    // flag is false.
                    flags = obj.opt(TYPE_KEY) != null ? Integer.parseInt((String) obj.opt(TYPE_KEY)) : 0;
                    attachmentFlag = (flags & ATTACHMENT_FLAG_MASK) > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取当前笔记的ID
     * @return 笔记的ID。
     */
    public String getNoteId() {
        return this.noteId;
    }

    /**
     * 获取当前笔记的标题。
     * @return 笔记的标题。
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 获取当前笔记的创建时间。
     * @return 笔记创建时间。
     */
    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * 获取当前笔记的更新时间
     * @return 当前笔记的更新时间
     */
    public long getModifyTime() {
        return this.modifyTime;
    }

    /**
     * 获取当前笔记的摘要信息。摘要信息仅在非加密笔记中可用。
     * @return 当前笔记的摘要，如果当前笔记为加密笔记，则摘要为空
     */
    public String getSummary() {
        return this.summary;
    }

    /**
     * 当前笔记是否是加密笔记
     * @return true 表示当前笔记为加密笔记; false表示当前不是加密笔记
     */
    public boolean isEncrypted() {
        return this.encrypted;
    }

    /**
     * 当前笔记是否包含缩略图链接
     * @return true表示含有缩略图链接,注意对于加密笔记该结果永远为false
     */
    public boolean hasSnippet() {
        return this.snippetFlag;
    }

    /**
     * 当前笔记是否包含附件
     * @return true表示含有附件
     */
    public boolean hasAttachment() {
        return this.attachmentFlag;
    }

}
