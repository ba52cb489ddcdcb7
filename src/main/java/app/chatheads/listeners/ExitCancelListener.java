/*
 * A click handler that dismisses the dialog it was built with when its view is clicked, leaving
 * the permission activity open.
 */
package app.chatheads.listeners;

import android.app.Dialog;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.PermissionActivity;

public final class ExitCancelListener implements View.OnClickListener{

    public final PermissionActivity activity;
    public final Dialog dialog;

    public ExitCancelListener(PermissionActivity activity, Dialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
