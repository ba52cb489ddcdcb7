package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

/**
 * Told each time a chat head's window moves (see {@link ChatHeadManager#refresh()}).
 */
public interface ChatHeadManager$ChatHeadMovedListener {

    void onChatHeadMoved();
}
