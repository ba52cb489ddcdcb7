/*
 * Smoothly scrolls the service's list view to its last item.
 */
package app.chatheads.listeners;

public final class ScrollToLastRunnable implements Runnable {
    public final ChatListDataObserver observer;

    public ScrollToLastRunnable(ChatListDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // With three items the target is position 2, and an empty adapter gives -1.
        observer.service.customListView.smoothScrollToPosition(observer.service.chatLayoutAdapter.getItemCount() - 1);
    }
}
