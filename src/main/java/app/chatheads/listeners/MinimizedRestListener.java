/*
 * Stores a minimized arrangement but overrides no SimpleSpringListener method, so spring events
 * reach only the inherited empty handlers.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;

public final class MinimizedRestListener extends SimpleSpringListener {
  public MinimizedRestListener(MinimizedArrangement arrangement) {
    super();
    this.arrangement = arrangement;
  }
  
  public final MinimizedArrangement arrangement;
}
