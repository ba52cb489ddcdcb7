package app.cyrelia.listeners;

import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.MaximizedArrangement;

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
