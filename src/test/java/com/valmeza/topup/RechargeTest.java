/*
 * Drives the recharge, global top-up and package screens the way a user would, then checks each
 * outcome against the test server: the balance, the history list and the toasts. Every test starts
 * from a dashboard tile as one account. Its balance reads 5000.0 while nothing has been charged,
 * so each charge is checked as a subtraction from that figure. A submit counts only after a long
 * enough hold on the button, so the helpers stop before submitting and each test chooses how long
 * to hold. The package tests reach a tab's list only after its rows are bound, and then open the
 * purchase dialog from a row.
 */
package com.valmeza.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.valmeza.topup.drive.Airtel;
import com.valmeza.topup.drive.Robi;
import com.valmeza.topup.extras.DrivePurchase;
import com.valmeza.topup.screens.DrivePackage;
import com.valmeza.topup.screens.GlobalRecharge;
import com.valmeza.topup.screens.Recharge;
import com.valmeza.topup.screens.RegularPackage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Mobile recharge, global recharge, and the drive and regular data packages with their purchase. */
public class RechargeTest extends AppTest {

    /**
     * Account that every test here opens its screen as; balance(USER) is 5000.0 whenever nothing
     * has been charged.
     */
    private static final String USER = "01711000001";

    /**
     * Opens the recharge screen from its tile and fills number, amount and PIN, but does not
     * submit, so each test decides how long to hold the button.
     */
    private static Recharge fillRecharge(String number, String amount, String pin) throws Exception {
        Recharge screen = fromTile(USER, R.id.tile_recharge, Recharge.class);
        type(screen, R.id.phoneNumber, number);
        type(screen, R.id.valueNumber, amount);
        // The PIN goes into four separate boxes, given in order.
        typePin(screen, pin, R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4);
        return screen;
    }

    @Test
    public void rechargeByHoldingTheButton() throws Exception {
        // The amount is left empty so that a preset tile can fill it below.
        Recharge screen = fillRecharge("01812345678", "", "1234");
        // Typing the number alone is enough for the screen to fill in the operator's name and code
        // and show its logo, before any submit.
        assertEquals("Robi RB", screen.operatorName + " " + screen.operatorCode);
        assertEquals(View.VISIBLE, screen.operatorLogo.getVisibility());
        // Tapping the second preset tile puts 50 into the amount field.
        click(screen, R.id.valueLayout2);
        assertEquals("50", ((EditText) screen.findViewById(R.id.valueNumber)).getText().toString());
        // Choosing postpaid hides the options and unchecks prepaid; the history entry later
        // records Postpaid as its Type.
        click(screen, R.id.postpaidRadio);
        assertEquals(View.GONE, screen.optionsLayout.getVisibility());
        assertFalse(screen.prepaidRadio.isChecked());
        // A 1500 ms hold plus a further idle second must send nothing, as the empty history shows,
        // so a short hold is ignored.
        hold(screen, R.id.submitBtn, 1500);
        pass(1000);
        assertEquals(0, server.list("history").length());
        // A 3100 ms hold submits: 5000.0 − 50 = 4950.0 is the balance that follows.
        hold(screen, R.id.submitBtn, 3100);
        toast("50.0 BDT recharge to 01812345678 is successful.");
        assertEquals(4950.0, balance(USER), 0);
        assertEquals("Mobile Recharge 50.0 Robi Postpaid", lastHistory(USER).getString("title") + " " + lastHistory(USER).getDouble("amount")
                + " " + lastHistory(USER).getJSONObject("details").getString("Operator")
                + " " + lastHistory(USER).getJSONObject("details").getString("Type"));
        // After a success the number field is cleared and the loader is closed.
        assertEquals("", screen.phoneInput.getText().toString());
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void rechargeChecksNumberPinAndAmountBeforeSending() throws Exception {
        // The 10-digit number is the only bad input here, so the first hold is refused by the
        // number check.
        Recharge screen = fillRecharge("0181234567", "50", "1234");
        hold(screen, R.id.submitBtn, 3100);
        assertEquals("Number must be 11 digits", screen.phoneInput.getError().toString());
        type(screen, R.id.phoneNumber, "01812345678");
        // With the number fixed, a wrong PIN is refused next, shown as a toast and not as a field
        // error.
        typePin(screen, "9999", R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4);
        hold(screen, R.id.submitBtn, 3100);
        assertEquals("Your pin is wrong...", ShadowToast.getTextOfLatestToast());
        typePin(screen, "1234", R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4);
        // With the PIN fixed, 10 is refused because the minimum is 20.
        type(screen, R.id.valueNumber, "10");
        hold(screen, R.id.submitBtn, 3100);
        assertEquals("Recharge amount must be 20 or higher", screen.numberInput.getError().toString());
        // The idle second lets any late reply arrive; the unchanged history and 5000.0 balance
        // show that none of the three refusals charged anything.
        pass(1000);
        assertFalse(screen.loadingDialog.isShowing());
        assertEquals(0, server.list("history").length());
        assertEquals(5000.0, balance(USER), 0);
    }

    /** Tops up 100 on an Etisalat number, once the given number of operators has come. */
    private static GlobalRecharge topUp(int operatorCount) throws Exception {
        // Waiting for a given operator count lets the same helper serve a normal list (three) and
        // one cut short by an unreadable entry (two).
        GlobalRecharge screen = fromTile(USER, R.id.tile_global_recharge, GlobalRecharge.class);
        Spinner operators = screen.findViewById(R.id.spinner);
        // Both conditions are needed: the count alone could be reached while the loader is still
        // open.
        settle("the operators", () -> operators.getCount() == operatorCount && !screen.loading.isShowing());
        operators.setSelection(1);
        // The spinner's choice reaches selectedProvider only after the selection is dispatched, so
        // the test waits for it before typing.
        settle("the choice", () -> "Etisalat (UAE)".equals(screen.selectedProvider));
        type(screen, R.id.numberInput, "971501234567");
        type(screen, R.id.amount, "100");
        typePin(screen, "1234", R.id.pinOne, R.id.pinTwo, R.id.pinThree, R.id.pinFour);
        // Holds past the threshold to submit and returns without checking the result, which each
        // caller does itself.
        hold(screen, R.id.sendButton, 3100);
        return screen;
    }

    @Test
    public void globalRechargeFromTheServersOperators() throws Exception {
        // Top-up of 100 gives 5000.0 − 100 = 4900.0.
        GlobalRecharge screen = topUp(3);
        toast("100.0 BDT top-up to 971501234567 is successful.");
        assertEquals(4900.0, balance(USER), 0);
        assertEquals("Global Recharge Etisalat (UAE)", lastHistory(USER).getString("title") + " "
                + lastHistory(USER).getJSONObject("details").getString("Operator"));
        assertFalse(screen.loading.isShowing());
    }

    /** The package page behind a tab, once its list has the given number of rows. */
    private static <T extends Fragment> T page(AppCompatActivity screen, int tab, int rows) {
        // Selecting the tab is what makes the page's fragment exist; the fragment is then found by
        // the tag "f" followed by the tab index.
        screen.<TabLayout>findViewById(R.id.tabLayout).getTabAt(tab).select();
        settle("tab " + tab, () -> {
            Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f" + tab);
            RecyclerView list = page == null ? null : page.requireView().findViewById(R.id.recyclerView);
            // Requires the row count and a bound holder for the last row, so callers can click any
            // row at once; a missing page or list keeps the wait going.
            return list != null && list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null;
        });
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // assigns the result.
        @SuppressWarnings("unchecked")
        T page = (T) screen.getSupportFragmentManager().findFragmentByTag("f" + tab);
        return page;
    }

    /** Taps a package row; the purchase dialog opens and shows the balance. */
    private static DrivePurchase buy(RecyclerView list, DrivePurchase dialog, int position) {
        // The click opens the dialog passed in; the wait covers the balance, which is filled in
        // after the dialog opens.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle("the balance", () -> dialog.balanceText.length() > 0);
        return dialog;
    }

    @Test
    public void drivePackagePurchase() throws Exception {
        DrivePackage screen = fromTile(USER, R.id.tile_drive_package, DrivePackage.class);
        // The drive screen has four operator tabs in this fixed order.
        assertEquals("Robi Grameen Banglalink Airtel", screen.tabLayout.getTabAt(0).getText() + " " + screen.tabLayout.getTabAt(1).getText()
                + " " + screen.tabLayout.getTabAt(2).getText() + " " + screen.tabLayout.getTabAt(3).getText());
        // The first tab has two rows here; the regular screen shows only one for the same tab.
        Robi robi = page(screen, 0, 2);
        assertFalse(robi.loading.isShowing());
        // Second row: its list text shows a price of ৳149 with a ৳20 discount.
        DrivePurchase dialog = buy(robi.recyclerView, robi.drivePurchase, 1);
        // The dialog shows the balance and the discounted price: 149 − 20 = 129.0.
        assertEquals("5000.0 Robi 3 GB 7 Package 129.0", dialog.balanceText.getText() + " " + dialog.packageText.getText()
                + " " + dialog.priceText.getText());
        assertTrue(texts(robi.recyclerView).contains("3 GB\n7 Days\nDiscount ৳20\n৳149"));
        dialog.numberInput.setText("01812345678");
        dialog.pinInput.setText("1234");
        dialog.confirmButton.performClick();
        // Confirming closes the dialog at once, before the reply's toast.
        assertFalse(dialog.isShowing());
        toast("3 GB package for 01812345678 is activated.");
        // 5000.0 − 129.0 = 4871.0, so the discounted price is what gets charged.
        assertEquals(4871.0, balance(USER), 0);
        assertEquals("Drive Package 129.0 Robi 3 GB 7 Days", lastHistory(USER).getString("title") + " " + lastHistory(USER).getDouble("amount")
                + " " + lastHistory(USER).getJSONObject("details").getString("Package"));
        assertFalse(dialog.loadingDialog.isShowing());
    }

    @Test
    public void regularPackagesListOnlyRegularOnes() throws Exception {
        RegularPackage screen = fromTile(USER, R.id.tile_regular_package, RegularPackage.class);
        // One row where the drive screen's same tab shows two, and the row has no discount line.
        Robi robi = page(screen, 0, 1);
        assertTrue(texts(robi.recyclerView).contains("1 GB\n3 Days\n৳69"));
    }

    /** A reply the screen cannot read ends its list there, and the loader still closes. */
    @Test
    public void anUnreadableReplyClosesTheLoader() throws Exception {
        // With the second package missing its price, the page stops at one row: the first row is
        // kept and the list ends at the unreadable one.
        server.list("packages").getJSONObject(1).remove("price");
        DrivePackage drive = fromTile(USER, R.id.tile_drive_package, DrivePackage.class);
        Robi robi = page(drive, 0, 1);
        // The loader has to close even though reading stopped part-way.
        settle("the packages", () -> !robi.loading.isShowing());

        // The third operator loses its name, so the spinner stops at two entries and topUp(2) can
        // still pick position 1.
        server.list("global_operators").getJSONObject(2).remove("name");
        // A one-element array so the route's lambda can record that it was called.
        boolean[] asked = {false};
        // The reply carries only a message, which the screen must read and then close its loader.
        server.route("POST", "/api/global/recharge", c -> new JSONObject().put("message", "Done " + (asked[0] = true)));
        GlobalRecharge screen = topUp(2);
        settle("the reply", () -> asked[0] && !screen.loading.isShowing());
    }

    @Test
    public void purchaseChecksPinAndShowsTheServersRefusal() throws Exception {
        DrivePackage screen = fromTile(USER, R.id.tile_drive_package, DrivePackage.class);
        // Fourth tab, one row.
        Airtel airtel = page(screen, 3, 1);
        DrivePurchase dialog = buy(airtel.recyclerView, airtel.drivePurchase, 0);
        dialog.numberInput.setText("01612345678");
        dialog.pinInput.setText("9999");
        dialog.confirmButton.performClick();
        // A wrong PIN shows as an error on the PIN field of the dialog.
        assertEquals("You entered wrong pin", dialog.pinInput.getError().toString());
        dialog.pinInput.setText("1234");
        dialog.confirmButton.performClick();
        // With the right PIN the server refuses, and its message is shown as a toast.
        toast("Insufficient balance. Your balance is 5000.0 BDT.");
        assertFalse(dialog.loadingDialog.isShowing());
        assertEquals(5000.0, balance(USER), 0);
        // No first history entry means the history list is empty: the refusal recorded nothing and
        // the balance stays at 5000.0.
        assertNull(server.list("history").optJSONObject(0));
    }
}
