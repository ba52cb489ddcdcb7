package app.cyrelia.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.MinimizedArrangement;

public final class ArrangementSpringListener extends SimpleSpringListener {

    public final MinimizedArrangement arrangement;

    public ArrangementSpringListener(MinimizedArrangement arr) {
        arrangement = arr;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        if (MinimizedArrangement.getControlHead(arrangement) != null) {
            MinimizedArrangement.getControlHead(arrangement).getControlSpring().setCurrentValue(spring.getCurrentValue());
        }
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
        if (MinimizedArrangement.isExpanded(arrangement)) {
            MinimizedArrangement.setExpanded(arrangement, false);
        }
    }
}
