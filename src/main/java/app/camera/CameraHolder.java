/*
 * Looks up the CameraQuirk in DeviceQuirks.ALL for each instance; the int argument does not change
 * construction.
 */
package app.camera;

import quirks.CameraQuirk;
import quirks.DeviceQuirks;

public final class CameraHolder {
    public final CameraQuirk quirk = (CameraQuirk) DeviceQuirks.ALL.find(CameraQuirk.class);

    public CameraHolder(int i) {
        switch (i) {
            case 1:
            default:
                break;
        }
    }
}
