/*
 * Reacts to the minimized arrangement reporting a new minimized state by storing it on the shared
 * ChatHeadService. Only when the state actually differs does it start a setDrawable task for each
 * chat head the service's manager holds, passing that head's tag as text.
 */
package app.chatheads.listeners;

import java.util.Iterator;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ChatHeadUtils;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.setDrawable;

public final class ChatHeadArrangementListener implements MinimizedArrangement.OnCustomEventListener {

    public final ChatHeadService service;

    public ChatHeadArrangementListener(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public void onMinimizedChanged(boolean minimized) {

        // Reload every chat head's drawable when the minimized state changes
        if (this.service.minimized != minimized) {
            // The flag is stored before the loop, so a repeated call with the same value finds no
            // change and skips the reload.
            this.service.minimized = minimized;
            Iterator<ChatHead<String>> iterator = service.chatHeadManager.getChatHeads().iterator();
            while (iterator.hasNext()) {
                ChatHead<String> next = iterator.next();
                // Each head gets its own task, and its tag must be non-null because toString is
                // called on it.
                new setDrawable(next).execute(ChatHeadUtils.xorDecode(""), next.getTag().toString());
            }
        }
        this.service.minimized = minimized;
    }
}
