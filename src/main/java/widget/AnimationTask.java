package widget;

import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.codecollection.modernbutton.ModernButton;
import com.denzcoskun.imageslider.ImageSlider;

import progress.ProgressCompleteListener;

public final class AnimationTask implements Runnable {
    public final int kind;
    public final ViewGroup target;
    public AnimationTask(ViewGroup target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 expects an ImageSlider target, any other kind a ModernButton; a mismatch throws
        // ClassCastException.
        switch(this.kind) {
            case 0:
                ImageSlider slider = (ImageSlider)this.target;
                // When N equals O, N restarts at 0 before paging.
                if (slider.N == slider.O) {
                    slider.N = 0;
                }
                ViewPager pager = slider.f;
                if (pager == null) {
                    util.Intrinsics.k();
                    throw null;
                }

                // Post-increment: page gets the current N, and N moves on by one.
                int page = slider.N++;
                pager.g0 = false;
                pager.u(page, 0, true, false);
                break;
            default:
                ModernButton button = (ModernButton)this.target;
                // Raises M by 1 every 30 ms up to 100; from 0 that is 100 steps, about 3 s.
                if (button.N && button.M < 100) {
                    ++button.M;
                    button.f.setProgress(button.M);
                    button.A.postDelayed(this, 30L);
                } else if (button.N) {
                    ProgressCompleteListener listener = button.O;
                    if (listener != null) {
                        listener.onComplete();
                    } else
                        Toast.makeText(button.getContext(), "Done", 0).show();
                    button.a();
                }
        }
    }
}
