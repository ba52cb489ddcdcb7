package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.facebook.rebound.Spring;

import app.chatheads.listeners.CloseButtonHorizontalSpringListener;
import app.chatheads.listeners.CloseButtonSpringListener;
import app.chatheads.listeners.ScaleSpringListener;

/**
 * The drop target at the bottom of the screen: it rises while a head is dragged, leans towards
 * it, grows when the head is over it, and sinks out of sight when the drag ends.
 */
public class ChatHeadCloseButton extends ImageView {

    private final ChatHeadManager manager;
    /** Horizontal offset from the screen's middle. */
    private final Spring xSpring;
    /** Vertical offset from the button's place; large when hidden. */
    private final Spring ySpring;
    private final Spring scaleSpring;
    private CloseButtonListener listener;
    private boolean captured;

    public ChatHeadCloseButton(Context context, ChatHeadManager manager) {
        super(context);
        this.manager = manager;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        circle.setStroke(4, Color.WHITE);
        setImageDrawable(circle);
        scaleSpring = manager.getSpringSystem().createSpring();
        scaleSpring.addListener(new ScaleSpringListener(this));
        scaleSpring.setCurrentValue(1);
        xSpring = manager.getSpringSystem().createSpring();
        xSpring.addListener(new CloseButtonHorizontalSpringListener(this, manager));
        ySpring = manager.getSpringSystem().createSpring();
        ySpring.addListener(new CloseButtonSpringListener(this, manager));
        ySpring.setCurrentValue(getHiddenOffset());
    }

    public void setListener(CloseButtonListener listener) {
        this.listener = listener;
    }

    public CloseButtonListener getListener() {
        return listener;
    }

    public static Spring getSpring(ChatHeadCloseButton button) {
        return button.ySpring;
    }

    /** The left edge for the horizontal spring's value. */
    public static int getLeftFor(ChatHeadCloseButton button, Spring spring) {
        return (button.manager.getMaxWidth() - button.manager.getConfig().getCloseButtonWidth()) / 2
                + (int) spring.getCurrentValue();
    }

    /** The top edge for the vertical spring's value. */
    public static int getTopFor(ChatHeadCloseButton button, Spring spring) {
        ChatHeadConfig config = button.manager.getConfig();
        return button.manager.getMaxHeight() - config.getCloseButtonBottomMargin()
                - config.getCloseButtonHeight() + (int) spring.getCurrentValue();
    }

    private int getHiddenOffset() {
        ChatHeadConfig config = manager.getConfig();
        return config.getCloseButtonBottomMargin() + config.getCloseButtonHeight() * 2;
    }

    /** The middle of the button once it has risen and leant where its springs take it. */
    public int getCenterX() {
        return manager.getMaxWidth() / 2 + (int) xSpring.getEndValue();
    }

    public int getCenterY() {
        ChatHeadConfig config = manager.getConfig();
        return manager.getMaxHeight() - config.getCloseButtonBottomMargin() - config.getCloseButtonHeight() / 2;
    }

    public void appear() {
        ySpring.setEndValue(0);
    }

    /** Sinks out of sight; the listener added here leaves the spring when it rests. */
    public void disappear() {
        captured = false;
        scaleSpring.setEndValue(1);
        xSpring.setEndValue(0);
        ySpring.addListener(new CloseButtonSpringListener(this));
        ySpring.setEndValue(getHiddenOffset());
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /** Leans a little towards the dragged head, whose middle is at {@code x}. */
    public void pointTo(int x) {
        xSpring.setEndValue((x - manager.getMaxWidth() / 2) / 10);
    }

    /** True when a head whose middle is at (x, y) is over the button. */
    public boolean isNear(int x, int y) {
        return Math.hypot(x - getCenterX(), y - getCenterY()) < manager.getConfig().getCloseButtonWidth();
    }

    public boolean isCaptured() {
        return captured;
    }

    public void setCaptured(boolean captured) {
        this.captured = captured;
        scaleSpring.setEndValue(captured ? 1.3 : 1);
    }

    /**
     * Told when a chat head is dropped on the close button ({@link #onClose}) and when the button goes
     * away again ({@link #onDismiss}).
     */
    public interface CloseButtonListener {

        void onClose();

        void onDismiss();
    }
}
