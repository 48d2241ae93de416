package com.valmeza.topup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.server.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Shared set-up: the stand-in server on a free port, and helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server serves every test in the run; reset clears its data between tests.
     */
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; baseUrl reports the port it chose.
            server = new ApiServer(0);
        }
        server.reset();
        // Set for every test after the reset, so screens created later point at this server.
        System.setProperty("topup.api", server.baseUrl());
    }

    /** Runs the main looper, 50 ms of app time a step, until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // App time moves only through pass, so this 10 s limit is counted in wall-clock time.
        while (System.currentTimeMillis() < end) {
            pass(50);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short real sleep lets network threads answer between looper steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reaching this line fails the test and names the condition.
        fail("timed out waiting for " + what);
    }

    /** Lets posted and delayed tasks run, the way time passes for a user. */
    public static void pass(long millis) {
        // Robolectric's paused looper runs posted tasks only as this clock advances.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Waits while time passes, 100 ms more a step, so the screens' delayed tasks run too. */
    public static void settle(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each step advances 150 ms of app time: 100 here plus 50 in waitUntil.
            pass(100);
            return condition.getAsBoolean();
        });
    }

    /** Waits until the latest toast says this. */
    public static void toast(String text) {
        settle("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the intent off the queue, so each started activity can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        // Built from the intent that was started, so its extras reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Saves a log-in for the seeded user as the log-in and PIN screens would. */
    public static void loggedIn(String phone) throws Exception {
        JSONObject user = server.findUser("phone", phone);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceManager prefs = new SharedPreferenceManager(context);
        // The token comes from the server's own log-in, so requests carrying it are accepted.
        prefs.editor.putString("auth_token", server.login(user)).putString("user_pin", user.getString("pin"))
                .putInt("user_id", user.getInt("id")).apply();
    }

    /** The seeded user's dashboard, logged in, once it shows the user's name and balance. */
    public static MainActivity dashboard(String phone) throws Exception {
        loggedIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String name = server.findUser("phone", phone).getString("name");
        // Two decimals in the US locale, so 5000.0 becomes "5000.00".
        String balance = String.format(Locale.US, "%.2f", balance(phone));
        settle("the dashboard", () -> texts(main.getWindow().getDecorView()).contains(name)
                && texts(main.getWindow().getDecorView()).contains(balance));
        return main;
    }

    /** The screen a dashboard tile opens, for the seeded user logged in. */
    public static <T extends Activity> T fromTile(String phone, int tile, Class<T> screen) throws Exception {
        MainActivity main = dashboard(phone);
        click(main, tile);
        return next(main, screen);
    }

    /** The user's balance on the server. */
    public static double balance(String phone) {
        // optDouble gives NaN when the field is missing.
        return server.findUser("phone", phone).optDouble("balance");
    }

    /** The user's last history row on the server, or null. */
    public static JSONObject lastHistory(String phone) throws Exception {
        int id = server.findUser("phone", phone).getInt("id");
        JSONArray rows = server.list("history");
        JSONObject last = null;
        // Walks every row, so the last match in list order wins.
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("user_id") == id) {
                last = rows.getJSONObject(i);
            }
        }
        return last;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Presses the hold-to-confirm button for the given time (3000 ms fills it), then lets go. */
    public static void hold(Activity activity, int id, long millis) {
        View button = activity.findViewById(id);
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time, so they form a single gesture. The hold lasts as long
        // as the looper time passed between them.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pass(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Types the PIN into the four boxes, one digit each, as the user would. */
    public static void typePin(Activity activity, String pin, int... boxes) {
        // Exactly four boxes are read, so a shorter pin or fewer ids throws.
        for (int i = 0; i < 4; i++) {
            EditText box = activity.findViewById(boxes[i]);
            // Each box gets focus before its digit, as it would when a user taps it.
            box.requestFocus();
            box.setText(pin.substring(i, i + 1));
        }
    }

    /** The text of a view on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every visible text on the screen, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are hidden or gone are skipped, along with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with empty text adds no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
