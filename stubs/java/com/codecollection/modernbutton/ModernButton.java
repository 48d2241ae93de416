package com.codecollection.modernbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import progress.ProgressCompleteListener;
import widget.AnimationTask;

/**
 * Stand-in for com.codecollection.modernbutton.ModernButton, a hold-to-confirm button that no
 * registry serves. Written from its callers (setOnProgressCompleteListener) and from
 * widget/AnimationTask, its progress runnable, which reads the members below under the library's
 * names: holding the button fills the progress (1 every 30 ms up to 100), then the listener is
 * called; letting go earlier empties it again. Drawn as a blue bar that fills with green from the
 * start as it is held, the word in white on top.
 */
public class ModernButton extends FrameLayout {

    /** Held down. */
    public boolean N;
    /** Progress, 0..100. */
    public int M;
    public ProgressBar f;
    public final Handler A = new Handler(Looper.getMainLooper());
    public ProgressCompleteListener O;
    public final TextView label;
    private final AnimationTask progressTask = new AnimationTask(this, 1);

    public ModernButton(Context context) {
        this(context, null);
    }

    public ModernButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        f = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        f.setMax(100);
        f.setProgressDrawable(new LayerDrawable(new Drawable[]{new ColorDrawable(Color.rgb(0x15, 0x65, 0xC0)),
                new ClipDrawable(new ColorDrawable(Color.rgb(0x2E, 0x7D, 0x32)), Gravity.START, ClipDrawable.HORIZONTAL)}));
        addView(f, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public void setOnProgressCompleteListener(ProgressCompleteListener listener) {
        O = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!N) {
                    N = true;
                    A.post(progressTask);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                a();
                return true;
            default:
                return true;
        }
    }

    /** Resets the button: not held, progress back to 0. */
    public void a() {
        N = false;
        M = 0;
        A.removeCallbacks(progressTask);
        f.setProgress(0);
    }
}
