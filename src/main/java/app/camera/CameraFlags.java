/*
 * Computes two quirk flags at construction, with i choosing the sources: for 1, hasQuirk reports a
 * LegacyQuirk in the given registry and hasDeviceQuirk is false; otherwise AfQuirk is checked in
 * the registry and AeQuirk in DeviceQuirks.ALL.
 */
package app.camera;

import core.QuirkRegistry;

import quirks.AeQuirk;
import quirks.AfQuirk;
import quirks.DeviceQuirks;
import quirks.LegacyQuirk;

public final class CameraFlags {
    public final boolean hasQuirk;
    public boolean hasDeviceQuirk;

    public CameraFlags(QuirkRegistry quirks, int i) {
        switch (i) {
            case 1:
                hasDeviceQuirk = false;
                hasQuirk =  quirks.find(LegacyQuirk.class) != null;
                break;
            default:
                hasQuirk = quirks.contains(AfQuirk.class);
                hasDeviceQuirk = DeviceQuirks.ALL.find(AeQuirk.class) != null;
                break;
        }
    }
}
