/*
 * Persists the transparency seek bar's progress through Preference on every change and shows the
 * raw value, followed by a decoded suffix, in the settings screen's label.
 */
package app.chatheads.listeners;

import android.widget.SeekBar;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ActivityBubbleSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AccessibilityPermission;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class TransparencySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityBubbleSetting setting;

    public TransparencySeekListener(ActivityBubbleSetting setting) {

        this.setting = setting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Unlike the font and preview listeners, the stored and shown numbers match. Progress 35
        // is saved as 35 and displayed as 35 plus the suffix.
        Preference.saveInt(this.setting, BuildConfig.decryptString(""), AccessibilityPermission.xorDecode(""), progress);
        this.setting.transText.setText(String.valueOf(progress) + BuildConfig.decryptString(""));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
