package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;

public final class ScrollToBottomRunnable implements Runnable {
  public final ChatHeadService service;
  
  public ScrollToBottomRunnable(ChatHeadService service) {
    super();
    this.service = service;
  }
  
  @Override
  public void run() {
    // The item count minus one is the last index. With five items, the list scrolls to position 4.
    this.service.customListView.scrollToPosition(this.service.customListView.getAdapter().getItemCount() - 1);
  }
}
