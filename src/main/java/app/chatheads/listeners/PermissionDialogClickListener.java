/*
 * Handles the confirm click of a permission dialog by dismissing the dialog and then starting an
 * activity for a result.
 */
package app.chatheads.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.PermissionActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistorySubModel;

public final class PermissionDialogClickListener implements View.OnClickListener {
        public final PermissionActivity activity;
        public final Dialog dialog;

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
            // The intent's URI ends with this app's package name, and the request code 101 is how
            // PermissionActivity tells this result apart in its result callback.
            this.activity.startActivityForResult(new Intent(ChatHistoryModel.xorDecode(""), Uri.parse(ChatHistorySubModel.xorDecode("") + this.activity.getPackageName())), 101);
        }

        public PermissionDialogClickListener(PermissionActivity permissionActivity, Dialog dialog) {
            this.activity = permissionActivity;
            this.dialog = dialog;
        }
    }
