/*
 * Holds a one-element array of integer resource identifiers.
 */
package app.resources;

public abstract class ResourceIds {
   public static final int[] resourceIds = new int[]{2130969056};
}
