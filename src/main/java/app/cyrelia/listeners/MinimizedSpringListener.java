package app.cyrelia.listeners;

import com.facebook.rebound.SimpleSpringListener;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.MinimizedArrangement;

public final class MinimizedSpringListener extends SimpleSpringListener {

    public final MinimizedArrangement arrangement;

    public MinimizedSpringListener(final MinimizedArrangement arrangement) {
        this.arrangement = arrangement;
    }

}
