/*
 * Part of the stand-in server (stubs/): the wallet - payment history, credit balance, loan,
 * prepaid recharge through Razorpay or BillDesk, the owner's bank account and withdrawals.
 * Every reply is computed from the "wallet" area of the store (accounts keyed by vehicle id).
 * No payment can be made here: a recharge is credited only when the BillDesk status message
 * says PAID, and the BillDesk stand-in in the app always answers UNPAID.
 */
package com.caldabex.driver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class WalletEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private WalletEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("payment_history.php", WalletEndpoints::history);
        routes.put("credit_balance.php", WalletEndpoints::creditBalance);
        routes.put("vehicle_recharge_amount_list.php", WalletEndpoints::amountList);
        routes.put("payments.php", WalletEndpoints::payments);
        routes.put("razorpay_init.php", WalletEndpoints::razorpayInit);
        routes.put("checksum.php", WalletEndpoints::checksum);
        routes.put("checksum_response.php", WalletEndpoints::checksumResponse);
        routes.put("add_bank_account_details.php", WalletEndpoints::addBankAccount);
        routes.put("withdrawal_request.php", WalletEndpoints::withdrawal);
    }

    private static JsonObject store() {
        return Store.area("wallet");
    }

    /** The account of the posted vehicle, when the posted driver drives it; else null. */
    private static JsonObject account(StubRequest request) {
        JsonObject accounts = store().getAsJsonObject("accounts");
        String vehicle = request.param("vehicle_id");
        if (!accounts.has(vehicle)) {
            return null;
        }
        JsonObject account = accounts.getAsJsonObject(vehicle);
        String driver = request.param("driver_id");
        return driver.isEmpty() || driver.equals(account.get("driver_id").getAsString()) ? account : null;
    }

    private static String amount(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private static BigDecimal balance(JsonObject account) {
        return account.get("balance").getAsBigDecimal();
    }

    private static JsonObject bank(JsonObject account) {
        JsonElement bank = account.get("bank");
        return bank == null || bank.isJsonNull() ? null : bank.getAsJsonObject();
    }

    /** Balance above the minimum balance, in whole rupees. */
    private static int withdrawable(JsonObject account) {
        return Math.max(0, balance(account).subtract(store().get("minimum_balance").getAsBigDecimal()).intValue());
    }

    /** Moves the balance by delta and records the movement in the payment history. */
    private static void book(StubRequest request, JsonObject account, BigDecimal delta, String remarks) {
        BigDecimal old = balance(account);
        account.addProperty("balance", old.add(delta));
        JsonObject row = new JsonObject();
        row.addProperty("vehicle_id", request.param("vehicle_id"));
        row.addProperty("datetime", LocalDateTime.now().format(TIME));
        row.addProperty("ft_old_amount", amount(old));
        row.addProperty("accounts_amount", amount(delta));
        row.addProperty("ft_new_amount", amount(old.add(delta)));
        row.addProperty("accounts_remarks", remarks);
        store().getAsJsonArray("payments").add(row);
    }

    private static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("status_code", status.equals("success") ? "200" : "400");
        reply.addProperty("message", message);
        return reply;
    }

    /** A JSON array of the vehicle's balance movements, newest first. */
    private static String history(StubRequest request) {
        JsonArray rows = new JsonArray();
        JsonArray payments = store().getAsJsonArray("payments");
        for (int i = payments.size() - 1; i >= 0; i--) {
            JsonObject row = payments.get(i).getAsJsonObject();
            if (row.get("vehicle_id").getAsString().equals(request.param("vehicle_id"))) {
                rows.add(row);
            }
        }
        return rows.toString();
    }

    private static JsonArray withdrawals(StubRequest request) {
        JsonArray rows = new JsonArray();
        JsonArray all = store().getAsJsonArray("withdrawals");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("vehicle_id").getAsString().equals(request.param("vehicle_id"))) {
                rows.add(all.get(i));
            }
        }
        return rows;
    }

    private static String creditBalance(StubRequest request) {
        JsonObject account = account(request);
        if (account == null) {
            return reply("failed", "Unknown vehicle").toString();
        }
        JsonObject reply = reply("success", "");
        reply.addProperty("balance", amount(balance(account)));
        reply.addProperty("ownercumdriver", account.get("ownercumdriver").getAsString());
        reply.addProperty("withdrawable_amount", withdrawable(account));
        reply.addProperty("minimum_withdrawal_amount", store().get("minimum_withdrawal_amount").getAsInt());
        reply.add("data", withdrawals(request));
        JsonObject bank = bank(account);
        reply.addProperty("account_details", bank == null ? "no" : "yes");
        if (bank == null) {
            reply.addProperty("owner_bank_status_message", "Please add your bank details to raise a withdrawal request.");
            return reply.toString();
        }
        int status = bank.get("status").getAsInt();
        reply.addProperty("owner_bank_status", status);
        reply.addProperty("owner_beneficiaryname", bank.get("beneficiaryname").getAsString());
        reply.addProperty("owner_bankname", bank.get("bankname").getAsString());
        reply.addProperty("owner_branch", bank.get("branch").getAsString());
        reply.addProperty("owner_accno", bank.get("accno").getAsString());
        reply.addProperty("owner_ifsc", bank.get("ifsc").getAsString());
        reply.addProperty("owner_bank_status_message", status == 0 ? "Your bank details are under verification."
                : status == 2 ? "Your bank details were rejected. Please add them again."
                : status == 3 ? "Please re-verify your bank details." : "Your bank details are verified.");
        return reply.toString();
    }

    /** "get_loan_details": a one-row array with the offer or the reason; else the recharge amounts. */
    private static String amountList(StubRequest request) {
        JsonObject account = account(request);
        if (request.param("loan").equals("get_loan_details")) {
            JsonObject row = new JsonObject();
            if (account == null) {
                row.addProperty("message", "Unknown vehicle");
            } else if (account.get("loan_due").getAsInt() > 0) {
                row.addProperty("message", "Not eligible for loan: ₹ " + account.get("loan_due").getAsInt() + " of your last loan is due.");
            } else {
                row.addProperty("message", "eligible for loan");
                row.addProperty("loan_amount", store().get("loan_amount").getAsString());
            }
            JsonArray reply = new JsonArray();
            reply.add(row);
            return reply.toString();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("payment_gateway", account == null ? "" : account.get("payment_gateway").getAsString());
        JsonArray list = new JsonArray();
        if (account != null) {
            for (JsonElement amount : store().getAsJsonArray("recharge_amounts")) {
                JsonObject row = new JsonObject();
                row.add("recharge_amount", amount);
                list.add(row);
            }
        }
        reply.add("list", list);
        return reply.toString();
    }

    /** Type "loan": credits the offered loan when eligible. */
    private static String payments(StubRequest request) {
        JsonObject account = account(request);
        if (account == null) {
            return reply("failed", "Unknown vehicle").toString();
        }
        JsonObject reply;
        String loan = store().get("loan_amount").getAsString();
        if (!request.param("type").equals("loan")) {
            reply = reply("failed", "Unknown payment type");
        } else if (account.get("loan_due").getAsInt() > 0) {
            reply = reply("failed", "Your last loan is still due.");
        } else if (!request.param("amount").equals(loan)) {
            reply = reply("failed", "Loan amount must be ₹ " + loan);
        } else {
            book(request, account, new BigDecimal(loan), "Loan");
            account.addProperty("loan_due", Integer.parseInt(loan));
            reply = reply("success", "Loan of ₹ " + loan + " credited to your account.");
        }
        reply.addProperty("balance", amount(balance(account)));
        return reply.toString();
    }

    private static boolean rechargeable(StubRequest request) {
        return account(request) != null
                && store().getAsJsonArray("recharge_amounts").contains(new JsonPrimitive(request.param("amount")));
    }

    /** Stores a new payment record for the posted vehicle and amount, numbered after the others. */
    private static JsonObject open(StubRequest request, String table, String idKey, String idPrefix) {
        JsonArray records = store().getAsJsonArray(table);
        JsonObject record = new JsonObject();
        record.addProperty(idKey, idPrefix + (records.size() + 1));
        record.addProperty("vehicle_id", request.param("vehicle_id"));
        record.addProperty("amount", request.param("amount"));
        record.addProperty("status", "created");
        records.add(record);
        return record;
    }

    /** Opens a Razorpay order for a listed recharge amount. */
    private static String razorpayInit(StubRequest request) {
        if (!rechargeable(request)) {
            return reply("failed", "Invalid recharge amount").toString();
        }
        JsonObject order = open(request, "orders", "order_id", "order_");
        JsonObject reply = reply("success", "");
        reply.addProperty("order_id", order.get("order_id").getAsString());
        return reply.toString();
    }

    /** Opens a BillDesk transaction; the checksum is a digest of merchant, transaction and amount. */
    private static String checksum(StubRequest request) throws Exception {
        if (!rechargeable(request)) {
            return reply("failed", "Invalid recharge amount").toString();
        }
        JsonObject transaction = open(request, "transactions", "transactionid", "TXN");
        String merchant = store().get("merchant_id").getAsString();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((merchant + "|" + transaction.get("transactionid").getAsString()
                + "|" + request.param("amount")).getBytes(StandardCharsets.UTF_8));
        StringBuilder checksum = new StringBuilder();
        for (byte b : digest) {
            checksum.append(String.format("%02x", b));
        }
        JsonObject reply = reply("success", "");
        reply.addProperty("checksum", checksum.toString());
        reply.addProperty("merchantid", merchant);
        reply.addProperty("transactionid", transaction.get("transactionid").getAsString());
        reply.addProperty("securityid", store().get("security_id").getAsString());
        reply.addProperty("returnurl", store().get("return_url").getAsString());
        return reply.toString();
    }

    /**
     * transaction_id carries BillDesk's status message "merchant|transaction|amount|status": the
     * vehicle's open transaction is credited when the status is PAID, else it fails.
     */
    private static String checksumResponse(StubRequest request) {
        JsonObject account = account(request);
        if (account == null) {
            return reply("failed", "Unknown vehicle").toString();
        }
        String[] message = request.param("transaction_id").split("\\|");
        JsonObject transaction = null;
        for (JsonElement e : store().getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (message.length == 4 && t.get("transactionid").getAsString().equals(message[1])
                    && t.get("vehicle_id").getAsString().equals(request.param("vehicle_id"))) {
                transaction = t;
            }
        }
        JsonObject reply;
        if (transaction == null) {
            reply = reply("failed", "Transaction not found.");
        } else if (!transaction.get("status").getAsString().equals("created")) {
            reply = reply("failed", "Transaction " + message[1] + " is already " + transaction.get("status").getAsString() + ".");
        } else if (!message[3].equals("PAID")) {
            transaction.addProperty("status", "failed");
            reply = reply("failed", "Payment for transaction " + message[1] + " was not completed.");
        } else {
            transaction.addProperty("status", "paid");
            book(request, account, transaction.get("amount").getAsBigDecimal(), "Prepaid recharge " + message[1]);
            reply = reply("success", "Recharge successful");
            reply.addProperty("rcamount", transaction.get("amount").getAsString());
        }
        reply.addProperty("balance", amount(balance(account)));
        return reply.toString();
    }

    /** Stores the owner's bank account for verification (status 0); needs the passbook and a PAN document. */
    private static String addBankAccount(StubRequest request) {
        JsonObject account = account(request);
        if (account == null) {
            return reply("failed", "Unknown vehicle").toString();
        }
        Integer passbook = request.files.get("passbook_image");
        if (passbook == null || passbook == 0) {
            return reply("failed", "Please upload the bank passbook").toString();
        }
        boolean pan = false;
        for (JsonElement e : Store.area("driver").getAsJsonArray("documents")) {
            JsonObject document = e.getAsJsonObject();
            pan |= document.get("document_id").getAsString().equals(request.param("pan_document_id"))
                    && document.get("document_type").getAsString().equals("7")
                    && document.get("driver_id").getAsString().equals(request.param("driver_id"));
        }
        if (!pan) {
            return reply("failed", "Please upload your PAN card").toString();
        }
        for (String field : new String[]{"bankname", "branchname", "beneficiaryname", "accno", "ifsc"}) {
            if (request.param(field).isEmpty()) {
                return reply("failed", "Missing " + field).toString();
            }
        }
        JsonObject bank = new JsonObject();
        bank.addProperty("beneficiaryname", request.param("beneficiaryname"));
        bank.addProperty("bankname", request.param("bankname"));
        bank.addProperty("branch", request.param("branchname"));
        bank.addProperty("accno", request.param("accno"));
        bank.addProperty("ifsc", request.param("ifsc"));
        bank.addProperty("pan_document_id", request.param("pan_document_id"));
        bank.addProperty("status", 0);
        account.add("bank", bank);
        return reply("success", "Bank details submitted for verification").toString();
    }

    /** Holds the amount from the balance as a pending withdrawal, within the verified account's limits. */
    private static String withdrawal(StubRequest request) {
        JsonObject account = account(request);
        if (account == null) {
            return reply("failed", "Unknown vehicle").toString();
        }
        JsonObject bank = bank(account);
        int amount;
        try {
            amount = Integer.parseInt(request.param("withdrawal_amount"));
        } catch (NumberFormatException e) {
            return reply("failed", "Invalid amount").toString();
        }
        JsonObject reply;
        if (bank == null || bank.get("status").getAsInt() != 1) {
            reply = reply("failed", "Your bank details are not verified.");
        } else if (amount < store().get("minimum_withdrawal_amount").getAsInt()) {
            reply = reply("failed", "Minimum withdrawal amount is " + store().get("minimum_withdrawal_amount").getAsInt());
        } else if (amount > withdrawable(account)) {
            reply = reply("failed", "You can withdraw ₹ " + withdrawable(account) + " only");
        } else {
            JsonArray all = store().getAsJsonArray("withdrawals");
            String id = "WD" + (all.size() + 1);
            JsonObject row = new JsonObject();
            row.addProperty("vehicle_id", request.param("vehicle_id"));
            row.addProperty("withdrawal_request_id", id);
            row.addProperty("transaction_number", "");
            row.addProperty("withdrawal_amount", String.valueOf(amount));
            row.addProperty("request_created_time", LocalDateTime.now().format(TIME));
            row.addProperty("request_status", "pending");
            all.add(row);
            book(request, account, BigDecimal.valueOf(-amount), "Withdrawal " + id);
            reply = reply("success", "Withdrawal request " + id + " placed");
            reply.add("data", withdrawals(request));
        }
        reply.addProperty("balance", amount(balance(account)));
        reply.addProperty("withdrawable_amount", withdrawable(account));
        return reply.toString();
    }
}
