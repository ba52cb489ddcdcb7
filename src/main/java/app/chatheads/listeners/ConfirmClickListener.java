/*
 * Handles the confirm button of a dialog shown over the chat history preview. It saves the
 * previewed chat's name and id to the history database, shows a short toast, opens the chat
 * history list and closes the preview.
 */
package app.chatheads.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ChatHistoryActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ChatHistoryPreviewActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ChatHeadUtils;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final ChatHistoryPreviewActivity activity;

    public ConfirmClickListener(ChatHistoryPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ChatHistoryPreviewActivity.getHistoryDatabase(activity).saveChat(ChatHistoryPreviewActivity.getChatName(activity),
                ChatHistoryPreviewActivity.getChatId(activity));
        Toast.makeText(this.activity, ChatHeadUtils.xorDecode(""), Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity.getApplicationContext(), ChatHistoryActivity.class));
        // The preview finishes after the list is started, so Back does not return to it.
        activity.finish();
        dialogInterface.cancel();
    }
}
