package com.ixratia.server;

/**
 * The paths of the older API (ApiClient.newsApi(), getLoginNetAPI(), getUserProfileAPI()) that the
 * older news, tag, focus, almanac and project screens call, worked out from data.json and what the
 * app sent, as Backend does for the live ones.
 */
final class OlderNewsRoutes {
    private OlderNewsRoutes() {
    }

    static void register(Backend b) {
    }
}
