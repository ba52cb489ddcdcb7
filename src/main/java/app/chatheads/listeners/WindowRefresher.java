/*
 * On each run, refreshes the service's window container first, then has its chat head manager
 * update the chat heads.
 */
package app.chatheads.listeners;

public final class WindowRefresher
implements Runnable {

    public final ChatHeadAdapter adapter;

    @Override
    public void run() {
        this.adapter.service.windowManagerContainer.refresh();
        this.adapter.service.chatHeadManager.updateChatHeads();
    }

    public WindowRefresher(ChatHeadAdapter chatHeadAdapter) {
        this.adapter = chatHeadAdapter;
    }

}
