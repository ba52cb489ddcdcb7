/*
 * Click handler that opens TabActivity from the permission activity it was built with.
 */
package app.chatheads.listeners;

import android.content.Intent;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.PermissionActivity;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.TabActivity;

public final class DoneButtonClickListener
implements View.OnClickListener {

    public final PermissionActivity activity;

    @Override
    public void onClick(View view) {
        // The permission activity is not finished here; only a new activity is started on top of
        // it.
        this.activity.startActivity(new Intent(this.activity, TabActivity.class));
    }


    public DoneButtonClickListener(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }
}
