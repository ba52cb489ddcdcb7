/*
 * Spring listener for the close button, with two modes chosen by the constructor. With a manager,
 * each update moves the button vertically in the container to the top that ChatHeadCloseButton
 * derives from the spring. Without one, it only waits for the spring to come to rest. A null
 * manager field selects the second mode in both callbacks.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadCloseButton;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadContainer;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadManager;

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

    /** Waits for the button's spring to rest once, then leaves it. */
    public CloseButtonSpringListener(ChatHeadCloseButton chatHeadCloseButton) {
        this.button = chatHeadCloseButton;
        this.manager = null;
    }

    @Override
    public void onSpringUpdate( Spring spring )
    {
        super.onSpringUpdate( spring );
        if ( manager == null )
        {
            return;
        }
        ChatHeadContainer container = manager.getChatHeadContainer();
        container.moveCloseButtonToY( button, ChatHeadCloseButton.getTopFor( button, spring ) );
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
        if (manager == null) {
            // Removing itself on the first rest means this rest handling runs once, while the
            // button's spring keeps running without it.
            ChatHeadCloseButton.getSpring(button).removeListener(this);
        }
    }
}
