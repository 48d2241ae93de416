/*
 * TimerTask that posts the AnimationTask to the Handler on each tick, so the task runs on the
 * handler's thread rather than on the timer thread.
 */
package widget;

import android.os.Handler;

import java.util.TimerTask;

public final class PostTimerTask extends TimerTask {

    public final Handler handler;
    public final AnimationTask task;
    public PostTimerTask(Handler handler, AnimationTask task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void run() {
        this.handler.post(this.task);
    }
}
