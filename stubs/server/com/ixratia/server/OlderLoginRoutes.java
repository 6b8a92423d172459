package com.ixratia.server;

import static com.ixratia.server.Backend.o;
import static com.ixratia.server.Backend.str;

import com.google.gson.JsonObject;
import com.ixratia.server.LocalServer.Req;

import java.util.HashMap;
import java.util.Map;

/**
 * The paths of the older API (ApiClient.newsApi(), getLoginNetAPI(), getUserProfileAPI()) that the
 * older login stack (password login, reset, account association) call, worked out from data.json
 * and what the app sent, as Backend does for the live ones. Passwords and investor roles of the
 * accounts come from the "olderLogin" list of data.json; resets and third-party bindings are kept in
 * memory. Codes are Backend's SMS codes; the older calls send no code callback, so the code last
 * sent to the phone is the one checked.
 */
final class OlderLoginRoutes {
    private OlderLoginRoutes() {
    }

    static void register(Backend b) {
        Map<String, String> passwords = new HashMap<>();     // user id -> password
        Map<String, Integer> investorRoles = new HashMap<>(); // user id -> investor role
        Map<String, String> thirdParty = new HashMap<>();    // "login_mode:token" -> user id
        for (JsonObject a : b.list("olderLogin")) {
            passwords.put(str(a, "userId"), str(a, "password"));
            investorRoles.put(str(a, "userId"), Backend.num(a, "investorRole"));
        }

        // no captcha is asked for here
        b.routes.put("old/login/code", r -> {
            b.sendCode(b.need(r, "phone"));
            return o("geetest_success", "0");
        });
        b.routes.put("old/login/ulogin", r -> {
            JsonObject u;
            if (!r.s("verify_code").isEmpty()) {
                // a code: the third-party login (login_mode, token) is bound to the phone's account
                String key = b.need(r, "login_mode") + ":" + r.s("token");
                if (r.s("token").isEmpty()) {
                    throw Backend.fail("third-party authorisation has expired");
                }
                String phone = b.need(r, "phone");
                checkCode(b, phone, r.s("verify_code"));
                u = b.byPhone(phone, "");
                String bound = thirdParty.get(key);
                if (bound != null && !bound.equals(str(u, "id"))) {
                    throw Backend.fail("this account is bound to another user");
                }
                thirdParty.put(key, str(u, "id"));
            } else {
                String account = r.s("phone").isEmpty() ? r.s("email") : r.s("phone");
                u = b.users.values().stream().filter(x -> !account.isEmpty()
                        && (str(x, "phone").equals(account) || str(x, "email").equals(account))).findFirst().orElse(null);
                if (u == null || r.s("password").isEmpty() || !r.s("password").equals(passwords.get(str(u, "id")))) {
                    throw Backend.fail("wrong account or password");
                }
            }
            return ulogin(b, r, u);
        });
        b.routes.put("old/login/reset", r -> {
            String phone = b.need(r, "phone");
            JsonObject u = b.users.values().stream().filter(x -> str(x, "phone").equals(phone)).findFirst().orElse(null);
            if (u == null) {
                throw Backend.fail("no account with this phone number");
            }
            String password = b.need(r, "password");
            checkCode(b, phone, r.s("verify_code"));
            passwords.put(str(u, "id"), password);
            return o("phone", phone);
        });
        b.routes.put("old/login/tpuser", r -> {
            String mode = b.need(r, "login_mode");
            String uid = thirdParty.get(mode + ":" + b.need(r, "token"));
            if (uid != null) {
                JsonObject u = b.user(uid);
                return o("nickName", str(u, "nickName"), "avatar", b.face(u));
            }
            return o("nickName", mode.charAt(0) + mode.substring(1).toLowerCase() + " reader", "avatar", b.img(mode.toLowerCase()));
        });
        b.routes.put("old/user/profile", r -> {
            JsonObject u = b.self(r);
            return o("uid", str(u, "id"), "name", str(u, "nickName"), "phone", str(u, "phone"), "avatar", b.face(u),
                    "brief", str(u, "briefIntro"), "investorRole", investorRoles.getOrDefault(str(u, "id"), 0));
        });
    }

    private static void checkCode(Backend b, String phone, String code) {
        String sent = b.sent.get(phone);
        b.checkSms(phone, code, sent == null ? "" : sent.substring(0, sent.indexOf('|')));
    }

    /** Logs the user in (a token, as the SMS login gives) and answers the older login data. */
    private static JsonObject ulogin(Backend b, Req r, JsonObject u) {
        String token = str(b.loginAs(r, u), "krtoken");
        String id = str(u, "id");
        return o("kr_plus_id", id, "kr_plus_token", token, "expired_time", Backend.now() + 30L * 24 * 3600 * 1000,
                "name", str(u, "nickName"), "phone", str(u, "phone"),
                "user", o("id", id, "name", str(u, "nickName"), "nickName", str(u, "nickName"), "avatar", b.face(u),
                        "phone", str(u, "phone"), "email", str(u, "email")));
    }
}
