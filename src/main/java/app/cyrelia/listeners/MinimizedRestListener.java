package app.cyrelia.listeners;

import com.facebook.rebound.SimpleSpringListener;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui.MinimizedArrangement;

public final class MinimizedRestListener extends SimpleSpringListener {
  public MinimizedRestListener(MinimizedArrangement arrangement) {
    super();
    this.arrangement = arrangement;
  }
  
  public final MinimizedArrangement arrangement;
}
