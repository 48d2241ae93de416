package com.valmeza.topup.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server endpoints of the money screens: the bank, biller and remittance-bank lists, and the
 * five transfers (bank transfer, bill pay, mobile banking, send money, remittance). Each transfer
 * checks its required fields, the chosen bank/biller/service, the amount and the balance (the
 * screens check the PIN on the phone and send none); then it takes the amount from the balance and
 * writes a history row. The screens read a refusal as status false with "errors" as one string,
 * shown on the amount field and in a toast.
 */
final class MoneyRoutes {

    static void register(ApiServer s) {
        s.route("GET", "/api/banks", c -> list(s, "banks"));
        s.route("GET", "/api/billers", c -> list(s, "billers"));
        s.route("GET", "/api/remittance/banks", c -> list(s, "remittance_banks"));

        s.route("POST", "/api/bank-transfer", c -> {
            String refusal = check(s, c, "banks", "bank_name", "amount",
                    "ac_name", "account name", "ac_number", "account number", "district_name", "branch");
            if (refusal != null) {
                return refused(refusal);
            }
            double amount = Double.parseDouble(c.param("amount"));
            s.debit(c.user, amount);
            s.history(c.user, "Bank Transfer", amount, "pending", new JSONObject().put("Bank", c.param("bank_name"))
                    .put("A/C Name", c.param("ac_name")).put("A/C No", c.param("ac_number"))
                    .put("Branch", c.param("district_name")).put("Reference", c.param("reference")));
            return ApiServer.ok("Your bank transfer of " + amount + " BDT has been submitted.");
        });

        s.route("POST", "/api/bill-pay", c -> {
            String refusal = check(s, c, "billers", "billing_name", "amount", "account_number", "account number",
                    "billing_date", "billing month", "customer_name", "customer name", "customer_number", "customer number");
            if (refusal != null) {
                return refused(refusal);
            }
            double amount = Double.parseDouble(c.param("amount"));
            s.debit(c.user, amount);
            s.history(c.user, "Bill Pay", amount, "success", new JSONObject().put("Biller", c.param("billing_name"))
                    .put("Account", c.param("account_number")).put("Month", c.param("billing_date"))
                    .put("Customer", c.param("customer_name")).put("Phone", c.param("customer_number")));
            return ApiServer.ok("Your " + c.param("billing_name") + " bill of " + amount + " BDT has been paid.");
        });

        s.route("POST", "/api/mobile-banking/transfer", c -> {
            String refusal = check(s, c, "mobile_banking", "mbank_name", "amount", "number", "number", "type", "account type");
            if (refusal != null) {
                return refused(refusal);
            }
            double amount = Double.parseDouble(c.param("amount"));
            s.debit(c.user, amount);
            s.history(c.user, c.param("mbank_name") + " Transfer", amount, "success", new JSONObject()
                    .put("Number", c.param("number")).put("Type", c.param("type")));
            return ApiServer.ok(amount + " BDT has been sent to " + c.param("mbank_name") + " " + c.param("number") + ".");
        });

        s.route("POST", "/api/send-money", c -> {
            String refusal = check(s, c, null, null, "amount", "ac_number", "account number");
            JSONObject receiver = s.findUser("phone", c.param("ac_number").trim());
            if (refusal == null && receiver == null) {
                refusal = "No account has the number " + c.param("ac_number") + ".";
            } else if (refusal == null && receiver.getInt("id") == c.user.getInt("id")) {
                refusal = "You cannot send money to your own account.";
            }
            if (refusal != null) {
                return refused(refusal);
            }
            double amount = Double.parseDouble(c.param("amount"));
            s.debit(c.user, amount);
            receiver.put("balance", receiver.optDouble("balance", 0) + amount);
            s.history(c.user, "Send Money", amount, "success", new JSONObject().put("To", c.param("ac_number")));
            s.history(receiver, "Receive Money", amount, "success", new JSONObject().put("From", c.user.getString("phone")));
            return ApiServer.ok(amount + " BDT has been sent to " + receiver.getString("name") + ".");
        });

        s.route("POST", "/api/remittance", c -> {
            String refusal = check(s, c, "remittance_banks", "bankName", "transferAmount",
                    "recipientNumber", "recipient number", "recipientName", "recipient name",
                    "senderNumber", "sender number", "senderName", "sender name");
            if (refusal != null) {
                return refused(refusal);
            }
            double amount = Double.parseDouble(c.param("transferAmount"));
            s.debit(c.user, amount);
            s.history(c.user, "Remittance", amount, "pending", new JSONObject().put("Bank", c.param("bankName"))
                    .put("Recipient", c.param("recipientName") + " (" + c.param("recipientNumber") + ")")
                    .put("Sender", c.param("senderName") + " (" + c.param("senderNumber") + ")"));
            return ApiServer.ok("Your remittance of " + amount + " BDT has been submitted.");
        });
    }

    private static JSONObject list(ApiServer s, String name) throws Exception {
        return new JSONObject().put("status", true).put("data", s.list(name));
    }

    private static JSONObject refused(String error) throws Exception {
        return new JSONObject().put("status", false).put("message", error).put("errors", error);
    }

    /**
     * The checks every transfer rests on, in order: the required fields (pairs of key and label), the
     * choice from the named list (none when list is null), the amount, and the balance. Returns the
     * refusal, or null when the transfer may go ahead.
     */
    private static String check(ApiServer s, ApiServer.Call c, String list, String choiceKey, String amountKey,
                                String... fields) throws Exception {
        for (int i = 0; i < fields.length; i += 2) {
            if (c.param(fields[i]).trim().isEmpty()) {
                return "The " + fields[i + 1] + " is required.";
            }
        }
        if (list != null && !has(s.list(list), c.param(choiceKey))) {
            return c.param(choiceKey).isEmpty() ? "Select a provider first." : c.param(choiceKey) + " is not available.";
        }
        double amount;
        try {
            amount = Double.parseDouble(c.param(amountKey));
        } catch (NumberFormatException e) {
            return "Enter a valid amount.";
        }
        if (!(amount > 0)) {
            return "Enter a valid amount.";
        }
        if (amount > c.user.optDouble("balance", 0)) {
            return "Insufficient balance. Your balance is " + c.user.optDouble("balance", 0) + " BDT.";
        }
        return null;
    }

    private static boolean has(JSONArray items, String name) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("name").equals(name)) {
                return true;
            }
        }
        return false;
    }
}
