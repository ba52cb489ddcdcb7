/*
 * Whenever the chat list adapter reports a change, this clears focus from the service's list view
 * and posts a scroll-to-last task to that view's message queue.
 */
package app.chatheads.listeners;

import androidx.recyclerview.widget.RecyclerView;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;

public final class ChatListDataObserver extends RecyclerView.AdapterDataObserver {
    public final ChatHeadService service;

    public ChatListDataObserver(ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        service.customListView.clearFocus();
        service.customListView.post(new ScrollToLastRunnable(this));
    }
}
