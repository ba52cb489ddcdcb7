/*
 * Drives a minimized arrangement from its horizontal spring: each update turns the spring's
 * position into spacing and moves the horizontal chain along, and resting clears the animating
 * flag.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;

public final class MinimizedHorizontalSpringListener extends SimpleSpringListener {

    public final MinimizedArrangement arrangement;

    public MinimizedHorizontalSpringListener(MinimizedArrangement arrangement) {
        this.arrangement = arrangement;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Spacing shrinks linearly towards the screen's middle: maxOffset 20, half-width 500,
        // value 250 gives 20 × 250 / 500 = 10; value 500 gives 0.
        MinimizedArrangement.setSpacing(arrangement, (float) ((MinimizedArrangement.getMaxOffset(arrangement) * (MinimizedArrangement.getScreenWidth(arrangement) / 2 - spring.getCurrentValue())) / (MinimizedArrangement.getScreenWidth(arrangement) / 2)));
        // The chain may be absent; otherwise its control spring copies this value.
        if (MinimizedArrangement.getHorizontalChain(arrangement) != null)
            MinimizedArrangement.getHorizontalChain(arrangement).getControlSpring().setCurrentValue(spring.getCurrentValue());
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
        if (MinimizedArrangement.isAnimating(arrangement))
            MinimizedArrangement.setAnimating(arrangement, false);
    }
}
