/*
 * Converts sizes between pixels and density-independent pixels for chat-head layout.
 * dpToPxForDisplay fills DisplayMetrics from the window manager's default display and passes them
 * to dpToPx, while pixelsToDp reads the density from the context's resources.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public final class ChatHeadUtils {

  public static int pixelsToDp(Context context, int px) {
    float density = context.getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel: at density 2.0, 5 px gives 2.5, which rounds to 3.
    return Math.round(px / density);
  }

  public static int dpToPx(DisplayMetrics displayMetrics, int dp) {
    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    // Any result under one pixel, including one from 0 or negative dp, is raised to 1.
    if (px < 1) {
      px = 1;
    }
    return (int) px;
  }

  public static int dpToPxForDisplay(Context mContext, int dp) {
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) mContext.getSystemService(xorDecode(""));
    wm.getDefaultDisplay()
        .getMetrics(metrics);

    return dpToPx(metrics, dp);
  }

  // XOR-decodes a string, alternating two keys starting from the last character
  public static String  xorDecode(Object  decString) {
    String decodedString = (String) decString;
    char[] decodedCharArray = new char[decodedString.length()];
    // For length 3, indexes 2 and 0 take the first key and index 1 takes the second, so which key
    // a character gets depends on its distance from the end.
    for (int i = decodedCharArray.length - 1; i >= 0; --i) {
      decodedCharArray[i] = (char)(decodedString.charAt(i) ^ (char) 0x71);
      if (--i >= 0) decodedCharArray[i] = (char)(decodedString.charAt(i) ^ (char) 0x6F);
      else break;
    }
    return new String (decodedCharArray);
  }
}
