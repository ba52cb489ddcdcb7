/*
 * Turns touches on one view into a slide along the axis of its start gravity. A press records the
 * raw start coordinate. Moves past the touch slop translate the view by the share of its size that
 * has been dragged. Release or cancel then snaps it fully out or fully back, depending on whether
 * more than half was reached. The translation is a percentage of viewHeight or viewWidth, so while
 * the size on the slide's axis is zero or less, every touch gives 0 percent. The constructor
 * registers itself as the view's touch listener and adds a layout listener; applyInitialState
 * places the view as its start state says.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.chatheads.listeners.SlideLayoutListener;
import app.chatheads.listeners.SlideStateCreator;

/**
 * Lets a view be slid away towards its start gravity's edge: the listeners hear how far (0 to
 * 100) and, once let go, whether it went ({@link View#GONE}) or came back ({@link View#VISIBLE}).
 * A tap stays a click on the view.
 */
public class CustomSlide implements View.OnTouchListener {

    public interface Listener {
        void onSlideOffset(float percent);

        void onSlideStateChanged(int visibility);
    }

    /**
     * Only the ordinal goes into the parcel, so reordering the constants changes what a stored
     * value refers to.
     */
    public enum State implements Parcelable {
        HIDDEN, SHOWED;

        public static final Parcelable.Creator<State> CREATOR = new SlideStateCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }

    public final View sliderView;
    public final int startGravity;
    /**
     * Sizes in pixels; a slide of 100 percent moves the view by the one of these that matches the
     * slide's axis.
     */
    public float viewHeight;
    public float viewWidth;
    private final State startState;
    private final Listener listener;
    /**
     * How far a finger must travel from the press before a move counts as a slide rather than part
     * of a tap.
     */
    private final int touchSlop;
    /**
     * Raw screen coordinate, on the slide's axis, where the current press began.
     */
    private float downPosition;
    /**
     * Turns true once a move passes the touch slop and stays true until the next press.
     */
    private boolean moved;

    public CustomSlide(View sliderView, int startGravity, State startState, Listener listener) {
        this.sliderView = sliderView;
        this.startGravity = startGravity;
        this.startState = startState;
        this.listener = listener;
        touchSlop = ViewConfiguration.get(sliderView.getContext()).getScaledTouchSlop();
        sliderView.setOnTouchListener(this);
        sliderView.getViewTreeObserver().addOnGlobalLayoutListener(new SlideLayoutListener(this));
    }

    private boolean isVertical() {
        // Only TOP and BOTTOM slide vertically; every other gravity, START and END included,
        // slides horizontally.
        return startGravity == Gravity.TOP || startGravity == Gravity.BOTTOM;
    }

    /** +1 when the view slides away towards larger coordinates (down or to the end), else -1. */
    private int getDirection() {
        return startGravity == Gravity.BOTTOM || startGravity == Gravity.END ? 1 : -1;
    }

    public void applyInitialState() {
        // A hidden start puts the view one full size off in the slide direction. For example,
        // BOTTOM gravity and a height of 400 give translationY 400.
        setSlide(startState == State.HIDDEN ? 100 : 0);
        if (startState == State.HIDDEN) {
            sliderView.setVisibility(View.GONE);
        }
    }

    private void setSlide(float percent) {
        float size = isVertical() ? viewHeight : viewWidth;
        // For example, END gravity, width 300 and 40 percent give 1 * 300 * 40 / 100 = 120 pixels
        // to the right.
        float translation = getDirection() * size * percent / 100;
        if (isVertical()) {
            sliderView.setTranslationY(translation);
        } else {
            sliderView.setTranslationX(translation);
        }
        if (listener != null) {
            listener.onSlideOffset(percent);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates keep the measurement steady while the view itself moves under the
        // finger.
        float position = isVertical() ? event.getRawY() : event.getRawX();
        float size = isVertical() ? viewHeight : viewWidth;
        // Drag distance in the slide direction as a percentage of the size, clamped to 0..100, so
        // dragging the other way gives 0. For example, BOTTOM gravity, height 400 and a finger 150
        // pixels below the press give 37.5.
        float percent = size <= 0 ? 0 : Math.max(0, Math.min(100, getDirection() * (position - downPosition) * 100 / size));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position;
                moved = false;
                // Returning true claims the gesture, so the later move and up events reach this
                // listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the slop is crossed, the view follows the finger even if it comes back
                // within the slop.
                moved = moved || Math.abs(position - downPosition) > touchSlop;
                if (moved) {
                    setSlide(percent);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A tap is a click on the view, not a slide.
                    return v.performClick();
                }
            // A release after a slide falls through to here and settles the same way as a cancel.
            case MotionEvent.ACTION_CANCEL:
                // More than half dragged hides the view; exactly 50 snaps it back.
                boolean hide = percent > 50;
                setSlide(hide ? 100 : 0);
                sliderView.setVisibility(hide ? View.GONE : View.VISIBLE);
                if (listener != null) {
                    listener.onSlideStateChanged(sliderView.getVisibility());
                }
                return true;
            default:
                return false;
        }
    }
}
