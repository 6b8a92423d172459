/*
 * Message of type 4 that carries optional note content in the same Bundle as the base type and
 * transaction, the transaction being the creation time in milliseconds.
 */
package com.aldevia.openapi;

import android.os.Bundle;

/**
 * Note内容消息，携带实际内容
 *
 */
public class NoteContentMessage extends BaseMessage {
    private NoteContent content;
    /** 创建一个NoteContentMessage */
    public NoteContentMessage() {
        setMsgType(4);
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
        // Content is filled only when one was set beforehand with setYNoteContent; otherwise only
        // type and transaction are read.
        if (null != content) {
            content.fromBundle(bundle);
        }
    }

}
