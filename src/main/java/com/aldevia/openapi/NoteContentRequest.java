/*
 * Request of type 1 that carries optional note content in the same Bundle as the base type and
 * transaction, the transaction being the creation time in milliseconds.
 */
package com.aldevia.openapi;

import android.os.Bundle;

/**
 * Note内容消息的请求
 * 
 * @see NoteContent
 * @see NoteContentMessage
 */
public class NoteContentRequest extends BaseMessage {
    private NoteContent content;

    /** 创建一个NoteContentRequest */
    public NoteContentRequest() {
        setMsgType(1);
        // Two requests built in the same millisecond get the same transaction string.
        setTransaction(String.valueOf(System.currentTimeMillis()));
    }

    public void setYNoteContent(NoteContent content) {
        this.content = content;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        if (null != content) {
            content.toBundle(bundle);
        }
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        // Reading needs a content object set first; without one only the base fields are restored.
        if (null != content) {
            content.fromBundle(bundle);
        }
    }
}
