/*
 * Handles a click by first sending the PendingIntent that NotificationWear stores under this
 * listener's key. It then switches the service's chat heads to the minimized arrangement.
 */
package app.chatheads.listeners;

import android.app.PendingIntent;
import android.view.View;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationWear;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;

public final class MinimizeClickListener implements View.OnClickListener {
    public final ChatHeadService service;
    public final String key;

    public MinimizeClickListener(ChatHeadService service, String key) {
        this.service = service;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        try {
            // If the map is null or has no entry for the key, nothing is sent.
            if(NotificationWear.openConv != null && NotificationWear.openConv.get(key) != null) {
                NotificationWear.openConv.get(key).send();
            }
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent is only logged.
            e.printStackTrace();
        }
        // The heads minimize whether or not the stored intent could be sent
        this.service.chatHeadManager.setArrangement(MinimizedArrangement.class, null);
    }
}
