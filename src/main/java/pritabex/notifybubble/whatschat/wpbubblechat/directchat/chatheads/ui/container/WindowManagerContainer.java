/*
 * Puts the chat heads, the close button and a dimmed full-screen host each in their own system
 * overlay window, and moves them by rewriting that window's layout params. attach must run first:
 * it keeps the manager, builds the host with a translucent black layer, adds it hidden and
 * untouchable, and registers a configuration-change receiver. The windows map is the shared state:
 * addWindow records each view's params, and moving, removal, showing the host and refresh all work
 * through it. Heads open at their springs' current values and the close button opens centred
 * horizontally.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.container;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import app.chatheads.listeners.ContainerView;
import app.chatheads.listeners.HostLayoutReceiver;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadCloseButton;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadContainer;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadManager;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.HostFrameLayout;

/**
 * Shows everything as overlay windows: one window per head and for the close button, which the
 * springs move, and a full-screen host window, dimmed, shown while the heads are maximized.
 */
public class WindowManagerContainer implements ChatHeadContainer {

    private final Context context;
    private final WindowManager windowManager;
    /**
     * Params of every window added through addWindow, keyed by its view; move, setHostVisible and
     * refresh change these same objects in place and hand them back to updateViewLayout.
     */
    private final Map<View, WindowManager.LayoutParams> windows = new HashMap<>();
    /**
     * Set only by attach; addChatHead, addCloseButton and refresh read it, so calling them before
     * attach throws NullPointerException.
     */
    private ChatHeadManager manager;
    private HostFrameLayout hostLayout;

    public WindowManagerContainer(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void attach(ChatHeadManager manager) {
        this.manager = manager;
        hostLayout = new HostFrameLayout(context, manager);
        ContainerView dim = new ContainerView(this, context);
        // Alpha 0x99 is 153 of 255, so the layer is black at about 60% opacity.
        dim.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        hostLayout.addView(dim, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden to match the not-focusable and not-touchable flags below; setHostVisible
        // changes the two together.
        hostLayout.setVisibility(View.GONE);
        addWindow(hostLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        context.registerReceiver(new HostLayoutReceiver(this), new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    private void addWindow(View view, int width, int height, int x, int y, int flags) {
        // From Android 8.0, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases get
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        // With top-start gravity, x and y are offsets from the top-left corner, so spring values
        // map straight to screen pixels.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        windows.put(view, params);
        windowManager.addView(view, params);
    }

    /**
     * A null coordinate keeps the current one: params at (10, 20) moved with (50, null) become
     * (50, 20).
     */
    private void move(View view, Integer x, Integer y) {
        WindowManager.LayoutParams params = windows.get(view);
        // Views never added or already removed are skipped, so a late spring update does not reach
        // the WindowManager.
        if (params == null) {
            return;
        }
        if (x != null) {
            params.x = x;
        }
        if (y != null) {
            params.y = y;
        }
        windowManager.updateViewLayout(view, params);
    }

    @Override
    public void addChatHead(ChatHead chatHead) {
        ChatHeadConfig config = manager.getConfig();
        // The window opens where the springs are now, truncated to whole pixels: 123.8 becomes
        // 123.
        addWindow(chatHead, config.getHeadWidth(), config.getHeadHeight(),
                (int) chatHead.getHorizontalSpring().getCurrentValue(), (int) chatHead.getVerticalSpring().getCurrentValue(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void removeChatHead(ChatHead chatHead) {
        // removeView runs only while the map still holds the head, so removing the same head twice
        // does nothing the second time.
        if (windows.remove(chatHead) != null) {
            windowManager.removeView(chatHead);
        }
    }

    @Override
    public void moveToX(ChatHead chatHead, int x) {
        move(chatHead, x, null);
    }

    @Override
    public void moveToY(ChatHead chatHead, int y) {
        move(chatHead, null, y);
    }

    @Override
    public void addCloseButton(ChatHeadCloseButton closeButton) {
        ChatHeadConfig config = manager.getConfig();
        // x centres the button: a max width of 1080 and a button width of 200 give (1080 - 200) /
        // 2 = 440.
        addWindow(closeButton, config.getCloseButtonWidth(), config.getCloseButtonHeight(),
                (manager.getMaxWidth() - config.getCloseButtonWidth()) / 2,
                ChatHeadCloseButton.getTopFor(closeButton, ChatHeadCloseButton.getSpring(closeButton)),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void moveCloseButtonToX(ChatHeadCloseButton closeButton, int x) {
        move(closeButton, x, null);
    }

    @Override
    public void moveCloseButtonToY(ChatHeadCloseButton closeButton, int y) {
        move(closeButton, null, y);
    }

    @Override
    public HostFrameLayout getHostLayout() {
        return hostLayout;
    }

    /** Shown, the host takes touches and the keyboard; hidden, it lets them through. */
    @Override
    public void setHostVisible(boolean visible) {
        WindowManager.LayoutParams params = windows.get(hostLayout);
        params.flags = visible ? params.flags & ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                : params.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        hostLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        windowManager.updateViewLayout(hostLayout, params);
    }

    /** Hides the host when no head is left, and lays every window out again. */
    @Override
    public void refresh() {
        // The host is hidden only when it is showing and no head is left; while heads remain it
        // stays as it is.
        if (manager.getChatHeads().isEmpty() && hostLayout.getVisibility() == View.VISIBLE) {
            setHostVisible(false);
        }
        // Reapplies the stored params unchanged, the host's included; positions are not recomputed
        // here.
        for (Map.Entry<View, WindowManager.LayoutParams> window : windows.entrySet()) {
            windowManager.updateViewLayout(window.getKey(), window.getValue());
        }
    }
}
