/*
 * Checks the installed Conscrypt version and exposes a separate static flag.
 */
package app.camera.compat;

import org.conscrypt.Conscrypt;

public abstract class ConscryptVersion {
  // True when the installed Conscrypt is version 2.1.0 or newer.
  public static boolean isConscryptAtLeast() {
    Conscrypt.Version conscryptVersion = Conscrypt.version();
    boolean atLeast = false;
    // A missing version counts as not new enough.
    if (conscryptVersion == null) {
      return false;
    }
    // With version 2.1, the patch number alone decides the result.
    if (conscryptVersion.major() == 2 && conscryptVersion.minor() == 1) {
      if (conscryptVersion.patch() >= 0) {
        atLeast = true;
      }
      return atLeast;
    } else if (conscryptVersion.major() > 2 || (conscryptVersion.major() == 2 && conscryptVersion.minor() > 1)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the CameraFlags value, which does not depend on the version check.
   */
  public static boolean isEnabled() {
    return CameraFlags.enabled;
  }
}
