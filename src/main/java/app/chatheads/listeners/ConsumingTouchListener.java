package app.chatheads.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {

    public final ChatHeadAdapter controller;

    public ConsumingTouchListener(final ChatHeadAdapter controller) {
        this.controller = controller;
    }

    // Swallows every touch event so it never reaches the views underneath.
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }

}
