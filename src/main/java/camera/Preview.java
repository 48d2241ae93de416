/*
 * Preview use case that builds the capture session for its single output target. createPipeline
 * releases what came before, sets up a ProcessingNode and its SurfaceEdge, and posts the edge to
 * the surface provider on the main-thread executor. It then returns a session builder with the
 * surface binding and an error listener. setSurfaceProvider and onConstantsUpdated rebuild the
 * pipeline and push the built session config, while onKeysUpdated only adds keys to the existing
 * builder. releaseResources closes the surface and releases the node, and it runs at the start of
 * each rebuild and on unbind.
 */
package camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Range;
import android.util.Size;

import java.util.HashSet;
import java.util.Objects;

import actions.ConfigUpdateAction;
import actions.SurfaceAction;
import builders.ConfigBuilder;
import camera2.Camera2ConfigProvider;
import camera2.SurfaceErrorListener;
import core.CameraConstants;
import core.CameraInfo;
import core.Config;
import core.ConfigFactory;
import core.ConfigHolder;
import core.ConfigOptions;
import core.ConfigProvider;
import core.DeferrableSurface;
import core.ImageOutputConfig;
import core.MutableConfig;
import core.MutableOptionsSource;
import core.Option;
import core.OptionsBuilder;
import core.PreviewConfig;
import core.SessionBuilder;
import core.SessionConfigBuilder;
import core.SurfaceBinding;
import core.SurfaceRequest;
import executor.MainThreadExecutor;
import keys.CameraKeys;
import pipeline.ProcessingNode;

public final class Preview extends UseCase {

    public static final PreviewDefaults defaultsProvider;
    /**
     * Executor on which the surface edge is handed to the surface provider.
     */
    public static final MainThreadExecutor mainThreadExecutor;

    static {
        defaultsProvider = new PreviewDefaults();
        mainThreadExecutor = com.bumptech.glide.c_2.v();
    }

    /**
     * Builder from the last createPipeline call; onKeysUpdated dereferences it without a check, so
     * a pipeline must exist before keys arrive.
     */
    public SessionConfigBuilder pipelineBuilder;
    /**
     * Surface of the current edge; releaseResources closes it and sets it to null.
     */
    public SurfaceRequest deferrableSurface;

    public SurfaceEdge surfaceEdge;
    public SurfaceProviderCallback surfaceProvider;
    /**
     * Node of the live pipeline, or null when none is active.
     */
    public ProcessingNode processingNode;

    /**
     * Needs an attached camera, because requireNonNull throws without one. When no crop rect is
     * set it also needs a resolution, or the null crop check below throws.
     */
    public final SessionConfigBuilder createPipeline(String cameraId, ConfigHolder config, CameraConstants constants) {
        android.support.v4.media.session.a_2.d();
        CameraInfo camera = getCamera();
        Objects.requireNonNull(camera);
        // Releasing first drops any earlier surface and node, so processingNode is null for the
        // check that follows.
        this.releaseResources();
        com.bumptech.glide.d_2.g(null, this.processingNode == null);

        Matrix transform = this.sensorToBufferTransform;
        boolean hasTransform = camera.hasTransform();
        Size resolution = constants.resolution;
        Rect cropRect = this.cropRect;

        // With no viewport crop the whole buffer is used: a 1920x1080 resolution gives Rect(0, 0,
        // 1920, 1080).
        if (cropRect == null) {
            Rect fullRect;

            if(resolution != null) {
                int width = resolution.getWidth();
                int height = resolution.getHeight();

                fullRect = new Rect(0, 0, width, height);
            } else
                fullRect = null;
            cropRect = fullRect;
        }

        Objects.requireNonNull(cropRect);
        // Comes out as 0 when the camera has no transform, per the override of getRelativeRotation
        // below.
        int rotation = getRelativeRotation(camera, isMirroringRequired(camera));

        PreviewConfig previewConfig = (PreviewConfig) this.currentConfig;
        Option rotationOption = PreviewConfig.TARGET_ROTATION;
        // -1 stands in when no target rotation is configured.
        int targetRotation = (Integer) previewConfig.retrieveOption(rotationOption, -1);
        // Mirroring is passed only when the camera has a transform and mirroring is required.
        boolean mirroring = camera.hasTransform() && isMirroringRequired(camera);

        // Takes the same 1 and 34 that getSupportedTargets and onMergeConfig use.
        ProcessingNode node = new ProcessingNode(1, 34, constants, transform, hasTransform, cropRect, rotation, targetRotation, mirroring);

        this.processingNode = node;

        // Subscribes this use case to the new node, after the node is checked as not closed.
        ConfigUpdateAction updateAction = new ConfigUpdateAction(8, this);

        android.support.v4.media.session.a_2.d();
        node.checkNotClosed();
        node.listeners.add(updateAction);

        this.surfaceEdge = this.processingNode.createEdge(camera);
        this.deferrableSurface = this.surfaceEdge.surface;

        // Only with a provider attached: rotation on the node is refreshed, and the edge goes to
        // the provider on the main thread.
        if (this.surfaceProvider != null) {
            CameraInfo attachedCamera = this.getCamera();
            ProcessingNode currentNode = this.processingNode;

            if (attachedCamera != null && currentNode != null) {
                boolean mirrored = isMirroringRequired(attachedCamera);
                int currentRotation = getRelativeRotation(attachedCamera, mirrored);
                PreviewConfig conf = (PreviewConfig) this.currentConfig;

                int currentTargetRotation = (Integer) conf.retrieveOption(rotationOption, -1);

                currentNode.updateRotation(currentRotation, currentTargetRotation);
            }

            SurfaceProviderCallback provider = this.surfaceProvider;
            SurfaceEdge edge = this.surfaceEdge;
            SurfaceAction action = new SurfaceAction(provider, edge, 6);
            mainThreadExecutor.execute(action);
        }

        // Session builder sized to the stream resolution; the frame-rate range and any camera keys
        // go onto its base session builder.
        SessionConfigBuilder builder = SessionConfigBuilder.create(config, constants.resolution);
        Range frameRateRange = constants.frameRateRange;

        SessionBuilder base = builder.sessionBuilder;
        base.frameRateRange = frameRateRange;
        CameraKeys cameraKeys = constants.cameraKeys;

        if (cameraKeys != null)
            base.addKeys(cameraKeys);
        // Without a provider no output or surface is added, so the session gets no preview target.
        if (this.surfaceProvider != null) {
            SurfaceRequest surface = this.deferrableSurface;

            ConfigBuilder bindingBuilder = SurfaceBinding.of(surface);

            DynamicRange dynamicRange = constants.dynamicRange;
            // A missing dynamic range fails here, before any binding is added.
            if (dynamicRange == null)
                throw new NullPointerException("Null dynamicRange");

            bindingBuilder.value = dynamicRange;
            SurfaceBinding binding = bindingBuilder.buildBinding();

            // The binding goes into the outputs and the raw surface into the base builder's
            // surface list.
            builder.outputs.add(binding);
            base.surfaces.add(surface);
        }

        SurfaceErrorListener errorListener = new SurfaceErrorListener(this, cameraId, config, constants, 2);

        builder.errorListeners.add(errorListener);
        return builder;
    }

    /**
     * A null provider clears the field, sets state 2 and notifies reset. A non-null provider
     * rebuilds the pipeline only if constants with a resolution already exist, and in either case
     * notifies active.
     */
    public final void setSurfaceProvider(SurfaceProviderCallback surfaceProvider) {
        android.support.v4.media.session.a_2.d();
        Size size = null;
        if (surfaceProvider == null) {
            this.surfaceProvider = null;
            state = 2;
            this.notifyReset();
        } else {
            this.surfaceProvider = surfaceProvider;

            CameraConstants constants = cameraConstants;
            // Same as constants != null && constants.resolution != null; otherwise the pipeline is
            // left for onConstantsUpdated to build.
            if ((constants != null ? constants.resolution : size) != null) {
                this.pipelineBuilder = this.createPipeline(this.getCameraId(), (ConfigHolder) this.currentConfig, cameraConstants);
                this.updateSessionConfig(this.pipelineBuilder.build());
                this.notifyUpdated();
            }

            this.notifyActive();
        }
    }

    /**
     * Fetches the provider's options for the default capture type and merges in the defaults when
     * applyDefaults is set. Returns null if the provider has no options, else the options wrapped
     * in a new ConfigHolder.
     */
    @Override
    public final Config getDefaultConfig(boolean applyDefaults, ConfigProvider provider) {
        Config defaultOpts = PreviewDefaults.DEFAULT_CONFIG;

        ConfigOptions myOpts = provider.getConfig(defaultOpts.getCaptureType(), 1);

        if (applyDefaults)
            myOpts = ConfigOptions.merge(myOpts, defaultOpts);

        ConfigHolder holder = null;
        if (myOpts != null) {
            Camera2ConfigProvider builder = this.getUseCaseConfigBuilder(myOpts);
            holder = new ConfigHolder(MutableOptionsSource.from(builder.mutableOptions));
        }

        return holder;
    }

    /**
     * Rotation counts only when the camera has a transform; without one the result is 0.
     */
    @Override
    public final int getRelativeRotation(CameraInfo cameraInfo, boolean isMirrored) {
        if (cameraInfo.hasTransform())
            return super.getRelativeRotation(cameraInfo, isMirrored);

        return 0;
    }

    /**
     * Exactly one supported target, 1.
     */
    @Override
    public final HashSet getSupportedTargets() {
        HashSet targets = new HashSet();
        targets.add(1);
        return targets;
    }

    /**
     * Kind 5 matches the builder used in PreviewDefaults.
     */
    @Override
    public final Camera2ConfigProvider getUseCaseConfigBuilder(ConfigOptions opts) {
        OptionsBuilder optionsBuilder = OptionsBuilder.from(opts);
        return new Camera2ConfigProvider(optionsBuilder, 5);
    }

    /**
     * Forces the input format to 34, the format the ProcessingNode is built with, then builds.
     */
    @Override
    public final Config onMergeConfig(ConfigFactory factory, Camera2ConfigProvider builder) {
        MutableConfig config = builder.getMutableConfig();
        Option formatOption = ImageOutputConfig.INPUT_FORMAT;
        Integer format = 34;

        ((OptionsBuilder) config).insertOption(formatOption, format);
        return builder.build();
    }

    /**
     * Adds the keys to the current builder and pushes the rebuilt session config. Returns the
     * constants copied with the new keys, so pipelineBuilder and cameraConstants must both be set.
     */
    @Override
    public final CameraConstants onKeysUpdated(CameraKeys cameraKeys) {
        SessionConfigBuilder pipeline = this.pipelineBuilder;
        pipeline.addKeys(cameraKeys);

        this.updateSessionConfig(this.pipelineBuilder.build());

        ConfigBuilder builder = cameraConstants.toBuilder();
        builder.value = cameraKeys;
        return builder.buildConstants();
    }

    @Override
    public final String toString() {
        return "Preview:".concat(this.getName());
    }

    /**
     * Rebuilds the whole pipeline for the new constants and returns them unchanged.
     */
    @Override
    public final CameraConstants onConstantsUpdated(CameraConstants constants) {
        String cameraId = this.getCameraId();
        ConfigHolder config = (ConfigHolder) this.currentConfig;

        this.pipelineBuilder = createPipeline(cameraId, config, constants);

        this.updateSessionConfig(this.pipelineBuilder.build());

        return constants;
    }

    @Override
    public final void onUnbind() {
        this.releaseResources();
    }

    /**
     * Stores the crop for the next createPipeline; on a live node only the rotation is refreshed,
     * not the crop.
     */
    @Override
    public final void setViewPortCropRect(Rect cropRect) {
        this.cropRect = cropRect;
        CameraInfo cameraInfo = getCamera();
        ProcessingNode node = this.processingNode;

        if (cameraInfo != null && node != null) {
            boolean mirrored = isMirroringRequired(cameraInfo);
            int rotation = getRelativeRotation(cameraInfo, mirrored);
            PreviewConfig config = (PreviewConfig) this.currentConfig;

            Option rotationOption = PreviewConfig.TARGET_ROTATION;

            int targetRotation = (Integer) config.retrieveOption(rotationOption, -1);
            node.updateRotation(rotation, targetRotation);
        }

    }

    /**
     * Closes the surface, disconnects the node and marks it released, then clears the edge. Each
     * part is null-checked, so repeat calls change nothing after the first.
     */
    public final void releaseResources() {
        DeferrableSurface surface = this.deferrableSurface;
        if (surface != null) {
            surface.close();
            this.deferrableSurface = null;
        }

        ProcessingNode node = this.processingNode;
        if (node != null) {
            android.support.v4.media.session.a_2.d();
            node.disconnect();
            node.released = true;
            this.processingNode = null;
        }

        this.surfaceEdge = null;
    }

    public Preview(Config config) {
        super(config);
    }
}
