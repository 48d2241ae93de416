package com.valmeza.topup.server;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Stand-in server endpoints of the user's own pages: the history rows (written by the money jobs
 * through ApiServer.history), the profile (read; update of name, phone and picture, the picture
 * kept in ApiServer.images), PIN and password change, and the company and support pages.
 */
final class ProfileRoutes {

    static void register(ApiServer s) {
        s.route("GET", "/api/history", c -> {
            JSONArray rows = s.list("history");
            JSONArray data = new JSONArray();
            for (int i = rows.length() - 1; i >= 0; i--) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getInt("user_id") == c.user.getInt("id")) {
                    data.put(new JSONObject().put("id", row.getInt("id")).put("history_type", row.getString("title"))
                            .put("amount", row.get("amount")).put("status", row.getString("status"))
                            .put("created_at", row.getString("date")).put("details", row.getJSONObject("details")));
                }
            }
            return new JSONObject().put("status", true).put("data", data);
        });
        s.route("GET", "/api/profile", c -> new JSONObject().put("status", true).put("data", new JSONObject()
                .put("name", c.user.getString("name")).put("phone", c.user.getString("phone"))
                .put("email", c.user.optString("email")).put("profile", c.user.optString("image"))));
        // The profile screen reads errors.<field>[] from a 200 reply with status false.
        s.route("POST", "/api/profile/update", c -> {
            JSONObject owner = s.findUser("phone", c.param("phone"));
            if (owner != null && owner != c.user) {
                return new JSONObject().put("status", false)
                        .put("errors", new JSONObject().put("phone", new JSONArray().put("The phone has already been taken.")));
            }
            if (!c.param("profile").isEmpty()) {
                byte[] picture = ApiServer.picture(c.param("profile"));
                if (picture.length == 0) {
                    return new JSONObject().put("status", false)
                            .put("errors", new JSONObject().put("profile", new JSONArray().put("The picture could not be read.")));
                }
                String image = "user" + c.user.getInt("id") + "-" + (s.images.size() + 1) + ".jpg";
                s.images.put(image, picture);
                c.user.put("image", image);
            }
            c.user.put("name", c.param("name")).put("phone", c.param("phone"));
            return ApiServer.ok("Profile updated successfully");
        });
        // The PIN and password screens take "message" as success and show "errors" (a string) otherwise.
        s.route("POST", "/api/profile/pin", c -> {
            if (!c.user.getString("pin").equals(c.param("oldPin"))) {
                return refusal("Your old PIN is wrong.");
            }
            if (!c.param("newPin").matches("\\d{4}")) {
                return refusal("The new PIN must be 4 digits.");
            }
            c.user.put("pin", c.param("newPin"));
            return ApiServer.ok("Your PIN has been changed.");
        });
        s.route("POST", "/api/profile/password", c -> {
            if (!c.user.getString("password").equals(c.param("oldPassword"))) {
                return refusal("Your old password is wrong.");
            }
            if (c.param("newPassword").length() < 6) {
                return refusal("The new password must be at least 6 characters.");
            }
            c.user.put("password", c.param("newPassword"));
            return ApiServer.ok("Your password has been changed.");
        });
        s.route("GET", "/api/company", c -> {
            JSONObject company = s.data.getJSONObject("company");
            return new JSONObject().put("status", true).put("data", new JSONObject()
                    .put("trade_license", s.baseUrl() + "/images/" + company.getString("trade_license"))
                    .put("certificate", s.baseUrl() + "/images/" + company.getString("certificate"))
                    .put("about_company", company.getString("about_company")));
        });
        s.route("GET", "/api/support", c -> new JSONObject().put("status", true).put("data", s.data.getJSONObject("support")));
    }

    private static JSONObject refusal(String error) throws Exception {
        return new JSONObject().put("status", false).put("errors", error);
    }
}
