package com.valmeza.topup.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Stand-in server endpoints of sign-up and password reset: creating an account, the notice shown
 * after sign-up, sending and checking the one-time code, and setting the new password.
 * The code goes out by SMS in the real service, which is not here: this server makes a real
 * random code, keeps it, and prints it on its console, as an SMS stand-in would deliver it.
 */
final class AuthRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ApiServer s) {
        // The sign-up screen reads "message" (success), else errors.phone[] (one toast each),
        // else "profile_error"; so refusals come as a 200 reply without "message".
        s.openRoute("POST", "/api/register", c -> {
            String phone = c.param("phone");
            if (s.findUser("phone", phone) != null) {
                return new JSONObject().put("status", false)
                        .put("errors", new JSONObject().put("phone", new JSONArray().put("The phone has already been taken.")));
            }
            if (c.param("name").isEmpty() || phone.isEmpty() || c.param("password").length() < 6
                    || !c.param("pin_code").matches("\\d{4}") || !c.param("role").matches("user|retailer")) {
                return new JSONObject().put("status", false)
                        .put("errors", new JSONObject().put("form", new JSONArray().put("The sign-up data is incomplete.")));
            }
            byte[] picture = ApiServer.picture(c.param("profile"));
            if (picture.length == 0) {
                return new JSONObject().put("status", false).put("profile_error", "A selfie is required.");
            }
            JSONArray users = s.list("users");
            int id = ApiServer.nextId(users);
            String image = "user" + id + ".jpg";
            s.images.put(image, picture);
            users.put(new JSONObject().put("id", id).put("name", c.param("name")).put("phone", phone)
                    .put("country", c.param("country")).put("email", "").put("password", c.param("password"))
                    .put("pin", c.param("pin_code")).put("balance", 0.0).put("role", c.param("role"))
                    .put("banner", "banner.png").put("image", image));
            return ApiServer.ok("Your account has been created.");
        });
        s.openRoute("GET", "/api/register/notice", c -> new JSONObject().put("status", true)
                .put("data", s.data.getJSONObject("signup_notice")));
        s.openRoute("POST", "/api/password/otp", c -> {
            String phone = c.param("phone");
            if (s.findUser("phone", phone) == null) {
                return ApiServer.fail("No account uses this phone number.", "phone", "Unknown phone number");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            otps(s).put(phone, new JSONObject().put("code", code).put("verified", false));
            System.out.println("[SMS to " + phone + "] Your TopUp verification code is " + code);
            return ApiServer.ok("A verification code has been sent to " + phone);
        });
        s.openRoute("POST", "/api/password/verify", c -> {
            JSONObject otp = otps(s).optJSONObject(c.param("phone"));
            if (otp == null || !otp.getString("code").equals(c.param("otp"))) {
                return ApiServer.fail("The code is wrong.", "otp", "Wrong OTP");
            }
            otp.put("verified", true);
            return ApiServer.ok("Code verified");
        });
        s.openRoute("POST", "/api/password/reset", c -> {
            String phone = c.param("phone");
            JSONObject otp = otps(s).optJSONObject(phone);
            if (otp == null || !otp.getBoolean("verified")) {
                return ApiServer.fail("Verify the code sent to your phone first.", "otp", "Not verified");
            }
            if (c.param("password").length() < 6) {
                return ApiServer.fail("Password must be at least 6 characters", "password", "Too short");
            }
            s.findUser("phone", phone).put("password", c.param("password"));
            otps(s).remove(phone);
            return ApiServer.ok("Your password has been changed. Please log in.");
        });
    }

    /** Codes sent, by phone number; kept in the state so each reset of the server clears them. */
    private static JSONObject otps(ApiServer s) throws Exception {
        if (!s.data.has("password_otps")) {
            s.data.put("password_otps", new JSONObject());
        }
        return s.data.getJSONObject("password_otps");
    }
}
