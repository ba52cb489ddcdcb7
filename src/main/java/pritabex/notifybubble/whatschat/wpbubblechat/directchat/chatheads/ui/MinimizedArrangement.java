/*
 * Keeps the heads as one stack at (stackX, stackY), moved by two springs owned here whose
 * listeners are attached in attachManager. refresh rebuilds both spring chains from the manager's
 * current list with the last head leading, then either animates the two stack springs to the stack
 * position or sets them there directly. A drag sets the stack springs' current values. A fling
 * picks the nearer side edge and a clamped height as the new stack position. saveState and
 * restoreState carry the position across arrangement switches, and the optional listener hears
 * when the stack is shown or left.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.os.Bundle;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;

import java.util.List;

import app.chatheads.listeners.ArrangementSpringListener;
import app.chatheads.listeners.ChatHeadSpringListener;
import app.chatheads.listeners.VerticalChainSpringListener;
import app.chatheads.listeners.MinimizedRestListener;
import app.chatheads.listeners.MinimizedSpringListener;
import app.chatheads.listeners.MinimizedHorizontalSpringListener;

/**
 * The heads stacked at a screen edge. The stack's two springs lead two spring chains, one spring
 * per head, so the heads behind the top one follow it; each sticks out a little towards the edge.
 */
public class MinimizedArrangement extends ChatHeadArrangement {

    /**
     * Bundle keys for the stack position.
     */
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";

    /** Told when the heads become minimized or stop being so. */
    public interface OnCustomEventListener {
        void onMinimizedChanged(boolean minimized);
    }

    private ChatHeadManager manager;
    private ChatHeadConfig config;
    private Spring horizontalSpring;
    private Spring verticalSpring;
    private SpringChain horizontalChain;
    private SpringChain verticalChain;
    /** How far each head sticks out from the one in front of it. */
    private float spacing;
    /**
     * Stack position in pixels, where the two stack springs are sent.
     */
    private int stackX;
    private int stackY;
    /**
     * Set by the first restore; after it, a restore without a bundle keeps the last stack position
     * instead of the passed one.
     */
    private boolean positioned;
    /**
     * Set true by every drag of the stack.
     */
    private boolean expanded;
    /**
     * Set true each time animateChatHead sends springs to the stack position.
     */
    private boolean animating;
    private OnCustomEventListener onCustomEventListener;

    public void setOnCustomEventListener(OnCustomEventListener onCustomEventListener) {
        this.onCustomEventListener = onCustomEventListener;
    }

    public static SpringChain getVerticalChain(MinimizedArrangement arrangement) {
        return arrangement.verticalChain;
    }

    public static SpringChain getHorizontalChain(MinimizedArrangement arrangement) {
        return arrangement.horizontalChain;
    }

    public static float getSpacing(MinimizedArrangement arrangement) {
        return arrangement.spacing;
    }

    public static void setSpacing(MinimizedArrangement arrangement, float spacing) {
        arrangement.spacing = spacing;
    }

    public static int getMaxOffset(MinimizedArrangement arrangement) {
        // Reads the config, so applyConfig must have run first.
        return arrangement.config.getHeadHorizontalSpacing();
    }

    public static int getScreenWidth(MinimizedArrangement arrangement) {
        return arrangement.manager.getMaxWidth();
    }

    public static boolean isExpanded(MinimizedArrangement arrangement) {
        return arrangement.expanded;
    }

    public static void setExpanded(MinimizedArrangement arrangement, boolean expanded) {
        arrangement.expanded = expanded;
    }

    public static boolean isAnimating(MinimizedArrangement arrangement) {
        return arrangement.animating;
    }

    public static void setAnimating(MinimizedArrangement arrangement, boolean animating) {
        arrangement.animating = animating;
    }

    @Override
    public void attachManager(ChatHeadManager manager) {
        this.manager = manager;
        // Both stack springs come from the manager's spring system, once per attached manager, and
        // each gets two listeners.
        horizontalSpring = manager.getSpringSystem().createSpring();
        horizontalSpring.addListener(new MinimizedHorizontalSpringListener(this));
        horizontalSpring.addListener(new MinimizedSpringListener(this));
        verticalSpring = manager.getSpringSystem().createSpring();
        verticalSpring.addListener(new ArrangementSpringListener(this));
        verticalSpring.addListener(new MinimizedRestListener(this));
    }

    @Override
    public void applyConfig(ChatHeadConfig config) {
        this.config = config;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_X, stackX);
        bundle.putInt(KEY_Y, stackY);
        return bundle;
    }

    @Override
    public void restoreState(ChatHeadManager manager, Bundle arrangementBundle, int x, int y, boolean shouldAnimate) {
        if (arrangementBundle != null) {
            // A saved value wins; the passed position is used only for a missing key.
            x = arrangementBundle.getInt(KEY_X, x);
            y = arrangementBundle.getInt(KEY_Y, y);
        } else if (positioned) {
            x = stackX;
            y = stackY;
        }
        stackX = x;
        stackY = y;
        positioned = true;
        refresh(shouldAnimate, false);
        // Told true on each restore, when a listener is set.
        if (onCustomEventListener != null) {
            onCustomEventListener.onMinimizedChanged(true);
        }
    }

    @Override
    public void bindChatHead(ChatHeadManager manager, ChatHead chatHead) {
        // The chains must exist; rebuildChains binds heads in list order, so a chain index matches
        // a list index.
        horizontalChain.addSpring(new ChatHeadSpringListener(this, chatHead));
        verticalChain.addSpring(new VerticalChainSpringListener(this, chatHead));
    }

    /** Chains the heads again, the last one leading, each spring where its head is now. */
    private void rebuildChains() {
        // Springs of the old chains are destroyed first, so none from an earlier layout keeps
        // running.
        destroyChains();
        List<ChatHead> chatHeads = manager.getChatHeads();
        if (chatHeads.isEmpty()) {
            // With no heads, both chains stay null until a later refresh finds heads.
            return;
        }
        horizontalChain = SpringChain.create();
        verticalChain = SpringChain.create();
        for (ChatHead chatHead : chatHeads) {
            bindChatHead(manager, chatHead);
        }
        int last = chatHeads.size() - 1;
        // The last head in the list, the newest one, holds the control spring the others follow.
        horizontalChain.setControlSpringIndex(last);
        verticalChain.setControlSpringIndex(last);
        for (int i = 0; i < last; i++) {
            horizontalChain.getAllSprings().get(i).setCurrentValue(
                    chatHeads.get(i).getHorizontalSpring().getCurrentValue() - (i - last) * spacing);
            verticalChain.getAllSprings().get(i).setCurrentValue(chatHeads.get(i).getVerticalSpring().getCurrentValue());
        }
        ChatHead front = chatHeads.get(last);
        // The stack springs start where the front head is, so a later animation starts from there.
        horizontalSpring.setCurrentValue(front.getHorizontalSpring().getCurrentValue());
        verticalSpring.setCurrentValue(front.getVerticalSpring().getCurrentValue());
    }

    private void destroyChains() {
        for (SpringChain chain : new SpringChain[]{horizontalChain, verticalChain}) {
            if (chain != null) {
                for (Spring spring : chain.getAllSprings()) {
                    spring.destroy();
                }
            }
        }
        horizontalChain = null;
        verticalChain = null;
    }

    /** A new head starts on top of the stack. */
    @Override
    public void attachChatHead(ChatHead chatHead) {
        // The new head's springs start at the stack position, so the rebuilt chain starts it
        // there.
        chatHead.getHorizontalSpring().setCurrentValue(stackX);
        chatHead.getVerticalSpring().setCurrentValue(stackY);
        // Rebuilds the chains with the new head leading and snaps the stack springs to the stack
        // position.
        refresh(false, false);
    }

    @Override
    public void onChatHeadAdded(ChatHead chatHead) {
        attachChatHead(chatHead);
    }

    /** A tap maximizes the heads, that head selected. */
    @Override
    public void onChatHeadSelected(ChatHead chatHead) {
        Bundle bundle = new Bundle();
        // The tapped head's index in the manager's list, which MaximizedArrangement reads under
        // KEY_SELECTED.
        bundle.putInt(MaximizedArrangement.KEY_SELECTED, manager.getChatHeads().indexOf(chatHead));
        manager.setArrangement(MaximizedArrangement.class, bundle);
    }

    @Override
    public void onChatHeadRemoved(ChatHead chatHead) {
        // Rebuilding the chains drops the removed head's springs.
        refresh(true, false);
    }

    @Override
    public void moveTo(int x, int y) {
        // Only current values change, so the move is immediate and the end values stay as they
        // were.
        horizontalSpring.setCurrentValue(x);
        verticalSpring.setCurrentValue(y);
    }

    /** Dragging any head moves the whole stack. */
    @Override
    public void onChatHeadDragged(ChatHead chatHead, int x, int y) {
        expanded = true;
        moveTo(x, y);
    }

    @Override
    public void clearChatHeads() {
        // Leaving this arrangement destroys every chain spring; the next refresh builds them
        // again.
        destroyChains();
        if (onCustomEventListener != null) {
            onCustomEventListener.onMinimizedChanged(false);
        }
    }

    @Override
    public void setChatHeadVisible(ChatHead chatHead, boolean visible) {
        chatHead.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Sends the stack's springs to the stack's place. */
    @Override
    public void animateChatHead(ChatHead chatHead, boolean shouldBeDismissed, int velocityX, int velocityY,
                                Spring springX, Spring springY, Spring existingSpring, int overrideIndex) {
        animating = true;
        springX.setVelocity(velocityX);
        // The head and the override index are ignored; every call in this class passes the stack's
        // own springs.
        springX.setEndValue(stackX);
        springY.setVelocity(velocityY);
        springY.setEndValue(stackY);
    }

    @Override
    public boolean isChatHeadDraggable(ChatHead chatHead) {
        return true;
    }

    @Override
    public boolean canDismissChatHead(ChatHead chatHead) {
        return !chatHead.isSticky();
    }

    /** A let-go stack flies on a little, then settles at the nearer side edge. */
    @Override
    public boolean flingChatHead(ChatHead chatHead, int velocityX, int velocityY, Spring springX, Spring springY,
                                 boolean shouldBeDismissed) {
        // Projects the stack 0.15 seconds on at the release velocity, plus half a head width so x
        // is the centre. For example, x 100, velocity 2000 and head width 120 give 460, left of
        // the middle of a 1080-wide screen, so stackX becomes 0.
        double x = horizontalSpring.getCurrentValue() + velocityX * 0.15 + config.getHeadWidth() / 2.0;
        double y = verticalSpring.getCurrentValue() + velocityY * 0.15;
        stackX = x < manager.getMaxWidth() / 2.0 ? 0 : manager.getMaxWidth() - config.getHeadWidth();
        // y is clamped so the whole head stays on screen, from 0 to the height minus the head
        // height.
        stackY = (int) Math.max(0, Math.min(y, manager.getMaxHeight() - config.getHeadHeight()));
        // The stack springs move, not the flung head's own springs.
        animateChatHead(chatHead, shouldBeDismissed, velocityX, velocityY, horizontalSpring, verticalSpring, null, -1);
        return true;
    }

    @Override
    public Integer getSelectedIndex() {
        // No head is selected while minimized.
        return null;
    }

    @Override
    public void refresh(boolean animate, boolean toEdge) {
        rebuildChains();
        if (toEdge) {
            // Snaps to the side the stack's centre is nearer to, using integer halves; the manager
            // asks for this through updateChatHeads.
            stackX = stackX + config.getHeadWidth() / 2 < manager.getMaxWidth() / 2 ? 0 : manager.getMaxWidth() - config.getHeadWidth();
        }
        if (animate) {
            animateChatHead(null, false, 0, 0, horizontalSpring, verticalSpring, null, -1);
        } else {
            moveTo(stackX, stackY);
        }
    }
}
