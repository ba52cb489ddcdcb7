package app.cyrelia.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.MaximizedArrangement;

public final class ArrangementSpringListener
extends SimpleSpringListener {

    public final MaximizedArrangement arrangement;

    /**
     * When the spring settles, this clears the animating flag and detaches itself. The null check
     * covers an owner without a spring.
     */
    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
        if (MaximizedArrangement.isAnimating(this.arrangement)) {
            MaximizedArrangement.setAnimating(this.arrangement, false);
        }
        if (MaximizedArrangement.getSpringOwner(this.arrangement).getSpring() != null) {
            MaximizedArrangement.getSpringOwner(this.arrangement).getSpring().removeListener(this);
        }
    }

    public ArrangementSpringListener(MaximizedArrangement maximizedArrangement) {
        this.arrangement = maximizedArrangement;
    }

}
