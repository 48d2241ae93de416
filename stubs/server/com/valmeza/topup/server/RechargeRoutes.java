package com.valmeza.topup.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server endpoints of the recharge screens: mobile recharge (the mobile operators it
 * serves), global recharge (its operator list and the top-up), the data packages of each operator
 * (Drive and Regular), the balance the purchase dialog shows, and the package purchase. Each sale
 * checks what it sells and the balance (the screens check the PIN on the phone and send none); then
 * it takes the amount from the balance and writes a history row.
 * The screens read a refusal as status false with "errors" as one string.
 */
final class RechargeRoutes {

    static void register(ApiServer s) {
        s.route("POST", "/api/recharge", c -> {
            JSONObject operator = find(s.list("operators"), "code", c.param("sub_operator"));
            String refusal = null;
            if (!c.param("number").matches("0\\d{10}")) {
                refusal = "Enter an 11 digit number that starts with 0.";
            } else if (operator == null) {
                refusal = "No operator serves the number " + c.param("number") + ".";
            } else if (!c.param("type").matches("Prepaid|Postpaid|Skitto")) {
                refusal = "Choose prepaid, postpaid or Skitto.";
            }
            refusal = refusal != null ? refusal : amount(c, "amount", 20);
            if (refusal != null) {
                return refused(refusal);
            }
            double amount = Double.parseDouble(c.param("amount"));
            s.debit(c.user, amount);
            s.history(c.user, "Mobile Recharge", amount, "success", new JSONObject().put("Number", c.param("number"))
                    .put("Operator", operator.getString("name")).put("Type", c.param("type")));
            return ApiServer.ok(amount + " BDT recharge to " + c.param("number") + " is successful.");
        });

        s.route("GET", "/api/global/operators", c -> new JSONObject().put("status", true)
                .put("data", s.list("global_operators")));

        s.route("POST", "/api/global/recharge", c -> {
            String refusal = null;
            if (c.param("number").trim().isEmpty()) {
                refusal = "The number is required.";
            } else if (find(s.list("global_operators"), "name", c.param("operator")) == null) {
                refusal = c.param("operator").isEmpty() ? "Select an operator first." : c.param("operator") + " is not available.";
            }
            refusal = refusal != null ? refusal : amount(c, "amount", 0);
            if (refusal != null) {
                return refused(refusal);
            }
            double amount = Double.parseDouble(c.param("amount"));
            s.debit(c.user, amount);
            s.history(c.user, "Global Recharge", amount, "success", new JSONObject().put("Number", c.param("number"))
                    .put("Operator", c.param("operator")));
            return ApiServer.ok(amount + " BDT top-up to " + c.param("number") + " is successful.");
        });

        s.route("GET", "/api/packages", c -> {
            JSONArray packages = new JSONArray();
            JSONArray all = s.list("packages");
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (p.getString("operator").equalsIgnoreCase(c.param("operator"))) {
                    packages.put(p);
                }
            }
            return new JSONObject().put("status", true).put("data", packages);
        });

        s.route("GET", "/api/balance", c -> new JSONObject().put("status", true).put("data", new JSONObject()
                .put("balance", c.user.getDouble("balance")).put("name", c.user.getString("name"))
                .put("profile", c.user.optString("image"))));

        s.route("POST", "/api/packages/purchase", c -> {
            JSONObject p = find(s.list("packages"), "id", c.param("package_id"));
            String refusal = null;
            if (p == null) {
                refusal = "This package is not available.";
            } else if (!c.param("number").matches("0\\d{10}")) {
                refusal = "Enter an 11 digit number that starts with 0.";
            }
            // The price is the server's own (price less discount), not the amount the phone sends.
            double price = p == null ? 0 : p.getInt("price") - p.getInt("discount");
            if (refusal == null && price > c.user.optDouble("balance", 0)) {
                refusal = "Insufficient balance. Your balance is " + c.user.optDouble("balance", 0) + " BDT.";
            }
            if (refusal != null) {
                return refused(refusal);
            }
            s.debit(c.user, price);
            s.history(c.user, p.getString("type") + " Package", price, "success", new JSONObject()
                    .put("Number", c.param("number")).put("Package", p.getString("operator") + " " + p.getString("name")
                            + " " + p.getString("validity") + " Days"));
            return ApiServer.ok(p.getString("name") + " package for " + c.param("number") + " is activated.");
        });
    }

    private static JSONObject refused(String error) throws Exception {
        return new JSONObject().put("status", false).put("message", error).put("errors", error);
    }

    /** The amount must be a number of at least min (and above 0) that the balance covers; else the refusal. */
    private static String amount(ApiServer.Call c, String key, double min) {
        double amount;
        try {
            amount = Double.parseDouble(c.param(key));
        } catch (NumberFormatException e) {
            return "Enter a valid amount.";
        }
        if (!(amount > 0) || amount < min) {
            return min > 0 ? "The amount must be " + (int) min + " or higher." : "Enter a valid amount.";
        }
        if (amount > c.user.optDouble("balance", 0)) {
            return "Insufficient balance. Your balance is " + c.user.optDouble("balance", 0) + " BDT.";
        }
        return null;
    }

    private static JSONObject find(JSONArray items, String key, String value) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (String.valueOf(item.opt(key)).equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }
}
