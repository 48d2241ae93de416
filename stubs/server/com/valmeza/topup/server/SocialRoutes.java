package com.valmeza.topup.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in server endpoints of chat, group chat, sub-users and loans: the admin list, direct
 * messages with an admin, the user's group and its messages, creating and listing sub-users, the
 * interest rate, loan applications, loan records and the installments of the accepted loans.
 */
final class SocialRoutes {

    private static final String[] LEVELS = {"subAdmin", "dgm", "retailer"};
    private static final int[] MONTHS = {9, 12, 18, 24};

    static void register(ApiServer s) {
        s.route("GET", "/api/admins", c -> {
            JSONArray data = new JSONArray();
            JSONArray admins = s.list("admins");
            for (int i = 0; i < admins.length(); i++) {
                JSONObject admin = admins.getJSONObject(i);
                data.put(new JSONObject().put("id", admin.getInt("id")).put("name", admin.getString("name")));
            }
            return new JSONObject().put("status", true).put("data", data);
        });

        // The conversation between the user and one admin, oldest first.
        s.route("GET", "/api/messages", c -> {
            int other = admin(s, c.param("receiver_id")).getInt("id");
            int me = c.user.getInt("id");
            JSONArray messages = new JSONArray();
            JSONArray all = s.list("direct_messages");
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                int from = m.getInt("sender_id"), to = m.getInt("receiver_id");
                if (from == me && to == other || from == other && to == me) {
                    messages.put(m);
                }
            }
            return new JSONObject().put("status", true).put("messages", messages);
        });
        s.route("POST", "/api/messages/send", c -> {
            int to = admin(s, c.param("receiver_id")).getInt("id");
            JSONArray all = s.list("direct_messages");
            all.put(new JSONObject().put("id", ApiServer.nextId(all)).put("sender_id", c.user.getInt("id"))
                    .put("receiver_id", to).put("message", text(c)).put("date", now()));
            return new JSONObject().put("success", true).put("message", "Message sent");
        });

        // The group the user belongs to and its messages, newest first.
        s.route("GET", "/api/group/messages", c -> {
            JSONObject group = group(s, c.user);
            if (group == null) {
                return new JSONObject().put("status", false).put("group_name", "").put("group_id", 0)
                        .put("message", "You are not in a group.");
            }
            JSONArray messages = new JSONArray();
            JSONArray all = s.list("group_messages");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject m = all.getJSONObject(i);
                if (m.getInt("group_id") == group.getInt("id")) {
                    JSONObject sender = s.findUser("id", m.getInt("user_id"));
                    messages.put(new JSONObject().put("id", m.getInt("id")).put("user_id", m.getInt("user_id"))
                            .put("name", sender == null ? "" : sender.getString("name"))
                            .put("date", m.getString("date")).put("message", m.getString("message")));
                }
            }
            return new JSONObject().put("status", true).put("group_name", group.getString("name"))
                    .put("group_id", group.getInt("id")).put("messages", messages);
        });
        s.route("POST", "/api/group/send", c -> {
            JSONObject group = group(s, c.user);
            if (group == null || !String.valueOf(group.getInt("id")).equals(c.param("group_id"))) {
                throw new ApiServer.Reply(403, ApiServer.fail("You are not in this group.", "group_id", "Not a member")
                        .put("success", false));
            }
            JSONArray all = s.list("group_messages");
            all.put(new JSONObject().put("id", ApiServer.nextId(all)).put("group_id", group.getInt("id"))
                    .put("user_id", c.user.getInt("id")).put("message", text(c)).put("date", now()));
            return new JSONObject().put("success", true).put("message", "Message sent");
        });

        // Sub-users: users made by this user, who can log in with the phone, password and PIN.
        s.route("GET", "/api/users", c -> {
            JSONArray data = new JSONArray();
            JSONArray users = s.list("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optInt("parent_id") == c.user.getInt("id")) {
                    data.put(new JSONObject().put("id", u.getInt("id")).put("name", u.getString("name"))
                            .put("email", u.optString("email")).put("phone", u.getString("phone"))
                            .put("profile", u.optString("image")));
                }
            }
            return new JSONObject().put("status", true).put("data", data);
        });
        // The add-user screen reads "status" with "message", else errors.email/phone/nid_passport
        // (arrays), else "level_error"; so refusals come as a 200 reply.
        s.route("POST", "/api/users/create", c -> {
            JSONObject errors = new JSONObject();
            taken(s, errors, "email", c.param("email"), "The email has already been taken.");
            taken(s, errors, "phone", c.param("phone"), "The phone has already been taken.");
            taken(s, errors, "nid_passport", c.param("nid_passport"), "The NID or passport number has already been taken.");
            if (errors.length() > 0) {
                return new JSONObject().put("status", false).put("errors", errors);
            }
            if (!java.util.Arrays.asList(LEVELS).contains(c.param("level"))) {
                return new JSONObject().put("status", false).put("level_error", "Choose the user's role.");
            }
            if (c.param("name").isEmpty() || !c.param("pin_code").matches("\\d{4}") || c.param("password").length() < 6) {
                return new JSONObject().put("status", false).put("level_error", "The user's data is incomplete.");
            }
            JSONArray users = s.list("users");
            int id = ApiServer.nextId(users);
            users.put(new JSONObject().put("id", id).put("name", c.param("name")).put("phone", c.param("phone"))
                    .put("email", c.param("email")).put("nid_passport", c.param("nid_passport"))
                    .put("password", c.param("password")).put("pin", c.param("pin_code")).put("balance", 0.0)
                    .put("role", c.param("level")).put("parent_id", c.user.getInt("id"))
                    .put("banner", "banner.png").put("image", "user" + id + ".png"));
            return ApiServer.ok("User created successfully");
        });

        s.route("GET", "/api/loan/basic", c -> new JSONObject().put("status", true)
                .put("data", new JSONObject().put("interest", s.data.getJSONObject("loan_settings").getString("interest"))));
        // The amount and the months come as the labels the loan screen shows; the rate is the
        // server's own, whatever the app sends.
        s.route("POST", "/api/loan/apply", c -> {
            int amount = number(c.param("amount"));
            int months = number(c.param("month"));
            if (amount <= 0) {
                return new JSONObject().put("status", false).put("message", "Choose a valid loan amount.");
            }
            if (java.util.Arrays.stream(MONTHS).noneMatch(m -> m == months)) {
                return new JSONObject().put("status", false).put("message", "Choose a valid duration.");
            }
            JSONArray loans = s.list("loans");
            for (int i = 0; i < loans.length(); i++) {
                JSONObject loan = loans.getJSONObject(i);
                if (loan.getInt("user_id") == c.user.getInt("id") && loan.getString("status").equals("pending")) {
                    return new JSONObject().put("status", false).put("message", "You already have a loan application pending.");
                }
            }
            double rate = Double.parseDouble(s.data.getJSONObject("loan_settings").getString("interest"));
            loans.put(new JSONObject().put("id", ApiServer.nextId(loans)).put("user_id", c.user.getInt("id"))
                    .put("amount", amount).put("months", months).put("interest", rate).put("status", "pending")
                    .put("paid", 0).put("created", LocalDate.now().toString()));
            return ApiServer.ok("Your loan application has been submitted.");
        });
        s.route("GET", "/api/loan/records", c -> {
            JSONArray data = new JSONArray();
            for (JSONObject loan : loans(s, c.user, false)) {
                data.put(new JSONObject().put("id", loan.getInt("id")).put("amount", loan.getInt("amount"))
                        .put("installments", String.valueOf(loan.getInt("months")))
                        .put("per_installment", perInstallment(loan)).put("status", loan.getString("status"))
                        .put("total_amount", String.format(java.util.Locale.ROOT, "%.2f", total(loan)))
                        .put("paid_installment", String.valueOf(loan.getInt("paid"))));
            }
            return data.length() == 0 ? new JSONObject().put("status", false).put("message", "No loan found.")
                    : new JSONObject().put("status", true).put("data", data);
        });
        // One row per month of each accepted or closed loan, due a month apart from the loan's date.
        s.route("GET", "/api/loan/installments", c -> {
            JSONArray data = new JSONArray();
            for (JSONObject loan : loans(s, c.user, true)) {
                LocalDate start = LocalDate.parse(loan.getString("created"));
                for (int n = 1; n <= loan.getInt("months"); n++) {
                    data.put(new JSONObject().put("id", loan.getInt("id") * 1000 + n)
                            .put("installment_id", loan.getInt("id") + "-" + n)
                            .put("due_date", start.plusMonths(n).toString())
                            .put("next_pay", (int) Math.ceil(perInstallment(loan)))
                            .put("status", n <= loan.getInt("paid") ? "paid" : "unpaid"));
                }
            }
            return data.length() == 0 ? new JSONObject().put("status", false).put("message", "No installment found.")
                    : new JSONObject().put("status", true).put("data", data);
        });
    }

    /** The admin a message goes to, or 422 when there is none with that id. */
    private static JSONObject admin(ApiServer s, String id) throws Exception {
        JSONArray admins = s.list("admins");
        for (int i = 0; i < admins.length(); i++) {
            if (String.valueOf(admins.getJSONObject(i).getInt("id")).equals(id)) {
                return admins.getJSONObject(i);
            }
        }
        throw new ApiServer.Reply(422, ApiServer.fail("No such admin.", "receiver_id", "Unknown receiver").put("success", false));
    }

    /** The first group that lists the user among its members, or null. */
    private static JSONObject group(ApiServer s, JSONObject user) throws Exception {
        JSONArray groups = s.list("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray members = groups.getJSONObject(i).getJSONArray("members");
            for (int j = 0; j < members.length(); j++) {
                if (members.getInt(j) == user.getInt("id")) {
                    return groups.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The message text of a send, or 422 when it is empty. */
    private static String text(ApiServer.Call c) throws Exception {
        String text = c.param("message").trim();
        if (text.isEmpty()) {
            throw new ApiServer.Reply(422, ApiServer.fail("The message field is required.", "message", "Required")
                    .put("success", false));
        }
        return text;
    }

    private static void taken(ApiServer s, JSONObject errors, String key, String value, String error) throws Exception {
        if (!value.isEmpty() && s.findUser(key, value) != null) {
            errors.put(key, new JSONArray().put(error));
        }
    }

    /** The whole number a label starts with ("5000", "12"), or 0. */
    private static int number(String label) {
        String digits = label.trim().replaceAll("^(\\d+).*$", "$1");
        return digits.matches("\\d{1,9}") ? Integer.parseInt(digits) : 0;
    }

    private static java.util.List<JSONObject> loans(ApiServer s, JSONObject user, boolean activeOnly) throws Exception {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray loans = s.list("loans");
        for (int i = 0; i < loans.length(); i++) {
            JSONObject loan = loans.getJSONObject(i);
            String status = loan.getString("status");
            if (loan.getInt("user_id") == user.getInt("id")
                    && (!activeOnly || status.equals("accepted") || status.equals("closed"))) {
                out.add(loan);
            }
        }
        return out;
    }

    /** Amount plus the yearly rate for the loan's months. */
    private static double total(JSONObject loan) throws Exception {
        double t = loan.getInt("amount") * (1 + loan.getDouble("interest") / 100 * loan.getInt("months") / 12);
        return Math.round(t * 100) / 100.0;
    }

    private static double perInstallment(JSONObject loan) throws Exception {
        return Math.round(total(loan) / loan.getInt("months") * 100) / 100.0;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
