/*
 * Persists the chat-font seek bar's progress through Preference on each change and shows the
 * resulting font size, offset from the stored value, in the settings screen.
 */
package app.chatheads.listeners;

import android.widget.SeekBar;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ActivityBubbleSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Security;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AccessibilityPermission;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class ChatFontSeekListener
  implements SeekBar.OnSeekBarChangeListener {
  public final ActivityBubbleSetting setting;
  
  public ChatFontSeekListener(ActivityBubbleSetting setting) {
    super();
    this.setting = setting;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
    Preference.saveInt(this.setting, AccessibilityPermission.xorDecode(""), Security.decryptString(""), progress);
    // The stored value is the raw progress, but the label adds 12, so progress 0 reads 12 and
    // progress 8 reads 20.
    this.setting.chatFontText.setText("" + (progress + 12));
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
