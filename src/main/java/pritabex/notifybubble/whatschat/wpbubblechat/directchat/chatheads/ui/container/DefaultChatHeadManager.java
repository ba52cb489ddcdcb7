/*
 * Owns the list of heads, one spring system, the close button and one instance of each of the two
 * arrangements, keyed by class. It forwards every add, remove, tap, drag and release to whichever
 * arrangement is active. Heads stay in insertion order and are found by key with equals, and the
 * last one counts as the front. setArrangement clears the old arrangement before restoring the new
 * one, so only one arrangement places heads at a time. While a head is dragged, the close button
 * follows it and captures it when near; releasing a captured head removes it, and any other head
 * is flung by the arrangement.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.container;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.rebound.SpringSystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chatheads.listeners.SavedStateCreator;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadCloseButton;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadContainer;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadListener;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadManager;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadViewAdapter;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MaximizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;

/**
 * The chat heads of one container: new heads join the active arrangement (the minimized stack
 * at first), a tap hands the head to the arrangement, and a head dropped on the close button goes.
 */
public class DefaultChatHeadManager<T extends Serializable> implements ChatHeadManager<T> {

    private final Context context;
    private final ChatHeadContainer container;
    /**
     * One spring system drives the springs of every head and of the arrangements.
     */
    private final SpringSystem springSystem = SpringSystem.create();
    /**
     * Insertion order is the order the arrangements lay heads out in, and the last entry is the
     * front head.
     */
    private final List<ChatHead<T>> chatHeads = new ArrayList<>();
    /**
     * One instance per arrangement class, made in the constructor; setArrangement only switches
     * among these.
     */
    private final Map<Class<? extends ChatHeadArrangement>, ChatHeadArrangement> arrangements = new HashMap<>();
    private final ChatHeadConfig config;
    private final ChatHeadCloseButton closeButton;
    private ChatHeadArrangement activeArrangement;
    private ChatHeadViewAdapter<T> viewAdapter;
    private ChatHeadListener listener;
    private ChatHeadManager.ChatHeadMovedListener chatHeadMovedListener;
    private ChatHeadManager.OnItemSelectedListener itemSelectedListener;

    public DefaultChatHeadManager(Context context, ChatHeadContainer container) {
        this.context = context;
        this.container = container;
        config = new ChatHeadConfig(context);
        // The container is attached before the arrangements, because MaximizedArrangement reads
        // the container's host layout in attachManager.
        container.attach(this);
        closeButton = new ChatHeadCloseButton(context, this);
        container.addCloseButton(closeButton);
        // Each arrangement gets the manager, then the config, and is keyed by its exact runtime
        // class.
        for (ChatHeadArrangement arrangement : new ChatHeadArrangement[]{new MinimizedArrangement(), new MaximizedArrangement()}) {
            arrangement.attachManager(this);
            arrangement.applyConfig(config);
            arrangements.put(arrangement.getClass(), arrangement);
        }
        // Starts minimized without animation; with no old arrangement, no switch is reported.
        setArrangement(MinimizedArrangement.class, null, false);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public List<ChatHead<T>> getChatHeads() {
        return chatHeads;
    }

    @Override
    public ChatHead<T> getChatHead(T key) {
        for (ChatHead<T> chatHead : chatHeads) {
            // The stored key's equals is called, so every head needs a non-null key.
            if (chatHead.getKey().equals(key)) {
                return chatHead;
            }
        }
        return null;
    }

    /** The head on top, or null when there is none. */
    public ChatHead<T> getDefaultChatHead() {
        return chatHeads.isEmpty() ? null : chatHeads.get(chatHeads.size() - 1);
    }

    /** Adds the head of {@code key} to the active arrangement, or returns the one it has. */
    public ChatHead<T> addChatHead(T key, boolean isSticky) {
        ChatHead<T> chatHead = getChatHead(key);
        // For a key that is already present, the existing head comes back and isSticky is ignored.
        if (chatHead != null) {
            return chatHead;
        }
        chatHead = new ChatHead<>(this, springSystem, context, isSticky);
        chatHead.setKey(key);
        chatHead.setTag(key);
        chatHeads.add(chatHead);
        // The icon is set only when there is an adapter and it gives one.
        Drawable icon = viewAdapter != null ? viewAdapter.getIcon(key) : null;
        if (icon != null) {
            chatHead.setImageDrawable(icon);
        }
        // The head joins the list and the container before the arrangement hears of it, since
        // arrangements read the list to place heads.
        container.addChatHead(chatHead);
        activeArrangement.onChatHeadAdded(chatHead);
        if (listener != null) {
            listener.onChatHeadAdded(chatHead);
        }
        return chatHead;
    }

    @Override
    public boolean removeChatHead(ChatHead<T> chatHead, boolean userTriggered) {
        // The later steps run even if the head was not in the list; the return value tells which
        // case it was.
        boolean removed = chatHeads.remove(chatHead);
        container.removeChatHead(chatHead);
        // The arrangement already sees the list without the head, so it lays out or reselects
        // among the rest.
        activeArrangement.onChatHeadRemoved(chatHead);
        if (viewAdapter != null) {
            // Runs after the arrangement has reacted, so in the maximized row a newly selected
            // head's view may already be in the holder.
            viewAdapter.dismissChatHead(chatHead.getKey(), chatHead, container.getHostLayout().getViewHolder());
        }
        if (listener != null) {
            listener.onChatHeadRemoved(chatHead.getKey(), userTriggered);
        }
        return removed;
    }

    public void removeAllChatHeads(boolean userTriggered) {
        // Iterates over a copy, since removeChatHead changes the list.
        for (ChatHead<T> chatHead : new ArrayList<>(chatHeads)) {
            removeChatHead(chatHead, userTriggered);
        }
    }

    @Override
    public ChatHeadArrangement getActiveArrangement() {
        return activeArrangement;
    }

    @Override
    public void setArrangement(Class<? extends ChatHeadArrangement> arrangement, Bundle extras) {
        setArrangement(arrangement, extras, true);
    }

    @Override
    public void setArrangement(Class<? extends ChatHeadArrangement> arrangement, Bundle extras, boolean animated) {
        ChatHeadArrangement next = arrangements.get(arrangement);
        ChatHeadArrangement old = activeArrangement;
        // An unknown class, or the class already active, does nothing and leaves the old
        // arrangement untouched.
        if (next == null || next == old) {
            return;
        }
        if (old != null) {
            old.clearChatHeads();
        }
        activeArrangement = next;
        Point position = config.getInitialPosition();
        // The configured start position is only a fallback; each arrangement chooses from extras
        // and its own state.
        next.restoreState(this, extras, position.x, position.y, animated);
        if (old != null && listener != null) {
            listener.onArrangementSwitched(old, next);
        }
    }

    @Override
    public void updateChatHeads() {
        // Non-animated, with snapping to the nearer edge where the arrangement supports it.
        activeArrangement.refresh(false, true);
    }

    @Override
    public void refresh() {
        if (chatHeadMovedListener != null) {
            chatHeadMovedListener.onChatHeadMoved();
        }
    }

    @Override
    public void selectChatHead(ChatHead<T> chatHead) {
        // The item listener takes the tap by returning true, and then the arrangement never sees
        // it.
        if (itemSelectedListener != null && itemSelectedListener.onItemSelected(chatHead.getKey(), chatHead)) {
            return;
        }
        activeArrangement.onChatHeadSelected(chatHead);
    }

    @Override
    public void onChatHeadDragged(ChatHead<T> chatHead, int x, int y) {
        // Drag positions are top-left corners, but the close button works with the head's centre.
        // For example, x 400 and head width 120 give a centre of 460.
        int centerX = x + config.getHeadWidth() / 2;
        int centerY = y + config.getHeadHeight() / 2;
        closeButton.appear();
        closeButton.pointTo(centerX);
        // A head the arrangement won't dismiss, such as a sticky one, never counts as near.
        boolean near = activeArrangement.canDismissChatHead(chatHead) && closeButton.isNear(centerX, centerY);
        // Enter and exit are reported only when the captured state changes, not on every move.
        if (near != closeButton.isCaptured()) {
            closeButton.setCaptured(near);
            if (itemSelectedListener != null) {
                if (near) {
                    itemSelectedListener.onItemEnter(chatHead.getKey(), chatHead);
                } else {
                    itemSelectedListener.onItemExit(chatHead.getKey(), chatHead);
                }
            }
        }
        if (near) {
            // A captured head is placed centred on the close button instead of under the finger.
            x = closeButton.getCenterX() - config.getHeadWidth() / 2;
            y = closeButton.getCenterY() - config.getHeadHeight() / 2;
        }
        activeArrangement.onChatHeadDragged(chatHead, x, y);
    }

    @Override
    public void onChatHeadReleased(ChatHead<T> chatHead, int velocityX, int velocityY) {
        // Read before the button disappears.
        boolean captured = closeButton.isCaptured();
        closeButton.disappear();
        if (captured) {
            removeChatHead(chatHead, true);
            if (closeButton.getListener() != null) {
                closeButton.getListener().onClose();
            }
        } else {
            // Not captured: the arrangement decides where the head goes, from the release
            // velocity.
            activeArrangement.flingChatHead(chatHead, velocityX, velocityY, chatHead.getHorizontalSpring(), chatHead.getVerticalSpring(), false);
        }
    }

    @Override
    public ChatHeadContainer getChatHeadContainer() {
        return container;
    }

    @Override
    public ChatHeadViewAdapter<T> getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(ChatHeadViewAdapter<T> viewAdapter) {
        this.viewAdapter = viewAdapter;
    }

    @Override
    public ChatHeadListener getListener() {
        return listener;
    }

    public void setListener(ChatHeadListener listener) {
        this.listener = listener;
    }

    public void setOnChatHeadMovedListener(ChatHeadManager.ChatHeadMovedListener chatHeadMovedListener) {
        this.chatHeadMovedListener = chatHeadMovedListener;
    }

    public void setOnItemSelectedListener(ChatHeadManager.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /** The arrangement of that class, e.g. to register its listener. */
    public <A extends ChatHeadArrangement> A getArrangement(Class<A> arrangement) {
        return arrangement.cast(arrangements.get(arrangement));
    }

    @Override
    public ChatHeadCloseButton getCloseButton() {
        return closeButton;
    }

    @Override
    public ChatHeadConfig getConfig() {
        return config;
    }

    @Override
    public SpringSystem getSpringSystem() {
        return springSystem;
    }

    @Override
    public int getMaxWidth() {
        // Screen size in pixels from the resources, read on every call rather than cached.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getMaxHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The active arrangement's class and state, as a parcel keeps them. */
    public static class SavedState implements Parcelable {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        /**
         * The arrangement's class name as text, and the bundle that arrangement saved.
         */
        public final String arrangement;
        public final Bundle arrangementState;

        public SavedState(String arrangement, Bundle arrangementState) {
            this.arrangement = arrangement;
            this.arrangementState = arrangementState;
        }

        public SavedState(Parcel in) {
            arrangement = in.readString();
            // The class loader lets the bundle unparcel its values.
            arrangementState = in.readBundle(SavedState.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order the Parcel constructor reads them back.
            dest.writeString(arrangement);
            dest.writeBundle(arrangementState);
        }
    }
}
