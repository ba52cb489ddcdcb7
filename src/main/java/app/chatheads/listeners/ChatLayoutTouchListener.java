/*
 * Swallows the finger-up that ends a long press flagged on the adapter, so the view does not also
 * react to it as a tap; all other events go to the view's own touch handling.
 */
package app.chatheads.listeners;

import android.view.MotionEvent;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Adapter.ChatLayoutAdapter;

public final class ChatLayoutTouchListener
        implements View.OnTouchListener
{
    public final ChatLayoutAdapter adapter;

    public ChatLayoutTouchListener( ChatLayoutAdapter adapter )
    {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        if ( event.getAction() == MotionEvent.ACTION_UP && adapter.longPressed )
        {
            adapter.longPressed = false;
            return true;
        }
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            // A new gesture clears any flag left from an earlier press.
            adapter.longPressed = false;
        }
        return v.onTouchEvent( event );
    }
}
