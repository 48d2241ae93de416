/*
 * Scroller whose scrolls always last scrollDuration, whether or not a duration is passed in.
 */
package widget;

import android.content.Context;
import android.widget.Scroller;

public final class AdjustableScroller extends Scroller {

    /**
     * Must be assigned before a scroll starts; until then it is 0.
     */
    public int scrollDuration;

    // The given duration is ignored in favour of scrollDuration
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.scrollDuration);
    }

    /**
     * Without this override, the four-argument form would use Scroller's default duration.
     */
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.scrollDuration);
    }

    public AdjustableScroller(Context context) {
        super(context);
    }
}
