/*
 * Drives the sign-in screens end to end under Robolectric, against the server fake held by the
 * base class. One test signs up with a selfie, a PIN and a confirmation sheet, then logs in.
 * Another resets a password with a code printed to standard output. A third checks that form rules
 * stop before anything is sent, and the last covers the expired-token dialog. Each test builds its
 * first activity and follows the screens it starts through next. Replies come back asynchronously,
 * so the tests wait on visible state with waitUntil or on fixed pass delays. logInAs is the shared
 * last step of both full flows.
 */
package com.valmeza.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.valmeza.topup.auth.ChangePasswordActivity;
import com.valmeza.topup.auth.ForgotActivity;
import com.valmeza.topup.auth.LoginActivity;
import com.valmeza.topup.auth.PInActivity;
import com.valmeza.topup.auth.PinInputActivity;
import com.valmeza.topup.auth.RegisterActivity;
import com.valmeza.topup.auth.SelfieActivity;
import com.valmeza.topup.auth.ShowActivity;
import com.valmeza.topup.auth.VerifyActivity;
import com.valmeza.topup.extras.RegistrationConfirmationBottomSheet;
import com.valmeza.topup.extras.SharedPreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-up, password reset and the expired-session dialog. */
public class AuthTest extends AppTest {

    /**
     * setup() runs the activity through its full start-up, so its views exist before anything is
     * typed into them.
     */
    private static LoginActivity logIn() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in from the log-in screen and waits for the PIN screen to show the user's name. */
    private static void logInAs(LoginActivity login, String phone, String password, String name) {
        type(login, R.id.phoneCountryPI, phone);
        type(login, R.id.passwordInput, password);
        click(login, R.id.loginButton);
        // The log-in screen finishing is taken as the sign that the reply came back; only after
        // that is the PIN screen fetched from it.
        waitUntil("log-in", login::isFinishing);
        PInActivity pin = next(login, PInActivity.class);
        // The account name is filled in after the PIN screen opens, so this polls the label
        // instead of reading it once.
        waitUntil("account of " + name, () -> name.equals(((TextView) pin.findViewById(R.id.userName)).getText().toString()));
        // The banner image arrives separately from the name, so the helper also waits until the
        // image view holds a drawable.
        waitUntil("the banner", () -> pin.bannerView.getDrawable() != null);
    }

    /**
     * Only the two password values vary, so one test can reach the server with a valid pair and
     * another can trip the length rule with a short one.
     */
    private static void fillSignUpForm(RegisterActivity form, String password, String confirm) {
        type(form, R.id.nameInput, "Nadia Akter");
        // This phone number is the one later looked up on the server and expected on the PIN
        // screen with a leading plus.
        type(form, R.id.phoneCountryPI, "01911000003");
        click(form, R.id.maleRadio);
        type(form, R.id.passwordInput, password);
        type(form, R.id.confirmPasswordInput, confirm);
        click(form, R.id.submitButton);
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        LoginActivity login = logIn();
        click(login, R.id.createAccount);
        RegisterActivity form = next(login, RegisterActivity.class);
        fillSignUpForm(form, "nadia789", "nadia789");

        SelfieActivity selfie = next(form, SelfieActivity.class);
        click(selfie, R.id.permissionButton);
        // The permission button starts the Dexter library's own activity. The camera grant is set
        // on the shadow application first, then the result goes back with the request code Dexter
        // last asked with, so the answer matches the pending request.
        DexterActivity ask = next(selfie, DexterActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        click(selfie, R.id.actionButton);
        // The selfie is encoded after capture, so the test polls until the base64 text exists.
        waitUntil("selfie", () -> selfie.imageBase64 != null);
        assertEquals(View.VISIBLE, selfie.previewImage.getVisibility());
        assertEquals(View.VISIBLE, selfie.retakeImage.getVisibility());
        // Base64 output is bound below 200000 characters, since it travels on to the next screen
        // as an Intent extra.
        assertTrue("kept small for Intent extras", selfie.imageBase64.length() < 200_000);
        // The same action button that captured the photo moves on to the PIN screen on its second
        // press.
        click(selfie, R.id.actionButton);

        PinInputActivity pin = next(selfie, PinInputActivity.class);
        // The PIN screen shows the phone from the form with a plus sign put in front: 01911000003
        // becomes +01911000003.
        assertEquals("+01911000003", ((TextView) pin.findViewById(R.id.userNumber)).getText().toString());
        type(pin, R.id.pin, "2468");
        type(pin, R.id.confirm_pin, "2468");
        click(pin, R.id.submitButton);
        // The bottom sheet is attached after the PIN submit, so the test pauses first; get(0)
        // relies on the sheet being the only fragment.
        pass(100);
        Dialog sheet = ((RegistrationConfirmationBottomSheet) pin.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.inputText)).getText().toString().contains("Type: PERSONAL\nPin: 2468"));
        Button submit = sheet.findViewById(R.id.btnAddTask);
        // The sheet's submit stays disabled until its checkbox is ticked.
        assertFalse(submit.isEnabled());
        ((CheckBox) sheet.findViewById(R.id.checkBox)).setChecked(true);
        submit.performClick();

        // The loader closing marks the sign-up reply; the further 600 ms lets the PIN screen
        // finish and start the next one.
        waitUntil("sign-up reply", () -> !pin.loader.isShowing());
        pass(600);
        assertTrue(pin.isFinishing());
        // The stored user is checked directly on the server: the PIN chosen, the default role, and
        // non-empty image bytes found under the key the user record holds.
        JSONObject user = server.findUser("phone", "01911000003");
        assertEquals("2468", user.getString("pin"));
        assertEquals("user", user.getString("role"));
        assertTrue(server.images.get(user.getString("image")).length > 0);

        ShowActivity show = next(pin, ShowActivity.class);
        // A filled notice title shows the screen's data has loaded; after another pause its
        // loading dialog must also be closed.
        waitUntil("notice", () -> ((TextView) show.findViewById(R.id.noticeTitle)).getText().length() > 0);
        pass(600);
        assertFalse(show.loadingDialog.isShowing());
        click(show, R.id.loginButton);
        // Logging in with the password from the sign-up form proves the account works.
        logInAs(next(show, LoginActivity.class), "01911000003", "nadia789", "Nadia Akter");
    }

    @Test
    public void resetPasswordThenLogIn() throws Exception {
        LoginActivity login = logIn();
        // The control with this id opens the forgot-password screen, as the next line shows.
        click(login, R.id.signUpText);
        ForgotActivity forgot = next(login, ForgotActivity.class);
        type(forgot, R.id.phoneCountryPI, "01711000001");
        // The verification code can only be seen on standard output, so System.out is swapped for
        // a buffer and restored in finally. Restoring it there keeps the console intact even when
        // the wait times out.
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            click(forgot, R.id.sendButton);
            waitUntil("code sent", () -> sms.toString().contains("verification code"));
        } finally {
            System.setOut(console);
        }
        // Pulls the four digits that follow "code is" from the captured text; group(1) is that
        // code.
        Matcher code = Pattern.compile("code is (\\d{4})").matcher(sms.toString());
        assertTrue(code.find());

        // The verify screen is started only after the send finishes, so the test waits until an
        // activity has been started.
        waitUntil("verify screen", () -> shadowOf(forgot).peekNextStartedActivity() != null);
        VerifyActivity verify = next(forgot, VerifyActivity.class);
        // The wrong code is picked to differ from the real one: 0000 normally, or 1111 when the
        // real code happens to be 0000.
        String wrong = code.group(1).equals("0000") ? "1111" : "0000";
        type(verify, R.id.otpInput, wrong);
        click(verify, R.id.verifyButton);
        waitUntil("wrong code refused", () -> "The code is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the verify screen open, so the same screen then takes the right
        // code.
        assertFalse(verify.isFinishing());

        type(verify, R.id.otpInput, code.group(1));
        click(verify, R.id.verifyButton);
        waitUntil("code accepted", verify::isFinishing);
        ChangePasswordActivity change = next(verify, ChangePasswordActivity.class);
        type(change, R.id.new_password, "fresh2024");
        type(change, R.id.confirm_password, "fresh2024");
        click(change, R.id.updateButton);
        waitUntil("password changed", change::isFinishing);

        // The reset password must now log in to the account that owns this phone number.
        logInAs(next(change, LoginActivity.class), "01711000001", "fresh2024", "Rahim Uddin");
    }

    @Test
    public void signUpChecksStopAtShortPasswordAndPinMismatch() {
        // Here the activities are built directly, without navigating, since only their local
        // checks are under test.
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The three-character password is below the six-character minimum, so the form must stop
        // at the password box.
        fillSignUpForm(form, "abc", "abc");
        assertEquals("Password must be at least 6 characters", ((EditText) form.findViewById(R.id.passwordInput)).getError().toString());
        // No started activity means the form did not move on.
        assertNull(shadowOf(form).getNextStartedActivity());

        PinInputActivity pin = Robolectric.buildActivity(PinInputActivity.class).setup().get();
        type(pin, R.id.pin, "2468");
        type(pin, R.id.confirm_pin, "2469");
        click(pin, R.id.submitButton);
        assertEquals("Confirm Pin doesn't match", ((EditText) pin.findViewById(R.id.confirm_pin)).getError().toString());
        // An empty fragment list means the confirmation sheet never opened.
        assertTrue(pin.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void expiredSessionDialogLeadsToLogIn() {
        // The token is stored before the PIN screen is built, so that screen sees it as it starts.
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.editor.putString("auth_token", "expired-token").apply();
        PInActivity pin = Robolectric.buildActivity(PInActivity.class).setup().get();
        waitUntil("session dialog", () -> pin.responseMsg.isShowing());
        assertEquals("Your session has expired. Please log in again.", pin.responseMsg.titleText.getText().toString());

        pin.responseMsg.okButton.performClick();
        assertFalse(pin.responseMsg.isShowing());
        // Pressing OK clears the stored token to an empty string and leads to the log-in screen.
        assertEquals("", prefs.getAuthToken());
        next(pin, LoginActivity.class);
    }
}
