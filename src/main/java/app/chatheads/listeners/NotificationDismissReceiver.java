/*
 * Receives a broadcast carrying a notification key, cancels the matching notification through the
 * service, and drops that key from the shared NotificationWear.notificationID table.
 */
package app.chatheads.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationWear;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AccessibilityPermission;

public final class NotificationDismissReceiver
        extends BroadcastReceiver
{
    public final NotificationService service;

    public NotificationDismissReceiver( NotificationService service )
    {
        this.service = service;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        final String sbnKey = intent.getStringExtra(AccessibilityPermission.xorDecode(""));
        try
        {
            // The table maps the key to the value the service needs for cancelling; any exception
            // from the lookup or the cancel is caught and printed, which skips the removal, so the
            // entry then stays in the table.
            service.cancelNotification( NotificationWear.notificationID.get( sbnKey ) );
            NotificationWear.notificationID.remove( sbnKey );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
}
