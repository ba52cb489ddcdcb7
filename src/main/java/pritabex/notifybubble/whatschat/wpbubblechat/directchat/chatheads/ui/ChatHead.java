/*
 * Each head is an ImageView driven by three springs from a shared spring system; listeners
 * attached in the constructor react to their value changes. onTouchEvent tells a tap from a drag:
 * a press shrinks the head, movement beyond the touch slop (if the active arrangement allows
 * dragging) becomes a drag reported to the manager, and lifting the finger restores the size and
 * then either reports the release velocity or selects the head. The static isDragging flag is
 * shared by every head.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.io.Serializable;

import app.chatheads.listeners.ChatHeadPositionSpringListener;
import app.chatheads.listeners.ChatHeadSpringListener;
import app.chatheads.listeners.SpringUpdateListener;

/**
 * One floating head. Its horizontal spring moves its left edge, its vertical spring its top edge,
 * its scale spring its size; a tap selects it and a drag moves it (or its stack).
 */
public class ChatHead<T extends Serializable> extends ImageView {

    /** True while a head is being dragged. */
    public static boolean isDragging;

    private final ChatHeadManager<T> manager;
    private final Spring horizontalSpring;
    private final Spring verticalSpring;
    private final Spring scaleSpring;
    private final boolean sticky;
    private final int touchSlop;
    private T key;
    private String title = "";
    private String imageUrl = "";
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    /**
     * Spring values at the press; drag offsets are added to these, not to the current position.
     */
    private double startX;
    private double startY;
    private boolean dragging;

    public ChatHead(ChatHeadManager<T> manager, SpringSystem springSystem, Context context, boolean sticky) {
        super(context);
        this.manager = manager;
        this.sticky = sticky;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        horizontalSpring = springSystem.createSpring();
        horizontalSpring.addListener(new ChatHeadPositionSpringListener(this));
        verticalSpring = springSystem.createSpring();
        verticalSpring.addListener(new ChatHeadSpringListener(this));
        scaleSpring = springSystem.createSpring();
        scaleSpring.addListener(new SpringUpdateListener(this));
        // Starting at 1 shows the head at full size without a scale animation.
        scaleSpring.setCurrentValue(1);
    }

    public static ChatHeadManager getManager(ChatHead chatHead) {
        return chatHead.manager;
    }

    public T getKey() {
        return key;
    }

    public void setKey(T key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSticky() {
        return sticky;
    }

    /** The spring of the left edge. */
    public Spring getHorizontalSpring() {
        return horizontalSpring;
    }

    /** The spring of the top edge. */
    public Spring getVerticalSpring() {
        return verticalSpring;
    }

    /** Where the head's window is: its left and top edges on the screen. */
    public Point getPosition() {
        // Spring values are doubles and are truncated to whole pixels.
        return new Point((int) horizontalSpring.getCurrentValue(), (int) verticalSpring.getCurrentValue());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained on the first event of a gesture and recycled when it ends, so each gesture
        // tracks its own velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Example: pressed with the springs at (100, 200), a finger move of (30, -10)
                // drags the head to (130, 190).
                startX = horizontalSpring.getCurrentValue();
                startY = verticalSpring.getCurrentValue();
                dragging = false;
                scaleSpring.setEndValue(0.9);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // With a slop of 8, a move of (5, 5) is about 7.07 and stays a possible tap; once
                // dragging starts, it lasts until the finger lifts or the gesture is cancelled.
                if (!dragging && Math.hypot(dx, dy) > touchSlop
                        && manager.getActiveArrangement().isChatHeadDraggable(this)) {
                    dragging = true;
                    isDragging = true;
                }
                if (dragging) {
                    manager.onChatHeadDragged(this, (int) (startX + dx), (int) (startY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaleSpring.setEndValue(1);
                // Units of 1000 give pixels per second, as onChatHeadReleased expects.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                int velocityY = (int) velocityTracker.getYVelocity();
                // Set to null after recycling so the next gesture obtains a new tracker instead of
                // reusing a released one.
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    dragging = false;
                    isDragging = false;
                    manager.onChatHeadReleased(this, velocityX, velocityY);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    manager.selectChatHead(this);
                }
                break;
            default:
                break;
        }
        // Consuming every event, including the press, keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
