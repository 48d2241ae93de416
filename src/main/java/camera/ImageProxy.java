/*
 * Interface over a closable image that exposes its format, size, planes, frame info and the
 * Android Image behind it.
 */
package camera;

import android.media.Image;

import image.PlaneProxy;

public interface ImageProxy extends AutoCloseable {

    int getFormat();
    Image getImage();
    FrameInfo getImageInfo();
    int getHeight();
    int getWidth();

    PlaneProxy[] getPlanes();
}
