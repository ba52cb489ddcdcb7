/*
 * Keeps one chat head's vertical spring in step with a chain spring by copying each updated value
 * across.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHead;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MinimizedArrangement;

public final class VerticalChainSpringListener extends SimpleSpringListener {
  public final MinimizedArrangement arrangement;
  public final ChatHead head;
  
  public VerticalChainSpringListener(MinimizedArrangement arrangement, ChatHead head) {
    super();
    this.arrangement = arrangement;
    this.head = head;
  }
  
  @Override
  public void onSpringUpdate(Spring spring) {
    // setCurrentValue jumps the head's spring to the value rather than animating toward it, so the
    // head tracks the chain exactly.
    this.head.getVerticalSpring().setCurrentValue(spring.getCurrentValue());
  }
}
