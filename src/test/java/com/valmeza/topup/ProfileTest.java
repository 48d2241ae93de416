/*
 * Covers the screens reached from the bottom navigation and from dashboard tiles for one account.
 * These are history, profile editing with a camera photo, PIN and password changes, the
 * calculator, the developer and support links, and the company page. Links are checked by reading
 * the next started intent from Robolectric's shadow, and dialogs through ShadowDialog's latest
 * dialog. Screens fed by the server are awaited with settle before any assertion. The PIN and
 * password test proves its changes by logging in again with the new values.
 */
package com.valmeza.topup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valmeza.topup.auth.LoginActivity;
import com.valmeza.topup.auth.PInActivity;
import com.valmeza.topup.screens.CalculatorActivity;
import com.valmeza.topup.screens.ChatActivity;
import com.valmeza.topup.screens.CompanyActivity;
import com.valmeza.topup.screens.Complain;
import com.valmeza.topup.screens.DevActivity;
import com.valmeza.topup.screens.History;
import com.valmeza.topup.screens.Profile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
/** History, profile (update, photo, PIN, password), calculator, developer links, company and support. */
public class ProfileTest extends AppTest {

    /**
     * The assertions show this account starting with PIN 1234 and password secret123.
     */
    private static final String USER = "01711000001";

    /**
     * Selecting the navigation item makes the dashboard start the screen, which next then fetches.
     */
    private static <T extends Activity> T fromNav(int item, Class<T> screen) throws Exception {
        MainActivity main = dashboard(USER);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        return next(main, screen);
    }

    /** The link the screen opened: an ACTION_VIEW intent with this address. */
    private static Intent opened(Activity activity, String uri) {
        // getNextStartedActivity consumes the intent, so successive calls must follow the order of
        // the clicks.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        return intent;
    }

    private static Profile profile() throws Exception {
        Profile screen = fromNav(R.id.nav_profile, Profile.class);
        // The profile fields fill from the server, so the helper waits until the name appears.
        settle("the profile", () -> text(screen, R.id.nameField).equals("Rahim Uddin"));
        return screen;
    }

    /**
     * The same new value goes into both the new and confirm boxes, so only the old value can cause
     * a refusal.
     */
    private static void changePin(Profile screen, String old, String pin) {
        type(screen, R.id.oldPin, old);
        type(screen, R.id.newPin, pin);
        type(screen, R.id.confirmPin, pin);
        click(screen, R.id.updatePin);
    }

    private static void changePassword(Profile screen, String old, String password) {
        type(screen, R.id.oldPassword, old);
        type(screen, R.id.newPassword, password);
        type(screen, R.id.confirmPassword, password);
        click(screen, R.id.updatePassword);
    }

    @Test
    public void historyShowsTheUsersRowsColouredByStatus() throws Exception {
        // Three rows are added, and the third belongs to a different account, so it must not
        // appear on this user's screen. Details are passed as an object or as null.
        server.history(server.findUser("phone", USER), "Mobile Recharge", 50, "success", new JSONObject().put("number", "01811000009"));
        server.history(server.findUser("phone", USER), "Add Money", 500, "pending", null);
        server.history(server.findUser("phone", "01811000002"), "Send Money", 70, "success", null);
        History screen = fromNav(R.id.nav_history, History.class);
        settle("the rows", () -> texts(screen.getWindow().getDecorView()).contains("Mobile Recharge"));
        String shown = texts(screen.getWindow().getDecorView());
        // A row shows title, status, the Amount: label and the amount with BDT, one per line;
        // detail entries show as key: value.
        assertTrue(shown, shown.contains("Add Money\npending\nAmount:\n500 BDT") && shown.contains("number: 01811000009"));
        assertFalse(shown.contains("Send Money"));
        // The row at position 1 is expected to carry the success colour on its status view.
        TextView status = screen.historyList.getChildAt(1).findViewById(R.id.statusView);
        assertEquals(screen.getColor(R.color.status_success), status.getCurrentTextColor());
    }

    @Test
    public void profileUpdateKeepsNamePhoneAndCameraPhoto() throws Exception {
        Profile screen = profile();
        assertEquals("rahim@example.com", text(screen, R.id.emailField));
        type(screen, R.id.nameField, "Rahim U.");
        type(screen, R.id.phoneField, "01711000099");
        click(screen, R.id.userPhoto);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the camera, which starts an image-capture intent for a result.
        chooser.getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 64 by 48 bitmap is returned under the data extra, where a camera capture result
        // carries its thumbnail.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        settle("the encoded photo", () -> screen.photoBase64 != null);
        click(screen, R.id.updateData);
        toast("Profile updated successfully");
        // Finding the user by the new phone number proves the phone change was saved along with
        // the new name.
        JSONObject user = server.findUser("phone", "01711000099");
        assertEquals("Rahim U.", user.getString("name"));
        // The MIME decoder accepts line breaks inside base64 text, so the bytes can be compared
        // with what the server stored.
        assertArrayEquals(Base64.getMimeDecoder().decode(screen.photoBase64), server.images.get(user.getString("image")));
    }

    @Test
    public void changedPinAndPasswordWorkAfterwards() throws Exception {
        Profile screen = profile();
        changePin(screen, "1234", "5678");
        toast("Your PIN has been changed.");
        // A successful PIN change clears the old-PIN box.
        assertEquals("", text(screen, R.id.oldPin));
        changePassword(screen, "secret123", "newpass77");
        toast("Your password has been changed.");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phoneCountryPI, USER);
        type(login, R.id.passwordInput, "newpass77");
        click(login, R.id.loginButton);
        waitUntil("the log-in reply", () -> shadowOf(login).peekNextStartedActivity() != null);
        PInActivity pin = next(login, PInActivity.class);
        waitUntil("the PIN screen", () -> text(pin, R.id.userName).length() > 0);
        // Typing the four digits submits the PIN, so the test waits only for the dashboard to
        // start.
        typePin(pin, "5678", R.id.otp_one, R.id.otp_two, R.id.otp_three, R.id.otp_four);
        waitUntil("the dashboard", () -> shadowOf(pin).peekNextStartedActivity() != null);
        next(pin, MainActivity.class);
    }

    @Test
    public void wrongOldPinOrPasswordIsRefusedWithTheServersMessage() throws Exception {
        Profile screen = profile();
        changePin(screen, "0000", "5678");
        toast("Your old PIN is wrong.");
        // The server's refusal text is also set as the error on the old-PIN box.
        assertEquals("Your old PIN is wrong.", ((EditText) screen.findViewById(R.id.oldPin)).getError().toString());
        changePassword(screen, "not-it", "newpass77");
        toast("Your old password is wrong.");
        // A confirm value differing only in case fails the local match, so nothing is sent and the
        // error shows on the confirm box.
        type(screen, R.id.confirmPassword, "NEWPASS77");
        click(screen, R.id.updatePassword);
        assertEquals("Confirm pin doesn't matched", ((EditText) screen.findViewById(R.id.confirmPassword)).getError().toString());
        JSONObject user = server.findUser("phone", USER);
        // Both refusals leave the stored PIN and password unchanged.
        assertEquals("1234", user.getString("pin"));
        assertEquals("secret123", user.getString("password"));
    }

    /** Presses the calculator keys with these labels. */
    private static void press(CalculatorActivity calc, String... labels) {
        for (String label : labels) {
            // Keys are found by resource name key_btn1 through key_btn20. Every key whose label
            // matches is clicked. A label with no matching key is skipped without any error.
            for (int i = 1; i <= 20; i++) {
                TextView key = calc.findViewById(calc.getResources().getIdentifier("key_btn" + i, "id", calc.getPackageName()));
                if (key.getText().toString().equals(label)) {
                    key.performClick();
                }
            }
        }
    }

    @Test
    public void calculatorEvaluatesTheKeysAndKeepsTheLastGoodResult() throws Exception {
        CalculatorActivity calc = fromTile(USER, R.id.tile_calculator, CalculatorActivity.class);
        // The result updates as keys are pressed: 7*6 shows 42 before any equals.
        press(calc, "7", "*", "6");
        assertEquals("42", text(calc, R.id.resultView));
        // Equals carries 42 into the expression, and dividing by 4 gives 10.5.
        press(calc, "=", "/", "4");
        assertEquals("10.5", text(calc, R.id.resultView));
        // A trailing operator leaves the expression incomplete, so the result keeps the last good
        // value, 10.5.
        press(calc, "-");
        assertEquals("42/4-", text(calc, R.id.expressionView));
        assertEquals("10.5", text(calc, R.id.resultView));
        press(calc, "AC");
        assertEquals("0", text(calc, R.id.resultView));
        // Clearing after typing 8 brings the result back to 0.
        press(calc, "8", "C");
        assertEquals("0", text(calc, R.id.resultView));
    }

    @Test
    public void developerLinksOpenTheirAppsOrPages() throws Exception {
        DevActivity dev = fromTile(USER, R.id.tile_developer, DevActivity.class);
        click(dev, R.id.messengerCard);
        opened(dev, "fb-messenger://user/");
        click(dev, R.id.telegramCard);
        opened(dev, "https://t.me/");
        click(dev, R.id.whatsappCard);
        opened(dev, "https://api.whatsapp.com/send?phone=+88");
        click(dev, R.id.youtubeCard);
        // The video link carries no package, so any app that handles the address may open it.
        assertNull(opened(dev, "https://www.youtube.com/@SampleChannel").getPackage());
    }

    @Test
    public void companyPageShowsItsTextAndOpensAnImage() throws Exception {
        CompanyActivity company = fromTile(USER, R.id.tile_company, CompanyActivity.class);
        settle("the company data", () -> text(company, R.id.aboutText).contains("mobile top-up"));
        // The certificate's full address is stored as the image view's tag, built from the
        // server's base address.
        assertEquals(server.baseUrl() + "/images/certificate.png", company.certificateImage.getTag());
        click(company, R.id.certificateImage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.largeImageView) != null);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void supportLinksFromTheServerOpenAndChatOpensTheAdmins() throws Exception {
        Complain support = fromTile(USER, R.id.tile_support, Complain.class);
        settle("the support data", () -> text(support, R.id.aboutText).contains("every day"));
        click(support, R.id.messengerCard);
        // The first card opens a profile link built from the id supplied by the server, and also
        // copies that id to the clipboard.
        opened(support, "imo://user/profile?id=topup.support");
        ClipboardManager clipboard = (ClipboardManager) support.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("topup.support", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(support, R.id.telegramCard);
        opened(support, "https://t.me/topup_support");
        click(support, R.id.whatsappCard);
        opened(support, "https://api.whatsapp.com/send?phone=+8801700000000");
        click(support, R.id.youtubeCard);
        opened(support, "https://www.youtube.com/@TopUpSupport");
        click(support, R.id.chatLayout);
        // The chat area opens the chat screen.
        next(support, ChatActivity.class);
    }
}
