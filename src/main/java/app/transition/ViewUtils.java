/*
 * Routes view visibility and bounds changes through IMPL, which the static block picks once at
 * class load by SDK level: ViewUtilsApi29 on SDK 29 and above, ViewUtilsImpl below that.
 */
package app.transition;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {

    public static final RequestErrorListener TRANSLATION_ALPHA = new RequestErrorListener("translationAlpha", Float.class, 5);

    public static ViewUtilsImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new ViewUtilsApi29();
        } else {
            IMPL = new ViewUtilsImpl();
        }
        new RequestErrorListener("clipBounds", Rect.class, 6);
    }

    /**
     * Both setters only delegate, so their behaviour differs only through the chosen IMPL.
     */
    public static void setTransitionVisibility(View view, int visibility) {
        IMPL.setTransitionVisibility(view, visibility);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }

}
