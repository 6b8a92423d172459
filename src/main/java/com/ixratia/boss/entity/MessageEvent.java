/*
 * Carries an int event code with an optional payload object and message; each constructor sets the
 * code and optionally the payload, and msg stays null.
 */
package com.ixratia.boss.entity;

/**
 * 传递的事件
 *
 */
public class MessageEvent {
    public int MessageEventCode;//消息代码
    public Object values;//传值
    public String msg;

    public MessageEvent() {
    }

    public MessageEvent(int MessageEventCode) {
        this.MessageEventCode = MessageEventCode;
    }

    public MessageEvent(int MessageEventCode, Object object) {
        this.MessageEventCode = MessageEventCode;
        this.values = object;
    }

}
