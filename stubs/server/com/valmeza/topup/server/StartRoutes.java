/*
 * Registers imitation endpoints on an ApiServer: splash reports the app's maintenance flag as an
 * inverted status, login compares the stored password before issuing a token, and the remaining
 * routes read or update the request's user record.
 */
package com.valmeza.topup.server;

import org.json.JSONObject;

/**
 * Stand-in server endpoints of the start path: splash, log-in, account, PIN check, dashboard data
 * and the push token.
 */
final class StartRoutes {

    static void register(ApiServer s) {
        s.openRoute("GET", "/api/splash", c -> {
            JSONObject app = s.data.getJSONObject("app");
            return new JSONObject().put("status", !app.optBoolean("maintenance"))
                    .put("message", app.optString("message"));
        });
        s.openRoute("POST", "/api/login", c -> {
            JSONObject user = s.findUser("phone", c.param("phone"));
            if (user == null || !user.getString("password").equals(c.param("password"))) {
                return new JSONObject().put("status", false).put("message", "Phone number or password is incorrect");
            }
            return ApiServer.ok("Logged in").put("token", s.login(user));
        });
        s.route("GET", "/api/account", c -> new JSONObject().put("status", true).put("data", profile(c.user)));
        s.route("POST", "/api/pin", c -> c.user.getString("pin").equals(c.param("pin"))
                ? ApiServer.ok("PIN accepted")
                : new JSONObject().put("status", false).put("error", "Wrong PIN"));
        s.route("GET", "/api/extras", c -> new JSONObject().put("status", true).put("data", profile(c.user)
                .put("balance", c.user.getDouble("balance"))
                .put("image_url", s.baseUrl() + "/images")
                .put("mobile_banking", s.list("mobile_banking"))));
        s.route("POST", "/api/fcm-token", c -> {
            c.user.put("fcm_token", c.param("token"));
            return ApiServer.ok("Token saved");
        });
    }

    /** The user's public profile fields. */
    static JSONObject profile(JSONObject user) throws Exception {
        return new JSONObject().put("id", user.getInt("id")).put("name", user.getString("name"))
                .put("phone", user.getString("phone")).put("email", user.optString("email"))
                .put("role", user.optString("role")).put("banner", user.optString("banner"))
                .put("image", user.optString("image"));
    }
}
