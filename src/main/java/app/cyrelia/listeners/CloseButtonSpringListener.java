package app.cyrelia.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.ChatHeadCloseButton;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.ChatHeadContainer;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.ChatHeadManager;

public final class CloseButtonSpringListener
        extends SimpleSpringListener
{
    public final ChatHeadCloseButton button;
    public final ChatHeadManager manager;

    public CloseButtonSpringListener( ChatHeadCloseButton button, ChatHeadManager manager )
    {
        this.button = button;
        this.manager = manager;
    }

    @Override
    public void onSpringUpdate( Spring spring )
    {
        super.onSpringUpdate( spring );
        ChatHeadContainer container = manager.getChatHeadContainer();
        container.layoutCloseButton( button, ChatHeadCloseButton.calculateOffset( button, spring ) );
    }
}
