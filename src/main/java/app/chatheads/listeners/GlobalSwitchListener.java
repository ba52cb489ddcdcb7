/*
 * Reacts to the home screen's master switch by saving its new state as a boolean preference. When
 * the switch turns off, any chat heads still shown by the running service are removed before the
 * false value is saved.
 */
package app.chatheads.listeners;

import android.widget.CompoundButton;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Security;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Fragment.FragmentHome;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.NotificationService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Constant;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.Preference;

public final class GlobalSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final FragmentHome fragment;

    public GlobalSwitchListener(FragmentHome fr) {
        fragment = fr;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Preference.saveBoolean(fragment.context, Constant.prefname, Preference.xorTransform(""), true);
        } else {
            // Each link is checked because the service, or its manager, may not exist yet; removal
            // is skipped when no heads are shown.
            if (NotificationService.chatHeadService != null &&
                    NotificationService.chatHeadService.chatHeadManager != null &&
                    NotificationService.chatHeadService.chatHeadManager.getChatHeads().size() > 0) {
                NotificationService.chatHeadService.removeChatHeads();
            }
            Preference.saveBoolean(fragment.context, Constant.prefname, Security.decryptString(""), false);
        }
    }
}
