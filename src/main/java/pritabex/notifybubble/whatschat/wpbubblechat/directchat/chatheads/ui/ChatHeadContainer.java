package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

/**
 * Where the chat heads, the close button and the selected head's view are shown.
 */
public interface ChatHeadContainer {

    void attach(ChatHeadManager manager);

    void addChatHead(ChatHead chatHead);

    void removeChatHead(ChatHead chatHead);

    /** Moves the head's left edge to {@code x}. */
    void moveToX(ChatHead chatHead, int x);

    /** Moves the head's top edge to {@code y}. */
    void moveToY(ChatHead chatHead, int y);

    void addCloseButton(ChatHeadCloseButton closeButton);

    /** Moves the close button's left edge to {@code x}. */
    void moveCloseButtonToX(ChatHeadCloseButton closeButton, int x);

    /** Moves the close button's top edge to {@code y}. */
    void moveCloseButtonToY(ChatHeadCloseButton closeButton, int y);

    /** The full-screen layout behind the heads that holds the selected head's view. */
    HostFrameLayout getHostLayout();

    void setHostVisible(boolean visible);

    void refresh();
}
