/*
 * Persists the preview-popup seek bar's progress through Preference on every change and shows a
 * one-based count, with a decoded suffix, in the settings screen's label.
 */
package app.chatheads.listeners;

import android.widget.SeekBar;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ActivityBubbleSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class PreviewPopupSeekListener
  implements SeekBar.OnSeekBarChangeListener {
  public PreviewPopupSeekListener(ActivityBubbleSetting setting) {
    this.setting = setting;
  }
  
  public final ActivityBubbleSetting setting;
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
    Preference.saveInt(this.setting, ChatHistoryModel.xorDecode(""), BuildConfig.decryptString(""), progress);
    // The label shows one more than the stored progress: progress 0 is saved as 0 but shown as 1,
    // and progress 4 is shown as 5.
    setting.previewPopupText.setText((progress + 1) + ChatHistoryModel.xorDecode(""));
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
