package com.ixratia.server;

/**
 * The paths of the older API (ApiClient.newsApi(), getLoginNetAPI(), getUserProfileAPI()) that the
 * older login stack (password login, reset, account association) call, worked out from data.json
 * and what the app sent, as Backend does for the live ones.
 */
final class OlderLoginRoutes {
    private OlderLoginRoutes() {
    }

    static void register(Backend b) {
    }
}
