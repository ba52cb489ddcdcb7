package app.cyrelia.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.ChatHeadCloseButton;

public final class CloseButtonSpringListener extends SimpleSpringListener {

    public final ChatHeadCloseButton button;

    public CloseButtonSpringListener(ChatHeadCloseButton chatHeadCloseButton) {
        this.button = chatHeadCloseButton;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
        ChatHeadCloseButton.getSpring(button).removeListener(this);
    }
}
