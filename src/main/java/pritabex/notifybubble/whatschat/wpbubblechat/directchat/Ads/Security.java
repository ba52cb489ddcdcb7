package pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;

/**
 * Hidden-string decoder of the ad package: the strings it is handed are decoded by {@link BuildConfig}.
 */
public final class Security {

    private Security() {
    }

    public static String decryptString(Object obfuscated) {
        return BuildConfig.decryptString(obfuscated);
    }
}
