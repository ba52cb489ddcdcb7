/*
 * Checks the accessibility-permission helpers against a Robolectric activity: opening the settings
 * starts an activity, and the listener check follows the enabled_notification_listeners secure
 * setting.
 */
package pritabex.notifybubble.whatschat.wpbubblechat.directchat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The accessibility permission helpers. The connectivity check stops at its hidden system-service name;
 * the stored preferences are seen through the permission and premium tests.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void accessibilityPermissionOpensSettingsAndSeesTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AccessibilityPermission.openAccessibilitySettings(activity);
        assertEquals("", shadowOf(activity).getNextStartedActivity().getAction());

        // With the setting unset the helper answers false, and a stored value holding this app's
        // package name turns the answer true.
        assertFalse(AccessibilityPermission.isNotificationListenerEnabled(activity));
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/.Service.NotificationService");
        assertTrue(AccessibilityPermission.isNotificationListenerEnabled(activity));
    }
}
