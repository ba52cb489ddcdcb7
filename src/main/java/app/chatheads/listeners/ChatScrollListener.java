/*
 * Keeps the service's lastScroll flag saying whether its chat list is resting at the bottom.
 */
package app.chatheads.listeners;

import androidx.recyclerview.widget.RecyclerView;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;

public final class ChatScrollListener extends RecyclerView.OnScrollListener {
  public ChatScrollListener(ChatHeadService service) {
    this.service = service;
  }
  
  public final ChatHeadService service;
  
  @Override
  public void onScrollStateChanged(RecyclerView rv, int st) {
    super.onScrollStateChanged(rv, st);
    // A positive direction asks whether the list can still scroll down. The flag is true only when
    // it cannot.
    this.service.lastScroll = !rv.canScrollVertically(2);
  }
  
  @Override
  public void onScrolled(RecyclerView rv, int dx, int dy) {
    super.onScrolled(rv, dx, dy);
    // Any movement clears the flag until the next state change checks it again.
    this.service.lastScroll = false;
  }
}
