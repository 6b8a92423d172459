/*
 * Base for bus events. It holds an optional sender class fixed at construction (null from the
 * no-arg constructor), plus a mutable int type and message that the poster fills in. toString
 * prints all three for logging.
 */
package com.ixratia.boss.utils.eventbus;

public abstract class BaseEvent {
    private final Class<?> from;
    private int type;
    private String message;

    public BaseEvent(Class<?> from) {
        this.from = from;
    }

    public BaseEvent() {
        this(null);
    }

    public Class<?> getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", from=" + from + ", type=" + type + ", message='" + message
            + "'}";
    }
}
