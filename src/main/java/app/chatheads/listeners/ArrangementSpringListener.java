/*
 * Spring listener that serves one of two arrangements, picked by the constructor used. Each
 * constructor sets one field and leaves the other null, and that choice decides every branch. For
 * a MinimizedArrangement, each spring update is copied into the vertical chain's control spring,
 * and coming to rest clears the expanded flag. For a MaximizedArrangement, updates do nothing; at
 * rest it clears the animating flag and detaches from the selected head's vertical spring.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MaximizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;

public final class ArrangementSpringListener extends SimpleSpringListener {

    public final MinimizedArrangement arrangement;
    public final MaximizedArrangement maximizedArrangement;

    public ArrangementSpringListener(MinimizedArrangement arr) {
        arrangement = arr;
        maximizedArrangement = null;
    }

    public ArrangementSpringListener(MaximizedArrangement maximizedArrangement) {
        this.arrangement = null;
        this.maximizedArrangement = maximizedArrangement;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // The chain may not exist yet, so the control spring is driven only once the arrangement
        // has one. With a maximized owner, this field is null and updates change nothing.
        if (arrangement != null && MinimizedArrangement.getVerticalChain(arrangement) != null) {
            MinimizedArrangement.getVerticalChain(arrangement).getControlSpring().setCurrentValue(spring.getCurrentValue());
        }
    }

    /**
     * For the maximized row: when the spring settles, this clears the animating flag and detaches
     * itself. The null check covers an owner without a spring.
     */
    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
        // Minimized owners return here, so the maximized cleanup below never runs for them.
        if (arrangement != null) {
            if (MinimizedArrangement.isExpanded(arrangement)) {
                MinimizedArrangement.setExpanded(arrangement, false);
            }
            return;
        }
        if (MaximizedArrangement.isAnimating(this.maximizedArrangement)) {
            MaximizedArrangement.setAnimating(this.maximizedArrangement, false);
        }
        if (MaximizedArrangement.getSelectedHead(this.maximizedArrangement).getVerticalSpring() != null) {
            MaximizedArrangement.getSelectedHead(this.maximizedArrangement).getVerticalSpring().removeListener(this);
        }
    }
}
