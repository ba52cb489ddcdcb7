package app.chatheads.listeners;

import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MaximizedArrangement;

/**
 * Click listener that minimizes the held MaximizedArrangement through its static minimize method.
 * The clicked view is ignored, so any view can share it.
 */
public final class MaximizedArrangementClickListener implements View.OnClickListener {

    public final MaximizedArrangement arrangement;

    public MaximizedArrangementClickListener(MaximizedArrangement arrangement) {
        this.arrangement = arrangement;
    }

    @Override
    public void onClick(View v) {
        MaximizedArrangement.minimize(arrangement);
    }
}
