/*
 * Runnable that, when run, submits its stored request to the session holder on whatever thread
 * runs it. Kind 0 and every other kind make the same submit call, so the two kinds behave
 * identically here.
 */
package task;

import request.CaptureRequestHolder;
import session.CameraSessionHolder;

public final class ResultTask implements Runnable {

    public final int kind;
    public final CameraSessionHolder session;
    public final CaptureRequestHolder request;
    public ResultTask(CameraSessionHolder session, CaptureRequestHolder request, int i) {
        this.kind = i;
        this.session = session;
        this.request = request;
    }

    @Override
    public final void run() {
        CameraSessionHolder holder;
        switch(this.kind) {
            case 0:
                holder = this.session;
                holder.submit(this.request);
                break;
            default:
                holder = this.session;
                holder.submit(this.request);
                break;
        }

    }
}
