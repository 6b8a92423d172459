package com.ixratia.server;

/**
 * The paths of the older API (ApiClient.newsApi(), getLoginNetAPI(), getUserProfileAPI()) that the
 * older article page and its comments call, worked out from data.json and what the app sent, as
 * Backend does for the live ones.
 */
final class OlderArticleRoutes {
    private OlderArticleRoutes() {
    }

    static void register(Backend b) {
    }
}
