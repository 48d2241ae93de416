package com.valmeza.topup.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server endpoints of add money: the mobile-wallet gateways and bank accounts users pay
 * into, deposit requests for them (kept pending for review, with a pending history row), the key of
 * the payment plugin, and the record of a plugin payment (a paid one raises the balance and writes
 * a history row).
 * The deposit screens show "Error: <message>" only for an HTTP error, so their refusals come as 422.
 * The automatic add-money screen reads "errors" as a string when status is false.
 */
final class AddMoneyRoutes {

    static void register(ApiServer s) {
        s.route("GET", "/api/mobile-gateways", c -> new JSONObject().put("status", true).put("data", s.list("mobile_gateways")));
        s.route("GET", "/api/bank-gateways", c -> new JSONObject().put("status", true).put("data", s.list("bank_gateways")));
        s.route("POST", "/api/add-money", c -> deposit(s, c, "mobile_gateways", "Add Money", "Sender", c.param("senderNumber")));
        s.route("POST", "/api/bank-add-money", c -> deposit(s, c, "bank_gateways", "Bank Add Money", "Account", c.param("accountNumber")));
        s.route("GET", "/api/autopay/key", c -> new JSONObject().put("status", true)
                .put("key", s.data.getJSONObject("autopay").getString("key")));
        s.route("POST", "/api/autopay/record", c -> {
            String status = c.param("status");
            if (!status.equalsIgnoreCase("completed") && !status.equalsIgnoreCase("paid")) {
                return new JSONObject().put("status", false).put("errors", "The payment was not completed (" + status + ").");
            }
            JSONArray payments = s.list("autopay_payments");
            for (int i = 0; i < payments.length(); i++) {
                if (payments.getJSONObject(i).getString("trx_id").equals(c.param("trx_id"))) {
                    return new JSONObject().put("status", false).put("errors", "This payment has already been recorded.");
                }
            }
            double amount = amount(c.param("amount"));
            if (amount <= 0) {
                return new JSONObject().put("status", false).put("errors", "The payment amount is not valid.");
            }
            payments.put(new JSONObject().put("user_id", c.user.getInt("id")).put("trx_id", c.param("trx_id")).put("amount", amount));
            c.user.put("balance", c.user.optDouble("balance", 0) + amount);
            s.history(c.user, "Auto Add Money", amount, "success", new JSONObject()
                    .put("Method", c.param("payment_method")).put("TrxID", c.param("trx_id")));
            return ApiServer.ok(amount + " BDT has been added to your balance.");
        });
    }

    /** A deposit the user made into a gateway or bank account: kept pending until reviewed. */
    private static JSONObject deposit(ApiServer s, ApiServer.Call c, String gateways, String title, String fromLabel, String from)
            throws Exception {
        JSONObject gateway = null;
        JSONArray list = s.list(gateways);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("id") == c.body.optInt("id")) {
                gateway = list.getJSONObject(i);
            }
        }
        if (gateway == null) {
            throw new ApiServer.Reply(422, ApiServer.fail("Unknown payment method", "id", "Unknown payment method"));
        }
        double amount = amount(c.param("amount"));
        if (amount <= 0 || from.isEmpty() || c.param("trxID").isEmpty()) {
            throw new ApiServer.Reply(422, ApiServer.fail("Enter the number, transaction id and a valid amount", "amount", "Invalid deposit"));
        }
        JSONArray requests = s.list("deposit_requests");
        for (int i = 0; i < requests.length(); i++) {
            if (requests.getJSONObject(i).getString("trx_id").equals(c.param("trxID"))) {
                throw new ApiServer.Reply(422, ApiServer.fail("This transaction id has already been submitted", "trxID", "Duplicate"));
            }
        }
        requests.put(new JSONObject().put("id", ApiServer.nextId(requests)).put("user_id", c.user.getInt("id"))
                .put("gateway", gateway.getString("name")).put("from", from).put("trx_id", c.param("trxID"))
                .put("amount", amount).put("status", "pending"));
        s.history(c.user, title, amount, "pending", new JSONObject().put("Gateway", gateway.getString("name"))
                .put(fromLabel, from).put("TrxID", c.param("trxID")));
        return ApiServer.ok("Your add money request has been submitted. It will be added to your balance after review.");
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
