/*
 * Page-change callback for an ImageSlider that reacts only to page selection; scroll callbacks do
 * nothing. On selection it stores the position in N, sets every indicator to the U drawable, then
 * sets the indicator at that position to T.
 */
package widget;

import android.widget.ImageView;

import com.denzcoskun.imageslider.ImageSlider;

public final class SliderPageListener implements pager.PageChangeCallback {

    public final ImageSlider slider;

    public SliderPageListener(ImageSlider slider) {
        this.slider = slider;
    }

    @Override
    public final void onPageScrolled(int position, float offset) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        ImageSlider slider = this.slider;
        slider.N = position;
        ImageView[] indicators = slider.M;
        // A null indicator array or entry calls the helper and then throw null, which raises a
        // NullPointerException if the helper returns.
        if (indicators == null) {
            util.Intrinsics.k();
            throw null;
        }

        for (ImageView indicator : indicators) {
            if (indicator == null) {
                util.Intrinsics.k();
                throw null;
            }

            indicator.setImageDrawable(graphics.Drawables.getDrawable(slider.getContext(), slider.U));
        }

        ImageView[] currentIndicators = slider.M;
        if (currentIndicators == null) {
            util.Intrinsics.k();
            throw null;
        }
        // position must be inside the indicator array, or indexing throws
        // ArrayIndexOutOfBoundsException. With three indicators and position 1, all three get U,
        // then index 1 gets T.
        ImageView selected = currentIndicators[position];
        if (selected == null) {
            util.Intrinsics.k();
            throw null;
        }
        selected.setImageDrawable(graphics.Drawables.getDrawable(slider.getContext(), slider.T));
    }
}
