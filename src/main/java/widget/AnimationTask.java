/*
 * Runnable that, while the button's N is true and M is below 100, increments M, passes it to
 * f.setProgress and reposts itself on A after 30 ms. Once M reaches 100 it calls the listener O,
 * or shows a Done toast when O is null, then calls a().
 */
package widget;

import android.view.ViewGroup;
import android.widget.Toast;

import com.codecollection.modernbutton.ModernButton;

import progress.ProgressCompleteListener;

public final class AnimationTask implements Runnable {
    public final int kind;
    public final ViewGroup target;
    public AnimationTask(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every kind expects a ModernButton target; a mismatch throws ClassCastException.
        switch(this.kind) {
            default:
                ModernButton button = (ModernButton)this.target;
                // With M at 97, three runs take it to 100 and the fourth takes the completion
                // branch. If N is false, nothing runs and the loop stops.
                if (button.N && button.M < 100) {
                    ++button.M;
                    button.f.setProgress(button.M);
                    button.A.postDelayed(this, 30L);
                } else if (button.N) {
                    ProgressCompleteListener listener = button.O;
                    if (listener != null) {
                        listener.onComplete();
                    } else
                        Toast.makeText(button.getContext(), "Done", Toast.LENGTH_SHORT).show();
                    button.a();
                }
        }
    }
}
