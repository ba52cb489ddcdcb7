/*
 * Saves the bubble-size seek bar value while it moves and shows it in the settings screen's size
 * label. Each progress change writes the int to preferences under decoded key strings, then sets
 * the label to the number followed by a decoded suffix. Touch start and stop do nothing.
 */
package app.chatheads.listeners;

import android.widget.SeekBar;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ActivityBubbleSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Security;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class BubbleSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityBubbleSetting setting;

    public BubbleSizeSeekListener(ActivityBubbleSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs on every change, including changes made in code, because fromUser is never
        // checked.
        Preference.saveInt(setting, Security.decryptString(""), Security
                .decryptString(""), progress);
        setting
                .bubblesSizeText
                .setText(progress + Security.decryptString(""));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
