/*
 * Scales a chat head evenly as its spring moves by copying the spring's current value to both
 * axes, so 1.0 shows full size and 0.5 half size.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;

public final class SpringUpdateListener
extends SimpleSpringListener {

    public final ChatHead head;

    @Override
    public void onSpringUpdate(Spring spring) {
        super.onSpringUpdate(spring);
        float f = (float)spring.getCurrentValue();
        this.head.setScaleX(f);
        this.head.setScaleY(f);
    }

    public SpringUpdateListener(ChatHead chatHead) {
        this.head = chatHead;
    }
}
