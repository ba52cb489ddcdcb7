/*
 * A RecyclerView that, while the chat-head service's lastScroll flag and a flag in the default
 * shared preferences are both on, still passes every touch to normal scrolling but reports only
 * ACTION_UP as handled. RelativeCustom clears lastScroll on ACTION_UP, so the two views together
 * decide when this filter applies.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatMessage;

public final class CustomListView extends RecyclerView {

    /**
     * The context's default shared preferences, opened through PreferenceManager in each
     * constructor rather than through Preference.
     */
    public SharedPreferences preferences;

    public CustomListView(Context context) {
        super(context);
         preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // While the chat head is being scrolled, only a finished touch is reported as handled
        if (NotificationService.chatHeadService.lastScroll) {
            // The key comes from ChatMessage.xorDecode, and a missing entry reads as false, so the
            // filter stays off until something writes it.
            if (preferences.getBoolean(ChatMessage.xorDecode(""), false)) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    return super.onTouchEvent(ev);
                } else {
                    // Calling super keeps the RecyclerView's drag and fling state current, while
                    // returning false tells the parent the event was not consumed.
                    super.onTouchEvent(ev);
                    return false;
                }
            }
        }
        return super.onTouchEvent(ev);
    }
}
