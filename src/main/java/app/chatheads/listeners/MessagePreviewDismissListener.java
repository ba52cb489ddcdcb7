package app.chatheads.listeners;

import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MessagePreview;

/**
 * Click listener that dismisses the held MessagePreview on every click. The view argument is
 * unused, so one instance can serve several views.
 */
public final class MessagePreviewDismissListener implements View.OnClickListener {
    public final MessagePreview preview;

    public MessagePreviewDismissListener(MessagePreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        this.preview.dismiss();
    }
}
