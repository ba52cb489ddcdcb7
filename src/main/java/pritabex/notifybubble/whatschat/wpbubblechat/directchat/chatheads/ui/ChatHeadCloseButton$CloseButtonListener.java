package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

/**
 * Told when a chat head is dropped on the close button ({@link #onClose}) and when the button goes
 * away again ({@link #onDismiss}).
 */
public interface ChatHeadCloseButton$CloseButtonListener {

    void onClose();

    void onDismiss();
}
