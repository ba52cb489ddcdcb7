/*
 * Adapts the manager's Object-keyed selection callbacks to String-keyed methods by casting each
 * key. Enter and exit do nothing, and selection always reports false.
 */
package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadManager;

public final class ChatHeadSelectionListener
implements ChatHeadManager.OnItemSelectedListener {

    public final ChatHeadService service;

    public ChatHeadSelectionListener(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    public void onItemEnter(String key, ChatHead chatHead) {
    }

    public void onItemExit(String key, ChatHead chatHead) {
    }

    /**
     * Whatever this returns goes straight back to the manager through onItemSelected.
     */
    public boolean handleItemSelected(String key, ChatHead chatHead) {
        return false;
    }

    /**
     * A key that is not a String throws ClassCastException here, as in the other two overrides.
     */
    @Override
    public void onItemExit(Object key, ChatHead chatHead) {
        this.onItemExit((String) key, chatHead);
    }

    @Override
    public boolean onItemSelected(Object key, ChatHead chatHead) {
        return this.handleItemSelected((String) key, chatHead);
    }

    @Override
    public void onItemEnter(Object key, ChatHead chatHead) {
        this.onItemEnter((String) key, chatHead);
    }
}
