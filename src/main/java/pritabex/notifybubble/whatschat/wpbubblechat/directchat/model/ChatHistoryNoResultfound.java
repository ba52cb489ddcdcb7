/*
 * Callback reporting whether a chat-history search produced any results.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.model;

public interface ChatHistoryNoResultfound {
    void onNoResultChanged(boolean resultFound);
}
