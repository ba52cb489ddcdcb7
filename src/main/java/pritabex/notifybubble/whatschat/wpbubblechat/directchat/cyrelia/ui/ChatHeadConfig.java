package pritabex.notifybubble.whatschat.wpbubblechat.directchat.cyrelia.ui;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.BuildConfig;

/**
 * Sizes and offsets of the chat heads, and the hidden-string decoder its callers name.
 */
public class ChatHeadConfig {

    public static String decryptString(Object obfuscated) {
        return BuildConfig.decryptString(obfuscated);
    }
}
