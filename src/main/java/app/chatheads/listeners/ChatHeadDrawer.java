/*
 * Runnable that hands each chat head's pending image URL to setDrawable once. It looks each head
 * up on the service's chatHeadManager and clears the URL after starting the load, so later runs
 * skip that head.
 */
package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.setDrawable;

public final class ChatHeadDrawer
implements Runnable {

    public final ChatHeadService service;

    @Override
    public void run() {
        // The manager may not exist yet; the run then does nothing.
        if (this.service.chatHeadManager != null) {
            for (ChatHead<String> chatHead : this.service.chatHeadManager.getChatHeads()) {
                String key = chatHead.getKey();
                // Heads whose image URL is already empty have been handled before and are skipped.
                if (!key.startsWith(key) || this.service.chatHeadManager.getChatHead(key).getImageUrl().equals("")) continue;
                new setDrawable(this.service.chatHeadManager.getChatHead(key)).execute("", key);
                this.service.chatHeadManager.getChatHead(key).setImageUrl("");
            }
        }
    }

    public ChatHeadDrawer(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

}
