/*
 * Click handler that starts an activity for result, with an action from ChatHeadConfig's decoder,
 * only while this app is missing from the enabled notification-listener packages.
 */
package app.chatheads.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.PermissionActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;

public final class NotificationButtonClickListener implements View.OnClickListener {

    public final PermissionActivity activity;

    public NotificationButtonClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NotificationManagerCompat.getEnabledListenerPackages(this.activity).contains(this.activity.getPackageName())) {
            // Request code 102 is shared with NotificationPermissionDialogListener, so results
            // from both come back under one code.
            this.activity.startActivityForResult(new Intent(ChatHeadConfig.decryptString("")), 102);
        }
    }
}
