/*
 * Drives the three add-money tabs end to end against the server that AppTest starts: each test
 * opens a tab from the dashboard tile and fills a form or the automatic page. It then runs the
 * main looper until the reply shows, and checks the deposit requests, history rows and balance the
 * server stored. The user starts at 5000, so an unchanged balance after a mobile or bank deposit
 * shows that the request stayed pending.
 */
package com.valmeza.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.topup.addmoney.AddmoneyActivity;
import com.valmeza.topup.addmoney.AutoAddMoney;
import com.valmeza.topup.addmoney.BankGatewayActivity;
import com.valmeza.topup.screens.AddMoney;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Add money: by mobile gateway, by bank, and automatically through the payment plugin. */
public class AddMoneyTest extends AppTest {

    private static final String USER = "01711000001";

    /** The add-money screen from the dashboard tile, on the given tab. */
    private static AddMoney openTab(int tab) throws Exception {
        // fromTile logs the user in, waits for the dashboard to show name and balance, taps the
        // tile and starts AddMoney from the recorded intent.
        AddMoney screen = fromTile(USER, R.id.tile_add_money, AddMoney.class);
        screen.tabLayout.getTabAt(tab).select();
        // Waits until a fragment tagged "f" plus the tab index exists, the tag the tests later use
        // to fetch that tab's page.
        settle("tab " + tab, () -> screen.getSupportFragmentManager().findFragmentByTag("f" + tab) != null);
        return screen;
    }

    /** Taps the first row of a list once it has the expected number of rows. */
    private static void tapFirstRow(AddMoney screen, int listId, int rows) {
        RecyclerView list = screen.findViewById(listId);
        // Waits for both the adapter count and a laid-out child, because getChildAt(0) is null
        // until the list has been laid out.
        settle("the list", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
    }

    private static AddmoneyActivity mobileForm() throws Exception {
        AddMoney screen = openTab(0);
        // The mobile tab must list two gateways; a row's text shows the number and the sending
        // type on two lines.
        tapFirstRow(screen, R.id.g_way_m_r, 2);
        assertTrue(texts(screen.findViewById(R.id.g_way_m_r)).contains("01700000001\nSend Money"));
        return next(screen, AddmoneyActivity.class);
    }

    private static void fill(AddmoneyActivity form, String number, String amount, String pin) {
        type(form, R.id.deposit_number, number);
        type(form, R.id.deposit_transaction_id, "TRX1001");
        type(form, R.id.deposit_amount, amount);
        type(form, R.id.p_input, pin);
        // external_button submits the form, so every call to fill sends the form once more with
        // the new values.
        click(form, R.id.external_button);
    }

    @Test
    public void mobileDepositReachesTheServerAsPending() throws Exception {
        AddmoneyActivity form = mobileForm();
        assertEquals("bKash", form.titleText.getText().toString());
        fill(form, "01712345678", "500", "1234");
        // Waits on the toast, which appears only after the reply has reached the form.
        settle("the reply", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Your add money"));
        JSONObject request = server.list("deposit_requests").getJSONObject(0);
        assertEquals("bKash 01712345678 TRX1001 500.0 pending", request.getString("gateway") + " " + request.getString("from")
                + " " + request.getString("trx_id") + " " + request.getDouble("amount") + " " + request.getString("status"));
        assertEquals("Add Money pending", lastHistory(USER).getString("title") + " " + lastHistory(USER).getString("status"));
        // A pending deposit does not credit the user, so the balance stays at 5000.
        assertEquals(5000.0, balance(USER), 0);
        assertTrue(!form.loadingDialog.isShowing());
    }

    @Test
    public void anUnreadableGatewayEndsTheListAndTheLoaderCloses() throws Exception {
        // Removing "logo" from the second gateway makes that entry unreadable; only the first row
        // may show, and the loader must still close.
        server.list("mobile_gateways").getJSONObject(1).remove("logo");
        AddMoney screen = openTab(0);
        RecyclerView list = screen.findViewById(R.id.g_way_m_r);
        com.valmeza.topup.addmoney.AddMoney page = (com.valmeza.topup.addmoney.AddMoney) screen.getSupportFragmentManager().findFragmentByTag("f0");
        settle("the gateways", () -> list.getChildCount() == 1 && !page.loadingDialog.isShowing());
    }

    @Test
    public void bankDepositReachesTheServerAsPending() throws Exception {
        AddMoney screen = openTab(1);
        tapFirstRow(screen, R.id.bankList, 1);
        assertTrue(texts(screen.findViewById(R.id.bankList)).contains("A/C No: 1011100012345"));
        BankGatewayActivity form = next(screen, BankGatewayActivity.class);
        assertEquals("Dutch-Bangla Bank", form.titleText.getText().toString());
        type(form, R.id.bank_account_number, "2022200054321");
        type(form, R.id.bank_transaction_id, "BANK77");
        type(form, R.id.bank_amount, "2500");
        type(form, R.id.bank_pin, "1234");
        click(form, R.id.bank_submit);
        settle("the reply", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Your add money"));
        assertEquals("Dutch-Bangla Bank 2022200054321 BANK77", server.list("deposit_requests").getJSONObject(0).getString("gateway")
                + " " + server.list("deposit_requests").getJSONObject(0).getString("from") + " "
                + server.list("deposit_requests").getJSONObject(0).getString("trx_id"));
        assertEquals("Bank Add Money pending", lastHistory(USER).getString("title") + " " + lastHistory(USER).getString("status"));
        assertEquals(5000.0, balance(USER), 0);
    }

    @Test
    public void depositFormChecksNumberAmountAndPinBeforeSending() throws Exception {
        AddmoneyActivity form = mobileForm();
        // The three checks run in turn on one form: a 7-digit number, then an empty amount, then a
        // wrong PIN, and each is refused before anything is sent.
        fill(form, "0171234", "500", "1234");
        assertEquals("Number must be 11 digits...", ((EditText) form.findViewById(R.id.deposit_number)).getError().toString());
        fill(form, "01712345678", "", "1234");
        assertEquals("Deposit amount is required", ((EditText) form.findViewById(R.id.deposit_amount)).getError().toString());
        fill(form, "01712345678", "500", "9999");
        assertEquals("Wrong Pin", ShadowToast.getTextOfLatestToast());
        // Lets a second of app time pass so that any delayed request would have run before the
        // empty-list check.
        pass(1000);
        assertEquals(0, server.list("deposit_requests").length());
        assertTrue(!form.loadingDialog.isShowing());
    }

    /** Pays through the automatic page; an empty amount is refused first. */
    private static AutoAddMoney payAutomatically(boolean paid) throws Exception {
        AddMoney screen = openTab(2);
        AutoAddMoney page = (AutoAddMoney) screen.getSupportFragmentManager().findFragmentByTag("f2");
        // Waits for autoPayView.service to be set and the loader to close before the first tap.
        settle("the plugin key", () -> page.autoPayView.service != null && !page.loadingDialog.isShowing());
        page.payButton.performClick();
        // The first tap, with an empty amount, must be refused and must leave the payment view
        // hidden.
        assertEquals("Deposit amount is required", page.amountInput.getError().toString());
        assertEquals(View.GONE, page.autoPayView.getVisibility());
        // From here on Robolectric's web view calls its client on each page load, as a real one does;
        // without it the payment page never reports back.
        shadowOf(page.autoPayView.webView).performSuccessfulPageLoadClientCallbacks();
        // Sets the outcome the payment service reports: false gives the unpaid path, true the paid
        // one.
        page.autoPayView.service.setPaid(paid);
        page.amountInput.setText("300");
        page.payButton.performClick();
        settle("the result", () -> page.responseMessage.isShowing() && !page.loadingDialog.isShowing());
        // The form comes back into view whichever way the payment ends.
        assertEquals(View.VISIBLE, page.formLayout.getVisibility());
        return page;
    }

    @Test
    public void unpaidAutomaticPaymentSaysSoAndLeavesTheBalance() throws Exception {
        AutoAddMoney page = payAutomatically(false);
        assertEquals("Sorry", page.responseMessage.bodyText.getText().toString());
        assertEquals("The payment was not completed (unpaid).", ShadowToast.getTextOfLatestToast());
        assertEquals(5000.0, balance(USER), 0);
        // An unpaid attempt records no history row at all.
        assertEquals(0, server.list("history").length());
    }

    @Test
    public void paidAutomaticPaymentRaisesTheBalance() throws Exception {
        AutoAddMoney page = payAutomatically(true);
        assertEquals("Congrats", page.responseMessage.bodyText.getText().toString());
        assertEquals("300.0 BDT has been added to your balance.", ShadowToast.getTextOfLatestToast());
        // The 5000 starting balance plus the 300 typed in payAutomatically gives 5300.
        assertEquals(5300.0, balance(USER), 0);
        assertEquals("Auto Add Money success", lastHistory(USER).getString("title") + " " + lastHistory(USER).getString("status"));
    }
}
