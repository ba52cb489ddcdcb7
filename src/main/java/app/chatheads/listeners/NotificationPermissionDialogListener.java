/*
 * Dialog button handler that dismisses the dialog, then starts the same decoded-action activity
 * for result as NotificationButtonClickListener, without checking the current listener grant.
 */
package app.chatheads.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.PermissionActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;

public final class NotificationPermissionDialogListener implements View.OnClickListener {
    public final PermissionActivity activity;
    public final Dialog dialog;

    public NotificationPermissionDialogListener(PermissionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Unlike the button handler, this starts the activity even when the package is already an
        // enabled listener.
        activity.startActivityForResult(new Intent(ChatHeadConfig.decryptString("")), 102);
    }
}
