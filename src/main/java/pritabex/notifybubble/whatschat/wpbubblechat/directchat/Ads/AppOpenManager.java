package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.util.AppController;

/**
 * Plain app-open ad stand-in: no ad service is rebuilt here, so it loads and shows no ad.
 */
public final class AppOpenManager {

    public AppOpenManager(AppController application) {
    }
}
