package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;

/**
 * Hidden-string decoder of the web helpers: the strings it is handed are decoded by {@link BuildConfig}.
 */
public final class WebUtils {

    private WebUtils() {
    }

    public static String decryptString(Object obfuscated) {
        return BuildConfig.decryptString(obfuscated);
    }
}
