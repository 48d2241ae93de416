/*
 * Builds the default preview configuration once at class load: priority 2, mode 0, a capture
 * processor made from the primary and secondary modes, and the PREVIEW capture type. The result is
 * wrapped in the ConfigHolder that Preview.getDefaultConfig may merge with provider options.
 */
package camera;

import camera2.Camera2ConfigProvider;
import core.Config;
import core.ConfigHolder;
import core.MutableOptionsSource;
import core.OptionsBuilder;
import core.PreviewConfig;
import core.UseCaseType;
import processor.CaptureMode;
import processor.CaptureProcessor;

public final class PreviewDefaults {

    public static final ConfigHolder DEFAULT_CONFIG;
    static {
        CaptureProcessor captureProcessor = new CaptureProcessor(CaptureMode.PRIMARY, CaptureMode.SECONDARY, 0);
        OptionsBuilder cameraProp = new Camera2ConfigProvider(5).mutableOptions;

        cameraProp.insertOption(Config.PRIORITY, 2);
        cameraProp.insertOption(PreviewConfig.MODE, 0);
        cameraProp.insertOption(PreviewConfig.PROCESSOR, captureProcessor);
        cameraProp.insertOption(Config.CAPTURE_TYPE, UseCaseType.PREVIEW);
        DEFAULT_CONFIG = new ConfigHolder(MutableOptionsSource.from(cameraProp));
    }
}
