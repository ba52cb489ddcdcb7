/*
 * Collapses the service's chat-head manager from the maximized to the minimized arrangement when a
 * custom slide widget reports an offset above 60. State-change callbacks are ignored.
 */
package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.CustomSlide;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MaximizedArrangement;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;

public final class ArrangementSlideListener implements CustomSlide.Listener {
    public final ChatHeadService service;

    public ArrangementSlideListener(ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onSlideOffset(float value) {
        // Sliding past 60 collapses maximized chat heads back to the minimized arrangement
        if (value > 60 && service.chatHeadManager.getActiveArrangement() instanceof MaximizedArrangement) {
            service.chatHeadManager.setArrangement(MinimizedArrangement.class, null);
        }
    }

    @Override
    public void onSlideStateChanged(int newState) {

    }
}
