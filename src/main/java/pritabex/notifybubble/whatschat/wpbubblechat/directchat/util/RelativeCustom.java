/*
 * A RelativeLayout that never intercepts its children's touches. When an ACTION_UP reaches its own
 * onTouchEvent, it clears the chat-head service's lastScroll flag, which ends CustomListView's
 * touch filter.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;

public final class RelativeCustom extends RelativeLayout {
    public RelativeCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelativeCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeCustom(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public RelativeCustom(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The flag is cleared before delegating, so it resets whether or not super handles the
        // event.
        if(ev.getAction() == MotionEvent.ACTION_UP)
            NotificationService.chatHeadService.lastScroll = false;
         return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false leaves every event to the children, so this view's onTouchEvent sees a
        // gesture only when no child takes it.
        return false;
    }
}
