package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadManager;

/**
 * Adapts the generic selection callbacks to String keys. Enter and exit do nothing.
 */
public final class ChatHeadSelectionListener
implements ChatHeadManager.OnItemSelectedListener {

    public final ChatHeadService service;

    public ChatHeadSelectionListener(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    public void onItemEnter(String string, ChatHead chatHead) {
    }

    public void onItemExit(String string, ChatHead chatHead) {
    }

    /**
     * Returning false reports every selection as not handled.
     */
    public boolean handleItemSelected(String string, ChatHead chatHead) {
        return false;
    }

    /**
     * Keys are cast to String, so a key of any other type throws ClassCastException.
     */
    @Override
    public void onItemExit(Object object, ChatHead chatHead) {
        this.onItemExit((String) object, chatHead);
    }

    @Override
    public boolean onItemSelected(Object object, ChatHead chatHead) {
        return this.handleItemSelected((String) object, chatHead);
    }

    @Override
    public void onItemEnter(Object object, ChatHead chatHead) {
        this.onItemEnter((String) object, chatHead);
    }
}
