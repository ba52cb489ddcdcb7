/*
 * Rebound spring listener holding a MinimizedArrangement; it overrides none of
 * SimpleSpringListener's callbacks, so spring updates have no effect here.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;

public final class MinimizedSpringListener extends SimpleSpringListener {

    public final MinimizedArrangement arrangement;

    public MinimizedSpringListener(final MinimizedArrangement arrangement) {
        this.arrangement = arrangement;
    }

}
