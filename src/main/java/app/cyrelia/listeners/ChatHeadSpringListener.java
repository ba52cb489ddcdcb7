package app.cyrelia.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.ChatHead;

public final class ChatHeadSpringListener extends SimpleSpringListener {
    public final ChatHead chatHead;

    public ChatHeadSpringListener(ChatHead chatHead) {
        super();
        this.chatHead = chatHead;
    }

    @Override
    public void onSpringAtRest(final Spring spring) {
        super.onSpringAtRest(spring);
    }

    @Override
    public void onSpringUpdate(final Spring spring) {
        super.onSpringUpdate(spring);
        // With no chat heads left, updates are skipped; otherwise the manager refreshes, then
        // moves this head to the spring's current value cast to int.
        if(ChatHead.getManager(this.chatHead).getCyreLia().size() != 0) {
            ChatHead.getManager(this.chatHead).refresh();
            ChatHead.getManager(this.chatHead).getWindowManager().updatePosition(this.chatHead, (int) spring.getCurrentValue());
        }
    }
}
