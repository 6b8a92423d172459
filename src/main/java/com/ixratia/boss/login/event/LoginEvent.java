package com.ixratia.boss.login.event;

/**
 * Posted on RxBus when a login screen ends. loginType 1 is a successful login, 2 a failed one, 3
 * a login left with back; source is the class that posted it.
 */
public class LoginEvent {
    private final Class<?> source;
    private final int loginType;

    public LoginEvent(Class<?> source, int loginType) {
        this.source = source;
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
