/*
 * Switches a cached chat view between reply mode and notice mode: with showReply true it shows the
 * input box and send button and hides the reply notice, otherwise the reverse.
 */
package app.chatheads.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.R;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;

public final class ReplyBoxVisibilityRunnable
        implements Runnable
{
    public final ChatHeadService service;
    public final String key;
    public final boolean showReply;

    public ReplyBoxVisibilityRunnable( ChatHeadService service, String key, boolean showReply )
    {
        this.service = service;
        this.key = key;
        this.showReply = showReply;
    }

    @Override
    public void run()
    {
        // The view is looked up by key when the runnable runs, not when it is built, so a key with
        // no cached view by then is skipped.
        if (service.viewCache.get(key) != null)
        {
            TextView mReplyNotClickHereText = service.viewCache.get(key).findViewById(R.id.replyNotice);
            RelativeLayout mInputField = service.viewCache.get(key).findViewById(R.id.bottomBox);
            ImageView sendMsg = service.viewCache.get( key ).findViewById(R.id.sendButton );
            if ( showReply )
            {
                // The notice and the input row are never shown together; the send button always
                // follows the input row.
                mReplyNotClickHereText.setVisibility(View.GONE);
                mInputField.setVisibility(View.VISIBLE);
                sendMsg.setVisibility(View.VISIBLE);
            }
            else
            {
                // Same three views as above with the visibilities reversed, so the notice replaces
                // the input controls.
                mInputField.setVisibility(View.GONE);
                sendMsg.setVisibility(View.GONE);
                mReplyNotClickHereText.setVisibility(View.VISIBLE);
            }
        }
    }
}
