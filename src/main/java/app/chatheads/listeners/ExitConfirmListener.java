/*
 * Click handler for an exit dialog: dismisses the dialog, then ends the whole process with
 * System.exit.
 */
package app.chatheads.listeners;

import android.app.Dialog;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.PermissionActivity;

public final class ExitConfirmListener implements View.OnClickListener {
    public final PermissionActivity activity;
    public final Dialog dialog;

    public ExitConfirmListener(PermissionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // System.exit(0) stops the entire process with status zero, not just this activity.
        System.exit(0);
    }
}
