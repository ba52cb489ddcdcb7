/*
 * Copies a Rebound spring's current value onto both scale axes of a close button, so the button
 * grows and shrinks uniformly as the spring moves.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadCloseButton;

public final class ScaleSpringListener extends SimpleSpringListener {

    public final ChatHeadCloseButton closeButton;

    public ScaleSpringListener(ChatHeadCloseButton closeButton) {
        this.closeButton = closeButton;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // For example, a spring value of 0.5 draws the button at half size both horizontally and
        // vertically.
        float scale = (float) spring.getCurrentValue();
        closeButton.setScaleX(scale);
        closeButton.setScaleY(scale);
    }
}
