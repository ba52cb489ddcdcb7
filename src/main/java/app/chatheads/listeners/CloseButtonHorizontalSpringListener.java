/*
 * On each update of its spring, moves the close button horizontally in the manager's container to
 * the left edge that ChatHeadCloseButton computes from that spring.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadCloseButton;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadContainer;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadManager;

public final class CloseButtonHorizontalSpringListener extends SimpleSpringListener {

    public final ChatHeadManager manager;
    public final ChatHeadCloseButton closeButton;

    public CloseButtonHorizontalSpringListener(final ChatHeadCloseButton closeButton, final ChatHeadManager manager) {
        this.closeButton = closeButton;
        this.manager = manager;
    }

    @Override
    public void onSpringUpdate(final Spring spring) {
        super.onSpringUpdate(spring);
        // The container is fetched from the manager on every update, so moves follow whichever
        // container the manager returns at that moment.
        ChatHeadContainer container = manager.getChatHeadContainer();
        container.moveCloseButtonToX(closeButton, ChatHeadCloseButton.getLeftFor(closeButton, spring));
    }

}
