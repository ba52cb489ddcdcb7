package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.content.Context;
import android.os.Bundle;

import com.facebook.rebound.SpringSystem;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the chat heads, switches them between arrangements and hands their events on.
 */
public interface ChatHeadManager<T extends Serializable> {

    Context getContext();

    /** The heads, oldest first; the last one is on top. */
    List<ChatHead<T>> getChatHeads();

    ChatHead<T> getChatHead(T key);

    ChatHeadArrangement getActiveArrangement();

    void setArrangement(Class<? extends ChatHeadArrangement> arrangement, Bundle extras);

    void setArrangement(Class<? extends ChatHeadArrangement> arrangement, Bundle extras, boolean animated);

    boolean removeChatHead(ChatHead<T> chatHead, boolean userTriggered);

    ChatHeadContainer getChatHeadContainer();

    ChatHeadViewAdapter<T> getViewAdapter();

    ChatHeadListener getListener();

    ChatHeadCloseButton getCloseButton();

    ChatHeadConfig getConfig();

    SpringSystem getSpringSystem();

    int getMaxWidth();

    int getMaxHeight();

    /** Lays the heads out again, e.g. after the screen turned or the windows were refreshed. */
    void updateChatHeads();

    /** A head's window moved: tells the {@link ChatHeadMovedListener}. */
    void refresh();

    /** A head was tapped. */
    void selectChatHead(ChatHead<T> chatHead);

    /** A head is dragged to (x, y), its left and top edges. */
    void onChatHeadDragged(ChatHead<T> chatHead, int x, int y);

    /** A dragged head was let go with this velocity (pixels per second). */
    void onChatHeadReleased(ChatHead<T> chatHead, int velocityX, int velocityY);

    /**
     * Told each time a chat head's window moves (see {@link ChatHeadManager#refresh()}).
     */
    interface ChatHeadMovedListener {

        void onChatHeadMoved();
    }

    /**
     * Told when a dragged chat head enters or leaves the close button, and when a head is tapped.
     * {@link #onItemSelected} returns true when it has handled the tap itself.
     */
    interface OnItemSelectedListener {

        void onItemEnter(Object key, ChatHead chatHead);

        void onItemExit(Object key, ChatHead chatHead);

        boolean onItemSelected(Object key, ChatHead chatHead);
    }
}
