/*
 * Keeps the settings screen given at construction and hands it to the static resetAll when the ad
 * layer invokes the callback.
 */
package app.chatheads.listeners;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Activity.ActivityBubbleSetting;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.Advertisement;

/**
 * Ad callback that lets the settings screen carry on through resetAll.
 */
public final class AdCallbackListener
implements Advertisement.MyCallback {
    /**
     * Set once in the constructor and passed unchanged to resetAll, so a null screen reaches
     * resetAll as null.
     */
    public final ActivityBubbleSetting setting;

    public AdCallbackListener(ActivityBubbleSetting activityBubbleSetting) {
        this.setting = activityBubbleSetting;
    }

    @Override
    public void callbackCall() {
        ActivityBubbleSetting.resetAll(this.setting);
    }
}
