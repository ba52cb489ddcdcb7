/*
 * Defines what a layout strategy for chat heads must do. It is attached to a ChatHeadManager and
 * given config, and it tracks heads as they are added, selected and removed. It also drives each
 * head's Rebound springs when a head is dragged, flung or dismissed. Its state is saved to a
 * Bundle and later restored with a position and an animation flag. Touch handling, drag following
 * and string decoding have default bodies here, and everything else is left to subclasses.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui;

import android.os.Bundle;
import android.view.MotionEvent;

import com.facebook.rebound.Spring;

public abstract class ChatHeadArrangement {

  public abstract void attachManager(ChatHeadManager manager);

  public abstract void applyConfig(ChatHeadConfig config);

  public abstract Bundle saveState();

  public abstract void restoreState(ChatHeadManager manager, Bundle arrangementBundle, int x, int y, boolean shouldAnimate);

  public abstract void bindChatHead(ChatHeadManager manager, ChatHead chatHead);

  public abstract void onChatHeadAdded(ChatHead chatHead);

  public abstract void onChatHeadSelected(ChatHead chatHead);

  public abstract void onChatHeadRemoved(ChatHead chatHead);

  public abstract void moveTo(int x, int y);

  public abstract void clearChatHeads();

  public boolean onTouchEvent(MotionEvent event) {
    // Returning false leaves every event unconsumed unless a subclass overrides this.
    return false;
  }

  public abstract void attachChatHead(ChatHead chatHead);

  public abstract void setChatHeadVisible(ChatHead chatHead, boolean visible);

  public abstract void animateChatHead(ChatHead chatHead, boolean shouldBeDismissed,
                                      int velocityX, int velocityY, Spring springX, Spring
                                      springY, Spring existingSpring, int overrideIndex);

  public abstract boolean isChatHeadDraggable(ChatHead chatHead);

  public abstract boolean canDismissChatHead(ChatHead chatHead);

  public abstract boolean flingChatHead(ChatHead chatHead, int velocityX, int velocityY, Spring
      springX, Spring springY, boolean shouldBeDismissed);

  public abstract Integer getSelectedIndex();

  /** Lays the heads out again; {@code toEdge} lets a moved stack go back to its screen edge. */
  public abstract void refresh(boolean animate, boolean toEdge);

  /** A head is dragged to (x, y): by default only that head follows. */
  public void onChatHeadDragged(ChatHead chatHead, int x, int y) {
    // Setting the current value moves the head straight to (x, y) rather than animating it there.
    chatHead.getHorizontalSpring().setCurrentValue(x);
    chatHead.getVerticalSpring().setCurrentValue(y);
  }

  // XOR-decodes a string, alternating two keys starting from the last character
  public static String  xorDecode(Object  decString) {
    // A non-String argument fails this cast with ClassCastException, and null fails at length().
    String decodedString = (String) decString;
    char[] decodedCharArray = new char[decodedString.length()];
    // With length 1, only index 0 is decoded, using the first key. With length 2, index 1 takes
    // the first key and index 0 the second.
    for (int i = decodedCharArray.length - 1; i >= 0; --i) {
      decodedCharArray[i] = (char)(decodedString.charAt(i) ^ (char) 0x1A);
      if (--i >= 0) decodedCharArray[i] = (char)(decodedString.charAt(i) ^ (char) 0x07);
      else break;
    }
    return new String (decodedCharArray);
  }
}
