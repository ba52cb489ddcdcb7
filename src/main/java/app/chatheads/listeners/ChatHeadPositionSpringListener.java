/*
 * Moves a chat head horizontally with a Rebound spring: on each spring update, the head's
 * manager's container places the head at the spring's current value.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;

public final class ChatHeadPositionSpringListener extends SimpleSpringListener {
    public final ChatHead head;

    public ChatHeadPositionSpringListener(ChatHead head) {
        this.head = head;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        super.onSpringUpdate(spring);
        // The double value is truncated toward zero, so a spring value of 120.9 puts the head at x
        // = 120.
        ChatHead.getManager(head).getChatHeadContainer().moveToX(head, (int) spring.getCurrentValue());
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
    }
}
