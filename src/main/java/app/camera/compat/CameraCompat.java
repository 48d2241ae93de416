/*
 * Static helpers for several tasks: building Camera2 capture requests from a CaptureConfig,
 * checking resource types, assembling dependency components, parsing protocol names, finding the
 * application context, waiting on a Future, reading flash availability and adjusting typeface
 * weight. createCaptureRequest relies on applyOptions, and findApplication starts from
 * getAppContext. The only shared state read here is the static flags and the DeviceQuirks
 * registry. Subclasses supply the running-state members at the end.
 */
package app.camera.compat;

import camera.CameraCaptureResult;
import camera.CameraConstants;
import camera.CaptureConfig;
import camera.ConfigOptions;
import camera.DeferrableSurface;
import camera.MutableOptionsSource;
import camera.Option;

import compat.ContextCompat;
import compat.Preconditions;

import providers.ContextProvider;

import http.HttpProtocol;

import wrappers.ComponentFactoryWrapper;

import resources.ResourceType;

import services.ServiceFactory;

import metadata.ComponentInfo;

import camera2.Camera2ConfigProvider;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.util.Range;
import android.util.TypedValue;
import android.view.Surface;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParserException;

import components.Component;
import components.Dependency;
import components.Qualified;

import requests.Camera2RequestFactory;

import checks.ParamsPreconditions;

import characteristics.CharacteristicsMap;

import quirks.DeviceQuirks;
import quirks.FlashExceptionDevice;

import keys.CameraKeys;

import httpcore.HttpParamKey;

import httpimpl.HttpParamsImpl;

public abstract class CameraCompat {
    /**
     * Each option's key is set on the builder in turn. A key the builder rejects with
     * IllegalArgumentException is passed to c_2.i and skipped, so one unsupported key does not
     * stop the remaining options from being applied.
     */
    public static void applyOptions(
            CaptureRequest.Builder builder,
            MutableOptionsSource mutableOptionsSource
    ) {
        ConfigOptions configOptions = MutableOptionsSource.toConfigOptions(
                Camera2ConfigProvider.toCamera2Config(mutableOptionsSource).config
        );
        for (Option option : (Set<Option>) configOptions.listOptions()) {
            CaptureRequest.Key key = option.key;
            try {
                builder.set(key, configOptions.retrieveOption(option));
            } catch (
                    IllegalArgumentException ignored) {
                com.bumptech.glide.c_2.i("Camera2CaptureRequestBuilder", "CaptureRequest.Key is not supported: " + key);
            }
        }
    }

    /**
     * hashMap must map every DeferrableSurface in captureConfig to its configured Surface. The
     * method returns null when device is null or there are no surfaces, and throws
     * IllegalArgumentException when a surface has no mapping. Otherwise it builds the request in
     * this order: template, options, frame-rate range, JPEG settings, targets, tag.
     */
    public static CaptureRequest createCaptureRequest(
            CaptureConfig captureConfig,
            CameraDevice device,
            HashMap hashMap
    ) throws CameraAccessException {
        if (device == null) {
            return null;
        }
        List deferrableSurfaces = Collections.unmodifiableList(captureConfig.surfaces);
        ArrayList surfaces = new ArrayList();
        for (DeferrableSurface deferrableSurface : (List<DeferrableSurface>)deferrableSurfaces) {
            Surface surface = (Surface)hashMap.get(deferrableSurface);
            // Every surface is resolved before a builder exists, so a missing mapping fails before
            // the device is asked for anything.
            if (surface == null) {
                throw new IllegalArgumentException("DeferrableSurface not in configuredSurfaceMap");
            }
            surfaces.add(surface);
        }
        // An empty surface list yields null instead of a request with no output targets.
        if (surfaces.isEmpty()) {
            return null;
        }
        int templateType = captureConfig.templateType;
        CameraCaptureResult captureResult;
        CaptureRequest.Builder builder;
        // Template type 5 builds a reprocess request from the earlier TotalCaptureResult. Type 5
        // without such a result, and any other type, falls through to a normal request of that
        // template type.
        if ((templateType == 5) && (captureResult = captureConfig.cameraCaptureResult) != null && 
                (captureResult.getCaptureResult() instanceof TotalCaptureResult)) {
            com.bumptech.glide.c_2.g("Camera2CaptureRequestBuilder", "createReprocessCaptureRequest");
            builder = Camera2RequestFactory.createReprocessRequest(device, (TotalCaptureResult)captureResult.getCaptureResult());
        } else {
            com.bumptech.glide.c_2.g("Camera2CaptureRequestBuilder", "createCaptureRequest");
            builder = device.createCaptureRequest(templateType);
        }
        MutableOptionsSource options = captureConfig.options;
        applyOptions(builder, options);
        ConfigOptions configOptions = MutableOptionsSource.toConfigOptions(
                Camera2ConfigProvider.toCamera2Config(options).config
        );
        // The frame-rate range is written only when the options do not already hold this key,
        // because applyOptions has already set any explicit value. It is also skipped when the
        // config range equals the default, which leaves the template's own value in place.
        CaptureRequest.Key key = CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE;
        if (!configOptions.containsOption(CameraKeys.createOptionKey(key))) {
            Range defaultFpsRange = CameraConstants.defaultFpsRange;
            Range targetFpsRange = captureConfig.fpsRange;
            if (!targetFpsRange.equals(defaultFpsRange)) {
                builder.set(key, targetFpsRange);
            }
        }
        Option jpegOrientation = CaptureConfig.jpegOrientation;
        TreeMap optionsMap = options.optionsMap;
        // Presence is checked in the raw optionsMap rather than in the converted configOptions.
        if (optionsMap.containsKey(jpegOrientation)) {
            Integer jpegOrientInt = (Integer)options.retrieveOption(jpegOrientation);
            builder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientInt);
        }
        Option jpegQuality = CaptureConfig.jpegQuality;
        if (optionsMap.containsKey(jpegQuality)) {
            Integer num = (Integer)options.retrieveOption(jpegQuality);
            // byteValue keeps only the low 8 bits, so 95 stays 95 but 300 becomes 44.
            builder.set(CaptureRequest.JPEG_QUALITY, Byte.valueOf(num.byteValue()));
        }
        // Targets are added in the order of captureConfig.surfaces.
        Iterator it = surfaces.iterator();
        while (it.hasNext()) {
            builder.addTarget((Surface)it.next());
        }
        // The tag can later be read back from the built request with getTag.
        builder.setTag(captureConfig.tag);
        return builder.build();
    }

    /**
     * When providedResourceType is null, resolvedResourceType is returned. When the two are equal,
     * that shared value is returned. Any other mismatch throws XmlPullParserException, with both
     * names and typedValue.data in the message.
     */
    public static ResourceType resolveResourceType(
            TypedValue typedValue,
            ResourceType providedResourceType,
            ResourceType resolvedResourceType,
            String resourceName,
            String resourceNameFriendly
    ) throws XmlPullParserException {
        if (providedResourceType == null || 
            providedResourceType == resolvedResourceType) {
            return providedResourceType != null ? providedResourceType : resolvedResourceType;
        }
        int typeFriendly = typedValue.data;
        throw new XmlPullParserException(
                "Type is " + resourceName + " but found " + resourceNameFriendly + ": " + typeFriendly
        );
    }

    /**
     * The component provides only ComponentInfo and has no dependencies or registrars. Its factory
     * wraps the info built from name and version, and the sets are copied into new HashSets before
     * the Component receives them.
     */
    public static Component createLoggerComponent(String name, String version) {
        ComponentInfo info = new ComponentInfo(name, version);
        HashSet provides = new HashSet();
        HashSet deps = new HashSet();
        HashSet registrars = new HashSet();
        provides.add(Qualified.of(ComponentInfo.class));
        ComponentFactoryWrapper factory = new ComponentFactoryWrapper(22, info);
        return new Component(null, new HashSet(provides), new HashSet(deps), 0, 1, factory, registrars);
    }

    /**
     * The identity check comes first, so two nulls compare equal. A null obj1 with a non-null obj2
     * returns false without calling equals.
     */
    public static boolean equalsSafe(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * The component provides ComponentInfo, depends on Context and creates its instance through a
     * ServiceFactory built from name and factory. The self-dependency check throws
     * IllegalArgumentException if the provided set ever contains the Context dependency's target.
     */
    public static Component createContextComponent(String name, ContextProvider factory) {
        Class[] interfaces = new Class[0];
        HashSet provides = new HashSet();
        HashSet deps = new HashSet();
        HashSet registrars = new HashSet();
        provides.add(Qualified.of(ComponentInfo.class));
        for (Class contractType : interfaces) {
            Preconditions.checkNotNull(contractType, "Null interface");
            provides.add(Qualified.of(contractType));
        }
        Dependency dependency = Dependency.of(Context.class);
        Qualified qualified = dependency.target;
        if (provides.contains(qualified)) {
            throw new IllegalArgumentException(
                    "Components are not allowed to depend on interfaces they themselves provide."
            );
        }
        // The dependency is added only after the self-dependency check has passed.
        deps.add(dependency);
        ServiceFactory serviceFactory = new ServiceFactory(name, factory, 3);
        return new Component(
                null,
                new HashSet(provides),
                new HashSet(deps),
                0,
                1,
                serviceFactory,
                registrars
        );
    }

    /**
     * Matching is exact and case-sensitive, so "HTTP/1.1" is rejected. An unknown name throws
     * IOException instead of returning null.
     */
    public static HttpProtocol parseProtocol(String name) throws IOException {
        if (name.equals("http/1.0")) return HttpProtocol.HTTP_1_0;
        if (name.equals("http/1.1")) return HttpProtocol.HTTP_1_1;
        if (name.equals("h2_prior_knowledge")) return HttpProtocol.H2_PRIOR_KNOWLEDGE;
        if (name.equals("h2")) return HttpProtocol.HTTP_2;
        if (name.equals("spdy/3.1")) return HttpProtocol.SPDY_3;
        if (name.equals("quic")) return HttpProtocol.QUIC;
        throw new IOException("Unexpected protocol: " + name);
    }

    /**
     * On API levels below 30, or when the caller has no attribution tag, the plain application
     * context is returned.
     */
    public static Context getAppContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 30) {
            // Keep the caller's attribution tag on the application context.
            String attributionTag = ContextCompat.getAttributionTag(context);
            if (attributionTag != null) {
                return ContextCompat.createAttributionContext(applicationContext, attributionTag);
            }
        }
        return applicationContext;
    }

    /**
     * The method walks down the ContextWrapper chain from the application context, following each
     * base context until an Application is found. It returns null when it reaches a context that
     * is not a wrapper.
     */
    public static Application findApplication(Context application) {
        application = getAppContext(application);
        while (application instanceof ContextWrapper) {
            if (application instanceof Application) {
                return (Application)application;
            }
            ContextWrapper wrapper = (ContextWrapper)application;
            application = wrapper.getBaseContext();
            // Each step down the chain carries over the attribution tag of the wrapper it came
            // from.
            if (Build.VERSION.SDK_INT >= 30) {
                String attributionTag = ContextCompat.getAttributionTag(wrapper);
                if (attributionTag != null) {
                    application = ContextCompat.createAttributionContext(application, attributionTag);
                }
            }
        }
        return null;
    }

    // Waits for the result through interrupts, restoring the interrupt flag afterwards.
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        // An interrupt only sets this flag and retries get. The flag is restored exactly once:
        // either before the result is returned or before a failure is rethrown.
        boolean interrupted = false;
        while (true) {
            Object result;
            try {
                result = future.get();
            } catch (InterruptedException e) {
                interrupted = true;
                continue;
            } catch (Throwable e) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw e;
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return result;
        }
    }

    /**
     * There are three outcomes: the stored Boolean, false when reading throws
     * BufferUnderflowException, and false when the key is absent. The exception path picks its
     * message according to whether the device is registered under FlashExceptionDevice in
     * DeviceQuirks.
     */
    public static boolean isFlashAvailable(ComponentFactoryWrapper characteristics) {
        Boolean available;
        try {
            available = (Boolean)((CharacteristicsMap)characteristics.characteristics).get(
                    CameraCharacteristics.FLASH_INFO_AVAILABLE
            );
        } catch (BufferUnderflowException e) {
            // A registered quirk means the exception is expected on this device.
            if (DeviceQuirks.quirks.get(FlashExceptionDevice.class) != null) {
                com.bumptech.glide.c_2.g("FlashAvailability", String.format(
                        "Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.SDK_INT
                ));
            } else {
                com.bumptech.glide.c_2.j("FlashAvailability", String.format(
                        "Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.",
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.SDK_INT
                ), e);
            }
            available = Boolean.FALSE;
        }
        // A missing key is treated as "no flash", not as an error.
        if (available == null) {
            com.bumptech.glide.c_2.G(
                    "FlashAvailability",
                    "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available."
            );
        }
        return available != null ? available.booleanValue() : false;
    }

    /**
     * Returns the static CameraDeviceInfo flag unchanged.
     */
    public static boolean isEnabled() {
        return CameraDeviceInfo.enabled;
    }

    /**
     * Returns null unless the API level is 31 or higher, the adjustment is defined
     * (Integer.MAX_VALUE means undefined) and non-zero, and typeface is not null. Callers then
     * keep the original typeface.
     */
    public static Typeface adjustTypefaceWeight(Configuration configuration, Typeface typeface) {
        Typeface derivedTypeface = null;
        if (Build.VERSION.SDK_INT >= 31) {
            int fontWeightAdjustment = configuration.fontWeightAdjustment;
            if (fontWeightAdjustment != Integer.MAX_VALUE && fontWeightAdjustment != 0 && typeface != null) {
                // For example, a weight of 400 plus an adjustment of 300 gives 700, which goes to
                // d_2.h with 1 and 1000. Its result becomes the new weight, and italic is kept.
                int newWeight = com.bumptech.glide.d_2.h(fontWeightAdjustment + typeface.getWeight(), 1, 1000);
                derivedTypeface = Typeface.create(typeface, newWeight, typeface.isItalic());
            }
        }
        return derivedTypeface;
    }

    public static void setProtocolVersion(HttpParams params, HttpParamKey key) {
        // params must not be null. It must also be an HttpParamsImpl, or the cast throws
        // ClassCastException.
        ParamsPreconditions.checkNotNull(params, "HTTP parameters");
        ((HttpParamsImpl) params).setParameter(key, "http.protocol.version");
    }

    /**
     * Subclasses define the running state through isRunning, setRunning and stop.
     */
    public abstract boolean isRunning();

    /**
     * The default implementation ignores state changes.
     */
    public void onStateChanged(boolean state) {}

    public abstract void setRunning(boolean running);

    public abstract void stop();
}
