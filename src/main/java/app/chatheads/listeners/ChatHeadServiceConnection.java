/*
 * Binding callback through which NotificationService gets the ChatHeadService: on connection it
 * unwraps the local binder into the static NotificationService.chatHeadService field and sets the
 * bound flag, and on disconnection it only clears the flag.
 */
package app.chatheads.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;

public final class ChatHeadServiceConnection implements ServiceConnection {
    public final NotificationService service;

    public ChatHeadServiceConnection(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // A binder of any type other than ChatHeadService.LocalBinder would throw
        // ClassCastException at this cast.
        NotificationService.chatHeadService = ((ChatHeadService.LocalBinder) binder).getService();
        service.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        service.bound = false;
    }
}
