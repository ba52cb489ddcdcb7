/*
 * Converts fixed dp sizes to pixels once, from the context's display metrics, so the values
 * reflect the density at construction and never change afterwards. Heads and the close button are
 * square, because each height copies its width. ChatHeadCloseButton derives its hidden offset,
 * centre and hit radius from the close-button values here.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ChatHeadUtils;

/**
 * Sizes and offsets of the chat heads, and the hidden-string decoder its callers name.
 */
public class ChatHeadConfig {

    /**
     * Head width and height are one value, since height copies width.
     */
    private final int headWidth;
    private final int headHeight;
    /** How far each head behind the front one sticks out of the minimized stack. */
    private final int headHorizontalSpacing;
    /** Gap between the heads of the maximized row, and above it. */
    private final int headVerticalSpacing;
    private final int closeButtonWidth;
    private final int closeButtonHeight;
    private final int closeButtonBottomMargin;
    private final Point initialPosition;

    public ChatHeadConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        headWidth = ChatHeadUtils.dpToPx(metrics, 56);
        headHeight = headWidth;
        headHorizontalSpacing = ChatHeadUtils.dpToPx(metrics, 5);
        headVerticalSpacing = ChatHeadUtils.dpToPx(metrics, 8);
        // At 62 dp, the close button is wider than a 56 dp head; its width is also the radius
        // within which a head counts as over it.
        closeButtonWidth = ChatHeadUtils.dpToPx(metrics, 62);
        closeButtonHeight = closeButtonWidth;
        closeButtonBottomMargin = ChatHeadUtils.dpToPx(metrics, 50);
        // Heads start at the left edge, 100 dp from the top.
        initialPosition = new Point(0, ChatHeadUtils.dpToPx(metrics, 100));
    }

    public int getHeadWidth() {
        return headWidth;
    }

    public int getHeadHeight() {
        return headHeight;
    }

    public int getHeadHorizontalSpacing() {
        return headHorizontalSpacing;
    }

    public int getHeadVerticalSpacing() {
        return headVerticalSpacing;
    }

    public int getCloseButtonWidth() {
        return closeButtonWidth;
    }

    public int getCloseButtonHeight() {
        return closeButtonHeight;
    }

    public int getCloseButtonBottomMargin() {
        return closeButtonBottomMargin;
    }

    public Point getInitialPosition() {
        return initialPosition;
    }

    /**
     * Forwards the argument to BuildConfig's method of the same name and uses no state of this
     * class.
     */
    public static String decryptString(Object obfuscated) {
        return BuildConfig.decryptString(obfuscated);
    }
}
