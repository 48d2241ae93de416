/*
 * Holds camera defaults: a 320x240 size and options built with false, both shared statically, plus
 * a ConfigQuirk looked up for each instance.
 */
package app.camera;

import android.util.Size;

import options.DefaultOptions;

import quirks.ConfigQuirk;
import quirks.DeviceQuirks;

public final class CameraConstants {
    public final ConfigQuirk cameraInfo = (ConfigQuirk) DeviceQuirks.ALL.find(ConfigQuirk.class);
    public static final Size DEFAULT_SIZE = new Size(320, 240);
    public static final DefaultOptions DEFAULT_OPTIONS = new DefaultOptions(false);

}
