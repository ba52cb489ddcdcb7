/*
 * Handles a dialog button click by cancelling the dialog that was clicked, whichever button was
 * pressed.
 */
package app.chatheads.listeners;

import android.content.DialogInterface;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ChatHistoryPreviewActivity;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final ChatHistoryPreviewActivity activity;

    public DialogCancelListener(ChatHistoryPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel runs the dialog's cancel listener, if one is set, and then dismisses the dialog.
        dialog.cancel();
    }
}
