package app.cyrelia.listeners;

public final class ScrollToBottomRunnable implements Runnable {
  public final ChatFragment fragment;
  
  public ScrollToBottomRunnable(ChatFragment fragment) {
    super();
    this.fragment = fragment;
  }
  
  @Override
  public void run() {
    this.fragment.host.customListView.scrollToPosition(this.fragment.host.customListView.getAdapter().getItemCount() - 1);
  }
}
