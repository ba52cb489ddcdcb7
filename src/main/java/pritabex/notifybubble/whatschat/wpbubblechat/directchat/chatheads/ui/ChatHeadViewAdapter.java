package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

/**
 * Gives the view shown under the selected chat head, and its icon.
 */
public interface ChatHeadViewAdapter<T> {

    /** Adds the head's view to {@code parent} and returns it. */
    View getView(T key, ChatHead chatHead, ViewGroup parent);

    /** The head is gone for good: its view and state go too. */
    void dismissChatHead(T key, ChatHead<? extends Serializable> chatHead, ViewGroup parent);

    /** Another head is selected, or the heads minimize: the view leaves {@code parent}. */
    void removeView(T key, ChatHead<? extends Serializable> chatHead, ViewGroup parent);

    Drawable getIcon(T key);
}
