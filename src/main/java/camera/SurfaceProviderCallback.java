/*
 * Callback interface that receives a SurfaceEdge through setSurfaceProvider.
 */
package camera;

public interface SurfaceProviderCallback {

    void setSurfaceProvider(SurfaceEdge edge);

}
