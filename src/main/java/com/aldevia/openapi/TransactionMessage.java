/*
 * Message of type 2 with nothing beyond the base type and a transaction set to the creation time
 * in milliseconds; its Bundle methods only call the base versions.
 */
package com.aldevia.openapi;

import android.os.Bundle;

/**
 * Transaction消息
 * 
 * 
 */
public class TransactionMessage extends BaseMessage {

    /** 创建一个TransactionMessage */
    public TransactionMessage() {
        setMsgType(2);
        setTransaction(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
    }

}
