/*
 * Packs several unrelated behaviors into one class, with the kind set by each constructor deciding
 * how the untyped target and state fields are read. Built around a q_2 delegate it serves as an
 * image reader proxy whose acquired images are tagged with, and consume, a pending request held in
 * state. As a result callback it dispatches onSuccess and onFailure on kind to complete, cancel or
 * clear the objects it holds. Built from a camera id it filters output size lists per device;
 * built from an EditText or a File it wires a text watcher or describes output-file options.
 */
package app.camera;

import core.CaptureSettings;
import core.ImageCallback;
import core.ImageReaderProxy;

import values.Token;

import lambdas.PendingCapture;

import tasks.CameraSession;
import tasks.ServiceFactory;

import info.ConfigBuilder;

import activities.HostActivity;

import android.os.Build;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.widget.EditText;

import camera.CameraSystem;
import camera.CaptureCancelled;
import camera.ConfigurationException;
import camera.ImageProxy;
import camera.ResolvedImage;
import camera.SurfaceResult;

import capture.CaptureProcess;
import capture.PendingRequest;
import capture.ProcessorHolder;
import capture.RequestSettings;

import com.bumptech.glide.manager.q_2;

import completers.CancellableFuture;
import completers.CaptureRequestHolder;

import editing.ChangeWatcher;
import editing.WatcherHolder;

import futures.ResultCallback;

import images.ImageInfoWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import metadata.Counter;

import quirks.DeviceQuirks;
import quirks.SessionQuirk;
import quirks.SizeQuirk;

import support.ResultListener;

public final class PaymentSession implements ResultCallback, ImageReaderProxy {
    /**
     * target and state are cast to whatever the current kind expects, so an instance used through
     * the wrong method fails with ClassCastException.
     */
    public Object target;
    public Object state;
    /**
     * The dedicated constructors use kinds 0, 1, 2, 5, 7 and 9; the callback kinds 3, 4, 6 and 8
     * come only from the two general constructors.
     */
    public final int kind;

    public PaymentSession() {
        this.kind = 9;
    }

    /**
     * Every ImageReaderProxy method below casts target to q_2, so only an instance whose target is
     * a q_2, as set here, can act as a reader.
     */
    public PaymentSession(q_2 delegate) {
        this.kind = 7;
        this.target = delegate;
    }

    /**
     * Attaches a ChangeWatcher kept in state, then installs one shared WatcherHolder as the
     * field's editable factory, creating that holder on first use.
     */
    public PaymentSession(EditText editText) {
        this.kind = 5;
        this.target = editText;
        ChangeWatcher changeWatcher = new ChangeWatcher(editText);
        this.state = changeWatcher;
        editText.addTextChangedListener(changeWatcher);
        // Double-checked creation: the unlocked test skips the lock once INSTANCE exists, and the
        // test inside the lock stops two threads that both saw null from each creating a holder.
        if (WatcherHolder.INSTANCE == null) {
            synchronized (WatcherHolder.LOCK) {
                if (WatcherHolder.INSTANCE == null) {
                    WatcherHolder watcherHolder = new WatcherHolder();

                    try {
                        // Loads the class by name through this class's loader without initializing
                        // it (the false argument); any Throwable, including a missing class,
                        // leaves CHANGE_WATCHER_CLASS as it was.
                        WatcherHolder.CHANGE_WATCHER_CLASS = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, WatcherHolder.class.getClassLoader());
                    } catch (Throwable ignored) {
                        // Left unset when the class cannot be loaded.
                    }

                    WatcherHolder.INSTANCE = watcherHolder;
                }
            }
        }

        editText.setEditableFactory(WatcherHolder.INSTANCE);
    }

    /**
     * target gets the SessionQuirk, which excludeProblematicSizes skips when null, and state wraps
     * the id in a Token whose value that method compares with "0" and "1".
     */
    public PaymentSession(String cameraId) {
        this.kind = 0;
        this.target = (SessionQuirk) DeviceQuirks.ALL.find(SessionQuirk.class);
        this.state = new Token(cameraId, 4);
    }

    /**
     * Only the application context is passed on, so the activity itself is not stored in either
     * field.
     */
    public PaymentSession(HostActivity hostActivity, String string) {
        this.kind = 1;
        this.target = string;
        this.state = com.bumptech.glide.d_2.u(hostActivity.getApplicationContext());
    }

    /**
     * Takes state before target, the reverse of the three-argument constructor below, which also
     * puts kind last.
     */
    public PaymentSession(int kind, Object state, Object target, boolean b) {
        this.kind = kind;
        this.state = state;
        this.target = target;
    }

    /**
     * The Counter(21) placed in state is what toString reports as the metadata.
     */
    public PaymentSession(File outputFile) {
        this.kind = 2;
        this.target = outputFile;
        this.state = new Counter(21);
    }

    public PaymentSession(Object target, Object state, int arg) {
        this.kind = arg;
        this.target = target;
        this.state = state;
    }

    @Override
    public final int getWidth() {
        return ((q_2) target).a();
    }

    @Override
    public final int getHeight() {
        return ((q_2) target).b();
    }

    @Override
    public final Surface getSurface() {
        return ((q_2) target).c();
    }

    @Override
    public final void close() {
        ((q_2) target).close();
    }

    /**
     * The delegate receives a ServiceFactory wrapping this object and the callback, not the raw
     * callback, together with the executor.
     */
    @Override
    public final void setOnImageAvailableListener(ImageCallback listenerCallback, Executor executor) {
        ServiceFactory listener = new ServiceFactory(this, listenerCallback, 18);
        ((q_2) target).d(listener, executor);
    }

    @Override
    public final int getImageFormat() {
        return ((q_2) target).g();
    }

    @Override
    public final int getMaxImages() {
        return ((q_2) target).h();
    }

    @Override
    public final void clearOnImageAvailableListener() {
        ((q_2) target).j();
    }

    /**
     * Each branch casts result to Void, so only a null result passes; kinds 6 and 8 do nothing
     * further on success.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 3:
                Void param = (Void) result;
                com.bumptech.glide.d_2.g((String) null, ((CaptureRequestHolder) target).set((Void) null));
                break;
            case 4:
                param = (Void) result;
                // Reports code 0 for the Surface held in state; the failure path reports code 1
                // for the same surface.
                SurfaceResult surfaceResult = new SurfaceResult(0, (Surface) state);
                ((ResultListener) target).onResult(surfaceResult);
                break;
            case 6:
                param = (Void) result;
                break;
            case 8:
                param = (Void) result;
                break;
            default:
                param = (Void) result;
                // Other kinds treat state as a CaptureProcess and finish its target; onFailure
                // does the same unless the request was aborted.
                CaptureProcess process = (CaptureProcess) state;
                process.target.finish();
                break;
        }
    }

    /**
     * Kind 3 cancels or settles its future, kind 4 reports a failed surface, kinds 6 and 8 drop a
     * pending request still owned by this callback, and other kinds report a
     * ConfigurationException and finish the process.
     */
    @Override
    public final void onFailure(Throwable throwable) {
        switch (kind) {
            case 3:
                // Only a CaptureCancelled leads to cancel(false) on the CancellableFuture in
                // state; any other error sets target to null, just as success does.
                if (throwable instanceof CaptureCancelled) {
                    com.bumptech.glide.d_2.g((String) null, ((CancellableFuture) state).cancel(false));
                } else {
                    com.bumptech.glide.d_2.g((String) null, ((CaptureRequestHolder) target).set((Void) null));
                }
                break;
            case 4:
                // flag is true only for a cancellation and goes with the message to d_2.g before
                // code 1 is reported for the surface.
                boolean flag = true;
                if (!(throwable instanceof CaptureCancelled)) {
                    flag = false;
                }

                com.bumptech.glide.d_2.g("Camera surface session should only fail with request cancellation. Instead failed due to:\n" + throwable, flag);
                SurfaceResult surfaceResult = new SurfaceResult(1, (Surface) state);
                ((ResultListener) target).onResult(surfaceResult);
                break;
            case 6:
                android.support.v4.media.session.a_2.d();
                PendingCapture capture = (PendingCapture) state;
                PendingRequest pending = capture.pending;
                // Identity check: pending is cleared only if it still holds this callback's
                // request, so a newer request stored meanwhile is kept.
                if ((PendingRequest) target == pending) {
                    capture.pending = null;
                }
                break;
            case 8:
                android.support.v4.media.session.a_2.d();
                PaymentSession owner = (PaymentSession) state;
                pending = (PendingRequest) owner.target;
                // Same guard as kind 6, but the pending request lives in the target field of the
                // PaymentSession held in state.
                if ((PendingRequest) target == pending) {
                    owner.target = null;
                }
                break;
            default:
                CameraSystem system = (CameraSystem) target;
                RequestSettings settings = (RequestSettings) system.settings;
                // When the settings are marked aborted, no error is reported and process.target is
                // not finished.
                boolean aborted = settings.aborted;
                if (!aborted) {
                    CaptureProcess process = (CaptureProcess) state;
                    // A ConfigurationException is passed on as it is; any other Throwable, for
                    // example an IllegalStateException, becomes the cause of a new one with the
                    // message below, so the handler receives a ConfigurationException in both
                    // branches.
                    boolean isConfigError = throwable instanceof ConfigurationException;
                    CameraSession session;
                    ProcessorHolder outputHandler;
                    if (isConfigError) {
                        session = process.state;
                        ConfigurationException error = (ConfigurationException) throwable;
                        session.getClass();
                        android.support.v4.media.session.a_2.d();
                        outputHandler = ((ProcessorHolder) session.processor);
                        outputHandler.errorHandler.onError(error);
                    } else {
                        session = process.state;
                        ConfigurationException error = new ConfigurationException("Failed to submit capture request", throwable);
                        session.getClass();
                        android.support.v4.media.session.a_2.d();
                        outputHandler = ((ProcessorHolder) session.processor);
                        outputHandler.errorHandler.onError(error);
                    }

                    process.target.finish();
                }
        }
    }

    /**
     * A null image returns null without touching state, so the pending request stays for a later
     * image.
     */
    public final ResolvedImage buildRequest(ImageProxy image) {
        if (image == null) {
            return null;
        } else {
            String message = "Pending request should not be null";
            boolean flag;
            // Whether a pending request exists is passed with the message to d_2.g before the
            // request is read.
            if (((PendingRequest) state) != null) {
                flag = true;
            } else {
                flag = false;
            }

            com.bumptech.glide.d_2.g(message, flag);
            PendingRequest request = (PendingRequest) state;
            // Only the first entry of surfaces is used, and the settings map gets one entry keyed
            // by the request's cameraId cast to String.
            Pair pair = new Pair(request.cameraId, request.surfaces.get(0));
            CaptureSettings defaults = CaptureSettings.EMPTY;
            ArrayMap map = new ArrayMap();
            map.put((String) pair.first, pair.second);
            CaptureSettings settings = new CaptureSettings(map);
            // Clearing state lets each pending request tag at most one image; a later acquire
            // finds state null until a new request is stored.
            state = null;
            Size size = new Size(image.getWidth(), image.getHeight());
            ConfigBuilder tagBundle = new ConfigBuilder(null, settings, image.getImageInfo().getTimestamp());
            return new ResolvedImage(image, size, new ImageInfoWrapper(tagBundle));
        }
    }

    /**
     * Returns a new array: the input sizes plus any device-specific extras, minus the sizes the
     * device's SizeQuirk lists for this camera value and format.
     */
    public final Size[] excludeProblematicSizes(Size[] sizes, int format) {
        // Arrays.asList is fixed-size, so the copy is needed before adding or removing, and the
        // caller's array is left unchanged.
        ArrayList list = new ArrayList(Arrays.asList(sizes));
        SessionQuirk sessionQuirk = (SessionQuirk) target;
        if (sessionQuirk != null) {
            Size[] extraSizes;
            // Extras are added only for format 34 on one specific brand and model, and only when a
            // SessionQuirk was found.
            if (format == 34 && "motorola".equalsIgnoreCase(Build.BRAND)) {
                if ("moto e5 play".equalsIgnoreCase(Build.MODEL)) {
                    extraSizes = new Size[]{

                            new Size(1920, 1080),
                            new Size(1440, 1080),
                            new Size(1280, 720),
                            new Size(960, 720),
                            new Size(864, 480),
                            new Size(720, 480)};
                } else {
                    extraSizes = new Size[0];
                }
            } else {
                extraSizes = new Size[0];
            }

            if (extraSizes.length > 0) {
                list.addAll(Arrays.asList(extraSizes));
            }
        }

        Token state = (Token) this.state;
        // getClass() dereferences state, so a null state throws NullPointerException before any
        // device test.
        state.getClass();
        List quirks;
        if ((SizeQuirk) DeviceQuirks.ALL.find(SizeQuirk.class) == null) {
            quirks = new ArrayList();
        } else {
            // Device branches are tested in order and the first match wins; inside a branch the
            // Token value and the format pick the list, and any other combination gives an empty
            // list.
            boolean matches = "OnePlus".equalsIgnoreCase(Build.BRAND) && "OnePlus6".equalsIgnoreCase(Build.DEVICE);
            String str = state.value;
            Collection collection;
            Collection attempts;
            if (matches) {
                // For either of the first two models, only value "0" with format 256 excludes
                // anything, the same two sizes.
                matches = str.equals("0");
                attempts = new ArrayList();
                if (matches && format == 256) {
                    attempts.add(new Size(4160, 3120));
                    attempts.add(new Size(4000, 3000));
                }

                collection = attempts;
            } else if ("OnePlus".equalsIgnoreCase(Build.BRAND) && "OnePlus6T".equalsIgnoreCase(Build.DEVICE)) {
                matches = str.equals("0");
                attempts = new ArrayList();
                collection = attempts;
                if (matches) {
                    collection = attempts;
                    if (format == 256) {
                        attempts.add(new Size(4160, 3120));
                        attempts.add(new Size(4000, 3000));
                        collection = attempts;
                    }
                }
            } else {
                // On this model value "0" excludes the same two square sizes for format 34 and for
                // format 35.
                matches = "HUAWEI".equalsIgnoreCase(Build.BRAND) && "HWANE".equalsIgnoreCase(Build.DEVICE);
                Collection sizesToExclude;
                if (matches) {
                    matches = str.equals("0");
                    ArrayList huaweiSizes = new ArrayList();
                    sizesToExclude = huaweiSizes;
                    if (matches) {
                        sizesToExclude = huaweiSizes;
                        if (format == 34) {
                            huaweiSizes.add(new Size(720, 720));
                            huaweiSizes.add(new Size(400, 400));
                            sizesToExclude = huaweiSizes;
                        } else {
                            sizesToExclude = huaweiSizes;
                            if (format == 35) {
                                huaweiSizes.add(new Size(720, 720));
                                huaweiSizes.add(new Size(400, 400));
                                sizesToExclude = huaweiSizes;
                            }
                        }
                    }

                    collection = sizesToExclude;
                } else if (SizeQuirk.needsLargeFrontExclusions()) {
                    sizesToExclude = new ArrayList();
                    if (str.equals("0")) {
                        if (format != 34) {
                            if (format == 35) {
                                sizesToExclude.add(new Size(4128, 2322));
                                sizesToExclude.add(new Size(3088, 3088));
                                sizesToExclude.add(new Size(3264, 2448));
                                sizesToExclude.add(new Size(3264, 1836));
                                sizesToExclude.add(new Size(2048, 1536));
                                sizesToExclude.add(new Size(2048, 1152));
                                sizesToExclude.add(new Size(1920, 1080));
                            }
                        } else {
                            sizesToExclude.add(new Size(4128, 3096));
                            sizesToExclude.add(new Size(4128, 2322));
                            sizesToExclude.add(new Size(3088, 3088));
                            sizesToExclude.add(new Size(3264, 2448));
                            sizesToExclude.add(new Size(3264, 1836));
                            sizesToExclude.add(new Size(2048, 1536));
                            sizesToExclude.add(new Size(2048, 1152));
                            sizesToExclude.add(new Size(1920, 1080));
                        }
                    } else if (str.equals("1") && (format == 34 || format == 35)) {
                        sizesToExclude.add(new Size(3264, 2448));
                        sizesToExclude.add(new Size(3264, 1836));
                        sizesToExclude.add(new Size(2448, 2448));
                        sizesToExclude.add(new Size(1920, 1920));
                        sizesToExclude.add(new Size(2048, 1536));
                        sizesToExclude.add(new Size(2048, 1152));
                        sizesToExclude.add(new Size(1920, 1080));
                    }

                    collection = sizesToExclude;
                } else if (SizeQuirk.needsSmallFrontExclusions()) {
                    sizesToExclude = new ArrayList();
                    if (str.equals("0")) {
                        if (format != 34) {
                            if (format == 35) {
                                sizesToExclude.add(new Size(2048, 1536));
                                sizesToExclude.add(new Size(2048, 1152));
                                sizesToExclude.add(new Size(1920, 1080));
                            }
                        } else {
                            sizesToExclude.add(new Size(4128, 3096));
                            sizesToExclude.add(new Size(4128, 2322));
                            sizesToExclude.add(new Size(3088, 3088));
                            sizesToExclude.add(new Size(3264, 2448));
                            sizesToExclude.add(new Size(3264, 1836));
                            sizesToExclude.add(new Size(2048, 1536));
                            sizesToExclude.add(new Size(2048, 1152));
                            sizesToExclude.add(new Size(1920, 1080));
                        }
                    } else if (str.equals("1") && (format == 34 || format == 35)) {
                        sizesToExclude.add(new Size(2576, 1932));
                        sizesToExclude.add(new Size(2560, 1440));
                        sizesToExclude.add(new Size(1920, 1920));
                        sizesToExclude.add(new Size(2048, 1536));
                        sizesToExclude.add(new Size(2048, 1152));
                        sizesToExclude.add(new Size(1920, 1080));
                    }

                    collection = sizesToExclude;
                } else if ("REDMI".equalsIgnoreCase(Build.BRAND) && "joyeuse".equalsIgnoreCase(Build.DEVICE)) {
                    collection = new ArrayList();
                    if (str.equals("0") && format == 256) {
                        collection.add(new Size(9280, 6944));
                    }
                } else {
                    com.bumptech.glide.c_2.G("ExcludedSupportedSizesQuirk", "Cannot retrieve list of supported sizes to exclude on this device.");
                    collection = Collections.emptyList();
                }
            }

            quirks = new ArrayList(collection);
        }

        if (!quirks.isEmpty()) {
            // removeAll compares by Size.equals, that is width and height, and drops every
            // occurrence, so duplicates in the input all go.
            list.removeAll(quirks);
        }

        if (list.isEmpty()) {
            com.bumptech.glide.c_2.G("OutputSizesCorrector", "Sizes array becomes empty after excluding problematic output sizes.");
        }

        return (Size[])list.toArray(new Size[0]);
    }

    @Override
    public String toString() {
        String fmtPrev;
        switch (kind) {
            case 2:
                fmtPrev = "OutputFileOptions{mFile=" + (File) target + ", mContentResolver=" + null + ", mSaveCollection=" + null + ", mContentValues=" + null + ", mOutputStream=" + null + ", mMetadata=" + (Counter) state + "}";
                break;
            default:
                fmtPrev = super.toString();
                break;
        }

        return fmtPrev;
    }

    /**
     * Both acquire methods pass the delegate's image through buildRequest, so each non-null image
     * consumes the pending request in state.
     */
    @Override
    public ImageProxy acquireNextImage() {
        return buildRequest(((q_2) target).f());
    }

    @Override
    public ImageProxy acquireLatestImage() {
        return buildRequest(((q_2) target).i());
    }
}
