/*
 * Interface for a frame's capture settings and timestamp, with a setter for its capture callback.
 */
package camera;

import core.CaptureSettings;

import callback.CaptureCallback;

public interface FrameInfo {

    CaptureSettings getMetadata();
    long getTimestamp();
    void setCallback(CaptureCallback callback);
}
