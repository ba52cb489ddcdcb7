/*
 * Checks whether this app has notification-listener and accessibility-service access, and opens
 * the system settings screen for it. Both checks compare this app's package name against lists
 * read from the platform: the enabled listener packages, and a colon-separated secure setting of
 * enabled services.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.Set;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Ads.WebUtils;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.chatheads.ui.ChatHeadConfig;

public final class AccessibilityPermission {
    public static void openAccessibilitySettings(Activity activity) {
        Intent intent = new Intent(WebUtils.decryptString(""));
        activity.startActivity(intent);
    }

    public static boolean isNotificationListenerEnabled(Activity activity) {
        boolean enabled = false;
        String packageName = activity.getPackageName();
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(activity);
        // Scans the whole set without stopping early; the result is true only if the app's own
        // package name is present.
        for (String name : packageNames) {
            if (name.equals(packageName)) {
                enabled = true;
            }
        }
        return enabled;
    }

    public static boolean isAccessibilityServiceEnabled(Activity activity, Class
            <? extends AccessibilityService> service) {
        // The expected entry joins the package name, a decoded separator and the service's
        // canonical name, and it must match a settings entry exactly apart from letter case.
        String expectedService = activity.getPackageName() + ChatHeadConfig.decryptString("") + service.getCanonicalName();
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(activity.getContentResolver(), WebUtils.decryptString(""));
        } catch (Settings.SettingNotFoundException e) {
            // setting missing: accessibility counts as disabled
        }

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        // The service list is read only when the integer setting equals 1; a missing setting
        // leaves it at 0 and the method returns false.
        if (accessibilityEnabled == 1) {
            String enabledServicesSetting = Settings.Secure.getString(activity.getContentResolver(),
                    ChatHeadConfig.decryptString(""));
            // A null setting, or one with no entry equal to expectedService, falls through to
            // false.
            if (enabledServicesSetting != null) {
                colonSplitter.setString(enabledServicesSetting);
                while (colonSplitter.hasNext()) {
                    if (colonSplitter.next().equalsIgnoreCase(expectedService))
                        return true;
                }
            }
        }

        return false;
    }


    /**
     * A null argument throws NullPointerException and a non-String one throws ClassCastException.
     */
    public static String xorDecode(Object object) {
        String initial = (String) object;
        char[] toReturn = new char[initial.length()];
        // alternates XOR keys 49 and 17, walking from the last character backwards
        for (int a = toReturn.length - 1; a >= 0; a--) {
            toReturn[a] = (char) (initial.charAt(a) ^ 49);
            if ((a -= 1) < 0) {
                break;
            }
            toReturn[a] = (char) (initial.charAt(a) ^ 17);
        }
        return new String(toReturn);
    }

}
