/*
 * Sets up capture-session work in two independent parts. The constructor checks the registry for
 * TorchQuirk and, only when it is present, builds future through Resolvers with an InitCallback
 * bound to this object; otherwise future is the shared Constants.IMMEDIATE_NULL. The static
 * createSession needs no instance and chains its work onto the configs it is given.
 */
package app.camera;

import core.QuirkRegistry;

import session.CaptureConfigHolder;
import session.InitCallback;
import session.StateListener;

import completers.CaptureRequestHolder;

import android.hardware.camera2.CameraDevice;

import camera.Resolvers;

import compat.CaptureSession;

import futures.CombinedFuture;
import futures.ComponentFactoryWrapper;
import futures.Constants;
import futures.Futures;
import futures.ListFuture;

import java.util.ArrayList;
import java.util.List;

import quirks.TorchQuirk;

public final class CameraSessionCreator {
    public final Object lock = new Object();
    public CaptureRequestHolder callback;
    public final StateListener listener = new StateListener(3, this);
    public final boolean supported;
    public boolean enabled;
    public final com.google.common.util.concurrent.x_2 future;

    public CameraSessionCreator(QuirkRegistry quirks) {
        this.supported = quirks.contains(TorchQuirk.class);
        if (this.supported) {
            InitCallback initCallback = new InitCallback(2, this);
            future = Resolvers.create(initCallback);
        } else {
            future = Constants.IMMEDIATE_NULL;
        }

    }

    /**
     * Collects getConfig() from each holder, wraps a copy of that list in a ListFuture inside a
     * CombinedFuture, and transforms the result with a d_2 function capturing factory, device,
     * session and request.
     */
    public static CombinedFuture createSession(CameraDevice device, CaptureSession session, List request, ArrayList configs, ComponentFactoryWrapper factory) {
        final ArrayList list = new ArrayList();
        // The raw list is cast per element, so any entry that is not a CaptureConfigHolder throws
        // ClassCastException during this loop.
        for(CaptureConfigHolder holder  : (ArrayList<CaptureConfigHolder>)configs) {
            list.add(holder.getConfig());
        }

        return Futures.transform(CombinedFuture.of(new ListFuture(new ArrayList(list), false, com.bumptech.glide.c_2.h())), new androidx.fragment.app.d_2(factory, device, session, request), com.bumptech.glide.c_2.h());
    }
}
