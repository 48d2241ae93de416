package com.valmeza.topup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stand-in server and the launcher, lets the start-up
 * requests finish, and prints what each screen it reaches shows, with a screenshot of each.
 * Not a test: plain `mvn test` skips it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        // Each pass rebuilds the screen another screen started, so the walk follows the app's own
        // navigation until a screen starts nothing.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            pass(3000);
            View root = screen.getWindow().getDecorView();
            System.out.println("== " + screen.getClass().getSimpleName() + " shows:\n" + texts(root));
            // createBitmap throws on a width or height of 0, which a root that was never laid out
            // has, so each side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A screen reached twice overwrites its earlier picture, since the file is named by
            // class only.
            File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(screenshot: " + png + ")");
            // Intent extras reach the next screen because it is built from this intent.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            screen = intent == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
    }
}
