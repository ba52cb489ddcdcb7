/*
 * Persists the border-width seek bar's progress through Preference on every change and shows the
 * raw value in the settings screen's border label; the touch-tracking callbacks do nothing.
 */
package app.chatheads.listeners;

import android.widget.SeekBar;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ActivityBubbleSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Security;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatHistoryModel;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class BorderWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityBubbleSetting setting;

    public BorderWidthSeekListener(ActivityBubbleSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Saves on every progress step, whether or not the user made it, because fromUser is not
        // checked. The preference file and key are the results of the two decoder calls.
        Preference.saveInt(setting, Security.decryptString(""),
                ChatHistoryModel.xorDecode(""), progress);
        setting.borderText.setText("" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
