/*
 * Close button listener tied to a ChatHeadService; both callbacks are empty, so closing or
 * dismissing through the button triggers no action from this handler.
 */
package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadCloseButton;

public final class CloseButtonHandler implements ChatHeadCloseButton.CloseButtonListener {

    public final ChatHeadService service;

    public CloseButtonHandler(final ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onDismiss() {
    }

}
