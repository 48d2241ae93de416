package com.valmeza.topup.extras;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class Helper {

    /**
     * Puts text on the clipboard as a plain-text clip labelled "text", then toasts the text
     * followed by a fixed suffix.
     */
    public static void copyToClipboard(Context context, String text) {
        // Get the ClipboardManager instance
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // Create a ClipData instance with the text to be copied
        ClipData clip = ClipData.newPlainText("text", text);

        // Set the ClipData to the clipboard
        clipboard.setPrimaryClip(clip);

        // Show a toast message indicating successful copy
        Toast.makeText(context, text + " \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u0995\u09aa\u09bf \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the soft keyboard for activity's window. The 0 flag passes no hide options.
     */
    public static void hideKeyboard(Activity activity) {
        // Get the InputMethodManager
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Find the current focused view
        View view = activity.getCurrentFocus();

        // Create a new view if none currently has focus to prevent NullPointerException
        if (view == null) {
            view = new View(activity);
        }

        // Hide the keyboard
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
