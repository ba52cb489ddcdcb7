/*
 * Dismisses a message preview only while its view is still attached to a parent, so a delayed run
 * does nothing once the preview is gone.
 */
package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MessagePreview;

public final class DismissPreviewRunnable
        implements Runnable
{
    public final MessagePreview preview;

    public DismissPreviewRunnable( MessagePreview preview )
    {
        this.preview = preview;
    }

    @Override
    public void run()
    {
        if ( MessagePreview.getViewOf( preview ).getParent() != null )
        {
            preview.dismiss();
        }
    }
}
