/*
 * When a spring comes to rest, this clears the maximized arrangement's animating flag. It then
 * removes itself from the selected head's vertical spring, so each registration fires only once.
 */
package app.chatheads.listeners;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.MaximizedArrangement;

public final class MaximizedRestListener extends SimpleSpringListener {
  public final MaximizedArrangement arrangement;
  
  public MaximizedRestListener(MaximizedArrangement arrangement) {
    super();
    this.arrangement = arrangement;
  }
  
  @Override
  public void onSpringAtRest(Spring spring) {
    super.onSpringAtRest(spring);
    if (MaximizedArrangement.isAnimating(arrangement)) {
      MaximizedArrangement.setAnimating(arrangement, false);
    }
    // This skips removal when the selected head has no vertical spring. Otherwise it detaches from
    // that same spring.
    if (MaximizedArrangement.getSelectedHead(arrangement).getVerticalSpring() != null) {
      MaximizedArrangement.getSelectedHead(arrangement).getVerticalSpring().removeListener(this);
    }
  }
}
