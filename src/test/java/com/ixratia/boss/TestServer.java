package com.ixratia.boss;

import com.ixratia.server.LocalServer;

/** One local server per JVM for the start command and the tests; the app finds it through the system property. */
public final class TestServer {
    /** The setting the app's URL switch reads at start. */
    public static final String PROPERTY = "boss.server";

    private TestServer() {
    }

    public static synchronized String url() {
        String url = System.getProperty(PROPERTY);
        if (url == null) {
            try {
                url = LocalServer.start(0).baseUrl();
            } catch (Exception e) {
                throw new IllegalStateException("local server did not start", e);
            }
            System.setProperty(PROPERTY, url);
        }
        return url;
    }
}
