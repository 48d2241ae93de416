/*
 * Covers the money screens opened from dashboard tiles, and one reached from the dashboard's
 * service list, all for a single account. Each test enters a transfer, holds the send button and
 * checks the toast, the new balance and the last history row on the server fake. The balance
 * checks show the account starting each test at 5000, so every expected balance is 5000 minus the
 * amounts sent. The later tests check the local rules and server refusals, which leave the balance
 * and history unchanged. fromTile waits for a screen's list before typing, and transfer() is
 * shared by two tests.
 */
package com.valmeza.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.topup.screens.BankTransfer;
import com.valmeza.topup.screens.MobileBanking;
import com.valmeza.topup.screens.PayBill;
import com.valmeza.topup.screens.RemittanceActivity;
import com.valmeza.topup.screens.SendMoney;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Bank transfer, bill pay, mobile-banking transfer, send money and remittance, and their checks. */
public class MoneyTest extends AppTest {

    /**
     * Phone number of the account every test acts as.
     */
    private static final String RAHIM = "01711000001";

    /** The screen a dashboard tile opens, once its list (when it has one) has come. */
    private static <T extends Activity> T fromTile(int tile, Class<T> screen, int spinner) throws Exception {
        T activity = fromTile(RAHIM, tile, screen);
        if (spinner != 0) {
            waitUntil("the list", () -> ((Spinner) activity.findViewById(spinner)).getCount() == 3);
        }
        pass(200);
        return activity;
    }

    /**
     * Gives null when the box shows no error, so tests can assert the absence of one.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Sends 1500 to BRAC Bank through the bank-transfer form. */
    private static BankTransfer transfer() throws Exception {
        // The bank spinner must be filled before a bank can be chosen, so its id is passed for the
        // wait.
        BankTransfer screen = fromTile(R.id.tile_bank_transfer, BankTransfer.class, R.id.spinnerOne);
        assertFalse(screen.loadingDialog.isShowing());
        ((Spinner) screen.findViewById(R.id.spinnerOne)).setSelection(1);
        pass(100);
        type(screen, R.id.editOne, "Rahim Uddin");
        type(screen, R.id.editTwo, "Motijheel");
        type(screen, R.id.editThree, "1501234567890");
        type(screen, R.id.editFour, "Rent May");
        type(screen, R.id.editFive, "1500");
        // The PIN goes in one digit per box, in the order the four ids are given.
        typePin(screen, "1234", R.id.digitOne, R.id.digitTwo, R.id.digitThree, R.id.digitFour);
        // The send buttons are held for 3200 ms instead of clicked in every test.
        hold(screen, R.id.btnTransfer, 3200);
        return screen;
    }

    @Test
    public void bankTransfer() throws Exception {
        BankTransfer screen = transfer();

        toast("Your bank transfer of 1500.0 BDT has been submitted.");
        pass(200);
        assertFalse(screen.loadingDialog.isShowing());
        // After a successful transfer the amount box is cleared.
        assertEquals("", ((EditText) screen.findViewById(R.id.editFive)).getText().toString());
        // 5000 - 1500 = 3500.
        assertEquals(3500.0, balance(RAHIM), 0.001);
        JSONObject row = lastHistory(RAHIM);
        assertEquals("Bank Transfer", row.getString("title"));
        assertEquals("BRAC Bank", row.getJSONObject("details").getString("Bank"));
        assertEquals("1501234567890", row.getJSONObject("details").getString("A/C No"));
    }

    @Test
    public void payBill() throws Exception {
        PayBill screen = fromTile(R.id.tile_pay_bill, PayBill.class, R.id.spinner);
        type(screen, R.id.accountNumber, "DESCO-778812");
        type(screen, R.id.billingDate, "May 2024");
        type(screen, R.id.customerName, "Rahim Uddin");
        type(screen, R.id.customerNumber, "01711000001");
        type(screen, R.id.amount, "850");
        typePin(screen, "1234", R.id.pinOne, R.id.pinTwo, R.id.pinThree, R.id.pinFour);
        hold(screen, R.id.sendButton, 3200);

        toast("Your DESCO Electricity bill of 850.0 BDT has been paid.");
        // 5000 - 850 = 4150.
        assertEquals(4150.0, balance(RAHIM), 0.001);
        JSONObject row = lastHistory(RAHIM);
        assertEquals("Bill Pay", row.getString("title"));
        assertEquals("DESCO-778812", row.getJSONObject("details").getString("Account"));
    }

    @Test
    public void mobileBankingFromTheDashboardList() throws Exception {
        MainActivity main = dashboard(RAHIM);
        RecyclerView list = main.findViewById(R.id.mobile_banking_list);
        // The list fills asynchronously; the three names are then read from the rows in order, one
        // per line.
        waitUntil("the mobile-banking services", () -> list.getChildCount() == 3);
        assertTrue(texts(list).contains("bKash\nNagad\nRocket"));
        // Clicking the second row opens the transfer screen for that service, and that service's
        // name appears in the screen title.
        list.getChildAt(1).performClick();

        MobileBanking screen = next(main, MobileBanking.class);
        pass(200);
        assertEquals("Nagad Transfer", ((TextView) screen.findViewById(R.id.bankTransferTitle)).getText().toString());
        ((Spinner) screen.findViewById(R.id.mBankSpin)).setSelection(1);
        pass(100);
        type(screen, R.id.mbankTransferName, "01999000111");
        type(screen, R.id.mbankTransferAmount, "700");
        typePin(screen, "1234", R.id.mbankTransferNum1, R.id.mbankTransferNum2, R.id.mbankTransferNum3, R.id.mbankTransferNum4);
        hold(screen, R.id.sendButton, 3200);

        toast("700.0 BDT has been sent to Nagad 01999000111.");
        // 5000 - 700 = 4300.
        assertEquals(4300.0, balance(RAHIM), 0.001);
        JSONObject row = lastHistory(RAHIM);
        assertEquals("Nagad Transfer", row.getString("title"));
        assertEquals("Agent Number", row.getJSONObject("details").getString("Type"));
    }

    @Test
    public void sendMoney() throws Exception {
        SendMoney screen = fromTile(R.id.tile_send_money, SendMoney.class, 0);
        type(screen, R.id.to_number_ET, "01811000002");
        type(screen, R.id.amount_ET, "250");
        typePin(screen, "1234", R.id.pinDigit1, R.id.pinDigit2, R.id.pinDigit3, R.id.pinDigit4);
        hold(screen, R.id.sendOTP_btn, 3200);

        // The toast names the recipient account rather than its number. Both sides move: 5000 -
        // 250 = 4750 for the sender and 1200 + 250 = 1450 for the recipient.
        toast("250.0 BDT has been sent to Karim Traders.");
        assertEquals(4750.0, balance(RAHIM), 0.001);
        assertEquals(1450.0, balance("01811000002"), 0.001);
        assertEquals("Send Money", lastHistory(RAHIM).getString("title"));
        assertEquals("Receive Money", lastHistory("01811000002").getString("title"));

        type(screen, R.id.to_number_ET, "01811000002");
        type(screen, R.id.amount_ET, "100");
        // No PIN is typed this time and the send is refused, so the PIN boxes are empty after a
        // successful send.
        hold(screen, R.id.sendOTP_btn, 3200);
        assertEquals("Enter your pin", ShadowToast.getTextOfLatestToast());
        typePin(screen, "1234", R.id.pinDigit1, R.id.pinDigit2, R.id.pinDigit3, R.id.pinDigit4);
        // Overwriting the first box turns the PIN into 4234, which is refused as wrong.
        type(screen, R.id.pinDigit1, "4");
        hold(screen, R.id.sendOTP_btn, 3200);
        assertEquals("Your pin is wrong...", ShadowToast.getTextOfLatestToast());
        // With one box empty the PIN counts as missing, even though the other three digits are
        // there.
        type(screen, R.id.pinDigit1, "");
        hold(screen, R.id.sendOTP_btn, 3200);
        assertEquals("Enter your pin", ShadowToast.getTextOfLatestToast());
        // Restoring the first digit gives 1234 again, so this send goes through: 4750 - 100 =
        // 4650.
        type(screen, R.id.pinDigit1, "1");
        hold(screen, R.id.sendOTP_btn, 3200);
        toast("100.0 BDT has been sent to Karim Traders.");
        assertEquals(4650.0, balance(RAHIM), 0.001);
    }

    @Test
    public void remittance() throws Exception {
        RemittanceActivity screen = fromTile(R.id.tile_remittance, RemittanceActivity.class, R.id.bankSpinner);
        type(screen, R.id.recipientNumber, "60123456789");
        type(screen, R.id.recipientName, "Abdul Karim");
        type(screen, R.id.amountField, "2000");
        type(screen, R.id.senderNumber, "01711000001");
        type(screen, R.id.senderName, "Rahim Uddin");
        typePin(screen, "1234", R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4);
        hold(screen, R.id.submitBtn, 3200);

        toast("Your remittance of 2000.0 BDT has been submitted.");
        // 5000 - 2000 = 3000.
        assertEquals(3000.0, balance(RAHIM), 0.001);
        JSONObject row = lastHistory(RAHIM);
        assertEquals("Remittance", row.getString("title"));
        assertEquals("Maybank (Malaysia)", row.getJSONObject("details").getString("Bank"));
    }

    /** Each required field that is empty gets the error, on its own box; nothing is sent. */
    @Test
    public void anEmptyRequiredFieldIsMarkedAndNothingIsSent() throws Exception {
        BankTransfer screen = fromTile(R.id.tile_bank_transfer, BankTransfer.class, R.id.spinnerOne);
        // Only the PIN, the name and the amount are filled, so the address box is the first empty
        // required field.
        typePin(screen, "1234", R.id.digitOne, R.id.digitTwo, R.id.digitThree, R.id.digitFour);
        type(screen, R.id.editOne, "Rahim Uddin");
        type(screen, R.id.editFive, "100");
        hold(screen, R.id.btnTransfer, 3200);
        // The error sits on the empty address box while the filled amount box stays clear; once
        // the address is typed, the error moves on to the account number box.
        assertEquals("Required...", error(screen, R.id.editTwo));
        assertNull(error(screen, R.id.editFive));

        type(screen, R.id.editTwo, "Motijheel");
        hold(screen, R.id.btnTransfer, 3200);
        assertEquals("Required...", error(screen, R.id.editThree));
        assertNull(error(screen, R.id.editFive));
        assertFalse(screen.loadingDialog.isShowing());
        // A refused form sends nothing: the balance stays at 5000 and no history row exists.
        assertEquals(5000.0, balance(RAHIM), 0.001);
        assertNull(lastHistory(RAHIM));
    }

    /** A list the screen cannot read, or a reply without a status, still closes the loader. */
    @Test
    public void anUnreadableReplyClosesTheLoader() throws Exception {
        // Dropping the name from the third biller leaves two readable entries; the screen must
        // still show them and close its loader.
        server.list("billers").getJSONObject(2).remove("name");
        PayBill bill = fromTile(RAHIM, R.id.tile_pay_bill, PayBill.class);
        settle("the billers", () -> ((Spinner) bill.findViewById(R.id.spinner)).getCount() == 2 && !bill.loadingDialog.isShowing());

        boolean[] asked = {false};
        // The replaced route answers with a message and no status. The assignment inside the
        // string sets the flag as the handler runs. A one-element array is used because the lambda
        // can only capture effectively final locals.
        server.route("POST", "/api/bank-transfer", c -> new JSONObject().put("message", "Done " + (asked[0] = true)));
        BankTransfer screen = transfer();
        // The loader must close only after the server was actually asked, which the flag records.
        settle("the reply", () -> asked[0] && !screen.loadingDialog.isShowing());
    }

    /** A missing or wrong PIN stops the send on the phone. */
    @Test
    public void aWrongPinIsRefused() throws Exception {
        SendMoney screen = fromTile(R.id.tile_send_money, SendMoney.class, 0);
        type(screen, R.id.to_number_ET, "01811000002");
        type(screen, R.id.amount_ET, "250");
        hold(screen, R.id.sendOTP_btn, 3200);
        assertEquals("Enter your pin", ShadowToast.getTextOfLatestToast());

        // 4321 is not the account PIN, so the send is refused on the phone. After a further
        // second, neither balance has moved: 5000 and 1200.
        typePin(screen, "4321", R.id.pinDigit1, R.id.pinDigit2, R.id.pinDigit3, R.id.pinDigit4);
        hold(screen, R.id.sendOTP_btn, 3200);
        assertEquals("Your pin is wrong...", ShadowToast.getTextOfLatestToast());
        pass(1000);
        assertEquals(5000.0, balance(RAHIM), 0.001);
        assertEquals(1200.0, balance("01811000002"), 0.001);
    }

    /** The server refuses an amount over the balance; its error shows on the amount box. */
    @Test
    public void anAmountOverTheBalanceShowsTheServerError() throws Exception {
        RemittanceActivity screen = fromTile(R.id.tile_remittance, RemittanceActivity.class, R.id.bankSpinner);
        type(screen, R.id.recipientNumber, "60123456789");
        type(screen, R.id.recipientName, "Abdul Karim");
        // 9000 is more than the 5000 balance, so the server refuses the remittance.
        type(screen, R.id.amountField, "9000");
        type(screen, R.id.senderNumber, "01711000001");
        type(screen, R.id.senderName, "Rahim Uddin");
        typePin(screen, "1234", R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4);
        hold(screen, R.id.submitBtn, 3200);

        String refusal = "Insufficient balance. Your balance is 5000.0 BDT.";
        toast(refusal);
        // The server's refusal text is shown both as the toast and as the error on the amount box.
        assertEquals(refusal, error(screen, R.id.amountField));
        pass(200);
        assertFalse(screen.loadingDialog.isShowing());
        assertEquals(5000.0, balance(RAHIM), 0.001);
        assertNull(lastHistory(RAHIM));
    }
}
