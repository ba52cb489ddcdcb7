/*
 * A Runnable that reads a stored boolean flag, using a preference name and key returned by two
 * helper calls, and when the flag is true removes chat heads from the service's chat head manager.
 * Each head whose key text starts with the service's key prefix is taken out of the list being
 * iterated, handed to the manager for removal, and followed by a refresh of the active
 * arrangement.
 */
package app.chatheads.listeners;

import java.util.Iterator;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class ChatHeadCleanupTask implements Runnable {
    public final ChatHeadService service;

    public ChatHeadCleanupTask(ChatHeadService service) {
        this.service = service;
    }

    // When the stored flag is set, removes every chat head whose key starts with the service's prefix.
    @Override
    public void run() {
        String prefsName = Preference.xorTransform("");
        String prefsKey = ChatHistoryModel.xorDecode("");

        // The default of false means a missing preference leaves every chat head in place.
        if (Preference.getBoolean(
                service, prefsName, prefsKey, false)) {
            // With no manager there is nothing to iterate, so the whole cleanup is skipped.
            if (service.chatHeadManager != null) {
                Iterator<ChatHead<String>> iterator = service.chatHeadManager.getChatHeads().iterator();

                while (iterator.hasNext()) {
                    ChatHead<String> chatHead = iterator.next();

                    if (service.chatHeadManager.getChatHeads().size() > 0) {
                        // For a prefix "chat_", a head keyed "chat_42" is removed and one keyed
                        // "other" is kept.
                        if (chatHead.getKey().toString().startsWith(service.chatHeadKeyPrefix)) {
                            // Removing through the iterator keeps the traversal valid after this
                            // element leaves the list.
                            iterator.remove();
                            service.chatHeadManager.removeChatHead(chatHead, true);
                            // The arrangement is refreshed once per removed head, so several
                            // matches trigger several refreshes.
                            service.chatHeadManager.getActiveArrangement().refresh(true, true);
                        }
                    }
                }
            }
        }
    }
}
