package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;

/**
 * Runnable that calls start() on the held ChatHeadService, so that start can be scheduled anywhere
 * a Runnable is accepted.
 */
public final class ChatHeadServiceRunner implements Runnable {

    public final ChatHeadService service;

    public ChatHeadServiceRunner(ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.start();
    }
}
