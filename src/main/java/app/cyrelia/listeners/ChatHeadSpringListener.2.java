package app.cyrelia.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.MinimizedArrangement;

public final class ChatHeadSpringListener extends SimpleSpringListener {

    public final MinimizedArrangement arrangement;
    public final ChatHead head;

    public ChatHeadSpringListener(MinimizedArrangement arr, ChatHead head) {
        arrangement = arr;
        this.head = head;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Offset each head by its position in the chain times the spacing
        head.getHeadSpring().setCurrentValue(spring.getCurrentValue() +
                ((MinimizedArrangement.getSpringChain(arrangement).getAllSprings().indexOf(spring) -
                        MinimizedArrangement.getSpringChain(arrangement).getAllSprings().size() + 1) *
                        MinimizedArrangement.getSpacing(arrangement)));
    }
}
