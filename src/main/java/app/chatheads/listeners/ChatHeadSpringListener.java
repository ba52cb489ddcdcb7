/*
 * Spring listener with two roles, chosen by the constructor. Given a single ChatHead, it drives
 * that head's vertical position in the manager's container. Given a MinimizedArrangement plus a
 * head, it keeps the head's horizontal spring trailing the chain spring by an offset built from
 * the spacing. A non-null arrangement field is what selects the second role.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;

public final class ChatHeadSpringListener extends SimpleSpringListener {
    public final ChatHead chatHead;
    public final MinimizedArrangement arrangement;
    public final ChatHead head;

    public ChatHeadSpringListener(ChatHead chatHead) {
        super();
        this.chatHead = chatHead;
        this.arrangement = null;
        this.head = null;
    }

    public ChatHeadSpringListener(MinimizedArrangement arr, ChatHead head) {
        this.chatHead = null;
        arrangement = arr;
        this.head = head;
    }

    @Override
    public void onSpringAtRest(final Spring spring) {
        super.onSpringAtRest(spring);
    }

    @Override
    public void onSpringUpdate(final Spring spring) {
        super.onSpringUpdate(spring);
        if (arrangement != null) {
            // Offset each head by its position in the chain times the spacing
            head.getHorizontalSpring().setCurrentValue(spring.getCurrentValue() +
                    ((MinimizedArrangement.getHorizontalChain(arrangement).getAllSprings().indexOf(spring) -
                            MinimizedArrangement.getHorizontalChain(arrangement).getAllSprings().size() + 1) *
                            MinimizedArrangement.getSpacing(arrangement)));
            return;
        }
        // With no chat heads left, updates are skipped; otherwise the manager refreshes, then
        // moves this head to the spring's current value cast to int.
        if(ChatHead.getManager(this.chatHead).getChatHeads().size() != 0) {
            ChatHead.getManager(this.chatHead).refresh();
            ChatHead.getManager(this.chatHead).getChatHeadContainer().moveToY(this.chatHead, (int) spring.getCurrentValue());
        }
    }
}
