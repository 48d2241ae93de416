/*
 * Queues a ResultTask for the request on the session's executor, cast to SerialExecutor, and
 * returns a label for the operation. Kind 0 returns addCaptureRequestOptions; any other kind
 * passes kind 1 to the task and returns clearCaptureRequestOptions. The submit happens later on
 * the executor, not in this call.
 */
package task;

import executor.SerialExecutor;
import request.CaptureRequestHolder;
import request.RequestOptionsProvider;
import session.CameraSessionHolder;

public final class RequestOptionsUpdater implements RequestOptionsProvider {

    public final int kind;
    public final CameraSessionHolder session;

    public RequestOptionsUpdater(CameraSessionHolder session, int i) {
        this.kind = i;
        this.session = session;
    }

    @Override
    public final Object apply(CaptureRequestHolder request) {
        Object result;
        CameraSessionHolder holder;
        ResultTask task;
        switch(this.kind) {
            case 0:
                holder = this.session;
                task = new ResultTask(holder, request, 0);
                ((SerialExecutor) holder.executor).execute(task);
                result = "addCaptureRequestOptions";
                break;
            default:
                holder = this.session;
                task = new ResultTask(holder, request, 1);
                ((SerialExecutor) holder.executor).execute(task);
                result = "clearCaptureRequestOptions";
                break;
        }

        return result;
    }
}
