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

/** Jobs 31 and 33 (job 32 stops at its hidden system-service name, see the notes). */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void accessibilityPermissionOpensSettingsAndSeesTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AccessibilityPermission.openAccessibilitySettings(activity);
        assertEquals("", shadowOf(activity).getNextStartedActivity().getAction());

        assertFalse(AccessibilityPermission.isNotificationListenerEnabled(activity));
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/.Service.NotificationService");
        assertTrue(AccessibilityPermission.isNotificationListenerEnabled(activity));
    }

    @Test
    public void preferenceReadsBackStoredValues() {
        Preference.setActiveMonthly("m1");
        Preference.setActiveYearly("y1");
        Preference.setRemoveMonthly("rm");
        Preference.setRemoveYearly("ry");
        Preference.setMonthlyPrice("$1");
        Preference.setYearlyPrice("$9");
        Preference.setAccessibilityPermission("yes");
        Preference.setOverlayPermission("no");
        Preference.setMainUrl("https://example.org");
        Preference.setGlobalSwitch(true);
        assertEquals("m1|y1|rm|ry|$1|$9|yes|no|https://example.org|true",
                String.join("|", Preference.getActiveMonthly(), Preference.getActiveYearly(), Preference.getRemoveMonthly(),
                        Preference.getRemoveYearly(), Preference.getMonthlyPrice(), Preference.getYearlyPrice(),
                        Preference.getAccessibilityPermission(), Preference.getOverlayPermission(), Preference.getMainUrl(),
                        String.valueOf(Preference.getGlobalSwitch(false))));
    }
}
