package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for CameraX's PreviewView (androidx.camera:camera-view), which is not on the class
 * path: the camera device is not here. A plain dark area in place of the
 * camera picture.
 */
public final class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    /** Nothing to show: there is no camera picture. */
    public void setController(LifecycleCameraController controller) {
    }
}
