/*
 * Once the slider view has been laid out, records its size and sets its pivot on the edge opposite
 * its start gravity, then lets the slide apply its initial state.
 */
package app.chatheads.listeners;

import android.view.Gravity;
import android.view.ViewTreeObserver;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.CustomSlide;

public final class SlideLayoutListener
implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CustomSlide slide;

    @Override
    public void onGlobalLayout() {
        this.slide.viewHeight = this.slide.sliderView.getHeight();
        this.slide.viewWidth = this.slide.sliderView.getWidth();
        // Gravity is matched exactly, so a combined value such as TOP|START, or any other gravity,
        // leaves the pivot as it was.
        int n = this.slide.startGravity;
        if (n == Gravity.TOP) {
            this.slide.sliderView.setPivotY(this.slide.viewHeight);
        } else if (n == Gravity.BOTTOM) {
            this.slide.sliderView.setPivotY(0.0f);
        } else if (n == Gravity.START) {
            this.slide.sliderView.setPivotX(0.0f);
        } else if (n == Gravity.END) {
            this.slide.sliderView.setPivotX(this.slide.viewWidth);
        }
        this.slide.applyInitialState();
        // Removing itself keeps this to a single run after the first layout.
        this.slide.sliderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public SlideLayoutListener(CustomSlide customSlide) {
        this.slide = customSlide;
    }

}
