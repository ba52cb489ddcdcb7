/*
 * Reacts to a chat head being moved: while the service's popup is showing, it closes the popup if
 * this handler's chat head exists and a drag is in progress, and otherwise keeps the popup
 * positioned to follow the head.
 */
package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadManager;

public final class ChatHeadMoveHandler implements ChatHeadManager.ChatHeadMovedListener {

    public final ChatHeadService service;
    public final String title;

    public ChatHeadMoveHandler(ChatHeadService service, final String title) {
        this.service = service;
        this.title = title;
    }

    @Override
    public void onChatHeadMoved() {
        if (service.popup.isShowing() && service.chatHeadManager.getChatHead(title) != null) {
            service.chatHeadManager.getChatHead(title);
            // ChatHead.isDragging is a static flag shared by every chat head, not a property of
            // the head looked up by title.
            if (ChatHead.isDragging) {
                service.popup.hide();
                service.popup.dismiss();
            }
        }
        // isShowing is read again rather than reused from the first test, since the branch above
        // may have hidden the popup.
        if (service.popup.isShowing()) {
            service.popup.refreshPosition();
        }
    }

}
