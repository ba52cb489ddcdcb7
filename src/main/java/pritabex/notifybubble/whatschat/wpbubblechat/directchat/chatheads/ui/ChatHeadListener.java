package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

/**
 * Told of what happens to the chat heads of a {@link ChatHeadManager}.
 */
public interface ChatHeadListener {

    void onChatHeadSelected(Object key);

    void onChatHeadAdded(ChatHead chatHead);

    void onChatHeadHidden(ChatHead chatHead);

    void onArrangementSwitched(ChatHeadArrangement oldArrangement, ChatHeadArrangement newArrangement);

    void onChatHeadRemoved(Object key, boolean userTriggered);
}
