/*
 * Message of type 3 that carries only the base type and a transaction set to the creation time in
 * milliseconds; both Bundle overrides just delegate.
 */
package com.aldevia.openapi;

import android.os.Bundle;

/**
 * 普通消息
 *
 */
public class PlainMessage extends BaseMessage {

    /** 创建一个PlainMessage */
    public PlainMessage() {
        setMsgType(3);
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
