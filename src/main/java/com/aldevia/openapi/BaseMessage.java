/*
 * Base for messages passed between apps in a Bundle: each holds an int type and a transaction
 * string, which toBundle writes under two fixed keys and fromBundle reads back.
 */
package com.aldevia.openapi;

import android.os.Bundle;

public abstract class BaseMessage {
    /**
     * Stays 0 until a subclass constructor sets it, and fromBundle also yields 0 when the type key
     * is absent.
     */
    private int msgType = 0;
    protected String transaction; // 用来唯一标识一个请求的Identity。

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("com.yodao.note.openapi.message.type", msgType);
        bundle.putString("com.youdao.note.openapi.transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("com.youdao.note.openapi.transaction");
        msgType = bundle.getInt("com.yodao.note.openapi.message.type");
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getTransaction() {
        return transaction;
    }

}
