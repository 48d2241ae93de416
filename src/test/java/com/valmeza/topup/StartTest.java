/*
 * Checks the start flow against the test server: the splash asks the server where to go, then
 * opens log-in, the PIN screen or a maintenance dialog. Logging in leads to the PIN screen, which
 * loads the profile, and the right PIN opens the dashboard, saves the PIN and uploads a push
 * token. Every step waits on a started intent or a toast, because each move follows a server
 * reply.
 */
package com.valmeza.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valmeza.topup.auth.LoginActivity;
import com.valmeza.topup.auth.PInActivity;
import com.valmeza.topup.extras.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, log-in, PIN unlock and the dashboard. */
public class StartTest extends AppTest {

    /**
     * With no saved session the splash leads to log-in once its reply arrives; peeking leaves the
     * intent for next().
     */
    private static LoginActivity openLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("the splash reply", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, LoginActivity.class);
    }

    private static PInActivity logIn(String phone, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.phoneCountryPI, phone);
        type(login, R.id.passwordInput, password);
        click(login, R.id.loginButton);
        // Only a successful log-in starts the next screen.
        waitUntil("the log-in reply", () -> shadowOf(login).peekNextStartedActivity() != null);
        PInActivity pin = next(login, PInActivity.class);
        // The PIN screen is ready once the profile's name is filled in.
        waitUntil("the profile", () -> ((TextView) pin.findViewById(R.id.userName)).length() > 0);
        return pin;
    }

    @Test
    public void logInAndPinOpenTheDashboard() {
        PInActivity pin = logIn("01711000001", "secret123");
        assertEquals("Rahim Uddin", ((TextView) pin.findViewById(R.id.userName)).getText().toString());
        typePin(pin, "1234", R.id.otp_one, R.id.otp_two, R.id.otp_three, R.id.otp_four);
        waitUntil("the dashboard", () -> shadowOf(pin).peekNextStartedActivity() != null);
        MainActivity main = next(pin, MainActivity.class);
        // The balance is shown with two decimals.
        waitUntil("the balance", () -> texts(main.getWindow().getDecorView()).contains("5000.00"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Rahim Uddin"));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_home);
        // Returning to the Home tab shows the balance again.
        waitUntil("the balance on Home", () -> texts(main.getWindow().getDecorView()).contains("5000.00"));
        // The PIN is saved only after it has been accepted; after a wrong PIN, as in the last
        // test, it stays empty.
        assertEquals("1234", new SharedPreferenceManager(main).getUserPin());
        // After unlocking, a push token is added to the user's record on the server.
        waitUntil("the push token upload", () -> server.findUser("phone", "01711000001").has("fcm_token"));
    }

    @Test
    public void savedLogInGoesToThePinScreen() throws Exception {
        // A saved session for another account makes the splash skip log-in.
        loggedIn("01811000002");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("the splash reply", () -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, PInActivity.class);
    }

    @Test
    public void maintenanceKeepsTheSplashWithTheServersMessage() throws Exception {
        // The server's maintenance flag and message keep the splash on screen with a dialog.
        server.data.getJSONObject("app").put("maintenance", true).put("message", "Back soon");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("the dialog", () -> splash.responseMsg.isShowing());
        assertEquals("Back soon", splash.responseMsg.bodyText.getText().toString());
        // No next screen is started while under maintenance.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = openLogin();
        type(login, R.id.phoneCountryPI, "01711000001");
        type(login, R.id.passwordInput, "wrong");
        click(login, R.id.loginButton);
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Phone number or password is incorrect", ShadowToast.getTextOfLatestToast());
        // The refused log-in starts no screen and leaves log-in open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPinStaysOnThePinScreen() {
        PInActivity pin = logIn("01711000001", "secret123");
        typePin(pin, "9999", R.id.otp_one, R.id.otp_two, R.id.otp_three, R.id.otp_four);
        waitUntil("the refusal", () -> "Wrong PIN".equals(ShadowToast.getTextOfLatestToast()));
        // The extra time makes sure no late navigation follows the refusal.
        pass(2000);
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertEquals("", new SharedPreferenceManager(pin).getUserPin());
    }
}
