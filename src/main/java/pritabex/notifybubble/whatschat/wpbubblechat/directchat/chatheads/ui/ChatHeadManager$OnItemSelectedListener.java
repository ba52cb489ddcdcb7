package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

/**
 * Told when a dragged chat head enters or leaves the close button, and when a head is tapped.
 * {@link #onItemSelected} returns true when it has handled the tap itself.
 */
public interface ChatHeadManager$OnItemSelectedListener {

    void onItemEnter(Object key, ChatHead chatHead);

    void onItemExit(Object key, ChatHead chatHead);

    boolean onItemSelected(Object key, ChatHead chatHead);
}
