/*
 * Lays every head out in one row that ends at the screen's right edge, with one selected head
 * whose view the adapter puts into the host's view holder. restoreState shows the host, selects
 * the head at the bundle's index (the last head if that index is missing or out of range) and
 * places the row. select asks the adapter to remove the old head's view before asking for the new
 * one. Heads move only through their own springs: animateChatHead sets end values, while a
 * non-animated refresh sets current values. Removing the last head switches back to the minimized
 * arrangement.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.rebound.Spring;

import java.util.List;

import app.chatheads.listeners.ArrangementSpringListener;
import app.chatheads.listeners.MaximizedArrangementClickListener;
import app.chatheads.listeners.MaximizedRestListener;

/**
 * The heads in a row at the top of the screen, the selected head's view under them. Tapping the
 * selected head, or the dimmed screen around its view, minimizes the heads again.
 */
public class MaximizedArrangement extends ChatHeadArrangement {

    /** The index of the head to select, in the bundle handed to {@link #restoreState}. */
    public static final String KEY_SELECTED = "selected";

    private ChatHeadManager manager;
    private ChatHeadConfig config;
    /** The selected head, whose spring the rest listeners watch. */
    private ChatHead current;
    /**
     * Set true when an animated restore starts or the selected head is flung.
     */
    private boolean animating;
    /**
     * Null until setSlideListener runs; restoreState resets the slide only when one exists.
     */
    private CustomSlide slide;

    public static boolean isAnimating(MaximizedArrangement arrangement) {
        return arrangement.animating;
    }

    public static void setAnimating(MaximizedArrangement arrangement, boolean animating) {
        arrangement.animating = animating;
    }

    public static ChatHead getSelectedHead(MaximizedArrangement arrangement) {
        return arrangement.current;
    }

    public static void minimize(MaximizedArrangement arrangement) {
        // With no bundle, the minimized stack goes back to its own last position, or to the passed
        // start position if it has never been placed.
        arrangement.manager.setArrangement(MinimizedArrangement.class, null);
    }

    @Override
    public void attachManager(ChatHeadManager manager) {
        this.manager = manager;
        // Each attached manager replaces the host layout's click listener.
        manager.getChatHeadContainer().getHostLayout().setOnClickListener(new MaximizedArrangementClickListener(this));
    }

    /** Lets the host, with the selected head's view, be slid down; the listener hears how far. */
    public void setSlideListener(CustomSlide.Listener listener) {
        // Call after attachManager, since the host layout comes from the manager; the new
        // CustomSlide makes itself the host's touch listener.
        slide = new CustomSlide(manager.getChatHeadContainer().getHostLayout(), Gravity.BOTTOM, CustomSlide.State.SHOWED, listener);
    }

    @Override
    public void applyConfig(ChatHeadConfig config) {
        this.config = config;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        Integer index = getSelectedIndex();
        // -1 marks no selection; restoreState turns any out-of-range index into the last head.
        bundle.putInt(KEY_SELECTED, index == null ? -1 : index);
        return bundle;
    }

    @Override
    public void restoreState(ChatHeadManager manager, Bundle arrangementBundle, int x, int y, boolean shouldAnimate) {
        List<ChatHead> chatHeads = manager.getChatHeads();
        // The host is shown before the empty check, so it is visible even when there is no head to
        // select.
        manager.getChatHeadContainer().setHostVisible(true);
        if (slide != null) {
            slide.applyInitialState();
        }
        if (chatHeads.isEmpty()) {
            return;
        }
        int index = arrangementBundle == null ? -1 : arrangementBundle.getInt(KEY_SELECTED, -1);
        if (index < 0 || index >= chatHeads.size()) {
            // For example, with three heads, an index of 5 or -1 becomes 2, the rightmost head.
            index = chatHeads.size() - 1;
        }
        select(chatHeads.get(index));
        refresh(shouldAnimate, false);
        if (shouldAnimate) {
            animating = true;
            // Watches the selected head's vertical spring, so current must already be set by
            // select above.
            current.getVerticalSpring().addListener(new MaximizedRestListener(this));
        }
    }

    private ViewGroup getViewHolder() {
        return manager.getChatHeadContainer().getHostLayout().getViewHolder();
    }

    /** Shows the head's view instead of the selected one's. */
    private void select(ChatHead chatHead) {
        // Choosing the current head again does nothing: no view is removed and re-added, and the
        // listener is not told again.
        if (chatHead == current) {
            return;
        }
        ChatHeadViewAdapter adapter = manager.getViewAdapter();
        if (current != null && adapter != null) {
            // The old view is handed back to the adapter for removal before the new head's view is
            // requested.
            adapter.removeView(current.getKey(), current, getViewHolder());
        }
        current = chatHead;
        if (adapter != null) {
            adapter.getView(chatHead.getKey(), chatHead, getViewHolder());
        }
        if (manager.getListener() != null) {
            manager.getListener().onChatHeadSelected(chatHead.getKey());
        }
    }

    private int getSlotX(int index) {
        int size = manager.getChatHeads().size();
        // Slots fill from the right, each one a step of head width plus spacing. For example,
        // width 1080, three heads and a step of 120 + 16 = 136 put index 0 at 1080 - 3 * 136 = 672
        // and index 2 at 944.
        return manager.getMaxWidth() - (size - index) * (config.getHeadWidth() + config.getHeadVerticalSpacing());
    }

    @Override
    public void bindChatHead(ChatHeadManager manager, ChatHead chatHead) {
        // Uses the head's current list index and no velocity.
        animateChatHead(chatHead, false, 0, 0, chatHead.getHorizontalSpring(), chatHead.getVerticalSpring(), null, -1);
    }

    @Override
    public void attachChatHead(ChatHead chatHead) {
        // Starts the head at the screen's right edge, so the animated refresh slides it in to its
        // slot.
        chatHead.getHorizontalSpring().setCurrentValue(manager.getMaxWidth());
        chatHead.getVerticalSpring().setCurrentValue(config.getHeadVerticalSpacing());
    }

    /** A new head comes in from the right end of the row. */
    @Override
    public void onChatHeadAdded(ChatHead chatHead) {
        attachChatHead(chatHead);
        refresh(true, false);
    }

    /** Tapping the selected head minimizes; tapping another selects it. */
    @Override
    public void onChatHeadSelected(ChatHead chatHead) {
        if (chatHead == current) {
            minimize(this);
        } else {
            select(chatHead);
        }
    }

    @Override
    public void onChatHeadRemoved(ChatHead chatHead) {
        List<ChatHead> chatHeads = manager.getChatHeads();
        if (chatHead == current) {
            // Clearing current first makes select treat the next head as a change; the manager
            // asks the adapter to dismiss the removed head's view afterwards.
            current = null;
        }
        if (chatHeads.isEmpty()) {
            // The manager then calls clearChatHeads here, which hides the host.
            minimize(this);
            return;
        }
        if (current == null) {
            // The last remaining head becomes selected.
            select(chatHeads.get(chatHeads.size() - 1));
        }
        refresh(true, false);
    }

    /** The row has one place: moving it lays it out there again. */
    @Override
    public void moveTo(int x, int y) {
        refresh(true, false);
    }

    @Override
    public void clearChatHeads() {
        // The selected view leaves the holder before the host is hidden.
        if (current != null && manager.getViewAdapter() != null) {
            manager.getViewAdapter().removeView(current.getKey(), current, getViewHolder());
        }
        current = null;
        manager.getChatHeadContainer().setHostVisible(false);
    }

    @Override
    public void setChatHeadVisible(ChatHead chatHead, boolean visible) {
        chatHead.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Sends the head to its place in the row ({@code overrideIndex} if not negative). */
    @Override
    public void animateChatHead(ChatHead chatHead, boolean shouldBeDismissed, int velocityX, int velocityY,
                                Spring springX, Spring springY, Spring existingSpring, int overrideIndex) {
        // refresh passes its loop index here, which saves a search of the list.
        int index = overrideIndex >= 0 ? overrideIndex : manager.getChatHeads().indexOf(chatHead);
        springX.setVelocity(velocityX);
        // Heads sit at a fixed distance from the top, the config's vertical spacing.
        springX.setEndValue(getSlotX(index));
        springY.setVelocity(velocityY);
        springY.setEndValue(config.getHeadVerticalSpacing());
    }

    @Override
    public boolean isChatHeadDraggable(ChatHead chatHead) {
        return true;
    }

    @Override
    public boolean canDismissChatHead(ChatHead chatHead) {
        return !chatHead.isSticky();
    }

    /** A let-go head goes back to its place. */
    @Override
    public boolean flingChatHead(ChatHead chatHead, int velocityX, int velocityY, Spring springX, Spring springY,
                                 boolean shouldBeDismissed) {
        animateChatHead(chatHead, shouldBeDismissed, velocityX, velocityY, springX, springY, null, -1);
        // Only the selected head's return is watched; other heads just spring back.
        if (chatHead == current) {
            animating = true;
            current.getVerticalSpring().addListener(new ArrangementSpringListener(this));
        }
        return true;
    }

    @Override
    public Integer getSelectedIndex() {
        return current == null ? null : manager.getChatHeads().indexOf(current);
    }

    /** Puts every head in its place in the row and the view holder under the row. */
    @Override
    public void refresh(boolean animate, boolean toEdge) {
        List<ChatHead> chatHeads = manager.getChatHeads();
        for (int i = 0; i < chatHeads.size(); i++) {
            ChatHead chatHead = chatHeads.get(i);
            if (animate) {
                animateChatHead(chatHead, false, 0, 0, chatHead.getHorizontalSpring(), chatHead.getVerticalSpring(), null, i);
            } else {
                // Without animation, the springs jump straight to their slots.
                chatHead.getHorizontalSpring().setCurrentValue(getSlotX(i));
                chatHead.getVerticalSpring().setCurrentValue(config.getHeadVerticalSpacing());
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The holder starts below the row, leaving one head height plus spacing above and below
        // it. For example, height 120 and spacing 16 give a top margin of 152.
        params.topMargin = config.getHeadHeight() + config.getHeadVerticalSpacing() * 2;
        getViewHolder().setLayoutParams(params);
    }
}
