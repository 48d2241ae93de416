/*
 * Reads EditText contents: textOf returns the trimmed text, and appendText adds the untrimmed text
 * to a builder the caller supplies.
 */
package input;

import android.widget.EditText;

/**
 * Reads the text of input fields.
 */
public final class InputUtils {

    public static String textOf(EditText input) {
        return input.getText().toString().trim();
    }

    public static void appendText(EditText input, StringBuilder builder) {
        builder.append(input.getText().toString());
    }
}
