package com.ixratia.server;

/**
 * The paths of the older API (ApiClient.newsApi(), getLoginNetAPI(), getUserProfileAPI()) that
 * paid columns, articles, references, subscriptions, trades and rights call, worked out from
 * data.json and what the app sent, as Backend does for the live ones.
 */
final class PaidRoutes {
    private PaidRoutes() {
    }

    static void register(Backend b) {
    }
}
